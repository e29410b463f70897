/*
 * Lets a page ask its host activity to write an OBU command.
 */
package com.ixtefen.lr.etc.module.obu1hands;

public interface DeviceWriteObuListener {
    void pageObuWrite(int index, String value, String fuKey);
}
