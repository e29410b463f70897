/*
 * Declares the callbacks of the OBU replacement screen: IConnView for connection state and device
 * display, and IBussiness for the results that ChangeObuModel delivers.
 */
package com.ixtefen.lr.etc.module.change.obu;

import com.ixtefen.lr.etc.module.activate.ObuActivatePresenter;

import java.util.HashMap;

public interface ChangeObuPresenter {
    interface IConnView {
        void setConnectStatus(String status, String contentText);

        void clearSence();

        void setObuInfo(HashMap<String, Object> deviceMap);
    }

    /**
     * In the methods that take a map and a message, ChangeObuModel passes a null map on failure
     * and a null message on success.
     */
    interface IBussiness extends ObuActivatePresenter.ControllerView {
        void requestSerialNumber(String serialNumber);

        void requestCarInfoResult(HashMap<String, Object> t, String msg);

        void requestDeviceResult(HashMap<String, Object> param);

        void requestReplaceResult(HashMap<String, Object> obuMap, String errorMsg);
    }
}
