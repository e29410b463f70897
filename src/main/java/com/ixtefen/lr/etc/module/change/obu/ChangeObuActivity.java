/*
 * Runs the OBU replacement flow. Page buttons reach operate with one code per page (1001 for the
 * record page, 2002 for the new-OBU page, 3001 for activation), and operate turns each into a
 * ChangeObuModel call. The model answers through the IBussiness callbacks, which fill a page or
 * move forward. The plate typed on the first page is carried through the whole flow: it drives the
 * ETC lookup, is copied to the new-OBU page and is read again for activation. Connection state
 * from the Bluetooth base class is pushed to both device pages.
 */
package com.ixtefen.lr.etc.module.change.obu;

import android.content.Context;
import android.content.Intent;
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

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyPagerClickListener;
import com.ixtefen.lr.etc.base.transmission.DyBaseActivityBle;
import com.ixtefen.lr.etc.base.transmission.FastBleService;
import com.ixtefen.lr.etc.module.activate.ObuActivateCheckFragment;
import com.ixtefen.lr.etc.module.activate.ObuActivateIssueFragment;
import com.ixtefen.lr.etc.module.activate.ObuActivateLiveFragment;
import com.ixtefen.lr.etc.module.activate.ObuActivateSuccessFragment;
import com.ixtefen.lr.etc.widgets.NodeProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * OBU replacement across four locked pages: page 0 looks up the vehicle's ETC record (the old
 * OBU's contract serial number), page 1 reads the new OBU, replaces it on the server and issues
 * it, page 2 activates it and page 3 shows the result. Pages change only through
 * selectTabStatusTvColor.
 */
public class ChangeObuActivity extends DyBaseActivityBle implements DyPagerClickListener, ChangeObuPresenter.IBussiness {
    /**
     * These views are looked up in onCreate after setContentView, so they are null before that.
     */
    DyTitleText titleBar;
    NodeProgressBar nodeProgressBar;
    ViewPageLock mViewPage;

    /**
     * The add order fixes the page indexes 0 to 3 used by selectTabStatusTvColor and by the
     * mPageIndex checks.
     */
    private List<Fragment> listPages = new ArrayList<>();
    /**
     * Tracks the visible page. It is set by selectTabStatusTvColor and by the page listener, and
     * only the value 2 changes behaviour, by forwarding results to the activation page.
     */
    private int mPageIndex;
    private ObuActivateCheckFragment oldFragment;      //原OBU车辆信息
    private ObuActivateIssueFragment newObuFragment;   //新OBU发行
    private ObuActivateLiveFragment liveFragment;      //新OBU激活
    private ChangeObuModel mBussinessModel;
    /**
     * Contract serial number of the OBU being replaced, from the ETC record.
     */
    private String oldSerialNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        whereId = 2;
        super.setSystemStateBar(0);
        setContentView(R.layout.change_obu_activity);
        titleBar = (DyTitleText) findViewById(R.id.mTitleBar);
        nodeProgressBar = (NodeProgressBar) findViewById(R.id.change_obu_node_progress);
        mViewPage = (ViewPageLock) findViewById(R.id.viewPagerLock);

        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("更换OBU");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) onBackPressed();
            }
        });
        // The four nodes line up with the four pages, because selectTabStatusTvColor lights node
        // tab + 1.
        nodeProgressBar.addValue("信息确认");
        nodeProgressBar.addValue("设备更换");
        nodeProgressBar.addValue("设备激活");
        nodeProgressBar.addValue("更换成功");

        // The model is given this activity as its callback target, so every request result comes
        // back through the interface methods below.
        mBussinessModel = new ChangeObuModel(this);

        // With the pager locked, the user cannot swipe, so only code can change the step.
        mViewPage.setLocked(true);
        // A limit of 5 is more than the four pages, so every page is kept alive and keeps what was
        // entered while the flow moves on.
        mViewPage.setOffscreenPageLimit(5);
        listPages.clear();
        oldFragment = new ObuActivateCheckFragment();
        oldFragment.setPageClickListener(this);
        listPages.add(oldFragment);
        newObuFragment = new ObuActivateIssueFragment();
        newObuFragment.setPageClickListener(this);
        newObuFragment.setButtonTitle("确认更换");
        listPages.add(newObuFragment);
        liveFragment = new ObuActivateLiveFragment();
        liveFragment.setPageClickListener(this);
        listPages.add(liveFragment);
        ObuActivateSuccessFragment finishFragment = new ObuActivateSuccessFragment();
        finishFragment.setPageClickListener(this);
        listPages.add(finishFragment);

        mViewPage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return listPages.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the same instances held in the fields, so code that calls oldFragment,
                // newObuFragment or liveFragment reaches the pages on screen.
                return listPages.get(position);
            }
        });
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
        // Starts on the record page with the first node lit.
        selectTabStatusTvColor(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBussinessModel != null) {
            mBussinessModel.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Both the hardware back key and the title arrow come here, and only the confirm button of
        // the dialog finishes the screen.
        showToastDialog("退出OBU更换", "确定要退出“更换OBU”,点击确定退出", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                finish();
            }
        });
    }

    private void selectTabStatusTvColor(int tab) {
        mPageIndex = tab;
        // Passing false switches pages without the scroll animation.
        mViewPage.setCurrentItem(tab, false);
        // Nodes count from 1, so for example tab 2 lights progress 3, "设备激活".
        nodeProgressBar.setProgress(tab + 1);
    }

    @Override
    protected void deviceStatus(final String status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both device pages get every status change, whichever one is visible, so each
                // shows the current connection when it is reached.
                newObuFragment.setConnectStatusChange(status, getBindService().getDeviceName());
                liveFragment.setConnectStatusChange(status, getBindService().getDeviceName());
            }
        });
    }

    @Override
    protected int channelType() {
        return 1;
    }

    @Override
    public void operate(int type, String message) {
        // Messages not listed under a code are ignored.
        if (type == 1001) {
            if (TextUtils.equals(message, "doDeviceInputCheck")) {
                HashMap<String, Object> plate = oldFragment.getCarPlateInfo();
                // The plate and colour come from the first page's map; the third argument is
                // always empty here.
                mBussinessModel.queryEtcInfo(plate.get("vehiclePlate").toString(), plate.get("vehiclePlateColor").toString(), "");
            }
        } else if (type == 2002) {
            if (TextUtils.equals("扫描设备", message)) {
                // Both device pages use the base class's scanDevice for the same connection.
                super.scanDevice();
            } else if (TextUtils.equals("读取OBU信息", message)) {
                mBussinessModel.readCarInfo(true);
            } else if (TextUtils.equals("doDevice确认发行", message)) {
                // The new-OBU page's mParams are sent as they are at the moment of the tap.
                requestReplace(newObuFragment.mParams);
            }
        } else if (type == 3001) {
            if (TextUtils.equals("扫描设备", message)) {
                super.scanDevice();
            } else if (TextUtils.equals("读取车辆", message)) {
                HashMap<String, Object> plate = oldFragment.getCarPlateInfo();
                // Activation reads the vehicle using the plate entered on the first page.
                mBussinessModel.obuLiveCarRead(plate.get("vehiclePlate").toString(), plate.get("vehiclePlateColor").toString());
            } else if (TextUtils.equals("doDeviceOBU激活", message)) {
                mBussinessModel.obuLiveConfirmWrite(liveFragment.mParams);
            }
        }
    }

    /**
     * Replaces the old OBU (by its contract serial number) with the new one just read.
     */
    private void requestReplace(HashMap<String, Object> newObu) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("token", SharePreferenceUtil.getPersonal("U_TOKEN"));
        // The plate comes from the new-OBU page, which requestSerialNumber filled from the first
        // page.
        param.put("vehiclePlate", newObu.get("vehiclePlate"));
        param.put("vehiclePlateColor", newObu.get("vehiclePlateColor"));
        // serialNumber identifies the old OBU from the ETC record, and newSerialNumber identifies
        // the OBU just read. Without a prior requestSerialNumber the old value is null.
        param.put("serialNumber", oldSerialNumber);
        param.put("newSerialNumber", newObu.get("serialNumber"));
        param.put("obuId", newObu.get("obuId"));
        param.put("obuNo", newObu.get("obuNo"));
        param.put("supplier", newObu.get("supplier"));
        param.put("contractType", newObu.get("contractType"));
        param.put("contractVersion", newObu.get("contractVersion"));
        // The dialog is closed again in requestReplaceResult or requestError.
        showViewLoading(true);
        mBussinessModel.requestChange(param);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activation page takes the vehicle photos.
        if (mPageIndex == 2) {
            liveFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPageIndex == 2) {
            liveFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //----------------------interface--------------------------

    /**
     * The vehicle has an ETC record: its OBU is the one to replace.
     */
    @Override
    public void requestSerialNumber(String serialNumber) {
        // Stores the old serial and copies the plate to the next page before switching, so page 1
        // opens with the vehicle already filled in.
        oldFragment.setWarnHintVisible(false);
        oldSerialNumber = serialNumber;
        newObuFragment.setCarPlateInfo(oldFragment.getCarPlateInfo());
        selectTabStatusTvColor(1);
    }

    @Override
    public void requestDeviceResult(HashMap<String, Object> param) {
        showViewLoading(false);
        newObuFragment.setInfoObuDevice(param);
    }

    @Override
    public void requestReplaceResult(HashMap<String, Object> obuMap, String errorMsg) {
        showViewLoading(false);
        // A null map means the replacement failed, so errorMsg is shown and the flow stays on the
        // new-OBU page.
        if (obuMap == null) {
            showToastSweet(errorMsg);
            return;
        }
        // The replaced record is now the new OBU; it is issued for the same vehicle.
        obuMap.put("vehiclePlate", newObuFragment.getmVehiclePlate());
        obuMap.put("vehiclePlateColor", newObuFragment.getmVehiclePlateColor());
        // Writes the issue data to the new OBU; the outcome returns in obuLiveIssueWrite.
        mBussinessModel.obuLiveIssueWrite(obuMap);
    }

    @Override
    public void requestCarInfoResult(HashMap<String, Object> carInfo, String msg) {
        showViewLoading(false);
        // On success only the dialog is closed; a null map shows msg instead.
        if (carInfo == null) {
            showToastSweet(msg);
        }
    }

    @Override
    public void obuLiveIssueWrite(String status, String message) {
        // The status must equal "SUCCESS" exactly. Anything else shows the message and stays on
        // the new-OBU page.
        if (TextUtils.equals("SUCCESS", status)) {
            selectTabStatusTvColor(2);
        } else {
            super.showToastSweet(message);
        }
    }

    @Override
    public void obuLiveCarRead(HashMap<String, Object> carInfo) {
        liveFragment.setInfoObuDevice(carInfo);
    }

    @Override
    public void obuLiveConfirmWrite(String status, String message) {
        // Likewise, only "SUCCESS" moves on to the result page; otherwise the activation page
        // stays with the message shown.
        if (TextUtils.equals("SUCCESS", status)) {
            selectTabStatusTvColor(3);
        } else {
            super.showToastSweet(message);
        }
    }

    /**
     * Callbacks of the shared interface that this flow does not act on.
     */
    @Override
    public void obuLiveIssueRead(HashMap<String, Object> params) {
    }

    @Override
    public void requestLtkCardInfo(int type, String msg, HashMap<String, Object> params) {
    }

    @Override
    public void requestGetInputCarInfo(int type, String msg) {
    }

    @Override
    public void requestError(String code, String message) {
        // Closes the dialog and hides the first page's warning hint, whichever request failed.
        super.showViewLoading(false);
        oldFragment.setWarnHintVisible(false);
        // The code "finish" selects the toast with the true flag, and every other code uses the
        // plain one.
        if (TextUtils.equals("finish", code)) {
            showToastSweet(message, true);
        } else {
            showToastSweet(message);
        }
    }

    /**
     * readCarInfo asks for the dialog from its worker thread, so it is shown on the UI thread.
     */
    @Override
    public void loadingDialog(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showViewLoading(show);
            }
        });
    }

    @Override
    public FastBleService getService() {
        // Hands the model the service bound by the Bluetooth base class.
        return super.getBindService();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
