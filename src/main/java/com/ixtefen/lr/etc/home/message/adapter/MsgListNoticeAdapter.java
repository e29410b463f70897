/*
 * Turns the message list into RecyclerView rows, with one placeholder row when the list is null or
 * empty. View type 1 marks real items and type 2 the placeholder, and onCreateViewHolder,
 * ViewHolder and onBindViewHolder all branch on that. Real rows use the msg_item_article layout
 * and forward taps through ClickItem to the listener set by setAdapterListener.
 */
package com.ixtefen.lr.etc.home.message.adapter;

import android.content.Context;
import android.dy.util.OnOperateListener;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.home.message.bean.MessageListBean;

import java.util.List;

public class MsgListNoticeAdapter extends RecyclerView.Adapter<MsgListNoticeAdapter.ViewHolder> {

    private Context mCtx;
    /**
     * The fragment's own list, kept by reference, so items it adds show after
     * notifyDataSetChanged.
     */
    private List<MessageListBean.InfoBean.ListBean> mList;


    /**
     * Optional; without it, row taps are ignored.
     */
    private OnOperateListener mListener;

    public void setAdapterListener(OnOperateListener Listener) {
        mListener = Listener;
    }

    public MsgListNoticeAdapter(Context ctx, List<MessageListBean.InfoBean.ListBean> list) {
        mCtx = ctx;
        mList = list;
    }

    @Override
    public int getItemCount() {
        // Example: 0 items or a null list give a count of 1 for the placeholder; 3 items give 3.
        int count = mList != null ? mList.size() : 1;
        if (count == 0) {
            count = 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, chosen only by whether the list has any items.
        if (mList != null && mList.size() != 0) {
            return 1;
        }
        return 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        if (viewType == 2) {
            View view = inflater.inflate(R.layout.z_common_empty_view, null);
            return new ViewHolder(view, viewType);
        }

        // Reuses the article row layout; its three text views hold title, time and content.
        ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.msg_item_article, null), viewType);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // For the placeholder row the check fails, and only tvNull, the one view that holder has,
        // is set.
        if (mList != null && mList.size() > position) {
            MessageListBean.InfoBean.ListBean item = mList.get(position);

            // Rebuilt on each bind because recycled holders move between positions; the tab is
            // always "detail".
            holder.itemView.setOnClickListener(new ClickItem(position, "detail", item.getId()));
            holder.tvTitle.setText(txtNull(item.getTitle()));
            holder.tvTime.setText(txtNull(item.getAdd_time()));
            holder.tvContent.setText(txtNull(item.getContent()));

        } else {
            holder.tvNull.setText("暂无信息");
        }


    }

    /**
     * Null, empty or the literal "null" become an empty string before display.
     */
    private String txtNull(String data) {
        if (TextUtils.isEmpty(data) || TextUtils.equals("null", data)) {
            return "";
        }
        return data;

    }

    /**
     * Keeps one row's index, tab and id so the click reports the row as it was bound.
     */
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
            if (mListener != null) {
                mListener.operate(index, tab, code);
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvTime;
        private TextView tvContent, tvNull;

        /**
         * Type 2 looks up only text_info, other types only the three item views, leaving the other
         * fields null.
         */
        ViewHolder(View view, int type) {
            super(view);
            if (type == 2) {
                tvNull = (TextView) view.findViewById(R.id.text_info);
            } else {
                tvTitle = (TextView) view.findViewById(R.id.itemTv1);
                tvTime = (TextView) view.findViewById(R.id.itemTv2);
                tvContent = (TextView) view.findViewById(R.id.itemTv3);
            }

        }
    }


}
