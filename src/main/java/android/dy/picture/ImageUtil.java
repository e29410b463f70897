/*
 * Static bitmap helpers. One writes a bitmap as JPEG into a "qrcode" folder at the root of
 * external storage and asks the media scanner to index it. The other crops a bitmap to a square
 * and masks it to a circle.
 */
package android.dy.picture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 * <p>
 * <p>
 */

public abstract class ImageUtil {

    /**
     * 保存到系统相册
     *
     * @param context 上下文
     * @param b       图片文件
     * @param imgName 图片名称
     * @return 是否压缩保存成功
     */
    public static boolean saveImageToGallery(Context context, Bitmap b, String imgName) {
        String mPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "qrcode";

        File file = new File(mPath);
        if (!file.exists()) {
            // mkdir creates only the last folder, and its result is not checked; if the folder is
            // still missing, FileOutputStream throws and the method returns false.
            file.mkdir();
        }
        // An existing file with the same name is truncated and overwritten.
        File savedImageFile = new File(file, imgName);
        boolean success = false;
        try {
            FileOutputStream out = new FileOutputStream(savedImageFile);
            //压缩图片
            success = b.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
            // 通知图库更新
            Uri uri = Uri.fromFile(savedImageFile);
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            // The scan broadcast is sent once the stream closes, whether or not compress
            // succeeded.
            context.sendBroadcast(scannerIntent);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return success ? true : false;
    }


    /**
     * 把图片裁成圆形
     *
     * @param bitmap 需要修改的图片
     * @return 圆形图片
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        // For portrait or square input, the top width×width square is kept. A 100×150 bitmap uses
        // source (0,0,100,100) and a radius of 50.
        if (width <= height) {
            roundPx = width / 2;
            left = 0;
            top = 0;
            right = width;
            bottom = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            // Landscape input loses equal strips from left and right. For 200×100, clip is 50 and
            // the source is (50,0,150,100). Integer division makes 201×100 give a source of width
            // 101, which is scaled into 100.
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }
        // ARGB_8888 starts fully transparent, so pixels outside the circle stay transparent.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xffffffff;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#" + Integer.toHexString(color)));
        canvas.drawCircle(roundPx, roundPx, roundPx, paint);
        // SRC_IN keeps the bitmap only where the opaque white circle was drawn; the circle's
        // colour never shows, only its coverage.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }
}
