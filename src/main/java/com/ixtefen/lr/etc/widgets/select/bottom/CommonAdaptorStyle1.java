/*
 * Adapter for rows showing a title and an explanation, each backed by a SelectDataBean whose data
 * holds a Style1DataBean. Binding gives every row the same click listener and stores the row's
 * bean as the view's tag, so the listener reads v.getTag() to learn which row was tapped. The list
 * starts empty and gets its rows through setmDataList.
 */
package com.ixtefen.lr.etc.widgets.select.bottom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

import java.util.ArrayList;

/**
 * Read-only list of title + explanation rows (Style1DataBean). A tap on a row goes to the given
 * listener with the row's SelectDataBean as the view tag.
 */
public class CommonAdaptorStyle1 extends CommonBottomSelectAdaptor {
    private View.OnClickListener mListener;

    public CommonAdaptorStyle1(Context context, View.OnClickListener listener) {
        // Empty list, so getItemCount is 0 until setmDataList supplies rows.
        super(new ArrayList<SelectDataBean>(), context);
        mListener = listener;
    }

    @Override
    public CommonBottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_adaptor_style1_item, parent, false);
        return new Style1Holder(view, viewType);
    }

    @Override
    public void onBindViewHolder(CommonBottomViewHolder holder, int position) {
        // A single listener serves all rows and tells them apart only by the tag set in
        // setContent.
        holder.getContentView().setOnClickListener(mListener);
        holder.setContent(mDataList.get(position));
    }

    /**
     * Payload of a Style1 row.
     */
    public static class Style1DataBean {
        public String title;
        public String content;

        public Style1DataBean(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }

    private static class Style1Holder extends CommonBottomViewHolder {
        private View contentView;
        private TextView tvTitle;
        private TextView tvContent;

        Style1Holder(View view, int viewType) {
            super(view, viewType);
            contentView = view;
            tvTitle = (TextView) view.findViewById(R.id.style1_title);
            tvContent = (TextView) view.findViewById(R.id.style1_content);
        }

        @Override
        public void setContent(SelectDataBean data) {
            // The tag is reset on every bind, so a recycled row view always carries the bean it
            // currently shows.
            contentView.setTag(data);
            // data must hold a Style1DataBean; any other type throws ClassCastException here.
            Style1DataBean bean = (Style1DataBean) data.data;
            tvTitle.setText(bean.title);
            tvContent.setText(bean.content);
        }

        @Override
        public View getContentView() {
            return contentView;
        }
    }
}
