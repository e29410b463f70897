/*
 * Pairs the order screen with its presenter. The activity calls readCard and then, after the user
 * confirms, placeOrder. The presenter answers through readSuccess, toPayOrder, toRecharge,
 * placeOrderFailed or an error callback.
 */
package com.ixtefen.lr.etc.business.recharge;

import com.ixtefen.lr.etc.base.BasePresenter;
import com.ixtefen.lr.etc.base.BaseView;
import com.ixtefen.lr.etc.base.transmission.TransmissionService;

import java.util.HashMap;

public interface RechargeOrderContract {
    interface View extends BaseView {
        TransmissionService getService();

        void internetRequestError(String msg);
        void transmissionError(String msg);
        /**
         * The activity reads the "cardNo" and "balance" keys of this map, and passes amount back
         * to placeOrder once the user confirms.
         */
        void readSuccess(long amount, HashMap<String, String> cardInfoHashMap);
        void toPayOrder(String localOrderId, long amount);
        void toRecharge(String localOrderId, long amount);
        void placeOrderFailed(String msg);
    }

    interface Presenter extends BasePresenter {
        void readCard(long expectedAmount);
        void placeOrder(long amount);
    }
}
