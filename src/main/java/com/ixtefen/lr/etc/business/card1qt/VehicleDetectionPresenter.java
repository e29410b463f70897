/*
 * Sends one detection request per call to VehicleDetectionModelImpl, using the token from shared
 * preferences. The response's success code picks exactly one view callback. The progress dialog is
 * shown before the request and hidden after either success or failure. Each subscription joins a
 * composite, so onStop can cancel whatever is still pending.
 */
package com.ixtefen.lr.etc.business.card1qt;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.model.VehicleDetectionModelImpl;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.VehicleDetection;
import com.ixtefen.lr.etc.utils.SharedPreferencesUtil;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class VehicleDetectionPresenter implements VehicleDetectionContract.Presenter {

    VehicleDetectionContract.View mView;
    private CompositeSubscription mSubscriptions;
    VehicleDetectionModelImpl vehicleDetectionModel;

    public VehicleDetectionPresenter(VehicleDetectionContract.View view) {
        mView = view;
        vehicleDetectionModel = new VehicleDetectionModelImpl();
        mSubscriptions = new CompositeSubscription();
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
    public void detecteVehicle(String plateNumber, int plateColor, int vehicleType) {

        mView.showProgressDialog(true);

        // Reads the token under key "token" with an empty string as default; the request is sent
        // either way.
        String token = (String)SharedPreferencesUtil.getParam(mView.getContext(), "token", "");

        Subscription subscription = vehicleDetectionModel.detecteVehicle(token, plateNumber, plateColor, vehicleType, new HttpCallBack<ResultSussDataObj<VehicleDetection>>() {
            @Override
            public void onSuccess(ResultSussDataObj<VehicleDetection> obj) {
                // A success code not matched below triggers no callback, so the user only sees the
                // progress dialog close.
                if (obj.getSuccess().equals("1030034")) { //该车牌已开户
                    mView.hasActivated();
                } else if(obj.getSuccess().equals("1000007")) {
                    mView.hasCompletedInformation(obj.getData().getActiveOrderId(), obj.getData().getOrderId(), obj.getData().getUserInfo(), obj.getData().getCarInfo(), obj.getData().getApplicationListId());
                } else if(obj.getSuccess().equals("1000008")) { // 有写卡订单
                    mView.hasWriteCard(obj.getData().getActiveOrderId(), obj.getData().getOrderId(), obj.getData().getUserInfo(), obj.getData().getCarInfo(), obj.getData().getApplicationListId());
                } else if(obj.getSuccess().equals("1000000")) {
                    mView.toCheckUserInformation(obj.getData().getActiveOrderId());
                } else if(obj.getSuccess().equals("1000010")) {
                    mView.hasConfirmed(obj.getData().getActiveOrderId(), obj.getData().getOrderId(), obj.getData().getUserInfo(), obj.getData().getCarInfo(), obj.getData().getApplicationListId());
                } else if(obj.getSuccess().equals("1000011")) { //有补缴订单
                    mView.hasChargeRequest(obj.getData().getActiveOrderId(), obj.getData().getOrderId(), obj.getData().getUserInfo(), obj.getData().getCarInfo(), obj.getData().getApplicationListId());
                }
                // Runs after the view callback, which for most codes has already started another
                // activity and finished this one.
                mView.showProgressDialog(false);
            }

            @Override
            public void onFailed(String errorNo, String strMsg) {
                // The server or error message is shown as is in an alert dialog.
                mView.error(strMsg);
                mView.showProgressDialog(false);
            }
        });
        // Added to the composite so onStop can unsubscribe it if the screen is destroyed first.
        mSubscriptions.add(subscription);
    }
}
