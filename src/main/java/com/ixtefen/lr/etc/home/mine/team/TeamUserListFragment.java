/*
 * Lists the members of a team in a single-column list with pull-to-refresh, load-more, and a
 * search by phone number. The token comes from stored preferences in fromNetGetData. Searches,
 * refreshes and load-more all set mPageNo and then call initNetData, which stops while no token is
 * loaded. The adapter listener forwards taps on a row to the host through pageClickListener. The
 * back button either goes through that listener or finishes the activity.
 */
package com.ixtefen.lr.etc.home.mine.team;

import android.dy.util.OnOperateListener;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.home.mine.adapter.TeamUserListAdapter;
import com.ixtefen.lr.etc.home.mine.bean.TeamListMemberBean;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;
import com.ixtefen.lr.etc.widget.recycler.IrLoadMoreListener;
import com.ixtefen.lr.etc.widget.recycler.IrRefreshListener;
import com.ixtefen.lr.etc.widget.recycler.footer.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 团队用户列表
 */
public class TeamUserListFragment extends DyBasePager {
    IRecyclerView iRecycler;
    ImageView ivSearch;
    EditText edtMobile;
    Unbinder unbinder;
    private String dataUid;
    /**
     * The phone number from the last accepted search; it is set only when the input field is not
     * empty.
     */
    private String dataMobile;
    /**
     * mPageNo is the page to request next and mPageAll is the limit checked by load-more; both
     * start at 1.
     */
    private int mPageNo = 1, mPageAll = 1;
    /**
     * Set by the host through setRecommendId and only stored here.
     */
    private String recommendId;
    private LoadMoreFooterView loadMoreFooterView;
    private TeamUserListAdapter mAdapter;
    private List<TeamListMemberBean.InfoBean.ListBean> listData = new ArrayList<>();

    @Override
    protected View titleBarSet() {
        DyTitleWhite white = new DyTitleWhite(mContext);
        white.showStatusBarHeight(true);
        white.setTxtTitleName("用户管理");
        white.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        if (getActivity() != null) getActivity().finish();
                    }
                }
            }
        });
        return white;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_team_user_list;
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);
        // The recycler is configured right after binding, because iRecycler stays null until
        // ButterKnife fills it.
        recyclerSet(iRecycler);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void onViewClicked() {
        // An empty field shows a prompt and leaves the previous search and page untouched.
        if (TextUtils.isEmpty(edtMobile.getText())) {
            showToast("请输入手机号");
            return;
        }
        dataMobile = edtMobile.getText().toString();
        // A new search starts again from the first page.
        mPageNo = 1;
        initNetData();
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        // Loads only while no rows are held, so repeated calls on a filled list do not request
        // again; the token is reread every time.
        if (listData.isEmpty()) {
            mPageNo = 1;
            initNetData();
        }
    }

    private void initNetData() {
        // Without a token no parameters are prepared, which also covers calls made before
        // fromNetGetData has run.
        if (TextUtils.isEmpty(dataUid)) return;
        HashMap<String, Object> temp = new HashMap<>();
        temp.put("token", dataUid);
    }

    private void recyclerSet(final IRecyclerView bRecycler) {
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        bRecycler.setOnRefreshListener(new IrRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // Stops the refresh indicator after a fixed one-second delay, whatever happens
                // with the request.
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
                // Advances only while below mPageAll. With mPageNo 2 and mPageAll 5 it requests
                // page 3; at mPageNo 5 the footer shows THE_END and no request is made.
                if (mPageNo < mPageAll) {
                    mPageNo++;
                    initNetData();
                    // The loading footer is hidden again after one second, regardless of when the
                    // page arrives.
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
        mAdapter = new TeamUserListAdapter(mContext, listData);
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int i, String s, String s1) {
                // Passes the row's third string argument to the host with code 1210; if no host
                // listener is set, the tap is ignored.
                if (pageClickListener != null) {
                    pageClickListener.operate(1210, s1);
                }
            }
        });
        bRecycler.setIAdapter(mAdapter);
        // Load-more and refresh are both switched on only after the listeners and adapter are in
        // place.
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

}
