/*
 * Runs ETC card replacement as a three-step wizard in a locked ViewPager. The steps are: look up
 * the old card by plate, read and write the new card over the BLE link of DyBaseActivityBle, then
 * show the finish page. Fragments drive it by calling operate with step names, and the activity
 * forwards them to ChangeCardModel. The model's results come back through the ChangeCardPresenter
 * callbacks defined in onCreate; these fill the card fields and move pages with
 * selectTabStatusTvColor. The write step depends on an earlier card read, and the device write on
 * a replace reply carrying order ids.
 */
package com.ixtefen.lr.etc.module.change.card;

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

import com.alibaba.fastjson.JSON;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyPagerClickListener;
import com.ixtefen.lr.etc.base.DyPagerClickObjectListener;
import com.ixtefen.lr.etc.base.DyPagerDataProvider;
import com.ixtefen.lr.etc.base.transmission.DyBaseActivityBle;
import com.ixtefen.lr.etc.base.transmission.FastBleService;
import com.ixtefen.lr.etc.bean.card.EtcInfoBean;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.module.activate.ObuActivateCheckFragment;
import com.ixtefen.lr.etc.module.run_through.card.SecondCard2Fragment;
import com.ixtefen.lr.etc.module.run_through.card.SecondCard3FinishFragment;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.widgets.NodeProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChangeCardActivity extends DyBaseActivityBle implements DyPagerClickListener, DyPagerClickObjectListener, DyPagerDataProvider {
    DyTitleText titleBar;
    NodeProgressBar nodeProgressBar;
    ViewPageLock mViewPage;
    private List<Fragment> listPages = new ArrayList<>();
    private int mPageIndex;
    private ObuActivateCheckFragment oldFragment;    //原卡签注销信息
    private SecondCard2Fragment punishCardFrangment; //罚款清零
    private SecondCard3FinishFragment finishFragment;
    /**
     * Stays 2 until the card page reports "设备连接方式". channelType returns it to the BLE base class
     * and to the model through the presenter.
     */
    private int connectChannel = 2;   // 设备连接方式

    private ChangeCardModel mBussinessModel;        //业务模型
    private String oldCardFaceNum = "", newCardFaceNum = "";
    /**
     * These values and newCardPhyNum are filled only by the "卡片信息" response. Writing the card
     * before a read sees the starting values instead.
     */
    private int newCardVersion = 0;
    private String newCardPhyNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        whereId = 2;
        super.setSystemStateBar(0);
        setContentView(R.layout.change_card_activity);
        ButterKnife.bind(this);

        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("更换卡片");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) onBackPressed();
            }
        });
        // Locked so steps cannot be swiped; pages change only through selectTabStatusTvColor. A
        // limit of 5 covers all three pages, so no page's view is torn down while the wizard runs
        // and the fragment fields stay usable.
        mViewPage.setLocked(true);
        mViewPage.setOffscreenPageLimit(5);

        // The model reports only through this presenter, and reaches the bound BLE service and the
        // connection channel through its last two callbacks.
        mBussinessModel = new ChangeCardModel(new ChangeCardPresenter() {
            @Override
            public void loadingDialog(boolean transfer) {
                showViewLoading(transfer);
            }

            @Override
            public void requestError(String errorId, String msg) {
                // Loading is hidden before the toast so a failed request does not leave the
                // spinner showing.
                showViewLoading(false);
                showToastSweet(msg);
            }

            @Override
            public void responseOpenCardData(String msgType, String msg) {
                // Only these two message types are acted on. "开卡成功" moves to the finish page at
                // index 2.
                if (TextUtils.equals(msgType,"确认写卡失败")){
                    showToastSweet("发行失败");
                }else  if (TextUtils.equals("开卡成功", msgType)) {
                    LogUtil.d("cardlog", "ETC卡发行成功");
                    selectTabStatusTvColor(2);
                }
            }

            @Override
            public void responseOpenCardData(String msgType, HashMap<String, Object> data) {
                if (TextUtils.equals("卡片信息", msgType)) {
                    LogUtil.d("cardlog", "卡片信息：" + JSON.toJSONString(data));
                    punishCardFrangment.setUiCardInfo(data);
                    // The keys must be present, and "version" must parse as an int. Otherwise
                    // this throws inside the callback.
                    newCardFaceNum = data.get("cardNum").toString();
                    newCardVersion = Integer.parseInt(data.get("version").toString());
                    newCardPhyNum = data.get("phyCardNum").toString();
                }
            }

            @Override
            public void signBankCheckResult(String result) {

            }

            @Override
            public void responseUserCheck(int stepSign, String msg) {

            }

            @Override
            public void responseUserBasicInfoGo(String msg) {

            }

            @Override
            public void replaceCardResult(ResultSussDataObj<HashMap> obj) {
                LogUtil.d("cardlog", "replate card response:" + JSON.toJSONString(obj));
                // Success needs the code "1000000" and non-empty orderId and activeOrderId in the
                // data. Only then are both stored on the model, which must hold them before
                // deviceWriteCardInfo writes the card.
                if (obj == null) {
                    showToastSweet("请求换卡失败");
                } else if (!TextUtils.equals(obj.getSuccess(), "1000000")) {
                    showToastSweet("请求换卡失败：" + obj.getMsg());
                } else {
                    String orderId = null, activeOrderId = null;
                    if (obj.getData().containsKey("orderId")) {
                        orderId = obj.getData().get("orderId").toString();
                    }
                    if (obj.getData().containsKey("activeOrderId")) {
                        activeOrderId = obj.getData().get("activeOrderId").toString();
                    }
                    if (orderId == null || orderId.isEmpty() || activeOrderId == null || activeOrderId.isEmpty()) {
                        showToastSweet("信息缺失，请重新发行", true);
                        return;
                    }
                    LogUtil.d("cardlog", "start punish new card");

                    mBussinessModel.mOrderId = orderId;
                    mBussinessModel.mActiveOrderId = activeOrderId;
                    mBussinessModel.deviceWriteCardInfo();
                }
            }

            @Override
            public void queryETCInfo(ResultSussDataObj<EtcInfoBean> info) {
                oldFragment.setWarnHintVisible(false);
                // On success the old face number is kept and the user is asked to insert the new
                // card. Only "继续" advances to page 1 and passes plate, plate colour (converted to
                // a String) and name to the card page. Any other code shows the server message and
                // stays on page 0.
                if (TextUtils.equals(info.getSuccess(), "1000000")) {
                    oldCardFaceNum = info.getData().getRm().getFaceCardNum();
                    showToastDialog("提醒", "请在OBU中插入新卡，并激活OBU蓝牙", "取消", "继续", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            //1.etc数据用户个人信息到界面
                            selectTabStatusTvColor(1);
                            sweetAlertDialog.dismiss();
                            HashMap<String, Object> hashInfo = new HashMap<>();
                            hashInfo.put("vehiclePlate", info.getData().getRm().getVehiclePlate());//车牌
                            hashInfo.put("vehiclePlateColor", "" + info.getData().getRm().getVehiclePlateColor());//车牌颜色
                            hashInfo.put("name", info.getData().getRm().getName());//姓名
                            punishCardFrangment.setUiUserCarIDCardInfo(hashInfo);
                        }
                    });


                } else {
                    showToastSweet(info.getMsg());
                }
            }

            @Override
            public FastBleService getService() {
                // The model talks to the card through the service bound by the BLE base class.
                return getBindService();
            }

            @Override
            public int getChannelType() {
                return channelType();
            }
        });

        initFragmentList();
        // getItem hands out the instances built in initFragmentList, so the activity's fragment
        // fields are the pages the pager shows.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                return "";
            }
        };
        mViewPage.setAdapter(pagerAdapter);
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the current page, which can only change through selectTabStatusTvColor
                // while swiping is locked.
                mPageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts at the old-card lookup page with the progress bar on its first node.
        selectTabStatusTvColor(0);
    }

    /**
     * Page order matches the indexes given to selectTabStatusTvColor: 0 is the old-card lookup, 1
     * the new card read/write, 2 the finish page. The finish page gets no listener.
     */
    private void initFragmentList() {

        oldFragment = new ObuActivateCheckFragment();
        oldFragment.setPageClickListener(this);
        oldFragment.setPangeClickObjectListener(this);
        listPages.add(oldFragment);

        punishCardFrangment = new SecondCard2Fragment();
        punishCardFrangment.setPageClickListener(this);
        punishCardFrangment.setPagerDataProvider(this);
        listPages.add(punishCardFrangment);

        finishFragment = new SecondCard3FinishFragment();
        listPages.add(finishFragment);
    }

    /**
     * 进度条选中状态
     */
    private void selectTabStatusTvColor(final int tabType) {
        // Jumps without animation. The progress bar is 1-based, so tab 0 sets progress 1 and tab 2
        // sets 3.
        mViewPage.setCurrentItem(tabType, false);
        nodeProgressBar.setProgress(tabType + 1);
    }

    /*-------------------------------------- 传递操作 --------------------------------------*/
    @Override
    public void operate(int type, String typeName) {
        // The step is chosen by name, and the int is read only by "设备连接方式". Unknown names are
        // ignored.
        if (TextUtils.equals(typeName, "doDeviceInputCheck")) {
            // Both keys must be present in the plate map or toString throws. The third query
            // argument is passed empty.
            HashMap oldCardInfo = oldFragment.getCarPlateInfo();
            mBussinessModel.queryEtcInfo(oldCardInfo.get("vehiclePlate").toString(),
                    oldCardInfo.get("vehiclePlateColor").toString(), "");
        } else if (TextUtils.equals("扫描设备", typeName)) {
            super.scanDevice();
        } else if (TextUtils.equals(typeName, "设备连接方式")) {
            LogUtil.d("cardlog", "设备连接方式：" + type);
            connectChannel = type;
        } else if (TextUtils.equals("读取卡信息", typeName)) {
            // The result arrives as the "卡片信息" callback, which fills the new card fields used by
            // the write step.
            mBussinessModel.deviceReadCardInfo();
        } else if (TextUtils.equals("写卡信息", typeName)) {
            // Card type is the two digits after the first four characters of each number. The new
            // number is first cut by four characters, so its type comes from positions 8–9 of the
            // value read. Example: "1234567890123456" becomes "567890123456" with type 90. Before
            // a card read newCardFaceNum is "" and substring throws; non-digit type characters
            // make parseInt throw.
            final String oldFaceNum = mBussinessModel.getmEtcInfo().getFaceCardNum();
            final int oldCardType = Integer.parseInt(oldFaceNum.substring(4, 6));
            final String newFaceNum = newCardFaceNum.substring(4);
            final int newCardType = Integer.parseInt(newFaceNum.substring(4, 6));
            LogUtil.d("cardlog", "old face num:" + oldFaceNum + " oldcardType:" + oldCardType +
                    " newCardFaceNum:" + newFaceNum + " newCardType:" + newCardType + " newCardVersioin:" + newCardVersion);
            // A matching number only adds a confirmation before the same request is sent.
            // Otherwise the request goes out at once with identical parameters.
            if (TextUtils.equals(newFaceNum, oldFaceNum)) {
                showToastDialog("提醒", "新卡跟旧卡编号一致，使用[重写车辆]重写卡片", "取消", "继续", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        HashMap<String, Object> parms = new HashMap<>();
                        parms.put("oldFaceCardNum", oldFaceNum);
                        parms.put("oldCardType", oldCardType);
                        parms.put("newFaceCardNum", newFaceNum);
                        parms.put("newCardType", newCardType);
                        parms.put("phyCardNum", newCardPhyNum);
                        parms.put("version", newCardVersion);
                        LogUtil.d("cardlog", "replace params:" + JSON.toJSONString(parms));
                        mBussinessModel.replaceEtcCardApply(parms);

                    }
                });

            } else {
                HashMap<String, Object> parms = new HashMap<>();
                parms.put("oldFaceCardNum", oldFaceNum);
                parms.put("oldCardType", oldCardType);
                parms.put("newFaceCardNum", newFaceNum);
                parms.put("newCardType", newCardType);
                parms.put("phyCardNum", newCardPhyNum);
                parms.put("version", newCardVersion);
                LogUtil.d("cardlog", "replace params:" + JSON.toJSONString(parms));
                // The reply arrives in replaceCardResult, which starts the device write.
                mBussinessModel.replaceEtcCardApply(parms);
            }
        }
    }

    @Override
    protected void deviceStatus(final String status) {
        // The fragment update is posted to the UI thread because it changes views. The null check
        // covers a status that arrives before the card page exists.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (punishCardFrangment != null) {
                    punishCardFrangment.setConnectStatusChange(status, getBindService().getDeviceName());

                }
            }
        });
    }

    /**
     * 设备连接方式
     */
    @Override
    protected int channelType() {
        return connectChannel;
    }

    /*-------------------------------------- fragment -> Activity  --------------------------------------*/
    @Override
    public Object getDataFromActivity(int type, String name, Object obj) {
        // Supplies the card page's button label; any other name gets null.
        if (TextUtils.equals(name, "buttonTitle")) {
            return "更换卡片";
        }
        return null;
    }

    @Override
    public void operate(int type, String typeName, Object obj) {

    }
}
