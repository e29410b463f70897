/*
 * Drives a card-activation workflow for a contact card reached through the view's service object,
 * alternating blocking APDU exchanges on a worker thread with authenticated server calls. readCard
 * must run first: it stores the card number, type and version, and every later card step re-reads
 * the 0015 file and aborts if the number no longer matches. The write chain runs get15Random,
 * get15Instructions, get16Random, get16Instructions, get0eRandom, get0eInstructions and
 * write0eInstruction, where each server reply carries the next command to send to the card.
 * activateConfirm and activateSucceed then report the card kind, and chargeRequest and
 * chargeConfirm run a two-phase charge exchange against the server. Each card Observable
 * subscribes on a new thread and delivers to the Android main thread, so view callbacks always run
 * on the UI thread.
 */
package com.ixtefen.lr.etc.business.card1qt;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.model.WriteInstructionModelImpl;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.Activate;
import com.ixtefen.lr.etc.business.bean2.bean.ActivateInstruction;
import com.ixtefen.lr.etc.business.bean2.request.ActivateConfirm;
import com.ixtefen.lr.etc.business.bean2.request.ChargeConfirm;
import com.ixtefen.lr.etc.business.bean2.request.ChargeRequest;
import com.ixtefen.lr.etc.business.bean2.request.RQCardCheck;
import com.ixtefen.lr.etc.business.bean2.request.WriteInstruction;
import com.ixtefen.lr.etc.utils.SharedPreferencesUtil;
import com.ixtefen.lr.etc.utils.Utils;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Each public entry point starts an independent callback chain; the chains share only the fields
 * below, so a caller must wait for one chain's view callback before starting the next.
 */
public class ActivateCardPresenter implements ActivateCardContract.Presenter {

    /**
     * Also used from worker threads: every card step calls mView.getService() inside
     * Observable.create, which runs on Schedulers.newThread().
     */
    private ActivateCardContract.View mView;

    /**
     * Both ids are fixed at construction and copied into every WriteInstruction, ChargeRequest and
     * ChargeConfirm built here; activateConfirm takes its own ids as parameters instead.
     */
    private String activeOrderId;
    private String orderId;

    /**
     * Holds only the subscriptions returned by writeInstructionModel; the card Observables are
     * subscribed directly and are not added here, so onStop unsubscribes pending server calls
     * only.
     */
    private CompositeSubscription mSubscriptions;

    private WriteInstructionModelImpl writeInstructionModel;

    /**
     * Card number read by readCard; it stays null until readCard runs and is reset to "" at the
     * start of each read.
     */
    private String cardNo;

    /**
     * Stored in decimal after a base-16 parse, so a card byte "17" gives 23; the write chains
     * compare it with 23 to decide whether chargeLimit is sent.
     */
    private int cardType;   //卡类型

    private int cardVersion;    //卡版本号

    /**
     * Stays 0 unless the two-argument startActivate overwrites it, and is sent to the server only
     * when cardType is 23.
     */
    private long chargeLimit;   //充值限额

    /**
     * Creates its own model and subscription container, so each presenter instance owns the server
     * calls it starts.
     */
    public ActivateCardPresenter(ActivateCardContract.View view, String activeOrderId,String orderId) {
        this.mView = view;
        this.chargeLimit = 0;
        this.activeOrderId = activeOrderId;
        this.orderId = orderId;
        writeInstructionModel = new WriteInstructionModelImpl();
        mSubscriptions = new CompositeSubscription();
    }


    /**
     * clear() unsubscribes every held subscription but leaves the container usable, so server
     * calls can still be started after onStop.
     */
    @Override
    public void onStop() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    public int getCardType() {
        return cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public int getCardVersion() {
        return cardVersion;
    }

    /**
     * Clearing the fields first means a failed read leaves cardNo as "", and any later
     * 20-character card-number comparison fails with "no_failed".
     */
    @Override
    public void readCard() {
        cardNo = "";
        cardType = 0;
        cardVersion = 0;
        Observable.create(new Observable.OnSubscribe<HashMap<String, String>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, String>> subscriber) {
                // Without a service the chain errors with an empty message, which onError below
                // turns into the generic read failure.
                if (mView.getService() == null) {
                    subscriber.onError(new Throwable(""));
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                /*获取卡类型*/
                String res = mView.getService().apdu("A1");
                // This first exchange is matched against an exact string rather than passed to
                // Utils.checkResult like the steps after it.
                if (!"3930".equals(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }
                res = mView.getService().apdu("00A40000023F00");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                res = mView.getService().apdu("00A40000021001");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                // The 0015 response is sliced by hex-character offsets: 16-18 card type, 18-20
                // version, 20-40 the 20-character card number; a shorter response makes substring
                // throw.
                res = mView.getService().apdu("00B0950000");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }
                map.put("cardNo",res.substring(20, 40));
                // Worked example: a type byte "17" is parsed base 16 to 23 and stored as the
                // string "23"; onNext parses it back to an int.
                map.put("cardType",String.valueOf(Integer.parseInt(res.substring(16, 18), 16)));
                map.put("cardVersion",String.valueOf(Integer.parseInt(res.substring(18, 20), 16)));

                subscriber.onNext(map);
                subscriber.onCompleted();


            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HashMap<String, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure in the exchange, whatever its message, reaches the view as
                        // the same read-failure text.
                        mView.error("读卡失败");
                    }

                    @Override
                    public void onNext(final HashMap<String, String> map) {
                        // The parameter defaults to -1 when unset, and any value other than 0 or 1
                        // matches neither branch, so the view gets no callback at all.
                        int loginType = (int) SharedPreferencesUtil.getParam(mView.getContext(),"loginType",-1);
                        if(loginType == 1){
                            //如果是员工登陆，请求是否能够查询卡片
                            checkCard(map);
                        }else if(loginType == 0){
                            //如果是车主自己
                            cardNo = map.get("cardNo");
                            cardType = Integer.parseInt(map.get("cardType"));
                            cardVersion = Integer.parseInt(map.get("cardVersion"));
                            mView.readCardSucceed(map);    //读卡成功，获取数据接口
                        }
                    }
                });
    }

    /**
     * 员工登陆，查询该卡是不是自家的卡
     * @param map
     */
    private void checkCard(final HashMap<String,String> map){
        // The token defaults to "" when none is stored; checkCard sends whatever is found.
        String token = (String) SharedPreferencesUtil.getParam(mView.getContext(),"token","");

        RQCardCheck rqCardCheck = new RQCardCheck();
        rqCardCheck.setCardNo(map.get("cardNo"));

        // The fields are committed only after the server accepts the card number, so an employee's
        // rejected card leaves them as readCard cleared them.
        Subscription subscription = this.writeInstructionModel.checkCard(token, rqCardCheck, new HttpCallBack<ResultSussDataObj>() {
            @Override
            public void onSuccess(ResultSussDataObj resultSussDataObj) {
                cardNo = map.get("cardNo");
                cardType = Integer.parseInt(map.get("cardType"));
                cardVersion = Integer.parseInt(map.get("cardVersion"));
                mView.readCardSucceed(map);
            }

            @Override
            public void onFailed(String code, String message) {
                // Hides the progress dialog and shows the server's message instead of calling
                // error().
                mView.showProgressDialog(false);
                mView.errorToast(message);
            }
        });

        mSubscriptions.add(subscription);
    }

    /**
     * Keeps whatever chargeLimit was set before: 0 from the constructor, or the value from an
     * earlier two-argument call.
     */
    @Override
    public void startActivate(String applicationListId) {
        get15Random(applicationListId);
    }

    @Override
    public void startActivate(long chargeLimit, String applicationListId){
        this.chargeLimit = chargeLimit;
        get15Random(applicationListId);
    }



    /**
     * First step of the write chain: reads 0015 and fetches a card random number, then hands the
     * filled WriteInstruction to get15Instructions on the main thread.
     */
    private void get15Random(final String applicationListId){
        Observable.create(new Observable.OnSubscribe<WriteInstruction>() {
            @Override
            public void call(Subscriber<? super WriteInstruction> subscriber) {

                if (mView.getService() == null) {   //一代证
                    subscriber.onError(new Throwable(""));
                    return;
                }
                String res = mView.getService().apdu("A1");
                if (!"3930".equals(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }
                //选择3F00
                res = mView.getService().apdu("00A40000023F00");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                //选择应用
                res = mView.getService().apdu("00A40000021001");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                //读0015文件，车主标识信息
                res = mView.getService().apdu("00B0950000");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                // Guards against a card swap since readCard: res.substring(20, 40) is always 20
                // characters, so it never equals the "" that a failed readCard leaves.
                if(!cardNo.equals(res.substring(20, 40))){
                    subscriber.onError(new Throwable("no_failed"));
                    return;
                }

                WriteInstruction instruction = new WriteInstruction();
                instruction.setCardNo(res.substring(20, 40));
                // phyCardNum is the last 16 characters of the card number, and cardNetNo below is
                // its first 4; requesterTag takes the 16 characters before it.
                instruction.setPhyCardNum(res.substring(24, 40));
                instruction.setCardType(Integer.parseInt(res.substring(16, 18), 16));
                instruction.setGetVersion(String.valueOf(Integer.parseInt(res.substring(18, 20), 16)));
                instruction.setRequesterTag(res.substring(0, 16));
                instruction.setCardNetNo(res.substring(20,24));

                res = mView.getService().apdu("0084000004");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                // Drops the last four hex characters, the two-byte status word of the APDU
                // response; a 12-character reply keeps its first 8.
                instruction.setRandom(res.substring(0, res.length() - 4));
                subscriber.onNext(instruction);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WriteInstruction>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The "no_failed" sentinel maps to the card-number-mismatch text; every
                        // other failure, including a missing service, shows the generic read/write
                        // failure.
                        if("no_failed".equals(e.getMessage())){
                            mView.error("卡片编码不一致");
                        }else{
                            mView.error("读写卡失败");
                        }
                    }

                    @Override
                    public void onNext(WriteInstruction instruction) {
                        instruction.setActiveOrderId(activeOrderId);
                        instruction.setOrderId(orderId);
                        instruction.setApplicationListId(applicationListId);
                        instruction.setWriteFileName("0015");
                        // Uses the cardType field set by readCard, not the type just parsed into
                        // the instruction.
                        if(cardType == 23){
                            instruction.setChargeLimit(chargeLimit);
                        }
                        // These three fields are always sent as empty strings in every step of
                        // this chain.
                        instruction.setCardIssue("");
                        instruction.setCardExpire("");
                        instruction.setRemark("");
                        get15Instructions(instruction);
                    }
                });
    }

    private void get15Instructions(final WriteInstruction writeInstruction){
        // The dialog opened here is closed by this chain only on a server failure;
        // write0eInstruction's success and card errors leave closing it to the view.
        mView.showProgressDialog(true);
        String token = (String) SharedPreferencesUtil.getParam(mView.getContext(),"token","");

        Subscription subscription = writeInstructionModel.write15Instruction( token,writeInstruction,new HttpCallBack<ResultSussDataObj<ActivateInstruction>>() {
            @Override
            public void onSuccess(ResultSussDataObj<ActivateInstruction> resultSussDataObj) {
                // The server's writeCmd becomes the first command get16Random sends to the card;
                // applicationListId is carried forward by hand because each step builds a fresh
                // instruction.
                get16Random(resultSussDataObj.getData().getWriteCmd(),writeInstruction.getApplicationListId());
            }

            @Override
            public void onFailed(String code, String message) {
                mView.showProgressDialog(false);
                // Code "1000009" is shown only as a toast, while other codes go to the
                // step-specific failure callback; the same split recurs in each server step below.
                if("1000009".equals(code)){
                    mView.errorToast(message);
                }else{
                    mView.write15Failed(message);
                }
            }
        });

        mSubscriptions.add(subscription);
    }

    /**
     * Second step: sends the 0015 write command from the server, re-reads 0015 to confirm the
     * card, then reads 0016 and a new random for get16Instructions.
     */
    private void get16Random(final String cmd,final String applicationListId){
        Observable.create(new Observable.OnSubscribe<WriteInstruction>() {
            @Override
            public void call(Subscriber<? super WriteInstruction> subscriber) {

                if (mView.getService() == null) {   //一代证
                    subscriber.onError(new Throwable(""));
                    return;
                }
                WriteInstruction instruction = new WriteInstruction();
                // The server command runs before any file selection, so it relies on the selection
                // left by get15Random.
                String res = mView.getService().apdu(cmd);
                if(!Utils.checkResult(res)){
                    subscriber.onError(new Throwable(res));
                    return;
                }
                //选择3F00
                res = mView.getService().apdu("00A40000023F00");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                //选择应用
                res = mView.getService().apdu("00A40000021001");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                //读0015文件，车主标识信息
                res = mView.getService().apdu("00B0950000");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                if(!cardNo.equals(res.substring(20, 40))){
                    subscriber.onError(new Throwable("no_failed"));
                    return;
                }

                instruction.setCardNo(res.substring(20, 40));
                instruction.setPhyCardNum(res.substring(24, 40));
                instruction.setCardType(Integer.parseInt(res.substring(16, 18), 16));
                instruction.setGetVersion(String.valueOf(Integer.parseInt(res.substring(18, 20), 16)));

                //选择3F00
                res = mView.getService().apdu("00A40000023F00");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                //读0016文件
                res = mView.getService().apdu("00B0960000");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }
                // Only the first four hex characters of 0016 are used: two for identityTag, two
                // for employeeTag.
                instruction.setIdentityTag(res.substring(0, 2));
                instruction.setEmployeeTag(res.substring(2, 4));

                //获取随机数
                res = mView.getService().apdu("0084000004");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }
                instruction.setRandom(res.substring(0, res.length() - 4));

                subscriber.onNext(instruction);
                subscriber.onCompleted();


            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WriteInstruction>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if("no_failed".equals(e.getMessage())){
                            mView.error("卡片编码不一致");
                        }else{
                            mView.error("读写卡失败");
                        }
                    }

                    @Override
                    public void onNext(WriteInstruction instruction) {
                        instruction.setActiveOrderId(activeOrderId);
                        instruction.setApplicationListId(applicationListId);
                        instruction.setOrderId(orderId);
                        // The file name tells the server which step this instruction belongs to:
                        // "0015", "0016" or "000E".
                        instruction.setWriteFileName("0016");
                        if(cardType == 23){
                            instruction.setChargeLimit(chargeLimit);
                        }
                        instruction.setCardIssue("");
                        instruction.setCardExpire("");
                        instruction.setRemark("");
                        get16Instructions(instruction);
                    }
                });
    }

    private void get16Instructions(final WriteInstruction writeInstruction){
        String token = (String) SharedPreferencesUtil.getParam(mView.getContext(),"token","");

        Subscription subscription = writeInstructionModel.write16Instruction( token,writeInstruction,new HttpCallBack<ResultSussDataObj<ActivateInstruction>>() {
            @Override
            public void onSuccess(ResultSussDataObj<ActivateInstruction> resultSussDataObj) {
                // The command returned for this step is the one get0eRandom sends before its
                // reads.
                get0eRandom(resultSussDataObj.getData().getWriteCmd(),writeInstruction.getApplicationListId());
            }

            @Override
            public void onFailed(String code, String message) {
                mView.showProgressDialog(false);
                if("1000009".equals(code)){
                    mView.errorToast(message);
                }else{
                    mView.write16Failed(message);
                }
            }
        });

        mSubscriptions.add(subscription);
    }

    /**
     * Third step: sends the 0016 write command, re-reads 0015 and then 000E, and gets a random for
     * get0eInstructions.
     */
    private void get0eRandom(final String cmd,final String applicationListId){
        Observable.create(new Observable.OnSubscribe<WriteInstruction>() {
            @Override
            public void call(Subscriber<? super WriteInstruction> subscriber) {

                if (mView.getService() == null) {   //一代证
                    subscriber.onError(new Throwable(""));
                    return;
                }
                //写0016指令
                String res = mView.getService().apdu(cmd);
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }
                //选择3F00
                res = mView.getService().apdu("00A40000023F00");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                //选择应用
                res = mView.getService().apdu("00A40000021001");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                //读0015文件，车主标识信息
                res = mView.getService().apdu("00B0950000");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                if(!cardNo.equals(res.substring(20, 40))){
                    subscriber.onError(new Throwable("no_failed"));
                    return;
                }

                WriteInstruction instruction = new WriteInstruction();
                instruction.setCardNo(res.substring(20, 40));
                instruction.setPhyCardNum(res.substring(24, 40));
                instruction.setCardType(Integer.parseInt(res.substring(16, 18), 16));
                instruction.setGetVersion(String.valueOf(Integer.parseInt(res.substring(18, 20), 16)));

                //读000E文件
                res = mView.getService().apdu("00B08e0000");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }
                // Fixed offsets into the 000E data; the reply must be at least 134 hex characters
                // or substring throws.
                instruction.setBankCardNo(res.substring(0, 16));
                instruction.setPacketType(res.substring(108, 110));
                instruction.setPacketPara1(res.substring(110, 118));
                instruction.setPacketPara2(res.substring(118, 126));
                instruction.setTestCardTag(res.substring(132, 134));

                //获取随机数
                res = mView.getService().apdu("0084000004");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }
                instruction.setRandom(res.substring(0, res.length() - 4));

                subscriber.onNext(instruction);
                subscriber.onCompleted();


            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WriteInstruction>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if("no_failed".equals(e.getMessage())){
                            mView.error("卡片编码不一致");
                        }else{
                            mView.error("读写卡失败");
                        }
                    }

                    @Override
                    public void onNext(WriteInstruction instruction) {
                        instruction.setActiveOrderId(activeOrderId);
                        instruction.setApplicationListId(applicationListId);
                        instruction.setOrderId(orderId);
                        instruction.setWriteFileName("000E");
                        if(cardType == 23){
                            instruction.setChargeLimit(chargeLimit);
                        }
                        instruction.setCardIssue("");
                        instruction.setCardExpire("");
                        instruction.setRemark("");
                        get0eInstructions(instruction);
                    }
                });
    }

    /**
     * Last server step; its reply command is written to the card and no further server call
     * follows in this chain.
     */
    private void get0eInstructions(final WriteInstruction writeInstruction){
        String token = (String) SharedPreferencesUtil.getParam(mView.getContext(),"token","");

        Subscription subscription = writeInstructionModel.write0eInstruction( token,writeInstruction,new HttpCallBack<ResultSussDataObj<ActivateInstruction>>() {
            @Override
            public void onSuccess(ResultSussDataObj<ActivateInstruction> resultSussDataObj) {
                write0eInstruction(resultSussDataObj.getData().getWriteCmd());
            }

            @Override
            public void onFailed(String code, String message) {
                mView.showProgressDialog(false);
                if("1000009".equals(code)){
                    mView.errorToast(message);
                }else{
                    mView.write0eFailed(message);
                }
            }
        });

        mSubscriptions.add(subscription);
    }

    /**
     * 写0e指令
     * @param cmd
     */
    private void write0eInstruction(final String cmd){
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                if (mView.getService() == null) {   //一代证
                    subscriber.onError(new Throwable(""));
                    return;
                }
                //写0e指令
                String res = mView.getService().apdu(cmd);
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                subscriber.onNext(res);
                subscriber.onCompleted();


            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.error("读写卡失败");
                    }

                    @Override
                    public void onNext(String s) {
                        mView.writeInstructionSucceed();
                    }
                });
    }

    /**
     * Unlike the write chain, it reads no card data; the ids come from the caller rather than the
     * fields.
     */
    @Override
    public void activateConfirm(String activeOrderId,String orderId,String applicationListId) {
        String token = (String) SharedPreferencesUtil.getParam(mView.getContext(),"token","");
        ActivateConfirm activateConfirm = new ActivateConfirm();
        activateConfirm.setActiveOrderId(activeOrderId);
        activateConfirm.setApplicationListId(applicationListId);
        activateConfirm.setOrderId(orderId);
        Subscription subscription = writeInstructionModel.confirmActivate(token, activateConfirm, new HttpCallBack<ResultSussDataObj<Activate>>() {
            @Override
            public void onSuccess(ResultSussDataObj<Activate> resultSussDataObj) {
                // After the server confirms, the card is read again to decide which success
                // callback the view gets.
                activateSucceed();
            }

            @Override
            public void onFailed(String code, String message) {
                mView.showProgressDialog(false);
                if("1000009".equals(code)){
                    mView.errorToast(message);
                }else{
                    mView.activateFailed(message);
                }
            }
        });
        mSubscriptions.add(subscription);
    }

    /**
     * Reselects 3F00 and 1001 and reads 0015 to learn the card type; no card-number check is made
     * here.
     */
    private void activateSucceed(){
        Observable.create(new Observable.OnSubscribe<HashMap<String, String>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, String>> subscriber) {
                //连接成功，发送apdu指令
                if (mView.getService() == null) {   //一代证
                    subscriber.onError(new Throwable(""));
                    return;
                }
                String res;
                HashMap<String, String> map = new HashMap<>();
                res = mView.getService().apdu("00A40000023F00");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                res = mView.getService().apdu("00A40000021001");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                res = mView.getService().apdu("00B0950000");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }
                // Unlike readCard, the type is kept as raw hex here and parsed in onNext.
                map.put("cardType", res.substring(16, 18));
                subscriber.onNext(map);
                subscriber.onCompleted();


            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HashMap<String, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.error("读写卡失败");
                    }

                    @Override
                    public void onNext(HashMap<String, String> map) {
                        // "16" parses base 16 to 22 and "17" to 23; any other type reaches neither
                        // callback, so the view hears nothing.
                        if (Integer.parseInt(map.get("cardType"), 16) == 22
                        ) {   //储值卡
                            mView.activateSucceedStored();
                        } else if (Integer.parseInt(map.get("cardType"), 16) == 23) {
                            mView.activateSucceedDebit();
                        }
                    }
                });
    }

    /**
     * Phase one of charging: checks the card number, runs a fixed command, verifies a PIN and
     * starts a charge of a fixed amount, then sends the card's reply fields to the server.
     */
    @Override
    public void chargeRequest(final String applicantListId) {
        Observable.create(new Observable.OnSubscribe<ChargeRequest>() {
            @Override
            public void call(Subscriber<? super ChargeRequest> subscriber) {

                if (mView.getService() == null) {   //一代证
                    subscriber.onError(new Throwable(""));
                    return;
                }

                ChargeRequest request = new ChargeRequest();
                //选择3F00
                String res = mView.getService().apdu("00A40000023F00");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                //选择应用
                res = mView.getService().apdu("00A40000021001");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                //读0015文件，车主标识信息
                res = mView.getService().apdu("00B0950000");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                if(!cardNo.equals(res.substring(20, 40))){
                    subscriber.onError(new Throwable("no_failed"));
                    return;
                }

                request.setCardNo(res.substring(20, 40));

                // A fixed command from which only characters 8-12 of the reply are kept, as
                // customTradeNo.
                res = mView.getService().apdu("805001020B01000000000100990100010F");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }
                request.setCustomTradeNo(res.substring(8, 12));

                //选择应用
                res = mView.getService().apdu("00A40000021001");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                res = mView.getService().apdu("00B0950000");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                //PIN码验证，两种PIN都不通过才算失败
                if (!Utils.checkResult(mView.getService().apdu("0020000003123456"))
                        && !Utils.checkResult(mView.getService().apdu("0020000006313233343536"))) {
                    subscriber.onError(new Throwable("pin_failed"));
                    return;
                }

                //充值
                String cmd = Utils.getChargeInstruction(2100000000L);
                res = mView.getService().apdu(cmd);
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }
                // Worked example: a reply starting "000003E8" gives beforeBalance "1000";
                // characters 8-12 are the recharge trade number, 16-24 randNum and 24-32 mac1.
                request.setBeforeBalance(String.valueOf(Long.parseLong(res.substring(0, 8), 16)));
                request.setRechargeTradeNo(res.substring(8, 12));
                request.setRandNum(res.substring(16, 24));
                request.setMac1(res.substring(24, 32));
                subscriber.onNext(request);
                subscriber.onCompleted();


            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChargeRequest>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if("no_failed".equals(e.getMessage())){
                            mView.error("卡片编码不一致");
                        }else if("pin_failed".equals(e.getMessage())){
                            mView.error("PIN验证码失败");
                        }else{
                            mView.error("读写卡失败");
                        }
                    }

                    @Override
                    public void onNext(ChargeRequest request) {
                        request.setActiveOrderId(activeOrderId);
                        request.setApplicationListId(applicantListId);
                        request.setOrderId(orderId);
                        activateChargeRequest(request);
                    }
                });
    }

    private void activateChargeRequest(ChargeRequest request) {
        String token = (String) SharedPreferencesUtil.getParam(mView.getContext(),"token","");

        Subscription subscription = writeInstructionModel.activateChargeRequest(token, request, new HttpCallBack<ResultSussDataObj<ActivateInstruction>>() {
            @Override
            public void onSuccess(ResultSussDataObj<ActivateInstruction> resultSussDataObj) {
                // Only two success codes are handled: "1000000" means a command must be written to
                // the card first, and "1030052" goes straight to success; any other success code
                // leaves the view waiting.
                if (resultSussDataObj.getSuccess().equals("1000000")){ //需写入充值指令
                    writeChargeInstruction(resultSussDataObj.getData().getWriteCmd());
                } else if (resultSussDataObj.getSuccess().equals("1030052")){
                    mView.activateChargeRequestSucceed();
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mView.showProgressDialog(false);
                if ("1000009".equals(code)) {
                    mView.errorToast(message);
                } else {
                    mView.activateChargeRequestFailed(message);
                }
            }
        });

        mSubscriptions.add(subscription);
    }

    /**
     * Writes the server's charge command; the stripped reply is passed on but the subscriber
     * ignores it and only reports success.
     */
    private void writeChargeInstruction(final String cmd){
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (mView.getService() == null) {   //一代证
                    subscriber.onError(new Throwable(""));
                    return;
                }
                String res = mView.getService().apdu(cmd);
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }
                subscriber.onNext(res.substring(0, res.length() - 4));
                subscriber.onCompleted();
            }

        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.error("读写卡失败");
                    }

                    @Override
                    public void onNext(String s) {
                        mView.activateChargeRequestSucceed();
                    }
                });
    }

    @Override
    public void chargeConfirm(final String applicantListId) {
        Observable.create(new Observable.OnSubscribe<ChargeConfirm>() {
            @Override
            public void call(Subscriber<? super ChargeConfirm> subscriber) {
                if (mView.getService() == null) {   //一代证
                    subscriber.onError(new Throwable(""));
                    return;
                }
                ChargeConfirm confirm = new ChargeConfirm();

                String res = mView.getService().apdu("00A40000023F00");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                //选择应用
                res = mView.getService().apdu("00A40000021001");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                //读0015文件，车主标识信息
                res = mView.getService().apdu("00B0950000");
                if(!cardNo.equals(res.substring(20, 40))){
                    subscriber.onError(new Throwable("no_failed"));
                    return;
                }
                confirm.setCardNo(res.substring(20, 40));

                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }

                //读取卡内金额
                res = mView.getService().apdu("805C000204");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }
                // Worked example: a reply "000003E8" plus a four-character status word gives the
                // balance string "1000".
                confirm.setBalance(String.valueOf(Long.parseLong(res.substring(0,res.length() - 4),16)));

                subscriber.onNext(confirm);
                subscriber.onCompleted();
            }

        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChargeConfirm>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if("no_failed".equals(e.getMessage())){
                            mView.error("卡片编码不一致");
                        }else{
                            mView.error("读写卡失败");
                        }
                    }

                    @Override
                    public void onNext(ChargeConfirm confirm) {
                        confirm.setActiveOrderId(activeOrderId);
                        confirm.setApplicationListId(applicantListId);
                        confirm.setOrderId(orderId);
                        activateChargeConfirm(confirm);
                    }
                });
    }

    private void activateChargeConfirm(ChargeConfirm confirm) {
        String token = (String) SharedPreferencesUtil.getParam(mView.getContext(),"token","");

        Subscription subscription = writeInstructionModel.activateChargeConfirm(token, confirm, new HttpCallBack<ResultSussDataObj<Activate>>() {
            @Override
            public void onSuccess(ResultSussDataObj<Activate> resultSussDataObj) {
                // This is the only success path in the presenter that hides the progress dialog
                // itself.
                mView.activateChargeConfirmSucceed();
                mView.showProgressDialog(false);
            }

            @Override
            public void onFailed(String code, String message) {
                mView.showProgressDialog(false);
                if("1000009".equals(code)){
                    mView.errorToast(message);
                }else{
                    mView.activateChargeConfirmFailed(message);
                }
            }
        });

        mSubscriptions.add(subscription);
    }

}
