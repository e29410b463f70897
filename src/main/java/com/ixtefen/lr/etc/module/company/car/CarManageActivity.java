/*
 * Hosts a pager of car pages: the car list is the first page, a new-car page is added on first
 * request, and a detail page is built up front but added only when needed. Back steps one page
 * back, or finishes the activity on the first page. Picking a car works only when the stored login
 * company type is "6" or "-1". It then queries the car detail and uses appProgress to choose a
 * path: a signing and order check that opens ActivitySignBankAccount, ETC info submission,
 * ActivityDepositStatus, or the detail page, which reads the carID back through
 * getDataFromActivity. Adding a car sends the plate data, then returns to the list and reloads it.
 */
package com.ixtefen.lr.etc.module.company.car;

import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyPagerClickListener;
import com.ixtefen.lr.etc.base.DyPagerClickObjectListener;
import com.ixtefen.lr.etc.base.DyPagerDataProvider;
import com.ixtefen.lr.etc.base.api.LoaderApiCompany;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.common.ResultCodeDataObj;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.company.CompanyCar;
import com.ixtefen.lr.etc.bean.sign_bank.CustomerIdStateBean;
import com.ixtefen.lr.etc.module.run_through.sign_bank.ActivityDepositStatus;
import com.ixtefen.lr.etc.module.run_through.sign_bank.ActivitySignBankAccount;
import com.ixtefen.lr.etc.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * Serves as the click listener, the object click listener and the data provider for its own pages,
 * so each page reports user actions here by action string and pulls shared data from here.
 */
public class CarManageActivity extends DyBaseActivityVp implements DyPagerClickListener, DyPagerClickObjectListener, DyPagerDataProvider {
    private CarListFragment mCarListFragment;
    private NewCarFragment mNewCarFragment;
    private FragmentCarDetail mCarDetailFragment;

    private String dataTab;
    /**
     * Raw data map from the last car-detail reply that had a non-empty marketOrderID; it is stored
     * before the status branch, so every path after that point can use it. getDataFromActivity
     * reads its carID for the detail page.
     */
    private Map mCarDetailData;

    @Override
    public void onBackPressed() {
        // Steps back one page without animation, for example from page 2 to page 1; on page 0 the
        // activity finishes instead. Without a pager the default back handling runs, then finish.
        if (bViewPager != null) {
            int c = bViewPager.getCurrentItem();
            if (c > 0) {
                bViewPager.setCurrentItem(--c, false);
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getExtras() {
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");
        super.setSystemStateBar(1);
    }

    /**
     * Both pages are built here, but only the list is returned as the index page; the detail page
     * waits until operate adds it under "carDetail". The list gets this activity's intent extras
     * as its arguments.
     */
    @Override
    protected Fragment dyPagesAddIndex() {
        mCarListFragment = new CarListFragment();
        mCarListFragment.setPageClickListener(this);
        mCarListFragment.setPageClickObjectListener(this);
        mCarListFragment.setArguments(getIntent().getExtras());
        mCarDetailFragment = new FragmentCarDetail();
        mCarDetailFragment.setPageClickListener(this);
        mCarDetailFragment.setPagerDataProvider(this);
        return mCarListFragment;
    }

    /**
     * Only the code "carID" is answered, taken from mCarDetailData, so a car detail must have been
     * stored first; any other code returns null.
     */
    @Override
    public Object getDataFromActivity(int tabIndex, String dataCode, Object obj) {
        if(TextUtils.equals(dataCode, "carID")) {
            return mCarDetailData.get("carID").toString();
        }
        return null;
    }

    @Override
    public void operate(int tabIndex, String action, Object page) {
        // The new-car page is created and added under the tag "newCar" once; later requests just
        // switch the pager back to it.
        if (TextUtils.equals(action, "newCar")) {
            if(mNewCarFragment == null) {
                mNewCarFragment = new NewCarFragment();
                mNewCarFragment.setPageClickListener(this);
                mNewCarFragment.setPangeClickObjectListener(this);
                dyPagesAddChild(mNewCarFragment, "newCar");
            } else {
                dyPagesCurrent("newCar");
            }
        } else if (TextUtils.equals(action, "companyCar")) {
            // For this action the page object is the clicked CompanyCar.
            final CompanyCar carObj = (CompanyCar) page;
            LogUtil.d("rendl", "select carID:" + carObj.getCarId());
            // Any other stored company type ignores the click with no request and no toast.
            if (TextUtils.equals(SharePreferenceUtil.getPersonal("loginCompanyType"), "6") ||
                    TextUtils.equals(SharePreferenceUtil.getPersonal("loginCompanyType"), "-1")) {
                showViewLoading(true);
                final HashMap<String, Object> param = new HashMap<>();
                final String carID = carObj.getCarId();
                // This same map is reused by the nested order query, which adds marketOrderId, so
                // that request sends both carID and marketOrderId.
                param.put("carID", carID);
                LoaderApiSignBank.getInstance().queryCarDetail(param).subscribe(new Action1() {
                    @Override
                    public void call(Object response) {
                        final ResultSussDataObj retObj = (ResultSussDataObj) response;
                        showViewLoading(false);
                        if (retObj == null) {
                            showToastSweet("获取车辆详情失败");
                        } else if (!retObj.getSuccess().equals("1000000")) {
                            showToastSweet("获取车辆详情失败:" + retObj.getMsg());
                        } else {
                            // An empty marketOrderID stops here with a toast, and mCarDetailData
                            // is left unchanged.
                            if (TextUtils.isEmpty(((Map) retObj.getData()).get("marketOrderID").toString())) {
                                showToastSweet("车辆未申请ETC");
                            } else {
                                final String marketOrderID = ((Map) retObj.getData()).get("marketOrderID").toString();
                                mCarDetailData = (Map) retObj.getData();
                                // appProgress picks the route: -1 runs the sign check, 0 submits
                                // ETC info, 1 opens the deposit status screen, and anything else
                                // shows the detail page. A non-numeric value makes parseInt throw
                                // NumberFormatException.
                                final int marketOrderStatus = Integer.parseInt(((Map) retObj.getData()).get("appProgress").toString());
                                if (marketOrderStatus == -1) {
                                    showViewLoading(true);
                                    // The signing-progress check uses the stored customerID; its
                                    // orderStatus goes into the bundle passed to the next screen.
                                    String customerID = SharePreferenceUtil.getPersonal("customerID");
                                    LoaderApiSignBank.getInstance().checkProgress(customerID).subscribe(new Action1<ResultSussDataObj<CustomerIdStateBean>>() {
                                        @Override
                                        public void call(ResultSussDataObj<CustomerIdStateBean> obj) {
                                            showViewLoading(false);
                                            if (TextUtils.equals("1000000", obj.getSuccess())) {
                                                String orderStatus = obj.getData().getOrderStatus();
                                                final Bundle carBundle = new Bundle();
                                                carBundle.putString("orderStatus", orderStatus);
                                                showViewLoading(true);
                                                param.put("marketOrderId", ((Map) retObj.getData()).get("marketOrderID").toString());
                                                LoaderApiSignBank.getInstance().queryMarketOrderDetail(param).subscribe(new Action1() {
                                                    @Override
                                                    public void call(Object orderResult) {
                                                        showViewLoading(false);
                                                        ResultSussDataObj obj = (ResultSussDataObj) orderResult;
                                                        if (obj == null) {
                                                            showToastSweet("获取订单详情失败");
                                                        } else if (!obj.getSuccess().equals("1000000")) {
                                                            showToastSweet("获取订单详情错误：" + obj.getMsg());
                                                        } else if (Integer.parseInt(((Map) obj.getData()).get("isValid").toString()) == 0) {
                                                            showToastSweet("订单已失效，请重新扫码申请");
                                                        } else {
                                                            // Plate, plate colour, ids and the status (as a
                                                            // string, for example "-1") go into a map that is
                                                            // written as JSON into the "carInfo" extra. The
                                                            // screen is then opened for a result with request
                                                            // code 1.
                                                            HashMap car = new HashMap();
                                                            car.put("plate", ((Map) retObj.getData()).get("vehiclePlate"));
                                                            car.put("plateColor", ((Map) retObj.getData()).get("vehiclePlateColor").toString());
                                                            car.put("marketOrderID", marketOrderID);
                                                            car.put("carID", carID);
                                                            car.put("marketOrderStatus", "" + marketOrderStatus);
                                                            carBundle.putString("carInfo", JSON.toJSONString(car));
                                                            OpenStartUtil.forResult(CarManageActivity.this, ActivitySignBankAccount.class, carBundle, 1);
                                                        }
                                                    }
                                                }, new Action1<Throwable>() {
                                                    @Override
                                                    public void call(Throwable throwable) {
                                                        showViewLoading(false);
                                                        showToastSweet("获取订单详情失败");
                                                        LogUtil.d("rendl", throwable.getMessage());
                                                    }
                                                });
                                            } else {
                                                showToastSweet("提示", "检测账户签约状态异常");
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            showViewLoading(false);
                                            showToastSweet("提示", "检测账户签约状态异常");
                                        }
                                    });
                                } else if (marketOrderStatus == 0) {
                                    // Plate colour and status are passed as strings, and the
                                    // status is the literal "0".
                                    Constant.startSubmitEtcInfo(carObj.getPlate(), "" + carObj.getPlateColor(), "0", marketOrderID, carObj.getCarId(), CarManageActivity.this);
                                } else if (marketOrderStatus == 1) {
                                    param.put("marketOrderId", ((Map) retObj.getData()).get("marketOrderID").toString());
                                    // Unlike the -1 path, here the order id is passed under
                                    // "marketID" and the plate colour as display text from
                                    // Constant.GetPlateColorByType; the screen is opened for a
                                    // result with request code 1.
                                    Bundle car = new Bundle();
                                    car.putString("marketID", ((Map) retObj.getData()).get("marketOrderID").toString());
                                    car.putString("carID", carID);
                                    car.putString("vehiclePlate", carObj.getPlate());
                                    car.putString("vehiclePlateColor", Constant.GetPlateColorByType(carObj.getPlateColor()));
                                    OpenStartUtil.forResult(CarManageActivity.this, ActivityDepositStatus.class, car, 1);
                                } else {
                                    // The detail page loads its own data when it becomes visible,
                                    // using the carID stored just above.
                                    dyPagesAddChild(mCarDetailFragment, "carDetail");
                                }

                            }
                        }


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showViewLoading(false);
                        showToastSweet("获取车辆详情失败：" + throwable.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Handles actions sent without an object: "back" from the title bars, and the add action sent
     * by the new-car page.
     */
    @Override
    public void operate(int tabIndex, String action) {
        if(TextUtils.equals(action, "back")) {
            onBackPressed();
        } else if (TextUtils.equals(action, "添加车辆")) {
            // Reads the colour id and plate from the new-car page, so that page must already
            // exist. A non-numeric colour id throws NumberFormatException before any request is
            // made.
            final int plateColorId = Integer.parseInt(mNewCarFragment.getVehiclePlateColorId());
            final String plate = mNewCarFragment.getVehiclePlate();

            Log.d("rendl", "operate: plate color id:" + plateColorId + " plate:" + plate);

            showViewLoading(true);
            HashMap<String, Object> param = new HashMap<>();
            param.put("token", SharePreferenceUtil.getPersonal("U_TOKEN"));
            // The company id is the one currently selected in the list page, so the new car is
            // added under that company.
            param.put("companyId", mCarListFragment.getmSelCompanyId());
            param.put("vehiclePlate", plate);
            param.put("vehiclePlateColor", plateColorId);
            LoaderApiCompany.getInstance().addCar(param).subscribe(new Action1<ResultCodeDataObj<String>>() {
                @Override
                public void call(ResultCodeDataObj<String> obj) {
                    showViewLoading(false);
                    // Only code 200 counts as success: the pager goes back to the index page and
                    // the list is fetched again so the new car appears.
                    if(obj.getCode() == 200) {
                        ToastUtils.getInstance().msg("添加成功");
                        dyPagesCurrent("index");
                        mCarListFragment.initNetData();
                    } else {
                        ToastUtils.getInstance().msg("添加失败:" + obj.getMsg());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A network or parse error shows a generic server-failure toast.
                    showViewLoading(false);
                    ToastUtils.getInstance().msg("添加失败:服务器异常");
                }
            });


        }

    }
}
