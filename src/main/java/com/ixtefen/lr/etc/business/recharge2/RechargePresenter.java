/*
 * Runs an Android card top-up flow by pairing card commands, sent through the view's apdu method
 * on a new thread, with server calls made through RechargeModelImpl, and reports each outcome to
 * the view on the main thread. readCard must succeed first: it fills the shared cardInfo field,
 * and each later card-reading sequence compares the card number it reads against cardInfo before
 * going on. startRecharge stores rechargeAmount and then chains card read, server check, card
 * write, a second card read and server confirm. startRechargeCheck runs the same check with an
 * amount of 1. All subscriptions go into one CompositeSubscription that onStop clears.
 */
package com.ixtefen.lr.etc.business.recharge2;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.model.RechargeModelImpl;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.AccountBalance;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeCheckRequest;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeConfirm;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeFix;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeOrder;
import com.ixtefen.lr.etc.business.bean2.bean.RechargePay;
import com.ixtefen.lr.etc.business.bean2.entity.CardInfo;
import com.ixtefen.lr.etc.business.bean2.request.RQAccountBalance;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargeCheckPayResult;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargeCheckRequest;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargeConfirm;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargeFix;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargeOrder;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargePay;
import com.ixtefen.lr.etc.utils.ConvertUtil;
import com.ixtefen.lr.etc.utils.Utils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Flow state lives in two fields, cardInfo and rechargeAmount, which the chained steps read
 * instead of receiving them as parameters.
 */
public class RechargePresenter implements RechargeContract.Presenter {

    private RechargeContract.View mView;
    /**
     * Collects every card and network subscription started here so onStop can cancel them
     * together; clear, unlike unsubscribe, leaves the set usable for calls made afterwards.
     */
    private CompositeSubscription mSubscriptions;
    private RechargeModelImpl rechargeModel;

    /**
     * Card snapshot from the last readCard, set to a fresh object when a read starts and to null
     * when it fails. Later flows read its card number, id and plate fields, so they assume a read
     * has already succeeded.
     */
    private CardInfo cardInfo;

    /**
     * Each presenter owns its own model instance and subscription set, and keeps the view
     * reference for its whole lifetime.
     */
    public RechargePresenter(RechargeContract.View view) {
        this.mView = view;
        mSubscriptions = new CompositeSubscription();
        rechargeModel = new RechargeModelImpl();
    }

    /**
     * Clearing unsubscribes every pending chain, so callbacks from card or server work still
     * running no longer reach the view, and any later stage of a multi-step recharge is never
     * started.
     */
    @Override
    public void onStop() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    @Override
    public CardInfo getCardInfo() {
        return cardInfo;
    }

    @Override
    public void readCard() {
        mView.startReadCard();
        mView.showProgressDialog(true);
        // The object is created before the background work starts, so getCardInfo returns a partly
        // filled instance while a read is running and null after a failure.
        cardInfo = new CardInfo();

        Observable<CardInfo> observable = Observable.create(new Observable.OnSubscribe<CardInfo>() {
            @Override
            public void call(Subscriber<? super CardInfo> subscriber) {
                //进入读卡流程
                if (mView.getTransmissionType() == 1) {
                    // Only for transmission type 1, a preliminary command is sent and its reply
                    // must equal the expected string exactly; any other reply, null included,
                    // aborts with that reply as the error message.
                    String response = mView.apdu("A1");
                    if (!"3930".equals(response)) {
                        subscriber.onError(new Throwable(response));
                        return;
                    }
                }

                //读卡物理号
                String response1 = mView.getPhysicalNo();
                // A null or empty physical number aborts; the Throwable then carries that value as
                // its message, so onError shows the generic read failure.
                if (response1 == null || "".equals(response1)) {
                    subscriber.onError(new Throwable(response1));
                    return;
                }
                cardInfo.setPhysicalNo(response1);

                //选主目录
                String response2 = mView.apdu("00A40000023F00");
                // Each reply is validated by Utils.checkResult; a rejected reply becomes the error
                // message and ends the sequence before any later command is sent, so commands
                // always run in this order.
                if (!Utils.checkResult(response2)) {
                    subscriber.onError(new Throwable(response2));
                    return;
                }

                //读取用户信息
                String response3 = mView.apdu("00B0960000");
                if (!Utils.checkResult(response3)) {
                    subscriber.onError(new Throwable(response3));
                    return;
                }
                // The user-information reply is cut at fixed hex-character offsets: the first 4
                // characters are skipped, 4 to 44 hold the name (40 characters, 20 bytes), 44 to
                // 108 the id number (64 characters, 32 bytes) and 108 to 110 one byte of id type,
                // so the reply must be at least 110 characters long.
                String username = response3.substring(4, 44);
                String idCode = response3.substring(44, 108);
                // The id type is one byte read as hex, e.g. "0A" gives 10.
                int idType = Integer.parseInt(response3.substring(108, 110), 16);
                cardInfo.setUsername(ConvertUtil.hexStringToString(username));
                cardInfo.setIdNum(ConvertUtil.hexStringToString(idCode));
                cardInfo.setIdType(idType);

                //选择应用
                String response4 = mView.apdu("00A40000021001");
                if (!Utils.checkResult(response4)) {
                    subscriber.onError(new Throwable(response4));
                    return;
                }

                //读取车辆信息与电子标签号
                String response5 = mView.apdu("00B0950000");
                if (!Utils.checkResult(response5)) {
                    subscriber.onError(new Throwable(response5));
                    return;
                }
                // Characters 24 to 40 of the vehicle-file reply, 16 hex characters, form the card
                // number that every later card sequence compares against; 16 to 18 and 18 to 20
                // are one-byte card type and version parsed as hex, e.g. "16" gives 22.
                cardInfo.setPhyCardNum(response5.substring(24, 40));
                int cardType = Integer.parseInt(response5.substring(16, 18), 16);
                int cardVersion = Integer.parseInt(response5.substring(18, 20), 16);
                cardInfo.setCardType(cardType);
                cardInfo.setCardVersion(cardVersion);

                // Plate text is characters 56 to 80 (12 bytes) decoded by
                // ConvertUtil.hexStringToString, and plate color is the byte at 82 to 84;
                // characters 80 to 82 are skipped.
                String plate = response5.substring(56, 80);
                int plateColor = Integer.parseInt(response5.substring(82, 84), 16);
                cardInfo.setPlate(ConvertUtil.hexStringToString(plate));

                cardInfo.setPlateColor(plateColor);

                //读取卡内余额
                String response6 = mView.apdu("805C000204");
                if (!Utils.checkResult(response6)) {
                    subscriber.onError(new Throwable(response6));
                    return;
                }
                // The balance reply keeps everything but its last 4 characters and reads it as
                // hex, e.g. "000003E8" followed by a 4-character trailer yields 1000.
                String string = response6.substring(0, response6.length() - 4);
                cardInfo.setBalance(Long.parseLong(string, 16));

                // onNext hands over the same object held in the cardInfo field, so readCardSuccess
                // receives the shared instance.
                subscriber.onNext(cardInfo);
                subscriber.onCompleted();
            }
        });

        // onCompleted closes the dialog only after onNext has passed the card to the view; a
        // failure closes it in onError instead.
        Subscriber<CardInfo> subscriber = new Subscriber<CardInfo>() {

            @Override
            public void onCompleted() {
                mView.showProgressDialog(false);
            }

            @Override
            public void onError(Throwable e) {
                // A failed read drops the partly filled card, so any flow that reads cardInfo
                // needs another successful readCard first.
                cardInfo = null;
                mView.showProgressDialog(false);
                mView.showCardError("读卡失败");
            }

            @Override
            public void onNext(CardInfo cardInfo) {
                mView.readCardSuccess(cardInfo);
            }
        };

        // Card commands run on a new thread and the subscriber callbacks are observed on the
        // Android main thread, so every view update and every next step starts there; the same
        // pattern is used by each card sequence below.
        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        mSubscriptions.add(subscription);
    }


    @Override
    public void startRechargeCheck() {
        mView.showProgressDialog(true);
        readCardForRechargeCheck();
    }

    /**
     * Unlike readCard, this sequence sends the command commented as enabling the application,
     * selects the application again, authenticates with a PIN and issues a charge instruction for
     * 1, collecting the fields the server check needs.
     */
    private void readCardForRechargeCheck() {
        Observable<RQRechargeCheckRequest> observable = Observable.create(new Observable.OnSubscribe<RQRechargeCheckRequest>() {
            @Override
            public void call(Subscriber<? super RQRechargeCheckRequest> subscriber) {
                RQRechargeCheckRequest request = new RQRechargeCheckRequest();
                //进入读卡流程
                if (mView.getTransmissionType() == 1) {
                    String response = mView.apdu("A1");
                    if (!"3930".equals(response)) {
                        subscriber.onError(new Throwable(response));
                        return;
                    }
                }

                //选主目录
                String response2 = mView.apdu("00A40000023F00");
                if (!Utils.checkResult(response2)) {
                    subscriber.onError(new Throwable(response2));
                    return;
                }

                //选择应用
                String response3 = mView.apdu("00A40000021001");
                if (!Utils.checkResult(response3)) {
                    subscriber.onError(new Throwable(response3));
                    return;
                }

                // 启用应用
                String response31 = mView.apdu("805001020B01000000000100990100010F");
                if (!Utils.checkResult(response31)) {
                    subscriber.onError(new Throwable(response31));
                    return;
                }

                //选择应用
                String response32 = mView.apdu("00A40000021001");
                if (!Utils.checkResult(response32)) {
                    subscriber.onError(new Throwable(response32));
                    return;
                }

                //读取车辆信息与电子标签号
                String response4 = mView.apdu("00B0950000");
                if (!Utils.checkResult(response4)) {
                    subscriber.onError(new Throwable(response4));
                    return;
                }
                // The card must be the one read earlier: if characters 24 to 40 differ from
                // cardInfo's card number, the sequence stops with the sentinel message no_failed,
                // which onError maps to the card-number-mismatch text.
                if (!cardInfo.getPhyCardNum().equals(response4.substring(24, 40))) {
                    subscriber.onError(new Throwable("no_failed"));
                    return;
                }
                request.setPhyCardNum(response4.substring(24, 40));
                int cardType = Integer.parseInt(response4.substring(16, 18), 16);
                request.setCardType(cardType);

                //PIN认证
                String response5 = mView.apdu("0020000006313233343536");
                // When the first PIN command is rejected a second one is tried; only when both are
                // rejected does the sequence end with the sentinel pin_failed. An accepted first
                // attempt skips the second.
                if (!Utils.checkResult(response5)) {    //失败时尝试备用PIN
                    String response51 = mView.apdu("0020000003123456");
                    if (!Utils.checkResult(response51)) {
                        subscriber.onError(new Throwable("pin_failed"));
                        return;
                    }
                }

                //圈存词条
                String instruction = Utils.getChargeInstruction(1);
                // The charge instruction is built for an amount of 1, so this path obtains the
                // card's trade data without the user's amount.
                String response6 = mView.apdu(instruction);
                if (!Utils.checkResult(response6)) {
                    subscriber.onError(new Throwable(response6));
                    return;
                }
                // The charge reply is cut at fixed offsets: 0 to 8 is the pre-charge balance in
                // hex, 8 to 12 the trade number, 16 to 24 the random number and 24 to 32 mac1; 12
                // to 16 is not used. For example a balance field "00002710" gives 10000.
                String balance = response6.substring(0, 8);
                String rechargeTradeNo = response6.substring(8, 12);
                String randNum = response6.substring(16, 24);
                String mac1 = response6.substring(24, 32);

                request.setBeforeBalance(Long.parseLong(balance, 16));
                request.setRechargeTradeNo(rechargeTradeNo);
                // The same card trade number is sent as both the recharge and the offline trade
                // number.
                request.setOfflineTradeNo(rechargeTradeNo);
                request.setRandNum(randNum);
                request.setMac1(mac1);

                subscriber.onNext(request);
                subscriber.onCompleted();
            }
        });

        Subscriber<RQRechargeCheckRequest> subscriber = new Subscriber<RQRechargeCheckRequest>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.showProgressDialog(false);
                // Only the two sentinel messages get specific texts; any other error, whose
                // message is the raw card reply, gets the generic read/write failure text. The
                // sentinels compared here must stay equal to those passed to onError in the
                // sequence.
                if ("pin_failed".equals(e.getMessage())) {
                    mView.showCardError("PIN验证码失败");
                } else if ("no_failed".equals(e.getMessage())) {
                    mView.showCardError("卡片编码不一致");
                } else {
                    mView.showCardError("读写卡失败");
                }
            }

            @Override
            public void onNext(RQRechargeCheckRequest request) {
                // The amount 1 matches the charge instruction issued on the card; rechargeCheck
                // then runs on the main thread with the dialog still open.
                request.setAmount(1);
                rechargeCheck(request);
            }
        };

        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        mSubscriptions.add(subscription);
    }

    private void rechargeCheck(RQRechargeCheckRequest request) {
        // A fixed terminal number is set on every check, check-request and fix request sent from
        // this class.
        request.setTerminalNo("020000000000");

        Subscription subscription = rechargeModel.rechargeCheck(request, new HttpCallBack<ResultSussDataObj<RechargeCheckRequest>>() {

            @Override
            public void onSuccess(ResultSussDataObj<RechargeCheckRequest> info) {
                // With no pending entry the flow moves to the account balance; with a pending
                // entry the returned data, which carries the error fields and local order id,
                // starts the fix path with onlyCheck true. A status other than these two takes
                // neither branch.
                if (info.getSuccess().equals("1000000")) { //不存在异常
                    getAccountBalance();
                } else if (info.getSuccess().equals("1030010")) { //存在异常圈存词条&&写异常词条
                    readCardForRechargeFix(info.getData(), true);
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mView.showProgressDialog(false);
                mView.showInternetError(message);
            }
        });
        mSubscriptions.add(subscription);
    }

    /**
     * Re-reads the card balance after confirming it is the same card, stores it in cardInfo and
     * then fetches the account balance, so the dialog stays open into the following server call
     * instead of closing in onCompleted.
     */
    private void refreshCardBalance() {
        mView.showProgressDialog(true);

        Observable<Long> observable = Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                //进入读卡流程
                if (mView.getTransmissionType() == 1) {
                    String response = mView.apdu("A1");
                    if (!"3930".equals(response)) {
                        subscriber.onError(new Throwable(response));
                        return;
                    }
                }

                //选主目录
                String response1 = mView.apdu("00A40000023F00");
                if (!Utils.checkResult(response1)) {
                    subscriber.onError(new Throwable(response1));
                    return;
                }

                //选择应用
                String response2 = mView.apdu("00A40000021001");
                if (!Utils.checkResult(response2)) {
                    subscriber.onError(new Throwable(response2));
                    return;
                }

                //读取车辆信息与电子标签号
                String response3 = mView.apdu("00B0950000");
                if (!Utils.checkResult(response3)) {
                    subscriber.onError(new Throwable(response3));
                    return;
                }
                if (!cardInfo.getPhyCardNum().equals(response3.substring(24, 40))) {
                    subscriber.onError(new Throwable("no_failed"));
                    return;
                }

                //读取余额
                String response4 = mView.apdu("805C000204");
                if (!Utils.checkResult(response4)) {
                    subscriber.onError(new Throwable(response4));
                    return;
                }

                // As in readCard, the last 4 characters are dropped and the rest is read as hex.
                String balance = response4.substring(0, response4.length() - 4);
                subscriber.onNext(Long.parseLong(balance, 16));
                subscriber.onCompleted();
            }
        });

        Subscriber<Long> subscriber = new Subscriber<Long>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.showProgressDialog(false);
                if ("no_failed".equals(e.getMessage())) {
                    mView.showCardError("卡片编码不一致");
                } else {
                    mView.showCardError("读写卡失败");
                }
            }

            @Override
            public void onNext(Long balance) {
                // Runs on the main thread, so the balance field is written there rather than from
                // the card thread.
                cardInfo.setBalance(balance);
                getAccountBalance();
            }
        };

        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        mSubscriptions.add(subscription);
    }

    /**
     * Queries the server balance for cardInfo's card number; the dialog closes on any response,
     * and only status 1000000 passes the data's balance to the view.
     */
    private void getAccountBalance() {
        mView.showProgressDialog(true);

        RQAccountBalance request = new RQAccountBalance();
        request.setPhyCardNum(cardInfo.getPhyCardNum());

        Subscription subscription = rechargeModel.getAccountBalance(request, new HttpCallBack<ResultSussDataObj<AccountBalance>>() {
            @Override
            public void onSuccess(ResultSussDataObj<AccountBalance> info) {
                mView.showProgressDialog(false);
                if (info.getSuccess().equals("1000000")) {
                    mView.getAccountBalanceSucceed(info.getData().getBalance());
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mView.showProgressDialog(false);
                mView.showInternetError(message);
            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void rechargeOrder(long amount) {
        mView.showProgressDialog(true);
        RQRechargeOrder request = new RQRechargeOrder();
        request.setPhyCardNum(cardInfo.getPhyCardNum());
        request.setAmount(amount);

        request.setIdType(cardInfo.getIdType());
        request.setIdNum(cardInfo.getIdNum());
        request.setVehiclePlate(cardInfo.getPlate());
        request.setVehiclePlateColor(cardInfo.getPlateColor());

        Subscription subscription = rechargeModel.rechargeOrder(request, new HttpCallBack<ResultSussDataObj<RechargeOrder>>() {

            @Override
            public void onSuccess(ResultSussDataObj<RechargeOrder> info) {
                mView.showProgressDialog(false);
                if (info.getSuccess().equals("1000000")) {
                    mView.toPay(info.getData());
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mView.showProgressDialog(false);
                mView.showInternetError(message);
            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void rechargePay(String orderId, long amount) {
        mView.showProgressDialog(true);
        RQRechargePay request = new RQRechargePay();
        request.setOrderId(orderId);
        request.setAmount(amount);

        Subscription subscription = rechargeModel.rechargePay(request, new HttpCallBack<ResultSussDataObj<RechargePay>>() {

            @Override
            public void onSuccess(ResultSussDataObj<RechargePay> info) {
                System.out.println(info.getSuccess().toString()+"");
                mView.showProgressDialog(false);
                if (info.getSuccess().equals("1000000")) {
                    mView.toPayOrder(info.getData());
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mView.showProgressDialog(false);
                mView.showInternetError(message);
            }
        });

        mSubscriptions.add(subscription);
    }

    @Override
    public void payCheck(String orderId, final long rechargeAmount) {
        mView.showProgressDialog(true);
        RQRechargeCheckPayResult request = new RQRechargeCheckPayResult();
        request.setOrderId(orderId);

        Subscription subscription = rechargeModel.checkPayResult(request, new HttpCallBack<ResultSussDataObj>() {

            @Override
            public void onSuccess(ResultSussDataObj paymentInfo) {
                mView.showProgressDialog(false);
                if (paymentInfo.getSuccess().equals("1000019")) {
                    mView.toRecharge(rechargeAmount);
                } else {
                    mView.payFailed();
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mView.showProgressDialog(false);
                mView.payVerifyFailed(message);
            }

        });
        mSubscriptions.add(subscription);
    }

    /**
     * Amount chosen in startRecharge; the card command builders, the fix request and the final
     * success callback all read it, so it has to stay unchanged while a recharge chain is running.
     */
    private long rechargeAmount;

    @Override
    public void startRecharge(long amount) {
        rechargeAmount = amount;
        mView.showProgressDialog(true);
        readCardForCheckRequest();
    }

    /**
     * Same card sequence as readCardForRechargeCheck except that the charge instruction carries
     * rechargeAmount and the result goes to rechargeCheckRequest.
     */
    private void readCardForCheckRequest() {
        Observable<RQRechargeCheckRequest> observable = Observable.create(new Observable.OnSubscribe<RQRechargeCheckRequest>() {
            @Override
            public void call(Subscriber<? super RQRechargeCheckRequest> subscriber) {
                RQRechargeCheckRequest request = new RQRechargeCheckRequest();
                //进入读卡流程
                if (mView.getTransmissionType() == 1) {
                    String response = mView.apdu("A1");
                    if (!"3930".equals(response)) {
                        subscriber.onError(new Throwable(response));
                        return;
                    }
                }

                //选主目录
                String response2 = mView.apdu("00A40000023F00");
                if (!Utils.checkResult(response2)) {
                    subscriber.onError(new Throwable(response2));
                    return;
                }

                //选择应用
                String response3 = mView.apdu("00A40000021001");
                if (!Utils.checkResult(response3)) {
                    subscriber.onError(new Throwable(response3));
                    return;
                }

                // 启用应用
                String response31 = mView.apdu("805001020B01000000000100990100010F");
                if (!Utils.checkResult(response31)) {
                    subscriber.onError(new Throwable(response31));
                    return;
                }

                //选择应用
                String response32 = mView.apdu("00A40000021001");
                if (!Utils.checkResult(response32)) {
                    subscriber.onError(new Throwable(response32));
                    return;
                }

                //读取车辆信息与电子标签号
                String response4 = mView.apdu("00B0950000");
                if (!Utils.checkResult(response4)) {
                    subscriber.onError(new Throwable(response4));
                    return;
                }
                if (!cardInfo.getPhyCardNum().equals(response4.substring(24, 40))) {
                    subscriber.onError(new Throwable("no_failed"));
                    return;
                }
                request.setPhyCardNum(response4.substring(24, 40));
                int cardType = Integer.parseInt(response4.substring(16, 18), 16);
                request.setCardType(cardType);

                //PIN认证
                String response5 = mView.apdu("0020000006313233343536");
                if (!Utils.checkResult(response5)) {    //失败时尝试备用PIN
                    String response51 = mView.apdu("0020000003123456");
                    if (!Utils.checkResult(response51)) {
                        subscriber.onError(new Throwable("pin_failed"));
                        return;
                    }
                }

                //圈存词条
                String instruction = Utils.getChargeInstruction(rechargeAmount);
                // The charge instruction uses rechargeAmount, the same value later set as the
                // request amount in onNext, so card and server see one amount.
                String response6 = mView.apdu(instruction);
                if (!Utils.checkResult(response6)) {
                    subscriber.onError(new Throwable(response6));
                    return;
                }
                String balance = response6.substring(0, 8);
                String rechargeTradeNo = response6.substring(8, 12);
                String randNum = response6.substring(16, 24);
                String mac1 = response6.substring(24, 32);

                request.setBeforeBalance(Long.parseLong(balance, 16));
                request.setRechargeTradeNo(rechargeTradeNo);
                request.setOfflineTradeNo(rechargeTradeNo);
                request.setRandNum(randNum);
                request.setMac1(mac1);

                subscriber.onNext(request);
                subscriber.onCompleted();
            }
        });

        Subscriber<RQRechargeCheckRequest> subscriber = new Subscriber<RQRechargeCheckRequest>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.showProgressDialog(false);
                if ("pin_failed".equals(e.getMessage())) {
                    mView.showCardError("PIN验证码失败");
                } else if ("no_failed".equals(e.getMessage())) {
                    mView.showCardError("卡片编码不一致");
                } else {
                    mView.showCardError("读写卡失败");
                }
            }

            @Override
            public void onNext(RQRechargeCheckRequest request) {
                request.setAmount(rechargeAmount);
                rechargeCheckRequest(request);
            }
        };

        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        mSubscriptions.add(subscription);
    }

    private void rechargeCheckRequest(RQRechargeCheckRequest request) {
        request.setTerminalNo("020000000000");

        // Same status handling as rechargeCheck, except that status 1000000 goes on to write the
        // server's command to the card and 1030010 starts the fix with onlyCheck false, so a
        // successful fix ends in the same success callback as a normal recharge.
        Subscription subscription = rechargeModel.rechargeCheckRequest(request, new HttpCallBack<ResultSussDataObj<RechargeCheckRequest>>() {

            @Override
            public void onSuccess(ResultSussDataObj<RechargeCheckRequest> info) {
                if (info.getSuccess().equals("1000000")) { //不存在异常
                    writeRequestCmd(info.getData());
                } else if (info.getSuccess().equals("1030010")) { //存在异常圈存词条&&写异常词条
                    readCardForRechargeFix(info.getData(), false);
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mView.showProgressDialog(false);
                mView.showInternetError(message);
            }
        });
        mSubscriptions.add(subscription);
    }

    /**
     * Sends the server-supplied write command to the card unchanged; when the reply is accepted it
     * moves to the confirm read with the local order id from the same server data.
     */
    private void writeRequestCmd(RechargeCheckRequest rechargeCheckRequest) {
        Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String response1 = mView.apdu(rechargeCheckRequest.getWriteCmd());
                if (Utils.checkResult(response1)) {
                    subscriber.onNext(response1);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable(response1));
                }
            }
        });

        Subscriber<String> subscriber = new Subscriber<String>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.showProgressDialog(false);
                mView.showCardError("读写卡失败");
            }

            @Override
            public void onNext(String rs) {
                // The reply text itself is not used; only its acceptance matters.
                readCardForRechargeConfirm(rechargeCheckRequest.getLocalOrderId(), false);
            }
        };

        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        mSubscriptions.add(subscription);
    }

    /**
     * Reads the card again after a write so the server can be told the card's current trade
     * number; onlyCheck chooses the charge amount used in the command and, through
     * rechargeConfirm, whether the flow ends in a toast and a fresh readCard or in the success
     * screen.
     */
    private void readCardForRechargeConfirm(final String orderId, final boolean onlyCheck) {
        Observable<RQRechargeConfirm> observable = Observable.create(new Observable.OnSubscribe<RQRechargeConfirm>() {
            @Override
            public void call(Subscriber<? super RQRechargeConfirm> subscriber) {
                RQRechargeConfirm request = new RQRechargeConfirm();
                //进入读卡流程
                if (mView.getTransmissionType() == 1) {
                    String response = mView.apdu("A1");
                    if (!"3930".equals(response)) {
                        subscriber.onError(new Throwable(response));
                        return;
                    }
                }

                //选主目录
                String response2 = mView.apdu("00A40000023F00");
                if (!Utils.checkResult(response2)) {
                    subscriber.onError(new Throwable(response2));
                    return;
                }

                //选择应用
                String response3 = mView.apdu("00A40000021001");
                if (!Utils.checkResult(response3)) {
                    subscriber.onError(new Throwable(response3));
                    return;
                }

                // 启用应用
                String response31 = mView.apdu("805001020B01000000000100990100010F");
                if (!Utils.checkResult(response31)) {
                    subscriber.onError(new Throwable(response31));
                    return;
                }

                //选择应用
                String response32 = mView.apdu("00A40000021001");
                if (!Utils.checkResult(response32)) {
                    subscriber.onError(new Throwable(response32));
                    return;
                }

                //读取车辆信息与电子标签号
                String response4 = mView.apdu("00B0950000");
                if (!Utils.checkResult(response4)) {
                    subscriber.onError(new Throwable(response4));
                    return;
                }
                if (!cardInfo.getPhyCardNum().equals(response4.substring(24, 40))) {
                    subscriber.onError(new Throwable("no_failed"));
                    return;
                }
                request.setPhyCardNum(response4.substring(24, 40));
                int cardType = Integer.parseInt(response4.substring(16, 18), 16);
                request.setCardType(cardType);

                //PIN认证
                String response5 = mView.apdu("0020000006313233343536");
                if (!Utils.checkResult(response5)) {    //失败时尝试备用PIN
                    String response51 = mView.apdu("0020000003123456");
                    if (!Utils.checkResult(response51)) {
                        subscriber.onError(new Throwable("pin_failed"));
                        return;
                    }
                }

                //圈存词条
                String response6 = mView.apdu(Utils.getChargeInstruction(onlyCheck ? 1 : rechargeAmount));
                if (!Utils.checkResult(response6)) {
                    subscriber.onError(new Throwable(response6));
                    return;
                }
                // Only characters 8 to 12, the trade number, are kept from this reply.
                request.setRechargeTradeNo(response6.substring(8, 12));
                subscriber.onNext(request);
                subscriber.onCompleted();
            }
        });

        Subscriber<RQRechargeConfirm> subscriber = new Subscriber<RQRechargeConfirm>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.showProgressDialog(false);
                if ("pin_failed".equals(e.getMessage())) {
                    mView.showCardError("PIN验证码失败");
                } else if ("no_failed".equals(e.getMessage())) {
                    mView.showCardError("卡片编码不一致");
                } else {
                    mView.showCardError("读写卡失败");
                }
            }

            @Override
            public void onNext(RQRechargeConfirm request) {
                // The order id comes from the caller: the write step's or the fix step's local
                // order id.
                request.setOrderId(orderId);
                rechargeConfirm(request, onlyCheck);
            }
        };

        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        mSubscriptions.add(subscription);
    }

    /**
     * onSuccess does not look at the status code, so any delivered response completes the flow.
     * With onlyCheck the dialog stays open and readCard runs again, replacing cardInfo and closing
     * the dialog when it ends; otherwise the dialog closes and the success screen gets
     * rechargeAmount.
     */
    private void rechargeConfirm(RQRechargeConfirm request, final boolean onlyCheck) {
        Subscription subscription = rechargeModel.rechargeConfirm(request, new HttpCallBack<ResultSussDataObj<RechargeConfirm>>() {

            @Override
            public void onSuccess(ResultSussDataObj<RechargeConfirm> info) {
                if (onlyCheck) {
                    mView.showToast("圈存修复成功");
                    readCard();
                } else {
                    mView.showProgressDialog(false);
                    mView.toRechargeSucceed(rechargeAmount);
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mView.showProgressDialog(false);
                mView.showInternetError(message);
            }
        });
        mSubscriptions.add(subscription);
    }

    /**
     * Repairs a pending charge entry reported by the server: the card sequence matches the check
     * reads, but the charge instruction uses the server's error amount, and the request carries
     * the server's error type, id, amount and local order id.
     */
    private void readCardForRechargeFix(final RechargeCheckRequest rechargeCheckRequest, final boolean onlyCheck) {
        Observable<RQRechargeFix> observable = Observable.create(new Observable.OnSubscribe<RQRechargeFix>() {
            @Override
            public void call(Subscriber<? super RQRechargeFix> subscriber) {
                RQRechargeFix request = new RQRechargeFix();
                //进入读卡流程
                if (mView.getTransmissionType() == 1) {
                    String response = mView.apdu("A1");
                    if (!"3930".equals(response)) {
                        subscriber.onError(new Throwable(response));
                        return;
                    }
                }

                //选主目录
                String response2 = mView.apdu("00A40000023F00");
                if (!Utils.checkResult(response2)) {
                    subscriber.onError(new Throwable(response2));
                    return;
                }

                //选择应用
                String response3 = mView.apdu("00A40000021001");
                if (!Utils.checkResult(response3)) {
                    subscriber.onError(new Throwable(response3));
                    return;
                }

                // 启用应用
                String response31 = mView.apdu("805001020B01000000000100990100010F");
                if (!Utils.checkResult(response31)) {
                    subscriber.onError(new Throwable(response31));
                    return;
                }

                //选择应用
                String response32 = mView.apdu("00A40000021001");
                if (!Utils.checkResult(response32)) {
                    subscriber.onError(new Throwable(response32));
                    return;
                }

                //读取车辆信息与电子标签号
                String response4 = mView.apdu("00B0950000");
                if (!Utils.checkResult(response4)) {
                    subscriber.onError(new Throwable(response4));
                    return;
                }
                if (!cardInfo.getPhyCardNum().equals(response4.substring(24, 40))) {
                    subscriber.onError(new Throwable("no_failed"));
                    return;
                }
                request.setPhyCardNum(response4.substring(24, 40));
                int cardType = Integer.parseInt(response4.substring(16, 18), 16);
                request.setCardType(cardType);

                //PIN认证
                String response5 = mView.apdu("0020000006313233343536");
                if (!Utils.checkResult(response5)) {    //失败时尝试备用PIN
                    String response51 = mView.apdu("0020000003123456");
                    if (!Utils.checkResult(response51)) {
                        subscriber.onError(new Throwable("pin_failed"));
                        return;
                    }
                }

                //圈存词条
                String instruction = Utils.getChargeInstruction(rechargeCheckRequest.getErrorAmount());
                // The charge amount here is the server-reported error amount, not the user's
                // amount or 1.
                String response6 = mView.apdu(instruction);
                if (!Utils.checkResult(response6)) {
                    subscriber.onError(new Throwable(response6));
                    return;
                }
                String balance = response6.substring(0, 8);
                String rechargeTradeNo = response6.substring(8, 12);
                String randNum = response6.substring(16, 24);
                String mac1 = response6.substring(24, 32);

                // The card balance is sent as a decimal string, e.g. hex "000003E8" becomes
                // "1000".
                request.setCardBalance(Long.parseLong(balance, 16) + "");
                request.setRechargeTradeNo(rechargeTradeNo);
                request.setOfflineTradeNo(rechargeTradeNo);
                request.setRandNum(randNum);
                request.setMac1(mac1);

                subscriber.onNext(request);
                subscriber.onCompleted();
            }
        });

        Subscriber<RQRechargeFix> subscriber = new Subscriber<RQRechargeFix>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.showProgressDialog(false);
                if ("pin_failed".equals(e.getMessage())) {
                    mView.showCardError("PIN验证码失败");
                } else if ("no_failed".equals(e.getMessage())) {
                    mView.showCardError("卡片编码不一致");
                } else {
                    mView.showCardError("读写卡失败");
                }
            }

            @Override
            public void onNext(RQRechargeFix request) {
                // The request amount is 1 or rechargeAmount depending on onlyCheck, independent of
                // the error amount used in the card command above.
                if (onlyCheck) {
                    request.setAmount(1);
                } else {
                    request.setAmount(rechargeAmount);
                }
                request.setErrorType(rechargeCheckRequest.getErrorType());
                request.setErrorId(rechargeCheckRequest.getErrorId());
                request.setErrorAmount(rechargeCheckRequest.getErrorAmount());
                request.setOrderId(rechargeCheckRequest.getLocalOrderId());
                rechargeFix(request, onlyCheck);
            }
        };

        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        mSubscriptions.add(subscription);
    }

    /**
     * When the server reports the first stage already done, the write is skipped and the flow goes
     * straight to the confirm read with the returned local order id; status 1000000 sends the
     * returned write command to the card first. Other statuses take neither branch.
     */
    private void rechargeFix(RQRechargeFix request, final boolean onlyCheck) {
        request.setTerminalNo("020000000000");

        Subscription subscription = rechargeModel.rechargeFix(request, new HttpCallBack<ResultSussDataObj<RechargeFix>>() {

            @Override
            public void onSuccess(ResultSussDataObj<RechargeFix> info) {
                if ("1030026".equals(info.getSuccess())) {//已经修复第一阶段  需要进行第二阶段修复
                    readCardForRechargeConfirm(info.getData().getLocalOrderId(), onlyCheck);
                } else if ("1000000".equals(info.getSuccess())) {
                    writeFixCmd(info.getData(), onlyCheck);
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mView.showProgressDialog(false);
                mView.showInternetError(message);
            }
        });
        mSubscriptions.add(subscription);
    }

    /**
     * Mirrors writeRequestCmd for the fix path: writes the server's fix command and, once the
     * reply is accepted, continues to the confirm read with onlyCheck passed through.
     */
    private void writeFixCmd(RechargeFix rechargeFix, final boolean onlyCheck) {
        Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String response1 = mView.apdu(rechargeFix.getWriteCmd());
                if (Utils.checkResult(response1)) {
                    subscriber.onNext(response1);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable(response1));
                }
            }
        });

        Subscriber<String> subscriber = new Subscriber<String>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.showProgressDialog(false);
                mView.showCardError("读写卡失败");
            }

            @Override
            public void onNext(String rs) {
                readCardForRechargeConfirm(rechargeFix.getLocalOrderId(), onlyCheck);
            }
        };

        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        mSubscriptions.add(subscription);
    }

    @Override
    public void readBalanceAfterRecharge() {
        mView.showProgressDialog(true);

        Observable<Long> observable = Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                //进入读卡流程
                if (mView.getTransmissionType() == 1) {
                    String response = mView.apdu("A1");
                    if (!"3930".equals(response)) {
                        subscriber.onError(new Throwable(response));
                        return;
                    }
                }

                //选主目录
                String response1 = mView.apdu("00A40000023F00");
                if (!Utils.checkResult(response1)) {
                    subscriber.onError(new Throwable(response1));
                    return;
                }

                //选择应用
                String response2 = mView.apdu("00A40000021001");
                if (!Utils.checkResult(response2)) {
                    subscriber.onError(new Throwable(response2));
                    return;
                }

                //读取车辆信息与电子标签号
                String response3 = mView.apdu("00B0950000");
                if (!Utils.checkResult(response3)) {
                    subscriber.onError(new Throwable(response3));
                    return;
                }
                if (!cardInfo.getPhyCardNum().equals(response3.substring(24, 40))) {
                    subscriber.onError(new Throwable("no_failed"));
                    return;
                }

                //读取余额
                String response4 = mView.apdu("805C000204");
                if (!Utils.checkResult(response4)) {
                    subscriber.onError(new Throwable(response4));
                    return;
                }

                String balance = response4.substring(0, response4.length() - 4);
                subscriber.onNext(Long.parseLong(balance, 16));
                subscriber.onCompleted();
            }
        });

        Subscriber<Long> subscriber = new Subscriber<Long>() {

            @Override
            public void onCompleted() {
                mView.showProgressDialog(false);
            }

            @Override
            public void onError(Throwable e) {
                mView.showProgressDialog(false);
                if ("no_failed".equals(e.getMessage())) {
                    mView.showCardError("卡片编码不一致");
                } else {
                    mView.showCardError("读写卡失败");
                }
            }

            @Override
            public void onNext(Long balance) {
                // The balance goes only to the view and is not written back into cardInfo.
                mView.showBalance(balance);
            }
        };

        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        mSubscriptions.add(subscription);
    }
}
