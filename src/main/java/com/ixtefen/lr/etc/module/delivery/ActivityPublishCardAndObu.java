/*
 * Runs a three-step issuing flow in a swipe-locked pager: an identity and vehicle check page, an
 * OBU issuing page and a card issuing page. Each page reports taps through operate(pageId,
 * function), which routes them to the card model or the OBU model. The models answer through the
 * ControllerView callbacks set up in initConfigPresenter, which fill the pages and move the pager
 * forward through selectTabStatusTvColor. Values from the launching Intent are handed to the check
 * page when it asks getDataFromActivity for "getPreviewData". Bluetooth connection status from the
 * base class is pushed to both device pages on the UI thread.
 */
package com.ixtefen.lr.etc.module.delivery;

import android.content.Context;
import android.content.Intent;
import android.dy.util.OpenStartUtil;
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

import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyPagerClickListener;
import com.ixtefen.lr.etc.base.DyPagerDataProvider;
import com.ixtefen.lr.etc.base.transmission.DyBaseActivityBle;
import com.ixtefen.lr.etc.base.transmission.FastBleService;
import com.ixtefen.lr.etc.module.run_through.card.SecondCard1CheckFragment;
import com.ixtefen.lr.etc.module.run_through.card.SecondCard2Fragment;
import com.ixtefen.lr.etc.module.run_through.card.StepSecondCardModel;
import com.ixtefen.lr.etc.module.run_through.card.StepSecondCardPresenter;
import com.ixtefen.lr.etc.module.run_through.info.ActivityThroughInfo;
import com.ixtefen.lr.etc.module.run_through.obu.FirstObu2IssueFragment;
import com.ixtefen.lr.etc.module.run_through.obu.StepFirstOBUModel;
import com.ixtefen.lr.etc.module.run_through.obu.StepFirstOBUPresenter;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.widgets.NodeProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({"unchecked", "ConstantConditions"})
public class ActivityPublishCardAndObu extends DyBaseActivityBle implements DyPagerClickListener, DyPagerDataProvider {
    // getPageTitle indexes this array by pager position, so it must stay in step with the three
    // pages added in onCreate or a title lookup will throw ArrayIndexOutOfBoundsException.
    private final String[] mTabTitle = {"信息确认", "OBU发行", "卡片发行"};
    private SecondCard1CheckFragment mPageIdCheck;
    private SecondCard2Fragment mPagePublishCard;
    @BindView(R.id.mTitleBar)
    DyTitleText titleBar;
    @BindView(R.id.node_progress)
    NodeProgressBar nodeProgressBar;
    @BindView(R.id.viewPagerLock)
    ViewPageLock mViewPage;
    private List<Fragment> listPages = new ArrayList<>();
    private StepSecondCardModel mPresenterCard;
    private StepFirstOBUModel mPresenterObu;
    private FirstObu2IssueFragment mPagePublishObu;
    // Kept in sync both by the page-change listener and by selectTabStatusTvColor.
    private int mPageIndex;

    // These four values are set only in initArgument, from the launching Intent, and are shown
    // read-only on the check page only when all four are non-empty.
    private String idNum;
    private String idType;
    private String vehiclePlate;
    private String vehiclePlateColor;

    @Override
    protected int channelType() {
        return mChannelType;
    }

    // channelType() returns this value, and the card model also gets it through its getChannelType
    // callback.
    private int mChannelType = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        whereId = 2;
        super.setSystemStateBar(0);
        setContentView(R.layout.activity_delivery_publish);
        ButterKnife.bind(this);
        // Both models are built before the pages, so operate and every callback can use
        // mPresenterCard and mPresenterObu without a null check on the main paths.
        initConfigPresenter();

        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("卡签异地发行");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    onBackPressed();
                }
            }
        });
        // With the pager locked the user cannot swipe, so pages change only through
        // selectTabStatusTvColor. An offscreen limit of 4 is more than the three pages, so all of
        // them stay alive and keep what they have already read or shown.
        mViewPage.setLocked(true);
        mViewPage.setOffscreenPageLimit(4);
        // Clearing first keeps the list at exactly three pages, which the adapter and the title
        // array both depend on.
        listPages.clear();
        mPageIdCheck = new SecondCard1CheckFragment();
        mPageIdCheck.setPageClickListener(this);
        mPageIdCheck.setPagerDataProvider(this);
        // The order of adds fixes the positions: 0 is the check page, 1 is the OBU page and 2 is
        // the card page. The callbacks rely on this when they call selectTabStatusTvColor(1) and
        // selectTabStatusTvColor(2). Only the check page gets this activity as its data provider.
        listPages.add(mPageIdCheck);
        mPagePublishObu = new FirstObu2IssueFragment();
        mPagePublishObu.setPageClickListener(this);
        listPages.add(mPagePublishObu);
        // 卡片开通
        mPagePublishCard = new SecondCard2Fragment();
        mPagePublishCard.setPageClickListener(this);
        listPages.add(mPagePublishCard);
        // The adapter hands back the instances that were already built instead of creating new
        // ones, so the fields above always point at the fragments that are on screen.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                mPageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The extras are read last, after the pages are built and connected to this activity.
        initArgument();
    }

    // 传入要回显页面的数据的
    @Override
    public Object getDataFromActivity(int pageId, String loadKey, Object paramsMap) {
        // The check page is filled and made non-editable only when the key is "getPreviewData" and
        // all four extras are non-empty. Every path returns null, so the call is useful only for
        // this side effect.
        if (TextUtils.equals("getPreviewData", loadKey)) {
            if (!TextUtils.isEmpty(idNum)) {
                if (!TextUtils.isEmpty(idType)) {
                    if (!TextUtils.isEmpty(vehiclePlate)) {
                        if (!TextUtils.isEmpty(vehiclePlateColor)) {
                            mPageIdCheck.setShowInfoAndNoEditable(idNum, idType, vehiclePlate, vehiclePlateColor);
                            return null;
                        }
                    }
                }
            }
        }
        return null;
    }

    // 额外携带参数
    private void initArgument() {
        Intent intent = getIntent();
        idNum = intent.getStringExtra("idNum");
        idType = intent.getStringExtra("idType");
        vehiclePlate = intent.getStringExtra("vehiclePlate");
        vehiclePlateColor = intent.getStringExtra("vehiclePlateColor");
    }

    @Override
    public void operate(int pageId, String function) {
        // Routing depends on exact matches of the page id and of the function text sent by the
        // page. A combination that matches no branch is silently ignored.
        if (pageId == 1001) { //点击身份验证,发送网络请求验证身份信息!
            mPresenterCard.initNetDataCheckInfo(mPageIdCheck.getNetDataParams());
        } else if (pageId == 4003) { // 点击处理设备
            if (TextUtils.equals("扫描设备", function)) {
                super.scanDevice();
            } else if (TextUtils.equals("读取卡信息", function)) {  //点击读取ETC的信息
                mPresenterCard.deviceReadCardInfo();
            } else if (TextUtils.equals("写卡信息", function)) {  //点击写入ETC的信息
                // The card page's write button label chooses between the first write and the
                // confirmation step. After a failed confirmation, responseOpenCardData sets the
                // label to "确认开卡", so the next tap retries only the confirmation.
                if (TextUtils.equals("确认开卡", mPagePublishCard.getWriteButtonText())) {
                    mPresenterCard.deviceWriteCardInfoConfirm();
                } else {
                    mPresenterCard.deviceWriteCardInfo();
                }
            }
        } else if (pageId == 2002) { // 点击处理设备
            if (TextUtils.equals("扫描设备", function)) {
                super.scanDevice();
            } else if (TextUtils.equals("读取OBU信息", function)) {
                mPresenterObu.obuLiveIssueRead();  //点击读取OBU设备
            } else if (TextUtils.equals("doDevice确认发行", function)) {
                mPresenterObu.obuLiveIssueWrite(mPagePublishObu.getObuIssueMap());
            }
        } else {
            // Any other page id that sends "doDeviceInputCheck" makes the OBU model check the
            // check page's input. The result comes back in requestGetInputCarInfo.
            if (TextUtils.equals(function, "doDeviceInputCheck")) {
                if (mPresenterObu != null) {
                    mPresenterObu.checkGetInputCardInfo(mPageIdCheck.getNetDataParams());
                }
            }
        }
    }

    // 连接状态
    @Override
    protected void deviceStatus(final String status) {
        LogUtil.d("rendl", "deviceStatus:" + status);
        // Posting to the UI thread means the fragment views are updated only on the main thread.
        // Both device pages get the same status and the bound service's device name.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPagePublishCard != null) {
                    mPagePublishCard.setConnectStatusChange(status, getBindService().getDeviceName());
                }
                if (mPagePublishObu != null) {
                    mPagePublishObu.setConnectStatusChange(status, getBindService().getDeviceName());
                }
            }
        });
    }

    // 切换到指定页面并更新进度条
    private void selectTabStatusTvColor(int position) {
        // Any position above 2 wraps back to the first page. For example, 3 becomes 0 and the
        // progress bar is set to 1.
        if (position > 2) {
            position = 0;
        }
        mPageIndex = position;
        mViewPage.setCurrentItem(position, false);
        // The progress bar counts from 1, so page 1 (OBU) shows node 2 and page 2 (card) shows
        // node 3.
        nodeProgressBar.setProgress(position + 1);
    }

    @Override
    protected void onDestroy() {
        // Both models are released after the base class has torn down.
        super.onDestroy();
        if (mPresenterCard != null) {
            mPresenterCard.onDestroy();
        }
        if (mPresenterObu != null) {
            mPresenterObu.onDestroy();
        }
    }

    // 按下返回按钮时弹窗确认退出
    @Override
    public void onBackPressed() {
        // The title bar's back button also comes here, so leaving the screen always goes through
        // this dialog, and only the confirm button finishes the activity.
        showToastDialog("退出卡签发行", "确定要退出“退出卡签发行”,点击确定退出", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 初始化所有页面的事件监听
    private void initConfigPresenter() {
        // These are the card model's callbacks into this screen.
        mPresenterCard = new StepSecondCardModel(new StepSecondCardPresenter.ControllerView() {
            @Override
            public int getChannelType() {
                return channelType();
            }

            @Override
            public FastBleService getService() {
                return getBindService();
            }

            @Override
            public void signBankCheckResult(String loadKey) {
                // The loadKey is ignored: every result shows the same message, with true passed
                // just as on the "finish" error path.
                showToastSuccess("持卡人或车辆信息不完整,请联系业务员补充提交", true);
            }

            @Override
            public void loadingDialog(boolean show) {
                showViewLoading(show);
            }

            @Override
            public void requestError(String errorCode, String erroMessage) {
                // Only the error code "finish" uses the two-argument form with true. Every other
                // code shows the message alone.
                if (TextUtils.equals("finish", errorCode)) {
                    showToastSweet(erroMessage, true);
                } else {
                    showToastSweet(erroMessage);
                }
            }

            @Override
            public void responseUserCheck(int nextStepNumber, String nextStepText) {
                // Only step 1 moves the flow on. It copies the check page's parameters to both
                // device pages and then opens the OBU page, so the order is check, then OBU, then
                // card.
                if (nextStepNumber == 1) {
                    mPagePublishCard.setUiUserCarIDCardInfo(mPageIdCheck.getNetDataParams());
                    mPagePublishObu.setCarPlateInfo(mPageIdCheck.getNetDataParams());
                    selectTabStatusTvColor(1);
                }
            }

            @Override
            public void responseUserBasicInfoGo(String tips) {
                showToastDialog("完善信息", "信息不足无法进行激活流程,是否确定前往完善信息?", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // 跳转完善信息
                        Bundle mBundle = new Bundle();
                        // The map must hold non-null "vehiclePlate", "vehiclePlateColor", "idType"
                        // and "idNum", or toString() throws NullPointerException. "idType" must
                        // also parse as an int, or Integer.parseInt throws NumberFormatException.
                        HashMap<String, Object> myHashMap = mPageIdCheck.getNetDataParams();
                        mBundle.putString("vehiclePlate", myHashMap.get("vehiclePlate").toString());
                        mBundle.putString("vehiclePlateColor", myHashMap.get("vehiclePlateColor").toString());
                        mBundle.putString("idCardType", myHashMap.get("idType").toString());
                        mBundle.putString("idCardName", Constant.GetPeronIDDescByTeype(Integer.parseInt(myHashMap.get("idType").toString())));
                        mBundle.putString("idCardNumber", myHashMap.get("idNum").toString());
                        mBundle.putString("readOnly","readOnly");
                        OpenStartUtil.start(ActivityPublishCardAndObu.this, ActivityThroughInfo.class, mBundle);
                    }
                });
            }

            @Override
            public void responseOpenCardData(String pageIndex, HashMap<String, Object> openCardInfo) {
                // Only the "卡片信息" key updates the card page. Any other key is ignored.
                if (TextUtils.equals("卡片信息", pageIndex)) {
                    mPagePublishCard.setUiCardInfo(openCardInfo);
                }
            }

            @Override
            public void responseOpenCardData(String pageIndex, String cardStatus) {
                // This puts the write button into confirm mode, which is the label that operate
                // checks to call deviceWriteCardInfoConfirm.
                if (TextUtils.equals(pageIndex, "确认写卡失败")) {
                    if (mPagePublishCard != null) {
                        mPagePublishCard.setWriteButton(true, "确认开卡");
                    }
                } else if (TextUtils.equals("开卡成功", pageIndex)) {
                    LogUtil.d("rendl", "ETC卡发行成功");
                    showToastSuccess("开卡成功！", true);
                }
            }
        });
        // These are the OBU model's callbacks into this screen.
        mPresenterObu = new StepFirstOBUModel(new StepFirstOBUPresenter.ControllerView() {
            @Override
            public Context getContext() {
                return ActivityPublishCardAndObu.this;
            }

            @Override
            public FastBleService getService() {
                return getBindService();
            }

            @Override
            public void loadingDialog(boolean show) {
                showViewLoading(show);
            }

            @Override
            public void signBankCheckResult(String result) {
                showToastSweet("没有该车辆信息");
            }

            @Override
            public void requestError(String errorCode, String errorMessage) {
                // The loading view is hidden before any message appears. Unknown codes are shown
                // as "code:message".
                showViewLoading(false);
                if (TextUtils.equals("finish", errorCode)) {
                    showToastSweet(errorMessage, true);
                } else if (TextUtils.equals("userBasicInfoLow", errorCode)) {
                    showToastSweet("信息不足无法进行激活流程,请联系客户重新提交信息");
                } else {
                    showToastSweet(errorCode + ":" + errorMessage);
                }
            }

            @Override
            public void obuLiveCarRead(HashMap<String, Object> resultInfo) {

            }

            @Override
            public void requestGetInputCarInfo(int code, String message) {
                // The flow moves to the OBU page only when the check page returns parameters,
                // whatever code and message arrive.
                if (mPageIdCheck.getNetDataParams() != null) {
                    mPagePublishObu.setCarPlateInfo(mPageIdCheck.getNetDataParams());
                    selectTabStatusTvColor(1);
                }
            }

            @Override
            public void obuLiveIssueRead(HashMap<String, Object> resultInfo) {
                if (mPagePublishObu != null) {
                    mPagePublishObu.setInfoObuDevice(resultInfo);
                }
            }

            @Override
            public void obuLiveIssueWrite(String resultCode, String resultMessage) {
                // Success moves straight to the card page (position 2, progress 3). On failure the
                // message is shown and the OBU page stays open for another try.
                if (TextUtils.equals("SUCCESS", resultCode)) {
                    LogUtil.d("rendl", "OBU发行成功");
                    selectTabStatusTvColor(2);
                } else {
                    showToastSweet(resultMessage);
                }
            }

            @Override
            public void obuLiveConfirmWrite(String resultCode, String resultMessage) {
                // Only failures are reported. A successful confirmation needs no change on screen.
                if (!TextUtils.equals("SUCCESS", resultCode)) {
                    showToastSweet(resultMessage);
                }
            }
        });
    }


}
