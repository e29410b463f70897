/*
 * Declares the two sides of the OBU activation flow. ControllerView is what a screen supplies: the
 * Bluetooth service, the context, a loading dialog, and callbacks for write, read, lookup and
 * error results. ControllerModel holds the calls that start those operations and onDestroy. Four
 * operation names appear on both sides: the model methods take parameters, and the view methods
 * receive hex data or a result map.
 */
package com.ixtefen.lr.etc.module.activate;

import android.content.Context;

import com.ixtefen.lr.etc.base.transmission.FastBleService;

import java.util.HashMap;

public interface ObuActivatePresenter {
    interface ControllerView {
        FastBleService getService();
        Context getContext();
        void loadingDialog(boolean show);
        /**
         * Write callbacks get the function name plus the data as a hex string; read callbacks get
         * a parameter map.
         */
        void obuLiveIssueWrite(String functionName, String hexData);
        void obuLiveConfirmWrite(String functionName, String hexData);
        void obuLiveIssueRead(HashMap<String, Object> params);
        void obuLiveCarRead(HashMap<String, Object> params);
        void requestError(String functionName, String errorCode);
        void requestLtkCardInfo(int type, String s, HashMap<String, Object> params);
        void requestGetInputCarInfo(int type, String carNumber);

    }

    interface ControllerModel {
        void obuLiveIssueWrite(HashMap<String, Object> params);
        void obuLiveConfirmWrite(HashMap<String, Object> params);
        void obuLiveIssueRead();
        void obuLiveCarRead(String vehiclePlate, String vehiclePlateColor);
        void onDestroy();
        void checkGetLtkCardInfo(HashMap<String, Object> params);
        void checkGetInputCardInfo(HashMap<String, Object> params);

    }
}
