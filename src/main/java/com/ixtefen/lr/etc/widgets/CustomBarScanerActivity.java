package com.ixtefen.lr.etc.widgets;

import com.google.zxing.client.android.Intents;

/**
 * Bar-code scan screen (e.g. delivery waybill numbers). Same extras and result as
 * CustomScanerActivity; it reads one-dimensional bar codes.
 */
public class CustomBarScanerActivity extends CustomScanerActivity {

    @Override
    protected String scanMode() {
        // Only one-dimensional formats are decoded, so QR codes are not read here.
        return Intents.Scan.ONE_D_MODE;
    }
}
