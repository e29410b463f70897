/*
 * Shows a list of recharge record beans, one text block per record, with a placeholder row when
 * the list is null or empty. Each record's plate, plate color, ETC card number, time and amount
 * are built into one multi-line string and set on a single text view. Plate color and amount are
 * formatted by helpers (`ConvertUtil`, `MathDoubleUtil`) before they are joined.
 */
package com.ixtefen.lr.etc.home.mine.adapter;

import android.content.Context;
import android.dy.util.MathDoubleUtil;
import android.dy.util.OnOperateListener;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.home.mine.bean.RecordDepositBean;
import com.ixtefen.lr.etc.utils.ConvertUtil;

import java.util.List;

public class RecordDepositAdapter extends RecyclerView.Adapter<RecordDepositAdapter.ViewHolder> {

    private Context mCtx;
    private OnOperateListener mListener;
    private List<RecordDepositBean.RechargeRecordBean> mList;

    /**
     * 构造函数
     */
    public RecordDepositAdapter(Context ctx, List<RecordDepositBean.RechargeRecordBean> list) {
        mCtx = ctx;
        mList = list;
    }

    /**
     * 设置监听
     */
    public void setAdapterListener(OnOperateListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still gives one row, so the placeholder can show. Five records give
        // 5.
        int size = mList != null ? mList.size() : 1;
        return size != 0 ? size : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2, the placeholder, is chosen only when there are no records at all.
        if (mList != null && mList.size() != 0) {
            return 1;
        }
        return 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        if (viewType == 2) {
            return new ViewHolder(inflater.inflate(R.layout.z_common_empty_view, null), viewType);
        }
        // Uses the same item layout as the live-card record list. Both fill the text view with id
        // `itemTvData`.
        return new ViewHolder(inflater.inflate(R.layout.mine_record_promoto_item, null), viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This check keeps the placeholder row from calling `get` on an empty or null list.
        if (mList != null && mList.size() > position) {
            final RecordDepositBean.RechargeRecordBean info = mList.get(position);

            //车牌号
            String plate = txtNull(info.getVehiclePlate());
            // The plate color is whatever `ConvertUtil.getVehiclePlateColor` returns for the
            // stored color value.
            String color = ConvertUtil.getVehiclePlateColor(info.getVehiclePlateColor());
            String etc = txtNull(info.getEtcCardNum());
            String time = txtNull(info.getCreateTime());
            // The amount text comes from `MathDoubleUtil.convertMoneyF2y` applied to the raw
            // amount.
            String price = MathDoubleUtil.convertMoneyF2y(info.getAmount());

            // The lines are split by `"\n"`, and the plate is separated from its color by two
            // tabs. For example, plate P with color C gives the first line "车牌号码:P\t\tC".
            String data = "车牌号码:" + plate + "\t\t" + color;
            data = data + "\n" + "ETC卡号:" + etc;
            data = data + "\n" + "充值时间:" + time;
            data = data + "\n" + "充值金额:" + price;

            holder.tvTitle.setText(data);
        } else {
            holder.tvNull.setText("暂无信息");
        }
    }

    /**
     * Only the view for the holder's type is looked up, and the other field stays null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        private TextView tvNull;

        ViewHolder(View v, int type) {
            super(v);
            if (type == 2) {
                tvNull = (TextView) v.findViewById(R.id.text_info);
            } else {
                tvTitle = (TextView) v.findViewById(R.id.itemTvData);
            }
        }
    }

    /**
     * 空
     */
    private String txtNull(String value) {
        // Null, empty or the text `"null"` becomes an empty string, so blank fields show no text
        // after their label.
        if (TextUtils.isEmpty(value) || TextUtils.equals("null", value)) {
            return "";
        }
        return value;
    }

    class ClickItem implements View.OnClickListener {
        int index;
        String tab, code;

        ClickItem(int index, String tab, String code) {
            this.index = index;
            this.tab = tab;
            this.code = code;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.operate(index, tab, code);
            }
        }
    }

}
