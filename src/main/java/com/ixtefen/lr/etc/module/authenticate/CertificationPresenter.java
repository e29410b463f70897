/*
 * Defines the two sides of the wizard's contract. ControllerModel holds the requests the activity
 * sends: network submissions, card read and write over the device, and cleanup. ControllerView
 * holds the callbacks the activity implements for the service, loading state, errors and page
 * moves.
 */
package com.ixtefen.lr.etc.module.authenticate;

import com.ixtefen.lr.etc.base.transmission.FastBleService;

import java.util.HashMap;

public interface CertificationPresenter {

    interface ControllerModel {
        void initNetDataCheckInfo(HashMap<String, Object> params);

        void initNetData(String mode, HashMap<String, Object> params);

        void deviceReadCardInfo();//设备读卡信息

        void deviceWriteCardInfo();//写卡信息

        /**
         * Write path taken when the card page's button reads "确认开卡".
         */
        void deviceWriteCardInfoConfirm();

        void onDestroy();
    }

    interface ControllerView {

        int getChannelType();

        FastBleService getService();

        void loadingDialog(boolean isShow);

        void requestError(String mode, String strName);

        void requestSuccess(String mode, String strName);

        /**
         * mPagePosition is the pager index to prefill and show, from 1 to 3.
         */
        void responseUserCheck(int mPagePosition, String strName);

        void resultAgentGroupState(boolean groupAgentWhole);

        void resultAgentGroupOpen(String orderId, String activeOrderId);

        void responseSubmitUserInfo(int mPagePosition, String strName);

        void responseOpenCardData(String mode, HashMap<String, Object> params);

        void responseOpenCardData(String mode, String content);
    }

}
