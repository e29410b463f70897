/*
 * Lists team members in a RecyclerView, showing nickname with level in parentheses, phone,
 * registration time, and a coloured real-name verification status. On each bind a ClickItem is
 * attached to the row, so a tap reports the position, the tab "detail" and the member id to the
 * listener set through setAdapterListener. A null or empty list is shown as one placeholder row
 * with a no-data message, chosen jointly by getItemCount, getItemViewType and onCreateViewHolder.
 * Text fields are blanked through txtNull before display.
 */
package com.ixtefen.lr.etc.home.mine.adapter;

import android.content.Context;
import android.dy.util.OnOperateListener;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.home.mine.bean.TeamListMemberBean;

import java.util.List;

public class TeamUserListAdapter extends RecyclerView.Adapter<TeamUserListAdapter.ViewHolder> {
    private Context mCtx;
    private List<TeamListMemberBean.InfoBean.ListBean> mList;
    /**
     * Receives row taps; it stays null until setAdapterListener is called, and taps are ignored
     * until then.
     */
    private OnOperateListener mListener;

    public TeamUserListAdapter(Context ctx, List<TeamListMemberBean.InfoBean.ListBean> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    public void setAdapterListener(OnOperateListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // At least one row is reported so the placeholder can show: null or empty gives 1, and
        // four members give 4.
        int count = mList != null ? mList.size() : 1;
        return count != 0 ? count : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The answer is the same for every position: 1 when members exist, 2 for the placeholder.
        if (mList != null && mList.size() != 0)
            return 1;
        else
            return 2;
    }

    @Override
    public TeamUserListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        if (viewType == 2) {
            return new TeamUserListAdapter.ViewHolder(inflater.inflate(R.layout.z_common_empty_view, null), viewType);
        } else {
            // The member layout provides the name, date, size and type views the ViewHolder finds
            // by id.
            return new TeamUserListAdapter.ViewHolder(inflater.inflate(R.layout.mine_team_user_list_item, null), viewType);
        }
    }

    @Override
    public void onBindViewHolder(TeamUserListAdapter.ViewHolder holder, int position) {
        if (mList != null && mList.size() > position) {
            TeamListMemberBean.InfoBean.ListBean item = mList.get(position);
            // 添加点击事件
            holder.itemView.setOnClickListener(new TeamUserListAdapter.ClickItem(position, "detail", item.getId()));
            // Parentheses are always added: nickname "abc" with level "vip" gives "abc(vip)", and
            // a missing level gives "abc()".
            String name=txtNull(item.getNickName())+"("+txtNull(item.getLevelname())+")";;
            holder.tvName.setText(name);
            holder.tvSize.setText(txtNull(item.getPhone()));
            holder.tvTime.setText(txtNull(item.getRegTime()));//注册时间
            // Only the exact string "1" counts as verified; null, "0" or any other value falls to
            // the unverified branch.
            if(TextUtils.equals("1",item.getRealnameStatus()))//是否实名认证
            {
                holder.tvType.setText("已认证");
                // Colour is set in both branches so a recycled holder never keeps the colour of
                // the status it showed before.
                holder.tvType.setTextColor(Color.parseColor("#2F9BFE"));
            }else
            {
                holder.tvType.setText("未认证");
                holder.tvType.setTextColor(Color.parseColor("#FE2F2F"));
            }
        } else {
            // The placeholder row gets no click listener, so it never reports a tap.
            holder.tvNull.setText("暂无信息");
        }
    }

    /**
     * 检查空值
     */
    private String txtNull(String str) {
        // Turns null, empty or the text "null" into "", so a missing level yields "()" rather than
        // "(null)".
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
            // Only the chosen layout's views are found; the rest stay null and must not be touched
            // for this type.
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
            // Passes on the position, the "detail" tab and the member id captured in
            // onBindViewHolder, but only when a listener is set.
            if (mListener != null) {
                mListener.operate(index, tab, code);
            }
        }
    }
}
