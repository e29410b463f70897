/*
 * Shows the recharge and circle-deposit flow as pages in a pager, choosing the first page from the
 * "tab" extra: the account-number page when the extra equals the fixed text in dyPagesAddIndex,
 * otherwise the main page. When a page calls operate with key 2001, the card-account page is
 * created if needed, added as a child page and handed the card bean from whichever first page
 * exists. Back returns to page 0 before finishing, and permission and activity results go only to
 * the main page.
 */
package com.ixtefen.lr.etc.module.deposit;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyPagerClickListener;

/**
 * 功    能:充值缴费 圈存交易
 */
public class CircleAccountActivity extends DyBaseActivityVp implements DyPagerClickListener {

    /**
     * Read in getExtras; the same text test on it is repeated in operate, so both methods pick the
     * same first page.
     */
    private String dataTab;
    private CircleAccountFragment mPageMain;

    private CircleAccountCardFragment mPageCard;
    private CircleAccountByNoFragment mPageAccountNo;

    @SuppressWarnings("All")
    private int currentIndex;

    @Override
    protected void getExtras() {
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");
        super.setSystemStateBar(1);
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        // Only one of mPageAccountNo and mPageMain is ever created, so the other one stays null.
        if (TextUtils.equals("账户号查询总账信息", dataTab)) {
            mPageAccountNo = new CircleAccountByNoFragment();
            mPageAccountNo.setPageClickListener(this);
            mPageAccountNo.setArguments(getIntent().getExtras());
            return mPageAccountNo;
        } else {
            mPageMain = new CircleAccountFragment();
            mPageMain.setPageClickListener(this);
            mPageMain.setArguments(getIntent().getExtras());
            return mPageMain;
        }
    }

    @SuppressWarnings("All")
    @Override
    public void operate(int key, String value) {
        // Any other key, such as the 0 that a page's back button sends, is treated as a back
        // press.
        if (key == 2001) {
            currentIndex = key;
            // Built once and reused on later 2001 calls, so its listener and arguments are set
            // only at creation.
            if (mPageCard == null) {
                mPageCard = new CircleAccountCardFragment();
                mPageCard.setPageClickListener(this);
                mPageCard.setArguments(getIntent().getExtras());
            }
            super.dyPagesAddChild(mPageCard, "cardAccount");
            // Repeats the tab test so the bean is read from the page that actually exists; the
            // other page field is null.
            if (TextUtils.equals("账户号查询总账信息", dataTab)) {
                mPageCard.setAccountCard(mPageAccountNo.getAccountCard());
            } else {
                mPageCard.setAccountCard(mPageMain.getAccountCard());
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // With pages present, back from any later page jumps straight to page 0 without animation,
        // and only back on page 0 closes the activity.
        if (bViewPager != null) {
            if (bViewPager.getCurrentItem() > 0) {
                bViewPager.setCurrentItem(0, false);
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
            this.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results reach only the main page; when the tab chose the account-number page, mPageMain
        // is null and nothing is forwarded.
        if (mPageMain != null){
            mPageMain.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPageMain != null){
            mPageMain.onActivityResult(requestCode, resultCode, data);
        }
    }
}
