/*
 * Glide bitmap transformation that passes each decoded bitmap to ImageUtil.toRoundBitmap and
 * returns its result. getId gives Glide a fixed key for caching the transformed output.
 */
package android.dy.util.glide;

import android.content.Context;
import android.dy.picture.ImageUtil;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆形图片变换(取中间正方形裁成圆)
 */
public class GlideCircleImageView extends BitmapTransformation {

    public GlideCircleImageView(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return ImageUtil.toRoundBitmap(toTransform);
    }

    @Override
    public String getId() {
        // The key is constant, so Glide's cache treats every instance as the same transformation.
        return "android.dy.util.glide.GlideCircleImageView";
    }
}
