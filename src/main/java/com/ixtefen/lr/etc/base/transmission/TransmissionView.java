/*
 * View contract adding APDU execution, Bluetooth and NFC link checks, matching type and physical
 * card number to BaseView.
 */
package com.ixtefen.lr.etc.base.transmission;

import com.ixtefen.lr.etc.base.BaseView;

public interface TransmissionView  extends BaseView {

    public String apdu(String apdu);

    //是否连接ble
    public boolean isBluetoothConnected();
    //是否连接nfc
    public boolean isNFCConnected();
    //获取匹配类型
    public int getTransmissionType();
    //获取连接的物理卡号
    public String getPhysicalNo();


}
