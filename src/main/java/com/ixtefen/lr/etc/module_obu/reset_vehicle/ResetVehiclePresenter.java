package com.ixtefen.lr.etc.module_obu.reset_vehicle;

import com.ixtefen.lr.etc.bean.card.EtcInfoBean;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.module.run_through.obu.StepFirstOBUPresenter;

import java.util.HashMap;

/**
 * View side of the reset-vehicle flow: the OBU steps of StepFirstOBUPresenter plus the card
 * rewrite callbacks of ResetVehicleModel.
 */
public interface ResetVehiclePresenter extends StepFirstOBUPresenter.ControllerView {
    /**
     * 0 means the card sits in the card reader box, so the model first checks a card is present.
     */
    int getChannelType();

    /**
     * Card read for the rewrite; the map always holds "phyCardNum".
     */
    void onReadCardInfo(HashMap<String, Object> cardInfo);

    void error(String msg);

    /**
     * A successful ETC record query, with the tag the query was started with.
     */
    void onQueryEtcInfo(ResultSussDataObj<EtcInfoBean> etcInfo, String tag);
}
