/*
 * Hosts the earnings detail screen: a title bar with back navigation, a tab strip, and a pager of
 * three TeamEarnListFragment pages. Each page is built by initFragment with its own channel
 * argument, in the same order as mTitles, so tab position i shows the title mTitles[i] over the
 * page listPages.get(i). Views are bound by ButterKnife in onCreateView, configured in
 * onViewCreated, and released in onDestroyView.
 */
package com.ixtefen.lr.etc.home.mine.team;

import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.widget.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益详情界面
 */
public class TeamEarnTabFragment extends Fragment {
    DyTitleWhite titleBar;
    LinearLayout layEmpty;
    XTabLayout mTabLayout;
    ViewPager mViewPage;
    /**
     * The order must match the pages added in onViewCreated, because getPageTitle indexes this
     * array by pager position.
     */
    private String[] mTitles = {"全部", "极速还款", "完美还款"};
    private List<Fragment> listPages = new ArrayList<>();
    Unbinder unbinder;
    private String dataType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_x_tab_page, container, false);
        // Binding has to happen here, before onViewCreated uses titleBar, mTabLayout and mViewPage
        // directly.
        unbinder = ButterKnife.bind(this, view);
        if (getArguments() != null) {
            dataType = getArguments().getString("type");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTxtTitleName("收益详情");
        titleBar.showStatusBarHeight(true);
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View viewS) {
                // Only the back button is handled; without a host activity the click does nothing.
                if (viewS.getId() == R.id.title_bar_back) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
        // Keeps up to two pages on each side of the current one alive, so all three list pages
        // stay created while the user switches tabs.
        mViewPage.setOffscreenPageLimit(2);
        // Cleared first so that a recreated view does not append a second set of three pages.
        listPages.clear();
        // The first page gets an empty channel, so its requests carry no channl_type; the other
        // two pages pass "cj" and "tl".
        TeamEarnListFragment fragment1 = initFragment("");
        listPages.add(fragment1);
        TeamEarnListFragment fragment2 = initFragment("cj");
        listPages.add(fragment2);
        TeamEarnListFragment fragment3 = initFragment("tl");
        listPages.add(fragment3);
        mTabLayout.setxTabDisplayNum(3);//一个屏幕显示多少个tab
        mTabLayout.setTabMode(1);
        mTabLayout.setTabGravity(1);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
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
        mViewPage.setAdapter(pagerAdapter);
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Calls the selected page's onResume directly so that its resume logic runs
                    // again when the page is shown; any exception is printed and swallowed.
                    listPages.get(position).onResume();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Linking after the adapter is set lets the tab layout take its labels from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPage);
        mViewPage.setCurrentItem(0, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private TeamEarnListFragment initFragment(String type) {
        TeamEarnListFragment fragment = new TeamEarnListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Splits the text into three styled ranges. With length 10 and end 4, characters 0-3 get the
     * gray 13 style, character 4 the black 14 style, and characters 5-9 the orange 14 style. end
     * must be less than the text length so that the middle span fits.
     */
    private void setTextStyle(TextView txtTip, int end) {
        //设置文字样式
        SpannableString ss = new SpannableString(txtTip.getText());
        ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_gray13), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_black14), end, end + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_orange14), end + 1, txtTip.getText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txtTip.setText(ss);
    }

}
