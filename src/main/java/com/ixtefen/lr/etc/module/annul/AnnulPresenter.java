/*
 * Contract between the annul screen and its model: the model takes request maps and calls back the
 * view with check results, annul success, errors and loading state.
 */
package com.ixtefen.lr.etc.module.annul;

import android.content.Context;

import com.ixtefen.lr.etc.bean.card.EtcInfoBean;

import java.util.HashMap;

public interface AnnulPresenter {

    interface ControllerView {
        void checkOk(EtcInfoBean bean);

        void annulOk();

        void requestError(String text);

        Context getContext();
        /**
         * AnnulModel calls this with true before each request and with false in each callback.
         */
        void loadingDialog(boolean b);
    }

    interface ControllerModel {
        void checkCarInfo(HashMap<String, Object> map);

        void annulEtcCard(HashMap<String, Object> map);

        void onDestroy();
    }
}
