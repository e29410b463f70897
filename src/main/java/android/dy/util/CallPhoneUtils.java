/*
 * Places or prepares a phone call to a number, depending on whether CALL_PHONE is already held.
 */
package android.dy.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

/**
 * 拨打电话
 */
public class CallPhoneUtils {

    /**
     * 有拨号权限时直接拨出,否则打开拨号盘并填好号码
     */
    public void callTell(Activity activity, String phone) {
        // No permission is requested here. Without the grant, the dialer opens with the number and
        // the user confirms the call.
        boolean canCall = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
