/*
 * Defines what the success screen and its presenter offer each other. The view exposes a
 * transmission service, a progress toggle and two result callbacks. The presenter offers a single
 * card-read call.
 */
package com.ixtefen.lr.etc.business.recharge;

import com.ixtefen.lr.etc.base.BasePresenter;
import com.ixtefen.lr.etc.base.BaseView;
import com.ixtefen.lr.etc.base.transmission.TransmissionService;

import java.util.HashMap;

public interface RechargeSuccessContract {
    interface View extends BaseView {
        void showProgressDialog(boolean show);
        /**
         * May return null; readCard then reports an error instead of sending commands.
         */
        TransmissionService getService();
        void readCardSucceed(HashMap<String, String> map);
        void transmissionError(String msg);
    }

    interface Presenter extends BasePresenter {
        void readCard();
    }
}
