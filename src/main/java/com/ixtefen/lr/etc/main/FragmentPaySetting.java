/*
 * Shows a payment settings page as a single-column list of two entries, each opening its own
 * activity. It fills in the DyBasePagerRecycler hooks titleBarSet, headView and recyclerSet.
 * recyclerSet fills listMine, creates a MineAdapter and routes item clicks by comparing the
 * clicked view's tag text with the two entry titles. Refresh and load more are turned off, no head
 * view is supplied, and fromNetGetData is empty.
 */
package com.ixtefen.lr.etc.main;

import android.dy.util.OpenStartUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePagerRecycler;
import com.ixtefen.lr.etc.home.mine.ActivityBankAccountBind;
import com.ixtefen.lr.etc.home.mine.ActivityPaySign;
import com.ixtefen.lr.etc.main.control.MineAdapter;
import com.ixtefen.lr.etc.main.entity.MineBean;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付设置
 */

public class FragmentPaySetting extends DyBasePagerRecycler {

    /**
     * Entries are appended in recyclerSet and never cleared in this class.
     */
    private List<MineBean> listMine = new ArrayList<>();
    private MineAdapter mAdapter;
    @Override
    protected View titleBarSet() {
        DyTitleWhite titleBar = new DyTitleWhite(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("支付设置");
        titleBar.setShowIcon(true,false);
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    // The back icon finishes the host activity; the null check covers a fragment
                    // that is no longer attached.
                    if (getActivity() != null) getActivity().finish();
                }
            }
        });
        return titleBar;
    }

    @Override
    protected View headView(ViewGroup headRoot) {
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView recyclerParent) {
        listMine.add(new MineBean("签约无感支付", R.mipmap.icon_wgzf));
        listMine.add(new MineBean("绑定银行账号", R.mipmap.icon_zhbd));
        mAdapter = new MineAdapter(getActivity(), listMine);
        mAdapter.setAdapterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag text is matched against each title, and that same text is
                // passed on to the started activity. A tag that matches neither title does
                // nothing.
                if (TextUtils.equals("签约无感支付", v.getTag().toString())) {
                    OpenStartUtil.start(getActivity(), ActivityPaySign.class, v.getTag().toString());
                } else if (TextUtils.equals("绑定银行账号", v.getTag().toString())) {
                    OpenStartUtil.start(getActivity(), ActivityBankAccountBind.class, v.getTag().toString());
                }
            }
        });
        // A one-column grid lays the entries out as a plain vertical list.
        recyclerParent.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerParent.setIAdapter(mAdapter);
        recyclerParent.setLoadMoreEnabled(false);
        recyclerParent.setRefreshEnabled(false);
    }

    @Override
    protected void fromNetGetData() {

    }
}
