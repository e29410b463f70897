/*
 * Shows a membership-upgrade screen whose views ButterKnife binds in onCreateViewContent and
 * releases in onDestroyView. Setup fills in fixed texts, a styled price and a 55% progress bar,
 * and widens the left label to match the bar. Scrolling the NestedScrollView fades the transparent
 * title bar to a solid color as the content moves up. Clicks on the price, the pay button and the
 * VIP info, wired by the binding class, all reach onViewClicked, which either opens a purchase
 * page or swaps the membership panels and notices.
 */
package com.ixtefen.lr.etc.home;

import android.dy.util.DensityUtils;
import android.dy.util.OpenStartUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleText;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;

public class UpgradeFragment extends DyBasePager {

    NestedScrollView mNestedScroll;
    ImageView ivAvatar;
    TextView tvVipDesc;
    TextView tvPrice;
    TextView tvProLeft;
    TextView tvProSize;
    TextView tvProMin;
    ProgressBar progressBar;
    TextView tvProMax;
    TextView tvDescInvite;
    TextView tvName1;
    TextView tvDesc1;
    TextView tvName2;
    TextView tvDesc2;
    TextView tvName3;
    TextView tvDesc3;
    TextView tvName4;
    TextView tvDesc4;
    TextView tvGoPayUp;
    DyTitleText titleBar;
    ImageView ivVipIcon;
    TextView tvVipInfo;
    LinearLayout linear2;
    LinearLayout linear1;

    /**
     * Latest vertical scroll offset, updated on every scroll change.
     */
    private int mRecyclerY = 0;
    Unbinder unbinder;

    @Override
    protected void onCreateViewContent(View view) {
        // Must run before any field is used below. It fills every view field, and unbind in
        // onDestroyView sets them back to null.
        unbinder = ButterKnife.bind(this, view);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("我要升级");
        titleBar.setBgTransparent();
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().finish();
                    }
                }
            }
        });
        mNestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                // NestedScrollView passes scrollX, scrollY, oldScrollX and oldScrollY, so i1 is
                // the new vertical offset and i3 the previous one.
                mRecyclerY = i1;
                titleAnim(i3, i1);
            }
        });
        tvDesc1.setText("1、当邀请人数达到20人并且都实名认证后，系统将自动免费升级为VIP会员 \n2、成功缴费￥198元，无需邀请20人，也可升级为VIP会员");
        setTextStyleBlackGray(tvPrice, "¥", "198");
        tvProSize.setText(55 + "%");
        progressBar.setProgress(55);
        // Splits the screen width minus dp2px(100) into 100 one-percent steps. If the width is
        // 1080 and the subtraction is 300, each step is 7.8, and the label's minimum width at 55
        // is 429.
        double a = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 100)) / 100.0;
        tvProLeft.setMinWidth((int) (a * 55d));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings once the view is gone. A second call would throw, because the
        // binding clears its target on the first call.
        unbinder.unbind();
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.home_upgrade;
    }

    @Override
    protected void fromNetGetData() {

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvGoPayUp:
                OpenStartUtil.start(getActivity(), ActivityHome.class, "购买会员");
                break;
            case R.id.tvPrice:
                // Hides linear1, shows linear2 and sets the VIP notice. The tvVipInfo branch below
                // changes only the icon and text and leaves the panels as they are.
                linear1.setVisibility(View.GONE);
                linear2.setVisibility(View.VISIBLE);
                ivVipIcon.setImageResource(R.mipmap.z_img_def_rect);
                tvVipInfo.setText("您当前已是VIP会员，若升级为白金会员，请线下联系代理商");
                break;
            case R.id.tvVipInfo:
                ivVipIcon.setImageResource(R.mipmap.z_img_def_rect);
                tvVipInfo.setText("您当前已是白金会员，即最高级代理");
                break;
        }
    }

    private void initNetDataSubmit() {

    }

    /**
     * 设置价格文字样式
     */
    private void setTextStyleBlackGray(TextView view, String strOne, String strTwo) {
        SpannableString str = new SpannableString(strOne + strTwo);
        // The symbol gets the smaller style and the amount the larger one; with "¥" and "198" the
        // spans cover 0–1 and 1–4. The amount's span is inclusive at its end, so any text appended
        // later takes the large style.
        str.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_black15), 0, strOne.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new TextAppearanceSpan(getActivity(), R.style.style_text_black28), strOne.length(), (strOne + strTwo).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(str);
    }

    /**
     * 标题栏背景随滚动位置渐变
     */
    private void titleAnim(int y, int recycY) {
        // After unbind clears titleBar, a late scroll callback stops here without touching the
        // cleared field.
        if (titleBar == null) {
            return;
        }
        // Alpha ramps with the offset: 0 up to 10, then 255*offset/250 (an offset of 125 gives
        // 127), then a full 255 past 250. At 11 the value jumps only to 11, so the fade has no
        // visible step.
        if (recycY <= 10) {
            titleBar.setBgTitleBarColor(Color.argb(0, 0x48, 0x72, 0xde));
        } else if (recycY > 0 && recycY <= 250) {
            float scale = (float) recycY / 250f;
            float alpha = (255 * scale);
            titleBar.setBgTitleBarColor(Color.argb((int) alpha, 0x48, 0x72, 0xde));
        } else {
            titleBar.setBgTitleBarColor(Color.argb(255, 0x48, 0x72, 0xde));
        }
    }
}
