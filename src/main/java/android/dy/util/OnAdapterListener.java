/*
 * Callback receiving a clicked view plus an int id and string value.
 */
package android.dy.util;

import android.view.View;

/**
 * adpater View点击监听
 */
public interface OnAdapterListener {
	public void click(View v,int id,String value);
}
