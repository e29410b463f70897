/*
 * Runs bank card signing as a five-page pager whose pages are changed only from code. Each page
 * reports back through operate(code, data). Codes 1 to 4 move the pager, progress bar and title
 * through selectTabStatusTvColor. Code 200 asks the server for the customer's signing progress,
 * and progressSign turns the order status into a page jump or the finish dialog. mChannelId,
 * mCustomerId and mBusinessId fill in as steps complete. They reach the vehicle and contract pages
 * through getDataFromActivity, and the pay and submit pages through setCustomerIdBusinessOrderId,
 * called just before those pages show.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.content.Intent;
import android.dy.util.OpenStartUtil;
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
import com.ixtefen.lr.etc.bean.sign_bank.CustomerIdStateBean;
import com.ixtefen.lr.etc.module.run_through.info.ActivityThroughInfo;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.widgets.NodeProgressBar;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 银行卡签约
 */
public class ActivitySignBankGroup extends DyBaseActivityVp implements DyPagerDataProvider {

    /**
     * Bound by ActivitySignBankGroup_ViewBinding, so these three views stay null until
     * ButterKnife.bind runs in onCreate.
     */
    DyTitleWhite titleBar;//标题

    ViewPageLock mViewPage;

    NodeProgressBar nodeProgressBar;

    /**
     * getPageTitle indexes this array by page position, so it needs at least as many entries as
     * listPages has pages (five), or it throws ArrayIndexOutOfBoundsException.
     */
    private String[] mTabTitle = {"one", "two", "three", "four", "five"};

    private SignBankCheckFragment fragmentSign0;//基本信息
    private SignBankVehicleFragment fragmentVehicle;//添加车辆
    private SignBankContractFragment fragmentSign1;//电子合同
    private SignBankPayFragment fragmentSign2;
    private SignBankSubmitFragment fragmentBind;

    private int mPageIndex;
    private List<Fragment> listPages = new ArrayList<>();

    /**
     * Copied from the check page's dataCustomer on code 1. progressSign replaces mCustomerId with
     * the server's value when the order status is "3".
     */
    public String mChannelId, mCustomerId;//来自签约模块
    /**
     * Set by progressSign for order statuses "1", "2" and "3", and handed to the pay and submit
     * pages before they show.
     */
    public String mBusinessId;//业务id, 来自签约模块
    /**
     * Filled only after a checkProgress reply carrying the success code.
     */
    public CustomerIdStateBean mCustomerState;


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
        // The layout must be set before ButterKnife.bind, because the binding searches the
        // window's decor view; the views must be bound before titleBar is used below.
        setContentView(R.layout.bank_sign_activity_group);
        ButterKnife.bind(this);
        super.setSystemStateBar(1);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("基本信息");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.title_bar_back:
                        onBackPressed();
                        break;
                }
            }
        });

        mViewPage.setLocked(true);
        // With five pages, a limit of 4 keeps every page alive from any position, so the fragment
        // fields below keep pointing at live pages and their loaded data.
        mViewPage.setOffscreenPageLimit(4);

        // The order of these adds fixes the page indices 0 to 4 that operate and
        // selectTabStatusTvColor rely on.
        listPages.clear();
        fragmentSign0 = new SignBankCheckFragment();
        fragmentSign0.setPageClickListener(this);
        listPages.add(fragmentSign0);
        fragmentVehicle = new SignBankVehicleFragment();
        fragmentVehicle.setPageClickListener(this);
        fragmentVehicle.setPagerDataProvider(this);
        listPages.add(fragmentVehicle);
        fragmentSign1 = new SignBankContractFragment();
        fragmentSign1.setPageClickListener(this);
        fragmentSign1.setPagerDataProvider(this);
        listPages.add(fragmentSign1);
        fragmentSign2 = new SignBankPayFragment();
        fragmentSign2.setPageClickListener(this);
        listPages.add(fragmentSign2);
        fragmentBind = new SignBankSubmitFragment();
        fragmentBind.setPageClickListener(this);
        listPages.add(fragmentBind);
        // getItem hands out the instances built above, so the pager shows the same objects the
        // activity holds in its fields.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
        mViewPage.setAdapter(adapter);
        selectTabStatusTvColor(0);
    }

    @Override
    public void operate(int operation, String istrData) {
        // Code 200 queries the server; 2000 shows the finish dialog; 1, 2, 3 and 4 jump to that
        // page index; 1102, 22 and 3014 rerun progressSign with the state the sending page has
        // already loaded.
        if (operation == 200) {
            initNetDataCheckProgress();
        } else if (operation == 2000) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
            sweetAlertDialog.changeAlertType(2);
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.setCanceledOnTouchOutside(false);
            sweetAlertDialog.setConfirmText("知道了");
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    signFinishSetUserInfo();
                }
            });
            sweetAlertDialog.setTitleText("信息录入成功");
            sweetAlertDialog.setContentText("前往完善个人信息");
            sweetAlertDialog.show();
        } else if (operation == 1) {
            // The check page must have filled dataCustomer before it sends code 1; otherwise this
            // line throws NullPointerException.
            mChannelId = fragmentSign0.dataCustomer.getChannelId();
            mCustomerId = fragmentSign0.dataCustomer.getCustomerId();
            selectTabStatusTvColor(1);
        } else if (operation == 1101) {
            operate(0, null);
        } else if (operation == 11) {
        } else if (operation == 1102) {
            progressSign(fragmentSign1.dataCustomerState);
        } else if (operation == 2) {
            selectTabStatusTvColor(2);
        } else if (operation == 2001) {
            operate(2, null);
        } else if (operation == 22) {
            progressSign(fragmentSign2.dataCustomerState);
        } else if (operation == 3) {
            // The ids are passed before the page switch, so the pay page has them when it becomes
            // current; code 4 does the same for the submit page.
            fragmentSign2.setCustomerIdBusinessOrderId(mCustomerId, mBusinessId);
            selectTabStatusTvColor(3);
        } else if (operation == 3014) {
            progressSign(fragmentBind.dataCustomerState);
        } else if (operation == 4) {
            fragmentBind.setCustomerIdBusinessOrderId(mCustomerId, mBusinessId);
            selectTabStatusTvColor(4);
        }
    }

    //信息录入成功后跳转到完善个人信息界面
    private void signFinishSetUserInfo() {
        Bundle bundle = new Bundle();
        // Gathers the plate and plate colour from the vehicle page and the ID type, name and
        // number from the check page for the next screen.
        bundle.putString("vehiclePlate", fragmentVehicle.getVehiclePlate());
        bundle.putString("vehiclePlateColor", fragmentVehicle.getVehiclePlateColorId());
        bundle.putString("idCardType", fragmentSign0.dataIdType);
        bundle.putString("idCardName", fragmentSign0.dataIdName);
        bundle.putString("idCardNumber", fragmentSign0.dataIdNumber);
        OpenStartUtil.start(this, ActivityThroughInfo.class, bundle);
        // Result code 1 goes to whichever activity started this one for a result, and then this
        // activity closes.
        setResult(1);
        finish();
    }

    private void initNetDataCheckProgress() {
        // Needs the customer id from code 1; without it, no request is sent and only a toast
        // appears.
        if (TextUtils.isEmpty(mCustomerId)) {
            showToastSweet("状态异常", "客户编号获取失败");
            return;
        }
        showViewLoading(true);
        // Both callbacks hide the loading view first, so it never stays up after a reply or an
        // error.
        LoaderApiSignBank.getInstance().checkProgress(mCustomerId).subscribe(new Action1<ResultSussDataObj<CustomerIdStateBean>>() {
            @Override
            public void call(ResultSussDataObj<CustomerIdStateBean> resultSussDataObj) {
                showViewLoading(false);
                // Only the literal success code "1000000" counts. Any other reply shows the
                // server's message and leaves the page where it is.
                if (TextUtils.equals("1000000", resultSussDataObj.getSuccess())) {
                    mCustomerState = resultSussDataObj.getData();
                    progressSign(resultSussDataObj.getData());
                } else {
                    showToastSweet("签约状态", resultSussDataObj.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showViewLoading(false);
                showToastSweet("签约状态异常");
            }
        });
    }

    /**
     * Maps the order status to a step. "0" goes to the contract page (2). "1" goes to the pay page
     * (3) and "2" to the submit page (4), both carrying the business order id. "3" takes both ids
     * and shows the finish dialog. Any other status, including null, also shows the finish dialog.
     * Example: status "1" with order id "B1" sets mBusinessId to "B1", and operate(3) then gives
     * the pay page mCustomerId and "B1" and shows page 3.
     */
    private void progressSign(CustomerIdStateBean bean) {
        if (bean == null) {
            showToastSweet("签约状态异常!!");
            return;
        }
        if (TextUtils.equals(bean.getOrderStatus(), "0")) {
            operate(2, null);
        } else if (TextUtils.equals(bean.getOrderStatus(), "1")) {
            mBusinessId = bean.getBusinessOrderId();
            operate(3, null);
        } else if (TextUtils.equals(bean.getOrderStatus(), "2")) {
            mBusinessId = bean.getBusinessOrderId();
            operate(4, null);
        } else if (TextUtils.equals(bean.getOrderStatus(), "3")) {
            mCustomerId = bean.getCustomerId();
            mBusinessId = bean.getBusinessOrderId();
            operate(2000, null);
        } else {
            operate(2000, null);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key and the title bar's back button both land here, so leaving always
        // needs the user to confirm.
        showToastDialog("确定退出?", "点击确定退出", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * The progress bar counts from 1 while pages count from 0. Example: select 2 shows page index
     * 2, sets progress 3 and titles the screen for the electronic contract. Any index outside 1 to
     * 4 gets the basic information title.
     */
    private void selectTabStatusTvColor(int select) {
        LogUtil.d("rendl", "select node " + select);
        mViewPage.setCurrentItem(select, false);
        nodeProgressBar.setProgress(1 + select);
        if (titleBar != null) {
            if (select == 1) {
                titleBar.setTxtTitleName("添加车辆");
            } else if (select == 2) {
                titleBar.setTxtTitleName("电子合同");
            } else if (select == 3) {
                titleBar.setTxtTitleName("付款页");
            } else if (select == 4) {
                titleBar.setTxtTitleName("银行卡签约");
            } else {
                titleBar.setTxtTitleName("基本信息");
            }
        }
    }

    /**
     * The vehicle page adds the car for, and the contract page signs for, the customer the check
     * page found.
     */
    @Override
    public Object getDataFromActivity(int operate, String tag, Object object) {
        // The tag match is case-sensitive apart from the two spellings of the customer id. Any
        // other tag, or null, returns null; the operate and object arguments are ignored.
        if (TextUtils.equals(tag, "CustomerID") || TextUtils.equals(tag, "customerID")) {
            return mCustomerId;
        } else if (TextUtils.equals(tag, "ChannelID")) {
            return mChannelId;
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the submit page gets forwarded activity results and permission results; the other
        // pages get nothing from here.
        if (fragmentBind != null) {
            fragmentBind.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (fragmentBind != null) {
            fragmentBind.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
