/*
 * Defines the two sides of the vehicle entry screen. The Presenter takes user actions: submitting
 * vehicle data, loading the company list and loading channels for a chosen group. The View
 * receives results, errors and progress dialog toggles. Results come back asynchronously through
 * View calls rather than return values, which is why every Presenter method is void.
 */
package com.ixtefen.lr.etc.business.card1qt;

import com.ixtefen.lr.etc.base.BasePresenter;
import com.ixtefen.lr.etc.base.BaseView;
import com.ixtefen.lr.etc.business.bean2.bean.CarInfo;
import com.ixtefen.lr.etc.business.bean2.bean.Channel;
import com.ixtefen.lr.etc.business.bean2.bean.Company;
import com.ixtefen.lr.etc.business.bean2.bean.UserInfo;

import java.util.List;

/**
 * 车辆录入契约类
 */

public interface VehicleInformationContract {
    interface Presenter extends BasePresenter {
        void postVehicleInfo(String activeOrderId, String userId, String orderId, String vehiclePlate, int vehiclePlateColor, int vehicleCostType,
            int IsCommonPlate, int vehicleType, String nuclearLoad, String model, String carRemark,
            String driveLicFront, String driveLicBack, String groupId, String channelId, int chargeCardType, int serviceCycle, String headPic);

        void getChildCompany();

        void getChannelList(String groupId);
    }

    interface View extends BaseView {
        void postSuccess(UserInfo userInfo, CarInfo carInfo, String applicationListId);
        void error(String errorMsg);

        void showCompanyList(List<Company> companyList);

        void showChannelList(List<Channel> channelList);

        void showProgressDialog(boolean isShow);
    }
}
