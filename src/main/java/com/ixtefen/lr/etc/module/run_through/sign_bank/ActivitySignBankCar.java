/*
 * Lists the customer's vehicles on a single page in a ViewPageLock pager. Picking a vehicle runs
 * up to three asynchronous calls before handing off to Constant.startSubmitEtcInfo. The embedded
 * VehicleListFragment reports clicks through operate and reads values back through
 * getDataFromActivity, so it sees the mCarID and mMarketOrderID that the chain stores. The chain
 * checks the plate and colour with cardCheck, then fetches details with queryCarDetail, and calls
 * newMarketOrder only when the details carry no order ID. Every outcome hides the loading view.
 * The title bar's right action opens ActivityAddCarPlate, and back asks for confirmation before
 * finishing.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.content.Intent;
import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.dy.view.ViewPageLock;
import android.dy.widget.SweetAlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyPagerClickObjectListener;
import com.ixtefen.lr.etc.base.DyPagerDataProvider;
import com.ixtefen.lr.etc.base.api.LoaderApi2Card;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.card.CardCheckBean;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.sign_bank.QueryCustomerCarBean;
import com.ixtefen.lr.etc.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class ActivitySignBankCar extends DyBaseActivityVp implements DyPagerDataProvider, DyPagerClickObjectListener {
    DyTitleWhite titleBar;
    ViewPageLock mViewPage;

    /**
     * getPageTitle indexes this array by pager position, so it must have at least as many entries
     * as listPages has pages.
     */
    private String[] mTabTitle = new String[]{"one","two"};
    private List<Fragment> listPages = new ArrayList<>();
    private VehicleListFragment fragmentVehicleList;

    /**
     * The select_car chain fills these. mCarID is set before any network call, and mMarketOrderID
     * only once an order ID is read from the car details or from a newly created order.
     */
    private String mCarID,mMarketOrderID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_sign_car_activity);
        // titleBar and mViewPage are assigned by the generated binding, so they stay null until
        // this call; every title bar call below depends on it.
        ButterKnife.bind(this);
        super.setSystemStateBar(1);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("车辆列表");
        titleBar.setShowIcon(true,true);
        titleBar.setSetIconLeftTxtRight(0,"添加车辆");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // Back routes through onBackPressed so the title bar button shows the same exit
                // confirmation as the system back key.
                if(view.getId()==R.id.title_bar_back){
                    onBackPressed();
                }else if(view.getId()==R.id.title_bar_set){
                    Bundle bundle = new Bundle();
                    // Opens the add-plate screen with an empty bundle and request code 1; its
                    // result comes back through onActivityResult.
                    OpenStartUtil.forResult(ActivitySignBankCar.this,ActivityAddCarPlate.class,bundle,1);
                }
            }
        });
        mViewPage.setLocked(true);
        mViewPage.setOffscreenPageLimit(4);
        listPages.clear();
        fragmentVehicleList = new VehicleListFragment();
        // The fragment gets this activity as both listeners, so its clicks land in the two operate
        // overloads.
        fragmentVehicleList.setPageClickListener(this);
        fragmentVehicleList.setPageClickObjectListener(this);
        listPages.add(fragmentVehicleList);
        //加载页适配器
        FragmentPagerAdapter mFragmentPager = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
        mViewPage.setAdapter(mFragmentPager);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to result code 6002, whatever the request code, and then only writes a log
        // line.
        if(resultCode==6002){
            LogUtil.d("rendl","reload car list");
        }
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        return null;
    }

    @Override
    protected void getExtras() {

    }

    /**
     * Only the "select_car" action does work here, and ext must then be a non-null
     * QueryCustomerCarBean, or toString or the cast throws before any check runs.
     */
    @Override
    public void operate(int code, String action, Object ext) {
        if(TextUtils.equals(action,"select_car")){
            LogUtil.d("rendl","select car:"+ext.toString());
            final QueryCustomerCarBean item = (QueryCustomerCarBean) ext;
            // A car whose etcCardNum is non-empty stops here with a toast and no network call;
            // etcCardNum must not be null, since isEmpty is called on it.
            if(!item.etcCardNum.isEmpty()){
                showToastSweet("车辆已发行ETC");
                return;
            }
            // Stored before the checks, so a car that is later rejected still leaves mCarID
            // pointing at it.
            mCarID = item.carID;
            showViewLoading(true);
            // One map is reused for all three requests. It starts with plate, colour and token,
            // gains carID before the detail query, and gains customerId and salesmanId before
            // order creation, so each later request also carries the earlier keys.
            final HashMap<String,Object> map = new HashMap<>();
            final String plate = item.getVehiclePlate();
            final String color = item.getVehiclePlateColor();
            String token = SharePreferenceUtil.getPersonal("U_TOKEN");
            map.put("vehiclePlate",plate);
            map.put("vehiclePlateColor",color);
            map.put("token",token);
            LoaderApi2Card.getInstance().cardCheck(map).subscribe(new Action1<CardCheckBean>() {
                @Override
                public void call(final CardCheckBean cardCheckBean) {
                    // Five known codes each end the chain with a toast; the last of them shows the
                    // server's own message. Any other value, including null (TextUtils.equals
                    // returns false for it), counts as passing and moves on to the detail query.
                    if(TextUtils.equals("1031007",cardCheckBean.getSuccess())){
                        showViewLoading(false);
                        showToastSweet("此车辆已在本省发行有卡");
                    }else if(TextUtils.equals("1031009",cardCheckBean.getSuccess())){
                        showViewLoading(false);
                        showToastSweet("此车辆已在本机构发行过OBU");
                    }else if(TextUtils.equals("1030034",cardCheckBean.getSuccess())){
                        showViewLoading(false);
                        showToastSweet("该车牌在本机构办理过龙通卡");
                    }else if(TextUtils.equals("1031030",cardCheckBean.getSuccess())){
                        showViewLoading(false);
                        showToastSweet("该车在本机构发行过龙通卡和OBU");
                    }else if(TextUtils.equals("1030201",cardCheckBean.getSuccess())){
                        showViewLoading(false);
                        showToastSweet(cardCheckBean.getMsg());
                    }else {
                        //校验通过
                        map.put("carID",mCarID);
                        // The raw Action1 delivers an Object that is cast to ResultSussDataObj. A
                        // null result is handled, and any success value other than "1000000"
                        // counts as failure.
                        LoaderApiSignBank.getInstance().queryCarDetail(map).subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                ResultSussDataObj dataObj = (ResultSussDataObj) o;
                                if(dataObj==null){
                                    showViewLoading(false);
                                    showToastSweet("获取车辆详情失败");
                                    return;
                                }
                                if(!dataObj.getSuccess().equals("1000000")){
                                    showViewLoading(false);
                                    showToastSweet("获取车辆详情失败:"+dataObj.getMsg());
                                    return;
                                }
                                // A new order is created when the data map lacks marketOrderID or
                                // its value prints as empty. For example, data {marketOrderID: ""}
                                // goes to newMarketOrder, while {marketOrderID: "A1",
                                // marketOrderUserStatus: "2"} goes straight to submission with
                                // "A1" and status "2".
                                if(!((Map)dataObj.getData()).containsKey("marketOrderID")
                                        || TextUtils.isEmpty(((Map)dataObj.getData()).get("marketOrderID").toString())){
                                    map.put("customerId", SharePreferenceUtil.getPersonal("customerID"));
                                    map.put("salesmanId", Constant.MarketUID);
                                    LoaderApiSignBank.getInstance().newMarketOrder(map).subscribe(new Action1() {
                                        @Override
                                        public void call(Object o) {
                                            // Loading is hidden before any check, so every branch
                                            // of this callback clears it.
                                            showViewLoading(false);
                                            ResultSussDataObj orderObj = (ResultSussDataObj) o;
                                            if(orderObj==null){
                                                showToastSweet("创建订单失败");
                                                return;
                                            }
                                            if(!orderObj.getSuccess().equals("1000000")){
                                                showToastSweet("创建订单失败:"+orderObj.getMsg());
                                                return;
                                            }
                                            // This response spells the key marketOrderId with a
                                            // lowercase d, unlike marketOrderID in the detail
                                            // response.
                                            mMarketOrderID = ((Map)orderObj.getData()).get("marketOrderId").toString();
                                            // A freshly created order is submitted with user
                                            // status "0".
                                            Constant.startSubmitEtcInfo(plate,color,"0",mMarketOrderID,mCarID,ActivitySignBankCar.this);
                                        }
                                    },new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            showViewLoading(false);
                                            showToastSweet("创建订单失败："+throwable.getMessage());
                                        }
                                    });
                                    return;
                                }else{
                                    showViewLoading(false);
                                    mMarketOrderID = ((Map)dataObj.getData()).get("marketOrderID").toString();
                                    // An existing order passes on the server's
                                    // marketOrderUserStatus, which must be present, or toString
                                    // throws.
                                    Constant.startSubmitEtcInfo(plate,color,((Map)dataObj.getData()).get("marketOrderUserStatus").toString(),mMarketOrderID,mCarID,ActivitySignBankCar.this);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                showViewLoading(false);
                                showToastSweet("获取车辆信息失败："+throwable.getMessage());
                            }
                        });
                    }
                }
            }, new Action1<Throwable>() {
                // A failed card check shows a fixed message without the error text, unlike the two
                // later steps, which append throwable.getMessage().
                @Override
                public void call(Throwable throwable) {
                    showViewLoading(false);
                    showToastSweet("检查ETC状态失败");
                }
            });
        }else if(TextUtils.equals("carListLoaded",action)){
        }
    }

    @Override
    public void operate(int code, String action) {

    }

    /**
     * Answers the fragment's lookups by name and ignores page and need. customerID is read fresh
     * from preferences, carID and marketOrderId come from the fields (null until the chain sets
     * them), and any other name returns null.
     */
    @Override
    public Object getDataFromActivity(int page, String name, Object need) {
        if(TextUtils.equals(name,"customerID")){
            return SharePreferenceUtil.getPersonal("customerID");
        }else if(TextUtils.equals(name,"carID")){
            return mCarID;
        }else if(TextUtils.equals(name,"marketOrderId")){
            return mMarketOrderID;
        }
        return null;
    }
    /**
     * Does not call super; the activity finishes only from the confirm button's listener, which
     * dismisses the dialog first.
     */
    @Override
    public void onBackPressed() {
        showToastDialog("确定退出?", "点击确定退出", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                finish();
            }
        });
    }
}
