/*
 * Builds a two-tab announcement screen: a ViewPager holds MsgListFragment and
 * MsgListNoticeFragment, and XTabLayout shows the matching mTitles entries as tabs. The "type"
 * argument picks the opening tab: "平台消息" opens the second tab and any other value opens the first.
 * Selecting a page calls that page's onResume directly. The back button finishes the host activity
 * rather than going through ActivityMessage.onBackPressed.
 */
package com.ixtefen.lr.etc.home.message;

import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.widget.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class MsgFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.trading_title)
    DyTitleWhite titleBar;
    @BindView(R.id.lay_empty)
    LinearLayout layEmpty;
    @BindView(R.id.tab_x)
    XTabLayout mTabLayout;//x宽tab
    @BindView(R.id.vp_lock)
    ViewPager mViewPage;
    private String dataType;
    /**
     * Index-aligned with listPages: position 0 is the MsgListFragment page and position 1 the
     * MsgListNoticeFragment page.
     */
    private String[] mTitles = {"系统公告", "平台消息"};
    /**
     * Outlives the view, so onViewCreated clears it before refilling it.
     */
    private List<Fragment> listPages = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_x_tab_page, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (getArguments() != null) {
            dataType = getArguments().getString("type");
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTxtTitleName("公告");
        titleBar.showStatusBarHeight(true);
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });

        // With two pages, a limit of 2 keeps both alive, so switching tabs does not rebuild either
        // page.
        mViewPage.setOffscreenPageLimit(2);
        // Without the clear, a recreated view would append a second pair and the adapter would
        // report four pages.
        listPages.clear();
        MsgListFragment msgListFragment = new MsgListFragment();//系统公告
        listPages.add(msgListFragment);
        MsgListNoticeFragment msgListNoticeFragment = new MsgListNoticeFragment(); //平台消息
        listPages.add(msgListNoticeFragment);

        mTabLayout.setxTabDisplayNum(2);
        mTabLayout.setTabMode(1);
        mTabLayout.setTabGravity(1);
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return listPages.size();
            }

            @Override
            public Fragment getItem(int position) {
                return listPages.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        };
        mViewPage.setAdapter(fragmentPagerAdapter);
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float positionOffset, int positionOffsetPx) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Calls onResume by hand on each selection; any exception is only printed, so
                    // a failing page does not break paging.
                    listPages.get(position).onResume();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after setAdapter, so the tabs can take their titles from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPage);
        // type is null when the argument is missing, which falls to the first tab; false switches
        // without a scroll animation.
        if (TextUtils.equals("平台消息", dataType)) {

            mViewPage.setCurrentItem(1, false);
        } else {
            mViewPage.setCurrentItem(0, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * Styles the text in three runs: characters before start use style_text_gray13, the character
     * at start uses style_text_black14, and the rest uses style_text_orange14. For "ab:12" with
     * start 2, "ab" is gray, ":" is black and "12" is orange. start must be below the text length,
     * since setSpan throws IndexOutOfBoundsException when start + 1 passes the end.
     */
    private void setTextStyle(TextView textView, int start) {
        SpannableString spanBox = new SpannableString(textView.getText());
        spanBox.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_gray13), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBox.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_black14), start, start + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanBox.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_orange14), start + 1, textView.getText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spanBox);
    }
}
