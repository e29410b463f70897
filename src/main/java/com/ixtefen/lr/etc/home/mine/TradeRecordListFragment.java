/*
 * Shows a one-column list with pull-to-refresh and load-more, but it holds no data: the two
 * listeners only change the footer status, the refresh spinner and the page counter. Both
 * listeners share `mPageNo`, `mPageAll` and the footer field that `recyclerSet` captures.
 * `headView` reads a `"channel"` argument, and `fromNetGetData` reads a stored personal value.
 */
package com.ixtefen.lr.etc.home.mine;

import android.dy.util.SharePreferenceUtil;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.ixtefen.lr.etc.base.DyBasePagerRecycler;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;
import com.ixtefen.lr.etc.widget.recycler.IrLoadMoreListener;
import com.ixtefen.lr.etc.widget.recycler.IrRefreshListener;
import com.ixtefen.lr.etc.widget.recycler.footer.LoadMoreFooterView;

public class TradeRecordListFragment extends DyBasePagerRecycler {

    /**
     * `mPageNo` is the page reached so far. `mPageAll` is the limit it is checked against. With
     * both at 1, the first load-more finds 1 < 1 false and shows THE_END.
     */
    private int mPageNo = 1, mPageAll = 1;
    private String dataUid, dataChannel;
    private LoadMoreFooterView loadMoreFooterView;

    @Override
    protected View headView(ViewGroup rootView) {
        // If the fragment was created without an argument bundle, `dataChannel` stays null.
        // Returning null tells the base class there is no header view.
        if (getArguments() != null) {
            dataChannel = getArguments().getString("channel");
        }
        return null;
    }

    @Override
    protected void recyclerSet(final IRecyclerView bRecycler) {
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // The footer is cast and kept in a field so both listeners below can set its status. The
        // cast throws `ClassCastException` if the recycler returns another footer type.
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();

        //******下拉刷新监听******//
        bRecycler.setOnRefreshListener(new IrRefreshListener() {
            @Override
            public void onRefresh() {
                // Hiding the footer at the start of a refresh clears any LOADING or THE_END state
                // left over from an earlier load-more.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // `new Handler()` binds to the looper of the calling thread. Called from the UI
                // thread, the spinner is stopped there one second later.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        bRecycler.setRefreshing(false);
                    }
                }, 1000);
                // Going back to page 1 lets later load-more calls count upward again from the
                // start.
                mPageNo = 1;
            }
        });

        //******加载更多监听******//
        bRecycler.setOnLoadMoreListener(new IrLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // LOADING is shown first. Both branches then replace it, either after a delay or
                // at once.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                if (mPageNo < mPageAll) {
                    // With `mPageAll` at 3, successive calls move `mPageNo` from 1 to 2 to 3, and
                    // the third call takes the else branch and shows THE_END.
                    mPageNo += 1;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }, 1000);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        });

        // Both gestures are switched on only after their listeners are in place.
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }


    @Override
    protected void fromNetGetData() {
        // Stores the value saved under `"U_TOKEN"` in `dataUid`.
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
    }

}
