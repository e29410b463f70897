/*
 * Declares the two sides of the card activation screen: a Presenter that the screen calls to read
 * a card, start activation, confirm it and send charge requests, and a View that the presenter
 * calls back with each success or failure message. The View also exposes a TransmissionService and
 * a progress-dialog switch.
 */
package com.ixtefen.lr.etc.business.card1qt;

import com.ixtefen.lr.etc.base.BasePresenter;
import com.ixtefen.lr.etc.base.BaseView;
import com.ixtefen.lr.etc.base.transmission.TransmissionService;

import java.util.HashMap;

/**
 * 开卡接口
 */

public interface ActivateCardContract {

    /**
     * Two startActivate overloads exist; the second also takes a balance as a long, the first only
     * the input string.
     */
    interface Presenter extends BasePresenter {

        /**
         * 读卡
         */
        void readCard();

        /**
         * 开始开卡
         */
        void startActivate(String input);

        /**
         * 开始开卡
         */
        void startActivate(long balance, String input);

        /**
         * 激活确认
         */
        void activateConfirm(String transSessionId, String cardNo, String encryptData);

        void chargeRequest(String orderNo);

        void chargeConfirm(String transSessionId);
    }

    /**
     * Most outcomes come back as separate succeed and failed methods, the failures carrying a
     * message string.
     */
    interface View extends BaseView {

        /**
         * Card data is handed over as string keys and values.
         */
        void readCardSucceed(HashMap<String, String> hashMap);

        void write0eFailed(String msg);

        void writeInstructionSucceed();

        void write15Failed(String msg);

        void write16Failed(String msg);

        void activateSucceedDebit();

        void activateSucceedStored();

        void activateFailed(String msg);

        void error(String msg);

        void errorToast(String msg);

        /**
         * One method both shows and hides the dialog, chosen by the flag.
         */
        void showProgressDialog(boolean show);

        /**
         * Lets the presenter side obtain the TransmissionService held by the view.
         */
        TransmissionService getService();

        void activateChargeRequestSucceed();

        void activateChargeRequestFailed(String msg);

        void activateChargeConfirmSucceed();

        void activateChargeConfirmFailed(String msg);

    }
}
