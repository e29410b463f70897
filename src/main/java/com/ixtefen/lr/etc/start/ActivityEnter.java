/*
 * Runs the entry screen as a pager of pages, starting on the forgot-password page or the login
 * page depending on the intent's "tab" extra. Pages ask to move through operate(): the register,
 * forgot and agreement pages are each built once, handed the activity extras and added as child
 * pages. currentIndex remembers the last routed page type so that back from the agreement page
 * returns to pager item 1, back from any later item returns to item 0, and back on item 0 needs
 * two presses within mWaitTime to exit. Permission and activity results are passed on to the
 * register and login pages.
 */
package com.ixtefen.lr.etc.start;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyPagerClickListener;

/**
 * 进入界面
 */
public class ActivityEnter extends DyBaseActivityVp implements DyPagerClickListener {

    private ForgetFragment fmForget;
    private RProtocolFragment fmProtocol;
    private RegisterFragment fmRegister;
    /**
     * Last page type routed by operate(); 302 changes what onBackPressed does, and it is reset to
     * 0 after that jump.
     */
    private int currentIndex;
    private String dataTab;

    private LoginFragment fragmentLogin;
    /**
     * Exit window in milliseconds; mTochTime holds the time of the last first press and starts at
     * 0, so the first back press always shows the toast.
     */
    private long mWaitTime = 2000L;
    private long mTochTime = 0;

    @Override
    protected void getExtras() {
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");
        super.setSystemStateBar(1);
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        // Only an exact "忘记密码" tab opens the forgot page first; any other value, including null,
        // opens login. In the forgot case fragmentLogin stays null, so results are not forwarded
        // to a login page.
        if (TextUtils.equals("忘记密码", dataTab)) {
            // This instance is not kept in fmForget, so a later 202 request from operate() builds
            // a separate forgot page.
            ForgetFragment fragment = new ForgetFragment();
            fragment.setPageClickListener(this);
            fragment.setArguments(getIntent().getExtras());
            return fragment;
        } else {
            fragmentLogin = new LoginFragment();
            fragmentLogin.setPageClickListener(this);
            fragmentLogin.setArguments(getIntent().getExtras());
            return fragmentLogin;
        }
    }

    @Override
    public void operate(int pageType, String value) {
        // Registration is matched on the value alone, whatever pageType is sent; the page is built
        // only on the first request and reused after.
        if (TextUtils.equals("用户注册", value)) {
            currentIndex = pageType;
            if (fmRegister == null) {
                fmRegister = new RegisterFragment();
                fmRegister.setPageClickListener(this);
                fmRegister.setArguments(getIntent().getExtras());
            }
            super.dyPagesAddChild(fmRegister, "register");
        } else if (pageType == 202 && TextUtils.equals("忘记密码", value)) {
            currentIndex = pageType;
            if (fmForget == null) {
                fmForget = new ForgetFragment();
                fmForget.setPageClickListener(this);
                fmForget.setArguments(getIntent().getExtras());
            }
            super.dyPagesAddChild(fmForget, "forgot");
        } else if (pageType == 302) {
            currentIndex = pageType;
            if (fmProtocol == null) {
                fmProtocol = new RProtocolFragment();
                fmProtocol.setPageClickListener(this);
                fmProtocol.setArguments(getIntent().getExtras());
            }
            super.dyPagesAddChild(fmProtocol, "agreement");
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (bViewPager != null) {
            int tmpPosition = bViewPager.getCurrentItem();
            // Leaving the agreement page when a register page exists jumps straight to pager item
            // 1 without animation.
            if (currentIndex == 302 && fmProtocol != null && fmRegister != null) {
                bViewPager.setCurrentItem(1, false);
                currentIndex = 0;
            } else if (tmpPosition > 0) {
                bViewPager.setCurrentItem(0, false);
            } else {//退出系统
                long mNowTime = System.currentTimeMillis();
                // Example: first press at 10000 ms stores 10000; a second press at 11500 gives
                // 1500 < 2000 and exits, one at 12500 shows the toast again.
                if (mNowTime - mTochTime >= mWaitTime) {
                    Toast.makeText(mContext, "再按一次退出系统！", Toast.LENGTH_SHORT).show();
                    mTochTime = mNowTime;
                } else {
                    // 广播
                    LocalBroadcastManager lbMana = LocalBroadcastManager.getInstance(mContext);
                    Intent intent = new Intent();
                    // Receivers registered with the local broadcast manager for "exitApp" get
                    // goWhere 1001 before this activity closes.
                    intent.setAction("exitApp");
                    intent.putExtra("goWhere", 1001);
                    lbMana.sendBroadcast(intent);
                    finish();
                }
            }
        } else {
            // With no pager the platform back handling runs and the activity is closed as well.
            super.onBackPressed();
            finish();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both the register and login pages see every result; each one filters by its own request
        // codes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (fmRegister != null) {
            fmRegister.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (fragmentLogin != null) {
            fragmentLogin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != fmRegister) {
            fmRegister.onActivityResult(requestCode, resultCode, data);
        }
        if (null != fragmentLogin) {
            fragmentLogin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
