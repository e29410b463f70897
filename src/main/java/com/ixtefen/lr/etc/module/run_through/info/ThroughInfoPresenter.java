/*
 * Contract between an information page and its model: ControllerModel holds the requests the page
 * starts, and ControllerView holds the callbacks the model uses to report results, errors and
 * loading-dialog state.
 */
package com.ixtefen.lr.etc.module.run_through.info;

import java.util.HashMap;

public interface ThroughInfoPresenter {
    interface ControllerModel {

        void initNetDataCheckInfo(HashMap<String, Object> params);

        void initNetData(String key, HashMap<String, Object> params);

        void onDestroy();
    }

    interface ControllerView {
        int getChannelType();

        void resultAgentGroupState(boolean state);

        void resultAgentGroupOpen(String orderId, String activeOrderId);

        void responseUserCheck(int code, String msg);

        void responseSubmitUserInfo(int code, String msg);

        void requestSuccess(String methodCode, String s);

        void requestError(String key, String msg);

        void loadingDialog(boolean b);
    }
}
