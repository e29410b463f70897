/*
 * Binds a list of debit card beans to card rows. When the list is null or empty, it shows a single
 * placeholder row. A tap anywhere on a card row reports its position, the label `"detail"` and the
 * card id through `OnOperateListener`. Each row gets a rounded background in the card's color,
 * falling back to a fixed drawable when the color string cannot be parsed.
 */
package com.ixtefen.lr.etc.home.mine.adapter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.dy.util.DensityUtils;
import android.dy.util.OnOperateListener;
import android.dy.util.StringSubUtil;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.home.mine.bean.DebitCardInfoBean;

import java.util.List;

public class CardDebitAdapter extends RecyclerView.Adapter<CardDebitAdapter.ViewHolder> {

    private Context mCtx;
    private OnOperateListener mListener;
    /**
     * Kept by reference, so the caller's later edits appear after a notify.
     */
    private List<DebitCardInfoBean> mList;

    /**
     * 构造函数
     */
    public CardDebitAdapter(Context ctx, List<DebitCardInfoBean> list) {
        mCtx = ctx;
        mList = list;
    }

    /**
     * 设置监听
     */
    public void setAdapterListener(OnOperateListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives a count of 1, which leaves room for the placeholder row. A
        // list of two cards gives 2.
        int size = mList != null ? mList.size() : 1;
        return size != 0 ? size : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks card rows and 2 marks the placeholder. This must agree with `onCreateViewHolder`
        // and the `ViewHolder` constructor.
        if (mList != null && mList.size() != 0) {
            return 1;
        }
        return 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        if (viewType == 2) {
            return new ViewHolder(inflater.inflate(R.layout.z_common_empty_view, null), viewType);
        }
        return new ViewHolder(inflater.inflate(R.layout.mine_card_item_debit, null), viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Without this check, the placeholder position would call `get` on an empty or null list.
        if (mList != null && mList.size() > position) {
            final DebitCardInfoBean info = mList.get(position);

            // A fresh listener is set on every bind, so a recycled holder never reports an earlier
            // card's id.
            holder.itemView.setOnClickListener(new ClickItem(position, "detail", info.getId()));

            holder.tvBank.setText(txtNull(info.getBank_name()));
            holder.tvType.setText("储蓄卡");
            holder.tvNum.setText(StringSubUtil.getEnd4(info.getBank_num()));
            // The "go" text view found in the card layout is hidden on every card row of this
            // list.
            holder.tvAdd.setVisibility(View.GONE);

            ConstantImg.load(mCtx, holder.ivIcon, info.getLogo(), R.mipmap.z_img_def_ic);

            // A malformed color string makes `Color.parseColor` throw. Any exception here switches
            // the row to the fixed background resource.
            try {
                int color = Color.parseColor(info.getColor());
                // The corners use 10 dp converted to pixels for the current screen density.
                int dp = DensityUtils.dip2px(mCtx, 10.0F);
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(color);
                gd.setStroke(1, color);
                gd.setCornerRadius(dp);
                gd.setShape(GradientDrawable.RECTANGLE);
                // `setBackground` only exists from API 16. Earlier versions need
                // `setBackgroundDrawable`.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.bgLayout.setBackground(gd);
                } else {
                    holder.bgLayout.setBackgroundDrawable(gd);
                }
            } catch (Exception e) {
                holder.bgLayout.setBackgroundResource(R.drawable.bg_select_blue_c5);
            }
        } else {
            holder.tvNull.setText("暂无信息");
        }
    }

    /**
     * Fields that belong to the other view type stay null, so they may only be used on rows of
     * their own type.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout bgLayout;
        ImageView ivIcon;
        private TextView tvBank;
        TextView tvType, tvNum;
        TextView tvAdd;
        private TextView tvNull;

        ViewHolder(View v, int type) {
            super(v);
            if (type == 2) {
                tvNull = (TextView) v.findViewById(R.id.text_info);
            } else {
                bgLayout = (RelativeLayout) v.findViewById(R.id.itemRelative);
                ivIcon = (ImageView) v.findViewById(R.id.itemIvIcon);
                tvBank = (TextView) v.findViewById(R.id.itemTv1);
                tvType = (TextView) v.findViewById(R.id.itemTv2);
                tvNum = (TextView) v.findViewById(R.id.itemTv3);
                tvAdd = (TextView) v.findViewById(R.id.itemTvGo);
            }
        }
    }

    /**
     * 空
     */
    private String txtNull(String value) {
        // Turns null, empty or the text `"null"` into an empty string before display.
        if (TextUtils.isEmpty(value) || TextUtils.equals("null", value)) {
            return "";
        }
        return value;
    }

    /**
     * Holds the values captured at bind time and passes them to the listener on click.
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
            // Without a listener, a click does nothing.
            if (mListener != null) {
                mListener.operate(index, tab, code);
            }
        }
    }

}
