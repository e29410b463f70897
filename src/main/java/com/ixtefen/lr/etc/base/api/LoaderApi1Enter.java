/*
 * Wraps a Retrofit proxy for login, registration, SMS codes, promotion, payment and record queries
 * behind a lazily created singleton. Each public method either forwards a caller's map or builds
 * one from its arguments. It passes that to the matching ApiWeUser method and returns the
 * resulting Observable after running it through the inherited observe. Most endpoints carry their
 * parameters in the query string of a POST. mLogin sends form fields and picUpload a multipart
 * body.
 */
package com.ixtefen.lr.etc.base.api;

import android.dy.util.LogUtil;
import android.text.TextUtils;

import com.ixtefen.lr.etc.bean.common.ResultCodeDataAry;
import com.ixtefen.lr.etc.bean.common.ResultCodeDataObj;
import com.ixtefen.lr.etc.bean.common.ResultSussDataAry;
import com.ixtefen.lr.etc.bean.company.CompanyBean;
import com.ixtefen.lr.etc.bean.company.CompanyCar;
import com.ixtefen.lr.etc.bean.login.IndexSmsBean;
import com.ixtefen.lr.etc.bean.login.LoginBean;
import com.ixtefen.lr.etc.bean.login.RegisterBean;
import com.ixtefen.lr.etc.bean.login.SellGoodsBean;
import com.ixtefen.lr.etc.bean.login.SellPayCodeBean;
import com.ixtefen.lr.etc.bean.login.SellUploadBean;
import com.ixtefen.lr.etc.bean.record.CarPassRecordBean;
import com.ixtefen.lr.etc.home.mine.bean.RecordDepositBean;
import com.ixtefen.lr.etc.home.mine.bean.RecordLiveCardBean;
import com.ixtefen.lr.etc.home.mine.bean.RecordLiveObuBean;
import com.ixtefen.lr.etc.home.mine.bean.RecordPromoteBean;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public class LoaderApi1Enter extends ObjectLoader {
    /**
     * Shared by all callers; set on the first getInstance call and never replaced.
     */
    private static LoaderApi1Enter loader;
    /**
     * Created once, when the singleton is constructed, so every call through this loader reuses
     * one proxy and whatever client RetrofitApiUtil configured.
     */
    private ApiWeUser rApi = RetrofitApiUtil.getInstance().create(ApiWeUser.class, "请求");

    /**
     * Lazily builds the loader on first use and returns the same instance on each later call.
     */
    public static LoaderApi1Enter getInstance() {
        if (loader == null) {
            loader = new LoaderApi1Enter();
        }
        return loader;
    }

    public Observable<ResultCodeDataObj<LoginBean>> mLogin(HashMap<String, Object> map) {
        return observe(rApi.mLogin(map));
    }

    interface ApiWeUser {

        @FormUrlEncoded
        @POST("phone/mLogin")
        Observable<ResultCodeDataObj<LoginBean>> mLogin(@FieldMap HashMap<String, Object> map);

        /**
         * Response is a bare RegisterBean rather than a ResultCodeDataObj wrapper, unlike the
         * neighbouring login and SMS calls.
         */
        @POST("phone/mRegister")
        Observable<RegisterBean> mRegister(@QueryMap HashMap<String, Object> map);

        @POST("phone/getSmsCode")
        Observable<ResultCodeDataObj<IndexSmsBean>> smsIndex(@QueryMap HashMap<String, Object> map);

        //上传图片
        @POST("upload")
        Observable<SellUploadBean> picUpload(@Body RequestBody file);

        //创建推广信息;
        @POST("phone/user/createPromotionInfo")
        Observable<ResultCodeDataObj<Object>> createPromotionInfo(@QueryMap HashMap<String, Object> map);

        //查询支付方式列表;
        @POST("phone/user/mGetPayCode")
        Observable<ResultCodeDataAry<SellPayCodeBean>> mGetPayCode(@Query("token") String token);

        //查询商品组合列表;
        @POST("phone/user/mGetMombination")
        Observable<ResultCodeDataAry<SellGoodsBean>> getMombination(@Query("token") String token);

        @POST("phone/user/mQueryPromotionInfoList")
        Observable<ResultCodeDataObj<RecordPromoteBean>> mQueryPromotionInfoList(@QueryMap HashMap<String, Object> map);

        //推广Obu或卡的记录
        @POST("phone/user/mQueryCardOpenRecord")
        Observable<ResultCodeDataObj<RecordLiveCardBean>> mQueryCardOpenRecord(@QueryMap HashMap<String, Object> map);

        //推广记录
        @POST("phone/user/mQueryOBUOrderRecord")
        Observable<ResultCodeDataObj<RecordLiveObuBean>> mQueryOBUOrderRecord(@QueryMap HashMap<String, Object> map);

        //充值记录;
        @POST("phone/user/mRechargeRecord")
        Observable<ResultCodeDataObj<RecordDepositBean>> mRechargeRecord(@QueryMap HashMap<String, Object> map);

        //查询车辆通行记录
        @POST("phone/user/mQueryCompanyCarPassRecord")
        Observable<ResultCodeDataObj<CarPassRecordBean>> mQueryCarPassRecord(@QueryMap HashMap<String, Object> map);

        //手机号找回密码;
        @POST("phone/mRetrievePassword")
        Observable<ResultCodeDataObj<Object>> mRetrievePassword(@QueryMap HashMap<String, Object> map);

        //企业列表应该是企业数组
        @POST("phone/company/queryCpyList")
        Observable<ResultSussDataAry<CompanyBean>> mQueryCpyList(@QueryMap HashMap<String, Object> map);

        //某个企业的车辆列表应该是车辆的一个数组
        @POST("phone/company/queryVehicleList")
        Observable<ResultSussDataAry<CompanyCar>> mQueryVehicleList(@QueryMap HashMap<String, Object> map);

    }

    /**
     * paramsToJsonObj is used only to log the map as JSON; Retrofit still sends the original map
     * entries as query parameters.
     */
    public Observable<RegisterBean> mRegister(HashMap<String, Object> map) {
        LogUtil.e("data=" + super.paramsToJsonObj(map).toString());
        return observe(rApi.mRegister(map));
    }

    //获取短信验证码
    public Observable<ResultCodeDataObj<IndexSmsBean>> smsIndex(String phoneNumber) {
        // A fresh map per call holds only phoneNumber; a null number makes the request fail, since
        // Retrofit's QueryMap rejects null values.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("phoneNumber", phoneNumber);
        return observe(rApi.smsIndex(map));
    }

    /**
     * The form gets an optional image part and always a token part, so it is never empty and build
     * does not throw even when filePath is empty.
     */
    public Observable<SellUploadBean> picUpload(String token, String filePath) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // An empty or null path skips the image; the file's existence is not checked here, and
        // OkHttp reads it only when the request body is written.
        if (!TextUtils.isEmpty(filePath)) {
            File groundFile = new File(filePath);
            // File.length returns 0 for a file that does not exist, so a 0 B log line points to a
            // bad path.
            LogUtil.e("上传图片大小" + groundFile.length() + "B////大小");
            // The part is named files and carries the local file name as its filename.
            builder.addFormDataPart("files", groundFile.getName(), RequestBody.create(MediaType.parse("image"), groundFile));
        }
        builder.addFormDataPart("token", token);
        // FORM makes this multipart/form-data; left unset, OkHttp's builder would use
        // multipart/mixed.
        MultipartBody body = builder.setType(MultipartBody.FORM).build();
        return observe(rApi.picUpload(body));
    }

    //创建推广信息
    public Observable<ResultCodeDataObj<Object>> createPromotionInfo(HashMap<String, Object> map) {
        LogUtil.e("data=" + super.paramsToJsonObj(map).toString());
        return observe(rApi.createPromotionInfo(map));
    }

    //查询支付方式列表
    public Observable<ResultCodeDataAry<SellPayCodeBean>> mGetPayCode(String token) {
        return observe(rApi.mGetPayCode(token));
    }

    //查询商品组合列表
    public Observable<ResultCodeDataAry<SellGoodsBean>> getSellPromote(String token) {
        return observe(rApi.getMombination(token));
    }

    //查询渠道用户推广信息列表;
    public Observable<ResultCodeDataObj<RecordPromoteBean>> mQueryPromotionInfoList(String token, int currPage, String queryMonth) {
        // currPage is boxed to an Integer and sent via its toString, so page 3 goes out as
        // currPage=3; queryMonth is passed through in whatever format the caller gives.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        map.put("currPage", currPage);
        map.put("queryMonth", queryMonth);
        return observe(rApi.mQueryPromotionInfoList(map));
    }

    //推广Obu或卡的记录
    public Observable<ResultCodeDataObj<RecordLiveCardBean>> mQueryCardOpenRecord(String token, int currPage, String queryMonth) {
        // Same three keys as mQueryPromotionInfoList; only the endpoint and the response type
        // differ.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        map.put("currPage", currPage);
        map.put("queryMonth", queryMonth);
        return observe(rApi.mQueryCardOpenRecord(map));
    }

    //推广Obu或卡的记录
    public Observable<ResultCodeDataObj<RecordLiveObuBean>> mQueryOBUOrderRecord(String token, int currPage, String queryMonth) {
        // Shares its key set with the other three record queries, so a change to the paging keys
        // must be made in all four map builders.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        map.put("currPage", currPage);
        map.put("queryMonth", queryMonth);
        return observe(rApi.mQueryOBUOrderRecord(map));
    }

    //充值记录;
    public Observable<ResultCodeDataObj<RecordDepositBean>> mRechargeRecord(String token, int currPage, String queryMonth) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        map.put("currPage", currPage);
        map.put("queryMonth", queryMonth);
        return observe(rApi.mRechargeRecord(map));
    }

    //查询车辆通行记录
    public Observable<ResultCodeDataObj<CarPassRecordBean>> mQueryCarPassRecord(HashMap<String, Object> map) {
        // The caller supplies the whole map here, so token and any paging keys must already be in
        // it.
        return observe(rApi.mQueryCarPassRecord(map));
    }

    //找回密码;
    public Observable<ResultCodeDataObj<Object>> mRetrievePassword(String phoneNumber, String password, String msmCode) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("phoneNumber", phoneNumber);
        map.put("password", password);
        // confirmPassword always gets the same value as password, so any check that the user typed
        // it twice must happen before this call.
        map.put("confirmPassword", password);
        map.put("msmCode", msmCode);
        return observe(rApi.mRetrievePassword(map));
    }

    //企业列表
    public Observable<ResultSussDataAry<CompanyBean>> mQueryCpyList(@QueryMap HashMap<String, Object> map) {
        // @QueryMap has no effect on this plain method; the map is simply forwarded to the proxy,
        // whose own @QueryMap does the encoding.
        return observe(rApi.mQueryCpyList(map));
    }

    //某个企业下面的车辆列表
    public Observable<ResultSussDataAry<CompanyCar>> mQueryVehicleList(@QueryMap HashMap<String, Object> map) {
        // As with mQueryCpyList, the caller's map is forwarded unchanged, and the response arrives
        // as a ResultSussDataAry of CompanyCar.
        return observe(rApi.mQueryVehicleList(map));
    }
}
