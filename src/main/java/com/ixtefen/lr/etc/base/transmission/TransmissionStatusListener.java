/*
 * Callback contract the reader uses to report connection states and operation errors.
 */
package com.ixtefen.lr.etc.base.transmission;

public interface TransmissionStatusListener {

    /**
     * 蓝牙连接状态
     */

    void bleConnectionState(int state, String desc);

    void operationError(String appName);
}
