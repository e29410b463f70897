/*
 * Sends pay-order creation and order queries to the gateway/unionpay paths on the same backend
 * base URL, using the singleton and observe pattern of the other loaders. Both replies use the
 * ResultCodeBankCenterUnionPay wrapper.
 */
package com.ixtefen.lr.etc.base.api;

import com.ixtefen.lr.etc.bean.bussiness.UnionPayNewOrder;
import com.ixtefen.lr.etc.bean.bussiness.UnionPayOrderDetail;
import com.ixtefen.lr.etc.bean.common.ResultCodeBankCenterUnionPay;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Loader for the bank center (UnionPay) gateway: creating an app pay order and querying it.
 */
public class LoaderApiBankCenter extends ObjectLoader {
    private static LoaderApiBankCenter loader;
    private ApiBankCenter rApi = RetrofitApiUtil.getInstance().create(ApiBankCenter.class, "请求");

    public static LoaderApiBankCenter getInstance() {
        if (loader == null) {
            loader = new LoaderApiBankCenter();
        }
        return loader;
    }

    /**
     * The methods take Map rather than HashMap, which lets queryOrder pass its widened copy.
     */
    interface ApiBankCenter {
        //银联APP下单
        @FormUrlEncoded
        @POST("gateway/unionpay/newAppOrder")
        Observable<ResultCodeBankCenterUnionPay<UnionPayNewOrder>> newAppOrder(@FieldMap Map<String, Object> map);

        //查询订单
        @FormUrlEncoded
        @POST("gateway/unionpay/queryOrder")
        Observable<ResultCodeBankCenterUnionPay<UnionPayOrderDetail>> queryOrder(@FieldMap Map<String, Object> map);
    }

    public Observable<ResultCodeBankCenterUnionPay<UnionPayNewOrder>> newAppOrder(HashMap<String, Object> map) {
        return observe(rApi.newAppOrder(map));
    }

    /**
     * Callers pass either String or Object valued maps; Retrofit needs a concrete value type.
     */
    public Observable<ResultCodeBankCenterUnionPay<UnionPayOrderDetail>> queryOrder(HashMap<String, ?> map) {
        // The copy is taken when queryOrder is called, so later changes to the caller's map do not
        // affect the request. A null map throws NullPointerException from the HashMap constructor
        // right here, before any observable exists.
        return observe(rApi.queryOrder(new HashMap<String, Object>(map)));
    }
}
