/*
 * Shows a list of card-opening record beans, one multi-line text block per record, with a
 * placeholder row when the list is null or empty. Each block lists the plate, the ETC card number,
 * the card business type mapped from a code, the creation time and the success time.
 */
package com.ixtefen.lr.etc.home.mine.adapter;

import android.content.Context;
import android.dy.util.OnOperateListener;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.home.mine.bean.RecordLiveCardBean;

import java.util.List;

public class RecordLiveCardAdapter extends RecyclerView.Adapter<RecordLiveCardAdapter.ViewHolder> {

    private Context mCtx;
    private OnOperateListener mListener;
    private List<RecordLiveCardBean.CardOpenListBean> mList;

    /**
     * 构造函数
     */
    public RecordLiveCardAdapter(Context ctx, List<RecordLiveCardBean.CardOpenListBean> list) {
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
        // Returns 1 for a null or empty list, giving the placeholder its row. Otherwise it returns
        // the record count.
        int size = mList != null ? mList.size() : 1;
        return size != 0 ? size : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Records present means type 1. Otherwise type 2 selects the empty layout.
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
        return new ViewHolder(inflater.inflate(R.layout.mine_record_promoto_item, null), viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The check keeps the placeholder position from calling `get` on an empty or null list.
        if (mList != null && mList.size() > position) {
            final RecordLiveCardBean.CardOpenListBean info = mList.get(position);

            String data = "车牌号码:" + txtNull(info.getVehiclePlate());
            data = data + "\n" + "ETC卡号:" + txtNull(info.getEtcCardNum());

            String business = "无";
            // Code `"1"` maps to 储值卡 and `"2"` to 记账卡. Any other value, including null, keeps 无,
            // because `TextUtils.equals` handles null without throwing.
            if (TextUtils.equals("1", info.getCardBusiness())) {
                business = "储值卡";
            } else if (TextUtils.equals("2", info.getCardBusiness())) {
                business = "记账卡";
            }
            data = data + "\n" + "卡业务:" + business;

            // Blank or `"null"` times show as empty after their labels, through `txtNull`.
            data = data + "\n" + "创建时间:" + txtNull(info.getCreateTime());
            data = data + "\n" + "开卡成功时间:" + txtNull(info.getOpenSuccessTime());

            holder.tvData.setText(data);
        } else {
            holder.tvNull.setText("暂无信息");
        }
    }

    /**
     * The holder fills only the view for its own type, so `tvData` is null on the placeholder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvData;
        private TextView tvNull;

        ViewHolder(View v, int type) {
            super(v);
            if (type == 2) {
                tvNull = (TextView) v.findViewById(R.id.text_info);
            } else {
                tvData = (TextView) v.findViewById(R.id.itemTvData);
            }
        }
    }

    /**
     * 空
     */
    private String txtNull(String value) {
        // Null, empty and the literal `"null"` all map to an empty string. Any other value is
        // returned unchanged.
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
