/*
 * Camera scan screen built on CaptureManager. onCreate sets the title, writes the scan mode into
 * the launching intent, and passes that intent to CaptureManager before decoding starts. Every
 * lifecycle, state-saving, permission and key callback is forwarded to the same CaptureManager,
 * which onCreate creates before any of them can run. Subclasses change only scanMode.
 */
package com.ixtefen.lr.etc.widgets;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;
import com.ixtefen.lr.etc.R;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * QR-code scan screen on the camera (zxing-android-embedded), started for a result with the extras
 * "title" and "content" (hint text). A decoded text comes back as RESULT_OK with the extra
 * "SCAN_RESULT"; leaving the screen returns RESULT_CANCELED.
 */
public class CustomScanerActivity extends Activity {
    private CaptureManager capture;
    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_scaner_activity);
        ((TextView) findViewById(R.id.scaner_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.scaner_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        // Written before initializeFromIntent reads the intent, so it replaces any mode the caller
        // set. scanMode, which a subclass may override, decides which formats are decoded.
        getIntent().putExtra(Intents.Scan.MODE, scanMode());
        capture = new CaptureManager(this, barcodeView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        // The hint from the "content" extra is shown over the camera view.
        barcodeView.setStatusText(getIntent().getStringExtra("content"));
        // Starts decoding. The camera preview itself is resumed through capture.onResume.
        capture.decode();
    }

    /**
     * The codes this screen reads: QR codes.
     */
    protected String scanMode() {
        return Intents.Scan.QR_CODE_MODE;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so the camera runs only while the screen is in the foreground.
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission answers, such as for the camera, go straight to CaptureManager; super is not
        // called.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view sees each key first. Keys it does not consume fall through to the
        // default handling, so Back still closes the screen.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
