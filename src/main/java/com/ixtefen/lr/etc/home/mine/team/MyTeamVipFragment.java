/*
 * Shows the VIP team page: level views, a three-by-four grid of count views and team links, bound
 * by ButterKnife under a title bar that starts transparent. The back button reports operate(0,
 * "finish") to the hosting listener, or finishes the activity if there is none. Scrolling fades
 * the title bar colour in over the first 250 pixels. Clicks reach onViewClicked, where only
 * tvMyTeam opens ActivityTeam, and fromNetGetData calls initNetDataTeam, which builds a token
 * parameter map, only while tvLevelName has no tag.
 */
package com.ixtefen.lr.etc.home.mine.team;

import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleText;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;

import java.util.HashMap;
import java.util.Map;

/**
 * VIP用户
 */
public class MyTeamVipFragment extends DyBasePager {


    /**
     * Package-private for assignment by the binding class; valid only between onCreateViewContent
     * and onDestroyView.
     */
    ImageView ivUserAvatar;
    TextView tvLevelName;
    TextView tvLevelDesc;
    TextView tvMyTeam;
    TextView tvNumFree1;
    TextView tvNumFree2;
    TextView tvNumFree3;

    TextView tvNumVip1;
    TextView tvNumVip2;
    TextView tvNumVip3;

    TextView tvNumBj1;
    TextView tvNumBj2;
    TextView tvNumBj3;

    TextView tvTeamAll;
    TextView tvTeamReward;

    NestedScrollView mNestedScroll;
    DyTitleText titleBar;
    Unbinder unbinder;
    /**
     * The fourth column of each count row, bound with the others and cleared on unbind.
     */
    TextView tvNumFree4;
    TextView tvNumVip4;
    TextView tvNumBj4;

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_team_vip;
    }

    @Override
    protected void onCreateViewContent(View llContent) {
        // All bound fields below are null until this call returns.
        unbinder = ButterKnife.bind(this, llContent);

        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("我的团队");
        titleBar.setBgTransparent();
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    // With a listener set, the host decides what back means; ActivityTeam treats
                    // code 0 as back.
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else if (getActivity() != null)getActivity().finish();
                }
            }
        });

        mNestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Recorded on each change; the fade uses scrollY alone.
                mRecyclerY = scrollY;
                titleAnim(oldScrollY, scrollY);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must follow super and run once, since the binding rejects a second unbind.
        unbinder.unbind();
    }

    /**
     * tvMyTeam opens ActivityTeam with tab "普通用户", which matches no named tab in dyPagesAddIndex
     * and so gets MyTeamCommonFragment. tvTeamAll and tvTeamReward clicks also arrive here but
     * match no case and do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvMyTeam:
                OpenStartUtil.start(getActivity(), ActivityTeam.class, "普通用户");
                break;
        }
    }

    @Override
    protected void fromNetGetData() {
        // The tag on tvLevelName decides whether initNetDataTeam runs; a non-null tag skips it.
        if (tvLevelName.getTag() == null) initNetDataTeam();
    }

    private void initNetDataTeam() {
        Map<String, Object> params = new HashMap<>();
        // Only a token parameter is built, from the "U_TOKEN" preference.
        params.put("token", SharePreferenceUtil.getPersonal("U_TOKEN"));
    }

    /**
     * Example: str1 "总", str2 "300" gives white12 on index 0 to 1 and white24 on 1 to 4.
     */
    private void setTextStyleBlueBlack(TextView view, String str1, String str2) {
        SpannableString spannableString = new SpannableString(str1 + str2);
        // First part in small white text
        TextAppearanceSpan textSpan1 = new TextAppearanceSpan(getActivity(), R.style.style_text_white12);
        spannableString.setSpan(textSpan1, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Second part in large white text
        TextAppearanceSpan textSpan2 = new TextAppearanceSpan(getActivity(), R.style.style_text_white24);
        spannableString.setSpan(textSpan2, str1.length(), (str1 + str2).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(spannableString);
    }

    private int mRecyclerY = 0;

    /**
     * Fades the title colour (72, 114, 222) from transparent to opaque. Example: scrollY 10 keeps
     * alpha 0, 200 gives 255 * 0.8 = 204, and 251 or more takes the opaque branch.
     */
    private void titleAnim(int oldScrollY, int scrollY) {
        // Scroll callbacks can arrive after unbind has cleared titleBar.
        if (titleBar == null) return;
        if (scrollY <= 10) {
            // 完全透明
            titleBar.setBgTitleBarColor(Color.argb((int) 0, 72, 114, 222));
        } else if (scrollY > 0 && scrollY <= 250) {
            // 渐渐变亮
            float scale = (float) scrollY / 250;
            titleBar.setBgTitleBarColor(Color.argb((int) (255 * scale), 72, 114, 222));
        } else {
            // 完全显示
            titleBar.setBgTitleBarColor(Color.argb((int) 255, 72, 114, 222));
        }
    }
}
