/*
 * Shows each Journey as one row: entry and exit station names joined by a dash, and the ETC amount
 * converted by ConvertUtil.F2Y with a yuan suffix. Each row's detail button reports its position
 * to an optional DetailClickListener set by the owner. The list is held by reference, so the owner
 * changes it and calls notifyDataSetChanged, and the row count follows its current size.
 */
package com.ixtefen.lr.etc.module.journey;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.business.bean2.bean.Journey;
import com.ixtefen.lr.etc.utils.ConvertUtil;

import java.util.List;

public class JourneyAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Must not be null, because getItemCount and onBindViewHolder use it without a check.
     */
    private List<Journey> dataList;

    public JourneyAdapter(Context mContext, List<Journey> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_journey, null));
    }

    private DetailClickListener detailClickListener;

    public void setDetailClickListener(DetailClickListener detailClickListener) {
        this.detailClickListener = detailClickListener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.stationTextView.setText(dataList.get(position).getInStationName() + "-" + dataList.get(position).getOutStationName());
        viewHolder.moneyTextView.setText(ConvertUtil.F2Y(dataList.get(position).getEtcMoney()) + "元");
        // The position is captured when the row is bound, but the listener field is read at click
        // time, so the listener may be set after binding.
        viewHolder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detailClickListener != null) {
                    // With no listener set, a click does nothing.
                    detailClickListener.onclick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface DetailClickListener {
        void onclick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView stationTextView;
        TextView moneyTextView;
        Button detailButton;

        public ViewHolder(View itemView) {
            super(itemView);
            stationTextView = (TextView) itemView.findViewById(R.id.item_journey_station);
            moneyTextView = (TextView) itemView.findViewById(R.id.item_journey_money);
            detailButton = (Button) itemView.findViewById(R.id.item_journey_detail);
        }
    }

}
