/*
 * Banner image loader that hands each path to Glide and shows the rectangular default mipmap when
 * loading fails.
 */
package android.dy.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixtefen.lr.etc.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).error(R.mipmap.z_img_def_rect).into(imageView);
    }

}
