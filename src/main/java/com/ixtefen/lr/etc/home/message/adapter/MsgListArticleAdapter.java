/*
 * Turns the article list into RecyclerView rows and uses a single placeholder row when the list is
 * null or empty. getItemCount and getItemViewType agree on this: type 1 for real items, type 2 for
 * the placeholder. onCreateViewHolder and ViewHolder choose the layout and the views by that type.
 * Taps on real rows reach the listener through ClickItem.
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
import com.ixtefen.lr.etc.home.message.bean.ArticleListBean;

import java.util.List;

public class MsgListArticleAdapter extends RecyclerView.Adapter<MsgListArticleAdapter.ViewHolder> {

    private Context mCtx;
    /**
     * Stored as given, not copied, so the owner's changes show after a notify call.
     */
    private List<ArticleListBean.InfoBean.ListBean> mList;


    /**
     * May stay null, in which case taps do nothing.
     */
    private OnOperateListener mListener;

    public void setAdapterListener(OnOperateListener Listener) {
        mListener = Listener;
    }

    public MsgListArticleAdapter(Context ctx, List<ArticleListBean.InfoBean.ListBean> list) {
        mCtx = ctx;
        mList = list;
    }

    @Override
    public int getItemCount() {
        // Example: a null or empty list gives 1, the placeholder row; 5 items give 5.
        int count = mList != null ? mList.size() : 1;
        if (count == 0) {
            count = 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the whole list rather than the position: with any items every row is
        // type 1, otherwise the single row is type 2.
        if (mList != null && mList.size() != 0) {
            return 1;
        }
        return 2;
    }

    @Override
    public MsgListArticleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        if (viewType == 2) {
            View view = inflater.inflate(R.layout.z_common_empty_view, null);
            return new ViewHolder(view, viewType);
        }

        ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.msg_item_article, null), viewType);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(MsgListArticleAdapter.ViewHolder holder, int position) {
        // The size check sends the placeholder row, position 0 of an empty list, to the else
        // branch, which binds only tvNull.
        if (mList != null && mList.size() > position) {
            ArticleListBean.InfoBean.ListBean item = mList.get(position);

            // A new listener is made on each bind so it carries this row's position and id;
            // "detail" is always passed as tab.
            holder.itemView.setOnClickListener(new ClickItem(position, "detail", item.getId()));
            holder.tvTitle.setText(txtNull(item.getTitle()));
            holder.tvTime.setText(txtNull(item.getAdd_time()));
            holder.tvContent.setText(txtNull(item.getContent()));

        } else {
            holder.tvNull.setText("暂无信息");
        }


    }

    /**
     * Maps null, empty and the literal text "null" to an empty string for display.
     */
    private String txtNull(String data) {
        if (TextUtils.isEmpty(data) || TextUtils.equals("null", data)) {
            return "";
        }
        return data;

    }

    /**
     * Holds the values captured at bind time and hands them to mListener on click.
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
         * Only the views of the layout for this type are looked up and the rest stay null, so
         * holders must be bound with the same type they were created for.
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
