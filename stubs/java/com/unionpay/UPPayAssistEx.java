// Stand-in for the UnionPay payment SDK (com.unionpay.UPPayAssistEx), written from this app's calls.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Payment is not performed here: startPay opens UPPayStandInActivity, which at once returns the
 * plugin-style result to the caller's onActivityResult, extra "pay_result" = "cancel" (the user
 * cancelled, nothing paid). Only a test may choose another answer with setStandInResult.
 */
public class UPPayAssistEx {

    static final int REQUEST_CODE = 10;

    private static String standInResult = "cancel";

    /** For tests: the pay_result the next payments answer ("success", "fail" or "cancel"). */
    public static void setStandInResult(String payResult) {
        standInResult = payResult;
    }

    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, UPPayStandInActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        intent.putExtra("pay_result", standInResult);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
