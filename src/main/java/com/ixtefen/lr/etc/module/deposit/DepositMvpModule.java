/*
 * Tops up (圈存) a card through a connected device for the deposit screen: it reads card data over
 * the view's service, exchanges that data with a card back end, writes the returned command to the
 * card and confirms the result. Each card read goes through initObservableDevice, which runs the
 * device exchanges on a new thread and hands a map of parsed fields to the main thread. Each later
 * step copies the fields it needs into a map and passes it on: check, then either apply or repair,
 * then write, then confirm, then a fresh read. The fields mPhyCardNum, mAmountMoney and onlyCheck
 * are shared along this chain, so a 读卡 read must set mPhyCardNum before a check can start, and the
 * amount in each initialise command depends on which step last set onlyCheck. Outcomes reach the
 * UI only through the view's loadingDialog, requestError, requestSuccess and initNetData
 * callbacks.
 */
package com.ixtefen.lr.etc.module.deposit;

import android.dy.util.SharePreferenceUtil;
import android.text.TextUtils;

import com.clj.fastble.utils.HexUtil;
import com.ixtefen.lr.etc.base.api.LoaderApi3Card;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.recharge.CircleDepositApplyBean;
import com.ixtefen.lr.etc.bean.recharge.CircleDepositCheckBean;
import com.ixtefen.lr.etc.bean.recharge.CircleDepositConfirmBean;
import com.ixtefen.lr.etc.bean.recharge.CircleDepositFixBean;
import com.ixtefen.lr.etc.bean.recharge.UserAccountCardBean;
import com.ixtefen.lr.etc.module.widget.ObuEtcParseDataUtil;
import com.ixtefen.lr.etc.module.widget.TlvTagLengthUtil;
import com.ixtefen.lr.etc.utils.ConvertUtil;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements the presenter's ControllerModel contract; results flow back only through the
 * ControllerView given to the constructor.
 */
public class DepositMvpModule implements DepositMvpPresenter.ControllerModel {

    /**
     * Supplies the device service, the channel type that picks how commands are framed, and all UI
     * callbacks; every method dereferences it, so it must not be null.
     */
    private DepositMvpPresenter.ControllerView mView;
    /**
     * Device reads and the chained back-end calls, including calls nested inside callbacks, are
     * added here, so clearing it stops the chain at whichever step is pending.
     */
    private CompositeSubscription mSubscriptions;//用于在Activity退出的时候注销请求

    /**
     * Physical card number taken from hex characters 24 to 40 of the card data on a 读卡 read; it is
     * cleared to empty when readCard or readCardCheck fails, and every 读卡圈存检测 read compares the
     * card against it, so a different card is rejected with 卡片编码不一致.
     */
    private String mPhyCardNum;//卡片编码
    /**
     * Amount for the initialise command in the apply path; set by setCardDepositCheck and replaced
     * by the parsed errorAmount in the repair path.
     */
    private long mAmountMoney;//充值金额
    /**
     * When true the initialise command carries amount 1 instead of mAmountMoney; only
     * setCardDepositCheck sets it true, and each apply or repair step sets it false before its
     * next card read.
     */
    private boolean onlyCheck;//仅检测

    public DepositMvpModule(DepositMvpPresenter.ControllerView view) {
        mView = view;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        // Clearing unsubscribes every pending device read and chained request held here, so none
        // of them calls the view after the screen goes away; the composite stays usable for later
        // adds.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    /**
     * Reads holder and vehicle data plus the balance from the card and posts the map under the
     * label 卡信息. The same read records mPhyCardNum, which setCardDepositCheck requires. It is also
     * called after a confirmed top-up to refresh the shown data.
     */
    @Override
    public void readCard() {
        mView.loadingDialog(true);
        mSubscriptions.add(initObservableDevice("读卡").subscribe(new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed read must clear the stored card number so a deposit check cannot run
                // against a card that was read earlier.
                mPhyCardNum = "";
                mView.loadingDialog(false);
                mView.requestError("error", "读卡失败" + e.getMessage());
                // The null map tells the view that the read produced no data, after the error has
                // already been reported.
                mView.initNetDataResponse("卡信息", null);
            }

            @Override
            public void onNext(HashMap<String, Object> map) {
                mView.loadingDialog(false);
                mView.initNetDataResponse("卡信息", map);
            }
        }));
    }

    /**
     * Same device read as readCard, differing only in the label 读卡查询 so the view can tell which
     * caller asked; the failure path likewise clears mPhyCardNum.
     */
    @Override
    public void readCardCheck() {
        mView.loadingDialog(true);
        mSubscriptions.add(initObservableDevice("读卡").subscribe(new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mPhyCardNum = "";
                mView.loadingDialog(false);
                mView.requestError("error", "读卡失败" + e.getMessage());
                mView.initNetDataResponse("读卡查询", null);
            }

            @Override
            public void onNext(HashMap<String, Object> map) {
                mView.loadingDialog(false);
                mView.initNetDataResponse("读卡查询", map);
            }
        }));
    }

    /**
     * Looks up account data for a physical card number on the back end and passes it to the view
     * together with the caller's where value, unchanged. It needs a stored login token and stops
     * with an error before any request when the token is empty.
     */
    @Override
    public void netDataPhysicalCardNo(int where, String physicalCardNo) {
        String U_TOKEN = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(U_TOKEN)) {
            mView.loadingDialog(false);
            mView.requestError("error", "用户登录信息丢失");
            return;
        }
        HashMap<String, Object> queryCardMap = new HashMap<>();
        queryCardMap.put("token", U_TOKEN);
        queryCardMap.put("phyCardNum", physicalCardNo);

        mView.loadingDialog(true);
        LoaderApi3Card.getInstance().queryCardAccountInfo(queryCardMap)
                .subscribe(new Action1<ResultSussDataObj<UserAccountCardBean>>() {
                    @Override
                    public void call(ResultSussDataObj<UserAccountCardBean> resultSussDataObj) {
                        // Success needs both the code 1000000 and a non-null data object; any
                        // other code, or a success code without data, is reported with the server
                        // message.
                        if (TextUtils.equals("1000000", resultSussDataObj.getSuccess()) && resultSussDataObj.getData() != null) {
                            mView.loadingDialog(false);
                            mView.initNetDataResponseCard(where, resultSussDataObj.getData());
                        } else {
                            mView.loadingDialog(false);
                            // Uses the kind finish rather than error, unlike every other failure
                            // in this class, so the view can react differently to a failed account
                            // lookup.
                            mView.requestError("finish", resultSussDataObj.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        mView.loadingDialog(false);
                        mView.requestError("error", "网络异常,圈存检测失败！");
                    }
                });
    }

    /**
     * Starts the top-up chain for money. It requires an earlier successful 读卡 read. With onlyCheck
     * set, the first device read initialises the card for amount 1, and the real amount is sent to
     * the card only after the back end's check answers.
     */
    @Override
    public void setCardDepositCheck(long money) {
        if (TextUtils.isEmpty(mPhyCardNum)) {
            mView.requestError("error", "请先读取卡片信息");
            return;
        }
        mAmountMoney = money;
        // Must be set before the device read starts, because initObservableDevice reads it on its
        // worker thread when it builds the initialise command.
        onlyCheck = true;
        mView.loadingDialog(true);
        // The 读卡圈存检测 read verifies the card number, checks the PIN and runs the initialise command
        // before anything goes to the back end; its onNext does not close the loading dialog,
        // which stays up until a later step ends the chain.
        mSubscriptions.add(initObservableDevice("读卡圈存检测").subscribe(new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.loadingDialog(false);
                mView.requestError("error", "检测失败," + e.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> map) {
                // The device map, holding the card number, plate, balance before the top-up, trade
                // number, random number and MAC1, becomes the request body for the back-end check.
                setCardDepositCheckNet(map);
            }
        }));
    }

    /**
     * 执行圈存检测
     */
    private void setCardDepositCheckNet(final HashMap<String, Object> params) {
        // Sends the check request and branches on its code: 1000000 stores reqId and re-reads the
        // card for a real application, 1030010 stores the repair details and re-reads the card for
        // a repair, and any other code ends the chain with the server message.
        String U_TOKEN = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(U_TOKEN)) {
            mView.loadingDialog(false);
            mView.requestError("error", "用户登录信息丢失");
            return;
        }
        // Token and amount go into the device map itself, so this same map, with reqId or the
        // repair fields added, is what the next step copies from.
        params.put("token", U_TOKEN);
        params.put("amount", mAmountMoney);
        mSubscriptions.add(LoaderApi3Card.getInstance().cardCheck(params)
                .subscribe(new Action1<ResultSussDataObj<CircleDepositCheckBean>>() {
                    @Override
                    public void call(ResultSussDataObj<CircleDepositCheckBean> resultSussDataObj) {
                        if (TextUtils.equals("1000000", resultSussDataObj.getSuccess())) {
                            params.put("reqId", resultSussDataObj.getData().getReqId());
                            circleDepositApplyReadCard(params);
                        } else if (TextUtils.equals("1030010", resultSussDataObj.getSuccess())) {
                            // Records the order, error kind, error id and error amount;
                            // circleDepositFixReadCard then parses errorAmount as the new deposit
                            // amount, so a non-numeric value ends the chain there.
                            params.put("orderId", resultSussDataObj.getData().getLocalOrderId());
                            params.put("errorType", resultSussDataObj.getData().getErrorType());
                            params.put("errorId", resultSussDataObj.getData().getErrorId());
                            params.put("errorAmount", resultSussDataObj.getData().getErrorAmount());
                            circleDepositFixReadCard(params);
                        } else {
                            mView.loadingDialog(false);
                            mView.requestError("error", resultSussDataObj.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        mView.loadingDialog(false);
                        mView.requestError("error", "网络异常,圈存检测失败！");
                    }
                }));
    }

    /**
     * 重新圈存检测 修复写卡 先读卡
     */
    private void circleDepositFixReadCard(final HashMap<String, Object> fixMap) {
        // Clears onlyCheck and takes the amount from errorAmount, so the next initialise command
        // carries the amount to repair rather than the amount the user entered; for example an
        // errorAmount of 500 sends 500 to the card, not 1.
        onlyCheck = false;
        try {
            // toString on a missing errorAmount throws NullPointerException, which the catch turns
            // into the same 写卡修复金额获取失败 error as a parse failure.
            mAmountMoney = Long.parseLong(fixMap.get("errorAmount").toString());
        } catch (Exception e) {
            e.printStackTrace();
            mView.loadingDialog(false);
            mView.requestError("error", "写卡修复金额获取失败");
            return;
        }
        // A fresh read is needed because the initialise command must carry the repair amount, and
        // its reply supplies the randNum and mac1 that the repair request sends.
        mSubscriptions.add(initObservableDevice("读卡圈存检测").subscribe(new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.loadingDialog(false);
                mView.requestError("error", "检测失败," + e.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> map) {
                // Only the listed fields carry over from the check map; amount is set to
                // errorAmount, so the repair request, the write and the confirm all use the repair
                // amount.
                map.put("token", fixMap.get("token"));
                map.put("amount", fixMap.get("errorAmount"));
                map.put("orderId", fixMap.get("orderId"));
                map.put("errorType", fixMap.get("errorType"));
                map.put("errorId", fixMap.get("errorId"));
                map.put("errorAmount", fixMap.get("errorAmount"));
                circleDepositFixNet(map);
            }
        }));
    }

    /**
     * 重新圈存检测 修复写卡
     */
    private void circleDepositFixNet(final HashMap<String, Object> mapFix) {
        // Sends the repair request. Code 1030026 goes straight to confirm with a fixed tac and no
        // card write, code 1000000 writes the returned command to the card, and any other code
        // ends the chain.
        onlyCheck = false;
        mSubscriptions.add(LoaderApi3Card.getInstance().repair(mapFix)
                .subscribe(new Action1<ResultSussDataObj<CircleDepositFixBean>>() {
                    @Override
                    public void call(ResultSussDataObj<CircleDepositFixBean> resultSussDataObj) {
                        if (TextUtils.equals("1030026", resultSussDataObj.getSuccess())) {
                            // With no card write on this branch, this fixed value is the tac sent
                            // to confirm; mapFix still holds token, orderId and amount for that
                            // step.
                            mapFix.put("tac", "12345678");
                            circleDepositConfirm(mapFix);
                        } else if (TextUtils.equals("1000000", resultSussDataObj.getSuccess())) {
                            // The repair write passes mapFix on, which already carries token,
                            // orderId and the repair amount that confirm needs.
                            circleDepositWriteCmd(resultSussDataObj.getData().getWriteCmd(), mapFix);
                        } else {
                            mView.loadingDialog(false);
                            mView.requestError("error", resultSussDataObj.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        mView.loadingDialog(false);
                        mView.requestError("error", "网络异常,圈存修复失败！");
                    }
                }));
    }

    /**
     * 圈存申请-读取 卡片信息和交易申请
     */
    private void circleDepositApplyReadCard(final HashMap<String, Object> applyMap) {
        // Clears onlyCheck before reading, so this read's initialise command carries mAmountMoney,
        // the amount from setCardDepositCheck, instead of 1; the apply request then gets card data
        // that matches the real amount.
        onlyCheck = false;
        mSubscriptions.add(initObservableDevice("读卡圈存检测").subscribe(new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.loadingDialog(false);
                mView.requestError("error", "检测失败," + e.getMessage());
            }

            @Override
            public void onNext(final HashMap<String, Object> params) {
                // Only reqId, token and amount are copied from the check map; every other field
                // comes from this new read.
                params.put("reqId", applyMap.get("reqId"));
                params.put("token", applyMap.get("token"));
                params.put("amount", applyMap.get("amount"));
                mSubscriptions.add(LoaderApi3Card.getInstance().rechargeApply(params)
                        .subscribe(new Action1<ResultSussDataObj<CircleDepositApplyBean>>() {
                            @Override
                            public void call(ResultSussDataObj<CircleDepositApplyBean> resultSussDataObj) {
                                if (TextUtils.equals("1000000", resultSussDataObj.getSuccess())) {
                                    // The order id from the apply response is kept for confirm,
                                    // and the write command from the same response goes to the
                                    // card.
                                    params.put("orderId", resultSussDataObj.getData().getLocalOrderId());
                                    circleDepositWriteCmd(resultSussDataObj.getData().getWriteCmd(), params);
                                } else {
                                    mView.loadingDialog(false);
                                    mView.requestError("error", resultSussDataObj.getMsg());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                mView.loadingDialog(false);
                                mView.requestError("error", "网络异常,圈存检测失败！");
                            }
                        }));
            }
        }));
    }

    /**
     * 写卡
     */
    private void circleDepositWriteCmd(final String writeCmd, final HashMap<String, Object> mapFix) {
        // Sends the back-end write command to the card on a new thread and emits the card's reply
        // to the main thread. Every exit before onNext calls onError with the raw reply or a
        // connection message.
        mSubscriptions.add(Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (mView.getService() != null && mView.getService().isConnected()) {
                    String repTac = "";
                    // Channel type 2 wraps the command in a TLV frame and expects exactly one
                    // parsed reply item that passes checkResult; other channel types send writeCmd
                    // as is and check the whole reply.
                    if (mView.getChannelType() == 2) {
                        String apduOBUstr = TlvTagLengthUtil.strInstruct("A3", "00", writeCmd);
                        String repOBUstr = mView.getService().apdu(apduOBUstr);
                        ArrayList<String> listData = ObuEtcParseDataUtil.getA7TlvTpDU(repOBUstr);
                        if (listData.size() == 1 && Utils.checkResult(listData.get(0))) {
                            repTac = listData.get(0);
                        } else {
                            subscriber.onError(new Throwable(repOBUstr));
                            return;
                        }
                    } else {
                        repTac = mView.getService().apdu(writeCmd);
                        if (!Utils.checkResult(repTac)) {
                            subscriber.onError(new Throwable(repTac));
                            return;
                        }
                    }
                    subscriber.onNext(repTac);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("设备连接失败"));
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.loadingDialog(false);
                        mView.requestError("error", "写卡失败," + e.getMessage());
                    }

                    @Override
                    public void onNext(String tac) {
                        // Takes the first eight hex characters of the reply, upper-cased; for a
                        // reply starting 1a2b3c4d the tac is 1A2B3C4D.
                        mapFix.put("tac", tac.substring(0, 8).toUpperCase());
                        circleDepositConfirm(mapFix);
                    }
                }));
    }

    /**
     * 电子现金圈存确认
     */
    private void circleDepositConfirm(final HashMap<String, Object> mapConfirm) {
        // Reads the card once more, with onlyCheck false on every path that reaches here, so the
        // initialise command carries mAmountMoney; the confirm request then takes token, orderId,
        // amount and tac from mapConfirm and all other fields from this read.
        mSubscriptions.add(initObservableDevice("读卡圈存检测").subscribe(new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.loadingDialog(false);
                mView.requestError("error", "检测失败," + e.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> map) {
                map.put("token", mapConfirm.get("token"));
                map.put("orderId", mapConfirm.get("orderId"));
                map.put("amount", mapConfirm.get("amount"));
                map.put("tac", mapConfirm.get("tac"));
                mSubscriptions.add(LoaderApi3Card.getInstance().rechargeConfirm(map)
                        .subscribe(new Action1<ResultSussDataObj<CircleDepositConfirmBean>>() {
                            @Override
                            public void call(ResultSussDataObj<CircleDepositConfirmBean> resultSussDataObj) {
                                // On success readCard reloads the card and closes the loading
                                // dialog from its own callbacks; because readCard runs
                                // asynchronously, requestSuccess reports the confirmed amount
                                // before the refreshed card data arrives.
                                if (TextUtils.equals("1000000", resultSussDataObj.getSuccess())) {
                                    readCard();
                                    mView.requestSuccess("confirm", mapConfirm.get("amount").toString());
                                } else {
                                    mView.loadingDialog(false);
                                    mView.requestError("error", resultSussDataObj.getMsg());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                mView.loadingDialog(false);
                                mView.requestError("error", "网络异常,卡片充值失败！");
                            }
                        }));
            }
        }));
    }

    /**
     * 根据指令和交易信息准备业务数据
     */
    private Observable<HashMap<String, Object>> initObservableDevice(final String tagName) {
        // Builds an Observable that, on each subscribe, talks to the card over mView's service on
        // a new thread and emits one map to the main thread. tagName selects the commands: 读卡
        // reads holder, vehicle and balance data, while 读卡圈存检测 verifies the card number, checks
        // the PIN and runs the initialise command. Any other tag emits an empty map. A failed step
        // emits onError with a message or the raw reply.
        return Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                if (mView.getService() != null && mView.getService().isConnected()) {
                    String repStr;
                    HashMap<String, Object> cardMap = new HashMap<>();
                    // Channel type 0 first sends A1 and needs the reply 3930; 3333 is reported as
                    // 未找到卡片 and any other reply is reported as is. After that, channel 0 uses the
                    // same direct commands as the other channels besides 2.
                    if (mView.getChannelType() == 0) {
                        repStr = mView.getService().apdu("A1");
                        if (!TextUtils.equals("3930", repStr)) {
                            String msg = repStr;
                            if (TextUtils.equals("3333", repStr)) {
                                msg = "未找到卡片";
                            }
                            subscriber.onError(new Throwable(msg));
                            return;
                        }
                    }
                    // Channel type 2 packs one or more commands into a TLV frame and parses the
                    // reply with getA7TlvTpDU; the size checks expect one item per packed command.
                    // This branch returns before the direct path below.
                    if (mView.getChannelType() == 2) {
                        if (TextUtils.equals("读卡", tagName)) {
                            String apduOBUstr = TlvTagLengthUtil.strInstruct2("A3", "00", "00A40000023F00", "00B0960000");
                            String repOBUstr = mView.getService().apdu(apduOBUstr);
                            ArrayList<String> listData = ObuEtcParseDataUtil.getA7TlvTpDU(repOBUstr);
                            // Two items are expected for the two packed commands, and the second
                            // must be longer than 100 hex characters before its fields are cut
                            // out.
                            if (listData.size() == 2 && listData.get(1).length() > 100) {
                                if (!Utils.checkResult(listData.get(0))) {
                                    subscriber.onError(new Throwable("卡16错误"));
                                    return;
                                }

                                String cardInfo16 = listData.get(1);
                                // Fields are fixed hex spans: characters 4 to 44 are 20 bytes
                                // decoded to the user name, 44 to 108 are 32 bytes decoded to the
                                // id number, and 108 to 110 is one byte parsed as the id type, so
                                // a span of 01 gives idType 1.
                                cardMap.put("userName", ConvertUtil.hexStringToString(cardInfo16.substring(4, 44)));
                                cardMap.put("idNum", ConvertUtil.hexStringToString(cardInfo16.substring(44, 108)));
                                cardMap.put("idType", Integer.parseInt(cardInfo16.substring(108, 110), 16));
                            } else {
                                subscriber.onError(new Throwable("获取个人信息16错误" + repOBUstr));
                                return;
                            }

                            String apduOBUstr15 = TlvTagLengthUtil.strInstruct3("A3", "00", "00A40000023F00", "00A40000021001", "00B0950000");
                            LogUtil.d("rendl", "read card 15 command:" + apduOBUstr15);
                            String repOBUstr15 = mView.getService().apdu(apduOBUstr15);
                            ArrayList<String> listData15 = ObuEtcParseDataUtil.getA7TlvTpDU(repOBUstr15);
                            // Three items are expected for the three packed commands; the third
                            // must be longer than 83 hex characters because the plate colour ends
                            // at character 84.
                            if (listData15.size() == 3 && listData15.get(2).length() > 83) {
                                String cardInfo15 = listData15.get(2);
                                // Characters 24 to 40, eight bytes, become the physical card
                                // number that later check reads must match. cardType and
                                // cardVersion are single bytes at 16 to 18 and 18 to 20, the plate
                                // is 12 bytes at 56 to 80, the plate colour one byte at 82 to 84,
                                // and the start and end times four bytes each at 40 to 48 and 48
                                // to 56, kept as hex.
                                mPhyCardNum = cardInfo15.substring(24, 40);
                                cardMap.put("phyCardNum", mPhyCardNum);
                                int cardType = Integer.parseInt(cardInfo15.substring(16, 18), 16);
                                cardMap.put("cardType", Integer.parseInt(cardInfo15.substring(16, 18), 16));
                                cardMap.put("cardVersion", Integer.parseInt(cardInfo15.substring(18, 20), 16));
                                cardMap.put("plate", ConvertUtil.hexStringToString(cardInfo15.substring(56, 80)));
                                cardMap.put("plateColor", Integer.parseInt(cardInfo15.substring(82, 84), 16));
                                cardMap.put("startTime", cardInfo15.substring(40, 48));
                                cardMap.put("endTime", cardInfo15.substring(48, 56));
                                //查询储值卡余额
                                if (cardType == 0x16) {
                                    // Only a card type byte of 0x16 has its balance read; any
                                    // other type gets balance 0, stored as an Integer rather than
                                    // a Long.
                                    String endString = TlvTagLengthUtil.strInstruct("A3", "00", "805C000204");
                                    String balanceStr = mView.getService().apdu(endString);
                                    ArrayList<String> list26 = ObuEtcParseDataUtil.getA7TlvTpDU(balanceStr);
                                    if (list26.size() == 1 && list26.get(0).length() > 3) {
                                        String bStr = list26.get(0);
                                        // The last four hex characters are dropped and the rest is
                                        // parsed as a hex number, so a reply whose leading part is
                                        // 000003E8 gives balance 1000.
                                        long balance = Long.parseLong(bStr.substring(0, bStr.length() - 4), 16);
                                        cardMap.put("balance", balance);
                                    } else {
                                        subscriber.onError(new Throwable("获取储值卡余额错误" + balanceStr));
                                        return;
                                    }
                                } else {
                                    cardMap.put("balance", 0);
                                }
                            } else {
                                subscriber.onError(new Throwable("获取个人卡错误" + repOBUstr15));
                                return;
                            }
                        } else if (TextUtils.equals("读卡圈存检测", tagName)) {
                            // One frame carries three commands, and each of the three replies must
                            // pass checkResult; each failure has its own numbered message, and a
                            // wrong item count reports the raw reply.
                            String apduOBUstr = TlvTagLengthUtil.strInstruct3("A3", "00", "00A40000023F00", "00A40000021001", "805001020B01000000000100990100010F");
                            String repFindStr = mView.getService().apdu(apduOBUstr);
                            ArrayList<String> listData = ObuEtcParseDataUtil.getA7TlvTpDU(repFindStr);
                            if (listData.size() == 3) {
                                if (!Utils.checkResult(listData.get(0))) {
                                    subscriber.onError(new Throwable("充值检测失败1"));
                                    return;
                                }
                                if (!Utils.checkResult(listData.get(1))) {
                                    subscriber.onError(new Throwable("充值检测失败2"));
                                    return;
                                }
                                if (!Utils.checkResult(listData.get(2))) {
                                    subscriber.onError(new Throwable("充值检测失败3"));
                                    return;
                                }
                            } else {
                                subscriber.onError(new Throwable("充值检测失败" + repFindStr));
                                return;
                            }
                            //读取0015文件 校验卡片编码
                            String apduOBUInfo = TlvTagLengthUtil.strInstruct2("A3", "00", "00A40000021001", "00B0950000");
                            // Compares the card now present with mPhyCardNum before any PIN or
                            // money command is sent, so a swapped card stops the chain early.
                            String repOBUInfo = mView.getService().apdu(apduOBUInfo);
                            ArrayList<String> listInfo = ObuEtcParseDataUtil.getA7TlvTpDU(repOBUInfo);
                            if (listInfo.size() == 2 && listInfo.get(1).length() > 83) {
                                String cardInfo15 = listInfo.get(1);
                                if (TextUtils.equals(mPhyCardNum, cardInfo15.substring(24, 40))) {
                                    // etcCardNum and cardNo hold the same 20-character span from
                                    // 20 to 40, which contains the 16-character physical number at
                                    // 24 to 40.
                                    cardMap.put("etcCardNum", cardInfo15.substring(20, 40));
                                    cardMap.put("cardNo", cardInfo15.substring(20, 40));
                                    cardMap.put("phyCardNum", cardInfo15.substring(24, 40));
                                    cardMap.put("cardType", Integer.parseInt(cardInfo15.substring(16, 18), 16));
                                    cardMap.put("vehiclePlate", ConvertUtil.hexStringToString(cardInfo15.substring(56, 80)));
                                    cardMap.put("vehiclePlateColor", Integer.parseInt(cardInfo15.substring(82, 84), 16));
                                } else {
                                    subscriber.onError(new Throwable("卡片编码不一致"));
                                    return;
                                }
                            } else {
                                subscriber.onError(new Throwable("获取卡信息错误" + repOBUInfo));
                                return;
                            }
                            //PIN
                            String apduOBUstrPIN = TlvTagLengthUtil.strInstruct("A3", "00", "0020000006313233343536");
                            // The first PIN command is tried, and the second only when the first
                            // fails; the step fails only when both replies fail.
                            String repOBUstrPIN = mView.getService().apdu(apduOBUstrPIN);
                            ArrayList<String> listPin = ObuEtcParseDataUtil.getA7TlvTpDU(repOBUstrPIN);
                            if (listPin.size() == 1 && Utils.checkResult(listPin.get(0))) {
                                //验证成功
                            } else {
                                String apduOBUstrPIN3 = TlvTagLengthUtil.strInstruct("A3", "00", "0020000003123456");
                                String repOBUstrPIN3 = mView.getService().apdu(apduOBUstrPIN3);
                                ArrayList<String> listPin3 = ObuEtcParseDataUtil.getA7TlvTpDU(repOBUstrPIN3);
                                if (listPin3.size() == 1 && Utils.checkResult(listPin3.get(0))) {
                                    //验证成功 不作处理
                                } else {
                                    subscriber.onError(new Throwable("PIN验证码失败"));
                                    return;
                                }
                            }
                            //圈存检测
                            String amountStr = getHexDepositMoney(onlyCheck ? 1 : mAmountMoney);
                            // With onlyCheck true the initialise command carries amount 1,
                            // otherwise mAmountMoney; for mAmountMoney 1000 the command carries
                            // the bytes 00 00 03 E8, and it is packed as a single TLV item.
                            String strString = TlvTagLengthUtil.strInstruct("A3", "00", amountStr);
                            String reqMoney = mView.getService().apdu(strString);
                            ArrayList<String> listMoney = ObuEtcParseDataUtil.getA7TlvTpDU(reqMoney);
                            if (listMoney.size() == 1 && Utils.checkResult(listMoney.get(0))) {
                                String moneyInfo = listMoney.get(0);
                                // The reply is cut into fixed spans: characters 0 to 8 are the
                                // balance before the top-up, parsed as hex, 8 to 12 the trade
                                // number, 16 to 24 the random number and 24 to 32 MAC1, while 12
                                // to 16 are not kept. A reply beginning 000003E80005 gives
                                // beforeBalance 1000 and trade number 0005.
                                cardMap.put("beforeBalance", Long.parseLong(moneyInfo.substring(0, 8), 16));
                                cardMap.put("rechargeTradeNo", moneyInfo.substring(8, 12).toUpperCase());
                                //圈存脱机交易序号 无线充值交易序号 都一样
                                cardMap.put("offlineTradeNo", moneyInfo.substring(8, 12).toUpperCase());
                                cardMap.put("randNum", moneyInfo.substring(16, 24).toUpperCase());
                                cardMap.put("mac1", moneyInfo.substring(24, 32).toUpperCase());
                            } else {
                                subscriber.onError(new Throwable(reqMoney));
                                return;
                            }
                        }

                        // The return keeps a channel-2 result from also running the direct command
                        // path below.
                        subscriber.onNext(cardMap);
                        subscriber.onCompleted();
                        return;
                    }
                    // Direct path: each command is sent alone, and every reply passes checkResult
                    // before its fields are taken, using the same offsets as the channel-2 path.
                    if (TextUtils.equals("读卡", tagName)) {
                        repStr = mView.getService().apdu("00A40000023F00");
                        if (!Utils.checkResult(repStr)) {
                            subscriber.onError(new Throwable(repStr));
                            return;
                        }
                        repStr = mView.getService().apdu("00B0960000");
                        if (!Utils.checkResult(repStr)) {
                            subscriber.onError(new Throwable(repStr));
                            return;
                        }
                        String cardInfo16 = repStr;
                        cardMap.put("userName", ConvertUtil.hexStringToString(cardInfo16.substring(4, 44)));
                        cardMap.put("idNum", ConvertUtil.hexStringToString(cardInfo16.substring(44, 108)));
                        cardMap.put("idType", Integer.parseInt(cardInfo16.substring(108, 110), 16));
                        repStr = mView.getService().apdu("00A40000021001");
                        if (!Utils.checkResult(repStr)) {
                            subscriber.onError(new Throwable(repStr));
                            return;
                        }
                        repStr = mView.getService().apdu("00B0950000");
                        if (!Utils.checkResult(repStr)) {
                            subscriber.onError(new Throwable(repStr));
                            return;
                        }
                        String cardInfo15 = repStr;
                        mPhyCardNum = cardInfo15.substring(24, 40);
                        cardMap.put("phyCardNum", mPhyCardNum);
                        cardMap.put("cardType", Integer.parseInt(cardInfo15.substring(16, 18), 16));
                        cardMap.put("cardVersion", Integer.parseInt(cardInfo15.substring(18, 20), 16));
                        cardMap.put("plate", ConvertUtil.hexStringToString(cardInfo15.substring(56, 80)));
                        cardMap.put("plateColor", Integer.parseInt(cardInfo15.substring(82, 84), 16));
                        cardMap.put("startTime", cardInfo15.substring(40, 48));
                        cardMap.put("endTime", cardInfo15.substring(48, 56));
                        // Unlike the channel-2 path, the balance command here runs for every card
                        // type, and its failure stops the read.
                        repStr = mView.getService().apdu("805C000204");
                        if (!Utils.checkResult(repStr)) {
                            subscriber.onError(new Throwable(repStr));
                            return;
                        }
                        String cardInfo26 = repStr;
                        // Drops the last four hex characters before parsing, as in the framed
                        // path.
                        cardMap.put("balance", Long.parseLong(cardInfo26.substring(0, cardInfo26.length() - 4), 16));
                    } else if (TextUtils.equals("读卡圈存检测", tagName)) {
                        // Sends the same commands as the framed check path, one at a time, and
                        // stops at the first reply that fails checkResult.
                        repStr = mView.getService().apdu("00A40000023F00");
                        if (!Utils.checkResult(repStr)) {
                            subscriber.onError(new Throwable(repStr));
                            return;
                        }
                        repStr = mView.getService().apdu("00A40000021001");
                        if (!Utils.checkResult(repStr)) {
                            subscriber.onError(new Throwable(repStr));
                            return;
                        }
                        repStr = mView.getService().apdu("805001020B01000000000100990100010F");
                        if (!Utils.checkResult(repStr)) {
                            subscriber.onError(new Throwable(repStr));
                            return;
                        }
                        //读取0015文件 校验卡片编码
                        repStr = mView.getService().apdu("00A40000021001");
                        if (!Utils.checkResult(repStr)) {
                            subscriber.onError(new Throwable(repStr));
                            return;
                        }
                        String cardInfo15 = mView.getService().apdu("00B0950000");
                        if (!Utils.checkResult(cardInfo15)) {
                            subscriber.onError(new Throwable(cardInfo15));
                            return;
                        }
                        // A mismatch with mPhyCardNum, including an empty mPhyCardNum, stops the
                        // chain with 卡片编码不一致.
                        if (TextUtils.equals(mPhyCardNum, cardInfo15.substring(24, 40))) {
                            cardMap.put("etcCardNum", cardInfo15.substring(20, 40));
                            cardMap.put("cardNo", cardInfo15.substring(20, 40));
                            cardMap.put("phyCardNum", cardInfo15.substring(24, 40));
                            cardMap.put("cardType", Integer.parseInt(cardInfo15.substring(16, 18), 16));
                            cardMap.put("vehiclePlate", ConvertUtil.hexStringToString(cardInfo15.substring(56, 80)));
                            cardMap.put("vehiclePlateColor", Integer.parseInt(cardInfo15.substring(82, 84), 16));
                        } else {
                            subscriber.onError(new Throwable("卡片编码不一致"));
                            return;
                        }
                        //PIN
                        String messageStr = "0020000006313233343536";
                        String messageStr3 = "0020000003123456";
                        //验证PIN码
                        if (!Utils.checkResult(mView.getService().apdu(messageStr))) {
                            // The second PIN command is sent only when the first reply fails
                            // checkResult.
                            if (!Utils.checkResult(mView.getService().apdu(messageStr3))) {
                                subscriber.onError(new Throwable("PIN验证码失败"));
                                return;
                            }
                        }
                        //圈存检测
                        String strString = getHexDepositMoney(onlyCheck ? 1 : mAmountMoney);
                        String reqMoney = mView.getService().apdu(strString);
                        if (!Utils.checkResult(reqMoney)) {
                            subscriber.onError(new Throwable(reqMoney));
                            return;
                        }
                        String moneyInfo = reqMoney;
                        // Same spans as the framed path, taken from the whole reply rather than
                        // from a parsed item.
                        cardMap.put("beforeBalance", Long.parseLong(moneyInfo.substring(0, 8), 16));
                        cardMap.put("rechargeTradeNo", moneyInfo.substring(8, 12).toUpperCase());
                        //圈存脱机交易序号 无线充值交易序号 都一样
                        cardMap.put("offlineTradeNo", moneyInfo.substring(8, 12).toUpperCase());
                        cardMap.put("randNum", moneyInfo.substring(16, 24).toUpperCase());
                        cardMap.put("mac1", moneyInfo.substring(24, 32).toUpperCase());
                    }

                    // Reached by channel types other than 2 once their branch succeeds, and with
                    // an empty map for an unknown tag.
                    subscriber.onNext(cardMap);
                    subscriber.onCompleted();
                } else {
                    // A null or disconnected service fails the read without sending anything to
                    // the card.
                    subscriber.onError(new Throwable("设备连接失败"));
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 组装圈存初始化指令 金额为4字节
     */
    private String getHexDepositMoney(long depositMoney) {
        // Builds the initialise command from the six fixed header bytes, the amount as four
        // big-endian bytes and the fixed tail, upper-cased. Only the low 32 bits of the amount are
        // kept, because each cast to byte keeps the low eight bits of the shifted value.
        String hexStr;
        String money2 = "020000000000";

        // Big-endian order: for 1000, which is 0x3E8, the bytes are 00 00 03 E8, and for the check
        // amount 1 they are 00 00 00 01.
        byte[] messageBytes = new byte[4];
        messageBytes[3] = (byte) (0xFF & depositMoney);
        messageBytes[2] = (byte) ((0xFF00 & depositMoney) >> 8);
        messageBytes[1] = (byte) ((0xFF0000 & depositMoney) >> 16);
        // The wide mask still yields only bits 24 to 31 after the cast, so 0x100000001 gives the
        // same bytes as 1.
        messageBytes[0] = (byte) ((0xFFFFFFFFFF000000L & depositMoney) >> 24);

        byte[] reByte = {(byte) 0x80, (byte) 0x50, (byte) 0x00, (byte) 0x02, (byte) 0x0b, (byte) 0x01};

        // The parts are joined in the order header, amount, tail, and toUpperCase turns any
        // lower-case hex digits into upper case to match the commands written elsewhere in this
        // class.
        hexStr = HexUtil.formatHexString(reByte) + HexUtil.formatHexString(messageBytes) + money2;
        return hexStr.toUpperCase();
    }

}
