/*
 * Calls the two company endpoints with the usual singleton and observe pattern. Unlike the other
 * loaders, they use @QueryMap without @FormUrlEncoded, so every map entry goes into the URL query
 * string and the POST carries no form body.
 */
package com.ixtefen.lr.etc.base.api;

import com.ixtefen.lr.etc.bean.common.ResultCodeDataObj;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;

import java.util.HashMap;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Loader for the company calls: the company's customer info and adding a company car.
 */
public class LoaderApiCompany extends ObjectLoader {
    private static LoaderApiCompany loader;
    private ApiCompany rApi = RetrofitApiUtil.getInstance().create(ApiCompany.class, "请求");

    public static LoaderApiCompany getInstance() {
        if (loader == null) {
            loader = new LoaderApiCompany();
        }
        return loader;
    }

    interface ApiCompany {
        //按用户ID获取企业客户信息（data 为 JSON 对象）
        @POST("phone/company/getToken")
        Observable<ResultSussDataObj<Object>> getToken(@QueryMap HashMap<String, Object> map);

        //企业添加车辆
        @POST("phone/company/addCar")
        Observable<ResultCodeDataObj<String>> addCar(@QueryMap HashMap<String, Object> map);
    }

    /**
     * The data is typed Object, so fastjson leaves it as parsed JSON (a JSONObject for a JSON
     * object) for the caller to read field by field.
     */
    public Observable<ResultSussDataObj<Object>> getToken(HashMap<String, Object> map) {
        return observe(rApi.getToken(map));
    }

    /**
     * The reply's data is parsed as a plain String.
     */
    public Observable<ResultCodeDataObj<String>> addCar(HashMap<String, Object> map) {
        return observe(rApi.addCar(map));
    }
}
