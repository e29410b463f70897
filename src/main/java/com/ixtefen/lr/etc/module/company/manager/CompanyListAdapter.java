/*
 * Lists companies in a RecyclerView, one row per OrgShowBean whose dataBean is a CompanyBean. A
 * null or empty list is shown as a single empty-view row instead. Each row shows the company name,
 * a cooperation-type label with a background picked by company type, and a product description.
 * Taps on the row and on its detail button go to the optional OnOperateListener as the row
 * position, a tag ("orgItemClick" or "orgItemDetail") and the company name.
 */
package com.ixtefen.lr.etc.module.company.manager;

import android.content.Context;
import android.dy.util.OnOperateListener;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.bean.company.CompanyBean;

import java.util.List;

public class CompanyListAdapter extends RecyclerView.Adapter<CompanyListAdapter.ViewHolder> {

    private Context mCtx;
    private List<OrgShowBean> mList;

    private OnOperateListener mListener;

    /**
     * The list is stored as given, so changes the caller makes to it show only after the adapter
     * is notified.
     */
    public CompanyListAdapter(List<OrgShowBean> list, Context ctx) {
        this.mList = list;
        mCtx = ctx;
    }

    public void setmListener(OnOperateListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View v = null;
        // Type -1 gets the empty layout; every other type, that is every orgType value, gets
        // org_item.
        switch (i) {
            case -1:
                v = inflater.inflate(R.layout.z_common_empty_view, null);
                break;
            default:
               v = inflater.inflate(R.layout.org_item, null);
        }
        return new ViewHolder(v, i);
    }

    /**
     * Each listener captures the position, tag and company name at bind time, so it reports those
     * values until the row is bound again.
     */
    class ClickItem implements View.OnClickListener {
        int index;
        String tab;
        String code;

        ClickItem(int index, String tab, String code) {
            this.index = index;
            this.tab = tab;
            this.code = code;
        }

        @Override
        public void onClick(View v) {
            // No listener is required; without one, taps are dropped.
            if (mListener != null) {
                mListener.operate(index, tab, code);
            }
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // This branch is reached for the single placeholder row when the list is null or empty,
        // which getItemCount reports as one row at position 0.
        if (mList == null || mList.size() <= position) {
            if (mList != null && mList.size() > 0) {
                viewHolder.tvNull.setText("暂无公司信息");
            } else {
                viewHolder.tvNull.setText("暂无公司信息");
            }
            return;
        }
        OrgShowBean org = mList.get(position);
        // The cast requires every dataBean in the list to be a CompanyBean.
        CompanyBean item = (CompanyBean) org.dataBean;

        viewHolder.mTvName.setText(item.getCompanyName());
        viewHolder.itemView.setOnClickListener(new ClickItem(position, "orgItemClick", item.getCompanyName()));
        viewHolder.mDetailButton.setOnClickListener(new ClickItem(position,"orgItemDetail", item.getCompanyName()));
        viewHolder.mTvType.setText(Constant.GetOrgDescByType(item.getCompanyType()));
        // 按公司类型选择标签背景
        int colorR = R.drawable.shape_cicle_style1;
        switch (item.getCompanyType()) {
            case 5:
                colorR = R.drawable.shape_cicle_style5;
                break;
            case 3:
                colorR = R.drawable.shape_cicle_style2;
                break;
            case 4:
                colorR = R.drawable.shape_cicle_style3;
                break;
            case 6:
                colorR = R.drawable.shape_cicle_style4;
                break;
            case 7:
                colorR = R.drawable.shape_cicle_style6;
                break;
        }
        viewHolder.mTvType.setBackgroundResource(colorR);
        viewHolder.mTvProductName.setText(Constant.GetProductDescByType(item.getProductType()));
    }

    @Override
    public int getItemViewType(int position) {
        // The empty check must come first, because getItemCount still reports one row for an empty
        // list and mList.get(0) would then fail.
        if (mList == null || mList.isEmpty()) {
            return -1;
        }
        int type = mList.get(position).orgType;
        return type;
    }

    @Override
    public int getItemCount() {
        // For example, a null list gives 1, an empty list gives 1 and a list of 5 gives 5, so
        // there is always at least one row.
        int count = 1;
        if (mList != null) {
            count = mList.size();
        }
        return count != 0 ? count : 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvName;
        public TextView mTvProductName;
        public TextView mTvType;
        public Button mDetailButton;
        private TextView tvNull;

        public ViewHolder(View v, int viewType) {
            super(v);
            // Only the views of the chosen layout are looked up, so an empty-view holder has null
            // name, type, product and button fields.
            switch (viewType) {
                case -1:
                    tvNull = v.findViewById(R.id.text_info);
                    break;
                default:
                    mTvName = (TextView) v.findViewById(R.id.org_name);
                    mTvType = (TextView) v.findViewById(R.id.org_type);
                    mTvProductName = (TextView) v.findViewById(R.id.org_product_type);
                    mDetailButton = (Button) v.findViewById(R.id.org_detail);
            }
        }
    }
}
