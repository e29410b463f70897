/*
 * Drives a locked five-page ViewPager that walks the user through rewriting a vehicle plate onto
 * an OBU device and a card over BLE. The page fragments report button presses through
 * operate(event, label), which reads the plate held by the first page and calls ResetVehicleModel.
 * The model answers through the ResetVehiclePresenter callbacks, which fill fragments with read
 * data or move on with selectTabStatusTvColor. The plate and color from the launching intent reach
 * fragments through getDataFromActivity, and BLE connection changes go to the three device pages.
 */
package com.ixtefen.lr.etc.module_obu;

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

import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyPagerClickListener;
import com.ixtefen.lr.etc.base.DyPagerDataProvider;
import com.ixtefen.lr.etc.base.transmission.DyBaseActivityBle;
import com.ixtefen.lr.etc.base.transmission.FastBleService;
import com.ixtefen.lr.etc.bean.card.EtcInfoBean;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.module.run_through.info.ActivityThroughInfo;
import com.ixtefen.lr.etc.module.run_through.obu.FirstObu3ActivateFragment;
import com.ixtefen.lr.etc.module.run_through.obu.FirstObu4FinishFragment;
import com.ixtefen.lr.etc.module.run_through.sign_bank.ActivitySignEnter;
import com.ixtefen.lr.etc.module_obu.reset_vehicle.ResetVehicleModel;
import com.ixtefen.lr.etc.module_obu.reset_vehicle.ResetVehiclePresenter;
import com.ixtefen.lr.etc.module_obu.reset_vehicle.VehiclePlateFragment;
import com.ixtefen.lr.etc.module_obu.reset_vehicle.VehicleResetCardFragment;
import com.ixtefen.lr.etc.module_obu.reset_vehicle.VehicleResetObuFragment;
import com.ixtefen.lr.etc.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 重写活动,实时发行
 */
public class ActivityResetVehiclePlate extends DyBaseActivityBle implements DyPagerClickListener, ResetVehiclePresenter, DyPagerDataProvider {


    DyTitleText titleBar;
    ViewPageLock mViewPage;
    private String[] mTabTitle = new String[]{"车辆信息", "卡片信息", "OBU车辆", "卡片重写"};
    /**
     * Index of the page shown. It is set both by onPageSelected and by selectTabStatusTvColor, and
     * it is checked so that activity and permission results reach the activation page only while
     * that page is showing.
     */
    private int mPageIndex;
    /**
     * Insertion order fixes the page indices: 0 plate entry, 1 OBU rewrite, 2 activation, 3
     * finish, 4 card rewrite.
     */
    private List<Fragment> listPages = new ArrayList<>();
    private VehiclePlateFragment mPageStep1;
    private ResetVehicleModel mPresenter;
    private VehicleResetObuFragment mPageStep2;
    private FirstObu3ActivateFragment mPageStep3Live;
    private VehicleResetCardFragment mPageResetCard;
    /**
     * Filled from the launching intent in initArgument; null when the extra is absent.
     */
    private String vehiclePlate;
    private String vehiclePlateColor;

    @Override
    protected void deviceStatus(final String status) {
        // Fragments are updated on the UI thread, and each device page that exists gets the status
        // together with the bound service's device name.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPageStep2 != null) {
                    mPageStep2.setConnectStatusChange(status, getBindService().getDeviceName());
                }
                if (mPageStep3Live != null) {
                    mPageStep3Live.setConnectStatusChange(status, getBindService().getDeviceName());
                }
                if (mPageResetCard != null) {
                    mPageResetCard.setConnectStatusChange(status, getBindService().getDeviceName());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        whereId = 2;
        setSystemStateBar(0);
        setContentView(R.layout.reset_vehicle_activity);
        ButterKnife.bind(this);
        // The model holds this activity as its presenter and is released in onDestroy.
        mPresenter = new ResetVehicleModel(this);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("重写车辆");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    onBackPressed();
                }
            }
        });
        //viewPage加载
        mViewPage.setLocked(true);
        // With five pages, a limit of five keeps every fragment alive off screen, so the pages
        // held in the fields keep the data set on them.
        mViewPage.setOffscreenPageLimit(5);
        listPages.clear();
        mPageStep1 = new VehiclePlateFragment();
        mPageStep1.setPageClickListener(this);
        mPageStep1.setPagerDataProvider(this);
        listPages.add(mPageStep1);
        mPageStep2 = new VehicleResetObuFragment();
        mPageStep2.setPageClickListener(this);
        listPages.add(mPageStep2);
        mPageStep3Live = new FirstObu3ActivateFragment();
        mPageStep3Live.setPageClickListener(this);
        listPages.add(mPageStep3Live);
        // The finish page is kept only in the list and is reached by index 3.
        FirstObu4FinishFragment mPageStep4Finish = new FirstObu4FinishFragment();
        mPageStep4Finish.setPageClickListener(this);
        listPages.add(mPageStep4Finish);
        mPageResetCard = new VehicleResetCardFragment();
        mPageResetCard.setPageClickListener(this);
        listPages.add(mPageResetCard);
        FragmentPagerAdapter fragmentAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
        mViewPage.setAdapter(fragmentAdapter);
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the plate-entry page without animation.
        selectTabStatusTvColor(0);
        // Runs after the pager is set up; until then getDataFromActivity returns null for both
        // keys.
        initArgument();
    }

    private void initArgument() {
        Intent intent = getIntent();
        vehiclePlate = intent.getStringExtra("vehiclePlate");
        vehiclePlateColor = intent.getStringExtra("vehiclePlateColor");
    }


    @Override
    protected int channelType() {
        return 2;
    }

    @Override
    public int getChannelType() {
        return 1;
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
        // Leaving needs confirmation: finish runs only from the listener on the confirm button.
        showToastDialog("温馨提示", "确定要退出“重写车辆”,点击确定退出", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void operate(int whichEvent, String what) {
        // Each event is dispatched by the button label in what. 2002 covers OBU read and write and
        // card read and rewrite, 3001 covers vehicle read and OBU activation, and 1001 covers the
        // plate check and the start of card rewrite; unmatched labels do nothing.
        if (whichEvent == 2002) {
            if (TextUtils.equals("扫描设备", what)) {
                super.scanDevice();
            } else if (TextUtils.equals("读取OBU信息", what)) {
                mPresenter.obuLiveIssueRead();
            } else if (TextUtils.equals("doDevice确认发行", what)) {
                mPresenter.obuLiveIssueWrite(mPageStep2.getObuIssueMap());
                return;
            } else if (TextUtils.equals("读取卡片信息", what)) {
                LogUtil.d("rendl", "start read card info");
                mPresenter.readCardInfo();
            } else if (TextUtils.equals("doDevice确认写卡", what)) {
                LogUtil.d("rendl", "start rewrite card");
                HashMap<String, Object> map = new HashMap<>();
                // Both plate entries must be present and the color must be a decimal integer
                // string; otherwise toString or parseInt throws before the loading view appears.
                map.put("vehiclePlate", mPageStep1.getCarPlateInfo().get("vehiclePlate").toString());
                map.put("vehiclePlateColor", Integer.parseInt(mPageStep1.getCarPlateInfo().get("vehiclePlateColor").toString()));
                // The loading view is shown before the model starts, and error and requestError
                // hide it again.
                loadingDialog(true);
                mPresenter.start15And16(map);
            }
        } else if (whichEvent == 3001) {
            if (TextUtils.equals("扫描设备", what)) {
                super.scanDevice();
            } else if (TextUtils.equals("读取车辆", what)) {
                // These locals shadow the intent fields and take what the plate page currently
                // holds.
                String vehiclePlate = mPageStep1.getCarPlateInfo().get("vehiclePlate").toString();
                String vehiclePlateColor = mPageStep1.getCarPlateInfo().get("vehiclePlateColor").toString();
                mPresenter.obuLiveCarRead(vehiclePlate, vehiclePlateColor);
            } else if (TextUtils.equals("doDeviceOBU激活", what)) {
                mPresenter.obuLiveConfirmWrite(mPageStep3Live.mParams);
            }
        } else if (whichEvent == 1001) {
            if (TextUtils.equals(what, "doDeviceInputCheck")) {
                if (null != mPresenter) {
                    // When a model exists, the plate check ends the call here, and its answer
                    // arrives in requestGetInputCarInfo.
                    mPresenter.checkGetInputCardInfo(mPageStep1.getCarPlateInfo());
                    return;
                }
            }

            if (TextUtils.equals(what, "doRewriteCard")) {
                if (null != mPresenter) {
                    // The label is passed as the target tab, so onQueryEtcInfo can tell that this
                    // query came from the card-rewrite request.
                    mPresenter.queryEtcInfo(mPageStep1.getCarPlateInfo().get("vehiclePlate").toString(), mPageStep1.getCarPlateInfo().get("vehiclePlateColor").toString(), what);
                }
            }
        }
    }

    private void selectTabStatusTvColor(int position) {
        // Positions above 4 fall back to the plate page. mPageIndex is set here as well as in
        // onPageSelected, so it is correct at once.
        if (position > 4) {
            position = 0;
        }
        mPageIndex = position;
        mViewPage.setCurrentItem(position, false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3011 is the request code requestError uses to open the info page, so that result is
        // dropped. Other results, including code 1 from signBankCheckResult, go to the activation
        // page only while it is showing.
        if (3011 == requestCode) {
            return;
        }
        if (mPageIndex == 2 && mPageStep3Live != null) {
            mPageStep3Live.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers follow the same routing as activity results and reach only the
        // activation page at index 2.
        if (mPageIndex == 2 && mPageStep3Live != null) {

            mPageStep3Live.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public FastBleService getService() {
        return super.getBindService();
    }

    @Override
    public void loadingDialog(boolean r) {
        super.showViewLoading(r);
    }

    @Override
    public void signBankCheckResult(String id) {
        //前往签约绑卡
        showToastDialog("完善信息", "信息不完整,是否确定前往信息录入?", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                // A stored loginCompanyType of 5 opens the info page for a result with request
                // code 1; any other value starts the sign entry page.
                if (TextUtils.equals(SharePreferenceUtil.getPersonal("loginCompanyType"), "5")) {
                    OpenStartUtil.forResult(mContext, ActivityThroughInfo.class, 1);
                } else {
                    OpenStartUtil.start(mContext, ActivitySignEnter.class);
                }
            }
        });
    }

    @Override
    public void requestError(String dyCode, String msg) {
        // The loading view is hidden first. dyCode finish shows the message with the flag set,
        // userBasicInfoLow offers to open the info page, and any other code shows the plain
        // message.
        super.showViewLoading(false);
        if (TextUtils.equals("finish", dyCode)) {
            showToastSweet(msg, true);
        } else {
            if (TextUtils.equals("userBasicInfoLow", dyCode)) {
                showToastDialog("完善信息", "信息不足无法进行激活流程,是否确定前往完善信息?", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        OpenStartUtil.forResult(ActivityResetVehiclePlate.this, ActivityThroughInfo.class, 3011);
                    }
                });
            } else {
                showToastSweet(msg);
            }
        }
    }

    @Override
    public void requestGetInputCarInfo(int resultCode, String msg) {
        //车牌查询成功,进入OBU重写页面
        if (null != mPageStep1.getCarPlateInfo()) {
            mPageStep2.setCarPlateInfo(mPageStep1.getCarPlateInfo());
            selectTabStatusTvColor(1);
        }
    }

    @Override
    public void obuLiveIssueRead(HashMap<String, Object> obuInfo) {
        if (mPageStep2 != null) {
            mPageStep2.setInfoObuDevice(obuInfo);
        }
    }

    @Override
    public void obuLiveIssueWrite(String obuRewriteRespInfo, String targetTab) {
        // Only SUCCESS counts as success, and targetTab picks the card or the device message; on
        // failure, targetTab itself is shown as the message.
        if (TextUtils.equals("SUCCESS", obuRewriteRespInfo)) {
            if (TextUtils.equals("rewritCard", targetTab)) {
                showToastSuccess("卡片重写成功", true);
            } else {
                showToastSuccess("设备重写成功", true);
            }
        } else {
            super.showToastSweet(targetTab);
        }
    }

    @Override
    public void obuLiveCarRead(HashMap<String, Object> info) {
        if (mPageStep3Live != null) {
            mPageStep3Live.setInfoObuDevice(info);
        }
    }

    @Override
    public void obuLiveConfirmWrite(String obu, String targetTab) {
        if (TextUtils.equals("SUCCESS", obu)) {
            // A successful activation moves to the finish page; on failure, targetTab is shown as
            // the message.
            selectTabStatusTvColor(3);
        } else {
            super.showToastSweet(targetTab);
        }
    }

    @Override
    public void onReadCardInfo(HashMap<String, Object> info) {
        mPageResetCard.setReadCarInfo(info);
    }

    @Override
    public void error(String msg) {
        // Hides any loading view, such as the one started for the card rewrite, before showing the
        // message.
        loadingDialog(false);
        super.showToastSweet(msg);
    }

    @Override
    public void onQueryEtcInfo(ResultSussDataObj<EtcInfoBean> resultSussData, String targetTab) {
        // Only the card-rewrite target moves to page 4 and hands the card page the plate entered
        // on page 0.
        if (TextUtils.equals(targetTab, "doRewriteCard")) {
            selectTabStatusTvColor(4);
            mPageResetCard.setInputCarInfo(mPageStep1.getCarPlateInfo());
        }
    }

    @Override
    public Object getDataFromActivity(int pageIndex, String key, Object defValue) {
        // Serves the intent's plate and color to any page regardless of pageIndex; any other key
        // gives null.
        if (TextUtils.equals(key, "vehiclePlate")) {
            return vehiclePlate;
        } else if (TextUtils.equals(key, "vehiclePlateColor")) {
            return vehiclePlateColor;
        }
        return null;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
