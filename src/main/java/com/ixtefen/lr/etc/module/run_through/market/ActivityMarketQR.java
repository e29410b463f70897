/*
 * Shows a single SellQRFragment page and answers its two data requests: a fixed title and the
 * stored phone number. It finishes when the fragment sends "titleBarTitle" through operate.
 */
package com.ixtefen.lr.etc.module.run_through.market;

import android.dy.util.SharePreferenceUtil;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyPagerDataProvider;

public class ActivityMarketQR extends DyBaseActivityVp implements DyPagerDataProvider {

    private SellQRFragment fragment;

    @Override
    protected void getExtras() {
        this.whereId = 2;
        super.setSystemStateBar(1);
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        // Built once and kept, so repeated calls return the same fragment with its listener and
        // provider already set.
        if (fragment == null) {
            fragment = new SellQRFragment();
            fragment.setPageClickListener(this);
            fragment.setPagerDataProvider(this);
        }

        return fragment;
    }

    @Override
    public void operate(int type, String ss) {
        // Only ss is checked and type is ignored. Any operate call carrying "titleBarTitle" closes
        // the activity.
        if (TextUtils.equals(ss, "titleBarTitle")) {
            finish();
        }
    }

    @Override
    public Object getDataFromActivity(int type, String key, Object obj) {
        if (TextUtils.equals(key, "titleBarTitle")) {
            return "我的二维码";
        } else if (TextUtils.equals(key, "QRPhone")) {
            // Returns the phone number stored under "uPhone". Keys other than the two handled here
            // get null.
            return SharePreferenceUtil.getInstance().getString("uPhone");
        }
        return null;
    }
}
