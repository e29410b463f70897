/*
 * Binds a list of amounts to a grid, one amount_adapter_item cell per entry. The text of each cell
 * comes from ConvertUtil.F2Y plus the 元 suffix. Row ids are positions, and getItem returns the
 * Long value itself, so a click handler can read the chosen amount directly.
 */
package com.ixtefen.lr.etc.business.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.utils.ConvertUtil;

import java.util.List;

/**
 * Grid of preset recharge amounts; amounts are in fen and shown in yuan, e.g. 10000 as "100.00元".
 */
public class AmountAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * These are amounts in fen as boxed Longs, held by reference to the caller's list.
     */
    private List<Long> mList;

    public AmountAdapter(Context context, List<Long> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Long getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only without a recycled view. The text is set on every call, so a
        // reused cell always shows the amount for its current position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.amount_adapter_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.amount_item_text)).setText(ConvertUtil.F2Y(mList.get(position)) + "元");
        return convertView;
    }
}
