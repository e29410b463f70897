/*
 * Lets the user pick one of two user types and then opens the next screen. Type 2, the team option
 * and the default, opens ActivityThroughInfo; type 1, the person option, opens
 * ActivityBusinessSell. Both are started with request code 1. The Next button needs a login token,
 * which is read from preferences on each onResume. The screen closes itself when the started
 * screen returns result 1. Selecting a type recolours both options and moves a tick drawable onto
 * the chosen one.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.content.Intent;
import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBaseActivity;
import com.ixtefen.lr.etc.module.run_through.info.ActivityThroughInfo;
import com.ixtefen.lr.etc.module.run_through.market.ActivityBusinessSell;

/**
 * 银行卡签约: 用户类型选择
 */
public class ActivitySignEnter extends DyBaseActivity {

    /**
     * Bound, with their click handling, by ActivitySignEnter_ViewBinding.
     */
    DyTitleWhite mTitleBar;
    TextView mTvUserPerson;
    TextView mTvUserGroup;
    Button mBtnNextInfo;

    /**
     * Re-read on every onResume, so a login finished on another screen is picked up when the user
     * returns here.
     */
    private String dataUid;
    /**
     * 1 is person and 2 is team; the default matches the setTextSelect(2) call in onCreate.
     */
    private int mUserType = 2;

    /**
     * Each drawable is loaded and sized on first use only, then reused on every later switch.
     */
    private Drawable mDrawSelect, mDrawPersonNo, mDrawGroupOk, mDrawPersonOk, mDrawGroupNo;

    private String dataIdType;

    @Override
    protected boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        whereId = 3;
        super.setSystemStateBar(1);
        setContentView(R.layout.bank_sign_enter);
        ButterKnife.bind(this);
        mTitleBar.showStatusBarHeight(true);
        mTitleBar.setTxtTitleName("用户选择");
        mTitleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.title_bar_back:
                        finish();
                        break;
                }
            }
        });
        // Starts with the team option highlighted.
        setTextSelect(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_user_person:
                setTextSelect(1);
                break;
            case R.id.tv_user_group:
                setTextSelect(2);
                break;
            case R.id.btn_next_info:
                // An empty or missing token stops here with a re-login toast and opens nothing.
                if (TextUtils.isEmpty(dataUid)) {
                    showToastSweet("登录信息验证失败，请重新登录");
                    return;
                }
                // Only type 2 opens ActivityThroughInfo; any other value opens
                // ActivityBusinessSell with an empty bundle.
                if (mUserType == 2) {
                    OpenStartUtil.forResult(ActivitySignEnter.this, ActivityThroughInfo.class, 1);
                } else {
                    OpenStartUtil.forResult(this, ActivityBusinessSell.class, new Bundle(), 1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both launches use request code 1, so this closes the chooser only when the opened screen
        // answers with result 1.
        if (requestCode == 1 && resultCode == 1) {
            finish();
        }
    }

    /**
     * 1 个人，2 团队
     *
     * @param user
     */
    private void setTextSelect(int user) {
        // Stored before the redraw, so the Next button always uses the type last shown as
        // selected.
        mUserType = user;
        if (mDrawSelect == null) {
            mDrawSelect = getResources().getDrawable(R.mipmap.icon_gryh_tick);
            // setCompoundDrawables draws a drawable within its own bounds, so each one is sized
            // here; with empty bounds it would not appear.
            mDrawSelect.setBounds(0, 0, mDrawSelect.getMinimumWidth(), mDrawSelect.getMinimumHeight());
        }
        // Any value other than 2 is treated as the person option.
        if (user == 2) {
            if (mDrawPersonNo == null) {
                mDrawPersonNo = getResources().getDrawable(R.mipmap.icon_gryh_unchecked);
                mDrawPersonNo.setBounds(0, 0, mDrawPersonNo.getMinimumWidth(), mDrawPersonNo.getMinimumHeight());
            }
            if (mDrawGroupOk == null) {
                mDrawGroupOk = getResources().getDrawable(R.mipmap.icon_cdyh_checked);
                mDrawGroupOk.setBounds(0, 0, mDrawGroupOk.getMinimumWidth(), mDrawGroupOk.getMinimumHeight());
            }
            mTvUserPerson.setTextColor(ContextCompat.getColor(this, R.color.sign_black));
            mTvUserGroup.setTextColor(ContextCompat.getColor(this, R.color.sign_orange));
            mTvUserPerson.setCompoundDrawables(mDrawPersonNo, null, null, null);
            // The arguments go left, top, right, bottom, so the shared tick sits at the right of
            // whichever option is selected.
            mTvUserGroup.setCompoundDrawables(mDrawGroupOk, null, mDrawSelect, null);
        } else {
            if (mDrawPersonOk == null) {
                mDrawPersonOk = getResources().getDrawable(R.mipmap.icon_gryh_checked);
                mDrawPersonOk.setBounds(0, 0, mDrawPersonOk.getMinimumWidth(), mDrawPersonOk.getMinimumHeight());
            }
            if (mDrawGroupNo == null) {
                mDrawGroupNo = getResources().getDrawable(R.mipmap.icon_cdyh_unchecked);
                mDrawGroupNo.setBounds(0, 0, mDrawGroupNo.getMinimumWidth(), mDrawGroupNo.getMinimumHeight());
            }
            mTvUserPerson.setTextColor(ContextCompat.getColor(this, R.color.sign_orange));
            mTvUserGroup.setTextColor(ContextCompat.getColor(this, R.color.sign_black));
            mTvUserPerson.setCompoundDrawables(mDrawPersonOk, null, mDrawSelect, null);
            mTvUserGroup.setCompoundDrawables(mDrawGroupNo, null, null, null);
        }
    }

}
