/*
 * Runs a four-step sale flow on a pager whose page changes this activity drives through
 * selectTabStatusTvColor: customer check, vehicle, fee package, then QR code. The pages report
 * back through operate(type, ss): type 1 moves to the vehicle page, type 200 stores the car ID,
 * shows the fee page and reloads its list, and type 3 creates a market order on the server and
 * then shows the QR page. Pages ask for shared values by key through getDataFromActivity, which
 * reads the other fragments' state or stored personal preferences. carID and marketOrderId carry
 * state between these steps.
 */
package com.ixtefen.lr.etc.module.run_through.market;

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

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyPagerDataProvider;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.module.run_through.sign_bank.SignBankCheckFragment;
import com.ixtefen.lr.etc.module.run_through.sign_bank.SignBankVehicleFragment;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.widgets.NodeProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class ActivityBusinessSell extends DyBaseActivityVp implements DyPagerDataProvider {

    /**
     * Filled in by ActivityBusinessSell_ViewBinding during ButterKnife.bind in onCreate, and set
     * back to null by its unbind.
     */
    DyTitleWhite titleBar;

    ViewPageLock mViewPage;

    NodeProgressBar nodeProgressBar;

    /**
     * Read by the adapter's getPageTitle, indexed by page position.
     */
    private String[] mTabTitle = {"one", "two", "three"};
    private List<Fragment> listPages = new ArrayList<>();

    /// 复合对象
    private SellQRFragment fragmentQR;
    private SignBankCheckFragment fragmentSign;
    private SignBankVehicleFragment fragmentPlate;
    private FeePackageFragment fragmentFee;

    /**
     * Replaced by the server's marketOrderId when an order is created, then passed to the QR page.
     */
    private String marketOrderId = "123";
    /**
     * Empty until operate receives type 200, and sent as "carID" when the order is created.
     */
    private String carID = "";

    @Override
    protected void getExtras() {

    }

    @Override
    protected Fragment dyPagesAddIndex() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_sell);
        // Has to come after setContentView so the view IDs can be found, and before the field
        // accesses below, which would otherwise find null views.
        ButterKnife.bind(this);
        super.setSystemStateBar(1);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("基本信息");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    onBackPressed();
                }
            }
        });

        mViewPage.setLocked(true);
        // A limit of 5 is larger than the four pages, so every fragment is kept alive and the
        // fields the operate and data methods read, such as fragmentSign.dataCustomer, remain
        // available.
        mViewPage.setOffscreenPageLimit(5);
        listPages.clear();

        // The order of the add calls sets the page indexes used elsewhere: sign 0, plate 1, fee 2,
        // QR 3.
        fragmentSign = new SignBankCheckFragment();
        // This page, like the others, reports to this activity through operate and reads shared
        // data through getDataFromActivity.
        fragmentSign.setmSelfAdd(false);
        fragmentSign.setPageClickListener(this);
        fragmentSign.setPagerDataProvider(this);
        listPages.add(fragmentSign);

        fragmentPlate = new SignBankVehicleFragment();
        fragmentPlate.setPageClickListener(this);
        fragmentPlate.setPagerDataProvider(this);
        listPages.add(fragmentPlate);

        // The fee page gets only a click listener. It never asks this activity for data.
        fragmentFee = new FeePackageFragment();
        fragmentFee.setPageClickListener(this);
        listPages.add(fragmentFee);


        fragmentQR = new SellQRFragment();
        fragmentQR.setPageClickListener(this);
        fragmentQR.setPagerDataProvider(this);
        listPages.add(fragmentQR);

        // Serves pages straight from listPages, so the number of pages is whatever was added
        // above.
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return listPages.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return listPages.get(arg0);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabTitle[position];
            }
        };
        mViewPage.setAdapter(mAdapter);
        // Starts on the customer page, which sets the title and sets the progress bar to 1.
        selectTabStatusTvColor(0);
    }

    /**
     * 定义选中状态的滑动模块
     */
    private void selectTabStatusTvColor(int index) {
        /// 设置当前的页码数
        mViewPage.setCurrentItem(index, false);
        // The progress bar counts from 1, so page index 2 (fee package) shows progress 3.
        nodeProgressBar.setProgress(index + 1);
        // Each page index maps to its own title. Any index outside 0–3 leaves the title unchanged.
        if (titleBar != null) {
            if (index == 0) {
                titleBar.setTxtTitleName("客户信息");
            } else if (index == 1) {
                titleBar.setTxtTitleName("添加车辆");
            } else if (index == 2) {
                titleBar.setTxtTitleName("套餐选择");
            } else if (index == 3) {
                titleBar.setTxtTitleName("二维码");
            }
        }
    }

    @Override
    public void operate(int type, String ss) {
        // Type 1 comes from the sign page, type 3 from the fee page's order button, and type 200
        // from the vehicle page with the car ID in ss.
        if (type == 1) {
            // signBank跳转下一页
            selectTabStatusTvColor(1);
        } else if (type == 3) {
            showViewLoading(true);
            HashMap<String, Object> map = new HashMap<>();
            // FeePackageFragment sends type 3 only after getSelectBean has returned a non-null
            // bean, so a package is selected at this point.
            map.put("depositId", fragmentFee.getSelectBean().getIdx());
            map.put("customerId", fragmentSign.dataCustomer.getCustomerId());
            map.put("carID", carID);
            LoaderApiSignBank.getInstance()
                    .newMarketOrder(map)
                    .subscribe(new Action1<ResultSussDataObj<Map>>() {
                        @Override
                        public void call(ResultSussDataObj<Map> mapResultSussDataObj) {
                            showViewLoading(false);
                            // Only the exact success code "1000000" counts as success. Any other
                            // code shows a toast with the server message and leaves the page as it
                            // is.
                            if (TextUtils.equals("1000000", mapResultSussDataObj.getSuccess())) {
                                Map mapRet = mapResultSussDataObj.getData();
                                marketOrderId = mapRet.get("marketOrderId").toString();
                                // Switches to the QR page first, then asks that fragment to draw
                                // the code for the new order ID.
                                selectTabStatusTvColor(3);
                                fragmentQR.generateQRImage(marketOrderId);
                            } else {
                                showToastSweet("失败", "创建订单失败：" + mapResultSussDataObj.getMsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A network error only logs and hides the loading view. The user stays
                            // on the fee page and can press the button again.
                            LogUtil.d("rendl", "newMarketOrder error:" + throwable.getMessage());
                            showViewLoading(false);
                        }
                    });
        } else if (type == 200) {
            this.carID = ss;
            selectTabStatusTvColor(2);
            // The fee list is fetched again each time a vehicle is confirmed, because it only
            // loads through reloadData.
            fragmentFee.reloadData();
        }
    }

    @Override
    public void onBackPressed() {
        // The title-bar back button comes here as well. The activity finishes only after the user
        // confirms in the dialog.
        showToastDialog("确定退出?", "点击确定退出", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                ActivityBusinessSell.this.finish();
            }
        });
    }

    @Override
    public Object getDataFromActivity(int type, String key, Object obj) {
        // Keys are compared exactly. "Plate", "CustomerID" and "ChannelID" read the live
        // fragments, while "QRPhone" and "salesManID" come from stored personal preferences.
        if (TextUtils.equals(key, "Plate")) {
            return fragmentPlate.getVehiclePlate();
        } else if (TextUtils.equals(key, "CustomerID")) {
            return fragmentSign.dataCustomer.getCustomerId();
        } else if (TextUtils.equals(key, "ChannelID")) {
            return fragmentSign.dataCustomer.getChannelId();
        } else if (TextUtils.equals(key, "QRPhone")) {
            return SharePreferenceUtil.getPersonal("uPhone");
        } else if (TextUtils.equals(key, "salesManID")) {
            return SharePreferenceUtil.getPersonal("userId");
        }
        // Any key not listed gets null.
        return null;
    }

}
