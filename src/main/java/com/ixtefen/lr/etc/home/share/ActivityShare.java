/*
 * Hosts the invite-record page in a ViewPager-based activity. getExtras reads the "tab" extra,
 * then dyPagesAddIndex and operate both create or reuse one shared ShareLogFragment, which gets
 * this activity as its page click listener. Back presses step the pager to page 0 before
 * finishing. Permission and activity results are passed on to that fragment once it exists.
 */
package com.ixtefen.lr.etc.home.share;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyPagerClickListener;

/**
 * 邀请好友，分享，邀请好友记录
 * 在Activity中，使用ViewPager设置子Fragment
 */
public class ActivityShare extends DyBaseActivityVp implements DyPagerClickListener {

    private int currentIndex;
    private String dataTab;
    private ShareLogFragment fmLogShare;

    @Override
    protected void getExtras() {
        whereId = 2;
        // Read before any page is built, because dyPagesAddIndex checks it when choosing what to
        // return.
        dataTab = getIntent().getStringExtra("tab");
        super.setSystemStateBar(1);
    }

    /**
     * ViewPager多界面构建
     */
    @Override
    protected Fragment dyPagesAddIndex() {
        // Both branches build or reuse the same fragment, so any tab value, including null, yields
        // the same page; only the first call creates it.
        if (TextUtils.equals("邀请记录", dataTab)) {
            if (fmLogShare == null) {
                fmLogShare = new ShareLogFragment();
                fmLogShare.setPageClickListener(this);
                // The fragment receives this activity's intent extras, so it also sees the "tab"
                // value.
                fmLogShare.setArguments(getIntent().getExtras());
            }
            return fmLogShare;
        } else {
            if (fmLogShare == null) {
                fmLogShare = new ShareLogFragment();
                fmLogShare.setPageClickListener(this);
                fmLogShare.setArguments(getIntent().getExtras());
            }
            return fmLogShare;
        }
    }

    @Override
    public void operate(int index, String code) {
        if (TextUtils.equals("邀请记录", code)) {
            currentIndex = index;
            if (fmLogShare == null) {
                fmLogShare = new ShareLogFragment();
                fmLogShare.setPageClickListener(this);
                fmLogShare.setArguments(getIntent().getExtras());
            }
            // Adds the same reused instance under the tag "shareLog", so repeated calls never
            // create a second fragment.
            super.dyPagesAddChild(fmLogShare, "shareLog");
        } else {
            // Any other code, such as the "finish" the fragment sends from its back button, is
            // handled as a back press.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // With a pager, a press on a later page returns to page 0 without animation, and a press
        // on page 0 finishes. Without a pager, default back handling runs and then finish is
        // called.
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

    /**
     * 在Fragment中处理权限和活动返回回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Skipped until dyPagesAddIndex or operate has created the fragment.
        if (fmLogShare != null) {
            fmLogShare.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fmLogShare != null) {
            fmLogShare.onActivityResult(requestCode, resultCode, data);
        }
    }
}
