// Stand-in for the UnionPay (Cloud QuickPass) authorization SDK (com.out.UPAuthStart), written from this app's calls.
package com.out;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Signing is not performed here: nonSecertSigning opens UPAuthStandInActivity, which at once
 * returns "not signed, cancelled by the user" (status_code "01") to the caller's onActivityResult,
 * where UPAuthActivityResult reads it. Only a test may choose another answer with
 * setStandInResult.
 */
public class UPAuthStart {

    static final int REQUEST_CODE = 11;
    static final String EXTRA_RESULT = "upauth_result";

    private static Map<String, String> standInResult = cancelled();

    private static Map<String, String> cancelled() {
        Map<String, String> m = new HashMap<>();
        m.put("status_code", "01");
        return m;
    }

    /**
     * For tests: the fields the next signings answer (status_code "00" success, "01" cancelled,
     * "02" failed; authcode, errorcode, errormsg).
     */
    public static void setStandInResult(Map<String, String> result) {
        standInResult = new HashMap<>(result);
    }

    public static void nonSecertSigning(Activity activity, String appId, String scope, String planId) {
        Bundle result = new Bundle();
        for (Map.Entry<String, String> e : standInResult.entrySet()) {
            result.putString(e.getKey(), e.getValue());
        }
        Intent intent = new Intent(activity, UPAuthStandInActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("scope", scope);
        intent.putExtra("planId", planId);
        intent.putExtra(EXTRA_RESULT, result);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The signing result carried by an activity result, or null when the intent is not one
     * (null, or from another screen).
     */
    public static HashMap<String, String> UPAuthActivityResult(Intent data) {
        Bundle result = data == null ? null : data.getBundleExtra(EXTRA_RESULT);
        if (result == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        for (String key : result.keySet()) {
            map.put(key, result.getString(key));
        }
        return map;
    }
}
