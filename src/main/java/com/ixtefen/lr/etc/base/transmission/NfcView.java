/*
 * Callback through which NfcHandler reports NFC status text to its owner.
 */
package com.ixtefen.lr.etc.base.transmission;

public interface NfcView {
    void nfcState(String tip);

    void appendResponse(String response);
}
