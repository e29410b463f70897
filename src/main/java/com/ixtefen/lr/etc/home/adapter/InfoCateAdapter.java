/*
 * Lists InformationListBean entries, each row showing an image, a title and an add time. Clicking
 * a row reports its position, the tag "detail" and the item id to the OnOperateListener. The view
 * type depends only on whether the list has data: 1 for every row when it does, otherwise 2 for a
 * single placeholder row showing a fixed message. The list is held by reference, so changes made
 * by the caller need a notify call on this adapter.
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
import com.ixtefen.lr.etc.home.bean.InformationListBean;

import java.util.List;

public class InfoCateAdapter extends RecyclerView.Adapter<InfoCateAdapter.ViewHolder> {
    private Context mCtx;
    private List<InformationListBean.InfoBean.ListBean> mList;

    public InfoCateAdapter(Context ctx, List<InformationListBean.InfoBean.ListBean> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    private OnOperateListener mListener;
    public void setAdapterListener(OnOperateListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // Both null and empty lists give 1, so the placeholder row always exists. For example,
        // size 0 turns c into 0 and the method returns 1.
        int c = mList != null ? mList.size() : 1;
        return c != 0 ? c : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type is chosen for the whole list, not per item, so position is ignored.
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
            // Inflating with a null root drops the root element's XML layout params. RecyclerView
            // then assigns its default params for the row.
            return new ViewHolder(mLayoutInflater.inflate(R.layout.z_common_empty_view, null), status);
        } else {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.home_info_cate_item, null), status);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mList != null && mList.size() > position) {
            InformationListBean.InfoBean.ListBean item = mList.get(position);

            // A new listener per bind captures the position and id the row was bound with. If rows
            // shift without being rebound, the reported index goes stale.
            holder.itemView.setOnClickListener(new ClickItem(position, "detail", item.getId()));
            // z_img_def_rect is passed to ConstantImg.load along with the image address.
            ConstantImg.load(mCtx, holder.ivPicture, item.getImage(), R.mipmap.z_img_def_rect);
            holder.tvTitle.setText(txtNull(item.getTitle()));
            holder.tvDate.setText(txtNull(item.getAdd_time()));
        } else {
            // Reached only for the placeholder holder, whose tvNull is the one view looked up.
            holder.tvNull.setText("暂无信息");
        }
    }

    /**
     * Treats null, empty and the literal "null" as blank text.
     */
    private String txtNull(String s) {
        return TextUtils.isEmpty(s) || TextUtils.equals("null", s) ? "" : s;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNull;
        ImageView ivPicture;
        TextView tvTitle, tvDate;

        /**
         * Type 2 binds only the empty-view text. Any other type expects the item layout's picture,
         * title and date ids.
         */
        ViewHolder(View view, int type) {
            super(view);
            if (type == 2) {
                tvNull = view.findViewById(R.id.text_info);
            } else {
                ivPicture = view.findViewById(R.id.itemInPicture);
                tvTitle = view.findViewById(R.id.itemTvTitle);
                tvDate = view.findViewById(R.id.itemTvDate);
            }

        }
    }

    /**
     * Carries the values reported on click. The listener is checked at click time, so a listener
     * set after binding still receives clicks.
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
