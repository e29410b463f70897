/*
 * Shows each SellGoodsBean of the stored list as one row with its name, its price and a tint that
 * follows the bean's select flag. Taps on the buy text go to the listener set by
 * setAdapterListener. The adapter keeps the caller's list reference, so later changes to that list
 * show only once the adapter is notified.
 */
package com.ixtefen.lr.etc.module.sell.adapter;

import android.content.Context;
import android.dy.util.OnOperateListener;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.bean.login.SellGoodsBean;

import java.util.List;

/**
 * Goods that can be sold: name, price and a "购买" button per row; the selected row is
 * highlighted. The button reports (position, "购买", goods id).
 */
public class SaleDeviceGoodsAdapter extends RecyclerView.Adapter<SaleDeviceGoodsAdapter.ViewHolder> {
    private Context mCtx;
    private List<SellGoodsBean> mList;
    private OnOperateListener mListener;

    public SaleDeviceGoodsAdapter(Context ctx, List<SellGoodsBean> list) {
        mCtx = ctx;
        mList = list;
    }

    public void setAdapterListener(OnOperateListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mCtx).inflate(R.layout.sale_device_goods_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The click handler captures the position this row had when it was bound.
        final SellGoodsBean bean = mList.get(position);
        holder.tvName.setText(bean.getName());
        // The price is shown as getPrice returns it after a yuan sign, with no formatting.
        holder.tvPrice.setText("¥" + bean.getPrice());
        // Both colors are set because rows are recycled; without the white branch, a reused row
        // would keep an old highlight.
        holder.itemView.setBackgroundColor(bean.isSelect() ? Color.parseColor("#FFF3E0") : Color.WHITE);
        holder.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a listener is set, taps on the buy text do nothing.
                if (mListener != null) {
                    mListener.operate(position, "购买", bean.getId());
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvPrice, tvBuy;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.goods_item_name);
            tvPrice = (TextView) itemView.findViewById(R.id.goods_item_price);
            tvBuy = (TextView) itemView.findViewById(R.id.goods_item_buy);
        }
    }
}
