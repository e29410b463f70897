/*
 * Groups two nested contracts for the card step. ControllerModel exposes card read, write,
 * write-confirm, check-info and teardown operations. ControllerView receives errors, loading
 * state, card data and check results, and exposes the bound FastBleService and the current channel
 * type.
 */
package com.ixtefen.lr.etc.module.run_through.card;

import com.ixtefen.lr.etc.base.transmission.FastBleService;

import java.util.HashMap;

public interface StepSecondCardPresenter {


    interface ControllerModel {
        void deviceReadCardInfo();

        void onDestroy();

        void deviceWriteCardInfo();

        void deviceWriteCardInfoConfirm();

        void initNetDataCheckInfo(HashMap<String, Object> map);
    }

    interface ControllerView {
        void requestError(String msg, String code);

        void loadingDialog(boolean show);

        void responseOpenCardData(String command, String data);

        /**
         * Overload of the string-pair version that carries a tip plus a key-value map instead of a
         * command and its raw data.
         */
        void responseOpenCardData(String tips, HashMap<String, Object> responseData);

        void responseUserBasicInfoGo(String data);

        void responseUserCheck(int data, String msg);

        FastBleService getService();              //获取当前绑定的服务

        int getChannelType();       //获取当前的连接类型

        void signBankCheckResult(String data);

    }
}
