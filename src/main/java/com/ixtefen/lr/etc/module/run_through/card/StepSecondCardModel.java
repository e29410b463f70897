/*
 * Runs the card-activation step: server checks on the vehicle and the user, then a read, write and
 * confirm exchange with the card through the view's device service. Server calls go through
 * LoaderApi2Card and report back to the view. Device work is wrapped by initObservable15, which
 * runs on a new thread and hands a map of card fields to the main thread. The checks store
 * mActiveOrderId and mOrderId, and every write stage refuses to run without them and adds them to
 * its request, so a successful check must come before writing. All subscriptions share one
 * CompositeSubscription, which onDestroy clears.
 */
package com.ixtefen.lr.etc.module.run_through.card;

import android.dy.util.SharePreferenceUtil;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.api.LoaderApi2Card;
import com.ixtefen.lr.etc.bean.card.CardCheckBean;
import com.ixtefen.lr.etc.bean.card.UserCheckBean;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.Activate;
import com.ixtefen.lr.etc.business.bean2.bean.ActivateInstruction;
import com.ixtefen.lr.etc.module.widget.ObuEtcParseDataUtil;
import com.ixtefen.lr.etc.module.widget.TlvTagLengthUtil;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class StepSecondCardModel implements StepSecondCardPresenter.ControllerModel {
    /**
     * Receives every result, error and loading-dialog change, and supplies the device service and
     * channel type used by initObservable15.
     */
    protected StepSecondCardPresenter.ControllerView mView;
    /**
     * Collects the subscriptions of every server call and device job, including nested ones, so
     * that onDestroy can cancel all of them at once.
     */
    protected CompositeSubscription mSubscriptions;

    /**
     * Card number from the last deviceReadCardInfo; the non-OBU write path compares it against the
     * card it finds, so a read must come before writing.
     */
    private String cardNo;
    private int cardType;
    private int cardVersion;
    /**
     * Set by the check responses and sent with userCheck and with each of the three write
     * requests.
     */
    public String mActiveOrderId;
    private long chargeLimit = 0;
    /**
     * Only the check branches that open the user-check page assign this; the write stages stop
     * with an error while it is empty.
     */
    public String mOrderId;

    public StepSecondCardModel(StepSecondCardPresenter.ControllerView view) {
        this.mView = view;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        // clear() unsubscribes everything but leaves the composite usable, unlike unsubscribe(),
        // which would make any later add cancel itself at once.
        if (mSubscriptions != null)
            mSubscriptions.clear();
    }

    @Override
    public void initNetDataCheckInfo(final HashMap<String, Object> hashMap) {
        // Stops before the dialog is opened, so a null map only reports an error and leaves
        // nothing spinning.
        if (hashMap == null) {
            mView.requestError("error", "检测信息为空");
            return;
        }
        // The dialog stays open across the chained calls; the branches that end the flow close it,
        // either directly or through backShowHintError.
        mView.loadingDialog(true);
        // Login company type "5" skips the local vehicle check and goes straight to cardCheck with
        // the same map.
        String cType = SharePreferenceUtil.getPersonal("loginCompanyType");
        if (TextUtils.equals(cType, "5")) {
            initNetDataUserCheckCard(hashMap);
            return;
        }
        // Vehicle check: code 1000000 continues to cardCheck, 11101 reports a bank-signed vehicle,
        // and any other code shows the server message.
        Subscription subscription = LoaderApi2Card.getInstance().carCheckForLocal(hashMap)
                .subscribe(new Action1<ResultSussDataObj>() {
                    @Override
                    public void call(ResultSussDataObj baseDataBean) {
                        // The dialog is deliberately left open here, because initNetDataUserCheck
                        // closes it once the user check answers.
                        if (TextUtils.equals(baseDataBean.getSuccess(),
                                "1000000")) {
                            //用户检测
                            initNetDataUserCheckCard(hashMap);
                        } else if (TextUtils.equals(baseDataBean.getSuccess(),
                                "11101")) {//签约银行车辆
                            // Closed before the view is told, because this branch ends the flow.
                            mView.loadingDialog(false);
                            mView.signBankCheckResult("签约银行车辆");
                        } else {
                            backShowHintError(baseDataBean.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        backShowHintError("网络错误,车辆检测失败");
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Card check, the second server call. On code 1000000 it keeps the activeOrderId and moves on
     * to the user check. Four other codes send the view to the user-check page with type 1. Any
     * other code ends the flow with an error.
     */
    private void initNetDataUserCheckCard(final HashMap<String, Object> hashMap) {
        Subscription subscription1 = LoaderApi2Card.getInstance().cardCheck(hashMap)
                .subscribe(new Action1<CardCheckBean>() {
                    @Override
                    public void call(CardCheckBean resultParam) {
                        if (TextUtils.equals(resultParam.getSuccess(),
                                "1000000")) {//检测成功后去用户检测
                            // Kept so that initNetDataUserCheck can put it into the request map.
                            mActiveOrderId = resultParam.getData().getActiveOrderId();
                            initNetDataUserCheck(hashMap);
                        } else if (TextUtils.equals(resultParam.getSuccess(),
                                "1000007") ||
                                TextUtils.equals(resultParam.getSuccess(),
                                        "1030040") ||
                                TextUtils.equals(resultParam.getSuccess(),
                                        "1000008") ||
                                TextUtils.equals(resultParam.getSuccess(),
                                        "1031009")) {
                            // These four codes are not failures but require the user-check page;
                            // the dialog is closed first because the chain stops here.
                            mView.loadingDialog(false);
                            mActiveOrderId = resultParam.getData().getActiveOrderId();
                            // Without an orderId the later write stages would reject the request,
                            // so the flow stops here with an error.
                            if (TextUtils.isEmpty(resultParam.getData().getOrderId())) {
                                backShowHintError("订单信息缺失");
                                return;
                            }
                            mOrderId = resultParam.getData().getOrderId();
                            // Type 1 and the server message are passed on unchanged to
                            // mView.responseUserCheck.
                            checkInfoOpenPageInfo(1, resultParam.getMsg());
                        } else {
                            //检测失败
                            backShowHintError("车辆检测失败," + resultParam.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        backShowHintError("网络错误,车辆检测失败");
                    }
                });
        mSubscriptions.add(subscription1);
    }

    /**
     * Adds activeOrderId to the caller's own map, which is therefore changed in place, and sends
     * userCheck. Codes 1030035, 1031035 and 1000000 lead to the basic-info page. Code 1000008 with
     * an orderId leads to the user-check page, and anything else reports a failure.
     */
    private void initNetDataUserCheck(final HashMap<String, Object> hashMap) {
        hashMap.put("activeOrderId", mActiveOrderId);
        Subscription subscription1 = LoaderApi2Card.getInstance().userCheck(hashMap)
                .subscribe(new Action1<ResultSussDataObj<UserCheckBean>>() {
                    @Override
                    public void call(ResultSussDataObj<UserCheckBean> resultParam) {
                        // Closes the dialog opened in initNetDataCheckInfo before any branch runs,
                        // so none of the branches below needs to close it.
                        mView.loadingDialog(false);
                        if (TextUtils.equals(resultParam.getSuccess(),
                                "1030035") ||
                                TextUtils.equals(resultParam.getSuccess(),
                                        "1031035")
                                || TextUtils.equals(resultParam.getSuccess(),
                                "1000000")) {
                            mActiveOrderId = resultParam.getData().getActiveOrderId();
                            // This path refreshes mActiveOrderId but never sets mOrderId, so a
                            // later write depends on an orderId kept from an earlier response.
                            mView.responseUserBasicInfoGo("userBasicInfoLow");
                        } else if (TextUtils.equals(resultParam.getSuccess(),
                                "1000008") && !TextUtils.isEmpty(resultParam.getData()
                                .getOrderId())) {
                            // Both ids are taken only when the orderId is non-empty; a 1000008
                            // reply without an orderId falls through to the failure branch.
                            mActiveOrderId = resultParam.getData().getActiveOrderId();
                            mOrderId = resultParam.getData().getOrderId();
                            checkInfoOpenPageInfo(1, resultParam.getMsg());
                        } else {
                            //检测失败
                            mView.requestError("error", "用户检测失败," + resultParam.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        backShowHintError("网络错误,用户检测失败");
                    }
                });
        mSubscriptions.add(subscription1);
    }

    /**
     * Thin wrapper; type 1 is the only value passed in this class.
     */
    private void checkInfoOpenPageInfo(int type, String msg) {
        mView.responseUserCheck(type, msg);
    }

    /**
     * The three getters return the values from the last successful deviceReadCardInfo, or the
     * reset values if a read is running or failed.
     */
    public int getCardType() {
        return cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public int getCardVersion() {
        return cardVersion;
    }

    @Override
    public void deviceReadCardInfo() {
        // Cleared first so that a failed read does not leave the previous card's values behind.
        cardNo = "";
        cardType = 0;
        cardVersion = 0;
        mView.loadingDialog(true);
        // "A1" makes initObservable15 skip any write, and this tag selects the read-only branch,
        // which adds only the physical card number.
        Subscription subscribe = initObservable15("A1", "读取15文件")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HashMap<String, Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.loadingDialog(false);
                        mView.requestError("error", "读卡失败," + e.getMessage());
                    }

                    @Override
                    public void onNext(HashMap<String, Object> map) {
                        // Both device paths put cardNum, cardType and version into the map, so
                        // these casts find values of the expected types.
                        cardNo = map.get("cardNum").toString();
                        cardType = (int) map.get("cardType");
                        cardVersion = (int) map.get("version");
                        mView.loadingDialog(false);
                        // The whole map, including cardUid and phyCardNum, is handed to the view.
                        mView.responseOpenCardData("卡片信息", map);
                    }
                });
        mSubscriptions.add(subscribe);
    }

    /**
     * A fresh card read is followed by cardRequest. The returned write command is then written,
     * which also reads file 16 data, and that leads to userRequest, a second write and the confirm.
     * Each step starts only after the previous one succeeded.
     */
    @Override
    public void deviceWriteCardInfo() {
        // This dialog stays open through cardRequest and the first write and is closed just before
        // deviceWriteCardInfoConfirm opens its own.
        mView.loadingDialog(true);
        // On the non-OBU path this tag makes the read check the card number against cardNo and
        // select the directory again before fetching the random value.
        Subscription subscribe = initObservable15("A1", "卡信息确认")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HashMap<String, Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        backShowHintError("读卡失败," + e.getMessage());
                    }

                    @Override
                    public void onNext(HashMap<String, Object> mapData) {
                        // The fresh map with card fields, phyCardNum and random becomes the body
                        // of the cardRequest call.
                        initNetDataFile15(mapData);
                    }
                });
        mSubscriptions.add(subscribe);
    }

    /**
     * Every failure in the chain goes through here, so the dialog is closed before the error is
     * shown.
     */
    protected void backShowHintError(String msg) {
        mView.loadingDialog(false);
        mView.requestError("error", msg);
    }

    /**
     * Checks the token and both order ids, adds them to the device map and sends cardRequest. The
     * returned write command is then written, and the card is read again with the file 16 tags
     * before initNetDataFile16 runs.
     */
    private void initNetDataFile15(final HashMap<String, Object> mapData) {
        // Read fresh on every stage rather than cached, so each request carries the token stored
        // at that moment.
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(token)) {
            backShowHintError("用户Token未获取！！");
            return;
        }
        if (TextUtils.isEmpty(mActiveOrderId)) {
            backShowHintError("activeOrderId为空！！");
            return;
        }
        if (TextUtils.isEmpty(mOrderId)) {
            backShowHintError("orderId为空！！");
            return;
        }
        // The device fields read just before stay in the map, so the request carries both the card
        // data and the three values added here.
        mapData.put("token", token);
        mapData.put("activeOrderId", mActiveOrderId);
        mapData.put("orderId", mOrderId);
        Subscription subscription1 = LoaderApi2Card.getInstance().cardRequest(mapData)
                .subscribe(new Action1<ResultSussDataObj<ActivateInstruction>>() {
                    @Override
                    public void call(ResultSussDataObj<ActivateInstruction> resultParam) {
                        // A success code with a null writeCmd is treated as a failure, since there
                        // is nothing to write.
                        if (TextUtils.equals(resultParam.getSuccess(),
                                "1000000") && resultParam.getData().getWriteCmd() != null) {
                            String cmd = resultParam.getData().getWriteCmd();
                            // The command returned by the server is written, then this tag makes
                            // the read add identityTag and employeeTag along with a new random
                            // value.
                            Subscription subscription = initObservable15(cmd, "写入15获取16")
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<HashMap<String, Object>>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            backShowHintError("读卡失败," + e.getMessage());
                                        }

                                        @Override
                                        public void onNext(HashMap<String, Object> mapData) {
                                            // The map from the write-and-read is passed on, so
                                            // userRequest sees the file 16 tags and the new random
                                            // value.
                                            initNetDataFile16(mapData);
                                        }
                                    });
                            mSubscriptions.add(subscription);
                        } else {
                            // Shows the raw code directly followed by the message, with no
                            // separator.
                            backShowHintError(resultParam.getSuccess() + resultParam.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        backShowHintError("网络错误,用户信息获取失败");
                    }
                });
        mSubscriptions.add(subscription1);

    }

    /**
     * Repeats the token and id checks, adds them to the map from the previous write and sends
     * userRequest. If a writeCmd comes back, it is written to the card and then the confirm
     * starts.
     */
    private void initNetDataFile16(final HashMap<String, Object> mapData) {
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(token)) {
            backShowHintError("用户Token未获取！！");
            return;
        }
        if (TextUtils.isEmpty(mActiveOrderId)) {
            backShowHintError("写入用户信息ID为空！！");
            return;
        }
        if (TextUtils.isEmpty(mOrderId)) {
            backShowHintError("写入用户信息ID为空！");
            return;
        }
        mapData.put("token", token);
        mapData.put("activeOrderId", mActiveOrderId);
        mapData.put("orderId", mOrderId);
        // Same contract as cardRequest: success needs code 1000000 and a non-null writeCmd.
        Subscription subscription = LoaderApi2Card.getInstance().userRequest(mapData)
                .subscribe(new Action1<ResultSussDataObj<ActivateInstruction>>() {
                    @Override
                    public void call(final ResultSussDataObj<ActivateInstruction> resultParam) {
                        if (TextUtils.equals(resultParam.getSuccess(),
                                "1000000") && resultParam.getData().getWriteCmd() != null) {
                            String cmd = resultParam.getData().getWriteCmd();
                            // "写入16" matches none of the tag branches in initObservable15, so
                            // after the write only the base card fields are read, and that map is
                            // not used.
                            Subscription subscription2 = initObservable15(cmd, "写入16")
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<HashMap<String, Object>>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            backShowHintError("写入用户信息,读卡失败," + e.getMessage());
                                        }

                                        @Override
                                        public void onNext(HashMap<String, Object> mapData1) {
                                            // Closed here because deviceWriteCardInfoConfirm opens
                                            // the dialog again straight away.
                                            mView.loadingDialog(false);
                                            deviceWriteCardInfoConfirm();
                                        }
                                    });
                            mSubscriptions.add(subscription2);
                        } else {
                            backShowHintError("写入用户信息," + resultParam.getSuccess() + resultParam.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        backShowHintError("写入用户信息,网络错误");
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void deviceWriteCardInfoConfirm() {
        // Reads the card a final time, then sends cardConfirm with the same token and ids; it is
        // also callable directly from the presenter.
        mView.loadingDialog(true);
        // This tag gets the same card-number check, physical number and random value as the other
        // write tags, but no file 16 tags.
        Subscription subscribe = initObservable15("A1", "确认激活")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HashMap<String, Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        backShowHintError("确认开卡,读卡失败," + e.getMessage());
                    }

                    @Override
                    public void onNext(HashMap<String, Object> mapData) {
                        // The checks run after the card read, so a missing token or id is found
                        // only once the card has been accessed.
                        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
                        if (TextUtils.isEmpty(token)) {
                            backShowHintError("确认开卡,用户Token未获取！");
                            return;
                        }
                        if (TextUtils.isEmpty(mActiveOrderId)) {
                            backShowHintError("确认开卡,activeOrderId为空！");
                            return;
                        }
                        if (TextUtils.isEmpty(mOrderId)) {
                            backShowHintError("确认开卡,orderId为空！");
                            return;
                        }
                        mapData.put("token", token);
                        mapData.put("activeOrderId", mActiveOrderId);
                        mapData.put("orderId", mOrderId);
                        Subscription subscription = LoaderApi2Card.getInstance().cardConfirm(mapData)
                                .subscribe(new Action1<ResultSussDataObj<Activate>>() {
                                    @Override
                                    public void call(ResultSussDataObj<Activate> resultParam) {
                                        mView.loadingDialog(false);
                                        // Both outcomes call responseOpenCardData with a title and
                                        // the server message; a failure also raises requestError.
                                        if (TextUtils.equals(resultParam.getSuccess(),
                                                "1000000")) {
                                            //开卡成功
                                            mView.responseOpenCardData("开卡成功", resultParam.getMsg());
                                        } else {
                                            mView.responseOpenCardData("确认写卡失败", resultParam.getMsg());
                                            mView.requestError("error", resultParam.getMsg());
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // The dialog is closed here directly because this handler
                                        // does not go through backShowHintError.
                                        mView.loadingDialog(false);
                                        mView.responseOpenCardData("确认写卡失败", "网络错误,确认开卡失败");
                                        mView.requestError("error", "网络错误,确认开卡失败");
                                    }
                                });
                        mSubscriptions.add(subscription);
                    }
                });
        mSubscriptions.add(subscribe);
    }

    /**
     * Builds a cold Observable that does blocking device I/O when it is subscribed. Any wCmd other
     * than "A1" is written first. The card is then read, and tagName chooses which extra fields
     * are added. It emits one map and completes, or fails with a Throwable that carries a message
     * or the raw device reply.
     */
    private Observable<HashMap<String, Object>> initObservable15(final String wCmd, final String tagName) {
        return Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                // Checked on every subscription, so a connection lost between chained stages fails
                // that stage instead of sending commands.
                if (mView.getService() == null || !mView.getService().isConnected()) {
                    subscriber.onError(new Throwable("设备连接失败"));
                    return;
                }
                // "A1" means read only; any other value is a write command from the server.
                if (!TextUtils.equals(wCmd, "A1")) {
                    // Channel 2 wraps the command with TlvTagLengthUtil.strInstruct, and the reply
                    // must parse into exactly one response that passes Utils.checkResult.
                    if (mView.getChannelType() == 2) {//OBU
                        String send15 = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A3", "00", wCmd));
                        LogUtil.d("rendl", "OBU写卡返回：" + send15);
                        ArrayList<String> aLists = ObuEtcParseDataUtil.getA7TlvTpDU(send15);
                        if (aLists.size() != 1 || !Utils.checkResult(aLists.get(0))) {
                            subscriber.onError(new Throwable("OBU写卡失败" + send15));
                            return;
                        }
                        send15 = aLists.get(0);
                    } else {
                        // Other channels send the command as given and check the raw reply with
                        // Utils.checkResult.
                        String result = mView.getService().apdu(wCmd);
                        LogUtil.d("rendl", "蓝牙盒子写卡返回：" + result);
                        if (!Utils.checkResult(result)) {
                            subscriber.onError(new Throwable("写卡失败" + result));
                            return;
                        }
                    }
                }
                // Only channel 0 sends this extra "A1" probe first; the reply "3333" becomes the
                // "card not found" message, and any other reply except "3930" is passed through as
                // the error text.
                if (mView.getChannelType() == 0) {
                    String reult = mView.getService().apdu("A1");
                    if (!TextUtils.equals("3930", reult)) {
                        subscriber.onError(new Throwable(TextUtils.equals("3333", reult) ? "未找到卡片" : reult));
                        return;
                    }
                }
                HashMap<String, Object> mapData = new HashMap<>();
                // The first batch sends three commands and expects three responses; the third,
                // which must be longer than 83 characters, supplies cardType and version.
                if (mView.getChannelType() == 2) {//OBU读写卡
                    LogUtil.d("rendl", "OBU读写卡");
                    //1.TagList 读取SelectFile（指令，SW） ReadBinary（指令，SW）
                    String obuResultStr = mView.getService().apdu(TlvTagLengthUtil.strInstruct3("A3",
                            "00", "00A40000023F00",
                            "00A40000021001",
                            "00B0950000"));
                    ArrayList<String> obuResultList = ObuEtcParseDataUtil.getA7TlvTpDU(obuResultStr);
                    // Requiring more than 83 characters also covers the substring offsets used
                    // below, the largest of which ends at index 40.
                    if (obuResultList.size() != 3 || obuResultList.get(2).length() <= 83) {
                        subscriber.onError(new Throwable("1.获取卡信息错误" + obuResultStr));
                        return;
                    }
                    String user_card_str = obuResultList.get(2);
                    // Two hex characters become one integer, for example "0A" at positions 16 to
                    // 17 gives cardType 10 and "11" at positions 18 to 19 gives version 17.
                    mapData.put("cardType", Integer.parseInt(user_card_str.substring(16, 18), 16));
                    mapData.put("version", Integer.parseInt(user_card_str.substring(18, 20), 16));
                    //2.TagList 读取SelectFile（指令，SW） ReadBinary（指令，SW）
                    String obuResultStr2 = mView.getService().apdu(TlvTagLengthUtil.strInstruct2("A3",
                            "00",
                            "00A40000021001",
                            "00B0950000"));

                    // A second batch of two commands; the second response supplies the card number
                    // and is held to the same length check.
                    ArrayList<String> obuResultList2 = ObuEtcParseDataUtil.getA7TlvTpDU(obuResultStr2);
                    if (obuResultList2.size() != 2 || obuResultList2.get(1).length() <= 83) {
                        subscriber.onError(new Throwable("2.获取卡信息错误2" + obuResultStr2));
                        return;
                    }
                    String user_card_str2 = obuResultList2.get(1);
                    // The card number is the 20 characters at 20 to 39, and cardUid is the last 16
                    // of those, at 24 to 39.
                    mapData.put("cardNum", user_card_str2.substring(20, 40));
                    mapData.put("cardUid", user_card_str2.substring(24, 40));
                    if (TextUtils.equals(tagName, "卡信息确认") || TextUtils.equals("确认激活", tagName)
                            || TextUtils.equals("写入15获取16", tagName)) {
                        // On the OBU path phyCardNum is this fixed literal and is not read from
                        // the card.
                        mapData.put("phyCardNum", "8F1D49B2");
                        if (TextUtils.equals("写入15获取16", tagName)) {
                            String obuResultStr3 = mView.getService().apdu(TlvTagLengthUtil.strInstruct2("A3",
                                    "00",
                                    "00A40000023F00",
                                    "00B0960000"));
                            // This checks only that the reply is non-empty. The tags are the first
                            // two bytes of file 16, the second response of the batch.
                            if (TextUtils.isEmpty(obuResultStr3)) {
                                subscriber.onError(new Throwable("写入15获取16" + obuResultStr3));
                                return;
                            }
                            // The reply is parsed again and the second response taken, as the
                            // comment above explains.
                            String file16 = ObuEtcParseDataUtil.getA7TlvTpDU(obuResultStr3).get(1);
                            // For example, a response beginning "0102" gives identityTag "01" and
                            // employeeTag "02".
                            mapData.put("identityTag", file16.substring(0, 2));
                            mapData.put("employeeTag", file16.substring(2, 4));
                        }
                        // For this tag the reply is only checked for being non-empty, and its
                        // contents are not stored.
                        if (TextUtils.equals("卡信息确认", tagName)) {
                            String obuResultStr3 = mView.getService().apdu(TlvTagLengthUtil.strInstruct2("A3",
                                    "00",
                                    "00A40000023F00",
                                    "00A40000021001"));
                            if (TextUtils.isEmpty(obuResultStr3)) {
                                subscriber.onError(new Throwable(tagName + obuResultStr3));
                                return;
                            }
                        }
                        // Every write tag ends by requesting a random value, which goes into the
                        // map for the server request.
                        String obuResultStr3 = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A3",
                                "00",
                                "0084000004"));
                        if (TextUtils.isEmpty(obuResultStr3)) {
                            subscriber.onError(new Throwable("1.获取随机数错误" + obuResultStr3));
                            return;
                        }
                        ArrayList<String> obuResultList4 = ObuEtcParseDataUtil.getA7TlvTpDU(obuResultStr3);
                        // Needs at least one response longer than 8 characters and keeps the first
                        // 8, upper-cased.
                        if (obuResultList4.size() <= 0 || obuResultList4.get(0).length() <= 8) {
                            subscriber.onError(new Throwable("2.获取随机数错误" + obuResultStr3));
                            return;
                        }
                        mapData.put("random", obuResultList4.get(0).substring(0, 8).toUpperCase());
                    } else if (TextUtils.equals(tagName, "读取15文件")) {
                        mapData.put("phyCardNum", "8F1D49B2");
                    }
                } else {
                    LogUtil.d("rendl", "蓝牙盒子或者NFC读写卡");
                    // Bluetooth and NFC run the same select, select and read sequence one command
                    // at a time, and each reply must pass Utils.checkResult before the next is
                    // sent.
                    String reset = mView.getService().apdu("00A40000023F00");
                    if (!Utils.checkResult(reset)) {
                        subscriber.onError(new Throwable(reset));
                        return;
                    }
                    reset = mView.getService().apdu("00A40000021001");
                    if (!Utils.checkResult(reset)) {
                        subscriber.onError(new Throwable(reset));
                        return;
                    }
                    reset = mView.getService().apdu("00B0950000");
                    if (!Utils.checkResult(reset)) {
                        subscriber.onError(new Throwable(reset));
                        return;
                    }
                    // The same offsets as on the OBU path, taken from the single read reply.
                    mapData.put("cardType", Integer.parseInt(reset.substring(16, 18), 16));
                    mapData.put("cardNum", reset.substring(20, 40));
                    mapData.put("cardUid", reset.substring(24, 40));
                    mapData.put("version", Integer.parseInt(reset.substring(18, 20), 16));
                    if (TextUtils.equals(tagName, "卡信息确认") || TextUtils.equals("确认激活", tagName)
                            || TextUtils.equals("写入15获取16", tagName)) {
                        // Rejects a card other than the one last read by deviceReadCardInfo, and
                        // runs before any physical-number or random request.
                        if (!TextUtils.equals(cardNo, reset.substring(20, 40))) {
                            subscriber.onError(new Throwable("卡片号码错误"));
                            return;
                        }
                        // The physical number must be exactly 8 characters; it is upper-cased
                        // before it is stored.
                        reset = mView.getService().apdu("A8");
                        if (TextUtils.isEmpty(reset) || reset.length() != 8) {
                            subscriber.onError(new Throwable("物理号获取错误"));
                            return;
                        }
                        mapData.put("phyCardNum", reset.toUpperCase());
                        if (TextUtils.equals("写入15获取16", tagName)) {
                            reset = mView.getService().apdu("00A40000023F00");
                            if (!Utils.checkResult(reset)) {
                                subscriber.onError(new Throwable(reset));
                                return;
                            }
                            // The first two pairs of hex characters of this reply become
                            // identityTag and employeeTag, as on the OBU path.
                            reset = mView.getService().apdu("00B0960000");
                            if (!Utils.checkResult(reset)) {
                                subscriber.onError(new Throwable(reset));
                                return;
                            }
                            mapData.put("identityTag", reset.substring(0, 2));
                            mapData.put("employeeTag", reset.substring(2, 4));
                        }
                        // Selects the directory again after the card-number check, and only for
                        // this tag, before the random value is requested.
                        if (TextUtils.equals("卡信息确认", tagName)) {
                            reset = mView.getService().apdu("00A40000023F00");
                            if (!Utils.checkResult(reset)) {
                                subscriber.onError(new Throwable(reset));
                                return;
                            }
                            reset = mView.getService().apdu("00A40000021001");
                            if (!Utils.checkResult(reset)) {
                                subscriber.onError(new Throwable(reset));
                                return;
                            }
                        }
                        reset = mView.getService().apdu("0084000004");
                        if (!Utils.checkResult(reset)) {
                            subscriber.onError(new Throwable(reset));
                            return;
                        }
                        // Drops the last four characters of the reply, for example "1a2b3c4d"
                        // followed by four more characters gives "1A2B3C4D".
                        mapData.put("random", reset.substring(0, reset.length() - 4).toUpperCase());
                    } else if (TextUtils.equals(tagName, "读取15文件")) {
                        // The read-only tag also fetches the physical number, under the same
                        // 8-character rule as the write tags.
                        reset = mView.getService().apdu("A8");
                        if (TextUtils.isEmpty(reset) || reset.length() != 8) {
                            subscriber.onError(new Throwable("物理号获取错误"));
                            return;
                        }
                        mapData.put("phyCardNum", reset.toUpperCase());
                    }
                }
                // Emitted once and completed; subscribers see onNext on the main thread because of
                // observeOn.
                subscriber.onNext(mapData);
                subscriber.onCompleted();
            }
        });
    }

}
