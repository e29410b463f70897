package com.ixtefen.lr.etc.base.api.http;

import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.AccountBalance;
import com.ixtefen.lr.etc.business.bean2.bean.Activate;
import com.ixtefen.lr.etc.business.bean2.bean.ActivateInstruction;
import com.ixtefen.lr.etc.business.bean2.bean.ActivateUser;
import com.ixtefen.lr.etc.business.bean2.bean.ChannelList;
import com.ixtefen.lr.etc.business.bean2.bean.CompanyList;
import com.ixtefen.lr.etc.business.bean2.bean.Journey;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeCardCheck;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeCheck;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeCheckRequest;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeConfirm;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeFix;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeOrder;
import com.ixtefen.lr.etc.business.bean2.bean.RechargePay;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeRequest;
import com.ixtefen.lr.etc.business.bean2.bean.User;
import com.ixtefen.lr.etc.business.bean2.bean.UserDetection;
import com.ixtefen.lr.etc.business.bean2.bean.VehicleDetection;
import com.ixtefen.lr.etc.business.bean2.bean.VersionUpdate;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 网络接口
 */
public interface RetrofitService {
    /**
     * 登录
     */
    @POST("mlogin")
    Observable<ResultSussDataObj<User>> login(@Query("data") String data);

    /**
     * 查询路线
     */
    @POST("selRecordByPayCard")
    Observable<ResultSussDataObj<List<Journey>>> getJourneys(@Query("data") String data);

    /**
     * 上传日志文件
     */
    @Multipart
    @POST("appUpload")
    Observable<ResultSussDataObj> uploadLog(@Part() MultipartBody.Part file);

    /**
     * 版本更新检查
     */
    @POST("open/updateApp")
    Observable<ResultSussDataObj<VersionUpdate>> checkVersion(@Query("data") String data);

    /**
     * 更新文件
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * 查询卡余额
     */
    @POST("phone/recharge/account/subinfo")
    Observable<ResultSussDataObj<AccountBalance>> getCardAccountBalance(@Query("data") String data);

    /*******************************************   充值  **********************************************/

    /**
     * 充值请求
     */
    @POST("phone/recharge/rechargeRequest")
    Observable<ResultSussDataObj<RechargeRequest>> rechargeRequest(@Query("token") String token, @Query("data") String data);

    /**
     * 卡片检测
     */
    @POST("phone/recharge/carCheck")
    Observable<ResultSussDataObj<RechargeCardCheck>> rechargeCardCheck(@Query("token") String token, @Query("data") String data);

    /**
     * 订单查询
     */
    @POST("phone/recharge/checkOrder")
    Observable<ResultSussDataObj<RechargeCheck>> rechargeCheck(@Query("token") String token, @Query("data") String data);

    /**
     * 充值校验请求
     */
    @POST("phone/recharge/detection")
    Observable<ResultSussDataObj<RechargeCheckRequest>> rechargeCheck(@Query("data") String data);

    /**
     * 校验请求（方案二、方案三）
     */
    @POST("phone/recharge/apply")
    Observable<ResultSussDataObj<RechargeCheckRequest>> rechargeCheckRequest(@Query("data") String data);

    /**
     * 校验（方案二、方案三）
     */
    @POST("phone/recharge/validation")
    Observable<ResultSussDataObj<RechargeConfirm>> rechargeConfirm(@Query("data") String data);

    /**
     * 校验二次确认请求
     */
    @POST("phone/recharge/confirm")
    Observable<ResultSussDataObj<RechargeConfirm>> rechargeConfirm(@Query("token") String token, @Query("data") String data);

    /**
     * 冲正请求（方案二、三）
     */
    @POST("phone/recharge/repair")
    Observable<ResultSussDataObj<RechargeFix>> rechargeFix(@Query("data") String data);

    /**
     * 冲正请求（方案一）
     */
    @POST("phone/recharge/fix")
    Observable<ResultSussDataObj<RechargeFix>> rechargeFix(@Query("token") String token, @Query("data") String data);

    /**
     * 分时充值抵扣（方案二、三）
     */
    @POST("phone/recharge/consume")
    Observable<ResultSussDataObj<RechargePay>> rechargePay(@Query("data") String data);

    /**
     * 分时充值抵扣（方案一）
     */
    @POST("phone/recharge/wxpay")
    Observable<ResultSussDataObj<RechargePay>> rechargePay(@Query("token") String token, @Query("data") String data);

    /**
     * 充值结果校验（聚合支付） 方案二、三
     */
    @POST("phone/recharge/order/validation")
    Observable<ResultSussDataObj> rechargeCheckPayResult(@Query("data") String data);

    /**
     * 充值结果校验（聚合支付）
     */
    @POST("phone/recharge/payValidate")
    Observable<ResultSussDataObj> rechargeCheckPayResult(@Query("token") String token, @Query("data") String data);

    /**
     * 充值预下单（方案二）
     */
    @POST("phone/recharge/localorder")
    Observable<ResultSussDataObj<RechargeOrder>> rechargeOrder(@Query("data") String data);

    /**
     * 充值预下单
     */
    @POST("phone/recharge/createOrder")
    Observable<ResultSussDataObj<RechargeOrder>> rechargeOrder(@Query("token") String token, @Query("data") String data);

    /***********************************************开户************************************************/
    /**
     * 获取子公司列表
     */
    @POST("phone/open/childCompany")
    Observable<ResultSussDataObj<CompanyList>> getChildCompany(@Query("token") String token, @Query("data") String data);

    /**
     * 获取通道列表
     */
    @POST("phone/open/channelList")
    Observable<ResultSussDataObj<ChannelList>> getChannelList(@Query("token") String token, @Query("data") String data);

    /**
     * 通道申请
     */
    @POST("phone/open/channel")
    Observable<ResultSussDataObj> addChannel(@Query("token") String token, @Query("data") String data);

    /**
     * 读卡检测
     */
    @POST("phone/open/judgeReadCard")
    Observable<ResultSussDataObj> cardCheckRequest(@Query("token") String token, @Query("data") String data);

    /**
     * 人员检测
     */
    @POST("phone/open/userCheck")
    Observable<ResultSussDataObj<UserDetection>> detecteUser(@Query("token") String token, @Query("data") String data);

    /**
     * 车辆检测
     */
    @POST("phone/open/cardCheck")
    Observable<ResultSussDataObj<VehicleDetection>> detecteVehicle(@Query("token") String token, @Query("data") String data);

    /**
     * 个人用户开户
     */
    @Multipart
    @POST("phone/open/userInfoPost")
    Observable<ResultSussDataObj<ActivateUser>> postPersonalInformation(@Query("token") String token, @Query("data") String data, @Part() List<MultipartBody.Part> parts);

    /**
     * 企业用户开户
     */
    @Multipart
    @POST("phone/open/companyInfoPost")
    Observable<ResultSussDataObj<ActivateUser>> postEnterpriseInformation(@Query("token") String token, @Query("data") String data, @Part() List<MultipartBody.Part> parts);

    /**
     * 车辆信息
     */
    @Multipart
    @POST("phone/open/carInfoPost")
    Observable<ResultSussDataObj<VehicleDetection>> postVehicleInformation(@Query("token") String token, @Query("data") String data, @Part() List<MultipartBody.Part> parts);

    /**
     * 人员指令
     */
    @POST("phone/open/userRequest")
    Observable<ResultSussDataObj<ActivateInstruction>> postUserInstructions(@Query("token") String token, @Query("data") String data);

    /**
     * 车辆指令
     */
    @POST("phone/open/cardRequest")
    Observable<ResultSussDataObj<ActivateInstruction>> postCardInstructions(@Query("token") String token, @Query("data") String data);

    /**
     * 企业信息指令
     */
    @POST("phone/open/affiliateRequest")
    Observable<ResultSussDataObj<ActivateInstruction>> postAffiliateInstructions(@Query("token") String token, @Query("data") String data);

    /**
     * 确认写卡操作
     */
    @POST("phone/open/confirm")
    Observable<ResultSussDataObj<Activate>> postActivateConfirm(@Query("token") String token, @Query("data") String data);

    /**
     * 新增充值请求
     */
    @POST("phone/open/chargeRequest")
    Observable<ResultSussDataObj<ActivateInstruction>> activateChargeRequest(@Query("token") String token, @Query("data") String data);

    /**
     * 新增确认充值操作
     */
    @POST("phone/open/chargeConfirm")
    Observable<ResultSussDataObj<Activate>> activateChargeConfirm(@Query("token") String token, @Query("data") String data);

}
