// Stand-in for the Banner library 1.x (com.youth.banner), written from this app's calls.
package com.youth.banner.listener;

/**
 * Click on a banner page; position is the index in the image list.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
