/*
 * Drives the sign-up for a no-password payment contract through a bind-bank page shown for the
 * "签约无感支付" tab. When the page asks for "getBindInfo", it gets the stored name and phone at once,
 * while an async contract query later pushes status "2" (signed) or "-1" to it. The "云闪付签约" tag
 * starts the UPAuthStart signing flow. Its result returns in onActivityResult, and on success the
 * auth code goes to showSignResult, which applies the contract and updates the page status again.
 */
package com.ixtefen.lr.etc.home.mine;

import android.content.Intent;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.dy.widget.SweetAlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBaseActivityVp;
import com.ixtefen.lr.etc.base.DyPagerDataProvider;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.module.run_through.sign_bank.BindBankFragment;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.out.UPAuthStart;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * 无感支付签约
 */

public class ActivityPaySign extends DyBaseActivityVp implements DyPagerDataProvider {
    /**
     * Only the value "签约无感支付" produces a page.
     */
    private String dataTab;
    /**
     * Created only by dyPagesAddIndex. The query and apply callbacks call it directly, so they
     * rely on that tab having been used.
     */
    BindBankFragment fragmentBindSign;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setSystemStateBar(1);
    }

    @Override
    protected void getExtras() {
        dataTab = getIntent().getStringExtra("tab");
    }


    @Override
    protected Fragment dyPagesAddIndex() {
        // Any other tab returns null and no page is built.
        Fragment fragment = null;
        if (TextUtils.equals(dataTab, "签约无感支付")) {
            fragmentBindSign = new BindBankFragment();
            fragmentBindSign.setPageClickListener(this);
            fragmentBindSign.setPagerDataProvider(this);
            fragment = fragmentBindSign;
        }

        return fragment;
    }

    @Override
    public void operate(int viewType, String tag) {
        //解约
        if (TextUtils.equals(tag, "发行车辆")) {
            // The confirm button only dismisses the dialog and shows a notice, so no contract
            // change is ever requested from here.
            showToastDialog("解约", "解除无感支付后可能会被ETC拉黑,确定解约?", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    showToastSweet("暂不支持解约，请联系业务员");
                }
            });

        } else if (TextUtils.equals("云闪付签约", tag)) {
            // The app and plan IDs come from Constant, and the outcome arrives in
            // onActivityResult.
            UPAuthStart.nonSecertSigning(this, Constant.UnionPayAppID,
                    "upapi_contract", Constant.UnionPayPlanID);

        }

    }

    @Override
    public Object getDataFromActivity(int viewType, String tag, Object obj) {


        // The map is returned at once, with the name and phone from personal preferences and an
        // empty orderStatus. The contract status arrives later through showSingContractStatus, so
        // the caller must not expect it in this map.
        if (TextUtils.equals(tag, "getBindInfo")) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("name", SharePreferenceUtil.getPersonal("USER_NAME"));
            hashMap.put("tel", SharePreferenceUtil.getPersonal("uPhone"));
            hashMap.put("orderStatus", "");


            showViewLoading(true);
            // The query is sent with an empty parameter map.
            LoaderApiSignBank.getInstance()
                    .queryContractInfo(new HashMap<>())
                    .subscribe(new Action1<Map>() {
                        @Override
                        public void call(Map map) {
                            showViewLoading(false);
                            LogUtil.d("pay_sign", "签约状态：" + JSON.toJSONString(map));
                            // "2" is shown only when resp parses to 0, params is present and
                            // contractStatus is a non-empty string that parses to 1; every other
                            // path shows "-1". For example,
                            // {"resp":0,"params":{"contractStatus":"0"}} gives "-1".
                            if (Integer.parseInt(map.get("resp").toString()) == 0) {
                                if (map.containsKey("params")) {
                                    Map params = (Map) map.get("params");
                                    if (params.containsKey("contractStatus")) {

                                        String status = params.get("contractStatus").toString();

                                        if (!TextUtils.isEmpty(status) && Integer.parseInt(status) == 1) {
                                            fragmentBindSign.showSingContractStatus("2");
                                        } else {
                                            fragmentBindSign.showSingContractStatus("-1");
                                        }

                                    } else {
                                        fragmentBindSign.showSingContractStatus("-1");
                                    }


                                } else {
                                    fragmentBindSign.showSingContractStatus("-1");
                                }
                            } else {
                                fragmentBindSign.showSingContractStatus("-1");
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the loading view is hidden and the error text is shown,
                            // while the page's status stays as it was.
                            showViewLoading(false);

                            showToastSweet("查询状态失败:" + throwable.getMessage());
                        }
                    });

            return hashMap;
        } else if (TextUtils.equals("titleBar", tag)) {

            // Each "titleBar" request builds a new title bar, whose back icon finishes the
            // activity.
            DyTitleWhite titleWhite = new DyTitleWhite(mContext);
            titleWhite.showStatusBarHeight(true);
            titleWhite.setTxtTitleName("无感支付签约");
            titleWhite.setShowIcon(true, false);
            titleWhite.setClickTitleListener(new DyTitleClick() {
                @Override
                public void onClick(View i) {
                    switch (i.getId()) {
                        case R.id.title_bar_back: //返回键
                            finish();
                            break;
                    }

                }
            });

            return titleWhite;
        }
        // Any other tag gets null.
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs for every activity result whatever the requestCode; a null map from
        // UPAuthActivityResult is reported as a failed sign-up.
        HashMap signResult = UPAuthStart.
                UPAuthActivityResult(data);
        if (signResult == null) {
            showToastSweet("签约失败");
        } else {
            String status = (String) signResult.get("status_code");
            int result = -1;
            // "00" becomes 1 (success), "01" becomes 0 (cancelled) and "02" becomes 2 (failed);
            // any other code keeps -1 and ends in the unknown-error branch.
            switch (status) {
                case "00":
                    result = 1; //签约成功
                    break;
                case "01":
                    result = 0;//签约取消
                    break;
                case "02":
                    result = 2;//签约失败
                    break;
            }

            switch (result) {
                case 0:
                    showToastSweet("签约失败，用户已取消");
                    break;
                case 1:
                    // Only success goes on to the server, carrying the authcode.
                    String authCode = (String) signResult.get("authcode");
                    showSignResult(authCode);
                    break;

                case 2:
                    String errorDes = (String) signResult.get("errormsg");
                    // For example, errorcode "E1" with errormsg "x" gives "失败E1msg: x".
                    String errorMsg = "失败" + (String) signResult.get("errorcode") + "msg: " + errorDes;
                    showToastSweet("签约失败：" + errorMsg);
                    break;
                default:
                    showToastSweet("签约失败：未知错误");
                    break;

            }

        }
    }

    /**
     * Sends the auth code as "code" to contractApply. A resp of "00" marks the page "2" and shows
     * success; any other resp marks it "-1" and shows the server's msg. This resp check compares
     * text with "00", while the status query compares the number with 0.
     */
    private void showSignResult(String code) {
        showViewLoading(true);
        HashMap<String, Object> signParam = new HashMap<>();
        signParam.put("code", code);

        LoaderApiSignBank.getInstance()
                .contractApply(signParam)
                .subscribe(new Action1<Map>() {
                               @Override
                               public void call(Map map) {
                                   showViewLoading(false);
                                   LogUtil.d("pay_sign", "签约结果返回：" + JSON.toJSONString(map));
                                   if (TextUtils.equals(map.get("resp").toString(), "00")) {
                                       fragmentBindSign.showSingContractStatus("2");
                                       showToastSweet("签约成功");
                                   } else {
                                       fragmentBindSign.showSingContractStatus("-1");
                                       showToastSweet("签约失败:" + map.get("msg").toString(), new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                           }
                                       });
                                   }

                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A network error only hides the loading view and logs the
                                // message; nothing is shown to the user and the page status is
                                // left unchanged.
                                showViewLoading(false);
                                LogUtil.d("pay_sign", "签约失败：" + throwable.getMessage());
                            }
                        });
    }

}
