/*
 * Click callback type for adapter views, redeclaring View.OnClickListener's onClick.
 */
package android.dy.util;

import android.view.View;

/**
 * adpater View点击监听
 */
public interface OnAdapterClickListener extends View.OnClickListener {
	public void onClick(View v);
}
