/*
 * Drives the login screen: login builds an RQUser, sends it through UserModelImpl, and on success
 * stores the returned username, token and resources plus the login type in shared preferences,
 * records the entered username with a timestamp through UsernameDao, and notifies the view.
 * Failures pass the server message to the view. Every request's subscription joins one
 * CompositeSubscription that onStop clears. Saved usernames are read once, in the constructor.
 */
package com.ixtefen.lr.etc.business.login;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.model.UserModelImpl;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.User;
import com.ixtefen.lr.etc.business.bean2.entity.Username;
import com.ixtefen.lr.etc.business.bean2.request.RQUser;
import com.ixtefen.lr.etc.db.UsernameDao;
import com.ixtefen.lr.etc.utils.SharedPreferencesUtil;
import com.ixtefen.lr.etc.utils.Utils;

import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenter implements LoginContract.Presenter {
    LoginContract.View mView;
    private CompositeSubscription mSubscriptions;
    UserModelImpl userModel;
    private UsernameDao usernameDao;
    private List<Username> usernameList;

    public LoginPresenter(LoginContract.View mView) {
        this.mView = mView;
        this.userModel = new UserModelImpl();
        this.mSubscriptions = new CompositeSubscription();
        this.usernameDao = new UsernameDao(mView.getContext());
        // Loaded only here; later logins write through the DAO but never refresh this list.
        usernameList = usernameDao.queryAll();
    }

    @Override
    public void onStop() {
        // clear unsubscribes pending requests, so a late response cannot reach a stopped view, and
        // leaves the composite usable for later logins.
        if (null != mSubscriptions)
            mSubscriptions.clear();
    }

    public List<Username> getUsernameList() {
        return usernameList;
    }

    @Override
    public void login(final String username, final String password, final int userType) {
        mView.showProgressDialog(true);
        RQUser rqUser = new RQUser();
        rqUser.setUsername(username);
        // Only type 0 sends the Utils.md5 result; any other type sends the password as typed.
        rqUser.setPassword(userType == 0 ? Utils.md5(password) : password);
        rqUser.setUserType(userType);//userType: 0： 运维 ，1：代理商
        Subscription subscription = userModel.login(rqUser, new HttpCallBack<ResultSussDataObj<User>>() {
            @Override
            public void onSuccess(ResultSussDataObj<User> response) {
                // Runs before the writes below, so they are stored after it.
                SharedPreferencesUtil.clear(mView.getContext());
                SharedPreferencesUtil.setParam(mView.getContext(), "username", response.getData().getUsername());
                SharedPreferencesUtil.setParam(mView.getContext(), "token", response.getData().getToken());
                SharedPreferencesUtil.setParam(mView.getContext(), "resources", response.getData().getResources());
                SharedPreferencesUtil.setParam(mView.getContext(), "loginType", userType);
                Username usernameEntity = new Username();
                usernameEntity.setUsername(username);
                // Only the name and login time are kept; the password is stored empty.
                usernameEntity.setPassword("");
                usernameEntity.setTime(new Date().getTime());
                usernameDao.addOrUpdate(usernameEntity);
                mView.loginSuccess();
                mView.showProgressDialog(false);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                mView.loginFailed(errorMsg);
                mView.showProgressDialog(false);
            }
        });
        // Registered so onStop can cancel an unfinished login.
        mSubscriptions.add(subscription);
    }
}
