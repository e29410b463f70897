/*
 * Declares the pair of interfaces linking the card-read screen and its presenter: the presenter
 * runs readCard and rechargeDetection, and reports back through View with card data, failures,
 * progress changes and one of three next-step calls.
 */
package com.ixtefen.lr.etc.business.recharge;

import com.ixtefen.lr.etc.base.BasePresenter;
import com.ixtefen.lr.etc.base.BaseView;
import com.ixtefen.lr.etc.base.transmission.TransmissionService;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeCardCheck;

import java.util.HashMap;

public interface ReadCardContract {

    interface View extends BaseView {
        TransmissionService getService();
        void readCardSuccess(HashMap<String, String> map, RechargeCardCheck check);
        void readCardFailed();
        void showProgressDialog(boolean show);
        void internetRequestError(String code);
        void payOrder(String localOrderId, long amount);
        void rechargeOrder(String localOrderId, long amount);
        void placeOrder();
    }

    interface Presenter extends BasePresenter {
        void readCard();
        void rechargeDetection();
    }
}
