/*
 * Pairs the main screen with its presenter: the presenter uploads a log file, then reports success
 * or failure back to the view.
 */
package com.ixtefen.lr.etc.business.main;

import com.ixtefen.lr.etc.base.BasePresenter;
import com.ixtefen.lr.etc.base.BaseView;

import java.io.File;

public interface MainContract {

    interface View extends BaseView {

        void uploadLogSucceed();

        void uploadLogFailed();

    }

    interface Presenter extends BasePresenter {

        void uploadLog(File file);

    }
}
