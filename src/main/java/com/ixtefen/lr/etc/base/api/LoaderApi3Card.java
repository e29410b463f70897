/*
 * Exposes the account and card-load endpoints as RxJava observables. Each public method hands the
 * caller's map unchanged to the matching ApiCardLoad method and wraps the result with
 * ObjectLoader.observe, so the request runs on the io scheduler and the reply arrives on the
 * Android main thread. The map entries become form fields of a POST to the path on the interface
 * method. Nothing is sent until someone subscribes, and the only state is the single loader and
 * its service proxy.
 */
package com.ixtefen.lr.etc.base.api;

import com.ixtefen.lr.etc.bean.common.ResultSussDataAry;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.recharge.ApplyCardAccountInfoBean;
import com.ixtefen.lr.etc.bean.recharge.BindUserAccountBean;
import com.ixtefen.lr.etc.bean.recharge.CircleDepositApplyBean;
import com.ixtefen.lr.etc.bean.recharge.CircleDepositCheckBean;
import com.ixtefen.lr.etc.bean.recharge.CircleDepositConfirmBean;
import com.ixtefen.lr.etc.bean.recharge.CircleDepositFixBean;
import com.ixtefen.lr.etc.bean.recharge.DepositAccountByIdBean;
import com.ixtefen.lr.etc.bean.recharge.PayOrderApplyAccountBean;
import com.ixtefen.lr.etc.bean.recharge.QueryAccountCardBean;
import com.ixtefen.lr.etc.bean.recharge.UserAccountBean;
import com.ixtefen.lr.etc.bean.recharge.UserAccountCardBean;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Loader for the card load (圈存) and deposit account calls. The callers put the token into the
 * maps themselves.
 */
public class LoaderApi3Card extends ObjectLoader {
    /**
     * Created lazily by getInstance, so every caller shares this instance and its one service
     * proxy.
     */
    private static LoaderApi3Card loader;
    /**
     * Built once, when the loader is constructed. The base URL, timeouts and interceptor that
     * RetrofitApiUtil reads at that moment stay with this proxy for the singleton's life, so a
     * later change to Config.BASE_URL does not reach it.
     */
    private ApiCardLoad rApi = RetrofitApiUtil.getInstance().create(ApiCardLoad.class, "请求");

    /**
     * The first call creates the loader, and with it the service proxy in the field initializer
     * above; later calls return the same object.
     */
    public static LoaderApi3Card getInstance() {
        if (loader == null) {
            loader = new LoaderApi3Card();
        }
        return loader;
    }

    interface ApiCardLoad {
        //查询用户账户列表
        @FormUrlEncoded
        @POST("phone/account/queryUserAccountList")
        Observable<ResultSussDataAry<UserAccountBean>> queryUserAccountList(@FieldMap HashMap<String, Object> map);

        //绑定账户
        @FormUrlEncoded
        @POST("phone/account/bandUserAccount")
        Observable<ResultSussDataObj<BindUserAccountBean>> bandUserAccount(@FieldMap HashMap<String, Object> map);

        //按证件查询总账户信息
        @FormUrlEncoded
        @POST("phone/account/querySumInfoByID")
        Observable<ResultSussDataObj<DepositAccountByIdBean>> querySumInfoByID(@FieldMap HashMap<String, Object> map);

        //按账户号查询总账户信息
        @FormUrlEncoded
        @POST("phone/account/querySumInfoByAccountNo")
        Observable<ResultSussDataObj<DepositAccountByIdBean>> querySumInfoByAccountNo(@FieldMap HashMap<String, Object> map);

        //总账户充值
        @FormUrlEncoded
        @POST("phone/account/applySumAccountInfo")
        Observable<ResultSussDataObj<PayOrderApplyAccountBean>> applySumAccountInfo(@FieldMap HashMap<String, Object> map);

        //账户下的卡列表
        @FormUrlEncoded
        @POST("phone/account/queryCardAccountList")
        Observable<ResultSussDataObj<QueryAccountCardBean>> queryCardAccountList(@FieldMap HashMap<String, Object> map);

        //按卡号查询卡账信息
        @FormUrlEncoded
        @POST("phone/account/queryCardAccountInfo")
        Observable<ResultSussDataObj<UserAccountCardBean>> queryCardAccountInfo(@FieldMap HashMap<String, Object> map);

        //总账户向卡账分配额度
        @FormUrlEncoded
        @POST("phone/account/applyCardAccountInfo")
        Observable<ResultSussDataObj<ApplyCardAccountInfoBean>> applyCardAccountInfo(@FieldMap HashMap<String, Object> map);

        //圈存检测
        @FormUrlEncoded
        @POST("phone/card/load/cardCheck")
        Observable<ResultSussDataObj<CircleDepositCheckBean>> cardCheck(@FieldMap HashMap<String, Object> map);

        //圈存申请
        @FormUrlEncoded
        @POST("phone/card/load/rechargeApply")
        Observable<ResultSussDataObj<CircleDepositApplyBean>> rechargeApply(@FieldMap HashMap<String, Object> map);

        //圈存确认
        @FormUrlEncoded
        @POST("phone/card/load/rechargeConfirm")
        Observable<ResultSussDataObj<CircleDepositConfirmBean>> rechargeConfirm(@FieldMap HashMap<String, Object> map);

        //圈存修复
        @FormUrlEncoded
        @POST("phone/card/load/repair")
        Observable<ResultSussDataObj<CircleDepositFixBean>> repair(@FieldMap HashMap<String, Object> map);

        //远程日志
        @FormUrlEncoded
        @POST("phone/log/textRemoteLog")
        Observable<ResultSussDataObj> textRemoteLog(@FieldMap HashMap<String, Object> map);
    }

    /**
     * This is the only method here whose reply is parsed with the array wrapper, as a list of
     * accounts; the others use the single-object wrapper.
     */
    public Observable<ResultSussDataAry<UserAccountBean>> queryUserAccountList(HashMap<String, Object> map) {
        return observe(rApi.queryUserAccountList(map));
    }

    public Observable<ResultSussDataObj<BindUserAccountBean>> bandUserAccount(HashMap<String, Object> map) {
        return observe(rApi.bandUserAccount(map));
    }

    /**
     * Shares its reply type with querySumInfoByAccountNo; the two differ only in the endpoint and
     * in the fields the caller puts into the map.
     */
    public Observable<ResultSussDataObj<DepositAccountByIdBean>> querySumInfoByID(HashMap<String, Object> map) {
        return observe(rApi.querySumInfoByID(map));
    }

    public Observable<ResultSussDataObj<DepositAccountByIdBean>> querySumInfoByAccountNo(HashMap<String, Object> map) {
        return observe(rApi.querySumInfoByAccountNo(map));
    }

    /**
     * Returns a pay-order bean for topping up the total account; the payment itself happens
     * outside this loader.
     */
    public Observable<ResultSussDataObj<PayOrderApplyAccountBean>> applySumAccountInfo(HashMap<String, Object> map) {
        return observe(rApi.applySumAccountInfo(map));
    }

    public Observable<ResultSussDataObj<QueryAccountCardBean>> queryCardAccountList(HashMap<String, Object> map) {
        return observe(rApi.queryCardAccountList(map));
    }

    public Observable<ResultSussDataObj<UserAccountCardBean>> queryCardAccountInfo(HashMap<String, Object> map) {
        return observe(rApi.queryCardAccountInfo(map));
    }

    /**
     * Moves quota from the total account to a card account on the server; the card itself is
     * loaded by the card-load calls below.
     */
    public Observable<ResultSussDataObj<ApplyCardAccountInfoBean>> applyCardAccountInfo(HashMap<String, Object> map) {
        return observe(rApi.applyCardAccountInfo(map));
    }

    /**
     * The check, apply, confirm and repair calls are independent here, and the loader does not
     * enforce their order. Callers sequence them, for example by chaining one observable from the
     * result of the previous one.
     */
    public Observable<ResultSussDataObj<CircleDepositCheckBean>> cardCheck(HashMap<String, Object> map) {
        return observe(rApi.cardCheck(map));
    }

    public Observable<ResultSussDataObj<CircleDepositApplyBean>> rechargeApply(HashMap<String, Object> map) {
        return observe(rApi.rechargeApply(map));
    }

    public Observable<ResultSussDataObj<CircleDepositConfirmBean>> rechargeConfirm(HashMap<String, Object> map) {
        return observe(rApi.rechargeConfirm(map));
    }

    public Observable<ResultSussDataObj<CircleDepositFixBean>> repair(HashMap<String, Object> map) {
        return observe(rApi.repair(map));
    }

    /**
     * The reply type has no type argument, so the converter parses with the raw class and any data
     * in the reply is not bound to a bean.
     */
    public Observable<ResultSussDataObj> textRemoteLog(HashMap<String, Object> map) {
        return observe(rApi.textRemoteLog(map));
    }
}
