package com.ixtefen.lr.etc.module.record;

import android.dy.util.OnOperateListener;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyPagerClickObjectListener;
import com.ixtefen.lr.etc.bean.common.ResultCodeDataObj;
import com.ixtefen.lr.etc.bean.invice.InviceRequestResultBean;
import com.ixtefen.lr.etc.bean.invice.InviceTitleListBean;
import com.ixtefen.lr.etc.bean.record.FeeRecordBean;
import com.ixtefen.lr.etc.module.invice.InviceListFragment;
import com.ixtefen.lr.etc.module.invice.InviceModel;
import com.ixtefen.lr.etc.module.invice.InvicePresenter;
import com.ixtefen.lr.etc.module.invice.RequestNewInviceFragment;
import com.ixtefen.lr.etc.module.invice.WindowInviceTitleDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 通行流水
 * Pages: the pass record list, one record's detail, the invoice request for it and its invoices.
 * All pages are added at start so each one has its views when it is filled.
 */
public class FeeRecordActivity extends DyBaseActivityVp implements DyPagerClickObjectListener, InviceModel.IInviceView {
    // page names; "index" is the name the base class gives the list
    private static final String PAGE_LIST = "index";
    private static final String PAGE_DETAIL = "detail";
    private static final String PAGE_REQUEST_INVICE = "requestInvice";
    private static final String PAGE_INVICE_LIST = "inviceList";

    private FeeListFragment mListPage;
    private FeeDetailFragment mDetailPage;
    private RequestNewInviceFragment mRequestInvicePage;
    private InviceListFragment mInviceListPage;
    private InvicePresenter mInvicePresenter;
    private WindowInviceTitleDialog mTitleDialog;
    private List<InviceTitleListBean.InviceTitleBean> mTitleList;

    @Override
    protected void getExtras() {
        whereId = 2;
        super.setSystemStateBar(1);
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        mListPage = new FeeListFragment();
        mListPage.setPageClickListener(this);
        mListPage.setPageClickObjectListener(this);
        return mListPage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDetailPage = new FeeDetailFragment();
        mDetailPage.setPageClickListener(this);
        mDetailPage.setPangeClickObjectListener(this);
        mRequestInvicePage = new RequestNewInviceFragment();
        mRequestInvicePage.setPageClickListener(this);
        mRequestInvicePage.setPangeClickObjectListener(this);
        mInviceListPage = new InviceListFragment();
        mInviceListPage.setPageClickListener(this);
        mInviceListPage.setPageClickObjectListener(this);
        // Adding a page shows it, so the list is shown again afterwards.
        dyPagesAddChild(mDetailPage, PAGE_DETAIL);
        dyPagesAddChild(mRequestInvicePage, PAGE_REQUEST_INVICE);
        dyPagesAddChild(mInviceListPage, PAGE_INVICE_LIST);
        dyPagesCurrent(PAGE_LIST);
        mInvicePresenter = new InvicePresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set in onCreate, so it is not null here.
        mInvicePresenter.destory();
    }

    /**
     * The invoice pages go back to the detail, the detail to the list.
     */
    @Override
    public void onBackPressed() {
        // Pages were added in the order list, detail, invoice request, invoice list.
        int current = bViewPager.getCurrentItem();
        // Indices 2 and 3 are the two invoice pages; a page added in between would shift these
        // checks.
        if (current > 1) {
            dyPagesCurrent(PAGE_DETAIL);
        } else if (current == 1) {
            dyPagesCurrent(PAGE_LIST);
        } else {
            finish();
        }
    }

    @Override
    public void operate(int code, String content) {
        // Only the "back" content is handled; code is ignored.
        if (TextUtils.equals("back", content)) {
            onBackPressed();
        }
    }

    @Override
    public void operate(int position, String tag, Object object) {
        if (TextUtils.equals("request_invice", tag)) {
            // The request page opens only after the titles arrive in onQueryInviceTitle and one is
            // chosen.
            mInvicePresenter.queryInviceTitle();
            showViewLoading(true);
        } else if (TextUtils.equals("show_invice_detail", tag)) {
            // For this tag object must be a FeeRecordBean, or the cast throws.
            mInviceListPage.initPageWithDataBean((FeeRecordBean) object);
            dyPagesCurrent(PAGE_INVICE_LIST);
        } else if (TextUtils.equals("query_invice", tag)) {
            // position is 1 when the entry is within the request interval, 2 when it is older.
            HashMap<String, Object> data = (HashMap<String, Object>) object;
            showViewLoading(true);
            // object must be a map holding inviceTitleId and recordId; a missing value throws on
            // toString.
            mInvicePresenter.queryInvice(data.get("inviceTitleId").toString(), data.get("recordId").toString(), position);
        } else if (object instanceof FeeRecordBean) {
            // A list row; month header rows have the id "time".
            FeeRecordBean record = (FeeRecordBean) object;
            if (TextUtils.equals("time", record.getId())) return;
            mDetailPage.intPageWithDataBean(record);
            dyPagesCurrent(PAGE_DETAIL);
        }
    }

    //---------------------------- IInviceView ----------------------------

    /**
     * The titles of the company; the chosen one opens the request page for the shown record.
     */
    @Override
    public void onQueryInviceTitle(List<InviceTitleListBean.InviceTitleBean> titleBeanList, String msg) {
        showViewLoading(false);
        if (titleBeanList == null || titleBeanList.isEmpty()) {
            // A null list means the query failed and msg says why; an empty list means there is no
            // title to offer.
            showToastSweet(titleBeanList == null ? msg : "暂无发票抬头");
            return;
        }
        // Kept in a field because the dialog's listener is made once and must pick from the latest
        // list by position.
        mTitleList = titleBeanList;
        // The dialog is made once and reused; later queries only reset its data.
        if (mTitleDialog == null) {
            mTitleDialog = new WindowInviceTitleDialog(this, new OnOperateListener() {
                @Override
                public void operate(int position, String data0, String data1) {
                    // -1 when no title was selected.
                    if (position < 0) {
                        showToastSweet("请选择发票抬头");
                        return;
                    }
                    // The request is for the record now shown on the detail page, since the
                    // request starts from there.
                    mRequestInvicePage.setInitData(mDetailPage.getmData(), mTitleList.get(position));
                    dyPagesCurrent(PAGE_REQUEST_INVICE);
                }
            }, titleBeanList);
        } else {
            mTitleDialog.resetData(titleBeanList);
        }
        mTitleDialog.show();
    }

    @Override
    public void onQueryInviceResult(ResultCodeDataObj<InviceRequestResultBean> data) {
        showViewLoading(false);
        // Only code 200 counts as success; any other code shows the message from the reply.
        if (data.getCode() == 200) {
            // Any status other than 0 and 3 shows as applied.
            mDetailPage.setBillStatus(1);
            dyPagesCurrent(PAGE_DETAIL);
            showToastSuccess("发票申请已提交", false);
        } else {
            showToastSweet(data.getMsg());
        }
    }
}
