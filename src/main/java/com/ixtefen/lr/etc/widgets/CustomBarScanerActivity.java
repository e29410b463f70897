package com.ixtefen.lr.etc.widgets;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collection;

/**
 * Bar-code scan screen (e.g. delivery waybill numbers). Same extras and result as
 * CustomScanerActivity; only the accepted formats differ.
 */
public class CustomBarScanerActivity extends CustomScanerActivity {

    @Override
    protected Collection<BarcodeFormat> getFormats() {
        return Arrays.asList(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                BarcodeFormat.CODABAR, BarcodeFormat.ITF, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                BarcodeFormat.UPC_A, BarcodeFormat.UPC_E);
    }
}
