package com.ixtefen.lr.etc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixtefen.lr.etc.Constant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Utils {

    /**
     * An APDU reply is good when it ends with the status word 9000.
     */
    public static boolean checkResult(String response) {
        // Case does not matter; null is a failure.
        return response != null && response.toUpperCase().endsWith("9000");
    }

    /**
     * PBOC "initialize for load" command (80 50 00 02 0B, key index 01) for an amount in fen,
     * with the terminal number of Constant.CHARGE_TERMINALNO: 1 gives
     * "805000020B0100000001020000000000" + "10".
     */
    public static String getChargeInstruction(long amount) {
        // Only the low 32 bits of amount are sent as 8 hex digits: 1 gives "00000001".
        return "805000020B01" + String.format("%08X", amount & 0xFFFFFFFFL) + Constant.CHARGE_TERMINALNO + "10";
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text (32 characters).
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger drops leading zero bytes; %032x pads them back to 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // MD5 and UTF-8 are always present on the platform, so this is unexpected and rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * IPv4 address of the device on its active network (Wi-Fi or mobile), or null without one.
     */
    public static String getIPAddress(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no network there is no active info, so null is returned.
        if (info == null || !info.isConnected()) {
            return null;
        }
        // On Wi-Fi the wlan interface's address is preferred, on mobile a non-wlan one.
        boolean wifi = info.getType() == ConnectivityManager.TYPE_WIFI;
        String found = null;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress() || !(address instanceof Inet4Address)) {
                        continue;
                    }
                    // An address on an interface of the expected kind wins at once; otherwise the
                    // first IPv4 address seen is the fallback.
                    if (wifi == ni.getName().startsWith("wlan")) {
                        return address.getHostAddress();
                    }
                    if (found == null) {
                        found = address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // If enumeration fails, whatever was found so far is returned.
            e.printStackTrace();
        }
        return found;
    }

    /**
     * Shrinks a picture for upload: re-encoded as JPEG (quality 50 above 1 MB) and sampled down to
     * fit about 480x800.
     */
    public static Bitmap compressScale(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 first; output above 1 MB is redone once at 50, with no further shrinking.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.size() > 1024 * 1024) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        byte[] data = baos.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
        int w = options.outWidth;
        int h = options.outHeight;
        int sample = 1;
        // 1920x1080 gives 4; the decoder rounds other values down to a power of two, so 3000x2000
        // (6) samples by 4; square pictures are never sampled.
        if (w > h && w > 480) {
            sample = w / 480;
        } else if (w < h && h > 800) {
            sample = h / 800;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(sample, 1);
        return BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
    }

    /**
     * QR code of content, width x height, in the given colours, with logo drawn in the middle
     * (logoPercent of the width) and text written under the code. Null when it can not be encoded.
     *
     * @param errorCorrection "L", "M", "Q" or "H"
     * @param margin          quiet zone in modules
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet,
                                            String errorCorrection, String margin, int colorBlack, int colorWhite,
                                            Bitmap logoBitmap, float logoPercent, String text) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
            }
        }
        // The text band is an eighth of the height: 400 gives 50 extra pixels and text size 30.
        int textHeight = TextUtils.isEmpty(text) ? 0 : height / 8;
        Bitmap bitmap = Bitmap.createBitmap(width, height + textHeight, Bitmap.Config.ARGB_8888);
        // Fills the text band, which the QR pixels do not cover, with the background colour.
        bitmap.eraseColor(colorWhite);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        Canvas canvas = new Canvas(bitmap);
        if (logoBitmap != null && logoPercent > 0) {
            int logoW = (int) (width * logoPercent);
            // Logo height keeps its aspect ratio; Math.max avoids dividing by zero on a width of
            // 0.
            int logoH = logoW * logoBitmap.getHeight() / Math.max(logoBitmap.getWidth(), 1);
            int left = (width - logoW) / 2;
            int top = (height - logoH) / 2;
            canvas.drawBitmap(logoBitmap, null, new Rect(left, top, left + logoW, top + logoH), null);
        }
        if (textHeight > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(colorBlack);
            paint.setTextSize(textHeight * 0.6f);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // fm.top is negative, so this centres the text vertically inside the band.
            float baseline = height + (textHeight - fm.bottom - fm.top) / 2;
            canvas.drawText(text, width / 2f, baseline, paint);
        }
        return bitmap;
    }

    /** Paths where an su binary lies on a rooted device. */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su", "/system/app/Superuser.apk"
    };

    /** Hook frameworks that can read and change requests inside the app. */
    private static final String[] HOOK_CLASSES = {
            "de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS"
    };

    /**
     * True when the app runs where its requests can not be trusted: the device is rooted or a
     * hook framework (Xposed, Substrate) is loaded in the process.
     */
    public static boolean isUnsafe() {
        // Checks run cheapest first: su files, then hook classes, then the current stack.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        for (String name : HOOK_CLASSES) {
            try {
                // initialize false looks the class up without running its static code.
                Class.forName(name, false, ClassLoader.getSystemClassLoader());
                // LinkageError is caught too, so a class that fails to link counts as absent.
                return true;
            } catch (ClassNotFoundException | LinkageError e) {
                // not loaded: fine
            }
        }
        // A hook frame on the current stack means this call itself passes through a hook.
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            String cls = element.getClassName();
            if (cls.startsWith("de.robv.android.xposed.") || cls.startsWith("com.saurik.substrate")) {
                return true;
            }
        }
        return false;
    }
}
