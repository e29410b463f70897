package com.ixtefen.lr.etc.module.record.adapter;

import android.content.Context;
import android.dy.util.OnOperateListener;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.bean.record.FeeRecordBean;

import java.util.List;
import java.util.Locale;

/**
 * Pass (toll) records. A bean with id "time" is a month header showing its exTime; any other bean
 * is a record row with plate, fee, entry and exit. A tap reports (position, id, listNo).
 */
public class FeeRecordAdapter extends RecyclerView.Adapter<FeeRecordAdapter.ViewHolder> {
    /**
     * The type depends on the bean's id alone, see getItemViewType.
     */
    private static final int TYPE_TIME = 1, TYPE_RECORD = 2;
    private List<FeeRecordBean> mList;
    private Context mCtx;
    private OnOperateListener mListener;

    public FeeRecordAdapter(List<FeeRecordBean> list, Context ctx) {
        mList = list;
        mCtx = ctx;
    }

    public void setAdapterListener(OnOperateListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null id counts as a record row.
        return TextUtils.equals("time", mList.get(position).getId()) ? TYPE_TIME : TYPE_RECORD;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        int layout = viewType == TYPE_TIME ? R.layout.fee_record_adapter_title : R.layout.fee_record_adapter_item;
        return new ViewHolder(inflater.inflate(layout, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final FeeRecordBean bean = mList.get(position);
        // The listener is read when tapped, so one set after binding still works; position is the
        // one at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // A month header row also reports, with the id "time".
                    mListener.operate(position, bean.getId(), bean.getListNo());
                }
            }
        });
        // Only header holders have tvMonth, so this tells the two row types apart.
        if (holder.tvMonth != null) {
            holder.tvMonth.setText(bean.getExTime());
            return;
        }
        holder.tvPlate.setText(txtNull(bean.getVehPlate()));
        // The fee is in fen: 1234 shows as "12.34元".
        holder.tvFee.setText(String.format(Locale.getDefault(), "%.2f元", ((double) bean.getFee()) / 100.0));
        // A missing station or time shows as empty text, with the two spaces kept.
        holder.tvEnter.setText(txtNull(bean.getEnstationName()) + "  " + txtNull(bean.getEnTime()));
        holder.tvExit.setText(txtNull(bean.getExstationName()) + "  " + txtNull(bean.getExTime()));
    }

    private String txtNull(String str) {
        // Treats the literal text "null", as well as null or "", as missing.
        return TextUtils.isEmpty(str) || TextUtils.equals("null", str) ? "" : str;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvMonth;
        TextView tvPlate, tvFee, tvEnter, tvExit;

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Only the views of the inflated layout are looked up; the others stay null.
            if (viewType == TYPE_TIME) {
                tvMonth = (TextView) itemView.findViewById(R.id.fee_record_month);
            } else {
                tvPlate = (TextView) itemView.findViewById(R.id.fee_record_plate);
                tvFee = (TextView) itemView.findViewById(R.id.fee_record_fee);
                tvEnter = (TextView) itemView.findViewById(R.id.fee_record_enter);
                tvExit = (TextView) itemView.findViewById(R.id.fee_record_exit);
            }
        }
    }
}
