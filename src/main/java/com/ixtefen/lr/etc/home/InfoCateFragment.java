/*
 * Shows a paged list of classified-information items filtered by the device's province and city,
 * under a title bar that shows the located city. The list fills only after the location lookup
 * started in recyclerSet returns, because fromNetGetData does nothing here; that callback stores
 * the province and city and calls initNetData. Pull-to-refresh and load-more share mPageNo and
 * mPageAll with initNetData. initNetData clears mList1 for page 1, appends later pages, and steps
 * the page back on failure. Tapping an item's detail action forwards the item content to
 * pageClickListener.
 */
package com.ixtefen.lr.etc.home;

import android.dy.util.BaiDuLocation;
import android.dy.util.BaiDuLocationListener;
import android.dy.util.OnOperateListener;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePagerRecycler;
import com.ixtefen.lr.etc.base.api.LoaderApiMessage;
import com.ixtefen.lr.etc.home.adapter.InfoCateAdapter;
import com.ixtefen.lr.etc.home.bean.InformationListBean;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;
import com.ixtefen.lr.etc.widget.recycler.IrLoadMoreListener;
import com.ixtefen.lr.etc.widget.recycler.IrRefreshListener;
import com.ixtefen.lr.etc.widget.recycler.footer.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class InfoCateFragment extends DyBasePagerRecycler {

    private DyTitleWhite titleBar;

    /**
     * Page to request next. It starts at 1, refresh resets it to 1 and load-more increments it.
     */
    private int mPageNo = 1;
    /**
     * Total page count from the last accepted response; load-more stops once mPageNo reaches it.
     */
    private int mPageAll = 1;
    /**
     * Backing list shared with the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<InformationListBean.InfoBean.ListBean> mList1 = new ArrayList<>();
    private InfoCateAdapter mAdapter;

    private LoadMoreFooterView loadMoreFooterView;

    /**
     * Set from the location result and sent as request filters only when non-empty; both are null
     * until the first result arrives.
     */
    private String provinceName, cityName;

    @Override
    protected View titleBarSet() {
        titleBar = new DyTitleWhite(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("分类信息");
        titleBar.setShowIcon(true, true);
        // Right-side text shown until the location callback replaces it with the city name and
        // icon.
        titleBar.setTxtTitleSetColor("定位中", R.color.text_blue);
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // Only the back button is handled: the host listener gets "finish" if one is set,
                // otherwise the activity is closed directly.
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            }
        });
        return titleBar;
    }

    @Override
    protected void recyclerSet(final IRecyclerView bRecycler) {
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        bRecycler.setOnRefreshListener(new IrRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the footer so an earlier THE_END or LOADING state does not stay visible
                // after a refresh.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The refresh spinner is stopped after a fixed 1000 ms, whether or not the
                // response has arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bRecycler.setRefreshing(false);
                    }
                }, 1000);
                mPageNo = 1;
                initNetData();
            }
        });
        bRecycler.setOnLoadMoreListener(new IrLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: with mPageAll 3, pages 2 and 3 are fetched in turn; when mPageNo is 3
                // the footer shows THE_END and nothing is requested.
                if (mPageNo < mPageAll) {
                    mPageNo++;
                    initNetData();
                    // The footer is hidden after a fixed 1000 ms rather than when the response
                    // arrives.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }, 1000);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        });

        mAdapter = new InfoCateAdapter(mContext, mList1);
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String action, String content) {
                if (TextUtils.equals(action, "detail")) {
                    // Detail taps are passed up with code 2011 and the adapter's content string;
                    // without a host listener nothing happens.
                    if (pageClickListener != null)
                        pageClickListener.operate(2011, content);
                }
            }
        });
        bRecycler.setIAdapter(mAdapter);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);

        // Starts the location lookup; its result is what triggers the first data load.
        BaiDuLocation.instance().location(getActivity(), new BaiDuLocationListener() {
            @Override
            public void result(String provice, String city, String area, String street, String address, double la, double lo) {
                provinceName = provice;
                cityName = city;
                // Loads using the current mPageNo, which is still 1 unless load-more has already
                // run.
                initNetData();
                if (titleBar != null)
                    titleBar.setSetIconLeftTxtRight(R.mipmap.btn_weiz, cityName);
            }
        });
    }

    @Override
    protected View headView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    protected void fromNetGetData() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        super.onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt);
        // Passes permission results on to the location helper after the base class has handled
        // them.
        BaiDuLocation.instance().onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt);
    }

    /**
     * Builds the request with "page" plus optional "provice" and "city" keys. It then shows the
     * loading view, which stays up until one of the two callbacks hides it.
     */
    private void initNetData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", mPageNo);
        if (!TextUtils.isEmpty(provinceName))
            map.put("provice", provinceName);
        if (!TextUtils.isEmpty(cityName))
            map.put("city", cityName);
        showViewLoading(true);
        LoaderApiMessage.getInstance().informationListIng(map)
                .subscribe(new Action1<InformationListBean>() {
                    @Override
                    public void call(InformationListBean informationListBean) {
                        showViewLoading(false);
                        // The clear runs before the status check, so a page-1 response with a
                        // status other than "9999" leaves the list empty.
                        if (mPageNo == 1)
                            mList1.clear();
                        if (TextUtils.equals("9999", informationListBean.getStatus())) {
                            mList1.addAll(informationListBean.getInfo().getList());
                            // The response's page field becomes the upper bound that load-more
                            // compares mPageNo against.
                            mPageAll = informationListBean.getInfo().getPage();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showViewLoading(false);
                        // Reverts the load-more increment so the same page is requested next time;
                        // mPageNo never drops below 1.
                        if (mPageNo > 1) mPageNo--;
                    }
                });
    }
}
