/*
 * Shows the transaction record screen as two tabs over a ViewPager. Each tab is a
 * TradeRecordListFragment given its channel through the "channel" argument: "cj" for the first tab
 * and "tl" for the second. onCreateView inflates and binds the layout and reads the optional
 * "type" argument. onViewCreated then sets up the title bar, rebuilds the page list, attaches the
 * adapter, links the tab bar and picks the starting page. Type "平台消息" opens the second tab;
 * anything else opens the first.
 */
package com.ixtefen.lr.etc.home.mine;

import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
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
 * 交易记录 fragment
 */
public class TradeRecordFragment extends Fragment {
    DyTitleWhite titleBar;
    LinearLayout layEmpty;
    XTabLayout mTabLayout;
    ViewPager mViewPage;
    Unbinder unbinder;
    /**
     * Tab titles by position, in the same order as listPages.
     */
    private String[] mTitles = {"极速还款","完美还款"};
    private List<Fragment> listPages = new ArrayList<>();
    private String dataType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {// 装载子模块
        View view = inflater.inflate(R.layout.mine_x_tab_page, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (getArguments() != null){
            dataType = getArguments().getString("type");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar.setTxtTitleName("交易记录");
        titleBar.showStatusBarHeight(true);
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });

        //设置缓存的页数
        mViewPage.setOffscreenPageLimit(2);

        // listPages is a field that outlives the view, so clearing it keeps a recreated view from
        // doubling the pages.
        listPages.clear();

        TradeRecordListFragment cjRecordListFragment = new TradeRecordListFragment();
        Bundle ckBundle = new Bundle();
        ckBundle.putString("channel", "cj");
        cjRecordListFragment.setArguments(ckBundle);

        listPages.add(cjRecordListFragment);

        TradeRecordListFragment tlRecordListFragment = new TradeRecordListFragment();
        Bundle bundleTlRecordList = new Bundle();
        bundleTlRecordList.putString("channel", "tl");
        tlRecordListFragment.setArguments(bundleTlRecordList);

        listPages.add(tlRecordListFragment);

        mTabLayout.setxTabDisplayNum(2);
        mTabLayout.setTabMode(1);
        mTabLayout.setTabGravity(1);
        // Uses the child fragment manager so both pages are nested in this fragment. Position 0
        // pairs 极速还款 with channel cj, and position 1 pairs 完美还款 with channel tl.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return listPages.get(position);
            }

            @Override
            public int getCount() {
                return listPages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        };
        mViewPage.setAdapter(adapter);
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                try {
                    // Calls the page's onResume directly each time it becomes selected; any
                    // exception is printed and otherwise ignored.
                    listPages.get(i).onResume();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Runs after setAdapter so the tabs are created from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPage);
        if (TextUtils.equals("平台消息",dataType)){
            // Passing false switches to the page without a scroll animation.
            mViewPage.setCurrentItem(1,false);
        }else {
            mViewPage.setCurrentItem(0,false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView.
        unbinder.unbind();
    }

    /**
     * 设置控件样式风格
     */
    private void setTextStyle(TextView tv, int noIndex) {
        SpannableString strBuilder = new SpannableString(tv.getText());
        strBuilder.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_gray13), 0, noIndex, 33);
        strBuilder.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_black14), noIndex, (noIndex + 1), 34);
        strBuilder.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_orange14), (noIndex + 1), tv.getText().length(), 34);
        tv.setText(strBuilder);
    }
}
