/*
 * Binds a list of user accounts into expandable RecyclerView rows, followed by one extra trailing
 * row. The trailing row (view type 2, its own layout) shows either a loading text or, when
 * placeState is 1, a bind-account button. Each account row shows the account number with user
 * type, balance, last change time, ID and contact fields, a recharge button and a card toggle.
 * When the bean is marked as showing its cards, a nested DepositPageCardAdapter lists them. Clicks
 * from this adapter and its nested card adapters all go to the one OnOperateListener as (index,
 * tag, code).
 */
package com.ixtefen.lr.etc.module.deposit.adapter;

import android.content.Context;
import android.dy.util.MathDoubleUtil;
import android.dy.util.OnOperateListener;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.bean.recharge.UserAccountBean;
import com.ixtefen.lr.etc.utils.ConvertUtil;

import java.util.List;

public class DepositPageAccountAdapter extends RecyclerView.Adapter<DepositPageAccountAdapter.ViewHolder> {


    private Context mCtx;
    /**
     * Stored as passed; a null list gives only the trailing row.
     */
    private List<UserAccountBean> mList;
    private Drawable drawOn;       //右侧图标(展开)
    private Drawable drawOff;      //右侧图标(收起)
    /**
     * Also handed to each nested card adapter when an expanded row is bound, so it must be set
     * before binding for card clicks in those rows to reach it.
     */
    private OnOperateListener mListener;

    /**
     * Only the value 1 is checked; any other value, including the default 0, makes the trailing
     * row show the loading text.
     */
    private int placeState;     ///1: 末尾一条显示绑定账号入口


    public DepositPageAccountAdapter(Context ctx, List<UserAccountBean> strings) {
        mCtx = ctx;
        mList = strings;
    }


    public void setAdapterListener(OnOperateListener listener) {
        mListener = listener;
    }

    public void setPlaceState(int state) {
        this.placeState = state;
    }

    /**
     * One more than the list size, e.g. 3 accounts give 4 rows with the trailing row at position
     * 3; a null list gives 1.
     */
    @Override
    public int getItemCount() {
        int count = 1;

        //有数据 列表
        //末尾多出一条, 显示加载中或绑定账号

        if (mList != null) {
            count = mList.size() + 1;
        }

        return count == 0 ? 1 : count;
    }

    /**
     * 同一界面多种视图的情况：
     * 需要复写这两个方法，才会正常显示列表内容
     */

    @Override
    public int getItemViewType(int position) {

        // Returns 1 exactly where onBindViewHolder takes its account branch and 2 for the trailing
        // row; the ViewHolder finds only the views of its own type, so these two conditions must
        // stay in step.
        if (mList != null && mList.size() != 0 && position < mList.size()) {
            return 1;
        }

        return 2;
    }

    /**
     * Type 2 uses the add-row layout and type 1 the account layout; the type is passed on so the
     * holder knows which views to look up.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;

        LayoutInflater infl = LayoutInflater.from(mCtx);

        if (viewType == 2) {
            //没有数据
            viewHolder = new ViewHolder(infl.inflate(R.layout.card_deposit_account_item_add, null), viewType);
        } else {
            viewHolder = new ViewHolder(infl.inflate(R.layout.card_deposit_account_item, null), viewType);
        }


        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if (mList == null || mList.size() <= position) {
            //没有数据 显示等待加载或绑定账号
            if (placeState == 1) {

                if (mList != null && mList.size() > 0) {
                    holder.tvNull.setText("添加绑定其他账号信息");
                } else {
                    holder.tvNull.setText("暂无信息,请添加账号信息!");
                }
                holder.btnBind.setOnClickListener(new ClickItem(position, "绑定账号", ""));
                holder.btnBind.setVisibility(View.VISIBLE);
            } else {
                holder.tvNull.setText("加载中...");
                holder.btnBind.setVisibility(View.GONE);
            }
        } else {
            //有数据 显示列表
            UserAccountBean bean = mList.get(position);

            // An account without a number hides the recharge button (GONE) and makes the card
            // toggle INVISIBLE, which keeps its space in the layout; a later bind with a number
            // shows both again.
            if (TextUtils.isEmpty(bean.getAccountNo())) {
                holder.btnRecharge.setVisibility(View.GONE);
                holder.tvAccountCard.setVisibility(View.INVISIBLE);
            } else {
                holder.btnRecharge.setVisibility(View.VISIBLE);
                holder.tvAccountCard.setVisibility(View.VISIBLE);
            }


            // Set on every bind so a recycled row reports its own position and account number.
            holder.btnRecharge.setOnClickListener(new ClickItem(position, "充值", bean.getAccountNo()));

            holder.tvAccountNo.setText(txtNull("总账户号:", bean.getAccountNo(), bean.getUserType()));

            holder.tvAccountBalance.setText(txtNull("总账余额:", MathDoubleUtil.convertMoneyF2y(bean.getAccountBalance())));
            holder.tvLast.setText(txtNull("上次变更时间:", bean.getLastBalanceTime()));
            //证件信息
            String typeDesc = ConvertUtil.getDescIdType(bean.getIdType());
            holder.tvIdType.setText(typeDesc);
            holder.tvIdNum.setText(txtNull("证件号:", bean.getIdNum()));
            holder.tvName.setText(txtNull("用户姓名:", bean.getName()));
            holder.tvTel.setText(txtNull("电话号码:", bean.getTel()));

            holder.tvAccountCard.setOnClickListener(new ClickItem(position, "显示卡账", bean.getAccountNo()));

            // Expanded only when the bean asks for it and has a card list; a null card list
            // collapses the row even when showCard is set.
            if (bean.isShowCard() && bean.getCards() != null) {
                //如果有展开状态，显示下面的列表，右侧图标调整
                if (drawOn == null) {
                    // Loaded once and cached on the adapter; setBounds is required because
                    // setCompoundDrawables draws with the drawable's own bounds.
                    drawOn = mCtx.getResources().getDrawable(R.mipmap.btn_on);
                    drawOn.setBounds(0, 0, drawOn.getMinimumWidth(), drawOn.getMinimumHeight());
                }

                holder.tvAccountCard.setCompoundDrawables(null, null,
                        drawOn, null);


                // A new nested adapter is built on each bind of an expanded row, sharing this
                // adapter's listener and the row's account number, so deposit clicks from its
                // cards report the parent account.
                DepositPageCardAdapter adapter = new DepositPageCardAdapter(mCtx, bean.getCards());
                adapter.setAdapterListener(mListener);
                adapter.setAccountNoAll(bean.getAccountNo());

                holder.mRecycler.setVisibility(View.VISIBLE);
                holder.mRecycler.setAdapter(adapter);
                holder.mRecycler.setFocusable(false);
                holder.mRecycler.setFocusableInTouchMode(false);


            } else {
                if (drawOff == null) {
                    drawOff = mCtx.getResources().getDrawable(R.mipmap.btn_off);
                    drawOff.setBounds(0, 0, drawOff.getMinimumWidth(), drawOff.getMinimumHeight());
                }

                holder.tvAccountCard.setCompoundDrawables(null, null,
                        drawOff, null);
                //隐藏卡账列表(收缩)
                holder.mRecycler.setVisibility(View.GONE);
            }

        }

    }


    /**
     * Same empty rule as the two-argument form; otherwise the postfix picks the suffix, e.g.
     * ("总账户号:", "A1", "1") gives "总账户号:A1(个人)", "6" gives "(单位)", and "9" gives "总账户号:A1(9)".
     */
    private String txtNull(String str, String temp, String postfix) {

        if (TextUtils.isEmpty(temp) || TextUtils.equals("null", temp)) {
            return str;
        }
        return str + temp + (TextUtils.equals(postfix, "1") ? "(个人)" : (TextUtils.equals(postfix, "6") ? "(单位)" : "(" + postfix + ")"));
    }

    /**
     * Returns only the label when the value is null, empty or the text "null", otherwise label
     * followed by value.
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

        private TextView tvNull;                //等待显示,或无账号信息
        Button btnBind;               //绑定账号

        TextView tvAccountNo;                 //总账户 字符串
        TextView tvAccountBalance;                 //余额
        Button btnRecharge;              //充值
        TextView tvLast;   //上次时间
        TextView tvIdType;   //证件类型
        TextView tvIdNum;   //证件号

        TextView tvName;    //姓名
        TextView tvTel;  //电话

        TextView tvAccountCard;  //子级列表显示
        RecyclerView mRecycler;    // 子级列表

        ViewHolder(View itemView, int type) {
            super(itemView);
            // Only the views of the given type are looked up; fields of the other type stay null,
            // which is why binding must follow getItemViewType.
            if (type == 2) {

                tvNull = itemView.findViewById(R.id.itemTvDesc);
                btnBind = itemView.findViewById(R.id.itemBtnAdd);

            } else {

                tvAccountNo = itemView.findViewById(R.id.itemTvAccountNo);

                tvAccountBalance = itemView.findViewById(R.id.itemTvAccountBalance);
                btnRecharge = itemView.findViewById(R.id.itemBtnRec);

                tvLast = itemView.findViewById(R.id.itemTvLast);

                tvIdType = itemView.findViewById(R.id.itemTvIdType);
                tvIdNum = itemView.findViewById(R.id.itemTvIdNum);

                tvName = itemView.findViewById(R.id.itemTvName);
                tvTel = itemView.findViewById(R.id.itemTvTel);

                tvAccountCard = itemView.findViewById(R.id.itemTvAccountCard);
                mRecycler = itemView.findViewById(R.id.itemRecycler);
                // A one-column grid lays the nested list out as a single vertical column; it is
                // set once per holder, before binding attaches any adapter.
                mRecycler.setLayoutManager(new GridLayoutManager(mCtx, 1));

            }


        }

    }


    /**
     * 内部点击事件
     */
    class ClickItem implements View.OnClickListener {

        /**
         * index is the adapter position captured at bind time, tab is the action text and code the
         * account number, or empty for the bind action.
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
            // The listener is looked up at click time; without one the click does nothing.
            if (mListener != null) {
                mListener.operate(index, tab, code);
            }
        }
    }
}
