package com.ixtefen.lr.etc.widget.recycler;

/**
 * Called when the user pulls an IRecyclerView down far enough and lets go.
 */
public interface IrRefreshListener {

    void onRefresh();
}
