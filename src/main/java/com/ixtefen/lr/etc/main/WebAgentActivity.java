/*
 * Hosts a single web page fragment chosen from the launching intent's extras. getExtras reads the
 * title, loadUrl and sysWeb values and picks the status bar mode. dyPagesAddIndex then reads the
 * fields getExtras set, so it depends on getExtras running first. A sysWeb value of "sysWeb"
 * yields a WebViewFragment built from all intent extras, a loadUrl of "isBind" builds a purchase
 * URL from further extras, and anything else yields a WebAgentFragment for the given title and
 * URL.
 */
package com.ixtefen.lr.etc.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.DyBaseActivityVp;

public class WebAgentActivity extends DyBaseActivityVp {

    private WebAgentFragment fragmentAg;

    @Override
    protected Fragment dyPagesAddIndex() {
        if (TextUtils.equals(dataSysWeb, "sysWeb")) {
            WebViewFragment pgFragment = new WebViewFragment();
            pgFragment.setArguments(getIntent().getExtras());
            // The WebViewFragment reports back through operate, where "finish" closes this
            // activity.
            pgFragment.setPageClickListener(this);
            return pgFragment;
        } else if (TextUtils.equals(dataKey, "isBind")) {
            String userId = getIntent().getStringExtra("userId");
            String id = getIntent().getStringExtra("id");
            String number = getIntent().getStringExtra("number");
            String red = getIntent().getStringExtra("red");
            StringBuilder sb = new StringBuilder();
            // For example, id 7, number 100 and red "h3" give "&bid=7&invest_money=100&hbid=h3",
            // which is then appended after the uid value.
            sb.append("&bid=").append(id).append("&invest_money=").append(number);
            // The red value is appended only when it is non-empty.
            if (!TextUtils.isEmpty(red))
                sb.append("&hbid=").append(red);
            return initFragment("buy", "https://portal.example/?uid=" + userId + sb);
        } else return initFragment(dataTitle, dataKey);
    }

    private String dataKey;
    private String dataTitle;
    private String dataSysWeb;

    @Override
    protected void getExtras() {
        whereId = 2;
        dataTitle = getIntent().getStringExtra("title");
        dataKey = getIntent().getStringExtra("loadUrl");
        try {
            dataSysWeb = getIntent().getStringExtra("sysWeb");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Status bar mode 1 is used for the sysWeb page and 0 for every other page.
        if (TextUtils.equals(dataSysWeb, "sysWeb"))
            super.setSystemStateBar(1);
        else
            super.setSystemStateBar(0);
    }

    /**
     * Stores the fragment in fragmentAg so onDestroy can reach it; the WebViewFragment path never
     * sets that field.
     */
    private Fragment initFragment(String title, String loadUrl) {
        fragmentAg = new WebAgentFragment();
        Bundle mArguments = new Bundle();
        mArguments.putString("title", title);
        mArguments.putString("loadUrl", loadUrl);
        fragmentAg.setArguments(mArguments);
        return fragmentAg;
    }

    @Override
    protected void onDestroy() {
        // fragmentAg stays null when the sysWeb path was taken, so the check skips the call.
        if (fragmentAg != null)
            fragmentAg.onDestroy();
        super.onDestroy();
    }

    /**
     * Any message other than "finish" is ignored, and the what code is not used.
     */
    @Override
    public void operate(int what, String msg) {
        // the pages' back button asks the container to close
        if (TextUtils.equals("finish", msg)) {
            finish();
        }
    }
}
