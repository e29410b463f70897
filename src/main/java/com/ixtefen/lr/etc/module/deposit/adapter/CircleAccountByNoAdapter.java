/*
 * Binds a list of card-account entries into RecyclerView rows showing account number, status,
 * balance, plate colour, plate number and card number. getItemCount and getItemViewType make a
 * null or empty list still yield one placeholder row (view type 2) whose status reads as abnormal.
 * A row whose state is "0" gets a deposit button wired to a ClickItem, which forwards the row
 * index, the "去圈存" tag and the account number from setAccountNoAll to the OnOperateListener. Set
 * the account number before binding, since each ClickItem captures it when its row is bound.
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

public class CircleAccountByNoAdapter extends RecyclerView.Adapter<CircleAccountByNoAdapter.ViewHolder> {


    private Context mCtx;
    /**
     * Stored as passed in, without a copy; a null list is handled like an empty one.
     */
    private List<UserAccountCardBean> mList;
    private Drawable drawOn;       //右侧图标(展开)
    private Drawable drawOff;      //右侧图标(收起)
    private OnOperateListener mListener;

    /**
     * Sent as the code of every deposit click; null until setAccountNoAll is called.
     */
    private String accountNoAll;     ///圈存总账户


    public CircleAccountByNoAdapter(Context ctx, List<UserAccountCardBean> strings) {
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
     * Never returns less than 1: a null or empty list gives one placeholder row, a list of 3 gives
     * 3.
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

        // Type 1 means the position has a backing element; type 2 marks the placeholder, under the
        // same condition onBindViewHolder uses to pick its empty branch.
        if (mList != null && mList.size() != 0 && position < mList.size()) {
            return 1;
        }

        return 2;
    }

    /**
     * Both view types inflate the same item layout, so the placeholder row has every view of a
     * normal row and only the bound text differs.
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


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Reached only for the placeholder row; it sets the status text and hides the deposit
        // button, leaving the other views as the layout defines them.
        if (mList == null || mList.size() <= position) {
            //没有数据 显示异常状态
            holder.tvStatus.setText("卡账状态:异常");
            holder.btnDeposit.setVisibility(View.GONE);
        } else {
            //有数据 显示列表
            UserAccountCardBean bean = mList.get(position);

            holder.tvAccountNo.setText(txtNull("卡账户号:", bean.getAccountNo()));


            // State "0" is the only one that shows the deposit button; the other branches hide it
            // and clear its listener, so a recycled row drops the click it had before.
            if (TextUtils.equals("0", bean.getState())) {
                holder.tvStatus.setText("卡账状态:正常");

                holder.btnDeposit.setVisibility(View.VISIBLE);
                holder.btnDeposit.setOnClickListener(new ClickItem(position , "去圈存" , accountNoAll));
            } else if (TextUtils.equals("1", bean.getState())) {
                holder.tvStatus.setText("卡账状态:注销");

                holder.btnDeposit.setVisibility(View.GONE);
                holder.btnDeposit.setOnClickListener(null);
            } else {
                // Any other state is shown after the label as is, e.g. "2" gives "卡账状态:2"; an
                // empty or "null" state leaves just the label.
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
     * Returns the label alone when the value is null, empty or the text "null", otherwise label
     * plus value, e.g. ("车牌号码:", "A1") gives "车牌号码:A1".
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
         * Looks up every view whatever the view type, which works because both types share one
         * layout.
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
         * index is the adapter position at bind time, tab names the action and code carries the
         * account number.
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
            // The listener is read at click time, so one set after binding still takes effect;
            // with none set the click is ignored.
            if (mListener != null) {
                mListener.operate(index, tab, code);
            }
        }
    }
}
