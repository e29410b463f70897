/*
 * Hosts a card-reading screen: a ViewPager that starts with one ReadCardQueryFragment and forwards
 * that fragment's clicks through operate. operate sets the BLE or NFC channel, starts a device
 * scan or asks the deposit presenter to read the card. A successful read-card query starts a
 * chain: card info goes to the fragment, then an OBU issue read runs, then a car-info read through
 * ChangeObuModel. The loading view is hidden only when requestCarInfoResult or requestError ends
 * that chain. mPage0 receives every UI update, and mIndexPage and mChannelType carry state between
 * operate, onBackPressed and channelType.
 */
package com.ixtefen.lr.etc.module.card;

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
import com.ixtefen.lr.etc.module.change.obu.ChangeObuModel;
import com.ixtefen.lr.etc.module.change.obu.ChangeObuPresenter;
import com.ixtefen.lr.etc.module.deposit.DepositMvpModule;
import com.ixtefen.lr.etc.module.deposit.DepositMvpPresenter;
import com.ixtefen.lr.etc.module.run_through.obu.StepFirstOBUModel;
import com.ixtefen.lr.etc.module.run_through.obu.StepFirstOBUPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 读取卡信息
 */
public class ActivityReadCard extends DyBaseActivityBle implements DyPagerClickListener, ChangeObuPresenter.IBussiness {

    /**
     * 读取卡信息 ，充值页面
     */
    private ReadCardQueryFragment mPage0;

    /**
     * Holds the last position passed to operate. onBackPressed checks it for 1031 and then sets it
     * to 1013.
     */
    private int mIndexPage;
    private DepositMvpModule mPresenter;
    private ChangeObuModel mObuPresenter;
    private StepFirstOBUModel mPresenterObu;
    /**
     * getPageTitle reads this array by page index, so it has titles for positions 0 and 1.
     */
    private String[] mTabTitle = new String[]{"卡号", "圈存"};//tab名称数组
    /**
     * Returned by channelType() and read by the deposit presenter through getChannelType. operate
     * overwrites it when a connection mode is chosen, where 3 selects NFC.
     */
    private int mChannelType = 2;

    private List<Fragment> listPages = new ArrayList<>();
    private FragmentPagerAdapter adapterPage;

    /**
     * NFC callbacks can arrive off the main thread, so nfcState posts its fragment update through
     * runOnUiThread.
     */
    private NfcView mNfcView = new NfcView() {

        @Override
        public void nfcState(String message) {
            ActivityReadCard.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPage0 != null) {
                        mPage0.setConnectStatusChange(message, "NFC,");
                    }
                }
            });
        }

        @Override
        public void appendResponse(String mes) {
            showToastSweet(mes, false);
        }
    };

    @Override
    protected void deviceStatus(final String result) {
        // Device status reaches the fragment on the UI thread, tagged with the bound service's
        // device name.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPage0 != null) {
                    mPage0.setConnectStatusChange(result, getBindService().getDeviceName());
                }
            }
        });
    }

    @Override
    protected int channelType() {
        return mChannelType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it already holds 2 while the base class's onCreate
        // runs.
        whereId = 2;
        super.onCreate(savedInstanceState);

        super.setSystemStateBar(1);
        setContentView(R.layout.card_deposit_activity);
        // Binding must happen before initConfigViewFragment, because that method uses mViewPage at
        // once.
        ButterKnife.bind(this);

        initConfigPresenter();

        initConfigViewFragment();

        mViewPage.setCurrentItem(0, false);

        mObuPresenter = new ChangeObuModel(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only the deposit presenter is released here; the OBU models get no teardown call in this
        // class.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @BindView(R.id.viewPagerLock)
    ViewPageLock mViewPage;


    @Override
    public void operate(int position, String type) {
        mIndexPage = position;
        if (TextUtils.equals("设备连接方式", type)) {
            mChannelType = position;

            if (position == 3) {
                //NFC
                super.cardNFC_ENABLE(this, getIntent(), mNfcView);
            } else {
                super.cardNFC_CLOSE();
            }
        } else if (position == 2003) {
            //扫描蓝牙设备
            if (TextUtils.equals("扫描设备", type)) {
                super.scanDevice();

            } else if (TextUtils.equals("读取卡信息", type)) {
                mPresenter.readCard();
            } else if (TextUtils.equals("读取卡查询", type)) {
                mPresenter.readCardCheck();
            }
        } else if (type.equals("防拆置为1")) {
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // On a page after the first, mIndexPage 1031 sends the user to page 1 and sets 1013, so
        // the next back press goes to page 0. On page 0 the activity finishes. Only
        // dyPagesAddChild adds pages beyond the first.
        if (mViewPage != null) {
            int index = mViewPage.getCurrentItem();
            if (index > 0 && mIndexPage == 1031) {
                //显示第二页
                mViewPage.setCurrentItem(1, false);
                mIndexPage = 1013;
            } else if (index > 0) {
                //显示第一页
                mViewPage.setCurrentItem(0, false);
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    private void initConfigPresenter() {
        // This adapter lets the deposit presenter reach the context, the loading view, the BLE
        // service, the channel type and the fragment.
        mPresenter = new DepositMvpModule(new DepositMvpPresenter.ControllerView() {
            @Override
            public android.content.Context getContext() {
                return mContext;
            }

            @Override
            public void loadingDialog(boolean show) {
                showViewLoading(show);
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
            public void requestError(String type, String result) {
                // Errors typed "finish" call showToastSweet with the extra true flag; all other
                // errors use the one-argument form.
                if (TextUtils.equals("finish", type)) {
                    showToastSweet(result, true);
                } else {
                    showToastSweet(result);
                }
            }

            @Override
            public void requestSuccess(String type, final String mes) {
                // A "confirm" result means a deposit succeeded. The success toast shows and the
                // fragment gets the message on the UI thread.
                if (TextUtils.equals("confirm", type)) {
                    showToastSuccess("充值成功！", false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPage0.successDeposit(mes);
                        }
                    });
                } else {
                    showToastSweet(mes, false);
                }
            }

            @Override
            public void initNetDataResponse(String type, final HashMap<String, Object> params) {
                if (TextUtils.equals("卡信息", type) && mPage0 != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPage0.setUiCardInfo(params);
                        }
                    });
                } else if (TextUtils.equals("读卡查询", type) && mPage0 != null) {
                    // After a read-card query, card info is shown and the OBU issue read starts.
                    // Loading is turned on here and stays on through the OBU step until the
                    // car-info step ends.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPage0.setUiCardInfo(params);
                            mPresenterObu.obuLiveIssueRead();
                            showViewLoading(true);
                        }
                    });
                }
            }

            @Override
            public void initNetDataResponseCard(int code, UserAccountCardBean mes) {
                if (code == 0 && mPage0 != null) {
                    mPage0.setNetCardInfo(mes);
                }
            }
        });

        mPresenterObu = new StepFirstOBUModel(new StepFirstOBUPresenter.ControllerView() {
            @Override
            public Context getContext() {
                return mContext;
            }

            @Override
            public void loadingDialog(boolean isload) {
                showViewLoading(isload);
            }

            @Override
            public FastBleService getService() {
                return getBindService();
            }

            @Override
            public void requestError(String type, String result) {
                // An OBU read error is shown both as a toast and in the fragment's OBU section,
                // and the car-info read still runs, so the chain always reaches
                // requestCarInfoResult or requestError.
                showToastSweet(type + ":" + result);

                mPage0.setUiObuBaseInfo(null, type + ":" + result);
                showViewLoading(true);
                //获取车辆信息
                mObuPresenter.readCarInfo(false);
            }

            @Override
            public void requestGetInputCarInfo(int inputCount, String mResultData) {
            }

            @Override
            public void obuLiveConfirmWrite(String page, final String result) {
            }

            @Override
            public void obuLiveCarRead(HashMap<String, Object> map) {
            }

            @Override
            public void obuLiveIssueRead(HashMap<String, Object> map) {
                // On success the OBU base info is shown with no error text, then the same car-info
                // read follows.
                mPage0.setUiObuBaseInfo(map, null);
                showViewLoading(true);
                //获取车辆信息
                mObuPresenter.readCarInfo(false);
            }

            @Override
            public void obuLiveIssueWrite(String writeType, final String result) {
            }

            @Override
            public void signBankCheckResult(String mes) {
            }
        });
    }

    //添加碎片
    protected void dyPagesAddChild(Fragment pageFragment, String page_name) {
        // Pages are keyed by name. A new name is appended to both lists, the adapter is told, the
        // offscreen limit is raised to the page count and the last page is selected. An existing
        // name just selects its index. For example, with ["index"], adding "detail" gives size 2
        // and selects page 1.
        boolean is_exist = false;
        for (int i = 0; i < bPagesName.size(); i++) {
            if (TextUtils.equals(page_name, bPagesName.get(i))) {
                is_exist = true;
                // Setting i to the size ends the loop after the first match.
                i = bPagesName.size();
            }
        }
        //不存在下一页，添加碎片
        if (!is_exist) {
            listPages.add(pageFragment);
            bPagesName.add(page_name);
            adapterPage.notifyDataSetChanged();
            mViewPage.setOffscreenPageLimit(bPagesName.size());

            int current = bPagesName.size();
            if (current > 0) {
                current = current - 1;
            }
            mViewPage.setCurrentItem(current, false);
        } else {
            int index = -1;
            for (int i = 0; i < bPagesName.size(); i++) {
                if (TextUtils.equals(page_name, bPagesName.get(i))) {
                    index = i;
                }
            }
            mViewPage.setCurrentItem(index, false);
        }
    }

    /**
     * Kept parallel to listPages: the name at index i belongs to the fragment at index i.
     */
    private List<String> bPagesName = new ArrayList<>();

    private void initConfigViewFragment() {
        mViewPage.setLocked(true);

        mViewPage.setOffscreenPageLimit(1);

        listPages.clear();
        //读取卡信息，充值
        mPage0 = new ReadCardQueryFragment();
        mPage0.setPageClickListener(this);
        // The activity's intent extras become the fragment's arguments, so the fragment sees what
        // started this screen.
        mPage0.setArguments(getIntent().getExtras());
        listPages.add(mPage0);

        bPagesName.add("index");

        // The adapter reads listPages on every call, so pages added later appear after
        // notifyDataSetChanged.
        adapterPage = new FragmentPagerAdapter(getSupportFragmentManager()) {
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

    @Override
    public void requestCarInfoResult(HashMap<String, Object> mCarData, String key) {
        mPage0.setUiObuCarInfo(mCarData, key);
        showViewLoading(false);
    }

    @Override
    public void requestDeviceResult(HashMap<String, Object> mCarData) {
    }

    @Override
    public void requestReplaceResult(HashMap<String, Object> mCarData, String key) {
    }

    @Override
    public void requestSerialNumber(String mesage) {
    }

    @Override
    public void requestError(String type, String tag) {
        mPage0.setUiObuCarInfo(null, tag);
        showViewLoading(false);
    }

    @Override
    public void requestLtkCardInfo(int statu, String obuId, HashMap<String, Object> mCarData) {
    }

    @Override
    public void loadingDialog(boolean show) {

    }

    @Override
    public void requestGetInputCarInfo(int inputCount, String mResultData) {
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public FastBleService getService() {
        return getBindService();
    }

    @Override
    public void obuLiveIssueRead(HashMap<String, Object> map) {
    }

    @Override
    public void obuLiveCarRead(HashMap<String, Object> map) {
    }

    @Override
    public void obuLiveIssueWrite(String writeType, String result) {
    }

    @Override
    public void obuLiveConfirmWrite(String page, String result) {
    }

}
