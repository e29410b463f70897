/*
 * Wraps three backend calls for vehicle data: listing child companies, listing channels, and
 * uploading vehicle information with licence images. The two list calls post JSON with the token
 * on the Retrofit instance from RetrofitHelper.getRetrofit(). vehicleInfo assembles up to three
 * multipart image parts and builds its own client with 90-second timeouts. All three run on the io
 * scheduler, report on the Android main thread and return the Subscription; a null body or any
 * thrown error becomes onFailed with an empty code and the fixed message.
 */
package com.ixtefen.lr.etc.base.api.model;

import android.dy.Config;
import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.http.BaseInterceptor;
import com.ixtefen.lr.etc.base.api.http.JsonConverterFactory;
import com.ixtefen.lr.etc.base.api.http.RetrofitHelper;
import com.ixtefen.lr.etc.base.api.http.RetrofitService;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.ChannelList;
import com.ixtefen.lr.etc.business.bean2.bean.CompanyList;
import com.ixtefen.lr.etc.business.bean2.bean.VehicleDetection;
import com.ixtefen.lr.etc.business.bean2.request.RQChannelList;
import com.ixtefen.lr.etc.business.bean2.request.Request;
import com.ixtefen.lr.etc.business.bean2.request.VehicleInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VehicleInfoImpl {
    /**
     * 获取所有子运输企业
     * @param token token
     * @param callBack 回调
     * @return Subscription
     */
    public Subscription getChildCompany(String token, final HttpCallBack<ResultSussDataObj<CompanyList>> callBack) {
        // No setters are called, so the request body is whatever a newly constructed Request
        // serializes to, sent with the token.
        Request request = new Request();
        return RetrofitHelper.getRetrofit().create(RetrofitService.class)
                .getChildCompany(token, request.toJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj<CompanyList>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override
                    public void onNext(ResultSussDataObj<CompanyList> resultSussDataObj) {
                        if (resultSussDataObj != null) {
                            // Only 1000000 counts as success; otherwise the server code and
                            // message reach onFailed.
                            if ("1000000".equals(resultSussDataObj.getSuccess()))
                                callBack.onSuccess(resultSussDataObj);
                            else
                                callBack.onFailed(resultSussDataObj.getSuccess(), resultSussDataObj.getMsg());
                        } else
                            callBack.onFailed("", "网络请求失败");
                    }
                });
    }

    /**
     * 获取通道列表
     * @param token token
     * @param request 请求参数
     * @param callBack 回调
     * @return Subscription
     */
    public Subscription getChannelList(String token, RQChannelList request, final HttpCallBack<ResultSussDataObj<ChannelList>> callBack) {
        // The caller builds the RQChannelList, and it is only serialized here.
        return RetrofitHelper.getRetrofit().create(RetrofitService.class)
                .getChannelList(token, request.toJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj<ChannelList>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override
                    public void onNext(ResultSussDataObj<ChannelList> resultSussDataObj) {

                        if (resultSussDataObj != null) {
                            if ("1000000".equals(resultSussDataObj.getSuccess()))
                                callBack.onSuccess(resultSussDataObj);
                            else
                                callBack.onFailed(resultSussDataObj.getSuccess(), resultSussDataObj.getMsg());
                        } else
                            callBack.onFailed("", "网络请求失败");
                    }
                });
    }

    /**
     * 车辆信息采集
     * @param token token
     * @param request 请求参数
     * @param callBack 回调
     * @return Subscription
     */
    public Subscription vehicleInfo(String token, VehicleInfo request, final HttpCallBack<ResultSussDataObj<VehicleDetection>> callBack) {

        //添加多文件
        List<MultipartBody.Part> sourcePaths = new ArrayList<>();

        // The front and back of the licence are required and are sent under the fields front and
        // back; a null path would throw from new File before the request is made.
        File front = new File(request.getDriveLicFront());
        RequestBody frontRequest = RequestBody.create(MediaType.parse("multipart/form-data"), front);
        sourcePaths.add(MultipartBody.Part.createFormData("front", front.getName(), frontRequest));

        File back = new File(request.getDriveLicBack());
        RequestBody backRequest = RequestBody.create(MediaType.parse("multipart/form-data"), back);
        sourcePaths.add(MultipartBody.Part.createFormData("back", back.getName(), backRequest));

        // The head picture is optional and is skipped only when its path is exactly empty; it is
        // sent under the field name headstock. Example: with an empty head picture the request has
        // two parts, front and back.
        if(!"".equals(request.getHeadPic())) {
            File headstock = new File(request.getHeadPic());
            RequestBody headstockRequest = RequestBody.create(MediaType.parse("multipart/form-data"), headstock);
            sourcePaths.add(MultipartBody.Part.createFormData("headstock", headstock.getName(), headstockRequest));
        }

        //设置连接超时时间
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Timeouts are 90 seconds each, shorter than the 120 and 150 seconds of the activation
        // uploads; at most three files are sent here.
        httpClientBuilder.connectTimeout(90, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(90,TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(90,TimeUnit.SECONDS);
        httpClientBuilder.addInterceptor(new BaseInterceptor()).retryOnConnectionFailure(true);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.BASE_URL)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClientBuilder.build())
                .build();

        return retrofit.create(RetrofitService.class)
                .postVehicleInformation(token, request.toJson(), sourcePaths)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj<VehicleDetection>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override
                    public void onNext(ResultSussDataObj<VehicleDetection> resultSussDataObj) {
                        if (resultSussDataObj != null) {
                            // Code 1030039 also reaches onSuccess, so a success result may not be
                            // 1000000 and the caller must check getSuccess().
                            if ("1000000".equals(resultSussDataObj.getSuccess())
                                    || "1030039".equals(resultSussDataObj.getSuccess()))
                                callBack.onSuccess(resultSussDataObj);
                            else
                                callBack.onFailed(resultSussDataObj.getSuccess(),
                                        resultSussDataObj.getMsg());
                        } else
                            callBack.onFailed("", "网络请求失败");
                    }
        });
    }
}
