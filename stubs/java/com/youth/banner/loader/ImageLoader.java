// Stand-in for the Banner library 1.x (com.youth.banner), written from this app's calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Fills a banner page: path is the list element given to Banner.setImages.
 */
public abstract class ImageLoader {

    /**
     * Banner's ImageLoader also gives createImageView, which makes a plain ImageView; this stub
     * has none.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
