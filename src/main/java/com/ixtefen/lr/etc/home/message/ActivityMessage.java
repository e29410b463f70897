/*
 * Hosts the message screens: getExtras reads the "tab" extra, dyPagesAddIndex builds the first
 * page from it, and each page gets the activity's intent extras as its arguments. Detail pages
 * report back through operate, which creates one notice fragment and one article fragment on first
 * use, adds it through dyPagesAddChild and hands it the id to load. Any other id goes to
 * onBackPressed. Back moves from a later pager page to page 0, and finishes from page 0.
 */
package com.ixtefen.lr.etc.home.message;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyPagerClickListener;

/**
 * 消息
 */
public class ActivityMessage extends DyBaseActivityVp implements DyPagerClickListener {


    /**
     * Last id routed by operate, either 2001 or 3001.
     */
    private int currentIndex;
    private InfoNoticeFragment fmInfoNotice;
    private InfoArticleFragment fmInfoArt;
    /**
     * Value of the "tab" extra; null when it is absent, which falls to the final MsgFragment
     * branch.
     */
    private String dataTab;

    @Override
    protected void getExtras() {
        whereId = 2;
        dataTab = this.getIntent().getStringExtra("tab");
        super.setSystemStateBar(1);
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        // Detail pages register this activity as their listener, so their back button reaches
        // operate; the list page gets no listener and finishes the activity itself.
        if (TextUtils.equals("新闻详情", dataTab)) {
            InfoNewsFragment fm_news = new InfoNewsFragment();
            fm_news.setPageClickListener(this);
            fm_news.setArguments(getIntent().getExtras());
            return fm_news;
        } else if (TextUtils.equals("公告详情", dataTab)) {
            InfoArticleFragment fm_article = new InfoArticleFragment();
            fm_article.setPageClickListener(this);
            fm_article.setArguments(getIntent().getExtras());
            return fm_article;
        } else if (TextUtils.equals("消息详情", dataTab)) {
            InfoNoticeFragment fm_notice = new InfoNoticeFragment();
            fm_notice.setPageClickListener(this);
            fm_notice.setArguments(getIntent().getExtras());
            return fm_notice;
        } else if (TextUtils.equals("消息列表", dataTab)) {
            MsgFragment msgFragment = new MsgFragment();
            msgFragment.setArguments(getIntent().getExtras());
            return msgFragment;
        } else {
            MsgFragment msgFragment = new MsgFragment();
            msgFragment.setArguments(getIntent().getExtras());
            return msgFragment;
        }
    }


    @Override
    public void operate(int id, String s) {
        if (id == 2001) {
            currentIndex = id;
            // Created once and then reused, so each later id reloads the same fragment.
            if (fmInfoNotice == null) {
                fmInfoNotice = new InfoNoticeFragment();
                fmInfoNotice.setPageClickListener(this);
                fmInfoNotice.setArguments(getIntent().getExtras());
            }
            // Added before setDataId, which starts the request for the new id at once.
            super.dyPagesAddChild(fmInfoNotice, "infoNotice");
            fmInfoNotice.setDataId(s);
        } else if (id == 3001) {
            currentIndex = id;
            if (fmInfoArt == null) {
                fmInfoArt = new InfoArticleFragment();
                fmInfoArt.setPageClickListener(this);
                fmInfoArt.setArguments(getIntent().getExtras());
            }
            super.dyPagesAddChild(fmInfoArt, "infoArt");
            fmInfoArt.setDataId(s);
        } else {
            // The detail pages send id 0 with "finish" from their back button, and that call ends
            // up here.
            onBackPressed();
        }
    }


    @Override
    public void onBackPressed() {
        // bViewPager comes from the base class; back from any page after the first returns to page
        // 0 without animation instead of leaving.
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
