/*
 * Collects a customer's ID type and number, asks the bank-sign service whether that customer
 * exists, and either hands the found customer to the host or lets the user register a new one. The
 * save button drives two phases that share mIsCheckOk. While it is false, a save sends a lookup. A
 * reply meaning "absent" sets it true and reveals the name, phone, address and SMS section, and
 * later saves then validate those fields and submit an insert. On success of either path,
 * dataIdNumber and dataCustomer are filled before pageClickListener.operate(1, "checkCustomer")
 * signals the host. Phone, name, salesManID and productID come from the host through
 * pagerDataProvider.getDataFromActivity.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.dy.util.OnOperateListener;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.StringCheckUtil;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApi1Enter;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.common.ResultCodeDataObj;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.login.IndexSmsBean;
import com.ixtefen.lr.etc.bean.sign_bank.CheckCustomerBean;
import com.ixtefen.lr.etc.module.authenticate.WindowIDTypeDialog;
import com.ixtefen.lr.etc.utils.LogUtil;

import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 身份证录入页面
 */
public class SignBankCheckFragment extends DyBasePager {

    /**
     * No code in this class assigns these views itself; they are only used after
     * onCreateViewContent has run the binder.
     */
    TextView mTvCardType;
    EditText mEdtIdCard;
    EditText mEdtUserName;
    EditText mEdtUserPhone;
    EditText mEdtAddress;
    LinearLayout mLlUserInfo;
    Button mBtnGoNext;
    /**
     * The trimmed text here must equal dataSms before an add request is sent.
     */
    EditText mVerify;//验证码
    TextView mGetVerify;//获取验证码按钮

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * 证件类型窗口
     */
    private WindowIDTypeDialog dialogIdType;
    
    /**
     * Login token from the "U_TOKEN" preference; when it is empty, every save stops at the first
     * check.
     */
    private String dataUid;
    /**
     * Holds the code returned by the SMS request. It stays null until a request succeeds, so an
     * add attempted before that always reports a wrong code.
     */
    public String dataSms;
    /**
     * dataIdName is the label picked in the dialog, and dataIdType is the value sent to the
     * server. dataIdNumber is set only right before the host is notified.
     */
    public String dataIdName, dataIdType, dataIdNumber;
    public CheckCustomerBean dataCustomer;//用户信息

    /**
     * Phase switch for the save button. Only the absent-customer reply sets it true, and nothing
     * here resets it, so every later save takes the add path without a new lookup.
     */
    private boolean mIsCheckOk;

    /**
     * Both subscriptions are kept so onDestroyView can unsubscribe them before the views are
     * unbound.
     */
    private Subscription mCheckSubscription;
    private Subscription mAddSubscription;

    /**
     * When true, a successful add also writes the new customer into personal preferences and
     * refreshes the main page.
     */
    private boolean mSelfAdd = true;//新增成功后是否保存为当前客户信息


    @Override
    protected void onCreateViewContent(View contentView) {
        // Must run before any view field is touched below.
        unbinder = ButterKnife.bind(this, contentView);


        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        mIsCheckOk = false;

        // The entry section stays hidden until the server reports that the customer is absent.
        mLlUserInfo.setVisibility(View.GONE);

        // A non-empty phone or name from the host is filled in and locked, so an add request sends
        // the host's values.
        if (pagerDataProvider != null) {
            Object existPhoneObj = pagerDataProvider.getDataFromActivity(0, "GetExistPhone", null);
            if (existPhoneObj != null && !TextUtils.isEmpty(existPhoneObj.toString())) {
                mEdtUserPhone.setText(existPhoneObj.toString());
                mEdtUserPhone.setEnabled(false);
            }

            Object existNameObj = pagerDataProvider.getDataFromActivity(0, "GetExistName", null);
            if (existNameObj != null && !TextUtils.isEmpty(existNameObj.toString())) {
                mEdtUserName.setText(existNameObj.toString());
                mEdtUserName.setEnabled(false);
            }
        }
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.bank_sign_user_idcard;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_user_save://保存
                // One button serves both the lookup phase and the add phase; setCheckCustomer
                // picks between them through mIsCheckOk.
                setCheckCustomer();

                break;
            case R.id.tv_card_type://证件类型

                if (dialogIdType == null) {
                    // The dialog is created once and reused. Its callback shows resultSmall as the
                    // label and keeps resultTarget as the type code.
                    dialogIdType = new WindowIDTypeDialog(mContext, true, (operateType, resultSmall, resultTarget) -> {
                        mTvCardType.setText(resultSmall);
                        dataIdName = resultSmall;
                        dataIdType = resultTarget;
                    });
                }

                dialogIdType.show();
                break;

            case R.id.tv_get_verify:

                LogUtil.d("获取验证码:" + mEdtUserPhone.getText(), "rendl");
                if (TextUtils.isEmpty(mEdtUserPhone.getText())) {
                    showToast("请输入手机号");
                } else if (!StringCheckUtil.isMobileNO(mEdtUserPhone.getText().toString())) {
                    showToast("手机号码错误");
                } else {
                    initNetDataCode();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled before unbinding, and the timer is stopped so its ticks
        // stop writing to the released button.
        super.onDestroyView();
        if (mCheckSubscription != null) {
            mCheckSubscription.unsubscribe();
        }
        if (mAddSubscription != null) {
            mAddSubscription.unsubscribe();
        }
        unbinder.unbind();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }


    @Override
    protected void fromNetGetData() {
        // Reloads the token, so a login that happens after the view was created is picked up.
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
    }

    /**
     * 保存用户
     */
    private void setCheckCustomer() {

        //判断用户信息
        if (TextUtils.isEmpty(dataUid)) {
            showToast("未获取用户登录信息");
        } else if (TextUtils.isEmpty(dataIdType)) {
            showToast("请选择证件类型");
        } else if (TextUtils.isEmpty(mEdtIdCard.getText())) {
            showToast("请输入证件号码");
        } else {
            // Only type "0" gets the ID-card format check; other types accept any non-empty
            // number. A failed check shows a dialog and sends nothing.
            if (TextUtils.equals(dataIdType, "0") && !StringCheckUtil.IDCardValidate(mEdtIdCard.getText().toString())) {
                showToastSweetDialog("温馨提示", "身份证验证错误，请核对");
                return;
            }
            // Fields are checked in order: name, phone, address, code. Only the first failure is
            // shown.
            if (mIsCheckOk) {//用户不存在，进行添加
                if (TextUtils.isEmpty(mEdtUserName.getText().toString().trim())) {
                    showToast("请输入用户姓名");
                } else if (TextUtils.isEmpty(mEdtUserPhone.getText().toString().trim())) {
                    showToast("请输入联系方式");
                }  else if (TextUtils.isEmpty(mEdtAddress.getText().toString().trim())) {
                    showToast("请输入收获地址");
                } else if (TextUtils.isEmpty(dataSms) || !TextUtils.equals(dataSms, mVerify.getText().toString().trim())) {
                    showToast("验证码错误");
                } else {
                    initNetDataAddCustomerCar();
                }
            } else {//判断用户是否存在
                initNetDataCheckCustomerCar();
            }
        }
    }


    /**
     * 判断银行用户是否存在
     */
    private void initNetDataCheckCustomerCar() {
        showViewLoading(true);

        mCheckSubscription = LoaderApiSignBank.getInstance()
                .checkCustomer(dataIdType, mEdtIdCard.getText().toString())
                .subscribe(resultObj -> {
                    showViewLoading(false);
                    if (TextUtils.equals("1000000", resultObj.getSuccess())) {//用户存在
                        dataIdNumber = mEdtIdCard.getText().toString();
                        dataCustomer = resultObj.getData();
                        //跳转
                        pageClickListener.operate(1, "checkCustomer");

                    } else if (TextUtils.equals("1030035", resultObj.getSuccess())) { //用户不存在
                        // Only this reply switches the fragment into the add phase. Any other code
                        // shows the server message and keeps the phase.
                        mIsCheckOk = true;
                        mLlUserInfo.setVisibility(View.VISIBLE);
                    } else {
                        showToast(resultObj.getMsg());
                    }
                }, e -> {
                    Log.d("rendl", "error: " + e.getMessage());
                    showViewLoading(false);
                    showToast("检测用户失败，服务器内部错误");
                });
    }

    /**
     * 新增银行用户
     */
    private void initNetDataAddCustomerCar() {
        // Without a salesManID from the host, nothing is sent. The value is cast to String, so a
        // value of another type throws.
        if (pagerDataProvider != null && pagerDataProvider.getDataFromActivity(0, "salesManID", null) != null) {
            String salesManId = (String) pagerDataProvider.getDataFromActivity(0, "salesManID", null);
            showViewLoading(true);

            HashMap<String, Object> params = new HashMap<>();
            params.put("token",dataUid);
            params.put("idType", dataIdType);
            params.put("idNum", mEdtIdCard.getText().toString());
            params.put("name", mEdtUserName.getText().toString());
            params.put("tel", mEdtUserPhone.getText().toString());
            params.put("address", mEdtAddress.getText().toString());
            params.put("salesManID",salesManId);
            if (pagerDataProvider != null) {
                // productID is read with key 1 and parsed to an int; a non-numeric string throws
                // NumberFormatException before the request is made.
                String productInfoId = (String) pagerDataProvider.getDataFromActivity(1, "productID", null);
                if (productInfoId != null) {
                    params.put("productID", Integer.parseInt(productInfoId));
                }
            }


            mAddSubscription = LoaderApiSignBank.getInstance()
                    .insertCustomerInfo(params)
                    .subscribe(resultSussDataObj -> {
                        showViewLoading(false);
                        if (TextUtils.equals("1000000", resultSussDataObj.getSuccess())) {

                            // Preference writes happen only for self-adds. The ID type, number and
                            // address come from local state, not the reply.
                            if (mSelfAdd) {
                                SharePreferenceUtil.setPersonal("customerID", resultSussDataObj.getData().getCustomerId());
                                SharePreferenceUtil.setPersonal("customerName", resultSussDataObj.getData().getName());
                                SharePreferenceUtil.setPersonal("customerTel", resultSussDataObj.getData().getTel());
                                SharePreferenceUtil.setPersonal("customerChannelID", resultSussDataObj.getData().getChannelId());
                                SharePreferenceUtil.setPersonal("customerAddr", mEdtAddress.getText().toString());
                                SharePreferenceUtil.setPersonal("customerIDType", dataIdType);
                                SharePreferenceUtil.setPersonal("customerIDNum", mEdtIdCard.getText().toString());
                                SharePreferenceUtil.setPersonal("loginCompanyType", "6");
                                // The stored product type is the parsed integer as text, or "-1"
                                // when no product was given.
                                if (params.containsKey("productID") && !TextUtils.isEmpty(params.get("productID").toString())) {
                                    SharePreferenceUtil.setPersonal("customerProductType", params.get("productID").toString());
                                } else {
                                    SharePreferenceUtil.setPersonal("customerProductType", "-1");
                                }

                                //刷新首页
                                if (pagerDataProvider != null) {
                                    // Called only for its side effect on the host; the return
                                    // value is ignored.
                                    pagerDataProvider.getDataFromActivity(0, "RefreshMainPageFunctionList", null);
                                }
                            }

                            //跳转
                            dataIdNumber = mEdtIdCard.getText().toString();

                            // The add path fills the same fields as the lookup path before
                            // notifying the host, so the host sees one result shape.
                            dataCustomer = resultSussDataObj.getData();
                            pageClickListener.operate(1, "checkCustomer");
                        } else {
                            showToast(resultSussDataObj.getMsg());
                        }
                    }, e -> {
                        showViewLoading(false);
                        LogUtil.d("rendl", "insert customer exception:" + e.getMessage());
                        showToast("添加账户信息失败:" + e.getMessage());
                    });
        } else {
            showToastSweetFail("业务员信息错误", false);
        }

    }

    /**
     * 获取短信验证码
     */
    private void initNetDataCode() {
        // Disabled before the request. It is enabled again on failure, on error, or when the
        // countdown finishes.
        mGetVerify.setEnabled(false);//避免重复点击
        showViewLoading(true);
        LoaderApi1Enter.getInstance()
                .smsIndex(
                        mEdtUserPhone.getText().toString()
                )
                .subscribe(indexSmsBeanResultCodeDataObj -> {

                    showViewLoading(false);
                    // Success needs both code 200 and a non-empty code; anything else is treated
                    // as a failure.
                    if (indexSmsBeanResultCodeDataObj.getCode() == 200 && !TextUtils.isEmpty(indexSmsBeanResultCodeDataObj.getData().getMsmCode())) {
                        dataSms = indexSmsBeanResultCodeDataObj.getData().getMsmCode();

                        mGetVerify.setEnabled(false);
                        showToast("短信验证码已发送，请注意查收");

                        // Cancelling first makes a second success restart the full 60-second
                        // countdown instead of overlapping it.
                        mTimer.cancel();
                        mTimer.start();
                    } else {
                        mGetVerify.setEnabled(true);

                        if (!TextUtils.isEmpty(indexSmsBeanResultCodeDataObj.getMsg())) {
                            showToast(indexSmsBeanResultCodeDataObj.getMsg());
                        } else {
                            showToast("短信发送失败！");
                        }
                    }
                }, e -> {
                    showViewLoading(false);
                    mGetVerify.setEnabled(true);
                    showToast("网络错误！！");
                });
    }


    /**
     * Runs 60000 ms in 1000 ms ticks. The label shows whole seconds truncated, so 59400 ms shows
     * "59秒".
     */
    CountDownTimer mTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                mGetVerify.setText((int) (millisUntilFinished / 1000) + "秒");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            try {
                mGetVerify.setEnabled(true);
                mGetVerify.setText("获取验证码");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Must be called before an add succeeds to decide whether the new customer is written to
     * preferences.
     */
    public void setmSelfAdd(boolean mSelfAdd) {
        this.mSelfAdd = mSelfAdd;
    }
}
