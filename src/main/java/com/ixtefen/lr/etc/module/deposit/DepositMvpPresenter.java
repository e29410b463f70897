/*
 * Defines the two halves of the deposit contract. ControllerView is implemented by the activity
 * and gives the module its context, BLE service and channel type, then receives loading state,
 * errors, successes and card data. ControllerModel lists the card and network actions the activity
 * asks for.
 */
package com.ixtefen.lr.etc.module.deposit;

import android.content.Context;

import com.ixtefen.lr.etc.base.transmission.FastBleService;
import com.ixtefen.lr.etc.bean.recharge.UserAccountCardBean;

import java.util.HashMap;

/**
 * 充值圈存 MVP
 */
public interface DepositMvpPresenter {

    interface ControllerView {

        Context getContext();

        FastBleService getService();

        int getChannelType();

        void loadingDialog(boolean status);

        void requestError(String type, String errorMessage);

        void requestSuccess(String type, String succeedMessage);

        void initNetDataResponse(String type, HashMap<String, Object> json);

        void initNetDataResponseCard(int code, UserAccountCardBean acc);
    }


    interface ControllerModel {

        void readCard();

        void readCardCheck();

        /**
         * Takes the amount from the first page's mMoneyQc field.
         */
        void setCardDepositCheck(long moneyQc);

        void netDataPhysicalCardNo(int tag, String uid);

        void onDestroy();

    }
}
