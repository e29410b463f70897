/*
 * Hosts the team screens in a pager activity built on DyBaseActivityVp. getExtras reads the "tab"
 * extra, and dyPagesAddIndex uses it to pick the first page, handing that page the launching
 * intent's extras. Pages given this activity as click listener call operate with a code: 1211 or
 * 1210 add a lazily created user-list or user-info page and pass it an id, and any other code acts
 * as back. Back returns to page 0 before finishing. Permission and activity results are forwarded
 * to the user-info page once it exists.
 */
package com.ixtefen.lr.etc.home.mine.team;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyPagerClickListener;

public class ActivityTeam extends DyBaseActivityVp implements DyPagerClickListener {

    /**
     * Page selector taken from the "tab" extra; null when the extra is absent.
     */
    private String dataTab;

    @Override
    protected void getExtras() {
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");
        super.setSystemStateBar(1);
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        // TextUtils.equals tolerates null, so a missing tab fails every comparison and falls to
        // the common page. Example: tab "用户管理详情" yields TeamUserListFragment.
        if (TextUtils.equals("Vip白金团队", dataTab)) {
            MyTeamVipFragment fmTeamIndex = new MyTeamVipFragment();
            fmTeamIndex.setPageClickListener(this);
            fmTeamIndex.setArguments(getIntent().getExtras());
            return fmTeamIndex;
        } else if (TextUtils.equals("用户管理详情", dataTab)) {
            TeamUserListFragment fmUserListFragment = new TeamUserListFragment();
            fmUserListFragment.setPageClickListener(this);
            fmUserListFragment.setArguments(getIntent().getExtras());
            return fmUserListFragment;
        } else if (TextUtils.equals("分润管理详情", dataTab)) {
            // The earnings page gets no click listener, so it never calls operate here.
            TeamEarnTabFragment fmUserListFragment = new TeamEarnTabFragment();
            fmUserListFragment.setArguments(getIntent().getExtras());
            return fmUserListFragment;
        } else {
            MyTeamCommonFragment fmTeamIndex = new MyTeamCommonFragment();
            fmTeamIndex.setPageClickListener(this);
            fmTeamIndex.setArguments(getIntent().getExtras());
            return fmTeamIndex;
        }
    }

    /**
     * Created on the first matching operate call and reused after that, so repeated navigation
     * adds the same instance again.
     */
    private TeamUserListFragment fmUserList;
    private TeamUserInfoFragment fmUserInfo;

    /**
     * Last code accepted by operate, 1211 or 1210; it is only written.
     */
    private int currentIndex;

    @Override
    public void operate(int currentIndex, String data) {
        // Example: operate(1211, "42") creates the list page if needed, adds it under tag
        // "userList", then sets "42" as its recommend id; operate(0, "finish") from a title-bar
        // back button goes to onBackPressed.
        if (currentIndex == 1211) {
            this.currentIndex = currentIndex;
            if (fmUserList == null) {
                fmUserList = new TeamUserListFragment();
                fmUserList.setPageClickListener(this);
                fmUserList.setArguments(getIntent().getExtras());
            }
            // The id is passed after the add, to the same instance whether it was new or reused.
            super.dyPagesAddChild(fmUserList, "userList");
            fmUserList.setRecommendId(data);
        } else if (currentIndex == 1210) {
            this.currentIndex = currentIndex;
            if (fmUserInfo == null) {
                fmUserInfo = new TeamUserInfoFragment();
                fmUserInfo.setPageClickListener(this);
                fmUserInfo.setArguments(getIntent().getExtras());
            }
            super.dyPagesAddChild(fmUserInfo, "userInfo");
            fmUserInfo.setDataChildId(data);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // With a pager, any page past 0 jumps to page 0 without animation, and only page 0
        // finishes; without one, default back handling runs and finish follows.
        if (bViewPager != null) {
            if (bViewPager.getCurrentItem() > 0) {
                bViewPager.setCurrentItem(0, false);
            } else finish();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the user-info page gets the results, and only after operate(1210, ...) has created
        // it.
        if (fmUserInfo != null) {
            fmUserInfo.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fmUserInfo != null) {
            fmUserInfo.onActivityResult(requestCode, resultCode, data);
        }
    }

}
