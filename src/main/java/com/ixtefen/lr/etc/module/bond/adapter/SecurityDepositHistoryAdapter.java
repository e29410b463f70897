/*
 * Shows a list of security-deposit change records in a RecyclerView, with a single placeholder row
 * when there is nothing to show. View type 2 marks the placeholder and type 1 marks a record.
 * getItemCount and getItemViewType both treat a null or empty list as one placeholder row.
 * onCreateViewHolder inflates the layout for the type, and the ViewHolder looks up only the text
 * views that exist in that layout.
 */
package com.ixtefen.lr.etc.module.bond.adapter;

import android.content.Context;
import android.dy.util.OnOperateListener;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.bean.bussiness.SecurityDepositChangeListBean;

import java.util.List;

public class SecurityDepositHistoryAdapter extends RecyclerView.Adapter<SecurityDepositHistoryAdapter.ViewHolder> {

    /**
     * The adapter keeps the caller's list reference as given, so changes the caller makes to that
     * list are seen on the next refresh.
     */
    private List<SecurityDepositChangeListBean.SecurityDeposityChangeBean> mList;
    private OnOperateListener mListener;
    private Context mCtx;

    public SecurityDepositHistoryAdapter(List<SecurityDepositChangeListBean.SecurityDeposityChangeBean> list, Context ctx) {
        this.mCtx = ctx;
        this.mList = list;
    }

    public void setAdapterListener(OnOperateListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // Type 2 uses the shared empty layout, whose holder only has tvNull set.
        if (viewType == 2) {
            return new ViewHolder(inflater.inflate(R.layout.z_common_empty_view, null), viewType);
        }
        return new ViewHolder(inflater.inflate(R.layout.record_security_deposit_change_item, null), viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This repeats the size check from getItemViewType, so showData is only called on record
        // holders whose text fields are set. Placeholder holders get the message instead.
        if (mList != null && mList.size() > position) {
            holder.showData(mList.get(position));
        } else {
            holder.tvNull.setText("暂无消费信息");
        }
    }

    @Override
    public int getItemCount() {
        // For example, a null list gives 1, an empty list gives 1 and a list of 3 gives 3, so the
        // placeholder row always exists when there is no data.
        int size = mList != null ? mList.size() : 1;
        return size != 0 ? size : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mList == null || mList.size() == 0 || mList.size() <= position) {
            return 2;
        }
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView cType, cCount, cTime, cRemark;
        private TextView tvNull;

        public ViewHolder(View view, int type) {
            super(view);
            // A placeholder holder returns early, leaving cType, cCount, cTime and cRemark null.
            if (type == 2) {
                tvNull = view.findViewById(R.id.text_info);
                return;
            }
            cType = view.findViewById(R.id.change_type);
            cCount = view.findViewById(R.id.change_count);
            cTime = view.findViewById(R.id.change_time);
            cRemark = view.findViewById(R.id.change_remark);
        }

        public void showData(SecurityDepositChangeListBean.SecurityDeposityChangeBean bean) {
            String text = "";
            String typeText = "";
            int color = 0;
            // Deal type 1 shows a teal "+amount", 2 a red "-amount" and 3 an orange "+amount". Any
            // other value leaves both texts empty and the color at 0, which is fully transparent.
            switch (bean.getDealType()) {
                case 1:
                    color = Color.rgb(5, 171, 183);
                    text = "+" + bean.getDealAmotnt();
                    typeText = "充值";
                    break;
                case 2:
                    color = Color.rgb(251, 105, 105);
                    text = "-" + bean.getDealAmotnt();
                    typeText = "通行扣款";
                    break;
                case 3:
                    color = Color.rgb(255, 166, 86);
                    text = "+" + bean.getDealAmotnt();
                    typeText = "冲正";
                    break;
                default:
                    break;
            }
            cType.setTextColor(color);
            cType.setText(typeText);
            cCount.setText(text);
            cTime.setText(bean.getCreateTime());
            cRemark.setText("备注:" + bean.getRemark());
        }
    }
}
