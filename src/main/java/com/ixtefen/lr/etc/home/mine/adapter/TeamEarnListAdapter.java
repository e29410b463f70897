/*
 * Lists team earning entries in a RecyclerView, showing for each one the person's name, the amount
 * prefixed with ¥, the time, and a type label picked from the channel type. If the list is null or
 * empty, one placeholder row of view type 2 is counted, inflated and filled with a no-data message
 * instead. Each row uses four separate text views rather than one combined string. Text fields go
 * through txtNull so missing values show blank.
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
import com.ixtefen.lr.etc.home.mine.bean.TradeRecordListBean;

import java.util.List;

public class TeamEarnListAdapter extends RecyclerView.Adapter<TeamEarnListAdapter.ViewHolder> {
    private Context mCtx;
    private List<TradeRecordListBean.InfoBean.ListBean> mList;
    private OnOperateListener mListener;

    public TeamEarnListAdapter(Context ctx, List<TradeRecordListBean.InfoBean.ListBean> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    public void setAdapterListener(OnOperateListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as 1 and an empty list also as 1, so the placeholder always has a
        // row; two entries give 2.
        int count = mList != null ? mList.size() : 1;
        return count != 0 ? count : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position is ignored: the whole list is either records (1) or the placeholder (2).
        if (mList != null && mList.size() != 0)
            return 1;
        else
            return 2;
    }

    @Override
    public TeamEarnListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        if (viewType == 2) {
            return new TeamEarnListAdapter.ViewHolder(inflater.inflate(R.layout.z_common_empty_view, null), viewType);
        } else {
            // The earning layout supplies the four views the ViewHolder looks up by id.
            return new TeamEarnListAdapter.ViewHolder(inflater.inflate(R.layout.mine_team_earn_item, null), viewType);
        }
    }

    @Override
    public void onBindViewHolder(TeamEarnListAdapter.ViewHolder holder, int position) {
        if (mList != null && mList.size() > position) {
            TradeRecordListBean.InfoBean.ListBean item = mList.get(position);
            holder.tvName.setText(txtNull(item.getRealname()));
            // The ¥ sign is added outside txtNull, so a missing amount shows as a bare ¥.
            holder.tvSize.setText("¥" + txtNull(item.getAffectMoney()));
            holder.tvTime.setText(txtNull(item.getAdd_time()));
            // Channel type selects the label: "cj" and "tl" get their own wording, and any other
            // value, including null, gets the generic profit-share label. TextUtils.equals accepts
            // null, so a missing channel does not throw.
            if (TextUtils.equals("cj", item.getChannel_Type())) {
                holder.tvType.setText("极速还款分润");
            } else if (TextUtils.equals("tl", item.getChannel_Type())) {
                holder.tvType.setText("完美还款分润");
            } else {
                holder.tvType.setText("还款分润");
            }
        } else {
            // Only placeholder holders reach here, since a non-empty list keeps every position
            // below its size.
            holder.tvNull.setText("暂无信息");
        }
    }

    /**
     * 检查空值
     */
    private String txtNull(String str) {
        // Null, empty and "null" map to "", so "null" from the data does not appear on screen.
        if (TextUtils.isEmpty(str) || TextUtils.equals("null", str)) {
            return "";
        } else {
            return str;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvTime;
        TextView tvSize;
        TextView tvType;
        private TextView tvNull;


        ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Fields for the other layout stay null, so binding depends on the type this holder
            // was created with.
            if (viewType == 2) {
                tvNull = itemView.findViewById(R.id.text_info);
            } else {
                tvName = itemView.findViewById(R.id.itemTvName);
                tvTime = itemView.findViewById(R.id.itemTvDate);
                tvSize = itemView.findViewById(R.id.itemTvSize);
                tvType = itemView.findViewById(R.id.itemTvType);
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
            // Nothing happens without a listener; otherwise the values captured at construction
            // are passed on.
            if (mListener != null) {
                mListener.operate(index, tab, code);
            }
        }
    }
}
