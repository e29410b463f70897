/*
 * Loads a URL into an ImageView through Glide, caching every size on disk and showing a shared
 * loading placeholder. load takes a caller error image, and corner also applies a caller-supplied
 * bitmap Transformation.
 */
package android.dy.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtefen.lr.etc.R;

public class ConstantImg {
    public static void load(Context context, ImageView img, String url, int mImgErr) {
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.z_img_load_def)//设置正在加载的默认图片
                .error(mImgErr)
                .into(img);
    }

    public static void corner(Context context, ImageView img, String str, int errorRes, Transformation trans) {
        Glide.with(context).load(str)
                .bitmapTransform(trans)
                .placeholder(R.mipmap.z_img_load_def)
                .error(errorRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
    }
}
