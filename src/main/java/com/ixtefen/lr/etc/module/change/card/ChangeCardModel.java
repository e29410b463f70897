package com.ixtefen.lr.etc.module.change.card;

import android.dy.util.SharePreferenceUtil;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.api.LoaderApi2Card;
import com.ixtefen.lr.etc.base.api.RetrofitApiUtil;
import com.ixtefen.lr.etc.bean.card.EtcInfoBean;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.module.run_through.card.StepSecondCardModel;

import java.util.HashMap;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Model for replacing an ETC card. Reading and writing the new card are the card steps of
 * StepSecondCardModel; this adds the lookup of the old card's ETC record and the replacement
 * request that returns the orders the new card is written under.
 */
public class ChangeCardModel extends StepSecondCardModel {
    private ChangeCardPresenter iBussinessImpl;
    private EtcInfoBean.RmBean mEtcInfo;
    /**
     * Requests of this model go through ApiChangeCard, labelled "换卡".
     */
    private ApiChangeCard rApi = RetrofitApiUtil.getInstance().create(ApiChangeCard.class, "换卡");

    interface ApiChangeCard {
        //申请更换ETC卡
        @POST("phone/infoChange/replaceCardInfo")
        Observable<ResultSussDataObj<HashMap>> replaceCardInfo(@QueryMap HashMap<String, Object> map);
    }

    public ChangeCardModel(ChangeCardPresenter bussiness) {
        super(bussiness);
        iBussinessImpl = bussiness;
    }

    /**
     * ETC record of the old card, set by a successful queryEtcInfo.
     */
    public EtcInfoBean.RmBean getmEtcInfo() {
        return mEtcInfo;
    }

    /**
     * Looks up the ETC record of a plate; every answer goes to queryETCInfo. otherPlate is not
     * sent. plateColor must be a decimal string.
     */
    public void queryEtcInfo(String plateNumber, String plateColor, String otherPlate) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("token", SharePreferenceUtil.getPersonal("U_TOKEN"));
        param.put("vehiclePlate", plateNumber);
        // parseInt throws NumberFormatException for null or non-decimal text. That happens before
        // the dialog is shown, and nothing reaches queryETCInfo.
        param.put("vehiclePlateColor", Integer.parseInt(plateColor));
        mView.loadingDialog(true);
        // Unlike replaceEtcCardApply, no schedulers are set here, so the callbacks run on whatever
        // thread this Observable emits on.
        Subscription subscription = LoaderApi2Card.getInstance().queryHostAndCarInfo(param)
                .subscribe(new Action1<ResultSussDataObj<EtcInfoBean>>() {
                    @Override
                    public void call(ResultSussDataObj<EtcInfoBean> resultSussObj) {
                        mView.loadingDialog(false);
                        // mEtcInfo changes only on "1000000". On any other code it keeps the
                        // record of an earlier lookup, possibly of another plate.
                        if (TextUtils.equals(resultSussObj.getSuccess(), "1000000")) {
                            mEtcInfo = resultSussObj.getData().getRm();
                        }
                        // Failures are passed on too, so the presenter must check the success code
                        // itself.
                        iBussinessImpl.queryETCInfo(resultSussObj);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.loadingDialog(false);
                        mView.requestError("error", "网络异常，检测车辆失败");
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Asks the server to replace the old card by the new one (old/new face number and card type,
     * physical number, version).
     */
    public void replaceEtcCardApply(HashMap<String, Object> param) {
        // The token is added into the caller's map, so the caller's param changes.
        param.put("token", SharePreferenceUtil.getPersonal("U_TOKEN"));
        mView.loadingDialog(true);
        Subscription subscription = rApi.replaceCardInfo(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultSussDataObj<HashMap>>() {
                    @Override
                    public void call(ResultSussDataObj<HashMap> result) {
                        mView.loadingDialog(false);
                        iBussinessImpl.replaceCardResult(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.loadingDialog(false);
                        // null tells the presenter the request itself failed, as opposed to a
                        // server reply with an error code.
                        iBussinessImpl.replaceCardResult(null);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
