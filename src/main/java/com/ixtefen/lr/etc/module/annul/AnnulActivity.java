/*
 * Runs a two-step ETC cancellation in a locked pager. The first page collects the plate number and
 * colour; the second shows the card details and takes an SMS code. Pages report through operate,
 * which hands the maps they gathered to AnnulModel. Results arrive through the ControllerView
 * callbacks: checkOk loads the second page and moves to it. Page changes happen through
 * selectTabStatusTvColor.
 */
package com.ixtefen.lr.etc.module.annul;

import android.content.Context;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleText;
import android.dy.view.ViewPageLock;
import android.dy.widget.SweetAlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyPagerClickListener;
import com.ixtefen.lr.etc.bean.card.EtcInfoBean;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.widgets.NodeProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnnulActivity extends DyBaseActivityVp implements AnnulPresenter.ControllerView, DyPagerClickListener {
    DyTitleText titleBar;
    NodeProgressBar nodeProgressBar;
    ViewPageLock mViewPage;

    private AnnulModel mPresenter;
    private AnnulActivityAnnulFregment mPageAnnul;
    private AnnulActivityCheckFragment mPageCheck;
    /**
     * Titles are indexed by position: 0 is the check page and 1 the verify page, matching the
     * order in which pages are added to listPages.
     */
    private String[] mTabTitle = new String[]{"check", "verify"};
    private List<Fragment> listPages = new ArrayList<>();
    private int mPageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_annul);
        ButterKnife.bind(this);
        super.setSystemStateBar(0);
        mPresenter = new AnnulModel(this);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("注销ETC");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.title_bar_back:
                        onBackPressed();
                        break;
                }
            }
        });
        // setLocked(true) keeps the user from moving between pages by hand, so the verify page is
        // reached only after checkOk.
        mViewPage.setLocked(true);
        mViewPage.setOffscreenPageLimit(3);
        // The list is cleared before adding, so it holds exactly the two pages in the order check,
        // verify, which the adapter and the titles index into.
        listPages.clear();
        mPageCheck = new AnnulActivityCheckFragment();
        mPageCheck.setPageClickListener(this);
        listPages.add(mPageCheck);

        mPageAnnul = new AnnulActivityAnnulFregment();
        mPageAnnul.setPageClickListener(this);
        listPages.add(mPageAnnul);

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                return mTabTitle[position];
            }
        };
        mViewPage.setAdapter(adapter);
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                mPageIndex = position;
            }
        });
        // Starts on page 0, which sets the progress bar to node 1.
        selectTabStatusTvColor(0);
    }

    /**
     * The codes come from the pages. 6000 with doDeviceInputCheck from the check page sends its
     * plate map to checkCarInfo. 6001 with doAnnulEtc from the verify page takes that page's map,
     * adds the plate and colour from the check page, and sends it to annulEtcCard. Any other
     * combination is ignored.
     */
    @Override
    public void operate(int index, String word) {
        if (index == 6000) {
            if (TextUtils.equals(word, "doDeviceInputCheck")) {
                mPresenter.checkCarInfo(mPageCheck.getmMetaData());
            }
        } else if (index == 6001) {
            if (TextUtils.equals(word, "doAnnulEtc")) {
                // The plate fields are copied in because the verify page's map holds only card,
                // OBU, phone, SMS code and name.
                HashMap<String, Object> tmp = mPageAnnul.getmMetaData();
                tmp.put("vehiclePlate", mPageCheck.getmMetaData().get("vehiclePlate"));
                tmp.put("vehiclePlateColor", mPageCheck.getmMetaData().get("vehiclePlateColor"));
                mPresenter.annulEtcCard(tmp);
            }
        }
    }

    /**
     * Back, from the system or the title bar, always shows a confirmation dialog. The activity
     * finishes only from the dialog's listener, which first dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        showToastDialog("退出注销ETC", "确定要退出“注销ETC”,点击确定退出", "取消", "确定",
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
    }

    /**
     * Jumps without animation and sets the progress to index + 1, so page 1 shows node 2.
     */
    private void selectTabStatusTvColor(int index) {
        LogUtil.d("rendl", "select node " + index);
        mViewPage.setCurrentItem(index, false);
        nodeProgressBar.setProgress(index + 1);
    }

    @Override
    protected void getExtras() {
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        return null;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Loads the returned card data into the verify page before switching to it, so its fields are
     * already filled when it appears.
     */
    @Override
    public void checkOk(EtcInfoBean data) {
        mPageAnnul.setInitData(data);
        selectTabStatusTvColor(1);
    }

    @Override
    public void annulOk() {
        super.showToastSuccess("注销成功", true);
    }

    /**
     * Hides the loading view before showing the message, so an error does not leave the loader on
     * screen.
     */
    @Override
    public void requestError(String msg) {
        super.showViewLoading(false);
        super.showToastSweet(msg);
    }

    @Override
    public void loadingDialog(boolean show) {
        super.showViewLoading(show);
    }
}
