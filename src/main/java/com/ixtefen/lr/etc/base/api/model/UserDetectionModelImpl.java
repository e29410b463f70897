/*
 * Sends user-check and account-activation requests to the backend through Retrofit with RxJava,
 * and reports each outcome to an HttpCallBack. detecteUser posts the request JSON with the token
 * on the Retrofit instance from RetrofitHelper.getRetrofit(). personalInfo and enterpriseInfo
 * first turn document images into multipart parts, then build their own Retrofit with longer
 * timeouts and post the JSON together with the files. Every call does its network work on the io
 * scheduler, delivers results on the Android main thread, and returns the Subscription so the
 * caller can unsubscribe. A response reaches onSuccess only for the listed result codes; any other
 * code, a null body or a thrown error goes to onFailed.
 */
package com.ixtefen.lr.etc.base.api.model;

import android.dy.Config;
import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.http.BaseInterceptor;
import com.ixtefen.lr.etc.base.api.http.JsonConverterFactory;
import com.ixtefen.lr.etc.base.api.http.RetrofitHelper;
import com.ixtefen.lr.etc.base.api.http.RetrofitService;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.ActivateUser;
import com.ixtefen.lr.etc.business.bean2.bean.UserDetection;
import com.ixtefen.lr.etc.business.bean2.request.EnterpriseAccount;
import com.ixtefen.lr.etc.business.bean2.request.PersonalAccount;
import com.ixtefen.lr.etc.business.bean2.request.RQUserDetection;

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

/**
 * Has no fields, so calls share no state; each method builds its own request, and the two upload
 * methods also build their own client.
 */
public class UserDetectionModelImpl implements IUserDetectionModel {

    /**
     * Serializes the request with toJson and sends it with the token; subscribe starts the call at
     * once, so the request is in flight when the Subscription is returned.
     */
    @Override
    public Subscription detecteUser(String token, RQUserDetection request, final HttpCallBack<ResultSussDataObj<UserDetection>> callBack) {
        return RetrofitHelper.getRetrofit().create(RetrofitService.class)
                .detecteUser(token, request.toJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj<UserDetection>>() {
                    // Left empty because every outcome is already reported from onNext or onError.
                    @Override public void onCompleted() {}

                    // Any Throwable, such as a connection failure or a timeout, is reduced to an
                    // empty code and the fixed failure message, and the exception itself is
                    // dropped.
                    @Override public void onError(Throwable e) {
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override public void onNext(ResultSussDataObj<UserDetection> resultSussDataObj) {
                        // A null result gets the same empty code and message as onError, so the
                        // caller cannot tell the two apart.
                        if (resultSussDataObj != null) {
                            // "1000000" (a known user) and "1030035" (no such user yet) count
                            // as success. Any other code, including null, is passed to onFailed
                            // together with the server message.
                            if ("1000000".equals(resultSussDataObj.getSuccess())
                                    || "1030035".equals(resultSussDataObj.getSuccess()))
                                callBack.onSuccess(resultSussDataObj);
                            else
                                callBack.onFailed(resultSussDataObj.getSuccess(), resultSussDataObj.getMsg());
                        } else
                            callBack.onFailed("", "网络请求失败");
                    }
                });
    }

    /**
     * 个人激活信息
     * @param token token
     * @param request 请求参数
     * @param callBack 回调
     * @return Subscription
     */
    @Override
    public Subscription personalInfo(String token, PersonalAccount request, final HttpCallBack<ResultSussDataObj<ActivateUser>> callBack) {

        //添加多文件
        List<MultipartBody.Part> sourcePaths = new ArrayList<>();

        // The signature, ID front and ID back are always attached, so their paths must be
        // non-null: new File(null) throws NullPointerException before any request is made.
        File sign = new File(request.getSignPath());
        // RequestBody.create with a File only references it. OkHttp reads the file when the body
        // is written, so a missing file fails during the upload and ends in onError.
        RequestBody signRequest = RequestBody.create(MediaType.parse("multipart/form-data"), sign);
        // "sign" is the form field name the service receives, and the file's own name is sent as
        // the part filename; idFront and idBack follow the same pattern.
        sourcePaths.add(MultipartBody.Part.createFormData("sign", sign.getName(), signRequest));

        File idFront = new File(request.getIdFrontPath());
        RequestBody idFrontRequest = RequestBody.create(MediaType.parse("multipart/form-data"), idFront);
        sourcePaths.add(MultipartBody.Part.createFormData("idFront", idFront.getName(), idFrontRequest));

        File idBack = new File(request.getIdBackPath());
        RequestBody idBackRequest = RequestBody.create(MediaType.parse("multipart/form-data"), idBack);
        sourcePaths.add(MultipartBody.Part.createFormData("idBack", idBack.getName(), idBackRequest));

        // An optional part is skipped only for an exact empty string; a null path is not equal to
        // "" and would reach new File. Example: an empty credit path and a set trade-flow path
        // give four parts, in order sign, idFront, idBack, tradeFlow.
        if(!"".equals(request.getCreditPath())) {
            File credit = new File(request.getCreditPath());
            RequestBody creditRequest = RequestBody.create(MediaType.parse("multipart/form-data"), credit);
            // The credit file is sent under the field name personalCredit.
            sourcePaths.add(MultipartBody.Part.createFormData("personalCredit", credit.getName(), creditRequest));
        }

        if(!"".equals(request.getTradeFlowPath())) {
            File tradeFlow = new File(request.getTradeFlowPath());
            RequestBody tradeFlowRequest = RequestBody.create(MediaType.parse("multipart/form-data"), tradeFlow);
            sourcePaths.add(MultipartBody.Part.createFormData("tradeFlow", tradeFlow.getName(), tradeFlowRequest));
        }

        //设置连接超时时间
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // This client is built on every call with 120-second connect, write and read timeouts;
        // OkHttp's default is 10 seconds each, which a request with up to five images can exceed.
        httpClientBuilder.connectTimeout(120, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(120,TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(120,TimeUnit.SECONDS);
        // BaseInterceptor runs on every request of this client. retryOnConnectionFailure lets
        // OkHttp retry certain connection failures on its own before onError is reached.
        httpClientBuilder.addInterceptor(new BaseInterceptor()).retryOnConnectionFailure(true);
        // Uses Config.BASE_URL, JsonConverterFactory and the RxJava adapter so the service method
        // can return an Observable that is subscribed to below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.BASE_URL)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClientBuilder.build())
                .build();

        // Only "1000000" succeeds here.
        return retrofit.create(RetrofitService.class)
                .postPersonalInformation(token, request.toJson(), sourcePaths)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj<ActivateUser>>() {
                    @Override public void onCompleted() {}

                    @Override public void onError(Throwable e) {
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override public void onNext(ResultSussDataObj<ActivateUser> resultSussDataObj) {
                        // On a server failure the caller gets both the server code and its
                        // message, while a null body falls back to the empty code.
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
     *
     * @param token token
     * @param request 请求参数
     * @param callBack 回调
     * @return Subscription
     */
    @Override
    public Subscription enterpriseInfo(String token, EnterpriseAccount request, final HttpCallBack<ResultSussDataObj<ActivateUser>> callBack) {

        //添加多文件
        List<MultipartBody.Part> sourcePaths = new ArrayList<>();

        // Five parts are required here, in the order sign, idFront, idBack, proxy and lic, and
        // each path must be non-null for new File to succeed.
        File sign = new File(request.getSignPath());
        RequestBody signRequest = RequestBody.create(MediaType.parse("multipart/form-data"), sign);
        sourcePaths.add(MultipartBody.Part.createFormData("sign", sign.getName(), signRequest));

        File idFront = new File(request.getIdFrontPath());
        RequestBody idFrontRequest = RequestBody.create(MediaType.parse("multipart/form-data"), idFront);
        sourcePaths.add(MultipartBody.Part.createFormData("idFront", idFront.getName(), idFrontRequest));

        File idBack = new File(request.getIdBackPath());
        RequestBody idBackRequest = RequestBody.create(MediaType.parse("multipart/form-data"), idBack);
        sourcePaths.add(MultipartBody.Part.createFormData("idBack", idBack.getName(), idBackRequest));

        File proxy = new File(request.getProxyPath());
        RequestBody proxyRequest = RequestBody.create(MediaType.parse("multipart/form-data"), proxy);
        sourcePaths.add(MultipartBody.Part.createFormData("proxy", proxy.getName(), proxyRequest));

        File lic = new File(request.getLicPath());
        RequestBody licRequest = RequestBody.create(MediaType.parse("multipart/form-data"), lic);
        sourcePaths.add(MultipartBody.Part.createFormData("lic", lic.getName(), licRequest));

        // Four optional parts follow: transport, enterpriseCredit, personalCredit and tradeFlow.
        // Each is skipped only when its path is exactly empty, so the request carries five parts
        // when all four are empty and nine when all are set.
        if(!"".equals(request.getTransportLicPath())) {
            File transport = new File(request.getTransportLicPath());
            RequestBody transportRequest = RequestBody.create(MediaType.parse("multipart/form-data"), transport);
            sourcePaths.add(MultipartBody.Part.createFormData("transport", transport.getName(), transportRequest));
        }

        if(!"".equals(request.getEnterpriseCreditPath())) {
            File enterpriseCredit = new File(request.getEnterpriseCreditPath());
            RequestBody enterpriseCreditRequest = RequestBody.create(MediaType.parse("multipart/form-data"), enterpriseCredit);
            sourcePaths.add(MultipartBody.Part.createFormData("enterpriseCredit", enterpriseCredit.getName(), enterpriseCreditRequest));
        }

        if(!"".equals(request.getCreditPath())) {
            File credit = new File(request.getCreditPath());
            RequestBody creditRequest = RequestBody.create(MediaType.parse("multipart/form-data"), credit);
            // As in personalInfo, the path from getCreditPath is sent under the field name
            // personalCredit.
            sourcePaths.add(MultipartBody.Part.createFormData("personalCredit", credit.getName(), creditRequest));
        }

        if(!"".equals(request.getTradeFlowPath())) {
            File tradeFlow = new File(request.getTradeFlowPath());
            RequestBody tradeFlowRequest = RequestBody.create(MediaType.parse("multipart/form-data"), tradeFlow);
            sourcePaths.add(MultipartBody.Part.createFormData("tradeFlow", tradeFlow.getName(), tradeFlowRequest));
        }

        //设置连接超时时间
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Timeouts are 150 seconds each. This request can carry up to nine files, against at most
        // five in personalInfo, which uses 120 seconds.
        httpClientBuilder.connectTimeout(150, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(150,TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(150,TimeUnit.SECONDS);
        httpClientBuilder.addInterceptor(new BaseInterceptor()).retryOnConnectionFailure(true);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.BASE_URL)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClientBuilder.build())
                .build();

        // Only 1000000 counts as success; any other code is passed to onFailed together with the
        // server message.
        return retrofit.create(RetrofitService.class)
                .postEnterpriseInformation(token, request.toJson(), sourcePaths)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj<ActivateUser>>() {
                    @Override public void onCompleted() {}

                    @Override public void onError(Throwable e) {
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override public void onNext(ResultSussDataObj<ActivateUser> resultSussDataObj) {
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
}
