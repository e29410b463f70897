/*
 * Lists FirstHandshakeBean names in a RecyclerView, one text row each. Taps are reported to an
 * OnOperateListener with the row position, the tag "detail" and the name. A null or empty list
 * shows a single placeholder row instead, using a second view type and layout.
 */
package com.ixtefen.lr.etc.module.obu1hands;

import android.content.Context;
import android.dy.util.OnOperateListener;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

import java.util.List;

public class FirstHandshakeAdapter extends RecyclerView.Adapter<FirstHandshakeAdapter.ViewHolder> {
    private Context mCtx;
    private List<FirstHandshakeBean> mList;
    private OnOperateListener mListener;

    public void setAdapterListener(OnOperateListener mListener) {
        this.mListener = mListener;
    }

    public FirstHandshakeAdapter(Context mCtx, List<FirstHandshakeBean> mList) {
        this.mCtx = mCtx;
        this.mList = mList;
    }

    /**
     * Never returns less than 1, so the placeholder row exists when the list is null or empty. For
     * example, an empty list yields 1 and three items yield 3.
     */
    @Override
    public int getItemCount() {
        int size = null != mList ? mList.size() : 1;
        return size == 0 ? 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 means the placeholder and type 1 a data row. onCreateViewHolder and ViewHolder
        // branch on the same values, so all three must change together.
        return null == mList || mList.size() == 0 ? 2 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view;
        if (viewType == 2) {
            view = inflater.inflate(R.layout.z_common_empty_view, null);
        } else {
            view = inflater.inflate(R.layout.item_text_view, null);
        }
        ViewHolder holder = new ViewHolder(view, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The placeholder holder has only tvNull set, so this must return before tvTitle is
        // touched.
        if (null == mList || mList.size() <= position) {
            viewHolder.tvNull.setText("暂无信息");
            return;
        }
        FirstHandshakeBean itemData = mList.get(position);
        // Each bind makes a new ClickItem that captures this position and name.
        viewHolder.itemView.setOnClickListener(new ClickItem(position, "detail", itemData.getName()));
        viewHolder.tvTitle.setText(txtNull(itemData.getName()));
    }

    private String txtNull(String txtInfo) {
        // Treats the literal text "null" the same as an empty name.
        return TextUtils.isEmpty(txtInfo) || TextUtils.equals("null", txtInfo) ? "" : txtInfo;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        private TextView tvNull;

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Only the view for this type is looked up; the other field stays null.
            if (viewType == 2) {
                tvNull = (TextView) itemView.findViewById(R.id.text_info);
            } else {
                tvTitle = (TextView) itemView.findViewById(R.id.item_txt);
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
            // Taps made before setAdapterListener is called are ignored.
            if (null == mListener) return;
            mListener.operate(index, tab, code);
        }
    }
}
