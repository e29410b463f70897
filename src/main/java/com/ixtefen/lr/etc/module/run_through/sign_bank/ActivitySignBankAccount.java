/*
 * Runs a three-step signing flow as pages of a locked ViewPager: an account check page, an
 * electronic contract page and a payment-signing page. The page fragments call back into the
 * activity through operate, which advances the pager, starts the UPAuthStart non-secret signing or
 * hands off to vehicle issuing, and they read shared values through getDataFromActivity.
 * selectTabStatusTvColor is the only place that changes the pager's current page, and it also sets
 * the progress node and title; entering page 2 queries the contract status and pushes it to the
 * bind fragment. onActivityResult turns the signing authorization result into a contractApply call
 * whose outcome updates that same fragment.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.content.Intent;
import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.dy.view.ViewPageLock;
import android.dy.widget.SweetAlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyPagerDataProvider;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.sign_bank.CustomerIdStateBean;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.widgets.NodeProgressBar;
import com.out.UPAuthStart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class ActivitySignBankAccount extends DyBaseActivityVp implements DyPagerDataProvider {
    //datas
    private String[] mTabTitle = new String[]{"one", "two", "three"};
    /**
     * Set by progressSign from the bean's business order id, only when the bean's order status is
     * "1" or "2".
     */
    public String mBusinessId;
    /**
     * Chooses the starting page in onCreate and is passed back to fragments in the getBindInfo
     * map.
     */
    public String mOrderStatus;
    public CustomerIdStateBean mCustomerState;
    //widgets
    private SignBankCheckFragment fragmentAccount;
    private SignBankContractFragment fragmentContract;
    private BindBankFragment fragmentBankBind;
    private List<Fragment> listPages = new ArrayList<>();
    private int mPageIndex;

    @BindView(R.id.title_bar_sign)
    DyTitleWhite titleBar;
    @BindView(R.id.viewPagerLock)
    ViewPageLock mViewPage;
    @BindView(R.id.node_progress)
    NodeProgressBar nodeProgressBar;

    @Override
    protected void getExtras() {
        // The value may be null when the extra is absent; TextUtils.equals accepts null, so
        // onCreate then falls through to page 2.
        mOrderStatus = getIntent().getStringExtra("orderStatus");
        Log.d("SignBank", "getExtras: order status:" + mOrderStatus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_sign_account);
        // Must run before titleBar, mViewPage or nodeProgressBar are touched, since the generated
        // binding is what fills those fields.
        ButterKnife.bind(this);
        setSystemStateBar(1);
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
        // Page changes made by this class all go through selectTabStatusTvColor, which calls
        // setCurrentItem without animation.
        mViewPage.setLocked(true);
        // A limit of 4 exceeds the three pages, so every fragment stays attached and
        // fragmentBankBind can receive the status query result while another page is showing.
        mViewPage.setOffscreenPageLimit(4);
        // Fragments restored by the fragment manager are reused; otherwise new ones are created.
        // The adapter returns these instances directly, so their order must match the page
        // indexes used in selectTabStatusTvColor.
        listPages.clear();
        Fragment restored = findPagerFragment(0);
        fragmentAccount = restored instanceof SignBankCheckFragment
                ? (SignBankCheckFragment) restored : new SignBankCheckFragment();
        // Listeners are set whether the instance is restored or new, because the fields set here
        // are what let the fragment reach the current activity.
        fragmentAccount.setPageClickListener(this);
        fragmentAccount.setPagerDataProvider(this);
        listPages.add(fragmentAccount);

        restored = findPagerFragment(1);
        fragmentContract = restored instanceof SignBankContractFragment
                ? (SignBankContractFragment) restored : new SignBankContractFragment();
        fragmentContract.setPageClickListener(this);
        fragmentContract.setPagerDataProvider(this);
        listPages.add(fragmentContract);

        restored = findPagerFragment(2);
        fragmentBankBind = restored instanceof BindBankFragment
                ? (BindBankFragment) restored : new BindBankFragment();
        fragmentBankBind.setPageClickListener(this);
        fragmentBankBind.setPagerDataProvider(this);
        listPages.add(fragmentBankBind);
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
        // "-1" opens page 0, "0" opens page 1, and anything else, including null, opens page 2 and
        // so starts the contract status query at once.
        if (TextUtils.equals(mOrderStatus, "-1"))
            selectTabStatusTvColor(0);
        else if (TextUtils.equals(mOrderStatus, "0"))
            selectTabStatusTvColor(1);
        else
            selectTabStatusTvColor(2);
    }

    /**
     * Builds the same tag FragmentPagerAdapter gives the fragments it adds; it reads mViewPage's
     * id, so it only works after ButterKnife.bind.
     */
    private Fragment findPagerFragment(int position) {
        return getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + mViewPage.getId() + ":" + position);
    }

    private void signFinishSetUserInfo() {

    }

    @Override
    public void operate(int operateType, String tag) {
        // Fragments report actions by tag; an unknown tag does nothing.
        if (TextUtils.equals(tag, "checkCustomer")) {
            //go to the contract page once a customer id exists
            String existCustomer = SharePreferenceUtil.getPersonal("customerID");
            if (existCustomer.isEmpty()) {
                showToastSweet("公司信息不存在");
                return;
            }
            selectTabStatusTvColor(1);
        } else if (TextUtils.equals(tag, "签字完成")) {
            selectTabStatusTvColor(2);
        } else if (TextUtils.equals(tag, "发行车辆")) {
            Bundle bundle = new Bundle();
            // The carInfo extra is a JSON object that must hold plate, plateColor,
            // marketOrderStatus, marketOrderID and carID, since toString is called on each value.
            if (getIntent().hasExtra("carInfo")) {
                Map carInfo = (Map) JSON.parse(getIntent().getStringExtra("carInfo"));
                Constant.startSubmitEtcInfo(
                        carInfo.get("plate").toString(),
                        carInfo.get("plateColor").toString(),
                        carInfo.get("marketOrderStatus").toString(),
                        carInfo.get("marketOrderID").toString(),
                        carInfo.get("carID").toString(),
                        this
                );
            } else {
                // Without car info, the car screen is opened with an empty bundle and request code
                // 1.
                OpenStartUtil.forResult(this, ActivitySignBankCar.class, bundle, 1);
            }
            // Runs in both branches, so this activity closes once the vehicle step has been
            // started.
            finish();
        } else if (TextUtils.equals(tag, "云闪付签约")) {
            //云闪付免密签约
            UPAuthStart.nonSecertSigning(this, Constant.UnionPayAppID, "upapi_contract", Constant.UnionPayPlanID);
        }
    }

    /**
     * Maps the bean's order status "0", "1" and "2" to pages 0, 1 and 2; this numbering differs
     * from the intent extra in onCreate, where "-1" means page 0 and "0" means page 1.
     */
    private void progressSign(CustomerIdStateBean bean) {
        if (bean == null) {
            showToastSweet("签约状态异常!!");
            return;
        }
        //根据签约商户流程走向
        if (TextUtils.equals(bean.getOrderStatus(), "0")) {
            selectTabStatusTvColor(0);
        } else if (TextUtils.equals(bean.getOrderStatus(), "1")) {
            //keep the business order id
            mBusinessId = bean.getBusinessOrderId();
            selectTabStatusTvColor(1);
        } else if (TextUtils.equals(bean.getOrderStatus(), "2")) {
            mBusinessId = bean.getBusinessOrderId();
            selectTabStatusTvColor(2);
        } else {
            ToastUtils.getInstance().msg("未知签约状态:" + bean.getOrderStatus());
        }
    }

    @Override
    public void onBackPressed() {
        // The title bar's back button calls this method too, so every exit from the flow asks for
        // confirmation first.
        showToastDialog("确定退出?", "点击确定退出", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * pageIndex is 0 to 2; the progress bar is 1-based, so page 2 sets progress 3.
     */
    private void selectTabStatusTvColor(int pageIndex) {
        LogUtil.d("SignBank", "select node " + pageIndex);
        mViewPage.setCurrentItem(pageIndex, false);
        nodeProgressBar.setProgress(pageIndex + 1);
        if (titleBar != null) {
            if (pageIndex == 0) {
                titleBar.setTxtTitleName("账户信息");
            } else if (pageIndex == 1) {
                titleBar.setTxtTitleName("电子协议");
            } else if (pageIndex == 2) {
                titleBar.setTxtTitleName("支付签约");
                // The loading view is hidden again in both the success and the error callback.
                showViewLoading(true);
                LoaderApiSignBank.getInstance().queryContractInfo(new HashMap()).subscribe(new Action1<Map>() {
                    @Override
                    public void call(Map map) {
                        showViewLoading(false);
                        LogUtil.d("SignBank", "签约状态：" + JSON.toJSONString(map));
                        // Success is resp parsed as the integer 0; only params.contractStatus
                        // parsing to 1 gives the fragment "2", and every other path gives "-1".
                        // For example, {"resp":"0","params":{"contractStatus":"1"}} yields "2",
                        // while contractStatus "0" or a missing params map yields "-1".
                        if (Integer.parseInt(map.get("resp").toString()) == 0) {
                            if (!map.containsKey("params")) {
                                fragmentBankBind.setSingContractStatus("-1");
                                return;
                            }
                            Map params = (Map) map.get("params");
                            if (!params.containsKey("contractStatus")) {
                                fragmentBankBind.setSingContractStatus("-1");
                                return;
                            }
                            String contractStatus = params.get("contractStatus").toString();
                            if (!TextUtils.isEmpty(contractStatus)) {
                                int cs = Integer.parseInt(contractStatus);
                                if (cs == 1) {
                                    fragmentBankBind.setSingContractStatus("2");
                                } else {
                                    fragmentBankBind.setSingContractStatus("-1");
                                }
                            } else {
                                fragmentBankBind.setSingContractStatus("-1");
                            }
                        } else {
                            fragmentBankBind.setSingContractStatus("-1");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showViewLoading(false);
                        // On failure the fragment's status is left as it was and only a toast is
                        // shown.
                        showToastSweet("查询状态失败:" + throwable.getMessage());
                    }
                });
            }
        }
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        return null;
    }


    @Override
    public Object getDataFromActivity(int operate, String tag, Object object) {
        if (TextUtils.equals(tag, "customerID")) {
            return SharePreferenceUtil.getPersonal("customerID");
        } else if (TextUtils.equals(tag, "getBindInfo")) {
            Map result = new HashMap();
            result.put("name", SharePreferenceUtil.getPersonal("USER_NAME"));
            result.put("tel", SharePreferenceUtil.getPersonal("uPhone"));
            result.put("orderStatus", mOrderStatus);
            return result;
        } else if (TextUtils.equals(tag, "RefreshMainPageFunctionList")) {
            Intent broadIntent = new Intent();
            broadIntent.setAction("ETC");
            broadIntent.putExtra("operate", "RefreshHomePage");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadIntent);
        } else if (TextUtils.equals(tag, "GetExistPhone")) {
            return SharePreferenceUtil.getPersonal("uPhone");
        } else if (TextUtils.equals(tag, "GetExistName")) {
            return SharePreferenceUtil.getPersonal("USER_NAME");
        } else if (TextUtils.equals(tag, "productID")) {
            return getIntent().getStringExtra("productID");
        } else if (TextUtils.equals(tag, "salesManID")) {
            return Constant.MarketUID;
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is parsed as a UPAuthStart result whatever the request code; a
        // null result is reported as a signing failure.
        HashMap result = UPAuthStart.UPAuthActivityResult(data);
        //处理返回数据
        if (result == null) {
            showToastSweet("签约失败");
        } else {
            // 获取处理返回数据
            String status_code = (String) result.get("status_code");
            // The codes are "00" for success with an authcode, "01" for a user cancel and "02" for
            // a failure carrying errorcode and errormsg; any other code gets a generic failure
            // message.
            switch (status_code) {
                case "00": //成功
                    String authcode = (String) result.get("authcode");
                    //传给后台进行签约处理
                    showViewLoading(true);
                    HashMap<String, Object> params = new HashMap<>();
                    // The authorization code is sent to the backend under the key "code" so it can
                    // complete the contract.
                    params.put("code", authcode);
                    LoaderApiSignBank.getInstance().contractApply(params).subscribe(new Action1<Map>() {
                        @Override
                        public void call(Map map) {
                            showViewLoading(false);
                            LogUtil.d("SignBank", "签约结果返回：" + JSON.toJSONString(map));
                            // Here success is the string "00", unlike the integer 0 that
                            // queryContractInfo's reply is checked against.
                            if (TextUtils.equals(map.get("resp").toString(), "00")) {
                                fragmentBankBind.setSingContractStatus("2");
                                showToastSweet("签约成功", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Confirming the success dialog goes on to vehicle issuing
                                        // through operate, which also finishes this activity.
                                        operate(1, "发行车辆");
                                    }
                                });
                            } else {
                                fragmentBankBind.setSingContractStatus("-1");
                                showToastSweet("签约失败:" + map.get("msg").toString(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A request error only hides the loading view and logs; the fragment's
                            // status and the screen stay unchanged.
                            showViewLoading(false);
                            LogUtil.d("SignBank", "签约失败：" + throwable.getMessage());
                        }
                    });
                    break;
                case "01": //用户取消
                    showToastSweet("签约失败，用户已取消");
                    break;
                case "02": //失败
                    String msg = (String) result.get("errormsg");
                    String errorcode = (String) result.get("errorcode");
                    String errorstr = "失败" + errorcode + "msg: " + msg;
                    showToastSweet("签约失败：" + errorstr);
                    break;
                default:
                    showToastSweet("签约失败：" + "未知错误");
            }
        }
    }
}
