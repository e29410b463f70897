/*
 * Shared list and context for the bottom select adapters. setmDataList swaps the list and sends
 * the full change notice that the dialog's observer waits for before it shows the list.
 */
package com.ixtefen.lr.etc.widgets.select.bottom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Base adapter of the bottom select dialog's list; subclasses create the row holders.
 */
public abstract class CommonBottomSelectAdaptor extends RecyclerView.Adapter<CommonBottomViewHolder> {
    protected List<SelectDataBean> mDataList;
    protected Context mContext;

    public CommonBottomSelectAdaptor(List<SelectDataBean> mDataList, Context mContext) {
        this.mDataList = mDataList;
        this.mContext = mContext;
    }

    public void setmDataList(List<SelectDataBean> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CommonBottomViewHolder holder, int position) {
        // The base bind only fills the row; subclasses override it to add click handling.
        holder.setContent(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setmDataList(null) clears the rows without failing.
        return mDataList == null ? 0 : mDataList.size();
    }
}
