/*
 * Wraps third-party OCR HTTP calls behind one eagerly created instance that shares one static
 * Retrofit proxy. The ID-card and bank-card methods first set a URL name on the RetrofitApiORC
 * singleton and then post enctype, app id, signature and image data as form fields. The Baidu
 * calls work in two steps. BaiduToken posts the grant type, client id and client secret from
 * Config to the OAuth token endpoint. The caller then passes the token string it gets back to one
 * of the OCR methods, which send it as the access_token query parameter while the image travels in
 * the form body. Each method wraps the call with the inherited observe.
 */
package com.ixtefen.lr.etc.base.api;

import android.dy.Config;

import com.ixtefen.lr.etc.bean.BankCardORCBean;
import com.ixtefen.lr.etc.bean.IDCardORCBean;
import com.ixtefen.lr.etc.bean.ocr.BaiduTokenBean;
import com.ixtefen.lr.etc.bean.ocr.OCRDriverLicenseBean;
import com.ixtefen.lr.etc.bean.ocr.OCRIDLicenseBean;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.functions.Func1;

/**
 * 识别API加载类
 */
public class LoaderApiORC extends ObjectLoader {
    /**
     * Created when the class loads, so getInstance never returns null and needs no lazy check.
     */
    private static final LoaderApiORC INSTANCE = new LoaderApiORC();
    /**
     * Single service proxy shared by every method. The two card methods change the per-call target
     * only through RetrofitApiORC.setUrlName, never by rebuilding this proxy.
     */
    private static final ThisService thisServiceORC = RetrofitApiORC.getInstance()
            .create(ThisService.class);

    public interface ThisService {
        /**
         * 身份证识别
         */
        @FormUrlEncoded
        @POST("1429-1/")
        Observable<IDCardORCBean> postIDCardORC(@Field("enctype") String enctype,
                                                @Field("showapi_appid") String showapi_appid,
                                                @Field("showapi_sign") String showapi_sign,
                                                @Field("imgData") String imgData,
                                                @Field("type") String type);

        /**
         * 银行卡识别
         */
        @FormUrlEncoded
        @POST("1520-2/")
        Observable<BankCardORCBean> BankCardORCBean(@Field("enctype") String enctype,
                                                    @Field("showapi_appid") String showapi_appid,
                                                    @Field("showapi_sign") String showapi_sign,
                                                    @Field("imgData") String imgData);

        /**
         * 百度通用Code
         */
        @FormUrlEncoded
        @POST("oauth/2.0/token")
        Observable<BaiduTokenBean> baiduTokenObservable(@Field("grant_type") String grant_type,
                                                        @Field("client_id") String client_id,
                                                        @Field("client_secret") String client_secret);

        /**
         * 百度营业执照识别
         */
        @FormUrlEncoded
        @POST("rest/2.0/ocr/v1/business_license")
        Observable<Map> baiduOCRbusinesslicenseObservable(@Field("image") String image,
                                                          @Query("access_token") String access_token);

        /**
         * 百度身份证识别
         */
        @FormUrlEncoded
        @POST("rest/2.0/ocr/v1/idcard")
        Observable<OCRIDLicenseBean> baiduOCRidcardObservable(@Field("image") String image,
                                                              @Field("id_card_side") String id_card_side,
                                                              @Query("access_token") String access_token);


        /**
         * 行驶证识别
         */
        @FormUrlEncoded
        @POST("rest/2.0/ocr/v1/vehicle_license")
        Observable<OCRDriverLicenseBean> baiduOCRDriverLicenseObservable(@Field("image") String image,
                                                                         @Field("detect_direction") String detect_direction,
                                                                         @Field("vehicle_license_side") String vehicle_license_side,
                                                                         @Query("access_token") String access_token);
    }

    /**
     * Returns the instance created when the class loaded.
     */
    public static LoaderApiORC getInstance() {
        return INSTANCE;
    }

    /**
     * The URL name is set on the shared RetrofitApiORC before the call is created. The image
     * argument is sent as the imgData field and type as the type field.
     */
    public Observable<IDCardORCBean> postIDCardORC(String urlName, String enctype, String showapi_appid, String showapi_sign, String image, String type) {
        RetrofitApiORC.getInstance().setUrlName(urlName);
        return observe(thisServiceORC.postIDCardORC(enctype, showapi_appid, showapi_sign, image, type)).
                map(new Func1<IDCardORCBean, IDCardORCBean>() {
                    @Override
                    public IDCardORCBean call(IDCardORCBean body) {
                        return body;
                    }
                });
    }

    /**
     * Same sequence as postIDCardORC: set the URL name, then post four fields, with no type field.
     * The identity map returns the parsed body as-is.
     */
    public Observable<BankCardORCBean> BankCardORCBean(String url, String enctype, String showapi_appid, String showapi_sign, String imgData) {
        RetrofitApiORC.getInstance().setUrlName(url);
        return observe(thisServiceORC.BankCardORCBean(enctype, showapi_appid, showapi_sign, imgData)).
                map(new Func1<BankCardORCBean, BankCardORCBean>() {
                    @Override
                    public BankCardORCBean call(BankCardORCBean body) {
                        return body;
                    }
                });
    }

    //--------------------------------百度通用-------------------------------//

    public Observable<BaiduTokenBean> BaiduToken() {
        // Reads the grant type, client id and client secret from Config on each call. The identity
        // lambda leaves the BaiduTokenBean unchanged, and the caller must take the token from it
        // for the OCR calls.
        return observe(thisServiceORC.baiduTokenObservable(Config.Baidu_grant_type, Config.Baidu_client_id, Config.Baidu_client_secret)
                .map(tokenBean -> tokenBean));
    }

    /**
     * Sends image, detect_direction and vehicle_license_side as form fields, and token as the
     * access_token query parameter. Unlike the card methods, no URL name is set here.
     */
    public Observable<OCRDriverLicenseBean> DriverLicenseOCR(String image
            , String detect_direction, String vehicle_license_side,
                                                             String token) {
        return observe(thisServiceORC.baiduOCRDriverLicenseObservable(image
                , detect_direction, vehicle_license_side, token)
                .map(licenseBean -> licenseBean));
    }

    /**
     * The card side goes in the id_card_side form field, and the token goes in the URL query as
     * access_token.
     */
    public Observable<OCRIDLicenseBean> IDLicenseOCR(String image
            , String id_card_side, String token) {
        return observe(thisServiceORC.baiduOCRidcardObservable(image, id_card_side, token)
                .map(licenseBean -> licenseBean));
    }

    /**
     * The response is parsed into a raw Map rather than a bean, so callers read the result keys
     * themselves; the anonymous Func1 returns it unchanged.
     */
    public Observable<Map> BussinessLicenseOCR(String image
            , String token) {
        return observe(thisServiceORC.baiduOCRbusinesslicenseObservable(image, token)
                .map(new Func1<Map, Map>() {
                    @Override
                    public Map call(Map result) {
                        return result;
                    }
                }));
    }

}
