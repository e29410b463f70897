/*
 * Hosts the deposit (圈存) screen as a ViewPager of fragments and turns each fragment callback into
 * a page change, an NFC switch or a call on the presenter. Fragments call operate with an integer
 * code and a message string, and operate picks the branch from those two values. Results come back
 * through the ControllerView built in initConfigPresenter, which hands card data and outcomes to
 * mPage0, mostly on the UI thread. listPages and bPagesName are kept index-aligned, and mIndexPage
 * remembers the last code so onBackPressed knows which page to return to.
 */
package com.ixtefen.lr.etc.module.deposit;

import android.content.Context;
import android.dy.view.ViewPageLock;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyPagerClickListener;
import com.ixtefen.lr.etc.base.transmission.DyBaseActivityBle;
import com.ixtefen.lr.etc.base.transmission.FastBleService;
import com.ixtefen.lr.etc.base.transmission.NfcView;
import com.ixtefen.lr.etc.bean.recharge.UserAccountCardBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 充值圈存 MVP
 */
public class DepositMvpActivity extends DyBaseActivityBle implements DyPagerClickListener {

    /**
     * Filled in by the generated binding class during ButterKnife.bind; initConfigViewFragment
     * then locks it and drives paging only through setCurrentItem calls.
     */
    @BindView(R.id.viewPagerLock)
    ViewPageLock mViewPage;

    /**
     * getPageTitle reads this array by pager position.
     */
    private String[] mTabTitle = {"卡号", "圈存"};
    private FragmentPagerAdapter adapterPage;
    /**
     * Same order as bPagesName: entry i here is the fragment whose name is entry i there, and the
     * adapter reads this list directly.
     */
    private List<Fragment> listPages = new ArrayList<>();
    private DepositMvpViewCardFragment mPage0;
    private CircleAccountByNoFragment mPageAccountNo;
    private CircleAccountByNoCardFragment mPageAccountNoCard;

    /**
     * Last code given to operate; onBackPressed treats 1031 as "card page open", and the 10311
     * branch resets it to 1.
     */
    private int mIndexPage;
    /**
     * Changed only by the "设备连接方式" branch of operate; 3 turns NFC on, and the presenter reads it
     * back through getChannelType.
     */
    private int mChannelType;

    private DepositMvpModule mPresenter;

    /**
     * NFC callbacks: text responses become toasts, and state changes are moved to the UI thread
     * and shown on the first page with the "NFC," label.
     */
    private NfcView mNfcView = new NfcView() {
        @Override
        public void appendResponse(String enterString) {
            showToastSweet(enterString, false);
        }

        @Override
        public void nfcState(final String state) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPage0 != null)
                        mPage0.setConnectStatusChange(state, "NFC,");
                }
            });
        }
    };

    /**
     * Same as nfcState but labelled with the bound service's device name; runOnUiThread is used
     * because the callback may arrive off the UI thread.
     */
    @Override
    protected void deviceStatus(final String status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPage0 != null)
                    mPage0.setConnectStatusChange(status, getBindService().getDeviceName());
            }
        });
    }

    @Override
    protected int channelType() {
        return mChannelType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set while the base class runs
        // its onCreate.
        whereId = 2;

        super.onCreate(savedInstanceState);
        super.setSystemStateBar(1);

        setContentView(R.layout.card_deposit_activity);
        // Must run before initConfigViewFragment, which dereferences mViewPage.
        ButterKnife.bind(this);

        // The presenter is created before the fragments, so any operate call from a fragment finds
        // mPresenter set.
        initConfigPresenter();
        initConfigViewFragment();

        mViewPage.setCurrentItem(0, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    /**
     * Checks run in order, and the numeric page codes 1013, 10311 and 1031 are tested before the
     * "设备连接方式" message, so those codes never reach the channel branch; for example (3, "设备连接方式")
     * sets mChannelType to 3 and enables NFC, while any code no branch matches ends in
     * onBackPressed.
     */
    @Override
    public void operate(int indexPage, String message) {

        this.mIndexPage = indexPage;

        // The account fragment is created once, gets the intent extras, is added or reselected as
        // "accountInfo", and only then receives the account number.
        if (indexPage == 1013) {

            if (mPageAccountNo == null) {
                mPageAccountNo = new CircleAccountByNoFragment();
                mPageAccountNo.setPageClickListener(DepositMvpActivity.this);
                mPageAccountNo.setArguments(getIntent().getExtras());
            }

            dyPagesAddChild(mPageAccountNo, "accountInfo");
            mPageAccountNo.setAccountNo(message);
        } else if (indexPage == 10311) {
            //返回首页
            mViewPage.setCurrentItem(0, false);
            // Set to 1 so a later back press is not treated as leaving the card page.
            mIndexPage = 1;
            if (mPage0 != null) {
                mPage0.setPhyCardNumMoney(message);
            }
        } else if (indexPage == 1031) {
            if (mPageAccountNoCard == null) {
                mPageAccountNoCard = new CircleAccountByNoCardFragment();
                mPageAccountNoCard.setPageClickListener(DepositMvpActivity.this);
                mPageAccountNoCard.setArguments(getIntent().getExtras());
            }

            dyPagesAddChild(mPageAccountNoCard, "cardAccount");
            // Needs mPageAccountNo from an earlier 1013 call, because the card page is filled from
            // that fragment's account card.
            mPageAccountNoCard.setAccountCard(mPageAccountNo.getAccountCard());

        } else if (TextUtils.equals("设备连接方式", message)) {
            mChannelType = indexPage;
            if (mChannelType == 3) {
                super.cardNFC_ENABLE(this, getIntent(), mNfcView);
            } else {
                super.cardNFC_CLOSE();
            }
        } else if (indexPage == 2003) {
            // For code 2003 the message text picks the device or presenter action; a text that
            // matches none of these does nothing.
            if (TextUtils.equals("扫描设备", message)) {
                //扫描设备
                super.scanDevice();
            } else if (TextUtils.equals("读取卡信息", message)) {
                /**
                 * 圈存，读取卡信息
                 */
                mPresenter.readCard();
            } else if (TextUtils.equals("读取卡查询", message)) {
                /**
                 * 圈存，读取卡查询
                 */
                mPresenter.readCardCheck();
            } else if (TextUtils.equals("圈存检测", message)) {
                /**
                 * 圈存检测
                 */
                mPresenter.setCardDepositCheck(mPage0.mMoneyQc);
            }

        } else if (indexPage == 1003) {
            // Codes 1003 and 1004 make the same request and differ only in the tag, 0 or 1.
            mPresenter.netDataPhysicalCardNo(0, message);
        } else if (indexPage == 1004) {
            mPresenter.netDataPhysicalCardNo(1, message);
        } else if (indexPage == 1002) {
            mViewPage.setCurrentItem(1, false);
        } else {
            onBackPressed();
        }
    }

    /**
     * Pages step back one level at a time: with index, accountInfo and cardAccount open and
     * mIndexPage 1031, back goes to page 1 and sets 1013, the next back goes to page 0, and the
     * one after that finishes the activity.
     */
    @Override
    public void onBackPressed() {

        if (mViewPage != null) {
            int item = mViewPage.getCurrentItem();
            if (item > 0 && mIndexPage == 1031) {
                mViewPage.setCurrentItem(1, false);
                mIndexPage = 1013;
            } else if (item > 0) {
                mViewPage.setCurrentItem(0, false);
            } else {
                finish();
            }
        } else {
            // Used only if the view was never bound; default back handling runs and then the
            // activity is finished.
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Adapts the presenter's view contract to this activity, passing calls through to the
     * base-class context, BLE service, channel type and toast and loading helpers.
     */
    private void initConfigPresenter() {
        mPresenter = new DepositMvpModule(
                new DepositMvpPresenter.ControllerView() {
                    @Override
                    public Context getContext() {
                        return mContext;
                    }

                    @Override
                    public FastBleService getService() {
                        return getBindService();
                    }

                    @Override
                    public int getChannelType() {
                        return channelType();
                    }

                    @Override
                    public void loadingDialog(boolean isLoading) {
                        showViewLoading(isLoading);
                    }

                    @Override
                    public void requestError(String text, String errorMessage) {
                        // The text "finish" chooses the two-argument toast with true; any other
                        // text uses the single-argument form.
                        if (TextUtils.equals("finish", text)) {
                            showToastSweet(errorMessage, true);
                        } else {
                            showToastSweet(errorMessage);
                        }
                    }

                    @Override
                    public void requestSuccess(String code, final String succeedMessage) {

                        // Only "confirm" counts as a completed deposit: it shows the success toast
                        // and passes the message to the first page on the UI thread.
                        if (TextUtils.equals("confirm", code)) {

                            showToastSuccess("充值成功！", false);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mPage0.successDeposit(succeedMessage);
                                }
                            });


                        } else {
                            showToastSweet(succeedMessage, false);
                        }
                    }

                    @Override
                    public void initNetDataResponse(String type, final HashMap<String, Object> params) {

                        // Both response types fill the same card-info UI; other types, or a null
                        // first page, are ignored.
                        if (TextUtils.equals("卡信息", type) && mPage0 != null) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mPage0.setUiCardInfo(params);
                                }
                            });


                        } else if (TextUtils.equals("读卡查询", type) && mPage0 != null) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mPage0.setUiCardInfo(params);
                                }
                            });

                        }
                    }

                    @Override
                    public void initNetDataResponseCard(int code, UserAccountCardBean body) {

                        // Only code 0 is passed on, and unlike the other callbacks it updates
                        // mPage0 on the calling thread without runOnUiThread.
                        if (code == 0 && mPage0 != null) {
                            mPage0.setNetCardInfo(body);
                        }

                    }
                }
        );
    }

    /**
     * Finds the page by name with a linear scan; if the name is new, the fragment and name are
     * appended together, the adapter is notified, the offscreen limit is raised to the page count
     * and the new last page is selected. For example, with only "index" present, adding
     * "accountInfo" makes the size 2 and selects item 1, and a second call with that name just
     * reselects item 1.
     */
    protected void dyPagesAddChild(Fragment view, String pageName) {
        int index = -1;
        for (int i = 0; i < bPagesName.size(); i++) {
            if (TextUtils.equals(pageName, bPagesName.get(i))) {
                index = i;
            }
        }
        if (index == -1) {
            listPages.add(view);
            bPagesName.add(pageName);
            adapterPage.notifyDataSetChanged();

            mViewPage.setOffscreenPageLimit(bPagesName.size());
            int item = bPagesName.size();
            // After an append the size is at least 1, so this yields the index of the page just
            // added.
            if (item > 0) {
                item = item - 1;
            }
            mViewPage.setCurrentItem(item, false);
        } else {
            mViewPage.setCurrentItem(index, false);
        }
    }

    /**
     * Page names kept in step with listPages; dyPagesAddChild looks them up to avoid adding the
     * same page twice.
     */
    private List<String> bPagesName = new ArrayList<>();

    private void initConfigViewFragment() {

        // The pager is locked and keeps two offscreen pages until dyPagesAddChild raises the
        // limit.
        mViewPage.setLocked(true);
        mViewPage.setOffscreenPageLimit(2);

        listPages.clear();

        mPage0 = new DepositMvpViewCardFragment();
        mPage0.setPageClickListener(this);
        mPage0.setArguments(getIntent().getExtras());

        listPages.add(mPage0);
        bPagesName.add("index");

        // getCount and getItem read listPages live, so fragments appended later appear after
        // notifyDataSetChanged.
        adapterPage = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return listPages.size();
            }

            @Override
            public Fragment getItem(int item) {
                return listPages.get(item);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabTitle[position];
            }
        };

        mViewPage.setAdapter(adapterPage);

        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

}
