/*
 * Callback for a tap on a list item, given the tapped view and its adapter position.
 */
package com.ixtefen.lr.etc.business.card1qt;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
