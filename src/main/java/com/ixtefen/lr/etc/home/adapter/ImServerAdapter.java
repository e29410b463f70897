/*
 * Shows ExplainImServerBean messages as a chat-style list. getItemViewType picks type 1 for items
 * whose getType is 1 and type 2 for all others, onCreateViewHolder inflates the matching layout,
 * ViewHolder looks up that layout's views, and onBindViewHolder fills in the time, the content and
 * the avatar. When the list is null or empty, getItemCount reports one row, and that row falls
 * through to type 0 and shows the shared empty layout with a fixed message. The list is kept by
 * reference, so the caller changes it in place and notifies the adapter.
 */
package com.ixtefen.lr.etc.home.adapter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.dy.util.DateUtil;
import android.dy.util.OnOperateListener;
import android.dy.util.glide.GlideCircleImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.home.bean.ExplainImServerBean;

import java.util.List;

public class ImServerAdapter extends RecyclerView.Adapter<ImServerAdapter.ViewHolder> {
    private Context mCtx;
    private List<ExplainImServerBean> mList;

    public ImServerAdapter(Context ctx, List<ExplainImServerBean> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    private OnOperateListener adapterListener;

    public void setAdapterListener(OnOperateListener adapterListener) {
        this.adapterListener = adapterListener;
    }


    @Override
    public int getItemCount() {
        // A null or empty list still yields one row, which becomes the placeholder.
        return (mList != null && mList.size() != 0) ? mList.size() : 1;
    }


    @Override
    public int getItemViewType(int position) {
        // For the placeholder row, position 0 passes the range check but mList.get throws. A null
        // list throws a NullPointerException and an empty one throws IndexOutOfBoundsException.
        // The catch turns either into type 0. For example, with an empty list getItemCount is 1,
        // get(0) throws, and the method returns 0.
        try {
            if (getItemCount() > position && position > -1) {
                if (mList.get(position).getType() == 1) {
                    return 1;
                } else {
                    return 2;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mCtx);
        View view;
        if (viewType == 1) {
            // Passing parent with attachToRoot false lets the root's XML layout params apply while
            // leaving the attaching to RecyclerView.
            view = mLayoutInflater.inflate(R.layout.home_help_im_me, parent, false);
        } else if (viewType == 2) {
            view = mLayoutInflater.inflate(R.layout.home_help_im_ai, parent, false);
        } else {
            view = mLayoutInflater.inflate(R.layout.z_common_empty_view, parent, false);
        }
        return new ViewHolder(view, viewType);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mList != null && mList.size() > position) {
            ExplainImServerBean item = mList.get(position);
            // The size check keeps the placeholder row (list empty, position 0) out of this
            // branch, so the message views set here are always non-null.
            holder.tvTime.setText(DateUtil.init().format24(item.getTime()));

            holder.tvInfo.setText(txtNull(item.getContent()));
            // Type 1 items load the item's avatar through ConstantImg.corner, with moren_tx and a
            // GlideCircleImageView passed along. Every other type gets the fixed kefu_tx image.
            if (item.getType() == 1) {
                ConstantImg.corner(mCtx, holder.ivAvatar, item.getAvatar(), R.mipmap.moren_tx, new GlideCircleImageView(mCtx));
            } else {
                holder.ivAvatar.setImageResource(R.mipmap.kefu_tx);
            }
        } else {
            // Only the type-0 holder reaches here, and it has emptyTxt set but no message views.
            holder.emptyTxt.setText("暂无信息");
        }
    }

    /**
     * Maps null, the empty string and the literal text "null" to the empty string, so server
     * placeholders never show.
     */
    private String txtNull(String s) {
        return TextUtils.isEmpty(s) || TextUtils.equals("null", s) ? "" : s;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvTime, tvInfo, emptyTxt;

        /**
         * Types 1 and 2 look up the same ids in different layouts. Any other type binds only the
         * empty-view text.
         */
        public ViewHolder(View view, int type) {
            super(view);
            if (type == 1) {
                tvInfo = view.findViewById(R.id.tvContent);
                tvTime = view.findViewById(R.id.tvTime);
                ivAvatar = view.findViewById(R.id.ivAvatar);
            } else if (type == 2) {
                tvInfo = view.findViewById(R.id.tvContent);
                tvTime = view.findViewById(R.id.tvTime);
                ivAvatar = view.findViewById(R.id.ivAvatar);
            } else {
                emptyTxt = view.findViewById(R.id.text_info);
            }
        }
    }

    /**
     * Forwards the stored index, tag and id to adapterListener when one is set. The values are
     * fixed when the instance is built.
     */
    class clickItem implements View.OnClickListener {
        private int index;
        private String tag, iId;

        clickItem(int index, String tag, String id) {
            this.index = index;
            this.tag = tag;
            this.iId = id;
        }

        @Override
        public void onClick(View view) {
            if (adapterListener != null) {
                adapterListener.operate(index, tag, iId);
            }
        }
    }

}
