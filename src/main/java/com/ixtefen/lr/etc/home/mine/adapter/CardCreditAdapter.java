/*
 * Binds a list of credit card beans to card rows. When the list is null or empty, it shows a
 * single placeholder row instead. Each card row reports taps on its "more" label, the rest of the
 * row and, while expanded, the edit and delete buttons through `OnOperateListener`, passing
 * position, an action label and the card id. The row background is a rounded rectangle filled with
 * the card's color string, with a fixed drawable as the fallback when that string cannot be
 * parsed.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.home.mine.bean.CreditListInfoBean;

import java.util.List;

public class CardCreditAdapter extends RecyclerView.Adapter<CardCreditAdapter.ViewHolder> {

    private Context mCtx;
    private OnOperateListener mListener;
    /**
     * The list is kept by reference, not copied, so changes the caller makes show up on the next
     * bind after a notify.
     */
    private List<CreditListInfoBean> mList;

    /**
     * 构造函数
     */
    public CardCreditAdapter(Context ctx, List<CreditListInfoBean> list) {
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
        // A null list gives 1, an empty list gives 0 and then 1, and three cards give 3, so at
        // least one row always exists for the placeholder.
        int size = mList != null ? mList.size() : 1;
        return size != 0 ? size : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 means card rows and type 2 means the placeholder. `onCreateViewHolder` and
        // `ViewHolder` test the same numbers, so all three must change together.
        if (mList != null && mList.size() != 0) {
            return 1;
        }
        return 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        if (viewType == 2) {
            // Inflating with a null parent means the layout parameters on the XML root are not
            // applied by the parent.
            return new ViewHolder(inflater.inflate(R.layout.z_common_empty_view, null), viewType);
        }
        return new ViewHolder(inflater.inflate(R.layout.mine_card_item_credit, null), viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This check stops the placeholder at position 0 from calling `get` on an empty or null
        // list.
        if (mList != null && mList.size() > position) {
            final CreditListInfoBean info = mList.get(position);

            // The "more" label and the rest of the row send different labels for the same card.
            // What happens next is left to the listener.
            holder.tvMore.setOnClickListener(new ClickItem(position, "显示更多", info.getId()));
            holder.itemView.setOnClickListener(new ClickItem(position, "隐藏更多", info.getId()));
            // Edit and delete get listeners only while the card is expanded. They are cleared in
            // the else branch because holders are recycled, and a holder last bound to an expanded
            // card would otherwise keep working buttons.
            if (info.isShowMore()) {
                holder.btnLayout.setVisibility(View.VISIBLE);
                holder.tvGoEdt.setOnClickListener(new ClickItem(position, "编辑信用卡", info.getId()));
                holder.tvGoDel.setOnClickListener(new ClickItem(position, "删除信用卡", info.getId()));
            } else {
                holder.btnLayout.setVisibility(View.GONE);
                holder.tvGoEdt.setOnClickListener(null);
                holder.tvGoDel.setOnClickListener(null);
            }

            holder.tvBank.setText(txtNull(info.getBank_name()));
            holder.tvType.setText("信用卡");
            // The number shown is whatever `StringSubUtil.getEnd4` returns for the stored card
            // number.
            holder.tvNum.setText(StringSubUtil.getEnd4(info.getBank_num()));

            ConstantImg.load(mCtx, holder.ivIcon, info.getLogo(), R.mipmap.z_img_def_ic);

            // `Color.parseColor` throws on a malformed or unknown color string. Any exception in
            // this block leads to the fixed background resource.
            try {
                int color = Color.parseColor(info.getColor());
                // The corner radius is 10 dp converted to pixels, so the rounding looks the same
                // across screen densities.
                int dp = DensityUtils.dip2px(mCtx, 10.0F);
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(color);
                // The 1-pixel stroke uses the fill color, so the border does not stand out from
                // the card.
                gd.setStroke(1, color);
                gd.setCornerRadius(dp);
                gd.setShape(GradientDrawable.RECTANGLE);
                // `setBackground` exists only from API 16 (Jelly Bean). Older devices use
                // `setBackgroundDrawable` instead.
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
     * Only the views for the holder's type are looked up, and the rest stay null. Binding must
     * therefore use the same list check that decided the type.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout bgLayout;
        LinearLayout btnLayout;
        ImageView ivIcon;
        private TextView tvBank;
        TextView tvType, tvNum;
        TextView tvMore, tvGoEdt, tvGoDel;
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
                tvMore = (TextView) v.findViewById(R.id.itemTvShow);
                btnLayout = (LinearLayout) v.findViewById(R.id.itemLayBtn);
                tvGoEdt = (TextView) v.findViewById(R.id.itemTvGoEdt);
                tvGoDel = (TextView) v.findViewById(R.id.itemTvGoDel);
            }
        }
    }

    /**
     * 空
     */
    private String txtNull(String value) {
        // Null, empty and the literal text `"null"` all become an empty string. For example, a
        // bank name of `"null"` shows as blank.
        if (TextUtils.isEmpty(value) || TextUtils.equals("null", value)) {
            return "";
        }
        return value;
    }

    /**
     * Keeps the position, action label and card id from bind time. A click reports those values,
     * not the holder's current position.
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
            // Clicks are ignored until `setAdapterListener` has given a listener.
            if (mListener != null) {
                mListener.operate(index, tab, code);
            }
        }
    }

}
