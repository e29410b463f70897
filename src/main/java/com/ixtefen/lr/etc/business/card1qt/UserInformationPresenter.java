/*
 * Drives the user-information screen's network calls and reports their outcomes back to the view.
 * checkUser sends an identity check for an activation order, and depending on the reply the view
 * either fills in details or receives an order id and user id. postPersonalInfo and
 * postEnterpriseInfo copy form values into request beans and submit them. Each call shows a
 * progress dialog, reads the stored token, and adds the returned Subscription to one shared
 * CompositeSubscription. Both callbacks hide the dialog, and onStop cancels pending requests by
 * clearing that composite.
 */
package com.ixtefen.lr.etc.business.card1qt;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.model.UserDetectionModelImpl;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.ActivateUser;
import com.ixtefen.lr.etc.business.bean2.bean.UserDetection;
import com.ixtefen.lr.etc.business.bean2.request.EnterpriseAccount;
import com.ixtefen.lr.etc.business.bean2.request.PersonalAccount;
import com.ixtefen.lr.etc.business.bean2.request.RQUserDetection;
import com.ixtefen.lr.etc.utils.SharedPreferencesUtil;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Every request goes through the same steps: show the progress dialog, build the request, read the
 * token, call the model with a callback, and keep the Subscription.
 */
public class UserInformationPresenter implements UserInformationContract.Presenter {
    /**
     * The view is used for the Context to read the token, for showing and hiding the progress
     * dialog, and for reporting every outcome.
     */
    private UserInformationContract.View mView;
    private UserDetectionModelImpl userDetectionModel;
    /**
     * Collects the in-flight requests from all three calls so that onStop can cancel them
     * together.
     */
    private CompositeSubscription mSubscriptions;


    /**
     * Builds its own model and composite, so the view is the only thing the caller passes in.
     */
    public UserInformationPresenter(UserInformationContract.View v) {
        mView = v;
        userDetectionModel = new UserDetectionModelImpl();
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * clear unsubscribes every held request but leaves the composite usable, so requests started
     * after onStop are still tracked.
     */
    @Override
    public void onStop() {
        if (null != mSubscriptions) {
            mSubscriptions.clear();
        }
    }

    /**
     * The dialog is shown before the request starts and is hidden in both callbacks below.
     */
    @Override
    public void checkUser(String activeOrderId, int idType, String idNum) {
        mView.showProgressDialog(true);

        RQUserDetection obj = new RQUserDetection();
        obj.setActiveOrderId(activeOrderId);
        obj.setIdType(idType);
        obj.setIdNum(idNum);

        // When no token is stored, getParam returns the default empty string, and the request is
        // still sent with it.
        String token = (String) SharedPreferencesUtil.getParam(mView.getContext(), "token", "");
        Subscription s = userDetectionModel.detecteUser(token, obj, new HttpCallBack<ResultSussDataObj<UserDetection>>() {
            @Override
            public void onSuccess(ResultSussDataObj<UserDetection> userDetection) {
                // A reply whose success field equals this exact code sends the view to the detail
                // form; any other reply goes on to the rc check of its data.
                if (userDetection.getSuccess().equals("1030035")) {
                    mView.fillInformation();
                } else {
                    // rc 0 passes the data's order id and user id to hasCompleted; any other rc
                    // shows a fixed error text instead.
                    if (userDetection.getData().getRc() == 0) {
                        mView.hasCompleted(userDetection.getData().getOrderId(), userDetection.getData().getUserId());
                    } else {
                        mView.error("网络请求错误");
                    }
                }

                // Placed after both branches, so the dialog is hidden whichever of the three
                // outcomes occurred.
                mView.showProgressDialog(false);
            }

            @Override
            public void onFailed(String code, String msg) {
                // The failure message from the callback is shown as given, and the code is not
                // used.
                mView.error(msg);
                mView.showProgressDialog(false);
            }
        });

        // Added so that onStop can cancel the request if the screen stops before the reply
        // arrives.
        mSubscriptions.add(s);

    }

    /**
     * The arguments are copied one to one into a PersonalAccount, with gender going to setSex and
     * detailAdd to setAddress. The image arguments are passed on as path strings.
     */
    @Override
    public void postPersonalInfo(String activeOrderId, String name, int idType, String idNum, String tel, int grade, int gender, String detailAdd, String nationality, String nativeProvince,
                                 String domicilePlace, String birthday, String email, String userRemark, String signPath,
                                 String idFrontPath, String idBackPath, String creditPath, String tradeFlowPath) {

        mView.showProgressDialog(true);
        PersonalAccount personalAccount = new PersonalAccount();
        personalAccount.setActiveOrderId(activeOrderId);
        personalAccount.setName(name);
        personalAccount.setIdType(idType);
        personalAccount.setIdNum(idNum);
        personalAccount.setTel(tel);
        personalAccount.setGrade(grade);
        personalAccount.setSex(gender);
        personalAccount.setAddress(detailAdd);
        personalAccount.setNationality(nationality);
        personalAccount.setNativeProvince(nativeProvince);
        personalAccount.setDomicilePlace(domicilePlace);
        personalAccount.setBirthday(birthday);
        personalAccount.setEmail(email);
        personalAccount.setUserRemark(userRemark);
        personalAccount.setSignPath(signPath);
        personalAccount.setIdFrontPath(idFrontPath);
        personalAccount.setIdBackPath(idBackPath);
        personalAccount.setCreditPath(creditPath);
        personalAccount.setTradeFlowPath(tradeFlowPath);

        // The token is read the same way as in checkUser, with the empty string as default.
        String token = (String) SharedPreferencesUtil.getParam(mView.getContext(), "token", "");
        Subscription s = userDetectionModel.personalInfo(token, personalAccount, new HttpCallBack<ResultSussDataObj<ActivateUser>>() {

            @Override
            public void onSuccess(ResultSussDataObj<ActivateUser> obj) {
                // On success only the order id and user id from the reply's data reach the view,
                // and then the dialog is hidden.
                mView.postPersonalInfoSuccess(obj.getData().getOrderId(), obj.getData().getUserId());
                mView.showProgressDialog(false);
            }

            @Override
            public void onFailed(String code, String msg) {
                mView.error(msg);
                mView.showProgressDialog(false);
            }
        });

        mSubscriptions.add(s);

    }

    /**
     * Same flow as postPersonalInfo but builds an EnterpriseAccount, with enterpriseType going to
     * setCompanyType. Business contact, fixed phone and extra document-image paths are sent in
     * place of the personal nationality, province, domicile, birthday and sex.
     */
    @Override
    public void postEnterpriseInfo(String activeOrderId, String name, int idType, String idNum, String tel,
                                   int grade, int enterpriseType, String detailAdd, String businessContact,
                                   String fixedTel, String email, String userRemark, String signPath,
                                   String idFrontPath, String idBackPath, String proxyPath, String licPath,
                                   String transportLicPath, String enterpriseCreditPath, String creditPath, String tradeFlowPath) {

        mView.showProgressDialog(true);
        EnterpriseAccount enterpriseAccount = new EnterpriseAccount();
        enterpriseAccount.setActiveOrderId(activeOrderId);
        enterpriseAccount.setName(name);
        enterpriseAccount.setIdType(idType);
        enterpriseAccount.setIdNum(idNum);
        enterpriseAccount.setTel(tel);
        enterpriseAccount.setGrade(grade);
        enterpriseAccount.setCompanyType(enterpriseType);
        enterpriseAccount.setAddress(detailAdd);
        enterpriseAccount.setBusinessContact(businessContact);
        enterpriseAccount.setFixedTel(fixedTel);
        enterpriseAccount.setEmail(email);
        enterpriseAccount.setUserRemark(userRemark);
        enterpriseAccount.setSignPath(signPath);
        enterpriseAccount.setIdFrontPath(idFrontPath);
        enterpriseAccount.setIdBackPath(idBackPath);
        enterpriseAccount.setProxyPath(proxyPath);
        enterpriseAccount.setLicPath(licPath);
        enterpriseAccount.setTransportLicPath(transportLicPath);
        enterpriseAccount.setEnterpriseCreditPath(enterpriseCreditPath);
        enterpriseAccount.setCreditPath(creditPath);
        enterpriseAccount.setTradeFlowPath(tradeFlowPath);

        String token = (String) SharedPreferencesUtil.getParam(mView.getContext(), "token", "");
        // Uses the model's enterpriseInfo call instead of personalInfo; the callback handling is
        // the same, except that success goes to postEnterpriseInfoSuccess.
        Subscription s = userDetectionModel.enterpriseInfo(token, enterpriseAccount, new HttpCallBack<ResultSussDataObj<ActivateUser>>() {

            @Override
            public void onSuccess(ResultSussDataObj<ActivateUser> obj) {
                mView.postEnterpriseInfoSuccess(obj.getData().getOrderId(), obj.getData().getUserId());
                mView.showProgressDialog(false);
            }

            @Override
            public void onFailed(String code, String msg) {
                mView.error(msg);
                mView.showProgressDialog(false);
            }
        });

        // Tracked like the other requests so that onStop cancels it.
        mSubscriptions.add(s);
    }
}
