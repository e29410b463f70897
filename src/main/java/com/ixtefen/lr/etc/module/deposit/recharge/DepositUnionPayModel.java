/*
 * Runs a UnionPay-backed top-up of a summary account. It looks up the account, creates a payment
 * order through the bank-center API, checks that order's status, and on success posts the credit
 * through the card API. createPayOrder must succeed first, because it stores the merchant order
 * id, account number and amount that checkPayResult and applySumAccountInfo later read. Every
 * network call is an Rx subscription added to one CompositeSubscription, delayed checks run on a
 * lazily created Timer, and onDestroy clears both. Results, errors and loading-state changes are
 * reported through the ControllerView given to the constructor.
 */
package com.ixtefen.lr.etc.module.deposit.recharge;

import android.dy.util.MathDoubleUtil;
import android.dy.util.SharePreferenceUtil;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.api.LoaderApi3Card;
import com.ixtefen.lr.etc.base.api.LoaderApiBankCenter;
import com.ixtefen.lr.etc.bean.bussiness.UnionPayNewOrder;
import com.ixtefen.lr.etc.bean.bussiness.UnionPayOrderDetail;
import com.ixtefen.lr.etc.bean.common.ResultCodeBankCenterUnionPay;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.recharge.DepositAccountByIdBean;
import com.ixtefen.lr.etc.bean.recharge.PayOrderApplyAccountBean;
import com.ixtefen.lr.etc.utils.LogUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * One instance holds the state of one order at a time, since each successful createPayOrder
 * overwrites the stored order id, account and amount.
 */
public class DepositUnionPayModel implements DepositUnionPayPresenter.ControllerModule {
    private DepositUnionPayPresenter.ControllerView mView;
    private CompositeSubscription mSubscriptions;
    /**
     * Amount of the last created order as produced by MathDoubleUtil.convertMoneyY2f;
     * applySumAccountInfo receives it after payment succeeds, and it stays 0 until an order is
     * created.
     */
    private int mMoney;
    /**
     * Account number of the last created order, used for the credit once payment succeeds.
     */
    private String mAccountNo;
    /**
     * Merchant order id of the last created order; checkPayResult refuses any other id, and
     * applySumAccountInfo sends it as payOrderId.
     */
    private String mOrderId;
    /**
     * Counter for pollPayResult; it is incremented for each scheduled check and reset when it
     * reaches 6.
     */
    private int pollCount = 0;
    /**
     * Created on first use by getTimer and nulled by onDestroy, so a later getTimer call builds a
     * new one.
     */
    private Timer mTimer;

    /**
     * Synchronized on this, like the teardown block in onDestroy, so lazy creation and
     * cancellation cannot interleave.
     */
    private synchronized Timer getTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        return mTimer;
    }


    public DepositUnionPayModel(DepositUnionPayPresenter.ControllerView mView) {
        this.mView = mView;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        // Timer.cancel drops tasks that have not yet run, and a cancelled Timer cannot schedule
        // again, so the field is nulled to let getTimer replace it.
        synchronized (this) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
        if (mSubscriptions != null) {
            // clear() unsubscribes every pending request but leaves the composite usable; the
            // timer is cancelled above, so scheduled checks no longer fire.
            mSubscriptions.clear();
        }
    }

    /**
     * Fire-and-forget logging: the stored uPhone value is sent as the userId, and both callbacks
     * ignore the outcome, so a failed log never reaches the view.
     */
    public void sendRemoteLog(String domain, String log) {
        String uPhone = SharePreferenceUtil.getPersonal("uPhone");
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", uPhone);
        params.put("terminalType", "android");
        params.put("logLevel", "info");
        params.put("logDomain", domain);
        params.put("logContent", log);
        Subscription rxSub = LoaderApi3Card.getInstance().textRemoteLog(params).subscribe(new Action1<ResultSussDataObj>() {
            @Override
            public void call(ResultSussDataObj resultSussDataObj) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        mSubscriptions.add(rxSub);
    }


    @Override
    public void checkAccountNoInfo(String accountNo) {

        // Validation failures report through requestError without touching the loading indicator,
        // which is shown only once a request is actually sent.
        if (TextUtils.isEmpty(accountNo)) {
            mView.requestError("error", "账户号为空");
            return;
        }
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(token)) {
            mView.requestError("error", "用户登录信息丢失");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("accountNo", accountNo);
        mView.loadingDialog(true);
        Subscription rxSub = LoaderApi3Card.getInstance().querySumInfoByAccountNo(params).subscribe(new Action1<ResultSussDataObj<DepositAccountByIdBean>>() {
            @Override
            public void call(ResultSussDataObj<DepositAccountByIdBean> resultSussDataObj) {
                // Only the success code 1000000 delivers account data; any other code shows the
                // server's message, a transport error shows a fixed message, and every branch
                // hides the loading indicator.
                if (TextUtils.equals("1000000", resultSussDataObj.getSuccess())) {
                    mView.loadingDialog(false);
                    mView.setAccountNoInfo(resultSussDataObj.getData());
                } else {
                    mView.loadingDialog(false);
                    mView.requestError("error", resultSussDataObj.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.loadingDialog(false);
                mView.requestError("error", "网络异常,获取总账信息失败！");
            }
        });
        mSubscriptions.add(rxSub);
    }

    @Override
    public void createPayOrder(String accountNo, String money) {
        if (TextUtils.isEmpty(accountNo)) {
            mView.requestError("error", "账户号为空");
            return;
        }
        // Amount converted from yuan to fen, e.g. "12.50" becomes 1250. It is stored for
        // applySumAccountInfo once the order is created.
        int amount = MathDoubleUtil.convertMoneyY2f(money);
        // A zero amount stops here, before the token check or any network call.
        if (amount == 0) {
            mView.requestError("error", "申请总账充值为空");
            return;
        }
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(token)) {
            mView.requestError("error", "用户登录信息丢失");
            return;
        }
        // The order request identifies the user by the stored userId; the token is only checked
        // for presence and is not sent.
        HashMap<String, Object> params = new HashMap<>();
        params.put("tradeType", "APP");
        String userId = SharePreferenceUtil.getPersonal("userId");
        params.put("userId", userId);
        params.put("rechargeType", 1);
        params.put("accountNo", accountNo);
        params.put("originalAmount", amount);
        // Saved only after the order is created, so a rejected or failed call leaves the previous
        // account number and amount in place.
        mView.loadingDialog(true);
        Subscription rxSub = LoaderApiBankCenter.getInstance().newAppOrder(params).subscribe(new Action1<ResultCodeBankCenterUnionPay<UnionPayNewOrder>>() {
            @Override
            public void call(ResultCodeBankCenterUnionPay<UnionPayNewOrder> bankCenterUnionPay) {
                mView.loadingDialog(false);
                // An order counts as created only when the envelope status is 0000 and the data
                // errCode is SUCCESS; any other combination reports a generic error.
                if (TextUtils.equals("0000", bankCenterUnionPay.getStatusCode()) && TextUtils.equals("SUCCESS", bankCenterUnionPay.getData().getErrCode())) {
                    //下单成功
                    mOrderId = bankCenterUnionPay.getData().getMerOrderId();
                    mMoney = amount;
                    mAccountNo = accountNo;
                    HashMap<String, Object> payParams = new HashMap<>();
                    LogUtil.d("rendl", "下单结果tn:" + bankCenterUnionPay.getData().getAppPayRequest() + " 订单id:" + mOrderId);
                    // The tn entry carries the order's app pay request and orderId the merchant
                    // id; payResult with type 1 hands both to the view.
                    payParams.put("tn", bankCenterUnionPay.getData().getAppPayRequest());
                    payParams.put("orderId", mOrderId);
                    sendRemoteLog("Entrapment", "订单：" + mOrderId + " 生成");
                    mView.payResult(1, payParams);
                } else {
                    //下单失败
                    mView.requestError("error", "支付异常,未获取支付订单");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.loadingDialog(false);
                mView.requestError("error", "网络异常,总账充值检测失败！");

            }
        });
        mSubscriptions.add(rxSub);
    }

    /**
     * Polling helper. Below 6 it schedules checkPayResult after 10 seconds and returns "11"
     * (polling); at 6 it resets the count and returns "00" (finished). Checks are scheduled on
     * the shared timer.
     */
    public String pollPayResult(String orderId) {
        // Example: calls one to six each return 11 and schedule a check, leaving pollCount at 6;
        // the seventh returns 00 and resets the count without scheduling.
        android.dy.util.LogUtil.e("-----------设置轮询订单状态第:" + pollCount);
        if (pollCount >= 6) {
            pollCount = 0;
            android.dy.util.LogUtil.e("-----轮询结束------设置轮询订单状态第:" + pollCount);
            return "00";
        } else {
            pollCount++;
            // checkPayResult adds its own 3-second delay, so the query from a scheduled check
            // starts about 13 seconds after this call.
            getTimer().schedule(new TimerTask() {
                public void run() {
                    checkPayResult(orderId);
                }
            }, 10000);//延时
            return "11";//表示轮询中
        }

    }

    /**
     * The order status query is not sent at once; it runs in a timer task 3 seconds after the id
     * and token checks pass.
     */
    @Override
    public void checkPayResult(String merOrderId) {
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(token)) {
            mView.requestError("error", "用户登录信息丢失");
            return;
        }
        // An empty id, or one that differs from the stored mOrderId, is refused; before any order
        // exists mOrderId is null, so every non-empty id fails here.
        if (TextUtils.isEmpty(merOrderId) || !TextUtils.equals(merOrderId, mOrderId)) {
            mView.requestError("error", "订单号错误,无法验证支付结果");
            return;
        }
        LogUtil.d("rendl", "查询总账充值结果 merOrderId:" + merOrderId);
        HashMap<String, String> params = new HashMap<>();
        params.put("merOrderId", merOrderId);
        // The indicator is shown now, before the delay, and hidden by whichever callback handles
        // the query result.
        mView.loadingDialog(true);
        getTimer().schedule(new TimerTask() {
            public void run() {//查询支付结果
                Subscription rxSub = LoaderApiBankCenter.getInstance().queryOrder(params).subscribe(new Action1<ResultCodeBankCenterUnionPay<UnionPayOrderDetail>>() {
                    @Override
                    public void call(ResultCodeBankCenterUnionPay<UnionPayOrderDetail> orderDetailResultCodeBankCenterUnionPay) {
                        LogUtil.d("rendl", "查询订单状态返回:" + orderDetailResultCodeBankCenterUnionPay.toString());
                        mView.loadingDialog(false);
                        if (!TextUtils.equals("0000", orderDetailResultCodeBankCenterUnionPay.getStatusCode())) {
                            //支付失败 1
                            LogUtil.d("rendl", "支付失败1");
                            sendRemoteLog("Entrapment", "订单：" + merOrderId + " 支付失败 msg:" + orderDetailResultCodeBankCenterUnionPay.getStatusMsg());
                            mView.requestError("error", orderDetailResultCodeBankCenterUnionPay.getStatusMsg());
                        } else {
                            // With a 0000 envelope only TRADE_SUCCESS counts as paid; any other
                            // status is logged remotely with its description and reported as an
                            // error.
                            if (TextUtils.equals("TRADE_SUCCESS", orderDetailResultCodeBankCenterUnionPay.getData().getStatus())) {
                                //支付成功
                                sendRemoteLog("Entrapment", "订单：" + merOrderId + " 支付成功");
                                mView.loadingDialog(false);
                                LogUtil.d("rendl", "支付成功！执行总账充值");
                                // The credit is requested before PAY_SUCCESS is reported; its own
                                // outcome reaches the view through a separate requestSuccess or
                                // requestError call.
                                applySumAccountInfo(mAccountNo, mMoney);
                                mView.requestSuccess("PAY_SUCCESS", orderDetailResultCodeBankCenterUnionPay.getStatusMsg());
                            } else {
                                //支付订单状态异常
                                LogUtil.d("rendl", "支付失败2");
                                sendRemoteLog("Entrapment", "订单：" + merOrderId + "支付订单状态异常:" + orderDetailResultCodeBankCenterUnionPay.getData().getStatusDesc());
                                mView.requestError("error", "支付订单状态异常:" + orderDetailResultCodeBankCenterUnionPay.getData().getStatusDesc());
                            }
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.loadingDialog(false);
                        mView.requestError("error", "网络异常,激活1失败！");
                    }
                });
                // The subscription joins the shared set from the timer's thread, so onDestroy's
                // clear also unsubscribes queries started this way.
                mSubscriptions.add(rxSub);
            }
        }, 3000);

    }

    /**
     * money is passed in the unit produced by createPayOrder's conversion, and the request uses
     * the stored mOrderId as payOrderId whatever the arguments are.
     */
    @Override
    public void applySumAccountInfo(String accountNo, int money) {
        if (TextUtils.isEmpty(accountNo)) {
            mView.requestError("error", "账户号为空");
            return;
        }
        if (money == 0) {
            mView.requestError("error", "申请总账充值为空");
            return;
        }
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(token)) {
            mView.requestError("error", "用户登录信息丢失");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("accountNo", accountNo);
        params.put("payOrderId", mOrderId);
        params.put("money", money);
        mView.loadingDialog(true);
        Subscription rxSub = LoaderApi3Card.getInstance().applySumAccountInfo(params).subscribe(new Action1<ResultSussDataObj<PayOrderApplyAccountBean>>() {
            @Override
            public void call(ResultSussDataObj<PayOrderApplyAccountBean> resultSussDataObj) {
                // On success the view receives the balance after the credit, taken from the
                // response data, as the message; success and failure are both logged remotely with
                // the order id.
                if (TextUtils.equals("1000000", resultSussDataObj.getSuccess())) {
                    sendRemoteLog("Entrapment", "订单：" + mOrderId + " 总账充值成功");
                    mView.loadingDialog(false);
                    mView.requestSuccess("总账充值SUCCESS", resultSussDataObj.getData().getAfterBalance());
                } else {
                    sendRemoteLog("Entrapment", "订单：" + mOrderId + " 总账充值失败 msg:" + resultSussDataObj.getMsg());
                    mView.loadingDialog(false);
                    mView.requestError("error", resultSussDataObj.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.loadingDialog(false);
                mView.requestError("error", "网络异常,申请总账充值失败！");
            }
        });
        mSubscriptions.add(rxSub);
    }
}
