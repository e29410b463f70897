/*
 * Reads a card through the view's APDU channel on a background thread, fills a CardInfo and hands
 * it to the view on the main thread. It then loads journey records for that card's number, page by
 * page, from JourneyModelImpl into a list the view displays. Both operations register their
 * subscriptions in one CompositeSubscription, which onStop clears. getJourneys depends on an
 * earlier successful readCard, because it takes the card number from the CardInfo that readCard
 * stores. Each successful page advances pageIndex and appends to dataList, and getJourneyList
 * returns that same list.
 */
package com.ixtefen.lr.etc.module.journey;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.model.JourneyModelImpl;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.Journey;
import com.ixtefen.lr.etc.business.bean2.entity.CardInfo;
import com.ixtefen.lr.etc.business.bean2.request.RQJourneys;
import com.ixtefen.lr.etc.utils.ConvertUtil;
import com.ixtefen.lr.etc.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class JourneyPresenter implements JourneyContract.Presenter {

    private JourneyContract.View mView;

    private CompositeSubscription mSubscriptions;
    /**
     * Next page to request, starting at 1; it only advances after a page loads, so a failed
     * request retries the same page next time.
     */
    private int pageIndex;

    private JourneyModelImpl journeyModel;

    private CardInfo cardInfo;
    /**
     * Every loaded page is appended here, and the view reads this same list instance through
     * getJourneyList, so new rows appear once refreshJourneys is called.
     */
    private List<Journey> dataList;

    public JourneyPresenter(JourneyContract.View view) {
        this.mView = view;
        this.mSubscriptions = new CompositeSubscription();
        this.journeyModel = new JourneyModelImpl();
        this.pageIndex = 1;
        this.dataList = new ArrayList<>();
    }

    @Override
    public void onStop() {
        if (mSubscriptions != null) {
            // clear() unsubscribes pending card reads and requests but, unlike unsubscribe(),
            // leaves the composite usable for later readCard and getJourneys calls.
            mSubscriptions.clear();
        }
    }

    @Override
    public void readCard() {
        mView.startReadCard();
        mView.showProgressDialog(true);
        // A fresh CardInfo is stored before the read starts, so getCardInfo returns a partly
        // filled object while the background read runs.
        cardInfo = new CardInfo();
        // Each apdu response is checked before the next command is sent; the first failure ends
        // the read with onError carrying the response text, and no later field is filled.
        Observable<CardInfo> observable = Observable.create(new Observable.OnSubscribe<CardInfo>() {
            @Override
            public void call(Subscriber<? super CardInfo> subscriber) {

                // 蓝牙方式需先发送A1指令
                if (mView.getTransmissionType() == 1) {
                    String after = mView.apdu("A1");
                    if (!"3930".equals(after)) {
                        subscriber.onError(new Throwable(after));
                        return;
                    }
                }

                String physicalNo = mView.getPhysicalNo();
                if (physicalNo == null || "".equals(physicalNo)) {
                    subscriber.onError(new Throwable(physicalNo));
                    return;
                }
                cardInfo.setPhysicalNo(physicalNo);

                // 选择3F00目录
                String after = mView.apdu("00A40000023F00");
                if (!Utils.checkResult(after)) {
                    subscriber.onError(new Throwable(after));
                    return;
                }

                after = mView.apdu("00B0960000");
                if (!Utils.checkResult(after)) {
                    subscriber.onError(new Throwable(after));
                    return;
                }
                // Offsets count hex characters: it skips the first 4 and decodes the next 40 (20
                // bytes) as text.
                String userName = ConvertUtil.hexStringToString(after.substring(4, 44));
                cardInfo.setUsername(userName);

                // 选择1001目录
                after = mView.apdu("00A40000021001");
                if (!Utils.checkResult(after)) {
                    subscriber.onError(new Throwable(after));
                    return;
                }

                after = mView.apdu("00B0950000");
                if (!Utils.checkResult(after)) {
                    subscriber.onError(new Throwable(after));
                    return;
                }

                // The card number is kept as 16 hex characters (8 bytes); type, version and plate
                // colour are single bytes parsed in base 16, e.g. "16" gives 22.
                String num = after.substring(24, 40);
                cardInfo.setPhyCardNum(num);

                int type = Integer.parseInt(after.substring(16, 18), 16);
                cardInfo.setCardType(type);

                int version = Integer.parseInt(after.substring(18, 20), 16);
                cardInfo.setCardVersion(version);

                String plate = ConvertUtil.hexStringToString(after.substring(56, 80));
                cardInfo.setPlate(plate);

                int plateColor = Integer.parseInt(after.substring(82, 84), 16);
                cardInfo.setPlateColor(plateColor);

                // 读余额
                after = mView.apdu("805C000204");
                if (!Utils.checkResult(after)) {
                    subscriber.onError(new Throwable(after));
                    return;
                }
                // Everything except the last 4 hex characters is parsed as the balance in base 16,
                // e.g. "000003E8" followed by four more characters gives 1000.
                long balance = Long.parseLong(after.substring(0, after.length() - 4), 16);
                cardInfo.setBalance(balance);

                subscriber.onNext(cardInfo);
                subscriber.onCompleted();
            }
        });

        Subscriber<CardInfo> subscriber = new Subscriber<CardInfo>() {
            @Override
            public void onCompleted() {
                mView.showProgressDialog(false);
            }

            @Override
            public void onError(Throwable e) {
                // Dropping the half-filled object makes getCardInfo return null after a failed
                // read.
                cardInfo = null;
                mView.showProgressDialog(false);
                mView.showCardError("读卡失败");
            }

            @Override
            public void onNext(CardInfo cardInfo) {
                mView.readCardSuccess(cardInfo);
            }
        };

        // The APDU exchange blocks, so it runs on a new thread; the callbacks touch the view, so
        // they are delivered on the main thread.
        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        mSubscriptions.add(subscription);
    }

    @Override
    public CardInfo getCardInfo() {
        return cardInfo;
    }

    @Override
    public List<Journey> getJourneyList() {
        return dataList;
    }

    @Override
    public void getJourneys() {
        RQJourneys param = new RQJourneys();
        // Precondition: a read must have succeeded, since cardInfo is null before the first read
        // and after a failed one.
        param.setCardNo(cardInfo.getPhyCardNum());
        param.setPageSize(20);
        param.setPageIndex(pageIndex);
        Subscription subscription = journeyModel.getJourneys(param, new HttpCallBack<ResultSussDataObj<List<Journey>>>() {
            @Override
            public void onSuccess(ResultSussDataObj<List<Journey>> obj) {
                pageIndex++;
                dataList.addAll(obj.getData());
                // A page shorter than the 20 requested is taken as the last one, e.g. 13 rows turn
                // off load-more; a full page of exactly 20 leaves it on even when nothing follows.
                if (obj.getData().size() < 20) {
                    mView.setLoadMoreEnabled(false);
                }
                mView.refreshJourneys();
            }

            @Override
            public void onFailed(String code, String message) {
                mView.showInternetError(message);
            }
        });
        mSubscriptions.add(subscription);
    }
}
