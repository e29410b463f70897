/*
 * Declares the user-check step of account opening: uploading personal or enterprise details and
 * checking a person. Each method takes a token, a request object and a callback typed to the
 * server's reply, and returns an Rx Subscription.
 */
package com.ixtefen.lr.etc.base.api.model;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.ActivateUser;
import com.ixtefen.lr.etc.business.bean2.bean.UserDetection;
import com.ixtefen.lr.etc.business.bean2.request.EnterpriseAccount;
import com.ixtefen.lr.etc.business.bean2.request.PersonalAccount;
import com.ixtefen.lr.etc.business.bean2.request.RQUserDetection;

import rx.Subscription;

public interface IUserDetectionModel {
    /**
     * 个人信息上传
     */
    Subscription personalInfo(String token, PersonalAccount data, final HttpCallBack<ResultSussDataObj<ActivateUser>> callBack);

    /**
     * 企业信息上传
     */
    Subscription enterpriseInfo(String token, EnterpriseAccount data, final HttpCallBack<ResultSussDataObj<ActivateUser>> callBack);

    /**
     * 人员检测
     */
    Subscription detecteUser(String token, RQUserDetection data, final HttpCallBack<ResultSussDataObj<UserDetection>> callBack);
}
