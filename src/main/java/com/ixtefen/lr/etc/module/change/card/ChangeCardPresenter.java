package com.ixtefen.lr.etc.module.change.card;

import com.ixtefen.lr.etc.bean.card.EtcInfoBean;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.module.run_through.card.StepSecondCardPresenter;

import java.util.HashMap;

/**
 * View side of the card replacement: the card read/write callbacks of the card steps plus the
 * two replacement requests of ChangeCardModel.
 */
public interface ChangeCardPresenter extends StepSecondCardPresenter.ControllerView {
    /**
     * Result of the replacement request; null when the request failed. On success the data holds
     * "orderId" and "activeOrderId" for writing the new card.
     */
    void replaceCardResult(ResultSussDataObj<HashMap> obj);

    /**
     * ETC record of the old card's vehicle, whatever the success code.
     */
    void queryETCInfo(ResultSussDataObj<EtcInfoBean> info);
}
