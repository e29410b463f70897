/*
 * Lists the child companies of one parent organization as a single-column recycler page whose rows
 * come from the network. The title bar shows a fixed heading when there is no parent or the parent
 * has type 1, and shows the parent's name otherwise; its back and add buttons report "back" and
 * "addNewCompany" to the page listeners. fromNetGetData reads the token and login company id from
 * preferences, and initNetData then queries the list and wraps each CompanyBean in an OrgShowBean
 * inside mList, which the adapter shares. Row clicks forward the position, the adapter's action
 * string and that row's OrgShowBean to pageClickObjectListener. The parent held when the fetch
 * runs decides which company id is queried.
 */
package com.ixtefen.lr.etc.module.company.manager;

import android.dy.util.OnOperateListener;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePagerRecycler;
import com.ixtefen.lr.etc.base.api.LoaderApi1Enter;
import com.ixtefen.lr.etc.bean.common.ResultSussDataAry;
import com.ixtefen.lr.etc.bean.company.CompanyBean;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;
import com.ixtefen.lr.etc.widget.recycler.IrRefreshListener;
import com.ixtefen.lr.etc.widget.recycler.footer.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class CompanyListFragment extends DyBasePagerRecycler {

    /**
     * This is the same list instance the adapter renders, so initNetData clears and refills it in
     * place rather than replacing it.
     */
    private List<OrgShowBean> mList = new ArrayList<>();
    private CompanyListAdapter mAdapter;
    private LoadMoreFooterView loadMoreFooterView;
    private String companyId;
    private String dataUid;
    private CompanyBean mParentOrg;

    @Override
    protected View titleBarSet() {
        DyTitleWhite titleBar = new DyTitleWhite(mContext);
        titleBar.showStatusBarHeight(true);
        // CompanyManageActivity builds its root bean with type 1, so the root page gets the fixed
        // heading, while a pushed child page shows the clicked company's name.
        if (mParentOrg == null || mParentOrg.getCompanyType() == 1) {
            titleBar.setTxtTitleName("公司管理");
        } else {
            titleBar.setTxtTitleName(mParentOrg.getCompanyName());
        }
        titleBar.setShowIcon(true, true);
        titleBar.setSetIconRightTxtLeft(0, "添加公司");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    pageClickListener.operate(0, "back");
                } else if (v.getId() == R.id.title_bar_set) {
                    // The object passed here is the click handler itself, not a company bean.
                    pageClickObjectListener.operate(0, "addNewCompany", this);
                }
            }
        });
        return titleBar;
    }

    /**
     * There is no bounds check, so the index must come from a row currently in mList, such as the
     * adapter's click position.
     */
    public OrgShowBean getShowBean(int index) {
        return mList.get(index);
    }

    public CompanyBean getmParentOrg() {
        return mParentOrg;
    }

    /**
     * mParentOrg must be non-null because its type is read at once; the title view is only updated
     * if it already exists, and otherwise titleBarSet reads the field when it builds the bar.
     */
    public void setmParentOrg(CompanyBean mParentOrg) {
        this.mParentOrg = mParentOrg;
        if (mParentOrg.getCompanyType() != 1) {
            DyTitleWhite titleBar = (DyTitleWhite) getmCustomTitleView();
            if (titleBar != null) {
                titleBar.setTxtTitleName(this.mParentOrg.getCompanyName());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecycler.setRefreshEnabled(false);
    }

    @Override
    protected void recyclerSet(final IRecyclerView bRecycler) {
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        // Refreshing reloads nothing: it hides the load-more footer and stops the spinner after
        // 1000 ms.
        bRecycler.setOnRefreshListener(new IrRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bRecycler.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        mAdapter = new CompanyListAdapter(mList,mContext);
        mAdapter.setmListener(new OnOperateListener() {
            @Override
            public void operate(int position, String str0, String str1) {
                LogUtil.d("rendl", "org item click:"+position+" str0:"+str0+" str1:"+str1);
                // str0 is forwarded as the action name, which the activity matches against
                // "orgItemClick" and "orgItemDetail"; str1 is only logged.
                pageClickObjectListener.operate(position,str0,getShowBean(position));
            }
        });
        bRecycler.setIAdapter(mAdapter);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected View headView(ViewGroup parent) {
        return null;
    }

    @Override
    protected void fromNetGetData() {
        // Both values are read again on every fetch, so changes to the stored login take effect on
        // the next load.
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        companyId = SharePreferenceUtil.getPersonal("loginUserCpyId");
        initNetData();
    }

    private void initNetData() {
        showViewLoading(true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", dataUid);
        // A root parent (type 1) or no parent uses the login company id, while a child parent uses
        // its own id; a parent of type 2 with id "A1", for example, sends companyId "A1".
        if (mParentOrg != null && mParentOrg.getCompanyType() != 1) {
            params.put("companyId", mParentOrg.getCompanyId());
        } else {
            params.put("companyId", companyId);
        }
        LoaderApi1Enter.getInstance().mQueryCpyList(params)
                .subscribe(new Action1<ResultSussDataAry<CompanyBean>>() {
                    @Override
                    public void call(ResultSussDataAry<CompanyBean> mData) {
                        showViewLoading(false);
                        // Clearing first makes a repeated fetch replace the rows instead of
                        // appending duplicates; each row's orgType is copied from the bean's
                        // company type.
                        mList.clear();
                        for (CompanyBean b : mData.getData()) {
                            mList.add(new OrgShowBean(b.getCompanyType(),b));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the loader is hidden and a toast is shown, and mList keeps
                        // whatever rows it had.
                        LogUtil.d(throwable.getMessage(), "rendl");
                        showViewLoading(false);
                        showToastFail();
                    }
                });
    }


}
