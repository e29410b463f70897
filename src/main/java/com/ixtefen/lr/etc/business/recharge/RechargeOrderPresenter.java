/*
 * Drives the recharge-order screen in two steps. readCard runs a fixed sequence of card commands
 * through the view's service on a background thread. It checks that the card matches the card
 * number given at construction, reads the balance, and hands both back to the view on the main
 * thread. placeOrder sends the card number and amount, with the stored token, to the order model
 * and routes the reply to either the pay step or the recharge step. Every subscription goes into
 * one CompositeSubscription that onStop clears, which cancels any card read or order request still
 * in flight.
 */
package com.ixtefen.lr.etc.business.recharge;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.model.RechargeOrderModelImpl;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeOrder;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargeOrder;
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

public class RechargeOrderPresenter implements RechargeOrderContract.Presenter{

    private RechargeOrderContract.View mView;
    private String mCardNo;
    private RechargeOrderModelImpl rechargeOrderModel;
    /**
     * Collects the card-read and order subscriptions so that onStop can cancel both together;
     * clear() keeps the composite usable for later calls.
     */
    private CompositeSubscription mSubscriptions;

    public RechargeOrderPresenter(RechargeOrderContract.View view, String cardNo) {
        mView = view;
        mCardNo = cardNo;
        rechargeOrderModel = new RechargeOrderModelImpl();
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void onStop() {
    	if(mSubscriptions != null) {
    		mSubscriptions.clear();
    	}
    }

    public String getmCardNo() {
        return mCardNo;
    }

    @Override
    public void readCard(final long amount) {
        // Each card command blocks until the card answers, so the whole exchange sits in one
        // Observable that is subscribed on a new thread.
        Observable<HashMap<String, String>> readCards = Observable.create(new Observable.OnSubscribe<HashMap<String, String>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, String>> subscriber) {
            	// With no service bound, the chain fails with an empty message, which the
            	// subscriber reports as the generic read/write failure.
            	if (mView.getService() == null) {
            		subscriber.onError(new Throwable(""));
            		return;
            	}
            	
                HashMap<String, String> map = new HashMap<>();
                String res;

                // Unlike the later steps, which use Utils.checkResult, the first command must
                // return exactly "3930".
                res = mView.getService().apdu("A1");
                if (!"3930".equals(res)) {
                	subscriber.onError(new Throwable(res));
        			return;
                }
                res = mView.getService().apdu("00A40000023F00");
                // Any failing step stops the sequence and emits onError with the raw response as
                // its message; later commands are then never sent.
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
                } else {
                    // Characters 20 to 39 of the response, 20 in all, must equal mCardNo. A
                    // mismatch uses the "no_failed" sentinel so the subscriber can show the
                    // card-number-mismatch text.
                    if(!mCardNo.equals(res.substring(20, 40))) {
                        subscriber.onError(new Throwable("no_failed"));
                        return;
                    }
                    map.put("cardNo", mCardNo);
                }

                //读取卡内余额
                res = mView.getService().apdu("805C000204");
                if (!Utils.checkResult(res)) {
                    subscriber.onError(new Throwable(res));
                    return;
                }else {
                    // Drops the last four characters of the response and parses the rest as hex.
                    // For example, "000003E8" followed by four more characters gives 1000, which
                    // is passed through ConvertUtil.F2Y and suffixed with 元.
                    long balance = Long.parseLong(res.substring(0, res.length() - 4), 16);
                    map.put("balance", ConvertUtil.F2Y(balance)+"元");
                }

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
                // Only the "no_failed" sentinel gets the mismatch message; every other error,
                // including raw card responses, shows the generic failure text.
                if("no_failed".equals(e.getMessage())) {
                    mView.transmissionError("卡片编码不一致");
                } else {
                    mView.transmissionError("读写卡失败");
                }
            }

            @Override
            public void onNext(HashMap<String, String> result) {
                // The amount is not used by the card exchange; it is the value captured from
                // readCard's argument, passed straight through to the view.
                mView.readSuccess(amount, result);
            }

        };
        // The card commands run on a fresh thread, while onNext and onError are delivered on the
        // Android main thread, so the view can update widgets directly.
        Subscription subscription =  readCards.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        mSubscriptions.add(subscription);

    }

    @Override
    public void placeOrder(final long amount) {
        // An absent token is sent as an empty string rather than skipping the request.
        String token = (String) SharedPreferencesUtil.getParam(mView.getContext(), "token", "");
        RQRechargeOrder rqRechargeOrder = new RQRechargeOrder();
        rqRechargeOrder.setCardNumber(mCardNo);
        rqRechargeOrder.setAmount(amount);
        Subscription subscription = rechargeOrderModel.rechargeOrder(token, rqRechargeOrder, new HttpCallBack<ResultSussDataObj<RechargeOrder>>() {
            @Override
            public void onSuccess(ResultSussDataObj<RechargeOrder> result) {
                // With any success code other than "1000000", neither toPayOrder nor toRecharge is
                // called. Both branches pass the server's local order id and the originally
                // requested amount.
                if(result.getSuccess().equals("1000000")) {
                    // A non-zero payable goes to toPayOrder; a payable of zero goes to toRecharge.
                    if(result.getData().getPayable() != 0) {
                        mView.toPayOrder(result.getData().getLocalOrderId(), amount);
                    } else {
                        mView.toRecharge(result.getData().getLocalOrderId(), amount);
                    }
                }
            }

            @Override
            public void onFailed(String code, String message) {
                // Only the message is forwarded; the failure code is dropped.
                mView.placeOrderFailed(message);
            }
        });
        mSubscriptions.add(subscription);
    }


}
