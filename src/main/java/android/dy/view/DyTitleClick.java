/*
 * Click callback shared by the title bars: a plain View.OnClickListener.
 */
package android.dy.view;

import android.view.View;

public interface DyTitleClick extends View.OnClickListener {
    @Override
    void onClick(View v);
}
