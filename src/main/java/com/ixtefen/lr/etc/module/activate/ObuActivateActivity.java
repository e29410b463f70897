/*
 * Runs a four-step OBU issue and activation flow in a locked ViewPager: a plate check page, an
 * issue page, an activation page and a success page. Pages report user actions through
 * operate(type, message), and this activity turns each action into a call on the model object. The
 * model answers through the ControllerView callbacks below, which pass read results back into the
 * pages and move the pager forward with selectTabStatusTvColor. Bluetooth status changes from the
 * base class are pushed to the issue and activation pages. The mPageStep fields must point at the
 * fragments the pager really shows, because operate and the callbacks read and write those pages
 * directly.
 */
package com.ixtefen.lr.etc.module.activate;

import android.content.Context;
import android.content.Intent;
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
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyPagerClickListener;
import com.ixtefen.lr.etc.base.transmission.DyBaseActivityBle;
import com.ixtefen.lr.etc.base.transmission.FastBleService;
import com.ixtefen.lr.etc.widgets.NodeProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for all four pages and as the view that the model calls back.
 */
public class ObuActivateActivity extends DyBaseActivityBle implements DyPagerClickListener, ObuActivatePresenter.ControllerView {

    DyTitleText titleBar;
    NodeProgressBar nodeProgressBar;
    ViewPageLock mViewPage;
    /**
     * Titles for pager positions 0 to 3. getPageTitle indexes this array directly, so it must stay
     * as long as the page list built in onCreate.
     */
    private String[] mTabTitle={"card","user","submitInfo","submitCar"};

    private ObuActivateModel mPresenter;
    private List<Fragment> listPages=new ArrayList<>();
    private ObuActivateCheckFragment mPageStep1;
    private ObuActivateIssueFragment mPageStep2;
    private ObuActivateLiveFragment mPageStep3Live;
    /**
     * Index of the page on screen, set both by selectTabStatusTvColor and by the pager listener.
     * Result and permission callbacks are forwarded only while it is 2.
     */
    private int mPageIndex;

    @Override
    protected void deviceStatus(final String status) {
        // The page views are updated inside runOnUiThread. Each page is null-checked because a
        // status may arrive before its field is set.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mPageStep2!=null){
                    mPageStep2.setConnectStatusChange(status,getBindService().getDeviceName());
                }
                if(mPageStep3Live!=null){
                    mPageStep3Live.setConnectStatusChange(status,getBindService().getDeviceName());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        whereId=2;
        super.setSystemStateBar(0);
        setContentView(R.layout.device_obu_activate_activity);
        ButterKnife.bind(this);
        // The model is built with this activity as its view, so it must exist before any page can
        // reach operate.
        mPresenter=new ObuActivateModel(this);

        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("OBU发行激活");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if(view.getId()==R.id.title_bar_back){
                    onBackPressed();
                }
            }
        });

        // Locking stops swiping, so pages change only through selectTabStatusTvColor. An offscreen
        // limit of 5 is above the four pages, so every page stays created and its views stay
        // usable while another page is shown.
        mViewPage.setLocked(true);
        mViewPage.setOffscreenPageLimit(5);
        listPages.clear();
        // Each page gets this activity as its click listener, so its buttons reach operate.
        mPageStep1 = new ObuActivateCheckFragment();
        mPageStep1.setPageClickListener(this);
        listPages.add(mPageStep1);
        mPageStep2 = new ObuActivateIssueFragment();
        mPageStep2.setPageClickListener(this);
        listPages.add(mPageStep2);
        mPageStep3Live = new ObuActivateLiveFragment();
        mPageStep3Live.setPageClickListener(this);
        listPages.add(mPageStep3Live);
        ObuActivateSuccessFragment step4Fragment = new ObuActivateSuccessFragment();
        step4Fragment.setPageClickListener(this);
        listPages.add(step4Fragment);

        // The adapter hands out the prebuilt fragment instances, or the ones the fragment manager
        // restored, and keeps the activity's fields pointing at the pager's pages.
        FragmentPagerAdapter mFragAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return listPages.size();
            }

            @Override
            public Fragment getItem(int position) {
                return listPages.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After the activity is recreated, the fragment manager returns the fragment it
                // restored for this position instead of calling getItem. That instance was rebuilt
                // by the framework and lacks the listener set in onCreate, so it replaces the list
                // entry and the matching field, and gets the listener again.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (fragment != listPages.get(position)) {
                    listPages.set(position, fragment);
                    if (position == 0) {
                        mPageStep1 = (ObuActivateCheckFragment) fragment;
                        mPageStep1.setPageClickListener(ObuActivateActivity.this);
                    } else if (position == 1) {
                        mPageStep2 = (ObuActivateIssueFragment) fragment;
                        mPageStep2.setPageClickListener(ObuActivateActivity.this);
                    } else if (position == 2) {
                        mPageStep3Live = (ObuActivateLiveFragment) fragment;
                        mPageStep3Live.setPageClickListener(ObuActivateActivity.this);
                    } else if (position == 3) {
                        ((ObuActivateSuccessFragment) fragment).setPageClickListener(ObuActivateActivity.this);
                    }
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabTitle[position];
            }
        };
        mViewPage.setAdapter(mFragAdapter);
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mPageIndex in step with the page actually selected.
                mPageIndex=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the check page with the progress bar at node 1.
        selectTabStatusTvColor(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mPresenter!=null){
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks first, and the activity finishes only when the confirming listener
        // runs.
        showToastDialog("退出OBU激活","确定要退出“OBU激活”,点击确定退出","取消","确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                finish();
            }
        });
    }



    @Override
    public void operate(int type, String message) {
        if (type == 2002) {
            if (TextUtils.equals("扫描设备", message)) {
                super.scanDevice();
            } else if (TextUtils.equals("读取OBU信息", message)) {
                mPresenter.obuLiveIssueRead();
            } else if(TextUtils.equals("doDevice确认发行", message)){
                // The card check takes the plate and color from the check page, and its answer
                // comes back in requestLtkCardInfo.
                mPresenter.checkGetLtkCardInfo(mPageStep1.getCarPlateInfo());
            }
        } else if (type == 3001) {
            if (TextUtils.equals("扫描设备", message)) {
                super.scanDevice();
            } else if (TextUtils.equals("读取车辆", message)) {
                // Both values are read with toString, so the check page must have a chosen color
                // here; a null vehiclePlateColor would throw.
                String cPn=mPageStep1.getCarPlateInfo().get("vehiclePlate").toString();
                String cPc=mPageStep1.getCarPlateInfo().get("vehiclePlateColor").toString();
                mPresenter.obuLiveCarRead(cPn,cPc);
            } else if(TextUtils.equals("doDeviceOBU激活", message)){
                // Writes the parameters gathered by the activation page; the result comes back in
                // obuLiveConfirmWrite.
                mPresenter.obuLiveConfirmWrite(mPageStep3Live.mParams);
            }

        } else if (type == 1001) {
            if (TextUtils.equals(message, "doDeviceInputCheck")) {
                if (mPresenter != null) {
                   // The answer comes back in requestGetInputCarInfo.
                   mPresenter.checkGetInputCardInfo(mPageStep1.getCarPlateInfo());
                }
            }
        }
    }

    /**
     * Moves the pager to a step without animation and sets the progress bar one node past the
     * index, so tab 2 shows node 3. Any tab above 3 falls back to 0, so a request for 4 returns to
     * the check page.
     */
    private void selectTabStatusTvColor(int tab) {
        tab = tab>3?0:tab;
        mPageIndex = tab;
        mViewPage.setCurrentItem(tab, false);
        nodeProgressBar.setProgress(tab+1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the activation page receives these results, and only while it is the current page.
        if(mPageIndex==2){
            if(mPageStep3Live!=null){
                mPageStep3Live.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same rule as onActivityResult: only the activation page receives these, and only while
        // it is shown.
        if(mPageIndex==2){
            if(mPageStep3Live!=null){
                mPageStep3Live.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public FastBleService getService() {
        return super.getBindService();
    }

    @Override
    public void loadingDialog(boolean show) {
        super.showViewLoading(show);
    }

    @Override
    public void requestError(String msg, String message) {
        // Clears the loading indicator first. When msg is "finish", the message goes through the
        // two-argument showToastSweet; otherwise it goes through the one-argument form.
        super.showViewLoading(false);
        if (TextUtils.equals("finish", msg)) {
            showToastSweet(message, true);
        } else {
            showToastSweet(message);
        }
    }

    /***
     * 输入车辆请求回调
     *
     * @param type
     *            1 进入发行页；2 提示重新激活；3 提示选择发行或激活
     * @param message
     *            提示信息
     */
    @Override
    public void requestGetInputCarInfo(int type, String message) {
        // Type 1 copies the check page's plate data into the issue page, then goes straight to
        // page 1.
        if (type == 1) {
            if (mPageStep1.getCarPlateInfo() != null) {
                mPageStep2.setCarPlateInfo(mPageStep1.getCarPlateInfo());
                selectTabStatusTvColor(1);
            }
        } else if (type == 3) {
            // Type 3 makes the user choose: the cancel button leads to issuing (page 1, with plate
            // data copied) and the confirm button to activating (page 2). Back and outside touches
            // are disabled, so one of the two must be picked.
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
            sweetAlertDialog.changeAlertType(3);
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.setCanceledOnTouchOutside(false);
            sweetAlertDialog.showCancelButton(true);
            sweetAlertDialog.setCancelText("去发行");
            sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    mPageStep2.setCarPlateInfo(mPageStep1.getCarPlateInfo());
                    selectTabStatusTvColor(1);
                }
            });
            sweetAlertDialog.setConfirmText("去激活");
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    selectTabStatusTvColor(2);
                }
            });
            sweetAlertDialog.setTitleText("温馨提示");
            sweetAlertDialog.setContentText(message+",如果在之前发行未提示成功,请重新发行，发行成功，请前往激活");
            sweetAlertDialog.show();
        } else if (type == 2) {
            // Type 2 only offers a jump to the activation page; other types do nothing.
            showToastDialog("重新激活",message+",是否前去重新激活设备","取消","去激活", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetDialog) {
                    sweetDialog.dismiss();
                    selectTabStatusTvColor(2);
                }
            });
        }
    }

    /**
     * 确认发行请求回调
     *
     * @param type
     *            1 成功；其他为失败
     * @param message
     *            提示信息
     */
    @Override
    public void requestLtkCardInfo(int type, String message, HashMap<String, Object> mCarInfo) {
        // On success, the plate typed on the check page is compared with the plate read from the
        // card, by both number and color. If both match, the issue write starts at once; otherwise
        // the user sees both and must confirm. For example, input A12345 with color 1 and card
        // A12345 with color 0 differ in color, so the dialog appears. All four keys must be
        // present, since each is read with toString.
        if (type == 1) {
            String iPN = mCarInfo.get("inputPlate").toString();
            String iPC = mCarInfo.get("inputPlateColor").toString();
            String cPn = mCarInfo.get("plate").toString();
            String cPc = mCarInfo.get("plateColor").toString();
            if (TextUtils.equals(iPN, cPn) && TextUtils.equals(iPC, cPc)) {
                mPresenter.obuLiveIssueWrite(mPageStep2.mParams);
            } else {
                showToastDialog("信息确认", "卡片车辆信息:" + cPn + "(" + cPc + ");将写入设备" + iPN + "(" + iPC + ");确认信息无误,进行发行。", "取消", "发行", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetDialog) {
                        sweetDialog.dismiss();
                        mPresenter.obuLiveIssueWrite(mPageStep2.mParams);
                    }
                });
            }
        } else {
            showToastSweet(message, true);
        }
    }

    /**
     * 读取标签回调
     *
     * @param mobuInfo
     *            读取标签
     */
    @Override
    public void obuLiveIssueRead(HashMap<String, Object> mobuInfo) {
        // Read results are shown on the issue page when that page exists.
        if(mPageStep2!=null){
            mPageStep2.setInfoObuDevice(mobuInfo);
        }
    }

    /**
     * 写入标签回调
     *
     * @param msg
     *            成功或失败
     * @param message
     *            提示信息
     */
    @Override
    public void obuLiveIssueWrite(String msg, String message) {
        // SUCCESS moves to the activation page; any other value shows the message and stays on the
        // issue page.
        if (TextUtils.equals("SUCCESS", msg)) {
            selectTabStatusTvColor(2);
        } else {
            super.showToastSweet(message);
        }
    }

    /***
     * 读取车辆回调
     *
     * @param mobuInfo
     *            车辆信息
     */
    @Override
    public void obuLiveCarRead(HashMap<String, Object> mobuInfo) {
        // Vehicle read results go to the activation page when that page exists.
        if(mPageStep3Live!=null){
            mPageStep3Live.setInfoObuDevice(mobuInfo);
        }
    }

    /***
     * 车辆确认写入车辆回调
     *
     * @param msg
     *            成功，失败
     * @param message
     *            提示信息
     */
    @Override
    public void obuLiveConfirmWrite(String msg, String message) {
        // SUCCESS moves to the final page, index 3; any other value shows the message and stays
        // put.
        if (TextUtils.equals("SUCCESS", msg)) {
            selectTabStatusTvColor(3);
        } else {
            super.showToastSweet(message);
        }
    }

    @Override
    protected int channelType() {
        return 1;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
