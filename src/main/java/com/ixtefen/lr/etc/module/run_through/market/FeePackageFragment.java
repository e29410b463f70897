/*
 * Lists the valid fee packages as single-choice rows, loaded whenever reloadData calls
 * queryDepositList. Tapping a row marks it as the only selected one. The bottom button checks that
 * something is selected and then sends operate(3) to the host, which reads the choice through
 * getSelectBean.
 */
package com.ixtefen.lr.etc.module.run_through.market;

import android.dy.util.OnOperateListener;
import android.dy.util.ToastUtils;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePagerRecycler;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.bussiness.FeePackageBean;
import com.ixtefen.lr.etc.bean.common.ResultSussDataAry;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.widget.recycler.IRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class FeePackageFragment extends DyBasePagerRecycler {
    private FeePackageBean mSelectFee;
    /**
     * The adapter gets this same list object, so clearing or adding here and then calling
     * notifyDataSetChanged is enough to update the rows.
     */
    private List<FeePackageBean> mList = new ArrayList<>();
    private FeePackageListAdaptor mAdapter;

    public FeePackageFragment() {
    }

    @Override
    protected View headView(ViewGroup contentView) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.list_header1, null);
        TextView tvHeader = v.findViewById(R.id.tv_header);
        tvHeader.setText("请点击选择通行套餐");
        Button btHeader = v.findViewById(R.id.bt_header);
        // Only the header's prompt text is used, so its button is hidden.
        btHeader.setVisibility(View.GONE);
        return v;
    }

    @Override
    protected void recyclerSet(IRecyclerView rView) {
        // A one-column grid lays the packages out as a plain vertical list.
        rView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mAdapter = new FeePackageListAdaptor(mContext, mList);
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int position, String tab, String code) {
                // Only taps tagged "选择" whose package idx is non-empty are accepted. Others show a
                // toast and change nothing.
                if (!TextUtils.equals(tab, "选择") || TextUtils.isEmpty(code)) {
                    showToast("无法购买此商品");
                    return;
                }
                // Exactly one row ends up selected. For example, tapping row 2 of 4 sets row 2 to
                // true and rows 0, 1 and 3 to false.
                for (int i = 0; i < mList.size(); i++) {
                    if (i == position) {
                        mList.get(i).setSelect(true);
                    } else {
                        mList.get(i).setSelect(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        rView.setIAdapter(mAdapter);
        // Paging and pull-to-refresh are off, so the list only changes through reloadData.
        rView.setLoadMoreEnabled(false);
        rView.setRefreshEnabled(false);
    }

    @Override
    protected void fromNetGetData() {
        // Only logs. The data comes from queryFeeList.
        Log.d("rendl", "fromNetGetData: " + FeePackageFragment.this.getClass().getName());
    }

    ///////// 业务方法
    public FeePackageBean getSelectBean() {
        // Returns the first selected package, or null when nothing is selected or the list is
        // empty.
        for (FeePackageBean bean : mList) {
            if (bean.isSelect()) {
                return bean;
            }
        }
        return null;
    }

    @Override
    protected void configBottomButton() {
        super.configBottomButton();
        bBottomButton.setVisibility(View.VISIBLE);
        bBottomButton.setText("创建订单");
        bBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectFee = getSelectBean();
                if (mSelectFee == null) {
                    ToastUtils.getInstance().msg("请选择通行套餐");
                    return;
                }
                // Type 3 is the code ActivityBusinessSell handles to create the order. The
                // selection has already been checked as non-null.
                pageClickListener.operate(3, "selectFee");
            }
        });
    }

    private void queryFeeList() {
        showViewLoading(true);
        // The query is sent with no parameters.
        HashMap<String, Object> mapParam = new HashMap<>();
        LoaderApiSignBank.getInstance()
                .queryDepositList(mapParam)
                .subscribe(new Action1<ResultSussDataAry<FeePackageBean>>() {
                    @Override
                    public void call(
                            ResultSussDataAry<FeePackageBean> depositListResultSussDataAry) {
                        showViewLoading(false);
                        // Cleared first so that a reload replaces the old rows instead of adding
                        // to them.
                        mList.clear();
                        for (FeePackageBean feePackageBean : depositListResultSussDataAry.getData()) {
                            // Only packages with isValid equal to 1 are shown. For example, a
                            // response of three packages where one has isValid 0 shows two rows.
                            if (feePackageBean.getIsValid() == 1) {
                                mList.add(feePackageBean);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showViewLoading(false);
                        LogUtil.d("rendl", "获取通行套餐列表错误：" + throwable.getMessage());
                        showToast("获取通行套餐列表错误：" + throwable.getMessage());
                        // On failure the list keeps its previous contents and is simply redrawn.
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Called by the host each time a vehicle is chosen.
     */
    public void reloadData() {
        queryFeeList();
    }
}
