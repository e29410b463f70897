/*
 * Wraps the backend endpoints for customer registration, vehicles, contract signing, bank-card
 * binding, deposits, market orders and delivery behind one lazily created instance. Every public
 * method except insertCustomerInfo adds a "token" entry, read from SharePreferenceUtil personal
 * storage under "U_TOKEN", before passing the map to the Retrofit proxy and wrapping the call with
 * the inherited observe. Some methods build a fresh map from typed arguments. Most write the token
 * into the map the caller passes in, so that map is changed by the call. Single results come back
 * as ResultSussDataObj, lists as ResultSussDataAry, and several endpoints return a raw Map.
 */
package com.ixtefen.lr.etc.base.api;

import android.dy.util.LogUtil;
import android.dy.util.SharePreferenceUtil;

import com.ixtefen.lr.etc.bean.bussiness.FeePackageBean;
import com.ixtefen.lr.etc.bean.common.ResultSussDataAry;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.sign_bank.CheckCustomerBean;
import com.ixtefen.lr.etc.bean.sign_bank.CustomerBankBean;
import com.ixtefen.lr.etc.bean.sign_bank.CustomerIdStateBean;
import com.ixtefen.lr.etc.bean.sign_bank.QueryCustomerCarBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class LoaderApiSignBank extends ObjectLoader {

    /**
     * Shared instance; it stays null until the first getInstance call.
     */
    private static LoaderApiSignBank loader;
    /**
     * Creates the instance on the first call and returns the same object afterwards, so rApi is
     * built once.
     */
    public static LoaderApiSignBank getInstance() {
        if (loader == null) {
            loader = new LoaderApiSignBank();
        }
        return loader;
    }

    interface ApiSingBank {

        /**
         * 注册
         * 校验客户身份
         */
        @FormUrlEncoded
        @POST("phone/customer/checkCustomer")
        Observable<ResultSussDataObj<CheckCustomerBean>> checkCustomer(
                @FieldMap HashMap<String, Object> params);

        /**
         * 查询客户信息
         */
        @FormUrlEncoded
        @POST("phone/customer/queryCustomerInfo")
        Observable<ResultSussDataObj<Map>> queryCustomerInfo(@FieldMap HashMap<String, Object> params);

        /**
         * 客户添加
         * 新增客户
         */
        @FormUrlEncoded
        @POST("phone/customer/insertCustomerInfo")
        Observable<ResultSussDataObj<CheckCustomerBean>> insertCustomerInfo(
                @FieldMap HashMap<String, Object> params);

        /**
         * 客户车辆管理
         * 查询客户车辆
         */
        @FormUrlEncoded
        @POST("phone/customer/queryCustomerCar")
        Observable<ResultSussDataAry<QueryCustomerCarBean>> queryCustomerCar(
                @FieldMap HashMap<String, Object> params);

        /**
         * 客户车辆管理
         * 添加客户车辆
         */
        @FormUrlEncoded
        @POST("phone/customer/addCoustomerCar")
        Observable<ResultSussDataObj<Object>> addCustomerCar(@FieldMap HashMap<String, Object> params);

        /**
         * 用户申办流程
         * 查询客户状态及流程
         */
        @FormUrlEncoded
        @POST("phone/customer/checkProgress")
        Observable<ResultSussDataObj<CustomerIdStateBean>> checkProgress(
                @FieldMap HashMap<String, Object> params);

        /**
         * 用户申办流程
         * 签署协议
         */
        @FormUrlEncoded
        @POST("phone/customer/getSignContract")
        Observable<ResultSussDataObj<CustomerIdStateBean>> getSignContract(
                @FieldMap HashMap<String, Object> params);

        /**
         * 用户申办流程
         * 获取客户信息
         */
        @FormUrlEncoded
        @POST("phone/customer/getUserInfo")
        Observable<Map> getUserInfo(@FieldMap HashMap<String, Object> params);

        /**
         * 用户申办流程
         * 签约申请
         */
        @FormUrlEncoded
        @POST("gateway/unionpay/contractApply")
        Observable<Map> contractApply(@FieldMap HashMap<String, Object> params);

        /**
         * 用户申办流程--
         * 查询签约信息
         */
        @FormUrlEncoded
        @POST("gateway/unionpay/queryContractInfo")
        Observable<Map> queryContractInfo(@FieldMap HashMap<String, Object> params);
        /**
         * 用户申办流程--
         * 处理创建的订单
         */
        @FormUrlEncoded
        @POST("gateway/unionpay/applyCfpTransaction")
        Observable<Map> applyCfpTransaction(@FieldMap HashMap<String, Object> params);

        /**
         * 用户申办流程--
         * 用户绑卡结果通知
         */
        @FormUrlEncoded
        @POST("phone/customer/bindBankAccount")
        Observable<ResultSussDataObj<CustomerIdStateBean>> bindBankAccount(
                @FieldMap HashMap<String, Object> params);

        /**
         * 用户申办流程
         * 获取已签约银行列表
         */
        @FormUrlEncoded
        @POST("phone/customer/getBankList")
        Observable<ResultSussDataAry<CustomerBankBean>> getBankList(
                @FieldMap HashMap<String, Object> params);

        /**
         * 用户申办流程
         * 押金缴纳成功通知
         */
        @FormUrlEncoded
        @POST("phone/customer/paymentSuccessNotice")
        Observable<ResultSussDataObj<CustomerIdStateBean>> paymentSuccessNotice(
                @FieldMap HashMap<String, Object> params);

        /**
         * 用户申办流程
         * 新生成市场配件单
         */
        @FormUrlEncoded
        @POST("phone/market/newMarketOrder")
        Observable<ResultSussDataObj<Map>> newMarketOrder(@FieldMap HashMap<String, Object> params);

        /**
         * 用户申办流程
         * 获取市场押金套餐
         */
        @FormUrlEncoded
        @POST("phone/market/queryDepositList")
        Observable<ResultSussDataAry<FeePackageBean>> queryDepositList(
                @FieldMap HashMap<String, Object> params);

        /**
         * 用户申办流程
         * 获取押金缴纳状态
         */
        @FormUrlEncoded
        @POST("phone/customer/queryDepositPayStatus")
        Observable<ResultSussDataObj<Map>> queryDepositPayStatus(@FieldMap HashMap<String, Object> params);


        /**
         * 用户申办流程
         * 获取准入各项信息
         */
        @FormUrlEncoded
        @POST("phone/customer/queryCardProductInfoList")
        Observable<Map> queryCardProductInfoList(@FieldMap HashMap<String, Object> params);

        /**
         * 用户申办流程
         * 查询配件单列表
         */
        @FormUrlEncoded
        @POST("phone/market/queryMarketOrderList")
        Observable<ResultSussDataObj<Map>> queryMarketOrderList(@FieldMap HashMap<String, Object> params);
        /**
         * 用户申办流程
         * 查询配件单详情
         */
        @FormUrlEncoded
        @POST("phone/market/queryMarketOrderDetail")
        Observable<ResultSussDataObj<Map>> queryMarketOrderDetail(@FieldMap HashMap<String, Object> params);
        /**
         * 用户申办流程
         * 查询客户资料
         */
        @FormUrlEncoded
        @POST("phone/market/queryCustomerDetailByCar")
        Observable<ResultSussDataObj<Map>> queryCustomerDetailByCar(@FieldMap HashMap<String, Object> params);
        /**
         * 用户申办流程
         * 查询车辆详情
         */
        @FormUrlEncoded
        @POST("phone/market/queryCarDetail")
        Observable<ResultSussDataObj<Map>> queryCarDetail(@FieldMap HashMap<String, Object> params);
        /**
         * 用户申办流程
         * 查询押金缴纳情况
         */
        @FormUrlEncoded
        @POST("phone/market/queryDepositDetail")
        Observable<ResultSussDataObj<Map>> queryDepositDetail(@FieldMap HashMap<String, Object> params);

        /**
         * 用户申办流程
         * 查询客户配置的缴纳途径和状态
         */
        @FormUrlEncoded
        @POST("phone/market/queryDepositByMarketId")
        Observable<ResultSussDataObj<Map>> queryDepositByMarketId(@FieldMap HashMap<String, Object> params);
        /**
         * 用户申办流程
         * 查询提车详情
         */
        @FormUrlEncoded
        @POST("phone/market/queryDeliveryDetail")
        Observable<ResultSussDataObj<Map>> queryDeliveryDetail(@FieldMap HashMap<String, Object> params);

        /**
         * 用户申办流程
         *  申请提车
         */
        @FormUrlEncoded
        @POST("phone/market/newDelivery")
        Observable<ResultSussDataObj<Map>> newDelivery(@FieldMap HashMap<String, Object> params);

        /**
         * 用户申办流程
         * 查询已绑定银行卡列表
         */
        @POST("phone/customer/getBindBankList")
        Observable<ResultSussDataAry<Map>> getBindBankList(@QueryMap HashMap<String, Object> params);

        /**
         * 用户申办流程
         * 绑卡验证
         */
        @POST("phone/customer/bindBank")
        Observable<ResultSussDataAry<Map>> bindBank(@QueryMap HashMap<String, Object> params);
    }

    /**
     * Proxy built by RetrofitApiUtil when the instance is constructed; the second argument is
     * passed through as written.
     */
    private ApiSingBank rApi = RetrofitApiUtil.getInstance().create(ApiSingBank.class, "请求");

    /**
     * Reads the stored token on every call rather than caching it, so a token saved after login is
     * picked up by the next request.
     */
    private String getToken(){
        return SharePreferenceUtil.getPersonal("U_TOKEN");
    }
    /**
     * 注册
     * 校验客户身份
     */
    public Observable<ResultSussDataObj<CheckCustomerBean>> checkCustomer(String idType, String idNum) {
        // Builds a fresh map, so the caller's data is never modified. It reads the same U_TOKEN
        // key directly instead of going through getToken, then adds idType and idNum.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", SharePreferenceUtil.getPersonal("U_TOKEN"));
        params.put("idType", idType);
        params.put("idNum", idNum);
        return observe(rApi.checkCustomer(params));
    }

    /**
     * 查询客户信息
     */
    public Observable<ResultSussDataObj<Map>> queryCustomerInfo() {
        // The form carries only the token.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", SharePreferenceUtil.getPersonal("U_TOKEN"));
        return observe(rApi.queryCustomerInfo(params));
    }

    /**
     * 客户添加
     * 新增客户
     */
    public Observable<ResultSussDataObj<CheckCustomerBean>> insertCustomerInfo(
            HashMap<String, Object> params) {
        // The caller's map is sent exactly as given. Unlike every other method here, no token is
        // added, so whatever the server needs must already be in params.
        return observe(rApi.insertCustomerInfo(params));
    }

    /**
     * 客户车辆管理
     * 查询客户车辆
     */
    public Observable<ResultSussDataAry<QueryCustomerCarBean>> queryCustomerCar(String customerId) {
        // Fresh map holding the token and customerId.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", getToken());
        params.put("customerId", customerId);
        return observe(rApi.queryCustomerCar(params));
    }

    /**
     * 客户车辆管理
     * 添加客户车辆
     */
    public Observable<ResultSussDataObj<Object>> addCustomerCar(HashMap<String, Object> params) {
        // Writes the token into the caller's map, overwriting any "token" key already there. A
        // null params throws NullPointerException before any request is built.
        params.put("token", getToken());
        return observe(rApi.addCustomerCar(params));
    }


    /**
     * 用户申办流程
     * 查询客户状态及流程
     */
    public Observable<ResultSussDataObj<CustomerIdStateBean>> checkProgress(String customerId) {
        // Fresh map holding the token and customerId; the response bean carries the customer's
        // state and progress.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", getToken());
        params.put("customerId", customerId);
        return observe(rApi.checkProgress(params));
    }

    /**
     * 用户申办流程
     * 签署协议
     */
    public Observable<ResultSussDataObj<CustomerIdStateBean>> getSignContract(String customerId,
                                                                              String filePath) {
        // filePath is posted as a plain text form field, not as a file upload; the server receives
        // only the path string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", getToken());
        params.put("customerId", customerId);
        params.put("filePath", filePath);
        return observe(rApi.getSignContract(params));
    }

    /**
     * 用户申办流程
     * 押金缴纳成功通知
     */
    public Observable<ResultSussDataObj<CustomerIdStateBean>> paymentSuccessNotice(
            HashMap<String, Object> params) {
        // Adds the token to the caller's map and posts the remaining entries unchanged.
        params.put("token", getToken());
        return observe(rApi.paymentSuccessNotice(params));
    }

    /**
     * 用户申办流程
     * 获取已签约银行列表
     */
    public Observable<ResultSussDataAry<CustomerBankBean>> getBankList() {
        // Fresh map holding only the token; the list arrives wrapped in ResultSussDataAry.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", getToken());
        return observe(rApi.getBankList(params));
    }

    /**
     * 用户申办流程
     * 用户绑卡结果通知
     */
    public Observable<ResultSussDataObj<CustomerIdStateBean>> bindBankAccount(
            HashMap<String, Object> params) {
        // Adds the token to the caller's map before posting the bind-result notification.
        params.put("token", getToken());
        return observe(rApi.bindBankAccount(params));
    }

    /**
     * 用户申办流程
     * 新生成市场配件单
     */
    public Observable<ResultSussDataObj<Map>> newMarketOrder(@FieldMap HashMap<String, Object> params) {
        // Adds the token to the caller's map; the created order comes back as an untyped Map
        // inside ResultSussDataObj.
        params.put("token", getToken());
        return observe(rApi.newMarketOrder(params));
    }

    /**
     * 用户申办流程
     * 获取市场押金套餐
     */
    public Observable<ResultSussDataAry<FeePackageBean>> queryDepositList(@FieldMap HashMap<String, Object> params) {
        // Adds the token; each deposit package is parsed into a FeePackageBean in the list result.
        params.put("token", getToken());
        return observe(rApi.queryDepositList(params));
    }

    /**
     * 用户申办流程
     * 获取押金缴纳状态
     */
    public Observable<ResultSussDataObj<Map>> queryDepositPayStatus(@FieldMap HashMap<String, Object> params) {
        // Adds the token; the pay status is returned as a Map that callers read by key.
        params.put("token", getToken());
        return observe(rApi.queryDepositPayStatus(params));
    }

    /**
     * 用户申办流程
     * 查询配件单详情
     */
    public Observable<ResultSussDataObj<Map>> queryMarketOrderDetail(@FieldMap HashMap<String, Object> params) {
        // Adds the token to the caller's map and posts it unchanged otherwise.
        params.put("token", getToken());
        return observe(rApi.queryMarketOrderDetail(params));
    }

    /**
     * 查询车辆详情
     */
    public Observable<ResultSussDataObj<Map>> queryCarDetail(@FieldMap HashMap<String, Object> params){
        // Adds the token; the caller's map must already hold whatever identifies the vehicle.
        params.put("token", getToken());
        return observe(rApi.queryCarDetail(params));
    }
    /**
     * 查询押金缴纳情况
     */
    public Observable<ResultSussDataObj<Map>> queryDepositDetail(@FieldMap HashMap<String, Object> params){
        // Same pattern: the token is written into the caller's map, and the result is a Map.
        params.put("token", getToken());
        return observe(rApi.queryDepositDetail(params));
    }
    /**
     * 查询客户资料
     */
    public Observable<ResultSussDataObj<Map>> queryCustomerDetailByCar(@FieldMap HashMap<String, Object> params){
        // Adds the token and posts the caller's fields; the customer data comes back as a Map.
        params.put("token", getToken());
        return observe(rApi.queryCustomerDetailByCar(params));
    }
    /**
     * 查询配件单列表
     */
    public Observable<ResultSussDataObj<Map>> queryMarketOrderList(@FieldMap HashMap<String, Object> params){
        // Adds the token; any paging or filter fields come from the caller's map.
        params.put("token", getToken());
        return observe(rApi.queryMarketOrderList(params));
    }
    /**
     * 查询提车详情
     */
    public Observable<ResultSussDataObj<Map>> queryDeliveryDetail(@FieldMap HashMap<String, Object> params){
        // Adds the token to the caller's map before requesting delivery details.
        params.put("token", getToken());
        return observe(rApi.queryDeliveryDetail(params));
    }
    /**
     * 申请提车
     */
    public Observable<ResultSussDataObj<Map>> newDelivery(@FieldMap HashMap<String, Object> params){
        // Adds the token and posts the delivery request fields supplied by the caller.
        params.put("token", getToken());
        return observe(rApi.newDelivery(params));
    }
    /**
     * 签约申请
     */
    public Observable<Map> contractApply(@FieldMap HashMap<String, Object> params) {
        // Posts to a gateway path. The response is a raw Map, not wrapped in ResultSussDataObj, so
        // callers find any status fields directly in the map.
        params.put("token", getToken());
        return observe(rApi.contractApply(params));
    }

    /**
     * 查询签约信息--
     */
    public Observable<Map> queryContractInfo(
            @FieldMap HashMap<String, Object> params) {
        // Adds the token; the signing information comes back as a raw Map.
        params.put("token", getToken());
        return observe(rApi.queryContractInfo(params));
    }

    /**
     * 处理创建的订单--
     */
    public Observable<Map> applyCfpTransaction(
            @FieldMap HashMap<String, Object> params) {
        // Adds the token to the caller's map and returns the gateway's raw Map response.
        params.put("token", getToken());
        return observe(rApi.applyCfpTransaction(params));
    }
    /**
     * 获取准入各项信息
     */
    public Observable<Map> queryCardProductInfoList(@FieldMap HashMap<String, Object> params) {
        // Adds the token; the raw Map response is not wrapped in the usual result type.
        params.put("token", getToken());
        return observe(rApi.queryCardProductInfoList(params));
    }
    /**
     * 获取客户信息
     */
    public Observable<Map> getUserInfo(
            @FieldMap HashMap<String, Object> params) {
        // Adds the token; the user information is returned as a raw Map.
        params.put("token", getToken());
        return observe(rApi.getUserInfo(params));
    }

    /**
     * 查询客户配置的缴纳途径和状态
     */
    public Observable<ResultSussDataObj<Map>> queryDepositByMarketId(
            @FieldMap HashMap<String, Object> params) {
        // Adds the token; the configured payment channels and their states come back as a Map.
        params.put("token", getToken());
        return observe(rApi.queryDepositByMarketId(params));
    }


    /**
     * 查询已绑定银行卡列表
     */
    public Observable<ResultSussDataAry<Map>> getBindBankList(HashMap<String, Object> params) {
        // The token goes into the map that is sent, before the log copy is made, so the copy
        // starts with the token too.
        params.put("token", getToken());
        // 日志中不输出 token
        HashMap<String, Object> logParams = new HashMap<>(params);
        // Removing from the copy leaves the token in params; removing it from params itself would
        // send the request without a token.
        logParams.remove("token");
        // Logs the remaining entries as JSON through the inherited paramsToJsonObj at error level.
        LogUtil.e("data="+paramsToJsonObj(logParams).toString());
        // Because the interface uses @QueryMap, every entry, token included, is sent in the URL
        // query string.
        return observe(rApi.getBindBankList(params));
    }

    /**
     * 绑卡验证
     */
    public Observable<ResultSussDataAry<Map>> bindBank(HashMap<String, Object> params) {
        // Adds the token to the map that is sent, before copying it for logging.
        params.put("token", getToken());
        // 日志中不输出 token
        HashMap<String, Object> logParams = new HashMap<>(params);
        // Strips the token only from the log copy; params still carries it into the request.
        logParams.remove("token");
        // Logs the copy's entries as JSON at error level.
        LogUtil.e("data="+paramsToJsonObj(logParams).toString());
        // Sent as query parameters, like getBindBankList, because the endpoint is declared with
        // @QueryMap.
        return observe(rApi.bindBank(params));
    }

}
