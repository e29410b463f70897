/*
 * Defines the login handshake: the view calls login on the presenter, which answers with progress,
 * success or failure callbacks.
 */
package com.ixtefen.lr.etc.business.login;

import com.ixtefen.lr.etc.base.BasePresenter;
import com.ixtefen.lr.etc.base.BaseView;

public interface LoginContract {
    interface Presenter extends BasePresenter {
        void login(String username, String password, int userType);
    }

    interface View extends BaseView {
        void showProgressDialog(boolean show);

        void loginSuccess();

        void loginFailed(String msg);
    }
}
