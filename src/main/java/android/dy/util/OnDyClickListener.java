/*
 * Callback receiving a clicked view and its int position.
 */
package android.dy.util;

import android.view.View;

/**
 * 点击监听
 */
public interface OnDyClickListener {
	public void onClick(View v,int pos);
}
