/*
 * Reads a card's balance over the view's transmission service on a background thread and delivers
 * the result to the view on the main thread. readCard sends a fixed chain of command strings and
 * stops at the first unexpected reply. It checks the card number in one reply against the number
 * given at construction, then parses the balance. Each read subscription is kept in a composite so
 * that onStop can cancel pending reads.
 */
package com.ixtefen.lr.etc.business.recharge;

import com.ixtefen.lr.etc.utils.ConvertUtil;
import com.ixtefen.lr.etc.utils.Utils;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RechargeSuccessPresenter implements RechargeSuccessContract.Presenter {
    private RechargeSuccessContract.View mView;
    private CompositeSubscription mSubscriptions;
    /**
     * Expected card number, compared with characters 20 through 39 of the card-number reply; an
     * empty value can never match that 20-character slice.
     */
    private String mCardNo;

    public RechargeSuccessPresenter(RechargeSuccessContract.View view, String cardNo) {
        mView = view;
        mCardNo = cardNo;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void onStop() {
        if (mSubscriptions != null) {
            // clear cancels the current subscriptions but leaves the composite usable, so readCard
            // still works after onStop.
            mSubscriptions.clear();
        }
    }

    @Override
    public void readCard() {
        Observable observable = Observable.create(new Observable.OnSubscribe<HashMap<String, String>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, String>> subscriber) {
                // This body runs on the new thread chosen by subscribeOn, which keeps the blocking
                // apdu calls off the main thread.
                if (mView.getService() == null) {
                    subscriber.onError(new Throwable(""));
                    return;
                }
                String tmp = "";
                HashMap<String, String> map = new HashMap<>();
                //connect card
                tmp = mView.getService().apdu("A1");
                // The connect step is judged by an exact match to one reply string, unlike the
                // later steps, which go through Utils.checkResult.
                if (!"3930".equals(tmp)) {
                    subscriber.onError(new Throwable(tmp));
                    return;
                }
                //select mf
                tmp = mView.getService().apdu("00A40000023F00");
                if (!Utils.checkResult(tmp)) {
                    subscriber.onError(new Throwable(tmp));
                    return;
                }
                tmp = mView.getService().apdu("00A40000021001");
                if (!Utils.checkResult(tmp)) {
                    subscriber.onError(new Throwable(tmp));
                    return;
                }
                // read card inner no
                tmp = mView.getService().apdu("00B0950000");
                if (!Utils.checkResult(tmp)) {
                    subscriber.onError(new Throwable(tmp));
                    return;
                }
                // A mismatch raises the "no_failed" marker instead of the raw reply, so onError
                // can give it its own message.
                if (!mCardNo.equals(tmp.substring(20, 40))) {
                    subscriber.onError(new Throwable("no_failed"));
                    return;
                }
                //read card balance
                tmp = mView.getService().apdu("805C000204");
                if (!Utils.checkResult(tmp)) {
                    subscriber.onError(new Throwable(tmp));
                    return;
                }
                // Drops the last four characters and reads the rest as hexadecimal; for example
                // "000003E89000" becomes "000003E8", which is 1000, then passes through
                // ConvertUtil.F2Y with the "元" suffix.
                tmp = tmp.substring(0, tmp.length() - 4);
                long hex = Long.parseLong(tmp, 16);
                map.put("balance", ConvertUtil.F2Y(hex) + "元");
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
                // Only the "no_failed" marker is singled out; every other failure, including the
                // empty message from the missing-service case, gets the generic text.
                if ("no_failed".equals(e.getMessage())) {
                    mView.transmissionError("卡片编码不一致");
                } else {
                    mView.transmissionError("读写卡失败");
                }
            }

            @Override
            public void onNext(HashMap<String, String> map) {
                mView.readCardSucceed(map);
            }
        };
        // Work runs on a fresh thread while callbacks arrive on the main thread, so the view can
        // touch widgets directly.
        Subscription subscription = observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        mSubscriptions.add(subscription);
    }
}
