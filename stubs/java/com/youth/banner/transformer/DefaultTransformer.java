// Stand-in for the Banner library 1.x (com.youth.banner), written from this app's calls.
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Plain slide between pages: every page is shown unscaled and opaque at its own position.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Banner's version also resets rotation and pivot and hides off-screen pages; this one
        // only sets these four values.
        page.setAlpha(1f);
        page.setTranslationX(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
    }
}
