/*
 * Pairs the presenter and view of the user information entry screen. checkUser is documented to
 * end in hasCompleted when the user exists, or in fillInformation when it does not. After the form
 * is filled, postPersonalInfo or postEnterpriseInfo answers through its matching success callback
 * or through error.
 */
package com.ixtefen.lr.etc.business.card1qt;

import com.ixtefen.lr.etc.base.BasePresenter;
import com.ixtefen.lr.etc.base.BaseView;

/**
 * 用户信息录入契约类
 */
public interface UserInformationContract {
    /**
     * Every method returns void. postPersonalInfo and postEnterpriseInfo take their arguments in
     * the same order as the fields of PersonalAccount and EnterpriseAccount.
     */
    interface Presenter extends BasePresenter {
        /**
         * 检测用户是否已存在
         */
        void checkUser(String activeOrderId, int idType, String idNum);

        /**
         * 提交个人用户信息
         */
        void postPersonalInfo(String activeOrderId, String name, int idType, String idNum, String tel, int grade, int gender,
                              String detailAdd, String nationality, String nativeProvince, String domicilePlace, String birthday,
                              String email, String userRemark, String signPath, String idFrontPath, String idBackPath,
                              String creditPath, String tradeFlowPath);

        /**
         * 提交单位用户信息
         */
        void postEnterpriseInfo(String activeOrderId, String name, int idType, String idNum, String tel, int grade,
                                int enterpriseType, String detailAdd, String businessContact, String fixedTel, String email,
                                String userRemark, String signPath, String idFrontPath, String idBackPath, String proxyPath,
                                String licPath, String transportLicPath, String enterpriseCreditPath, String creditPath,
                                String tradeFlowPath);
    }

    interface View extends BaseView {
        /**
         * true shows the progress dialog, false hides it.
         */
        void showProgressDialog(boolean show);

        /**
         * 用户已存在，带回工单号和用户id
         */
        void hasCompleted(String orderId, String userId);

        /**
         * 用户不存在，需要填写信息
         */
        void fillInformation();

        /**
         * Receives a text message to display, not an error code.
         */
        void error(String errorMessage);

        /**
         * Both success callbacks hand back the same pair as hasCompleted: an order id and a user
         * id.
         */
        void postPersonalInfoSuccess(String orderId, String userId);

        void postEnterpriseInfoSuccess(String orderId, String userId);
    }
}
