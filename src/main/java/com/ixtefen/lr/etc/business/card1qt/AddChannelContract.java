package com.ixtefen.lr.etc.business.card1qt;

import com.ixtefen.lr.etc.base.BasePresenter;
import com.ixtefen.lr.etc.base.BaseView;

/**
 * Defines both sides of the add-channel screen: the view hands the form values to addChannel, and
 * the result comes back through addSucceed with the holder's name or through addFailed with an
 * error message.
 */
public interface AddChannelContract {
    interface Presenter extends BasePresenter {
        /**
         * 添加一个渠道
         */
        void addChannel(String groupId, int documentType, String name, String documentNum);
    }
    interface View extends BaseView {
        /**
         * 显示隐藏正在执行进度条
         */
        void showProgressDialog(boolean show);

        /**
         * 添加成功
         */
        void addSucceed(String name);

        /**
         * 添加失败提示
         * @param msg 错误提示
         */
        void addFailed(String msg);

    }
}
