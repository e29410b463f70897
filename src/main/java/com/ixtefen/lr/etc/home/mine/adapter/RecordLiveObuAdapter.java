/*
 * Shows purchase records as a RecyclerView list, with one multi-line text block per record holding
 * plate number and colour, creation time, OBU serial number and card-opening time. When the list
 * is null or empty, getItemCount, getItemViewType and onCreateViewHolder together switch to a
 * single placeholder row of view type 2. That row's holder carries only the empty-text view, and
 * onBindViewHolder fills it with a no-data message. Each text field passes through txtNull before
 * it is joined into the block.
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
import com.ixtefen.lr.etc.home.mine.bean.RecordLiveObuBean;
import com.ixtefen.lr.etc.utils.ConvertUtil;

import java.util.List;

public class RecordLiveObuAdapter extends RecyclerView.Adapter<RecordLiveObuAdapter.ViewHolder> {
    private Context mCtx;
    private List<RecordLiveObuBean.PurchaseRecordListBean> mList;
    private OnOperateListener mListener;

    public RecordLiveObuAdapter(Context ctx, List<RecordLiveObuBean.PurchaseRecordListBean> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    public void setAdapterListener(OnOperateListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // Reports at least one row so the placeholder can appear: null gives 1, an empty list
        // gives 1, and three records give 3.
        int count = mList != null ? mList.size() : 1;
        return count != 0 ? count : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list has data, never on position, so every row
        // shares one type at a time: 1 for records, 2 for the placeholder.
        if (mList != null && mList.size() != 0)
            return 1;
        else
            return 2;
    }

    @Override
    public RecordLiveObuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        if (viewType == 2) {
            return new RecordLiveObuAdapter.ViewHolder(inflater.inflate(R.layout.z_common_empty_view, null), viewType);
        } else {
            return new RecordLiveObuAdapter.ViewHolder(inflater.inflate(R.layout.mine_record_promoto_item, null), viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecordLiveObuAdapter.ViewHolder holder, int position) {
        // The size check routes the placeholder row (position 0 of a null or empty list) to the
        // else branch. Only type-2 holders have tvNull set, so this relies on the view type
        // matching the list state.
        if (mList != null && mList.size() > position) {
            RecordLiveObuBean.PurchaseRecordListBean item = mList.get(position);
            String vehiclePlate=txtNull(item.getVehiclePlate());
            // Plate colour is converted by ConvertUtil instead of going through txtNull, so its
            // blank handling is whatever that helper does.
            String vehiclePlateColor= ConvertUtil.getVehiclePlateColor(item.getVehiclePlateColor());
            String createTime=txtNull(item.getCreateTime());
            String obuNo=txtNull(item.getObuNo());
            String successTime=txtNull(item.getSuccessTime());

            holder.tvTitle.setText(
                    "车牌号码:"+vehiclePlate+"\t\t"+vehiclePlateColor
                    +"\n时间:"+createTime
                    +"\nOBU序列号:"+obuNo
                    +"\n开卡时间:"+successTime
            );
        } else {
            holder.tvNull.setText("暂无信息");
        }
    }

    /**
     * 检查空值
     */
    private String txtNull(String str) {
        // Null, empty and the literal text "null" are treated alike, so a field sent as "null"
        // prints as blank instead of the word; "A123" comes back unchanged.
        if (TextUtils.isEmpty(str) || TextUtils.equals("null", str)) {
            return "";
        } else {
            return str;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        private TextView tvNull;

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Only the views of the chosen layout are looked up; the other field stays null, so a
            // holder must be bound by the branch that matches its type.
            if (viewType == 2) {
                tvNull = itemView.findViewById(R.id.text_info);
            } else {
                tvTitle = itemView.findViewById(R.id.itemTvData);
            }
        }
    }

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
            // Forwards the stored position, tab and code to the listener from setAdapterListener,
            // and does nothing when none has been set.
            if (mListener != null) {
                mListener.operate(index, tab, code);
            }
        }
    }
}
