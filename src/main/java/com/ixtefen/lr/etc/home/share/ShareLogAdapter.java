/*
 * Binds invite-log entries to list rows, or shows a single placeholder row when there are none.
 * getItemCount and getItemViewType agree on this: a null or empty list gives one item of type 2,
 * which uses the empty layout, and otherwise every row is type 1. ViewHolder looks up only the
 * views of its own layout. Each data row gets a ClickItem that reports its position, the fixed tab
 * "detail" and the entry id to the listener.
 */
package com.ixtefen.lr.etc.home.share;

import android.content.Context;
import android.dy.util.OnOperateListener;
import android.dy.util.StringSubUtil;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.home.share.bean.ShareInviteLogBean;

import java.util.List;

public class ShareLogAdapter extends RecyclerView.Adapter<ShareLogAdapter.ViewHolder> {
    private Context mCtx;
    private List<ShareInviteLogBean.InfoBean.ListBean> mList;
    private OnOperateListener mListener;

    public ShareLogAdapter(Context ctx, List<ShareInviteLogBean.InfoBean.ListBean> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    public void setAdapterListener(OnOperateListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // Examples: a null list gives 1, a list of 3 gives 3, and an empty list gives size 0,
        // which the return maps to 1.
        int iCount = 1;
        if (mList != null) {
            iCount = mList.size();
        }
        return iCount != 0 ? iCount : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the whole list, not on the position, so all rows at one time share
        // the same type.
        if (mList == null || mList.size() == 0) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int iType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        if (iType == 2) {
            return new ViewHolder(inflater.inflate(R.layout.z_common_empty_view, null), iType);
        } else {
            return new ViewHolder(inflater.inflate(R.layout.share_invite_log_item, null), iType);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int iPosition) {
        // The placeholder row in an empty list takes the else branch. In that holder only tvNull
        // was looked up, so the data fields there are null.
        if (mList != null && mList.size() > iPosition) {
            ShareInviteLogBean.InfoBean.ListBean item = mList.get(iPosition);
            // A new ClickItem is attached on every bind, so a recycled view always reports its
            // current row and id.
            holder.itemView.setOnClickListener(new ClickItem(iPosition, "detail", item.getId()));
            holder.tvName.setText(txtNull(item.getNickName()));
            holder.tvPhone.setText(StringSubUtil.changStrPass(item.getPhone()));
            holder.tvDate.setText(txtNull(item.getRegTime()));
            // Only a status of exactly "1" shows 已认证 in blue. Any other value, including null,
            // shows 未认证 in red.
            if (TextUtils.equals("1", item.getRealnameStatus())) {
                holder.tvStatus.setText("已认证");
                holder.tvStatus.setTextColor(Color.parseColor("#2F9BFE"));
            } else {
                holder.tvStatus.setText("未认证");
                holder.tvStatus.setTextColor(Color.parseColor("#FE2F2F"));
            }
        } else {
            holder.tvNull.setText("暂无信息");
        }
    }

    /**
     * Null, empty and the literal text "null" all become an empty string, so none of them is
     * displayed.
     */
    private String txtNull(String str) {
        if (TextUtils.isEmpty(str) || TextUtils.equals("null", str)) {
            return "";
        } else {
            return str;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvDate, tvPhone, tvStatus;
        private TextView tvNull;

        ViewHolder(View itemView, int iType) {
            super(itemView);
            // Views of the other layout stay null, so binding code must check the type before it
            // uses them.
            if (iType == 2) {
                tvNull = (TextView) itemView.findViewById(R.id.text_info);
            } else {
                tvName = (TextView) itemView.findViewById(R.id.itemTvName);
                tvDate = (TextView) itemView.findViewById(R.id.itemTvDate);
                tvPhone = (TextView) itemView.findViewById(R.id.itemTvPhone);
                tvStatus = (TextView) itemView.findViewById(R.id.itemTvStatus);
            }
        }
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
            // Clicks do nothing until setAdapterListener has been called.
            if (mListener != null) {
                mListener.operate(index, tab, code);
            }
        }
    }
}
