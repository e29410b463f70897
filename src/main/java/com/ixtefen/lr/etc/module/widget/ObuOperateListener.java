package com.ixtefen.lr.etc.module.widget;

/**
 * Results of the bluetooth OBU / box operations. title names the request the result belongs to;
 * data is hex text.
 */
public interface ObuOperateListener {
    /**
     * Name and MAC address of the device in use.
     */
    void deviceNameMac(String model, String msg);

    /**
     * Device-level failure, apart from a failed write (onWriteFailure) or read (onReadFailure).
     */
    void deviceError(String model, String msg);

    void onWriteSuccess(String title, String value);

    void onWriteFailure(String model, String msg);

    /**
     * A reply frame arrived on the indicate channel.
     */
    void indicateSuccess(String desc, String des2, byte[] dessByteArr);

    /**
     * Indicate / notify channel opened or failed.
     */
    void indicateStatus(String msg, String errDesc);

    /**
     * A frame arrived on the notify channel.
     */
    void notifySuccess(String uuid, String msg, byte[] dataB);

    /**
     * title names the read request; desc holds its data as hex text.
     */
    void onReadSuccess(String title, String desc);

    void onReadFailure(String errorType, String errorDesc);
}
