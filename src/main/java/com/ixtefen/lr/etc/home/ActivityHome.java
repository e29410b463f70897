/*
 * Hosts a pager screen whose first page is chosen from the "tab" string extra, falling back to the
 * info category page. When a child reports order 2011, it adds a shared info detail page. Every
 * created fragment gets this activity as its page click listener and the activity's full extras as
 * arguments. Back moves the pager to page 0 before finishing. Permission and activity results are
 * forwarded only to the category fragment, which exists only when no named tab matched.
 */
package com.ixtefen.lr.etc.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyPagerClickListener;

//Activity：咨询、首页
public class ActivityHome extends DyBaseActivityVp implements DyPagerClickListener {

    /**
     * Read in getExtras. It is null when the extra is absent, which selects the default category
     * page.
     */
    private String dataTab;
    private InfoCateFragment fmInfoCate;
    private InfoDetailFragment fmInfoDetail;
    private int currentIndex;

    @Override
    protected void getExtras() {
        whereId = 2;

        Intent intent = getIntent();
        dataTab = intent.getStringExtra("tab");
        super.setSystemStateBar(1);
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        // TextUtils.equals is null-safe, so a missing extra fails every comparison and falls
        // through to the default page below.
        if (TextUtils.equals("客服中心", dataTab)) {
            ServiceCenterFragment fm = new ServiceCenterFragment();
            fm.setPageClickListener(this);
            fm.setArguments(getIntent().getExtras());
            return fm;
        } else if (TextUtils.equals("在线客服", dataTab)) {
            IMServerFragment fm = new IMServerFragment();
            fm.setPageClickListener(this);
            fm.setArguments(getIntent().getExtras());
            return fm;
        } else if (TextUtils.equals("活动列表", dataTab)) {
            PartyListFragment fm = new PartyListFragment();
            fm.setPageClickListener(this);
            fm.setArguments(getIntent().getExtras());
            return fm;
        } else if (TextUtils.equals("新闻资讯", dataTab)) {
            NewsListFragment fm = new NewsListFragment();
            fm.setPageClickListener(this);
            fm.setArguments(getIntent().getExtras());
            return fm;
        } else if (TextUtils.equals("我要升级", dataTab)) {
            UpgradeFragment fm = new UpgradeFragment();
            fm.setPageClickListener(this);
            fm.setArguments(getIntent().getExtras());
            return fm;
        } else if (TextUtils.equals("购买会员", dataTab)) {
            UpgradePayFragment fm = new UpgradePayFragment();
            fm.setPageClickListener(this);
            fm.setArguments(getIntent().getExtras());
            return fm;
        }

        // Only this default path keeps its fragment in a field, and the result forwarding below
        // relies on that field.
        fmInfoCate = new InfoCateFragment();
        fmInfoCate.setPageClickListener(this);
        fmInfoCate.setArguments(getIntent().getExtras());
        return fmInfoCate;
    }

    @Override
    public void operate(int order, String object) {
        // Order 2011 opens the detail page for object. Every other order behaves like back,
        // including the 0 sent by the online service title bar.
        if (order == 2011) {
            currentIndex = order;

            // Created once and reused for later 2011 orders, so only the arguments from the first
            // creation apply.
            if (fmInfoDetail == null) {
                fmInfoDetail = new InfoDetailFragment();
                fmInfoDetail.setPageClickListener(this);
                fmInfoDetail.setArguments(getIntent().getExtras());
            }
            // Added to the pager under the tag infoDetail, then told to load the item named by
            // object.
            super.dyPagesAddChild(fmInfoDetail, "infoDetail");

            fmInfoDetail.initNetData(object);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // With a pager, any page past the first jumps straight to page 0 without animation, and
        // page 0 finishes the activity.
        if (bViewPager != null) {
            if (bViewPager.getCurrentItem() > 0) {
                bViewPager.setCurrentItem(0, false);
            } else {
                finish();
            }
        } else {
            // Without a pager, the default back handling runs and finish is called as well.
            super.onBackPressed();
            finish();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the category fragment receives forwarded results. It is null whenever a named tab
        // page was chosen.
        if (fmInfoCate != null) {
            fmInfoCate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (fmInfoCate != null) {
            fmInfoCate.onActivityResult(requestCode, resultCode, data);
        }

    }
}
