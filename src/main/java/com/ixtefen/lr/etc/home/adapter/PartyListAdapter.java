/*
 * Lists PartyBean entries, each row showing an image and a title. Clicking a row sends its
 * position, the tag "detail" and the item id to the OnOperateListener. When the list is null or
 * empty, one placeholder row with a fixed message is shown instead. The view type follows the list
 * as a whole: 1 for all rows when there is data, otherwise 2.
 */
package com.ixtefen.lr.etc.home.adapter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.dy.util.OnOperateListener;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.home.bean.PartyBean;

import java.util.List;

public class PartyListAdapter extends RecyclerView.Adapter<PartyListAdapter.ViewHolder> {
    private Context mCtx;
    private List<PartyBean.InfoBean.ListBean> mList;

    public PartyListAdapter(Context ctx, List<PartyBean.InfoBean.ListBean> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    private OnOperateListener mListener;
    public void setAdapterListener(OnOperateListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both report a single row, which the adapter renders as the
        // placeholder.
        int c = mList != null ? mList.size() : 1;
        return c != 0 ? c : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position is not consulted, so every row shares one type whenever the list has data.
        if (mList != null && mList.size() != 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int status) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mCtx);
        if (status == 2) {
            // With a null inflate root, the row root's XML width and height are not applied, and
            // RecyclerView supplies default layout params instead.
            return new ViewHolder(mLayoutInflater.inflate(R.layout.z_common_empty_view, null), status);
        } else {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.home_party_item, null), status);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mList != null && mList.size() > position) {
            PartyBean.InfoBean.ListBean item = mList.get(position);

            // The index and id are fixed at bind time. Moving items without a rebind makes the
            // reported index stale.
            holder.itemView.setOnClickListener(new ClickItem(position, "detail", item.getId()));
            ConstantImg.load(mCtx, holder.ivPicture, item.getImage(), R.mipmap.z_img_def_rect);
            // The title is written into the view found by itemTvDesc. txtNull blanks null or
            // "null" titles.
            holder.tvTitle.setText(txtNull(item.getTitle()));
        } else {
            // Only the placeholder holder lands here, and tvNull is its sole bound view.
            holder.tvNull.setText("暂无信息");
        }
    }

    private String txtNull(String s) {
        return TextUtils.isEmpty(s) || TextUtils.equals("null", s) ? "" : s;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNull;
        ImageView ivPicture;
        TextView tvTitle;

        /**
         * Type 2 looks up only the empty-view text. Any other type expects the itemIvParty and
         * itemTvDesc ids in the row layout.
         */
        ViewHolder(View view, int type) {
            super(view);
            if (type == 2) {
                tvNull = view.findViewById(R.id.text_info);
            } else {
                ivPicture = view.findViewById(R.id.itemIvParty);
                tvTitle = view.findViewById(R.id.itemTvDesc);
            }

        }
    }

    /**
     * Sends index, tab and code to mListener if it is set when the click happens.
     */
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
