/*
 * Checks a vehicle by plate, plate colour and cost type. The three values are copied into an
 * RQVehicleDetection, sent as JSON with the token through the Retrofit instance from
 * RetrofitHelper.getRetrofit(), and the outcome is reported to an HttpCallBack on the Android main
 * thread.
 */
package com.ixtefen.lr.etc.base.api.model;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.http.RetrofitHelper;
import com.ixtefen.lr.etc.base.api.http.RetrofitService;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.VehicleDetection;
import com.ixtefen.lr.etc.business.bean2.request.RQVehicleDetection;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VehicleDetectionModelImpl {

    public Subscription detecteVehicle(String token, String vehiclePlate, int plateColor, int costType, final HttpCallBack<ResultSussDataObj<VehicleDetection>> callBack) {
        // A new request object is made per call; the colour and cost type ints are passed on as
        // given, with no range check here.
        RQVehicleDetection request = new RQVehicleDetection();
        request.setVehiclePlate(vehiclePlate);
        request.setVehiclePlateColor(plateColor);
        request.setVehicleCostType(costType);
        return RetrofitHelper.getRetrofit().create(RetrofitService.class)
                .detecteVehicle(token, request.toJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj<VehicleDetection>>() {
                    @Override public void onCompleted() {}

                    @Override public void onError(Throwable e) {
                        // A thrown error and a null body both end as an empty code with the fixed
                        // message.
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override public void onNext(ResultSussDataObj<VehicleDetection> resultSussDataObj) {
                        if (resultSussDataObj != null) {

                            // Six result codes count as success, and each passes the whole result
                            // to onSuccess, so the caller must read getSuccess() to tell them
                            // apart. Any other code, including null, goes to onFailed with the
                            // code and the message.
                            if("1000000".equals(resultSussDataObj.getSuccess()) ||
                                    "1000007".equals(resultSussDataObj.getSuccess()) ||
                                    "1000008".equals(resultSussDataObj.getSuccess()) ||
                                    "1030034".equals(resultSussDataObj.getSuccess()) ||
                                    "1000010".equals(resultSussDataObj.getSuccess()) ||
                                    "1000011".equals(resultSussDataObj.getSuccess()))
                                callBack.onSuccess(resultSussDataObj);
                            else
                                callBack.onFailed(resultSussDataObj.getSuccess(), resultSussDataObj.getMsg());
                        } else
                            callBack.onFailed("", "网络请求失败");
                    }
                });
    }
}
