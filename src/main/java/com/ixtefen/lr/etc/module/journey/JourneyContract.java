/*
 * Pairs the journey screen's view and presenter. The presenter reads the card and loads records
 * into the list returned by getJourneyList. It reports back through the view's progress, error,
 * card-result, refresh and load-more callbacks.
 */
package com.ixtefen.lr.etc.module.journey;

import com.ixtefen.lr.etc.base.BasePresenter;
import com.ixtefen.lr.etc.base.transmission.TransmissionView;
import com.ixtefen.lr.etc.business.bean2.bean.Journey;
import com.ixtefen.lr.etc.business.bean2.entity.CardInfo;

import java.util.List;

public interface JourneyContract {
    interface View extends TransmissionView {
        void showProgressDialog(boolean show);

        void showCardError(String errorMsg);

        void startReadCard();

        void readCardSuccess(CardInfo cardInfo);

        void showInternetError(String errorMsg);

        void refreshJourneys();

        void setLoadMoreEnabled(boolean enabled);
    }

    interface Presenter extends BasePresenter {
        void readCard();

        List<Journey> getJourneyList();

        void getJourneys();

        CardInfo getCardInfo();
    }
}
