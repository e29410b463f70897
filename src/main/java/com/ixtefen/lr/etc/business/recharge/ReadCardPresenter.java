/*
 * Reads a card through the bound transmission service and checks its recharge state with the
 * server, reporting results to a ReadCardContract.View. readCard sends a fixed series of APDU
 * commands on a new thread, builds a map of display values from the hex replies, and delivers it
 * on the main thread. Depending on the stored login type, it either accepts the card directly or
 * first calls rechargeCardCheck. Card number, type, plate and balance are stored only once a read
 * is accepted, and rechargeDetection later sends that card number to choose the next screen;
 * onStop clears every subscription.
 */
package com.ixtefen.lr.etc.business.recharge;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.model.RechargeCheckModelImpl;
import com.ixtefen.lr.etc.base.transmission.TransmissionService;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeCardCheck;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeCheck;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargeCardCheck;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargeCheck;
import com.ixtefen.lr.etc.utils.ConvertUtil;
import com.ixtefen.lr.etc.utils.SharedPreferencesUtil;
import com.ixtefen.lr.etc.utils.Utils;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ReadCardPresenter implements ReadCardContract.Presenter {

    /**
     * Card data from the last accepted read; reset at the start of readCard and filled on the main
     * thread once a read is accepted.
     */
    private String mCardNo;
    private int cardType;
    private String plate;
    private long balance;

    private CompositeSubscription mSubscriptions;
    private RechargeCheckModelImpl rechargeCheckModel;

    private ReadCardContract.View mView;

    public ReadCardPresenter(ReadCardContract.View mView) {
        this.mView = mView;
        this.mSubscriptions = new CompositeSubscription();
        this.rechargeCheckModel = new RechargeCheckModelImpl();
    }

    @Override
    public void onStop() {
        if (mSubscriptions != null) {
            // clear unsubscribes everything pending but, unlike unsubscribe, lets the composite
            // accept new subscriptions afterwards.
            mSubscriptions.clear();
        }
    }

    public String getmCardNo() {
        return mCardNo;
    }

    public int getCardType() {
        return cardType;
    }

    public String getPlate() {
        return plate;
    }

    public long getBalance() {
        return balance;
    }

    @Override
    public void readCard() {
        // Resetting first means a failed or rejected read leaves an empty card number, which the
        // activity treats as no card read.
        mCardNo = "";
        cardType = 0;
        plate = "";
        balance = 0;

        Observable<HashMap<String, String>> observable = Observable.create(new Observable.OnSubscribe<HashMap<String, String>>() {

            @Override
            public void call(Subscriber<? super HashMap<String, String>> subscriber) {
                // Runs on the thread from Schedulers.newThread, so the blocking APDU exchanges
                // below stay off the main thread.
                TransmissionService transmissionService = mView.getService();
                if (transmissionService == null) {
                    // A missing service is reported as an error, which the subscriber turns into
                    // readCardFailed; that subscriber never reads the Throwable's message.
                    subscriber.onError(new Throwable(""));
                    return;
                }

                String result;
                HashMap<String, String> map = new HashMap<>();

                //1、设备认证
                result = mView.getService().apdu("A1");
                // Each step must succeed before the next is sent; the first failing reply becomes
                // the error message and ends the sequence.
                if (!"3930".equals(result)) {
                    subscriber.onError(new Throwable(result));
                    return;
                }

                //2、读取圈存用户信息
                result = mView.getService().apdu("00A40000023F00");
                if (!Utils.checkResult(result)) {
                    subscriber.onError(new Throwable(result));
                    return;
                }

                //读取用户姓名
                result = mView.getService().apdu("00B0960000");
                if (!Utils.checkResult(result)) {
                    subscriber.onError(new Throwable(result));
                    return;
                }
                // Characters 4 to 43 of the hex reply, 20 bytes, are converted to the holder name
                // text.
                String username = result.substring(4, 44);
                map.put("username", ConvertUtil.hexStringToString(username));

                result = mView.getService().apdu("00A40000021001");
                if (!Utils.checkResult(result)) {
                    subscriber.onError(new Throwable(result));
                    return;
                }

                //3、读取圈存应用信息
                result = mView.getService().apdu("00B0950000");
                if (!Utils.checkResult(result)) {
                    subscriber.onError(new Throwable(result));
                    return;
                }
                // Fields are cut from fixed positions in the hex reply. Characters 20 to 39 hold
                // the card number as-is, and one byte each at 16 and 18 is parsed from hex, e.g.
                // "17" gives type 23.
                map.put("cardNo", result.substring(20, 40));
                map.put("cardType", "" + Integer.parseInt(result.substring(16, 18), 16));
                map.put("cardVersion", "" + Integer.parseInt(result.substring(18, 20), 16));
                // Characters 56 to 79, 12 bytes, are converted to the plate text.
                map.put("licencePlate", ConvertUtil.hexStringToString(result.substring(56, 80)));

                // The byte at characters 82 and 83 selects a colour label; values other than 0 to
                // 3 leave it empty.
                int licencePlateColor = Integer.parseInt(result.substring(82, 84), 16);
                String colorString = "";
                switch (licencePlateColor) {
                    case 0:
                        colorString = "蓝";
                        break;
                    case 1:
                        colorString = "黄";
                        break;
                    case 2:
                        colorString = "黑";
                        break;
                    case 3:
                        colorString = "白";
                        break;
                }
                map.put("licencePlateColor", colorString);

                //4、查询卡内余额
                result = mView.getService().apdu("805C000204");
                if (!Utils.checkResult(result)) {
                    subscriber.onError(new Throwable(result));
                    return;
                }
                // All but the last four hex characters form the balance, e.g. a 12-character reply
                // starting with 000003E8 gives 1000, stored as a decimal string.
                map.put("balance", "" + Long.parseLong(result.substring(0, result.length() - 4), 16));

                subscriber.onNext(map);
                subscriber.onCompleted();
            }
        });
        Subscriber<HashMap<String, String>> subscriber = new Subscriber<HashMap<String, String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Any error from the read sequence ends here, whatever its message.
                mView.readCardFailed();
            }

            @Override
            public void onNext(HashMap<String, String> map) {
                // With loginType 1 the card must pass a server check before it is accepted; with 0
                // it is accepted at once; any other stored value, including the default -1,
                // reaches neither branch.
                int loginType = (Integer) SharedPreferencesUtil.getParam(mView.getContext(), "loginType", -1);
                if (loginType == 1) {
                    rechargeCardCheck(map);
                } else if (loginType == 0) {
                    mCardNo = map.get("cardNo");
                    cardType = Integer.parseInt(map.get("cardType"));
                    plate = map.get("licencePlate");
                    balance = Long.parseLong(map.get("balance"));
                    mView.readCardSuccess(map, null);
                }
            }
        };

        // Results are observed on the main thread, so the subscriber can update views directly.
        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        mSubscriptions.add(subscription);
    }

    /**
     * 检查IC卡账户信息
     */
    public void rechargeCardCheck(final HashMap<String, String> map) {

        // Sends the card number and plate with the stored token; the card fields are set only if
        // the server accepts, so a rejected card keeps the empty values from readCard and the
        // activity's next-button check refuses it.
        String token = (String) SharedPreferencesUtil.getParam(mView.getContext(), "token", "");

        RQRechargeCardCheck rqCardInfo = new RQRechargeCardCheck();
        rqCardInfo.setCardNumber(map.get("cardNo"));//卡号
        rqCardInfo.setVehiclePlate(map.get("licencePlate"));//车牌

        Subscription subscription = rechargeCheckModel.rechargeCardCheck(token, rqCardInfo, new HttpCallBack<ResultSussDataObj<RechargeCardCheck>>() {
            @Override
            public void onSuccess(ResultSussDataObj<RechargeCardCheck> result) {
                mCardNo = map.get("cardNo");
                cardType = Integer.parseInt(map.get("cardType"));
                plate = map.get("licencePlate");
                balance = Long.parseLong(map.get("balance"));
                mView.readCardSuccess(map, result.getData());
            }

            @Override
            public void onFailed(String code, String message) {
                mView.internetRequestError(message);
            }
        });
        mSubscriptions.add(subscription);
    }

    /***
     * 检查圈存状态
     */
    @Override
    public void rechargeDetection() {
        // Sends the card number from the last accepted read; the activity checks that it is
        // non-empty before calling.
        String token = (String) SharedPreferencesUtil.getParam(mView.getContext(), "token", "");

        RQRechargeCheck rqRechargeCheck = new RQRechargeCheck();
        rqRechargeCheck.setCardNumber(mCardNo);//IC卡卡号

        Subscription subscription = rechargeCheckModel.rechargeCheck(token, rqRechargeCheck, new HttpCallBack<ResultSussDataObj<RechargeCheck>>() {
            @Override
            public void onSuccess(ResultSussDataObj<RechargeCheck> result) {
                // The success code picks the next screen: 1000017 places an order, 1000031 goes to
                // payment and 1000030 to recharge, the latter two with the returned order id and
                // amount; other codes produce no view call.
                if (result.getSuccess().equals("1000017")) {
                    mView.placeOrder();
                } else if (result.getSuccess().equals("1000031")) {
                    mView.payOrder(result.getData().getLocalOrderId(), result.getData().getAmount());
                } else if (result.getSuccess().equals("1000030")) {
                    mView.rechargeOrder(result.getData().getLocalOrderId(), result.getData().getAmount());
                }
            }

            @Override
            public void onFailed(String code, String message) {
                mView.internetRequestError(message);
            }
        });
        mSubscriptions.add(subscription);
    }

}
