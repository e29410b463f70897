/*
 * Picks one personal-center page from the "tab" intent extra and passes all intent extras to it as
 * arguments. Any tab that is missing or unmatched falls back to the login page. Every page click
 * acts as a back press: the pager returns to its first page, or the activity finishes. Permission
 * and activity results are forwarded to the settings page only when that tab built it.
 */
package com.ixtefen.lr.etc.home.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyPagerClickListener;
import com.ixtefen.lr.etc.main.FragmentPaySetting;
import com.ixtefen.lr.etc.start.LoginFragment;

/**
 * 个人中心
 */
public class ActivityMine extends DyBaseActivityVp implements DyPagerClickListener {

    /**
     * Holds the "tab" extra stored by getExtras; it is null when the extra is absent, which
     * matches no branch in dyPagesAddIndex.
     */
    private String dataTab;
    private int currentIndex;
    /**
     * Set only when the "设置" tab is chosen, and stays null for every other tab, which turns off
     * result forwarding below.
     */
    private SettingFragment fmSetting;

    @Override
    protected void getExtras() {
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");
        super.setSystemStateBar(1);
    }

    /**
     * Tabs are tested in order by exact string equality, and the first match returns its page.
     */
    @Override
    protected Fragment dyPagesAddIndex() {
        //推广记录
        if (TextUtils.equals("推广记录", dataTab)) {
            RecordPromoteFragment recordPromoteFragment = new RecordPromoteFragment();
            recordPromoteFragment.setPageClickListener(this);
            recordPromoteFragment.setArguments(getIntent().getExtras());
            return recordPromoteFragment;
        }

        //开卡记录
        if (TextUtils.equals("开卡记录", dataTab)) {
            RecordLiveCardFragment recordFragment = new RecordLiveCardFragment();
            recordFragment.setPageClickListener(this);
            recordFragment.setArguments(getIntent().getExtras());
            return recordFragment;
        }

        //obu激活记录
        if (TextUtils.equals("OBU激活记录", dataTab)) {
            RecordLiveObuFragment obuFragment = new RecordLiveObuFragment();
            obuFragment.setPageClickListener(this);
            obuFragment.setArguments(getIntent().getExtras());
            return obuFragment;
        }

        //圈存记录
        if (TextUtils.equals("圈存记录", dataTab)) {
            RecordDepositFragment recordDepositFragment = new RecordDepositFragment();
            recordDepositFragment.setPageClickListener(this);
            recordDepositFragment.setArguments(getIntent().getExtras());
            return recordDepositFragment;
        }

        //支付设置
        if (TextUtils.equals("支付设置", dataTab)) {
            FragmentPaySetting payFragment = new FragmentPaySetting();
            payFragment.setPageClickListener(this);
            payFragment.setArguments(getIntent().getExtras());
            return payFragment;
        }

        //交易记录
        if (TextUtils.equals("交易记录页面", dataTab)) {
            // This is the only page that gets no click listener, so it never calls operate here.
            TradeRecordFragment Fragment = new TradeRecordFragment();
            Fragment.setArguments(getIntent().getExtras());
            return Fragment;
        }

        //设置
        if (TextUtils.equals("设置", dataTab)) {
            fmSetting = new SettingFragment();
            fmSetting.setPageClickListener(this);
            fmSetting.setArguments(getIntent().getExtras());
            return fmSetting;
        }

        // Reached for any other tab value, including null, so the login page is the default.
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setPageClickListener(this);
        loginFragment.setArguments(getIntent().getExtras());
        return loginFragment;


    }


    /**
     * viewType and tag are ignored, so every click behaves like a back press.
     */
    @Override
    public void operate(int viewType, String tag) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When a pager exists, a page past index 0 jumps to index 0 with no animation, and only
        // the first page finishes the activity. Without a pager, default back handling runs and
        // then finish is called.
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
        // The base handling runs first, then the settings page gets the same result when it
        // exists.
        if (fmSetting != null) {
            fmSetting.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes are passed on unfiltered; the settings page must pick out its own request
        // codes.
        if (fmSetting != null) {
            fmSetting.onActivityResult(requestCode, resultCode, data);
        }

    }
}
