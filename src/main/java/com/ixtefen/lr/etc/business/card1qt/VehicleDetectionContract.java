/*
 * Pairs the detection screen with its presenter. The presenter takes a plate number, colour and
 * vehicle type. The view receives progress toggling, one of six outcome callbacks, or an error
 * message.
 */
package com.ixtefen.lr.etc.business.card1qt;

import com.ixtefen.lr.etc.base.BasePresenter;
import com.ixtefen.lr.etc.base.BaseView;
import com.ixtefen.lr.etc.business.bean2.bean.CarInfo;
import com.ixtefen.lr.etc.business.bean2.bean.UserInfo;

public interface VehicleDetectionContract {

    /**
     * Extends BasePresenter, whose onStop is what the activity calls when it is destroyed.
     */
    interface Presenter extends BasePresenter {
        void detecteVehicle(String plateNumber, int plateColor, int vehicleType);
    }

    /**
     * Through BaseView this also carries getContext, which the presenter uses to reach shared
     * preferences.
     */
    interface View extends BaseView {
        void showProgressDialog(boolean show);
        void hasActivated();
        void hasCompletedInformation(String activeOrderId, String orderId, UserInfo userInfo, CarInfo carInfo, String applicationListId);
        void hasWriteCard(String activeOrderId, String orderId, UserInfo userInfo, CarInfo carInfo, String applicationListId);
        void toCheckUserInformation(String activeOrderId);
        void hasConfirmed(String activeOrderId, String orderId, UserInfo userInfo, CarInfo carInfo, String applicationListId);
        void hasChargeRequest(String activeOrderId, String orderId, UserInfo userInfo, CarInfo carInfo, String applicationListId);
        void error(String message);
    }
}
