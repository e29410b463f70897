// Stand-in for the UnionPay (Cloud QuickPass) authorization SDK (com.out), written from this app's calls.
package com.out;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Screen started by UPAuthStart.nonSecertSigning: it shows nothing and finishes at once with the
 * result it was given.
 */
public class UPAuthStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle result = getIntent().getBundleExtra(UPAuthStart.EXTRA_RESULT);
        Intent data = new Intent();
        data.putExtra(UPAuthStart.EXTRA_RESULT, result);
        setResult("00".equals(result.getString("status_code")) ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
