/*
 * Wraps three business endpoints, channel info, invoice titles and invoice requests, with the same
 * singleton and observe pattern as the other loaders. The replies use the ResultCodeDataObj
 * wrapper rather than the ResultSussDataObj of the card and OBU loaders, so callers read their
 * status from a different wrapper type.
 */
package com.ixtefen.lr.etc.base.api;

import com.ixtefen.lr.etc.bean.bussiness.ChannelInfoListBean;
import com.ixtefen.lr.etc.bean.common.ResultCodeDataObj;
import com.ixtefen.lr.etc.bean.invice.InviceRequestResultBean;
import com.ixtefen.lr.etc.bean.invice.InviceTitleListBean;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Loader for the business calls: channel (account) info and invoices. The callers put the token
 * into the maps themselves.
 */
public class LoaderApi5Bussiness extends ObjectLoader {
    private static LoaderApi5Bussiness loader;
    /**
     * Creating the proxy logs the tag, the interface name and Config.BASE_URL through
     * RetrofitApiUtil.
     */
    private ApiBussiness rApi = RetrofitApiUtil.getInstance().create(ApiBussiness.class, "请求");

    public static LoaderApi5Bussiness getInstance() {
        if (loader == null) {
            loader = new LoaderApi5Bussiness();
        }
        return loader;
    }

    /**
     * The URL comes from the path string, not the method name; queryInviceTItle posts to
     * queryInvoiceTitle.
     */
    interface ApiBussiness {
        //查询渠道信息（余额、拉黑状态）
        @FormUrlEncoded
        @POST("phone/business/queryChannelInfo")
        Observable<ResultCodeDataObj<ChannelInfoListBean>> queryChannelInfo(@FieldMap HashMap<String, Object> map);

        //查询发票抬头
        @FormUrlEncoded
        @POST("phone/business/queryInvoiceTitle")
        Observable<ResultCodeDataObj<InviceTitleListBean>> queryInviceTItle(@FieldMap HashMap<String, Object> map);

        //申请开票
        @FormUrlEncoded
        @POST("phone/business/requestWaybill")
        Observable<ResultCodeDataObj<InviceRequestResultBean>> requestWaybill(@FieldMap HashMap<String, Object> map);
    }

    /**
     * The reply carries a ChannelInfoListBean inside the code wrapper.
     */
    public Observable<ResultCodeDataObj<ChannelInfoListBean>> queryChannelInfo(HashMap<String, Object> map) {
        return observe(rApi.queryChannelInfo(map));
    }

    public Observable<ResultCodeDataObj<InviceTitleListBean>> queryInviceTItle(HashMap<String, Object> map) {
        return observe(rApi.queryInviceTItle(map));
    }

    public Observable<ResultCodeDataObj<InviceRequestResultBean>> requestWaybill(HashMap<String, Object> map) {
        return observe(rApi.requestWaybill(map));
    }
}
