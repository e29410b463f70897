/*
 * Uploads a log file through UploadLogImpl and turns its HTTP callback into the view's
 * uploadLogSucceed or uploadLogFailed call. Each upload's Subscription is held in one
 * CompositeSubscription, which onStop clears when the activity is destroyed.
 */
package com.ixtefen.lr.etc.business.main;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.model.UploadLogImpl;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;

import java.io.File;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MainPresenter implements MainContract.Presenter {


    MainContract.View mView;

    // 用于处理订阅关系
    private CompositeSubscription mSubscriptions;

    private UploadLogImpl uploadLogImpl;


    public MainPresenter(MainContract.View mView) {
        this.mView = mView;
        mSubscriptions = new CompositeSubscription();

        uploadLogImpl = new UploadLogImpl();
    }

    @Override
    public void onStop() {
        if (mSubscriptions != null) {
            // clear unsubscribes every held subscription but leaves the composite usable for later
            // adds.
            mSubscriptions.clear();
        }
    }

    @Override
    public void uploadLog(File file) {

        Subscription subscription = uploadLogImpl.uploadLog(file, new HttpCallBack<ResultSussDataObj>() {
            @Override
            public void onSuccess(ResultSussDataObj response) {
                mView.uploadLogSucceed();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                mView.uploadLogFailed();
            }
        });

        // Tracking the subscription lets onStop unsubscribe an upload that is still pending.
        mSubscriptions.add(subscription);

    }

}
