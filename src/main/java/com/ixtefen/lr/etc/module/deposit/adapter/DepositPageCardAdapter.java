/*
 * Lists the card accounts of one parent account as RecyclerView rows, showing account number,
 * status, balance, plate colour, plate number and card number. getItemCount and getItemViewType
 * keep at least one row, so a null or empty card list renders a single placeholder marked
 * abnormal. For cards in state "0" a deposit button is bound to a ClickItem that passes the row
 * index, the "去圈存" tag and the parent account number from setAccountNoAll to the shared
 * OnOperateListener. Both the listener and the account number must be set before rows bind, as
 * each click handler captures the account number then.
 */
package com.ixtefen.lr.etc.module.deposit.adapter;

import android.content.Context;
import android.dy.util.MathDoubleUtil;
import android.dy.util.OnOperateListener;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.bean.recharge.UserAccountCardBean;
import com.ixtefen.lr.etc.utils.ConvertUtil;

import java.util.List;

class DepositPageCardAdapter extends RecyclerView.Adapter<DepositPageCardAdapter.ViewHolder> {


    private Context mCtx;
    /**
     * Kept as the reference passed to the constructor; null is treated like an empty list.
     */
    private List<UserAccountCardBean> mList;
    private Drawable drawOn;       //右侧图标(展开)
    private Drawable drawOff;      //右侧图标(收起)
    private OnOperateListener mListener;

    /**
     * Used as the code of deposit clicks; stays null unless setAccountNoAll is called.
     */
    private String accountNoAll;     ///圈存总账户


    DepositPageCardAdapter(Context ctx, List<UserAccountCardBean> strings) {
        mCtx = ctx;
        mList = strings;
    }


    public void setAdapterListener(OnOperateListener listener) {
        mListener = listener;
    }

    public void setAccountNoAll(String accountNo) {
        this.accountNoAll = accountNo;
    }

    /**
     * At least 1: a null or empty list gives a single placeholder row, otherwise one row per card,
     * e.g. 2 cards give 2.
     */
    @Override
    public int getItemCount() {
        int count = 1;

        //没有数据时保留一条, 显示异常状态
        //有数据 列表

        if (mList != null) {
            count = mList.size();
        }

        return count == 0 ? 1 : count;
    }

    /**
     * 同一界面多种视图的情况：
     * 需要复写这两个方法，才会正常显示列表内容
     */

    @Override
    public int getItemViewType(int position) {

        // Gives type 1 for positions backed by a card and 2 for the placeholder, matching the test
        // onBindViewHolder uses for its empty branch.
        if (mList != null && mList.size() != 0 && position < mList.size()) {
            return 1;
        }

        return 2;
    }

    /**
     * The same layout serves both view types, so the placeholder has all the views of a card row
     * and differs only in what binding writes.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;

        LayoutInflater infl = LayoutInflater.from(mCtx);

        if (viewType == 2) {
            //没有数据
            viewHolder = new ViewHolder(infl.inflate(R.layout.card_deposit_card_item, null), viewType);
        } else {
            viewHolder = new ViewHolder(infl.inflate(R.layout.card_deposit_card_item, null), viewType);
        }


        return viewHolder;
    }


    /**
     * Only the placeholder row reaches this branch; it writes the abnormal status and hides the
     * deposit button, and the other views keep their layout defaults.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if (mList == null || mList.size() <= position) {
            //没有数据 显示异常状态
            holder.tvStatus.setText("卡账状态:异常");
            holder.btnDeposit.setVisibility(View.GONE);
        } else {
            //有数据 显示列表
            UserAccountCardBean bean = mList.get(position);

            holder.tvAccountNo.setText(txtNull("卡账户号:", bean.getAccountNo()));


            // Only state "0" shows and wires the deposit button; states "1" and any other value
            // hide it and remove its listener, so a reused row loses its earlier click.
            if (TextUtils.equals("0", bean.getState())) {
                holder.tvStatus.setText("卡账状态:正常");

                holder.btnDeposit.setVisibility(View.VISIBLE);
                holder.btnDeposit.setOnClickListener(new ClickItem(position , "去圈存" , accountNoAll));
            } else if (TextUtils.equals("1", bean.getState())) {
                holder.tvStatus.setText("卡账状态:注销");

                holder.btnDeposit.setVisibility(View.GONE);
                holder.btnDeposit.setOnClickListener(null);
            } else {
                // Unknown states are shown after the label, e.g. "5" gives "卡账状态:5"; an empty or
                // "null" state shows the label alone.
                holder.tvStatus.setText(txtNull("卡账状态:", bean.getState()));

                holder.btnDeposit.setVisibility(View.GONE);
                holder.btnDeposit.setOnClickListener(null);
            }


            holder.tvCardBalance.setText(txtNull("卡账余额:", MathDoubleUtil.convertMoneyF2y(bean.getCardBalance())));



            //车辆信息
            String plateColor = ConvertUtil.getVehiclePlateColor(bean.getVehiclePlateColor());
            holder.tvVehiclePlateColor.setText(plateColor);
            holder.tvVehiclePlate.setText(txtNull("车牌号码:" , bean.getVehiclePlate()));

            holder.tvFaceCardNum.setText(txtNull("卡片编号:" , bean.getPhyCardNum()));

        }

    }


    /**
     * Gives the label by itself when the value is null, empty or the text "null", and label plus
     * value otherwise, e.g. ("卡片编号:", "B7") gives "卡片编号:B7".
     */
    private String txtNull(String str, String temp) {

        if (TextUtils.isEmpty(temp) || TextUtils.equals("null", temp)) {
            return str;
        }
        return str + temp;
    }

    /**
     * 自定义的Holder，持有每个Item的的所有界面元素
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvAccountNo                ;// 卡账户号
        TextView tvStatus                ;// 卡状态
        Button btnDeposit               ;// 去圈存
        TextView tvCardBalance                ;// 余额
        TextView tvVehiclePlate              ;// 车牌号
        TextView tvVehiclePlateColor          ;// 车牌颜色
        TextView tvFaceCardNum            ;// 卡编号

        /**
         * Finds all views for either view type, which holds because both inflate the same layout.
         */
        ViewHolder(View itemView, int type) {
            super(itemView);

            tvAccountNo =  itemView.findViewById(R.id.itemTvCardAccount);
            tvStatus = itemView.findViewById(R.id.itemTvState);
            btnDeposit = itemView.findViewById(R.id.itemBtnDeposit);
            tvCardBalance = itemView.findViewById(R.id.itemTvCardBalance);
            tvVehiclePlate = itemView.findViewById(R.id.itemTvVehiclePlate);
            tvVehiclePlateColor = itemView.findViewById(R.id.itemTvVehiclePlateColor);
            tvFaceCardNum = itemView.findViewById(R.id.itemTvFaceCardNum);

        }

    }



    /**
     * 内部点击事件
     */
    class ClickItem implements View.OnClickListener {

        /**
         * index holds the position at bind time, tab the action name and code the parent account
         * number.
         */
        int index;
        String tab, code;

        ClickItem(int i, String t, String c) {
            index = i;
            tab = t;
            code = c;
        }

        @Override
        public void onClick(View v) {
            // Reads the listener when clicked, so a listener set after binding is still used; with
            // none set the click has no effect.
            if (mListener != null) {
                mListener.operate(index, tab, code);
            }
        }
    }
}
