package com.ixtefen.lr.etc.widgets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ixtefen.lr.etc.R;

import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR-code scan screen, started for a result with the extras "title" and "content" (hint text).
 * A decoded text is returned as RESULT_OK with the extra "SCAN_RESULT"; leaving the screen returns
 * RESULT_CANCELED with no data. Codes are decoded from an image the user picks.
 */
public class CustomScanerActivity extends Activity {
    private static final int REQUEST_PICK_IMAGE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_scaner_activity);
        ((TextView) findViewById(R.id.scaner_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.scaner_content)).setText(getIntent().getStringExtra("content"));
        findViewById(R.id.scaner_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.scaner_pick_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            // an unreadable image is reported below like one without a code
        }
        String text = bitmap == null ? null : decode(bitmap);
        if (text == null) {
            Toast.makeText(this, "未识别到" + getIntent().getStringExtra("title"), Toast.LENGTH_SHORT).show();
        } else {
            handleDecode(text);
        }
    }

    /**
     * Returns the decoded text to the caller and closes the screen.
     */
    protected void handleDecode(String text) {
        Intent result = new Intent();
        result.putExtra("SCAN_RESULT", text);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Decodes the first code of the accepted formats found in the bitmap, or returns null.
     */
    protected String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, getFormats());
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    /**
     * Formats this screen accepts: QR codes.
     */
    protected Collection<BarcodeFormat> getFormats() {
        return Collections.singletonList(BarcodeFormat.QR_CODE);
    }
}
