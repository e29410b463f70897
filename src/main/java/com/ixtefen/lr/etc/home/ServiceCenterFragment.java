/*
 * Builds a scrolling help-contact page: a fixed banner header over a single-column list of three
 * contact entries (online help, the official account, the phone line). recyclerSet sets up the
 * list, its pull-to-refresh and load-more handlers, and the adapter, whose click callback picks an
 * action from the entry's title string. fromNetGetData and the refresh handler both go through
 * initNetData, which rebuilds listData in place and tells mAdapter to redraw, so mAdapter must
 * exist before either runs. Back presses go to pageClickListener when a host has set one, and
 * otherwise close the activity.
 */
package com.ixtefen.lr.etc.home;

import android.dy.util.CallPhoneUtils;
import android.dy.util.OnOperateListener;
import android.dy.util.OpenStartUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePagerRecycler;
import com.ixtefen.lr.etc.home.adapter.ServiceCenterAdapter;
import com.ixtefen.lr.etc.home.bean.ServiceCenterBean;
import com.ixtefen.lr.etc.home.widget.ServiceCenterWxDialog;
import com.ixtefen.lr.etc.home.widget.ServiceTellDialog;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;
import com.ixtefen.lr.etc.widget.recycler.IrLoadMoreListener;
import com.ixtefen.lr.etc.widget.recycler.IrRefreshListener;
import com.ixtefen.lr.etc.widget.recycler.footer.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

public class ServiceCenterFragment extends DyBasePagerRecycler {

    private ServiceCenterAdapter mAdapter;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * mPageAll is never changed in this class, so with both values at 1 the load-more handler goes
     * straight to THE_END.
     */
    private int mPageNo = 1, mPageAll = 1;
    /**
     * This same list object is given to the adapter, so initNetData edits it in place rather than
     * assigning a new list.
     */
    private List<ServiceCenterBean> listData = new ArrayList<>();

    @Override
    protected View titleBarSet() {
        DyTitleWhite mTitleBar = new DyTitleWhite(mContext);
        mTitleBar.showStatusBarHeight(true);
        mTitleBar.setTxtTitleName("客服中心");
        mTitleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // Only the back button is handled. A host listener takes precedence over finishing
                // the activity, and a detached fragment, where getActivity() is null, does
                // nothing.
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().finish();
                    }
                }
            }
        });
        return mTitleBar;
    }

    @Override
    protected View headView(ViewGroup viewGroup) {
        // Inflated with a null parent, so this call does not apply the root's layout_ attributes
        // from the XML.
        View mItemView = LayoutInflater.from(mContext).inflate(R.layout.home_party_item, null);
        ImageView ivIcon = mItemView.findViewById(R.id.itemIvParty);
        TextView tvDesc = mItemView.findViewById(R.id.itemTvDesc);
        // INVISIBLE rather than GONE keeps the space the description takes in the layout.
        tvDesc.setVisibility(View.INVISIBLE);
        ivIcon.setImageResource(R.mipmap.index_banner1);
        return mItemView;
    }

    @Override
    protected void recyclerSet(final IRecyclerView bRecycler) {
        // A one-column grid lays the entries out as a plain vertical list.
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        bRecycler.setOnRefreshListener(new IrRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The spinner is cleared after a fixed 1000 ms whatever happens, because
                // initNetData fills the list synchronously and has no completion callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bRecycler.setRefreshing(false);
                    }
                }, 1000);
                // The page resets to 1 before the rebuild, so a later load-more counts from the
                // first page again.
                mPageNo = 1;
                initNetData();
            }
        });
        bRecycler.setOnLoadMoreListener(new IrLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // With mPageNo 1 and mPageAll 1 this test is false and the footer shows THE_END.
                // Only a larger mPageAll would trigger a reload and the 1000 ms footer hide.
                if (mPageNo < mPageAll) {
                    mPageNo++;
                    initNetData();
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

        mAdapter = new ServiceCenterAdapter(mContext, listData);
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int i, String code, final String str) {
                // Routes by the entry title passed as str. Any title other than the two checked
                // here, which in the current list is only the phone entry, opens the dial dialog.
                if (TextUtils.equals("在线客服", str)) {
                    OpenStartUtil.start(getActivity(), ActivityHome.class, "在线客服");
                } else if (TextUtils.equals("官方微信", str)) {
                    ServiceCenterWxDialog dialog = new ServiceCenterWxDialog(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int i, String s, String s1) {

                        }
                    });
                    dialog.show();
                } else {
                    ServiceTellDialog tellDialog = new ServiceTellDialog(getActivity(), new OnOperateListener() {
                        @Override
                        public void operate(int i, String s, String s1) {
                            // Dialing happens in the dialog's callback rather than on the item
                            // click itself.
                            CallPhoneUtils callPhoneUtils = new CallPhoneUtils();
                            callPhoneUtils.callTell(getActivity(), "13000000000");
                        }
                    });
                    tellDialog.setInfo("联系客服", "13000000000", "拨打");
                    tellDialog.show();
                }
            }
        });
        bRecycler.setIAdapter(mAdapter);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        // Loads only when the list is empty, so repeat calls leave an existing list alone.
        if (listData.isEmpty()) {
            mPageNo = 1;
            initNetData();
        }
    }

    /**
     * Fills the entries the click handler above knows: online help, the WeChat account and the
     * service phone.
     */
    private void initNetData() {
        showViewLoading(true);
        // Clearing first means refreshing twice still gives exactly three entries, not six.
        listData.clear();
        listData.add(getServiceBean("在线客服", "输入问题编号，在线解答", R.mipmap.kefu_tx, ""));
        listData.add(getServiceBean("官方微信", "关注官方微信，随时了解服务动态", R.drawable.sign_bank_wx, ""));
        listData.add(getServiceBean("客服电话", "13000000000", R.mipmap.main_icon1, "13000000000"));
        // Relies on recyclerSet having created mAdapter; if called before that, this line throws a
        // NullPointerException.
        mAdapter.notifyDataSetChanged();
        showViewLoading(false);
    }

    /**
     * Packs one list row; number is empty for entries that have nothing to dial.
     */
    private ServiceCenterBean getServiceBean(String title, String desc, int icon, String number) {
        ServiceCenterBean bean = new ServiceCenterBean();
        bean.setIcon(icon);
        bean.setDesc(desc);
        bean.setTitle(title);
        bean.setNumber(number);
        return bean;
    }
}
