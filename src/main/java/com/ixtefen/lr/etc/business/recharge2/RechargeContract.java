package com.ixtefen.lr.etc.business.recharge2;

import com.ixtefen.lr.etc.base.BasePresenter;
import com.ixtefen.lr.etc.base.transmission.TransmissionView;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeOrder;
import com.ixtefen.lr.etc.business.bean2.bean.RechargePay;
import com.ixtefen.lr.etc.business.bean2.entity.CardInfo;

/**
 * Contract of the one-screen recharge flow (read card, order, pay, write card); the view sends
 * the card commands through TransmissionView. Amounts are in fen.
 */
public interface RechargeContract {
    interface View extends TransmissionView {
        void showProgressDialog(boolean show);

        void startReadCard();

        void readCardSuccess(CardInfo cardInfo);

        /**
         * Card errors stay apart from showInternetError so a card fault and a network fault can be
         * reported differently.
         */
        void showCardError(String errorMsg);

        void showInternetError(String errorMsg);

        void showToast(String msg);

        /**
         * Balance of the user's account, shown before an amount is ordered.
         */
        void getAccountBalanceSucceed(long balance);

        void toPay(RechargeOrder rechargeOrder);

        void toPayOrder(RechargePay rechargePay);

        /**
         * Unlike payVerifyFailed, this carries no message.
         */
        void payFailed();

        void payVerifyFailed(String msg);

        /**
         * The payment is verified; the amount can now be written to the card.
         */
        void toRecharge(long amount);

        /**
         * Takes the amount written to the card, in fen; showBalance carries the balance read
         * afterwards.
         */
        void toRechargeSucceed(long amount);

        void showBalance(long balance);
    }

    /**
     * Every long amount passed to the presenter or the view is in fen, so 50 yuan goes in as 5000.
     */
    interface Presenter extends BasePresenter {
        CardInfo getCardInfo();

        void readCard();

        void startRechargeCheck();

        void rechargeOrder(long amount);

        void rechargePay(String orderId, long amount);

        void payCheck(String orderId, long rechargeAmount);

        void startRecharge(long amount);

        void readBalanceAfterRecharge();
    }
}
