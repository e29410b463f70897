package com.ixtefen.lr.etc.widgets.select.bottom;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a bottom select row; subclasses fill the row from its bean and expose the view that
 * takes clicks.
 */
public abstract class CommonBottomViewHolder extends RecyclerView.ViewHolder {

    /**
     * The view type is not kept by this holder.
     */
    public CommonBottomViewHolder(View itemView, int viewType) {
        super(itemView);
    }

    public abstract void setContent(SelectDataBean data);

    /**
     * The view that takes clicks and carries the row's bean as its tag.
     */
    public abstract View getContentView();
}
