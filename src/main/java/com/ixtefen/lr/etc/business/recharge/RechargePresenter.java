/*
 * Runs a card top-up as a chain of steps that alternate between APDU exchanges with the card,
 * through the service the view supplies, and server calls through RechargeModelImpl. startRecharge
 * reads and checks the card and sends the charge-init command. The server then answers either with
 * a write command, which is sent to the card before the card-side confirm step and the confirm
 * request, or with code 1030010, which routes the flow through a fix step that reads the card
 * again, posts a fix request and then joins the same confirm step. Each card step runs on a new
 * thread, and its result is handled on the Android main thread, where the next step starts. The
 * card number, local order id and balance are fixed at construction; mFixRetried is the only field
 * that changes during a run, and every subscription goes into one CompositeSubscription that
 * onStop clears.
 */
package com.ixtefen.lr.etc.business.recharge;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.model.RechargeModelImpl;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeConfirm;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeFix;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeRequest;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargeConfirm;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargeFix;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargeRequest;
import com.ixtefen.lr.etc.utils.ConvertUtil;
import com.ixtefen.lr.etc.utils.SharedPreferencesUtil;
import com.ixtefen.lr.etc.utils.Utils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds no card data between steps: each step passes what the next one needs as final parameters
 * captured by its anonymous observers, so a step can be entered again, as the fix retry does,
 * without resetting any field.
 */
public class RechargePresenter implements RechargeContract.Presenter {

    /**
     * Supplies both the card channel, getService().apdu, and the Context used to read the token;
     * each card step checks getService() for null only before its first command.
     */
    private RechargeContract.View mView;

    /**
     * Collects every card and server subscription so onStop can cancel them; RxJava's clear()
     * unsubscribes them but leaves the composite usable, so a later startRecharge can add new
     * steps.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Server gateway; each of its three calls returns a Subscription that is added to
     * mSubscriptions like the card steps.
     */
    private RechargeModelImpl rechargeModel;

    /**
     * Card number the top-up was opened for; every card step compares characters 20 to 39 of the
     * 0015 response against it, and it is also handed to the view on success.
     */
    private String mCardNo;
    /**
     * Used only in the first server request; later steps use the order ids the server returns.
     */
    private String mLocalOrderId;
    /**
     * Sent as oldAmount in the confirm request; the card balances read during the flow never
     * replace it.
     */
    private long mBalance;
    // a failed write during the fix runs the fix once more per tap of 圈存, then reports the error
    private boolean mFixRetried;

    /**
     * Each presenter creates its own subscriptions and model; nothing touches the card until
     * startRecharge is called.
     */
    public RechargePresenter(RechargeContract.View view, String cardNo, String localOrderId, long balance) {
        mView = view;
        mCardNo = cardNo;
        mLocalOrderId = localOrderId;
        mBalance = balance;
        mSubscriptions = new CompositeSubscription();
        rechargeModel = new RechargeModelImpl();
    }

    /**
     * Unsubscribes every card step and server call added so far; later results of the unsubscribed
     * card steps are not delivered to the observers here.
     */
    @Override
    public void onStop() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    @Override
    public void startRecharge(long amount) {
        // Must run before cardRequest, because the flag is only read later in rechargeFixSucceed,
        // and a true left over from an earlier run would skip the retry.
        mFixRetried = false;
        cardRequest(amount);
    }

    /**
     * First card step: selects the directories, reads file 0015, checks the card number, reads the
     * transaction sequence, verifies the PIN and sends the charge-init command for amount, then
     * emits one filled RQRechargeRequest. Each failed check calls onError and returns, so the
     * subscriber gets either one onNext or one onError.
     */
    private void cardRequest(final long amount) {
        Observable observable = Observable.create(new Observable.OnSubscribe<RQRechargeRequest>() {
            @Override
            public void call(Subscriber<? super RQRechargeRequest> subscriber) {
                if (mView.getService() == null) {
                    // Empty message, so onError matches no marker and shows the generic 读写卡失败
                    // text.
                    Throwable throwable = new Throwable("");
                    subscriber.onError(throwable);
                    return;
                }
                RQRechargeRequest rechargeRequest = new RQRechargeRequest();
                //     ------ 选择3F00主目录 ------
                String select3F00 = mView.getService().apdu("00A40000023F00");
                // Utils.checkResult judges the raw response string; on failure that raw response
                // becomes the Throwable message, which the subscriber never matches, so it also
                // ends as 读写卡失败.
                if (!Utils.checkResult(select3F00)) {
                    Throwable throwable = new Throwable(select3F00);
                    subscriber.onError(throwable);
                    return;
                }
                //     ------ 选择1001应用目录 ------
                String select1001 = mView.getService().apdu("00A40000021001");
                if (!Utils.checkResult(select1001)) {
                    Throwable throwable = new Throwable(select1001);
                    subscriber.onError(throwable);
                    return;
                }
                //     ------ 读卡0015文件 ------
                String readCard15 = mView.getService().apdu("00B0950000");
                if (!Utils.checkResult(readCard15)) {
                    Throwable throwable = new Throwable(readCard15);
                    subscriber.onError(throwable);
                    return;
                }
                //     ------ 判断当前读取的卡号跟传入的卡号是否一致 ------
                String cardNo = readCard15.substring(20, 40);
                // Responses are hex text, two characters per byte, so characters 20 to 39 are 10
                // bytes. A mismatch raises the no_failed marker, shown as 卡片编码不一致. A response
                // shorter than 40 characters makes substring throw, and RxJava's subscribe passes
                // that to onError as a generic card error.
                if (!mCardNo.equals(cardNo)) {
                    Throwable throwable = new Throwable("no_failed");
                    subscriber.onError(throwable);
                    return;
                }
                // Takes the same 20 characters just compared, so the request always carries a
                // number equal to mCardNo.
                rechargeRequest.setCardNo(readCard15.substring(20, 40));
                // Two hex characters parse to 0 to 255, e.g. "0A" gives 10; a non-hex pair throws
                // NumberFormatException and ends in the generic error.
                rechargeRequest.setCardType(Integer.parseInt(readCard15.substring(16, 18), 16));
                // Characters 56 to 79, 12 bytes, go through ConvertUtil.hexStringToString to give
                // the plate text.
                rechargeRequest.setVehiclePlate(ConvertUtil.hexStringToString(readCard15.substring(56, 80)));
                // Characters 80 and 81 are skipped; 82 and 83 give the plate colour, e.g. "01"
                // gives 1. This highest offset means the 0015 response must be at least 84
                // characters long.
                rechargeRequest.setVehiclePlateColor(Integer.parseInt(readCard15.substring(82, 84), 16));
                // The version is parsed as hex and turned back into a decimal string, so "10"
                // becomes "16" rather than staying "10".
                rechargeRequest.setCardVersion(String.valueOf(Integer.parseInt(readCard15.substring(18, 20), 16)));
                //     ------ 获取交易序号 ------
                String getSequence = mView.getService().apdu("805001020B01000000000100990100010F");
                if (!Utils.checkResult(getSequence)) {
                    Throwable throwable = new Throwable(getSequence);
                    subscriber.onError(throwable);
                    return;
                }
                // Four hex characters after the first eight, bytes 4 and 5 of the sequence
                // response, are sent as raw hex for the custom trade number.
                rechargeRequest.setCustomTradeNo(getSequence.substring(8, 12));
                //     ------ 再次选择1001应用目录 ------
                String selectAgain1001 = mView.getService().apdu("00A40000021001");
                // The result of this second select and read is only checked, never parsed; a
                // failure still aborts before the PIN step.
                if (!Utils.checkResult(selectAgain1001)) {
                    Throwable throwable = new Throwable(selectAgain1001);
                    subscriber.onError(throwable);
                    return;
                }
                //     ------ 再次读卡0015文件 ------
                String readAgainCard15 = mView.getService().apdu("00B0950000");
                if (!Utils.checkResult(readAgainCard15)) {
                    Throwable throwable = new Throwable(readAgainCard15);
                    subscriber.onError(throwable);
                    return;
                }
                //     ------ 密码校验 ------
                boolean verify103456Result = false;
                // The second verify is only sent when the first fails; if the first passes,
                // verify103456Result stays false, and the check below accepts that because it
                // needs only one success.
                boolean verify123456Result = Utils.checkResult(mView.getService().apdu("0020000003123456"));
                if (!verify123456Result) {
                    verify103456Result = Utils.checkResult(mView.getService().apdu("0020000006313233343536"));
                }
                // The pin_failed marker is shown as PIN验证码失败.
                if (!verify123456Result && !verify103456Result) {
                    Throwable throwable = new Throwable("pin_failed");
                    subscriber.onError(throwable);
                    return;
                }
                //     ------ 圈存初始化 ------
                String res = Utils.getChargeInstruction(amount);
                // The init command comes from Utils.getChargeInstruction with the amount the view
                // asked for, whereas cardFix builds it from errorAmount.
                String initCharge = mView.getService().apdu(res);
                if (!Utils.checkResult(initCharge)) {
                    Throwable throwable = new Throwable(initCharge);
                    subscriber.onError(throwable);
                    return;
                }
                // Characters 0 to 7 hold the balance before the charge as 4 hex bytes, e.g.
                // "000003E8" gives "1000"; Long is used because "FFFFFFFF" is 4294967295, which
                // Integer.parseInt would reject.
                rechargeRequest.setBeforeBalance(String.valueOf(Long.parseLong(initCharge.substring(0, 8), 16)));
                // Characters 8 to 11 are the trade number as raw hex; characters 12 to 15 are
                // skipped, and the random number at 16 to 23 and MAC1 at 24 to 31 are forwarded as
                // raw hex, so this response needs at least 32 characters.
                rechargeRequest.setRechargeTradeNo(initCharge.substring(8, 12));
                rechargeRequest.setRandNum(initCharge.substring(16, 24));
                rechargeRequest.setMac1(initCharge.substring(24, 32));
                // Emits once; the request then moves to the main thread, where onNext fills the
                // fields that do not come from the card.
                subscriber.onNext(rechargeRequest);
                subscriber.onCompleted();
            }
        });
        // Runs on the main thread through observeOn and turns the two error markers into user
        // text; every other message becomes the generic card error.
        Subscriber subscriber = new Subscriber<RQRechargeRequest>() {
            @Override
            public void onError(Throwable e) {
                if ("pin_failed".equals(e.getMessage())) {
                    mView.transmissionError("PIN验证码失败");
                } else if ("no_failed".equals(e.getMessage())) {
                    mView.transmissionError("卡片编码不一致");
                } else {
                    mView.transmissionError("读写卡失败");
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(RQRechargeRequest rechargeRequest) {
                // Fills the fields the card does not supply: the constructor's order id, the
                // amount as a decimal string, and constant placeholder values for the rest.
                rechargeRequest.setLocalOrderId(mLocalOrderId);
                rechargeRequest.setCardSubType("");
                rechargeRequest.setPsamCardCode("");
                rechargeRequest.setPsamTermId("");
                rechargeRequest.setAgentNo("");
                rechargeRequest.setKeyIndex("");
                rechargeRequest.setPrintInvoice(2);
                rechargeRequest.setOutTradeNo("");
                rechargeRequest.setPayMode("");
                rechargeRequest.setMobile("");
                rechargeRequest.setCode("");
                rechargeRequest.setAmount(String.valueOf(amount));
                // Starts the server call; no further card work happens until its answer arrives.
                rechargeRequest(rechargeRequest);
            }
        };
        // Card I/O blocks, so each step gets its own new thread; observeOn moves the callbacks to
        // the main thread, so the view is called from there.
        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        mSubscriptions.add(subscription);
    }

    /**
     * Posts the request with the stored token and branches on the result code: 1000000 leads to
     * writing the returned command, 1030010 to the fix flow, and any other code starts no further
     * step and calls no view method.
     */
    private void rechargeRequest(final RQRechargeRequest rechargeRequest) {
        // The token is read from SharedPreferences again on every server call, so a token changed
        // between steps is picked up.
        String token = (String) SharedPreferencesUtil.getParam(mView.getContext(), "token", "");
        Subscription subscription = rechargeModel.rechargeRequest(token, rechargeRequest, new HttpCallBack<ResultSussDataObj<RechargeRequest>>() {
            @Override
            public void onSuccess(ResultSussDataObj<RechargeRequest> resultSussDataObj) {

                if (resultSussDataObj.getSuccess().equals("1000000")) {
                    String cmd = resultSussDataObj.getData().getWriteCmd();
                    String localOrderId = resultSussDataObj.getData().getLocalOrderId();
                    String orderId = resultSussDataObj.getData().getOrderId();
                    // The amount makes a round trip through the request: a long of 5000 was stored
                    // as "5000" in onNext and parses back to 5000.
                    long amount = Long.parseLong(rechargeRequest.getAmount());

                    rechargeRequestSucceed(cmd, localOrderId, orderId, amount);

                } else if (resultSussDataObj.getSuccess().equals("1030010")) {
                    // The server supplies the order ids and the error details; the original amount
                    // is passed along beside errorAmount because the fix initialises the card with
                    // errorAmount while the later confirm uses amount.
                    String localOrderId = resultSussDataObj.getData().getLocalOrderId();
                    String orderId = resultSussDataObj.getData().getOrderId();
                    int errorType = resultSussDataObj.getData().getErrorType();
                    String errorId = resultSussDataObj.getData().getErrorId();
                    long errorAmount = resultSussDataObj.getData().getErrorAmount();
                    long amount = Long.parseLong(rechargeRequest.getAmount());
                    cardFix(localOrderId, orderId, errorType, errorId, errorAmount, amount);
                }
            }

            @Override
            public void onFailed(String errorCode, String failed) {
                // Only the server's message text reaches the view; errorCode is not used.
                mView.internetRequestError(failed);
            }
        });
        mSubscriptions.add(subscription);
    }

    /**
     * Sends the server's write command to the card as one APDU and, if Utils.checkResult accepts
     * the reply, goes on to cardConfirm with the server's order ids. Unlike rechargeFixSucceed, it
     * never retries: any failure ends as 读写卡失败.
     */
    private void rechargeRequestSucceed(final String cmd, final String localOrderId,final String orderId,final long amount){
        Observable observable = Observable.create(new Observable.OnSubscribe<String>(){
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (mView.getService() == null) {
                    Throwable throwable = new Throwable("");
                    subscriber.onError(throwable);
                    return;
                }
                // cmd goes to the card exactly as received; its content is not checked here.
                String writeCard = mView.getService().apdu(cmd);
                if (!Utils.checkResult(writeCard)) {
                    Throwable throwable = new Throwable(writeCard);
                    subscriber.onError(throwable);
                    return;
                }
                // The response value is not used downstream; onNext only needs the signal to start
                // cardConfirm.
                subscriber.onNext(writeCard);
                subscriber.onCompleted();
            }
        });

        Subscriber subscriber = new Subscriber<String>() {
            @Override
            public void onError(Throwable throwable) {
                // Ignores the message, so a missing service and a rejected write show the same
                // text.
                mView.transmissionError("读写卡失败");
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String s) {
                // Runs on the main thread; cardConfirm subscribes a new card step, which reads the
                // card again from the first directory selection.
                cardConfirm(localOrderId, orderId, amount);
            }
        };

        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        mSubscriptions.add(subscription);
    }
    /**
     * Card-side confirm step: repeats the selection, card-number check, sequence read and PIN
     * check of cardRequest without the vehicle fields, then sends the command from
     * Utils.getChargeInstruction(amount) and emits the balance and trade number it returns in an
     * RQRechargeConfirm.
     */
    private void cardConfirm(final String localOrderId,final String orderId,final long amount) {
        Observable observable = Observable.create(new Observable.OnSubscribe<RQRechargeConfirm>() {
            @Override
            public void call(final Subscriber<? super RQRechargeConfirm> subscriber) {
                // As in the other card steps, an empty message here ends as the generic card
                // error.
                if (mView.getService() == null) {
                    Throwable throwable = new Throwable("");
                    subscriber.onError(throwable);
                    return;
                }
                RQRechargeConfirm rechargeConfirm = new RQRechargeConfirm();
                //     ------ 选择3F00主目录 ------
                String select3F00 = mView.getService().apdu("00A40000023F00");
                if (!Utils.checkResult(select3F00)) {
                    Throwable throwable = new Throwable(select3F00);
                    subscriber.onError(throwable);
                    return;
                }
                //     ------ 选择1001应用目录 ------
                String select1001 = mView.getService().apdu("00A40000021001");
                if (!Utils.checkResult(select1001)) {
                    Throwable throwable = new Throwable(select1001);
                    subscriber.onError(throwable);
                    return;
                }
                //     ------ 读卡0015文件 ------
                String readCard15 = mView.getService().apdu("00B0950000");
                if (!Utils.checkResult(readCard15)) {
                    Throwable throwable = new Throwable(readCard15);
                    subscriber.onError(throwable);
                    return;
                }
                //     ------ 判断当前读取的卡号跟传入的卡号是否一致 ------
                String cardNo = readCard15.substring(20, 40);
                // The same 20-character comparison as the first step; a card swapped between steps
                // ends here with 卡片编码不一致.
                if (!mCardNo.equals(cardNo)) {
                    Throwable throwable = new Throwable("no_failed");
                    subscriber.onError(throwable);
                    return;
                }
                // Only card number and type are taken from 0015 here; the plate, colour and
                // version are not sent with the confirm.
                rechargeConfirm.setCardNo(readCard15.substring(20, 40));
                rechargeConfirm.setCardType(Integer.parseInt(readCard15.substring(16, 18), 16));
                //     ------ 获取交易序号 ------
                String getSequence = mView.getService().apdu("805001020B01000000000100990100010F");
                if (!Utils.checkResult(getSequence)) {
                    Throwable throwable = new Throwable(getSequence);
                    subscriber.onError(throwable);
                    return;
                }
                // The same four-character slice of the sequence response as in cardRequest.
                rechargeConfirm.setCustomTradeNo(getSequence.substring(8, 12));
                //     ------ 再次选择1001应用目录 ------
                String selectAgain1001 = mView.getService().apdu("00A40000021001");
                if (!Utils.checkResult(selectAgain1001)) {
                    Throwable throwable = new Throwable(selectAgain1001);
                    subscriber.onError(throwable);
                    return;
                }
                //     ------ 再次读卡0015文件 ------
                String readAgainCard15 = mView.getService().apdu("00B0950000");
                if (!Utils.checkResult(readAgainCard15)) {
                    Throwable throwable = new Throwable(readAgainCard15);
                    subscriber.onError(throwable);
                    return;
                }
                //     ------ 密码校验 ------
                boolean verify103456Result = false;
                boolean verify123456Result = Utils.checkResult(mView.getService().apdu("0020000003123456"));
                if (!verify123456Result) {
                    verify103456Result = Utils.checkResult(mView.getService().apdu("0020000006313233343536"));
                }
                if (!verify123456Result && !verify103456Result) {
                    Throwable throwable = new Throwable("pin_failed");
                    subscriber.onError(throwable);
                    return;
                }
                //     ------ 圈存交易(确认)------
                String res = Utils.getChargeInstruction(amount);
                // Built by the same Utils.getChargeInstruction(amount) call as the init command;
                // only the first 12 characters of the reply are parsed.
                String rechargeTransaction = mView.getService().apdu(res);
                if (!Utils.checkResult(rechargeTransaction)) {
                    Throwable throwable = new Throwable(rechargeTransaction);
                    subscriber.onError(throwable);
                    return;
                }
                // Characters 0 to 7 hold the balance the card reports after this command, e.g.
                // "00001388" gives "5000"; characters 8 to 11 are the trade number as raw hex.
                rechargeConfirm.setBalance(String.valueOf(Long.parseLong(rechargeTransaction.substring(0, 8), 16)));
                rechargeConfirm.setRechargeTradeNo(rechargeTransaction.substring(8, 12));
                subscriber.onNext(rechargeConfirm);
                subscriber.onCompleted();
            }
        });

        // Uses the same marker-to-text mapping as the first step, so a card mismatch or PIN
        // failure during confirm shows the same text.
        Subscriber subscriber = new Subscriber<RQRechargeConfirm>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if ("pin_failed".equals(e.getMessage())) {
                    mView.transmissionError("PIN验证码失败");
                } else if ("no_failed".equals(e.getMessage())) {
                    mView.transmissionError("卡片编码不一致");
                } else {
                    mView.transmissionError("读写卡失败");
                }

            }

            @Override
            public void onNext(RQRechargeConfirm rechargeConfirm) {
                // The order ids come from the server's last answer, not from mLocalOrderId; tac
                // and trade time are sent as empty strings.
                rechargeConfirm.setLocalOrderId(localOrderId);
                rechargeConfirm.setOrderId(orderId);
                rechargeConfirm.setTac("");
                rechargeConfirm.setTradeTime("");
                rechargeConfirm(rechargeConfirm,amount);
            }
        };

        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        mSubscriptions.add(subscription);
    }

    /**
     * Adds the constructor balance and the amount, posts the confirm and, on onSuccess, reports
     * the top-up to the view with mCardNo and amount; the response data is not read.
     */
    private void rechargeConfirm(final RQRechargeConfirm rechargeConfirm,final long amount) {
        String token = (String) SharedPreferencesUtil.getParam(mView.getContext(), "token", "");
        // Uses the balance given to the constructor, not any balance read from the card during
        // this run.
        rechargeConfirm.setOldAmount(String.valueOf(mBalance));
        rechargeConfirm.setAmount(String.valueOf(amount));
        Subscription subscription = rechargeModel.rechargeConfirm(token, rechargeConfirm, new HttpCallBack<ResultSussDataObj<RechargeConfirm>>() {
            @Override
            public void onSuccess(ResultSussDataObj<RechargeConfirm> resultSussDataObj) {
                mView.rechargeSucceed(mCardNo,amount);
            }

            @Override
            public void onFailed(String errorCode, String failed) {
                // This failure arrives after the card has already run the confirm command; the
                // view gets only the server's message.
                mView.internetRequestError(failed);
            }
        });
        mSubscriptions.add(subscription);
    }

    /**
     * Fix step: performs the same card reads as cardRequest, but builds the init command from
     * errorAmount, which the server reported, and emits an RQRechargeFix. It is entered from
     * rechargeRequest on code 1030010 and entered again once by rechargeFixSucceed when the write
     * fails.
     */
    private void cardFix(final String localOrderId,final String orderId,final int errorType,final String errorId,final long errorAmount,final long amount){
        Observable observable = Observable.create(new Observable.OnSubscribe<RQRechargeFix>() {
            @Override
            public void call(Subscriber<? super RQRechargeFix> subscriber) {
                // When this step is the retry, a missing service here ends as 读写卡失败 and is not
                // retried, since only rechargeFixSucceed retries.
                if (mView.getService() == null) {
                    Throwable throwable = new Throwable("");
                    subscriber.onError(throwable);
                    return;
                }
                RQRechargeFix rechargeFix = new RQRechargeFix();
                //     ------ 选择3F00主目录 ------
                String select3F00 = mView.getService().apdu("00A40000023F00");
                if (!Utils.checkResult(select3F00)) {
                    Throwable throwable = new Throwable(select3F00);
                    subscriber.onError(throwable);
                    return;
                }
                //     ------ 选择1001应用目录 ------
                String select1001 = mView.getService().apdu("00A40000021001");
                if (!Utils.checkResult(select1001)) {
                    Throwable throwable = new Throwable(select1001);
                    subscriber.onError(throwable);
                    return;
                }
                //     ------ 读卡0015文件 ------
                String readCard15 = mView.getService().apdu("00B0950000");
                if (!Utils.checkResult(readCard15)) {
                    Throwable throwable = new Throwable(readCard15);
                    subscriber.onError(throwable);
                    return;
                }
                //     ------ 判断当前读取的卡号跟传入的卡号是否一致 ------
                String cardNo = readCard15.substring(20, 40);
                if (!mCardNo.equals(cardNo)) {
                    Throwable throwable = new Throwable("no_failed");
                    subscriber.onError(throwable);
                    return;
                }
                rechargeFix.setCardNo(readCard15.substring(20, 40));
                rechargeFix.setCardType(Integer.parseInt(readCard15.substring(16, 18), 16));
                rechargeFix.setVehiclePlate(ConvertUtil.hexStringToString(readCard15.substring(56, 80)));
                rechargeFix.setVehiclePlateColor(Integer.parseInt(readCard15.substring(82, 84), 16));
                rechargeFix.setCardVersion(String.valueOf(Integer.parseInt(readCard15.substring(18, 20), 16)));
                //     ------ 获取交易序号 ------
                String getSequence = mView.getService().apdu("805001020B01000000000100990100010F");
                if (!Utils.checkResult(getSequence)) {
                    Throwable throwable = new Throwable(getSequence);
                    subscriber.onError(throwable);
                    return;
                }
                rechargeFix.setCustomTradeNo(getSequence.substring(8, 12));
                //     ------ 再次选择1001应用目录 ------
                String selectAgain1001 = mView.getService().apdu("00A40000021001");
                if (!Utils.checkResult(selectAgain1001)) {
                    Throwable throwable = new Throwable(selectAgain1001);
                    subscriber.onError(throwable);
                    return;
                }
                //     ------ 再次读卡0015文件 ------
                String readAgainCard15 = mView.getService().apdu("00B0950000");
                if (!Utils.checkResult(readAgainCard15)) {
                    Throwable throwable = new Throwable(readAgainCard15);
                    subscriber.onError(throwable);
                    return;
                }
                //     ------ 密码校验 ------
                boolean verify103456Result = false;
                boolean verify123456Result = Utils.checkResult(mView.getService().apdu("0020000003123456"));
                if (!verify123456Result) {
                    verify103456Result = Utils.checkResult(mView.getService().apdu("0020000006313233343536"));
                }
                if (!verify123456Result && !verify103456Result) {
                    Throwable throwable = new Throwable("pin_failed");
                    subscriber.onError(throwable);
                    return;
                }
                //     ------ 圈存初始化 ------
                String res = Utils.getChargeInstruction(errorAmount);
                // errorAmount, not amount, drives this init: with errorAmount 2000 and amount
                // 5000, the card is initialised for 2000 while 5000 travels on to the confirm
                // step.
                String initCharge = mView.getService().apdu(res);
                if (!Utils.checkResult(initCharge)) {
                    Throwable throwable = new Throwable(initCharge);
                    subscriber.onError(throwable);
                    return;
                }
                // The reply has the same layout as the init reply in cardRequest, but the balance
                // is stored as cardBalance; characters 16 to 31 again need a reply of at least 32
                // characters.
                rechargeFix.setCardBalance(String.valueOf(Long.parseLong(initCharge.substring(0, 8), 16)));
                rechargeFix.setRechargeTradeNo(initCharge.substring(8, 12));
                rechargeFix.setRandNum(initCharge.substring(16, 24));
                rechargeFix.setMac1(initCharge.substring(24, 32));
                subscriber.onNext(rechargeFix);
                subscriber.onCompleted();
            }
        });
        Subscriber subscriber = new Subscriber<RQRechargeFix>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if ("pin_failed".equals(e.getMessage())) {
                    mView.transmissionError("PIN验证码失败");
                } else if ("no_failed".equals(e.getMessage())) {
                    mView.transmissionError("卡片编码不一致");
                } else {
                    mView.transmissionError("读写卡失败");
                }
            }

            @Override
            public void onNext(RQRechargeFix rechargeFix) {
                // Copies the server ids and error data through unchanged so that rechargeFix and a
                // retry can reuse them.
                rechargeFix.setLocalOrderId(localOrderId);
                rechargeFix.setOrderId(orderId);
                rechargeFix.setErrorType(errorType);
                rechargeFix.setErrorId(errorId);
                rechargeFix.setErrorAmount(errorAmount);
                // Stored here as a long, unlike the string amount of RQRechargeRequest;
                // rechargeFix reads it back with getAmount.
                rechargeFix.setAmount(amount);
                rechargeFix.setCardSubType("");
                rechargeFix.setPsamCardCode("");
                rechargeFix.setPsamTermId("");
                rechargeFix.setAgentNo("");
                rechargeFix.setPayMode("");
                rechargeFix(rechargeFix);
            }
        };

        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        mSubscriptions.add(subscription);
    }
    /**
     * Posts the fix request and branches on two codes: 1030026 goes straight to cardConfirm with
     * the server's order ids, 1000000 first writes the returned command through
     * rechargeFixSucceed, and any other code starts no further step.
     */
    private void rechargeFix(final RQRechargeFix rechargeFix) {
        String token = (String) SharedPreferencesUtil.getParam(mView.getContext(), "token", "");
        Subscription subscription = rechargeModel.rechargeFix(token, rechargeFix, new HttpCallBack<ResultSussDataObj<RechargeFix>>() {
            @Override
            public void onSuccess(ResultSussDataObj<RechargeFix> resultSussDataObj) {

                if ("1030026".equals(resultSussDataObj.getSuccess())) {
                    // The amount comes from the fix request, so confirm builds its command from
                    // the original amount even though the fix used errorAmount.
                    cardConfirm(resultSussDataObj.getData().getLocalOrderId(),resultSussDataObj.getData().getOrderId(),rechargeFix.getAmount());
                } else if ("1000000".equals(resultSussDataObj.getSuccess())) {
                    String cmd = resultSussDataObj.getData().getWriteCmd();
                    String localOrderId = resultSussDataObj.getData().getLocalOrderId();
                    String orderId = resultSussDataObj.getData().getOrderId();
                    int errorType = rechargeFix.getErrorType();
                    String errorId = rechargeFix.getErrorId();
                    long errorAmount = rechargeFix.getErrorAmount();
                    // The error data comes from the sent request, not the response, so a retry
                    // repeats exactly the same fix inputs.
                    long amount = rechargeFix.getAmount();

                    rechargeFixSucceed(cmd,localOrderId,orderId,errorType,errorId,errorAmount,amount);

                }
            }

            @Override
            public void onFailed(String errorCode, String failed) {
                mView.internetRequestError(failed);
            }
        });
        mSubscriptions.add(subscription);
    }
    /**
     * Writes the fix command to the card; on success it continues to cardConfirm, and a failed
     * write is marked apdu_failed so the observer can decide on a retry.
     */
    private void rechargeFixSucceed(final String cmd, final String localOrderId,final String orderId,final int errorType,
                                    final String errorId,final long errorAmount,final long amount){
        Observable observable = Observable.create(new Observable.OnSubscribe<String>(){
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (mView.getService() == null) {
                    Throwable throwable = new Throwable("");
                    subscriber.onError(throwable);
                    return;
                }
                String writeCard =mView.getService().apdu(cmd);
                if (!Utils.checkResult(writeCard)){
                    // Uses a fixed marker instead of the raw response, unlike the other card
                    // steps, so onError can tell a rejected write from a missing service.
                    Throwable throwable = new Throwable("apdu_failed");
                    subscriber.onError(throwable);
                    return;
                }
                subscriber.onNext(writeCard);
                subscriber.onCompleted();
            }
        });

        Subscriber subscriber = new Subscriber<String>() {
            @Override
            public void onError(Throwable throwable) {
                // Only the "apdu_failed" marker from the write step starts the whole fix sequence
                // again with the same order and error data, beginning again at directory
                // selection, and only once; a second failed write, or a missing service (an empty
                // message), ends with the generic card error instead.
                if ("apdu_failed".equals(throwable.getMessage()) && !mFixRetried){
                    // Set before cardFix runs, so that if the repeated write fails too, the flag
                    // is already true and the error is shown.
                    mFixRetried = true;
                    cardFix(localOrderId,orderId,errorType,errorId,errorAmount,amount);
                }else {
                    mView.transmissionError("读写卡失败");
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String s) {
                // Keeps the same ids and amount as the fix; errorType, errorId and errorAmount are
                // not needed after this point.
                cardConfirm(localOrderId,orderId,amount);
            }
        };

        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        mSubscriptions.add(subscription);
    }

}
