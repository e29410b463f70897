/*
 * Single-choice adapter whose only selection state is the selected flag on each SelectDataBean. A
 * tap rewrites every flag and redraws all rows, and binding turns a flag into the orange text and
 * a visible check mark. getSelectBean scans the same flags, so the choice survives view recycling
 * and can be read after the dialog closes. Each bean's data must hold a Style2DataBean.
 */
package com.ixtefen.lr.etc.widgets.select.bottom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

import java.util.ArrayList;

/**
 * Single-choice list of text rows (Style2DataBean): tapping a row selects it and clears the
 * others; getSelectBean returns the selected row.
 */
public class CommonAdaptorStyle2 extends CommonBottomSelectAdaptor {

    public CommonAdaptorStyle2(Context context) {
        super(new ArrayList<SelectDataBean>(), context);
    }

    @Override
    public CommonBottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_adaptor_style2_item, parent, false);
        return new Style2Holder(view, viewType);
    }

    @Override
    public void onBindViewHolder(CommonBottomViewHolder holder, int position) {
        // A new listener is set on each bind. It takes the tapped bean from the tag rather than
        // the position, so it stays correct after recycling.
        holder.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectDataBean clicked = (SelectDataBean) v.getTag();
                for (SelectDataBean bean : mDataList) {
                    // Beans are compared by reference, so only the tapped bean becomes selected.
                    // Tapping the already selected row keeps it selected.
                    bean.selected = bean == clicked;
                }
                // A full refresh rebinds every visible row, so the previous choice loses its
                // colour and check.
                notifyDataSetChanged();
            }
        });
        holder.setContent(mDataList.get(position));
    }

    /**
     * The selected row, or null when none is selected.
     */
    public SelectDataBean getSelectBean() {
        // Returns the first flagged bean. Taps leave at most one flag set, but flags preset in the
        // list are returned in list order.
        for (SelectDataBean bean : mDataList) {
            if (bean.selected) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Payload of a Style2 row.
     */
    public static class Style2DataBean {
        public String content;

        public Style2DataBean(String content) {
            this.content = content;
        }
    }

    private static class Style2Holder extends CommonBottomViewHolder {
        private View contentView;
        private TextView tvContent;
        private View ivCheck;

        Style2Holder(View view, int viewType) {
            super(view, viewType);
            contentView = view;
            tvContent = (TextView) view.findViewById(R.id.style2_content);
            ivCheck = view.findViewById(R.id.style2_check);
        }

        @Override
        public void setContent(SelectDataBean data) {
            contentView.setTag(data);
            tvContent.setText(((Style2DataBean) data.data).content);
            tvContent.setTextColor(data.selected ? Color.parseColor("#FF8800") : Color.parseColor("#333333"));
            // INVISIBLE instead of GONE keeps the check's space, so the text does not shift when
            // the selection moves.
            ivCheck.setVisibility(data.selected ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public View getContentView() {
            return contentView;
        }
    }
}
