/*
 * Shows ServiceCenterBean entries, each row pairing a drawable from the item's icon id with one
 * text view that holds the title and, on a second line, the description in two text styles.
 * Clicking a row sends its position, the tag "detail" and the raw title to the OnOperateListener,
 * so the title is the key the listener receives. A null or empty list yields one placeholder row
 * with a fixed message. The view type is 1 for all rows when there is data and 2 otherwise.
 */
package com.ixtefen.lr.etc.home.adapter;

import android.content.Context;
import android.dy.util.OnOperateListener;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.home.bean.ServiceCenterBean;

import java.util.List;

public class ServiceCenterAdapter extends RecyclerView.Adapter<ServiceCenterAdapter.ViewHolder> {
    private Context mCtx;
    private List<ServiceCenterBean> mList;

    public ServiceCenterAdapter(Context ctx, List<ServiceCenterBean> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    private OnOperateListener mListener;
    public void setAdapterListener(OnOperateListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // Null or empty both report 1, the placeholder row.
        int c = mList != null ? mList.size() : 1;
        return c != 0 ? c : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Decided per list, not per position, so all data rows share type 1.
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
            // Inflating with a null root means the row root's XML layout params are dropped in
            // favour of RecyclerView defaults.
            return new ViewHolder(mLayoutInflater.inflate(R.layout.z_common_empty_view, null), status);
        } else {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.home_service_center_item, null), status);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mList != null && mList.size() > position) {
            ServiceCenterBean item = mList.get(position);

            // The click code is the title as stored, not passed through txtNull. A null title
            // therefore reaches the listener as null.
            holder.itemView.setOnClickListener(new ClickItem(position, "detail", item.getTitle()));
            // The description is joined after a newline so it renders on its own line under the
            // title.
            setTextStyleBlackGray(holder.tvTitle, txtNull(item.getTitle()), "\n" + item.getDesc());
            // getIcon is used as a drawable resource id, so it must name an existing resource.
            holder.ivPicture.setImageResource(item.getIcon());
        } else {
            // Only the placeholder holder has tvNull set, and this branch covers only that row.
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
         * Type 2 binds the empty-view text. Otherwise the row must provide itemIcIcon and
         * itemTvName.
         */
        ViewHolder(View view, int type) {
            super(view);
            if (type == 2) {
                tvNull = view.findViewById(R.id.text_info);
            } else {
                ivPicture = view.findViewById(R.id.itemIcIcon);
                tvTitle = view.findViewById(R.id.itemTvName);
            }

        }
    }

    /**
     * Carries the bound index, tag and title. The listener is looked up at click time.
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

    /**
     * Styles the range [0, t.length) with the black 17 style and [t.length, end) with the gray 14
     * style. For example, t="Help" and s="\nFAQ" give spans 0–4 and 4–8, so the newline belongs to
     * the gray span. An empty t leaves the first span zero-length and the whole text gray.
     */
    private void setTextStyleBlackGray(TextView view, String t, String s) {
        SpannableString msp = new SpannableString(t + s);
        msp.setSpan(new TextAppearanceSpan(mCtx, R.style.service_style_text_black17), 0, t.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new TextAppearanceSpan(mCtx, R.style.service_style_text_gray14), t.length(), (t + s).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(msp);
    }
}
