package com.ixtefen.lr.etc.widget.recycler;

/**
 * Called when the user scrolls an IRecyclerView to its end while its load-more footer is idle.
 */
public interface IrLoadMoreListener {

    void onLoadMore();
}
