package com.ixtefen.lr.etc.module.obu1hands;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * SHA1withRSA signing for the OBU handshake test page.
 */
public class RsaWithSha1Util {

    /**
     * Base64 of the PKCS#8 RSA private key. Placeholder: put the real key here.
     */
    public static final String private_key = "YOUR_RSA_PRIVATE_KEY";

    /**
     * Base64 SHA1withRSA signature of the UTF-8 bytes of data, or "" when the key can not be used.
     */
    public static String getSign(String data) {
        try {
            byte[] keyBytes = Base64.decode(private_key, Base64.DEFAULT);
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
