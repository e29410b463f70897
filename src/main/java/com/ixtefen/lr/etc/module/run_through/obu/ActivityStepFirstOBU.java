/*
 * Runs a four-step OBU activation wizard: information check, device issue, device activation and a
 * finish page. The steps are held in a ViewPager that the user cannot swipe. The fragments report
 * taps through operate(pageCode, operate), which either starts a BLE scan in the base activity or
 * calls the StepFirstOBUModel. The model answers through the ControllerView callbacks, which push
 * data into the fragments and move the wizard on with selectTabStatusTvColor. BLE connection
 * changes go to the issue and activation pages. mPageIndex decides which page receives activity
 * and permission results.
 */
package com.ixtefen.lr.etc.module.run_through.obu;

import android.content.Context;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyPagerClickListener;
import com.ixtefen.lr.etc.base.transmission.DyBaseActivityBle;
import com.ixtefen.lr.etc.base.transmission.FastBleService;
import com.ixtefen.lr.etc.module.run_through.info.ActivityThroughInfo;
import com.ixtefen.lr.etc.module.run_through.sign_bank.ActivitySignEnter;
import com.ixtefen.lr.etc.widgets.NodeProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityStepFirstOBU extends DyBaseActivityBle implements DyPagerClickListener,StepFirstOBUPresenter.ControllerView{
    @BindView(R.id.mTitleBar)
    DyTitleText titleBar;
    @BindView(R.id.node_progress)
    NodeProgressBar nodeProgressBar;
    @BindView(R.id.viewPagerLock)
    ViewPageLock mViewPage;


    /**
     * Page references are kept so model callbacks and BLE status changes can push data to them
     * directly. The finish page needs no field.
     */
    private FirstObu2IssueFragment mPageStep2;
    private FirstObu3ActivateFragment mPageStep3Live;
    private FirstObu1CheckFragment mPageStep1;
    /**
     * Created in onCreate with this activity as its view, used in operate, and released in
     * onDestroy.
     */
    private StepFirstOBUModel mPresenter;
    /**
     * The titles are indexed by page position in getPageTitle, so they must stay in step with the
     * order of listPages.
     */
    private String[] mTabTitle = new String[]{"信息确认","设备发行","设备激活","激活成功"};
    private List<Fragment> listPages = new ArrayList<>();
    /**
     * Updated both by swipe callbacks and by selectTabStatusTvColor. It is read when routing
     * activity and permission results.
     */
    private int mPageIndex;

    @Override
    protected void deviceStatus(final String status) {
        // BLE status can arrive off the UI thread, so the update is posted to it. The device name
        // is read from the bound service when the runnable runs.
        super.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPageStep2 != null)
                    mPageStep2.setConnectStatusChange(status,getBindService().getDeviceName());
                if (mPageStep3Live != null) {
                    mPageStep3Live.setConnectStatusChange(status,getBindService().getDeviceName());
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        whereId = 2;
        super.setSystemStateBar(0);
        setContentView(R.layout.through_obu_activity);
        ButterKnife.bind(this);
        mPresenter = new StepFirstOBUModel(this);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("OBU激活");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back){
                    onBackPressed();
                }
            }
        });
        // Locking stops manual swiping, so pages change only through selectTabStatusTvColor. A
        // limit of 5 is above the four pages, which keeps every fragment alive so its stored
        // references and state stay valid.
        mViewPage.setLocked(true);
        mViewPage.setOffscreenPageLimit(5);
        // The order of insertion sets the page indexes: 0 check, 1 issue, 2 activate, 3 finish.
        listPages.clear();
        //1
        mPageStep1 = new FirstObu1CheckFragment();
        mPageStep1.setPageClickListener(this);
        listPages.add(mPageStep1);
        //2
        mPageStep2 = new FirstObu2IssueFragment();
        mPageStep2.setPageClickListener(this);
        listPages.add(mPageStep2);
        //3
        mPageStep3Live = new FirstObu3ActivateFragment();
        mPageStep3Live.setPageClickListener(this);
        listPages.add(mPageStep3Live);
        //finish
        FirstObu4FinishFragment mPageStepFinish = new FirstObu4FinishFragment();
        mPageStepFinish.setPageClickListener(this);
        listPages.add(mPageStepFinish);
        // The adapter returns the prebuilt instances instead of creating fragments, so the fields
        // above refer to the pages actually shown.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
        mViewPage.setAdapter(pagerAdapter);
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                mPageIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        }
        );
        // The wizard starts on page 0, with the progress bar at node 1.
        selectTabStatusTvColor(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The model is released after the base teardown. The null check covers a failure before it
        // was created.
        if (mPresenter != null)
            mPresenter.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The title bar's back button also comes here, so every exit asks for confirmation. Only
        // the "确定" action finishes the activity.
        showToastDialog("退出OBU激活","确定要退出“OBU激活”,点击确定退出","取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void operate(int pageCode, String operate) {
        // 2002 carries the issue page's actions, 3001 the activation page's and 1001 the check
        // page's. Operation strings that match no branch are ignored.
        if (pageCode == 2002) {
            if (TextUtils.equals("扫描设备",operate)) {
                super.scanDevice();
            } else if (TextUtils.equals("读取OBU信息",operate)) {
                //liveIssue
                mPresenter.obuLiveIssueRead();
            } else if (TextUtils.equals("doDevice确认发行",operate)) {
                mPresenter.obuLiveIssueWrite(mPageStep2.getObuIssueMap());
            }
        } else if (pageCode == 3001) {
            if (TextUtils.equals("扫描设备",operate)) {
                super.scanDevice();
            } else if (TextUtils.equals("读取车辆",operate)) {
                // Requires the check page's car-plate map to be non-null and to hold both
                // vehiclePlate and vehiclePlateColor.
                String carPlateNumber  = mPageStep1.getCarPlateInfo().get("vehiclePlate").toString();
                String carPlateColor = mPageStep1.getCarPlateInfo().get("vehiclePlateColor").toString();
                mPresenter.obuLiveCarRead(carPlateNumber,carPlateColor);
            } else if (TextUtils.equals("doDeviceOBU激活",operate)) {
                // The activation fragment's mParams field is handed to the model as it stands.
                mPresenter.obuLiveConfirmWrite(mPageStep3Live.mParams);
            }
        } else if (pageCode == 1001) {
            if (!TextUtils.equals(operate,"doDeviceInputCheck")) return;
            if (mPresenter != null)
                mPresenter.checkGetInputCardInfo(mPageStep1.getCarPlateInfo());
        }
    }
    private void selectTabStatusTvColor(int pageIndex) {
        // Any index above 3 wraps to 0. Progress is index plus one, so index 2 selects the
        // activation page and node 3.
        if (pageIndex > 3) pageIndex = 0;
        this.mPageIndex = pageIndex;
        // Passing false jumps to the page without the scroll animation.
        mViewPage.setCurrentItem(pageIndex,false);
        nodeProgressBar.setProgress(pageIndex + 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3011 is the request code used when requestError opens ActivityThroughInfo; that result
        // is consumed here. Other results reach the activation fragment only while page 2 is
        // showing.
        if (3011 == requestCode)return;
        if (mPageIndex == 2) {
            if (mPageStep3Live == null) return;
            mPageStep3Live.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded on the same rule, only while the activation page is
        // current.
        if (mPageIndex == 2) {
            if (mPageStep3Live == null) return;
            mPageStep3Live.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    protected int channelType() {
        return 1;
    }

    //----------------------interface--------------------------
    @Override
    public FastBleService getService() {
        // Gives the model the BLE service bound by the base activity.
        return super.getBindService();
    }
    @Override
    public void loadingDialog(boolean isLoading) {
        super.showViewLoading(isLoading);
    }
    @Override
    public void signBankCheckResult(String message) {
        // The "5" company type stored in personal preferences opens ActivityThroughInfo for a
        // result with code 1. Any other type opens ActivitySignEnter. A result with code 1 reaches
        // the activation fragment if page 2 is current.
        showToastDialog("完善信息","信息不完整,是否确定前往信息录入?","取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismiss();
                if (TextUtils.equals(SharePreferenceUtil.getPersonal("loginCompanyType"),"5")) {
                    OpenStartUtil.forResult(mContext, ActivityThroughInfo.class,1);
                } else {
                    OpenStartUtil.start(mContext,ActivitySignEnter.class);
                }
            }
        });
    }
    //status = finish
    //userBasicInfoLow
    @Override
    public void requestError(String type, String message) {
        // The loader is hidden for every error type. "finish" uses the two-argument toast with
        // true, and any other unmatched type uses the plain toast.
        super.showViewLoading(false);
        if (TextUtils.equals("finish",type)) {
            showToastSweet(message,true);
        } else if (TextUtils.equals("userBasicInfoLow",type)) {
            showToastDialog("完善信息","信息不足无法进行激活流程,是否确定前往完善信息?","取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    dialog.dismiss();
                    // Opened with 3011 so that onActivityResult recognises and swallows this
                    // result.
                    OpenStartUtil.forResult(ActivityStepFirstOBU.this, ActivityThroughInfo.class,3011);
                }
            });
        } else
        showToastSweet(message);
    }

    @Override
    public void requestGetInputCarInfo(int pageCode, String returnData) {
        // Nothing happens unless the check page holds plate info. The code "1031030" skips the
        // issue page and goes to page 2. Any other value goes to page 1. Either way the issue page
        // receives the plate map and the two mounting tips are shown in order.
        if (mPageStep1.getCarPlateInfo() == null) return;
        if (TextUtils.equals(returnData, "1031030")) {
            mPageStep2.setCarPlateInfo(mPageStep1.getCarPlateInfo());
            selectTabStatusTvColor(2);
        } else {
            mPageStep2.setCarPlateInfo(mPageStep1.getCarPlateInfo());
            selectTabStatusTvColor(1);
        }
        List<ObuGuid> obuGuidList = new ArrayList<>();
        obuGuidList.add(new ObuGuid("请把OBU粘贴到车窗右上角",R.drawable.obu_active_tip1));
        obuGuidList.add(new ObuGuid("请插拔三次卡片，OBU显示\"蓝牙已打开\"字样",R.drawable.obu_active_tip2));
        showObuGuid(obuGuidList);
    }


    @Override
    public void obuLiveIssueRead(HashMap<String, Object> returnData) {
        // Read results are dropped if the issue page has not been created.
        if (mPageStep2 == null) return;
        mPageStep2.setInfoObuDevice(returnData);
    }

    @Override
    public void obuLiveIssueWrite(String status, String message) {
        // Only the exact "SUCCESS" string moves on to the activation page. Any other status shows
        // the message and stays on the issue page.
        if (TextUtils.equals("SUCCESS",status)) {
            selectTabStatusTvColor(2);
        } else
        super.showToastSweet(message);
    }

    @Override
    public void obuLiveCarRead(HashMap<String, Object> returnData) {
        // Vehicle read results go to the activation page, which fills its own fields from them.
        if (mPageStep3Live == null) return;
        mPageStep3Live.setInfoObuDevice(returnData);
    }

    @Override
    public void obuLiveConfirmWrite(String status, String message) {
        // A successful activation write moves to the finish page at index 3.
        if (TextUtils.equals("SUCCESS",status)) {
            selectTabStatusTvColor(3);
        } else {
            super.showToastSweet(message);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    //------------------------------------------------------------
}
