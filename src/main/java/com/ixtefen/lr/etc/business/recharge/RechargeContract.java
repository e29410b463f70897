/*
 * Pairs the recharge screen with its presenter: the presenter reaches the card through getService
 * and reports the outcome through one of the View's callbacks.
 */
package com.ixtefen.lr.etc.business.recharge;

import com.ixtefen.lr.etc.base.BasePresenter;
import com.ixtefen.lr.etc.base.BaseView;
import com.ixtefen.lr.etc.base.transmission.TransmissionService;

public interface RechargeContract {
    interface View extends BaseView {
        TransmissionService getService();

        void internetRequestError(String msg);
        void transmissionError(String msg);
        void rechargeSucceed(String cardNo, long amount);
    }

    interface Presenter extends BasePresenter {
        void startRecharge(long amount);
    }
}
