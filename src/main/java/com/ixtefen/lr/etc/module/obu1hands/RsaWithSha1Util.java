package com.ixtefen.lr.etc.module.obu1hands;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * SHA1withRSA signing for the OBU handshake test page. No key is embedded: the key pair is made
 * at run time, when the class is first used.
 */
public class RsaWithSha1Util {

    /**
     * Made once per process when the class loads, so a signature from one run can not be checked
     * with another run's public_key.
     */
    private static final KeyPair KEY_PAIR = newKeyPair();

    /**
     * Base64 of the PKCS#8 RSA private key made at run time.
     */
    public static final String private_key = Base64.encodeToString(KEY_PAIR.getPrivate().getEncoded(), Base64.NO_WRAP);

    /**
     * Base64 of the X.509 public key matching private_key, to verify the signatures.
     */
    public static final String public_key = Base64.encodeToString(KEY_PAIR.getPublic().getEncoded(), Base64.NO_WRAP);

    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            // This surfaces as an error when the class is first used, since it is thrown during
            // static initialisation.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Base64 SHA1withRSA signature of the UTF-8 bytes of data, or "" when the key can not be used.
     */
    public static String getSign(String data) {
        try {
            // The key is decoded from private_key on every call, so getSign always signs with this
            // run's key.
            byte[] keyBytes = Base64.decode(private_key, Base64.DEFAULT);
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            // A null data throws here and, being caught, also gives "".
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
