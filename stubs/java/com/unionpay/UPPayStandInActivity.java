// Stand-in for the UnionPay payment SDK (com.unionpay), written from this app's calls.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Screen started by UPPayAssistEx.startPay: it shows nothing and finishes at once with the answer
 * it was given in "pay_result".
 */
public class UPPayStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String payResult = getIntent().getStringExtra("pay_result");
        Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        setResult("success".equals(payResult) ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
