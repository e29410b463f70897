/*
 * Hosts market order handling in a view pager whose index page is FragmentMarketOrderList; the
 * delivery and car detail pages are created up front and pushed on demand. When a record is
 * selected, the bits of its app progress value choose the route: the car detail page, a bottom
 * sheet that chooses on-site handling or remote mailing, or a customer identity lookup that opens
 * ActivityPublishCardAndObu. The selected bean and the fetched order detail are kept in fields
 * that child pages read through getDataFromActivity. A bar scan asks for the camera permission,
 * launches the scanner with request code 18, and passes the scanned text to the delivery page.
 */
package com.ixtefen.lr.etc.module.delivery;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.dy.qmui.team.widget.dialog.QMUIBottomSheet;
import android.dy.util.OpenStartUtil;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyPagerClickListener;
import com.ixtefen.lr.etc.base.DyPagerClickObjectListener;
import com.ixtefen.lr.etc.base.DyPagerDataProvider;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.market.MarketOrderStatusBean;
import com.ixtefen.lr.etc.module.company.car.FragmentCarDetail;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.widgets.CustomBarScanerActivity;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class ActivityMarketOrderList extends DyBaseActivityVp implements DyPagerClickObjectListener
        ,DyPagerClickListener
        ,DyPagerDataProvider {

    /**
     * These pages are created once in dyPagesAddIndex, and the same instances are pushed each time
     * they are needed.
     */
    FragmentMarketOrderList mFragmentOrderList;
    FragmentDeliveryNew mFragmentDeliveryNew;
    FragmentCarDetail mFragmentCarDetail;
    private MarketOrderStatusBean mSelBean;
    /**
     * Raw data map from the order detail response; it stays null until a detail fetch passes the
     * validity check, and pages read it with the "MarketInfo" key.
     */
    private Map marketOrderInfo;

    @Override
    protected void getExtras() {
        whereId = 2;
        super.setSystemStateBar(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        // The order list reports only object clicks, while the delivery and car detail pages use
        // the plain listener and read data through this activity as their data provider.
        mFragmentOrderList = new FragmentMarketOrderList();
        mFragmentOrderList.setPageClickObjectListener(this);
        mFragmentDeliveryNew = new FragmentDeliveryNew();
        mFragmentDeliveryNew.setPageClickListener(this);
        mFragmentDeliveryNew.setPagerDataProvider(this);
        mFragmentCarDetail=new FragmentCarDetail();
        mFragmentCarDetail.setPageClickListener(this);
        mFragmentCarDetail.setPagerDataProvider(this);
        return mFragmentOrderList;
    }


    @Override
    public void operate(int position, String str) {
        if (TextUtils.equals(str, "back")) {
            onBackPressed();
        } else if (TextUtils.equals(str, "bar_scan")) {
            checkCameraPermissionsAndStartBarScan();
        }
    }

    @Override
    public void operate(int position, String str, Object obj) {
        if(TextUtils.equals(str,"select_record")){
            // The bean is stored before routing, so pages that ask for "CarInfo", "Plate" or
            // "carID" see this record.
            final MarketOrderStatusBean bean=(MarketOrderStatusBean)obj;
            mSelBean=bean;
            // The bits are tested in order, so 0x40 or 0x20 wins over the rest: progress 0x17
            // (0x10|4|2|1) opens the sheet, 0x07 opens the publish screen, and 0x03 falls through
            // to car detail.
            if((bean.getAppProgress()&0x40L)>0
                    ||(bean.getAppProgress()&0x20L)>0){
                super.dyPagesAddChild(mFragmentCarDetail, "CarDetail");
            } else if((bean.getAppProgress()&0x10L)>0){
                new QMUIBottomSheet.BottomListSheetBuilder(this)
                        .addItem("现场办理")
                        .addItem("远程邮寄")
                        .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                            @Override
                            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                                // The sheet is dismissed before loading starts; position is the
                                // chosen item, where 0 is the first item, on-site handling.
                                dialog.dismiss();
                                showViewLoading(true);
                                final HashMap<String,Object> map=new HashMap<>();
                                // The map is final so the inner callbacks can use it, and the
                                // on-site branch reuses it, adding delivery fields to the request.
                                map.put("marketOrderId",bean.getMarketOrderID());
                                LoaderApiSignBank.getInstance().queryMarketOrderDetail(map)
                                        .subscribe(new Action1() {
                                            @Override
                                            public void call(Object o) {
                                                ResultSussDataObj userInfo=(ResultSussDataObj)o;
                                                if (userInfo == null) {
                                                    showToastSweet("获取订单详情失败");
                                                    showViewLoading(false);
                                                    return;
                                                }
                                                // Only the code "1000000" counts as success, here
                                                // and in the other calls of this class.
                                                if (!userInfo.getSuccess().equals("1000000")) {
                                                    showToastSweet("获取订单详情错误："+userInfo.getMsg());
                                                    showViewLoading(false);
                                                    return;
                                                }
                                                // isValid is read from the data map as text and
                                                // parsed; 0 marks an expired order, and the flow
                                                // stops with a toast.
                                                if(Integer.parseInt(((Map)userInfo.getData()).get("isValid").toString())==0){
                                                    showToastSweet("订单已失效，请重新扫码申请");
                                                    showViewLoading(false);
                                                    return;
                                                }
                                                // The detail is stored only once the order has
                                                // passed the validity check, so the delivery page
                                                // reads a valid order.
                                                marketOrderInfo=(Map)userInfo.getData();
                                                // On-site handling creates the delivery at once,
                                                // using a fixed delivery name, "-" as the serial and
                                                // the order's own deliveryInfo; remote mailing opens
                                                // the delivery page so the serial can be entered or
                                                // scanned.
                                                if(position==0){
                                                    map.put("vehiclePlate",bean.getVehiclePlate());
                                                    map.put("vehiclePlateColor",Integer.parseInt(bean.getVehiclePlateColor()));
                                                    map.put("deliveryName","现场办理");
                                                    map.put("deliverySerial","-");
                                                    map.put("deliveryInfo",((Map)userInfo.getData()).get("deliveryInfo"));
                                                    LoaderApiSignBank.getInstance().newDelivery(map)
                                                            .subscribe(new Action1() {
                                                                @Override
                                                                public void call(Object o) {
                                                                    showViewLoading(false);
                                                                    try {
                                                                        ResultSussDataObj ret=(ResultSussDataObj)o;
                                                                        if(TextUtils.equals(ret.getSuccess(),"1000000")){
                                                                            showToastSuccess("请把设备安装到用户车辆进行激活",false);
                                                                            // After a successful delivery the order list
                                                                            // reloads, so its records show their new progress.
                                                                            mFragmentOrderList.fromNetGetData();
                                                                        }else{
                                                                            showToastSweet("系统错误："+ret.getMsg());
                                                                        }
                                                                    }catch (Exception e){
                                                                        showToastSweet("系统错误："+e.getMessage());
                                                                    }
                                                                }
                                                            }, new Action1<Throwable>() {
                                                                @Override
                                                                public void call(Throwable throwable) {
                                                                    showViewLoading(false);
                                                                    showToastSweet("系统错误："+throwable.getMessage());
                                                                }
                                                            });
                                                }else {
                                                    showViewLoading(false);
                                                    // Qualified super is needed to reach the activity's
                                                    // superclass method from inside the anonymous
                                                    // callback.
                                                    ActivityMarketOrderList.super.dyPagesAddChild(mFragmentDeliveryNew, "NewDeliveryNew");
                                                }
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                showViewLoading(false);
                                                showToastSweet("获取订单详情失败");
                                                LogUtil.d("rendl",throwable.getMessage());
                                            }
                                        });

                            }
                        })
                        .build()
                        .show();
            } else if ((bean.getAppProgress()&4L)>0
                    &&(bean.getAppProgress()&1L)>0
                    &&(bean.getAppProgress()&2L)>0){
                // This branch is reached only when bits 1, 2 and 4 are all set and bits 0x10, 0x20
                // and 0x40 are all clear.
                showViewLoading(true);
                //获取用户身份信息
                HashMap<String,Object> accountMap = new HashMap<>();
                // The customer is looked up by plate and plate color, and the color is sent as an
                // integer parsed from the bean's string.
                accountMap.put("vehiclePlate",bean.getVehiclePlate());
                accountMap.put("vehiclePlateColor",Integer.parseInt(bean.getVehiclePlateColor()));
                LoaderApiSignBank.getInstance()
                        .queryCustomerDetailByCar(accountMap)
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                showViewLoading(false);
                                try {
                                    ResultSussDataObj ret=(ResultSussDataObj)o;
                                    if(TextUtils.equals(ret.getSuccess(),"1000000")){
                                        // The identity number and type from the response, together
                                        // with the plate, color and full progress value, are
                                        // passed to the publishing screen.
                                        @SuppressWarnings("unchecked") Map<String,Object> map=(Map)ret.getData();
                                        Bundle bundle=new Bundle();
                                        bundle.putString("idNum",map.get("idNum").toString());
                                        bundle.putString("idType",map.get("idType").toString());
                                        bundle.putString("vehiclePlate",bean.getVehiclePlate());
                                        bundle.putString("vehiclePlateColor",bean.getVehiclePlateColor());
                                        bundle.putLong("status",bean.getAppProgress());
                                        OpenStartUtil.start(ActivityMarketOrderList.this,ActivityPublishCardAndObu.class,bundle);
                                    }else{
                                        showToastSweet("获取用户信息失败："+ret.getMsg());
                                    }
                                }catch (Exception e){
                                    showToastSweet("获取用户信息失败："+e.getMessage());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                showViewLoading(false);
                                showToastSweet("获取用户信息失败："+throwable.getMessage());
                            }
                        });
            } else{
                // A record with none of the tested bit patterns is shown on the car detail page.
                super.dyPagesAddChild(mFragmentCarDetail, "CarDetail");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (bViewPager != null) {
            int current = bViewPager.getCurrentItem();
            LogUtil.d("rendl", "current page:" + current);
            // Any page past the index returns straight to page 0, and the index page closes the
            // activity.
            if (current > 0) {
                bViewPager.setCurrentItem(0, false);
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    private void checkCameraPermissionsAndStartBarScan() {
        // When the permission is missing, only the request (code 1) is made and the scanner is not
        // launched.
        if (checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    1);
        } else {
            startScan(CustomBarScanerActivity.class, "快递单条形码");
        }
    }

    /**
     * 开启扫描
     */
    private void startScan(Class<?> cla, String shapUrl) {
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeCustomAnimation(this, R.anim.qr_scaner_in, R.anim.qr_scaner_out);
        Intent intent = new Intent(this, cla);
        intent.putExtra("title", shapUrl);
        intent.putExtra("content", getString(R.string.scan_bar_delievry));
        // Request code 18 is what onActivityResult matches to take the scan result.
        ActivityCompat.startActivityForResult(this, intent, 18, options.toBundle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 18 is handled; null data is ignored, and otherwise SCAN_RESULT becomes the
        // delivery serial, whatever the result code.
        if (requestCode == 18) {
            if (data != null) {
                String qr = data.getStringExtra("SCAN_RESULT");
                mFragmentDeliveryNew.setDeliverySerial(qr);
            }
        }
    }

    @Override
    public Object getDataFromActivity(int flag, String str, Object obj) {
        if(TextUtils.equals(str,"CarInfo")){
            return mSelBean;
        }else if(TextUtils.equals(str,"Plate")){
            return mSelBean.getVehiclePlate();
        }else if(TextUtils.equals(str,"titleBarTitle")){
            return "发行二维码";
        }else if(TextUtils.equals(str,"carID")){
            return mSelBean.getCarID();
        }else if(TextUtils.equals(str,"MarketInfo")){
            return marketOrderInfo;
        }
        return null;
    }
}
