/*
 * Lazily created singleton over a Retrofit proxy for the card-opening, car-information, agent,
 * info-change and card-rewrite endpoints. Each public method takes a caller's parameter map, often
 * logs it as JSON, and returns the proxy's Observable passed through the inherited observe.
 * cardCheck and cardRequest send the map as form fields, while the rest put it in the query
 * string. The user, company and car submissions may attach images as multipart parts. When no
 * image path is given they fall back to an empty body or a body-less variant. getCarInfo adds the
 * stored U_TOKEN to the map first.
 */
package com.ixtefen.lr.etc.base.api;

import android.dy.util.LogUtil;
import android.dy.util.SharePreferenceUtil;
import android.text.TextUtils;

import com.ixtefen.lr.etc.bean.card.CarInfoPostBean;
import com.ixtefen.lr.etc.bean.card.CardCheckBean;
import com.ixtefen.lr.etc.bean.card.EtcInfoBean;
import com.ixtefen.lr.etc.bean.card.UserCheckBean;
import com.ixtefen.lr.etc.bean.card.UserInfoPostBean;
import com.ixtefen.lr.etc.bean.common.ResultSuccess;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.Activate;
import com.ixtefen.lr.etc.business.bean2.bean.ActivateInstruction;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class LoaderApi2Card extends ObjectLoader {
    private static LoaderApi2Card loader;
    /**
     * Built once along with the singleton, so every card call shares this proxy.
     */
    private ApiOpenCard rApi = RetrofitApiUtil.getInstance().create(ApiOpenCard.class, "请求");

    /**
     * Creates the loader on the first call and hands back the same instance afterwards.
     */
    public static LoaderApi2Card getInstance() {
        if (loader == null) {
            loader = new LoaderApi2Card();
        }
        return loader;
    }

    /**
     * Two methods share the carInfoPost path, one with a multipart body and one with query
     * parameters only; the public carInfoPost picks between them by whether a picture path is
     * present.
     */
    interface ApiOpenCard {
        /**
         * Form-encoded like mLogin in the entry loader: the map becomes the request body, and
         * Retrofit rejects null values in it.
         */
        @FormUrlEncoded
        @POST("phone/card/open/cardCheck")
        Observable<CardCheckBean> cardCheck(@FieldMap HashMap<String, Object> map);

        @POST("phone/card/open/userCheck")
        Observable<ResultSussDataObj<UserCheckBean>> userCheck(@QueryMap HashMap<String, Object> map);

        @POST("phone/card/open/userInfoPost")
        Observable<UserInfoPostBean> userInfoPost(@QueryMap HashMap<String, Object> map, @Body RequestBody body);

        /**
         * Same shape as userInfoPost, with the company wrapper supplying either a one-part form or
         * an empty body.
         */
        @POST("phone/card/open/companyInfoPost")
        Observable<UserInfoPostBean> companyInfoPost(@QueryMap HashMap<String, Object> map, @Body RequestBody body);

        //车辆信息提交（第一次提交）- 图片
        @POST("phone/card/open/carInfoPost")
        Observable<CarInfoPostBean> carInfoPost(@QueryMap HashMap<String, Object> map, @Body RequestBody body);

        //车辆信息提交（第一次提交）
        @POST("phone/card/open/carInfoPost")
        Observable<CarInfoPostBean> carInfoPostExist(@QueryMap HashMap<String, Object> map);

        //获取车辆信息
        @POST("phone/customer/getCarInfo")
        Observable<Map> getCarInfo(@QueryMap HashMap<String, Object> map);

        //开卡请求
        @FormUrlEncoded
        @POST("phone/card/open/cardRequest")
        Observable<ResultSussDataObj<ActivateInstruction>> cardRequest(@FieldMap HashMap<String, Object> map);

        //开卡页面请求
        @POST("phone/card/open/userRequest")
        Observable<ResultSussDataObj<ActivateInstruction>> userRequest(@QueryMap HashMap<String, Object> map);

        //开卡确认
        @POST("phone/card/open/cardConfirm")
        Observable<ResultSussDataObj<Activate>> cardConfirm(@QueryMap HashMap<String, Object> map);

        //代办人信息查询
        @POST("phone/card/open/agentInfoCheck")
        Observable<ResultSussDataObj<Object>> agentInfoCheck(@QueryMap HashMap<String, Object> map);

        //代办人信息提交
        @POST("phone/card/open/agentInfoPost")
        Observable<ResultSussDataObj<Object>> agentInfoPost(@QueryMap HashMap<String, Object> map);

        //信息变更查询
        @POST("phone/infoChange/queryEtcInfo")
        Observable<ResultSussDataObj<EtcInfoBean>> queryHostAndCarInfo(@QueryMap HashMap<String, Object> map);

        //信息变更注销卡
        @POST("phone/infoChange/canceledInfo")
        Observable<ResultSussDataObj<EtcInfoBean>> annulEtcCard(@QueryMap HashMap<String, Object> map);

        //查卡状态
        @POST("phone/card/open/carCheckForLocal")
        Observable<ResultSussDataObj> carCheckForLocal(@QueryMap HashMap<String, Object> map);

        //重写卡请求
        @POST("phone/card/open/cardRewrite")
        Observable<ResultSussDataObj<ActivateInstruction>> openCardRewrite(@QueryMap HashMap<String, Object> map);

        //重写卡确认
        @POST("phone/card/open/cardWriteConfirm")
        Observable<ResultSuccess> openCardRewriteConfirm(@QueryMap HashMap<String, Object> map);

    }

    //卡信息检查;
    public Observable<CardCheckBean> cardCheck(HashMap<String, Object> map) {
        LogUtil.e("data=" + super.paramsToJsonObj(map).toString());
        return observe(rApi.cardCheck(map));
    }

    //用户信息检查 ;
    public Observable<ResultSussDataObj<UserCheckBean>> userCheck(HashMap<String, Object> map) {
        LogUtil.e("data=" + super.paramsToJsonObj(map).toString());
        return observe(rApi.userCheck(map));
    }

    //用户信息提交;
    public Observable<UserInfoPostBean> userInfoPost(HashMap<String, Object> map, String idFrontPath, String idBackPath) {
        // The map is logged first and then sent unchanged as query parameters, while the images
        // travel in the body.
        LogUtil.e("data=" + super.paramsToJsonObj(map).toString());
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Each ID side is optional; a blank path leaves that part out, so a single path gives a
        // one-part form.
        if (!TextUtils.isEmpty(idFrontPath)) {
            File groundFile = new File(idFrontPath);
            builder.addFormDataPart("idFront", groundFile.getName(), RequestBody.create(MediaType.parse("image"), groundFile));
        }
        if (!TextUtils.isEmpty(idBackPath)) {
            File groundFile = new File(idBackPath);
            builder.addFormDataPart("idBack", groundFile.getName(), RequestBody.create(MediaType.parse("image"), groundFile));
        }
        // With no parts, MultipartBody.Builder.build would throw, so two blank paths send a
        // zero-length untyped body instead; with only idBack set, the form holds just the idBack
        // part.
        RequestBody body = TextUtils.isEmpty(idFrontPath) && TextUtils.isEmpty(idBackPath)
                ? RequestBody.create(null, new byte[0]) : builder.setType(MultipartBody.FORM).build();
        return observe(rApi.userInfoPost(map, body));
    }

    /**
     * Sends the optional "proxy" image. An empty proxyPath sends an empty body instead, since
     * OkHttp's builder refuses a form with no parts.
     */
    public Observable<UserInfoPostBean> companyInfoPost(HashMap<String, Object> map, String proxyPath) {
        LogUtil.e("data=" + super.paramsToJsonObj(map).toString());
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (!TextUtils.isEmpty(proxyPath)) {
            File groundFile = new File(proxyPath);
            // The image file is read only when the body is written, so a missing file fails the
            // call at that point rather than here.
            builder.addFormDataPart("proxy", groundFile.getName(), RequestBody.create(MediaType.parse("image"), groundFile));
        }
        RequestBody body = TextUtils.isEmpty(proxyPath)
                ? RequestBody.create(null, new byte[0]) : builder.setType(MultipartBody.FORM).build();
        return observe(rApi.companyInfoPost(map, body));
    }

    //车辆信息提交（第一次提交）;
    public Observable<CarInfoPostBean> carInfoPost(HashMap<String, Object> map, String picPath) {
        LogUtil.e("data=" + super.paramsToJsonObj(map).toString());
        if (!TextUtils.isEmpty(picPath)) {// 有图片时带图片提交，否则只提交信息
            MultipartBody.Builder builder = new MultipartBody.Builder();
            File groundFile = new File(picPath);
            builder.addFormDataPart("picData", groundFile.getName(), RequestBody.create(MediaType.parse("image"), groundFile));
            // This branch is reached only with a non-empty picPath, so the form always has the
            // picData part and build cannot fail for lack of parts.
            MultipartBody body = builder.setType(MultipartBody.FORM).build();
            return observe(rApi.carInfoPost(map, body));
        } else {
            // Without a picture, the body-less variant posts to the same path with only the query
            // map.
            return observe(rApi.carInfoPostExist(map));
        }
    }

    /**
     * The response is an untyped Map, so callers read its fields by key.
     */
    public Observable<Map> getCarInfo(HashMap<String, Object> map) {
        LogUtil.e("data=" + super.paramsToJsonObj(map).toString());
        // Added after the log line, so the logged JSON lacks the token; it is written into the
        // caller's own map, which keeps the U_TOKEN entry afterwards and overwrites any token key
        // already there.
        map.put("token", SharePreferenceUtil.getPersonal("U_TOKEN"));
        return observe(rApi.getCarInfo(map));
    }

    //开卡请求
    public Observable<ResultSussDataObj<ActivateInstruction>> cardRequest(HashMap<String, Object> map) {
        // Like cardCheck, this map is sent as form fields rather than in the query string.
        LogUtil.e("data=" + super.paramsToJsonObj(map).toString());
        return observe(rApi.cardRequest(map));
    }

    //开卡页面请求
    public Observable<ResultSussDataObj<ActivateInstruction>> userRequest(HashMap<String, Object> map) {
        LogUtil.e("data=" + super.paramsToJsonObj(map).toString());
        return observe(rApi.userRequest(map));
    }

    //开卡确认;
    public Observable<ResultSussDataObj<Activate>> cardConfirm(HashMap<String, Object> map) {
        // Returns an Activate payload, unlike the ActivateInstruction returned by cardRequest and
        // userRequest.
        LogUtil.e("data=" + super.paramsToJsonObj(map).toString());
        return observe(rApi.cardConfirm(map));
    }

    //代办人信息查询;
    public Observable<ResultSussDataObj<Object>> agentInfoCheck(HashMap<String, Object> map) {
        // From here on the wrappers do no logging; each map is forwarded unchanged.
        return observe(rApi.agentInfoCheck(map));
    }

    //代办人信息提交;
    public Observable<ResultSussDataObj<Object>> agentInfoPost(HashMap<String, Object> map) {
        return observe(rApi.agentInfoPost(map));
    }

    //信息变更查询;
    public Observable<ResultSussDataObj<EtcInfoBean>> queryHostAndCarInfo(HashMap<String, Object> map) {
        // This query and the cancel call below both answer with an EtcInfoBean payload.
        return observe(rApi.queryHostAndCarInfo(map));
    }

    //信息变更注销卡;
    public Observable<ResultSussDataObj<EtcInfoBean>> annulEtcCard(HashMap<String, Object> map) {
        // Same request shape as queryHostAndCarInfo; only the path differs.
        return observe(rApi.annulEtcCard(map));
    }

    //查询卡状态;
    public Observable<ResultSussDataObj> carCheckForLocal(HashMap<String, Object> map) {
        // Declared with the raw ResultSussDataObj, so callers get no compile-time type for its
        // payload.
        return observe(rApi.carCheckForLocal(map));
    }

    //重写卡请求;
    public Observable<ResultSussDataObj<ActivateInstruction>> openCardRewrite(HashMap<String, Object> map) {
        // Answers with the same ActivateInstruction payload type as cardRequest and userRequest.
        return observe(rApi.openCardRewrite(map));
    }

    //重写卡确认;
    public Observable<ResultSuccess> openCardRewriteConfirm(HashMap<String, Object> map) {
        // Response type is ResultSuccess rather than a ResultSussDataObj wrapper.
        return observe(rApi.openCardRewriteConfirm(map));
    }
}
