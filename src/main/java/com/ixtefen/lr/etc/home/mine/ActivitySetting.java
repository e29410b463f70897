/*
 * Picks one settings page from the "tab" intent extra: phone, login password, or pay-password
 * change, set or reset. Any other tab falls back to the about page, and all intent extras are
 * passed on as arguments. A page click stores its viewType and then acts as a back press,
 * returning the pager to its first page or finishing. Permission and activity results reach the
 * pay-password change page only when that tab built it.
 */
package com.ixtefen.lr.etc.home.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyPagerClickListener;
import com.ixtefen.lr.etc.home.mine.setting.AboutUsFragment;
import com.ixtefen.lr.etc.home.mine.setting.PaymentCodeFixFragment;
import com.ixtefen.lr.etc.home.mine.setting.PaymentCodeResetFragment;
import com.ixtefen.lr.etc.home.mine.setting.PaymentCodeSetFragment;
import com.ixtefen.lr.etc.home.mine.setting.SetMmFragment;
import com.ixtefen.lr.etc.home.mine.setting.SetPhoneFragment;

/**
 * 设置页面
 */
public class ActivitySetting extends DyBaseActivityVp implements DyPagerClickListener {
    private String dataTab;
    /**
     * Overwritten with each click's viewType in operate; nothing in this class reads it back.
     */
    private int currentIndex;
    /**
     * Set only for the "支付密码修改" tab, so forwarding below is skipped for every other tab.
     */
    private PaymentCodeFixFragment fmPayCodeFix;

    @Override
    protected void getExtras() {
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");
        super.setSystemStateBar(1);
    }

    /**
     * Tabs are matched in order by exact string equality; a null or unmatched tab falls through to
     * the about page at the end.
     */
    @Override
    protected Fragment dyPagesAddIndex() {

        //手机号
        if (TextUtils.equals("手机号", dataTab)) {
            SetPhoneFragment setPhoneFragment = new SetPhoneFragment();
            setPhoneFragment.setPageClickListener(this);
            setPhoneFragment.setArguments(getIntent().getExtras());
            return setPhoneFragment;
        }

        //登录密码
        if (TextUtils.equals("修改密码", dataTab)) {
            SetMmFragment setMmFragment = new SetMmFragment();
            setMmFragment.setPageClickListener(this);
            setMmFragment.setArguments(getIntent().getExtras());
            return setMmFragment;
        }
        //支付密码修改
        if (TextUtils.equals("支付密码修改", dataTab)) {
            fmPayCodeFix = new PaymentCodeFixFragment();
            fmPayCodeFix.setPageClickListener(this);
            fmPayCodeFix.setArguments(getIntent().getExtras());
            return fmPayCodeFix;
        }
        //支付密码设置
        if (TextUtils.equals("支付密码设置", dataTab)) {
            PaymentCodeSetFragment setFragment = new PaymentCodeSetFragment();
            setFragment.setPageClickListener(this);
            setFragment.setArguments(getIntent().getExtras());
            return setFragment;
        }
        //支付密码重置
        if (TextUtils.equals("支付密码重置", dataTab)) {
            PaymentCodeResetFragment resetFragment = new PaymentCodeResetFragment();
            resetFragment.setPageClickListener(this);
            resetFragment.setArguments(getIntent().getExtras());
            return resetFragment;
        }


        //关于我们
        AboutUsFragment aboutUsFragment = new AboutUsFragment();
        aboutUsFragment.setPageClickListener(this);
        aboutUsFragment.setArguments(getIntent().getExtras());
        return aboutUsFragment;

    }


    @Override
    public void operate(int viewType, String tag) {
        // The viewType is stored first, then every click is handled as a back press.
        currentIndex = viewType;
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // When a pager exists, a page past index 0 jumps to index 0 with no animation, and the
        // first page finishes the activity. Without a pager, default back handling runs and then
        // finish is called.
        if (bViewPager != null) {
            if (bViewPager.getCurrentItem() > 0) {
                bViewPager.setCurrentItem(0, false);
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The base handling has already run, so the fragment sees the result second.
        if (fmPayCodeFix != null) {
            fmPayCodeFix.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result codes are forwarded unfiltered, so the fragment must pick out its own requests.
        if (fmPayCodeFix != null) {

            fmPayCodeFix.onActivityResult(requestCode, resultCode, data);
        }

    }
}
