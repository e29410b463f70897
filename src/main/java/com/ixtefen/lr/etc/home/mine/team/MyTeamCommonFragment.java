/*
 * Shows the common-user team page: level, promotion and earnings text views bound by ButterKnife
 * beneath a title bar that starts transparent. The back button reports operate(0, "finish") to the
 * hosting listener, or finishes the activity when none is set. Scrolling the NestedScrollView
 * fades the title bar colour in over the first 250 pixels. The two detail links open ActivityTeam
 * again with the earnings or user-management tab, and fromNetGetData calls initNetDataTeam, which
 * builds a token parameter map, only while tvLevelName has no tag.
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
 * 普通用户
 */
public class MyTeamCommonFragment extends DyBasePager {

    /**
     * Package-private so the binding class in this package can assign them; null before binding
     * and after onDestroyView.
     */
    ImageView ivUserAvatar;
    TextView tvLevelName;
    TextView tvLevelDesc;
    TextView ivUserBalance;
    TextView tvGoInfoPeople;

    TextView tvPromoteAll;
    TextView tvPromoteYes;
    TextView tvPromote1;
    TextView tvPromote2;
    TextView tvPromote3;
    TextView tvPromote4;

    TextView tvGoInfoEarn;
    TextView tvEarnAll;
    TextView tvEarnYes;
    TextView tvEarnWm;
    TextView tvEarnJs;

    NestedScrollView mNestedScroll;
    DyTitleText titleBar;
    Unbinder unbinder;

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_team_common;
    }

    @Override
    protected void onCreateViewContent(View llContent) {
        // Binding must come before any field use below; the Unbinder is kept so onDestroyView can
        // release the views.
        unbinder = ButterKnife.bind(this, llContent);

        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("我的团队");
        titleBar.setBgTransparent();
        // Clicks on title-bar parts other than the back button are ignored.
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else if (getActivity() != null) getActivity().finish();
                }
            }
        });

        mNestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Stores the newest offset; titleAnim reads only scrollY, not oldScrollY.
                mRecyclerY = scrollY;
                titleAnim(oldScrollY, scrollY);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // One unbind per bind; calling it again makes the binding class throw
        // IllegalStateException.
        unbinder.unbind();
    }

    /**
     * Wired by the binding class to both detail links; the tab string picks the page in
     * ActivityTeam.dyPagesAddIndex, "分润管理详情" giving TeamEarnTabFragment and "用户管理详情" giving
     * TeamUserListFragment.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvGoInfoEarn:
                OpenStartUtil.start(getActivity(), ActivityTeam.class, "分润管理详情");
                break;
            case R.id.tvGoInfoPeople:
                OpenStartUtil.start(getActivity(), ActivityTeam.class, "用户管理详情");
                break;
        }
    }

    @Override
    protected void fromNetGetData() {
        // Runs only while tvLevelName has no tag, so setting a tag on it stops later calls.
        if (tvLevelName.getTag() == null) initNetDataTeam();
    }

    private void initNetDataTeam() {
        Map<String, Object> params = new HashMap<>();
        // Token read from personal preferences under key "U_TOKEN".
        params.put("token", SharePreferenceUtil.getPersonal("U_TOKEN"));
    }

    /**
     * Joins two strings into one text with a style per part. Example: str1 "12", str2 "人" puts
     * blue24 on indices 0 to 2 and black12 on 2 to 3.
     */
    private void setTextStyleBlueBlack(TextView view, String str1, String str2) {
        SpannableString spannableString = new SpannableString(str1 + str2);
        // First part in blue
        TextAppearanceSpan textSpan1 = new TextAppearanceSpan(getActivity(), R.style.style_text_blue24);
        spannableString.setSpan(textSpan1, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Second part in black
        TextAppearanceSpan textSpan2 = new TextAppearanceSpan(getActivity(), R.style.style_text_black12);
        // The inclusive end lets text added at the end keep the second style.
        spannableString.setSpan(textSpan2, str1.length(), (str1 + str2).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(spannableString);
    }

    /**
     * Latest vertical scroll offset, written on each scroll change.
     */
    private int mRecyclerY = 0;

    /**
     * Alpha of the fixed colour (72, 114, 222) follows scrollY: 0 up to 10, then 255 * scrollY /
     * 250, and 255 beyond 250. Example: scrollY 125 gives scale 0.5 and alpha 127; scrollY 11
     * gives alpha 11.
     */
    private void titleAnim(int oldScrollY, int scrollY) {
        // Stops scroll events that arrive after unbind has nulled the title bar.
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
