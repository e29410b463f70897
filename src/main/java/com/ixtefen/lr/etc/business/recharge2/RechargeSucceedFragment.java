/*
 * Shows the result of a finished recharge: the card number from the hosting RechargeActivity's
 * presenter, the amount given to newInstance, and a balance that is filled in when setBalance is
 * called. Creating the view asks the presenter to read the balance after the recharge. The return
 * button finishes the whole activity.
 */
package com.ixtefen.lr.etc.business.recharge2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.BaseFragment;
import com.ixtefen.lr.etc.utils.ConvertUtil;

public class RechargeSucceedFragment extends BaseFragment {
    @BindView(R.id.recharge_success_return_button)
    Button returnButton;
    @BindView(R.id.recharge_success_card_no)
    TextView cardNoTextView;
    @BindView(R.id.recharge_success_amount)
    TextView amountTextView;
    @BindView(R.id.recharge_success_balance)
    TextView balanceTextView;

    /**
     * The amount is stored as a long and shown through ConvertUtil.F2Y with "元" appended.
     */
    public static RechargeSucceedFragment newInstance(long amount) {
        Bundle args = new Bundle();
        args.putLong("amount", amount);

        RechargeSucceedFragment fragment = new RechargeSucceedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_succeed, null, false);
        ButterKnife.bind(this, view);

        cardNoTextView.setText(((RechargeActivity) getActivity()).getRechargePresenter().getCardInfo().getPhyCardNum());
        amountTextView.setText(ConvertUtil.F2Y(getArguments().getLong("amount")) + "元");
        ((RechargeActivity) getActivity()).getRechargePresenter().readBalanceAfterRecharge();

        return view;
    }

    @OnClick({R.id.recharge_success_return_button})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_success_return_button:
                getActivity().finish();
                break;
        }
    }

    /**
     * This works only while the view is bound, and it only formats and shows the value it is
     * given.
     */
    public void setBalance(long newBalFromCard) {
        balanceTextView.setText(ConvertUtil.F2Y(newBalFromCard) + "元");
    }
}
