/*
 * Runs a four-step card activation wizard (check, user, vehicle, card) inside a pager whose page
 * changes in this class happen only through setSelectViewPage. Each fragment reports clicks
 * through operate(mode, strName), which uses the numeric mode to choose a call on the
 * CertificationModel presenter. The presenter answers through the ControllerView callbacks built
 * in initConfigPresenter; these fill the next fragment from the check page's parameters and move
 * the pager. The activity tracks three pieces of state: mPageIndex, groupAgentWhole and
 * mChannelType. mPageIndex routes activity and permission results, groupAgentWhole gates vehicle
 * submission behind an agent check, and mChannelType picks NFC or another device channel.
 */
package com.ixtefen.lr.etc.module.authenticate;

import android.content.Intent;
import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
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
import com.ixtefen.lr.etc.base.DyPagerClickListener;
import com.ixtefen.lr.etc.base.transmission.DyBaseActivityBle;
import com.ixtefen.lr.etc.base.transmission.FastBleService;
import com.ixtefen.lr.etc.base.transmission.NfcView;
import com.ixtefen.lr.etc.widgets.NodeProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityAuthenticate extends DyBaseActivityBle implements DyPagerClickListener {

    private CertificationModel mPresenter;
    /**
     * Index of the visible page. Both setSelectViewPage and the page listener update it, and it
     * decides which fragment receives activity and permission results.
     */
    private int mPageIndex;
    /**
     * True when agent info is complete. Mode 2134 clears it, and it is set again by
     * resultAgentGroupState, by a 2031 result with resultCode 1, or by the retry branch of mode
     * 3001.
     */
    private boolean groupAgentWhole;

    DyTitleText titleBar;

    NodeProgressBar nodeProgressBar;

    ViewPageLock mViewPage;
    private CertificationViewCheckFragment mPageCheck;
    private CertificationViewUserFragment mPageSubmitUserInfo;
    private CertificationViewCarFragment mPageSubmitUserCar;
    private CertificationViewWriteFragment mPageCard;
    /**
     * One title per pager position, in the same order as the four fragments added in
     * initConfigViewFragment, so getPageTitle indexes it directly.
     */
    private String[] mTabTitle = {"检测", "用户", "车辆", "开卡"};
    private List<Fragment> listPages = new ArrayList<>();

    /**
     * Starts at 0 and changes only when operate receives the connection-mode label; value 3 means
     * NFC.
     */
    private int mChannelType;

    @Override
    protected int channelType() {
        return mChannelType;
    }

    @Override
    protected void deviceStatus(String statusStr) {
        // The status callback is posted to the UI thread before it touches the card fragment; the
        // null check skips the update if that fragment is not created yet.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPageCard != null) {
                    mPageCard.setConnectStatusChange(statusStr, getBindService().getDeviceName());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        whereId = 2;
        super.setSystemStateBar(0);
        setContentView(R.layout.car_auth_activity);
        // ButterKnife.bind fills titleBar, nodeProgressBar and mViewPage, so it must run before
        // initConfigViewFragment uses them.
        ButterKnife.bind(this);

        groupAgentWhole = true;
        // The presenter is built before the pages because fragment clicks call into it.
        // setSelectViewPage(0) needs the adapter that initConfigViewFragment sets.
        initConfigPresenter();
        initConfigViewFragment();
        setSelectViewPage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // finish() runs only from the confirm button's listener, so the wizard closes only after
        // the user confirms.
        showToastDialog("退出卡片激活", "确定要退出卡片“卡片激活”,点击确定退出",
                "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        finish();
                    }
                });
    }

    /**
     * 通用接口点击调用（包括读取卡信息，写卡信息，提交用户信息）
     */
    @Override
    public void operate(int mode, String strName) {
        // The connection-mode label is checked before any mode code, so here mode carries a
        // channel type, not an action code. 3 enables NFC with mNfcView, and any other value
        // closes NFC.
        if (TextUtils.equals("设备连接方式", strName)) {
            mChannelType = mode;
            if (mChannelType == 3) {
                super.cardNFC_ENABLE(this, getIntent(), mNfcView);
            } else {
                super.cardNFC_CLOSE();
            }
        } else if (mode == 1001) {//提交检测信息
            mPresenter.initNetDataCheckInfo(mPageCheck.getNetDataParams());
        } else if (mode == 2001) {//提交用户信息
            // strName is passed on as the presenter's mode, and the user page's mapParams as the
            // body.
            mPresenter.initNetData(strName, mPageSubmitUserInfo.mapParams);
        } else if (mode == 2134) {
            // Marks agent info as incomplete, so the next vehicle submission goes through the
            // agent branch.
            this.groupAgentWhole = false;
            goGroupAgentCheck();
        } else if (mode == 3001) {//提交车辆信息
            // With agent info complete, the vehicle params are sent. Otherwise idType "5", "6" or
            // "7" reruns the agent check without sending vehicle data. Any other idType resets the
            // flag and asks for a retry, so the next 3001 submits directly. Example:
            // groupAgentWhole false and idType "6" leads to goGroupAgentCheck only.
            if (this.groupAgentWhole) {
                mPresenter.initNetData(strName, mPageSubmitUserCar.params);
            } else {
                // Requires the check page's params to hold an idType entry.
                String idType = mPageCheck.getNetDataParams().get("idType").toString();
                if (TextUtils.equals("5", idType) || TextUtils.equals("6", idType) || TextUtils.equals("7", idType)) {
                    goGroupAgentCheck();
                } else {
                    this.groupAgentWhole = true;
                    showToastSweet("请重试提交车辆信息");
                }
            }
        } else if (mode == 4003) {//设备
            // Device actions are chosen by strName; an unmatched name does nothing.
            if (TextUtils.equals("扫描设备", strName)) {
                super.scanDevice();
            } else if (TextUtils.equals("读取卡信息", strName)) {
                mPresenter.deviceReadCardInfo();//发送读卡命令
            } else if (TextUtils.equals("写卡信息", strName)) {
                // After a failed write confirmation the button reads "确认开卡" (set in
                // responseOpenCardData), so this click takes the confirm path; any other label
                // starts a plain write.
                if (TextUtils.equals("确认开卡", mPageCard.getWriteButtonText())) {
                    mPresenter.deviceWriteCardInfoConfirm();//开卡
                } else {
                    mPresenter.deviceWriteCardInfo();//开卡
                }
            }
        }
    }


    /**
     * Receives NFC callbacks while channel 3 is active. State changes are posted to the UI thread
     * and use "NFC," as the device label on the card page.
     */
    private NfcView mNfcView = new NfcView() {
        @Override
        public void appendResponse(String substring) {
            showToastSweet(substring, false);
        }

        @Override
        public void nfcState(final String substring) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPageCard != null) {
                        mPageCard.setConnectStatusChange(substring, "NFC,");
                    }
                }
            });
        }
    };

    /**
     * 设置选中页面
     */
    private void setSelectViewPage(int mNextIndex) {
        // Indexes above 3 wrap to 0, and negatives are not checked. The progress bar counts from
        // 1: index 2 shows node 3, and index 4 becomes page 0 with node 1.
        if (mNextIndex > 3) mNextIndex = 0;
        mPageIndex = mNextIndex;
        mViewPage.setCurrentItem(mNextIndex, false);
        nodeProgressBar.setProgress(mNextIndex + 1);
    }

    /**
     * 经办人信息检测
     */
    private void goGroupAgentCheck() {
        // Needs both the presenter and the check page; without either, it shows an error toast and
        // sends no request.
        if (mPresenter != null && mPageCheck != null) {
            mPresenter.initNetDataAgentInfoCheck(mPageCheck.getNetDataParams());
        } else {
            showToastSweet("经办人信息检测失败", true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2031 is the request code used to open ActivityAgentGroupInfo in resultAgentGroupOpen.
        // resultCode 1 marks the agent info complete, and any other result reruns the check. Other
        // codes go to the user or vehicle page only while it is the current page; pages 0 and 3
        // get nothing.
        if (requestCode == 2031) {
            if (resultCode == 1) {
                this.groupAgentWhole = true;
            } else {
                goGroupAgentCheck();
            }
        } else if (mPageIndex == 1 && mPageSubmitUserInfo != null) {
            mPageSubmitUserInfo.onActivityResult(requestCode, resultCode, data);
        } else if (mPageIndex == 2 && mPageSubmitUserCar != null) {
            mPageSubmitUserCar.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results follow the same routing: only pages 1 and 2 receive them.
        if (mPageIndex == 1 && mPageSubmitUserInfo != null) {
            mPageSubmitUserInfo.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (mPageIndex == 2 && mPageSubmitUserCar != null) {
            mPageSubmitUserCar.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 配置检测回调和请求开关
     */
    private void initConfigPresenter() {
        // The callback object through which the presenter reads the channel and the BLE service
        // and reports results back to the activity.
        mPresenter = new CertificationModel(new CertificationPresenter.ControllerView() {
            @Override
            public int getChannelType() {
                return channelType();
            }

            @Override
            public FastBleService getService() {
                return getBindService();
            }

            @Override
            public void loadingDialog(boolean isShow) {
                showViewLoading(isShow);
            }

            @Override
            public void requestError(String mode, String strName) {
                // The "finish" mode passes true to showToastSweet, and every other mode uses the
                // one-argument form.
                if (TextUtils.equals("finish", mode)) {
                    showToastSweet(strName, true);
                } else {
                    showToastSweet(strName);
                }
            }

            @Override
            public void requestSuccess(String mode, String strName) {
                if (TextUtils.equals("confirm", mode)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    showToastSweet(strName, false);
                }
            }

            @Override
            public void responseUserCheck(int mPagePosition, String strName) {
                // Fills the target page from the check params, then moves the pager there.
                // Example: position 2 prefills the vehicle page and shows progress node 3.
                // Position 0 only moves the pager.
                if (mPagePosition == 3) {
                    mPageCard.setUiUserCarIDCardInfo(mPageCheck.getNetDataParams());
                } else if (mPagePosition == 2) {
                    mPageSubmitUserCar.setUiUserCarIDCardInfo(mPageCheck.getNetDataParams());
                } else if (mPagePosition == 1) {
                    mPageSubmitUserInfo.setUiUserCarIDCardInfo(mPageCheck.getNetDataParams());
                }
                setSelectViewPage(mPagePosition);
            }

            @Override
            public void resultAgentGroupState(boolean isWhole) {
                groupAgentWhole = isWhole;
            }

            @Override
            public void resultAgentGroupOpen(String orderId, String activeOrderId) {
                // Each value the bundle reads from the check params (department, idType, idNum)
                // must be present. The dialog button opens the agent screen for result 2031, which
                // onActivityResult handles.
                final Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("activeOrderId", activeOrderId);
                bundle.putString("department", mPageCheck.getNetDataParams().get("department").toString());
                bundle.putString("idType", mPageCheck.getNetDataParams().get("idType").toString());
                bundle.putString("idNum", mPageCheck.getNetDataParams().get("idNum").toString());
                showSweetDialogOne("温馨提示", "您申请的单位部门/机构暂无经办人信息,是否前往添加经办人信息", "添加",
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                OpenStartUtil.forResult(mContext, ActivityAgentGroupInfo.class, bundle, 2031);
                            }
                        });
            }

            /**
             * 用户信息提交
             */
            @Override
            public void responseSubmitUserInfo(int mPagePosition, String strName) {
                // Only position 2 acts. It stores the user page's member type under
                // "userInfoType", prefills the vehicle page and moves to it.
                if (mPagePosition == 2) {
                    showToastSweet("用户信息上传功能，请完善车辆信息");
                    SharePreferenceUtil.setPersonal("userInfoType", mPageSubmitUserInfo.mMemberType);
                    mPageSubmitUserCar.setUiUserCarIDCardInfo(mPageCheck.getNetDataParams());
                    setSelectViewPage(mPagePosition);
                }
            }

            @Override
            public void responseOpenCardData(String mode, HashMap<String, Object> params) {
                // Only the "卡片信息" mode updates the card page; other modes are ignored.
                if (TextUtils.equals("卡片信息", mode)) {
                    mPageCard.setUiCardInfo(params);//显示卡片信息
                }
            }

            @Override
            public void responseOpenCardData(String mode, String content) {
                // A failed write confirmation relabels the button so the next write click in
                // operate takes the confirm path. Success relabels it "发行" and passes false
                // instead of true.
                if (TextUtils.equals(mode, "确认写卡失败")) {
                    if (mPageCard != null) {
                        mPageCard.setWriteButton(true, "确认开卡");
                    }
                } else if (TextUtils.equals("开卡成功", mode)) {
                    showToastSuccess("开卡成功！", true);
                    if (mPageCard != null) {
                        mPageCard.setWriteButton(false, "发行");
                    }
                }
            }
        });
    }

    /**
     * viewpage切换
     */
    private void initConfigViewFragment() {
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("卡片激活");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.title_bar_back:
                        // The title-bar back button reuses onBackPressed, so it shows the same
                        // exit confirmation.
                        onBackPressed();//返回
                        break;
                }
            }
        });
        mViewPage.setLocked(true);
        // A limit of 4 keeps every page alive, so the fragment fields can be filled while another
        // page is shown.
        mViewPage.setOffscreenPageLimit(4);

        // Insertion order fixes positions 0 to 3. These must match mTabTitle, the position codes
        // in responseUserCheck and the mPageIndex checks.
        listPages.clear();
        mPageCheck = new CertificationViewCheckFragment();
        mPageCheck.setPageClickListener(this);
        listPages.add(mPageCheck);

        mPageSubmitUserInfo = new CertificationViewUserFragment();
        mPageSubmitUserInfo.setPageClickListener(this);
        listPages.add(mPageSubmitUserInfo);

        mPageSubmitUserCar = new CertificationViewCarFragment();
        mPageSubmitUserCar.setPageClickListener(this);
        listPages.add(mPageSubmitUserCar);

        mPageCard = new CertificationViewWriteFragment();
        mPageCard.setPageClickListener(this);
        listPages.add(mPageCard);

        // The adapter returns the instances held in the fields, so calls on mPageCheck and the
        // others reach the fragments the pager shows.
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mPageIndex in sync when the pager itself reports a selection.
                mPageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
