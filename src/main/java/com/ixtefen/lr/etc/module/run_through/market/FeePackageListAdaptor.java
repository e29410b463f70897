/*
 * Draws each fee package from the list it shares with FeePackageFragment. An empty list becomes a
 * single placeholder row of view type 2. Each row's tap goes through ClickItem to the listener as
 * the position, the tag "选择" and the package idx, and the listener decides the selection.
 */
package com.ixtefen.lr.etc.module.run_through.market;

import android.content.Context;
import android.dy.util.OnOperateListener;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.bean.bussiness.FeePackageBean;

import java.util.List;

public class FeePackageListAdaptor extends RecyclerView.Adapter<FeePackageListAdaptor.ViewHolder> {
    /**
     * Can be null, in which case taps are ignored.
     */
    private OnOperateListener mListener;

    public void setAdapterListener(OnOperateListener listener) {
        mListener = listener;
    }

    private Context mCtx;
    /**
     * The same list object the fragment changes. It is stored, not copied.
     */
    private List<FeePackageBean> mList;

    public FeePackageListAdaptor(Context ctx, List<FeePackageBean> list) {
        mCtx = ctx;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // View type 2 inflates the empty-state layout, and any other type inflates a package row.
        if (viewType == 2) {
            return new FeePackageListAdaptor.ViewHolder(
                    inflater.inflate(R.layout.z_common_empty_view, null), viewType);
        } else {
            return new FeePackageListAdaptor.ViewHolder(
                    inflater.inflate(R.layout.sell_goods_item, null), viewType);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Real rows are bound from the bean. The placeholder only gets its text.
        if (mList != null && mList.size() > position) {
            FeePackageBean itemBean = mList.get(position);

            boolean isSelected = itemBean.isSelect();
            if (isSelected) {
                holder.ivChoose.setVisibility(View.VISIBLE);
            } else {
                holder.ivChoose.setVisibility(View.INVISIBLE);
            }

            // Even positions use gk_bg and odd positions use gk_bg1, which alternates the row
            // backgrounds.
            if (position % 2 == 0) {
                holder.viewBg.setBackgroundResource(R.mipmap.gk_bg);
            } else {
                holder.viewBg.setBackgroundResource(R.mipmap.gk_bg1);
            }

            // A new listener is made at each bind with the current position, and the package idx
            // is passed on as the code.
            holder.itemView.setOnClickListener(
                    new ClickItem(position, "选择", itemBean.getIdx()));

            // The row title is the fixed prefix plus the package amount.
            holder.tvName.setText("预收通行套餐：" + itemBean.getAmount());
            holder.tvDesc.setText(itemBean.getDesc());
        } else if (mList == null || mList.size() <= 0) {
            holder.tvNull.setText("暂无套餐信息");
        } else {
            holder.tvNull.setText("暂无套餐信息");
        }
    }

    @Override
    public int getItemCount() {
        // Never returns 0: a null or empty list gives 1 for the placeholder, and 3 packages give
        // 3.
        int count = mList != null ? mList.size() : 1;
        return count == 0 ? 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the list are type 1 and everything else is type 2, which matches
        // getItemCount's single placeholder.
        if (mList == null || mList.size() == 0) {
            return 2;
        } else {
            if (position < mList.size()) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout viewBg;
        TextView tvName;
        TextView tvDesc;
        ImageView ivChoose;
        private TextView tvNull;

        public ViewHolder(View view, int viewType) {
            super(view);
            // Only the views of its own type are looked up. The other type's fields stay null.
            if (viewType == 2) {
                tvNull = (TextView) view.findViewById(R.id.text_info);
            } else {
                viewBg = (RelativeLayout) view.findViewById(R.id.itemRelative);
                tvName = (TextView) view.findViewById(R.id.itemTvName);
                tvDesc = (TextView) view.findViewById(R.id.itemTvDesc);
                // The description text is aligned to the left.
                tvDesc.setGravity(Gravity.LEFT);
                ivChoose = view.findViewById(R.id.itemIvChoose);
            }
        }
    }

    /**
     * 点击条目的处理
     */
    class ClickItem implements View.OnClickListener {
        /**
         * Holds the values passed unchanged to OnOperateListener.operate when the row is tapped.
         */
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
            // Checked at tap time, so a listener set after binding is still used.
            if (mListener != null) {
                mListener.operate(index, tab, code);
            }
        }
    }
}
