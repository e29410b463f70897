/*
 * Turns the vehicle entry screen's requests into network calls and reports outcomes back to the
 * view. Each public operation shows the progress dialog and reads the saved login token from
 * shared preferences. It then hands a request and an HttpCallBack to the VehicleInfoImpl model and
 * adds the returned Subscription to one CompositeSubscription. The callbacks call the view with
 * data or an error message, and onStop clears the composite, unsubscribing every pending call.
 */
package com.ixtefen.lr.etc.business.card1qt;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.model.VehicleInfoImpl;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.ChannelList;
import com.ixtefen.lr.etc.business.bean2.bean.CompanyList;
import com.ixtefen.lr.etc.business.bean2.bean.VehicleDetection;
import com.ixtefen.lr.etc.business.bean2.request.RQChannelList;
import com.ixtefen.lr.etc.business.bean2.request.VehicleInfo;
import com.ixtefen.lr.etc.utils.SharedPreferencesUtil;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class VehicleInformationPresenter implements VehicleInformationContract.Presenter {


    private VehicleInformationContract.View mView;
    private VehicleInfoImpl vehicleInfoModel;
    /**
     * Holds every in-flight request so onStop can cancel them together; it is created once and
     * reused across stops.
     */
    private CompositeSubscription mSubscriptions;

    public VehicleInformationPresenter(VehicleInformationContract.View view) {
        mView = view;
        vehicleInfoModel = new VehicleInfoImpl();
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void onStop() {
        if (mSubscriptions != null) {
            // clear() unsubscribes the held subscriptions but keeps the composite usable;
            // unsubscribe() would make every later add unsubscribe at once, breaking calls made
            // after the screen comes back.
            mSubscriptions.clear();
        }
    }

    @Override
    public void postVehicleInfo(String activeOrderId, String userId, String orderId, String vehiclePlate, int vehiclePlateColor, int vehicleCostType,
        int isCommonPlate, int vehicleType, String nuclearLoad, String model, String carRemark,
        String driveLicFront, String driveLicBack,String groupId, String channelId, int chargeCardType, int serviceCycle, String headPic) {
        // Copies the arguments one to one into the request body; nothing is checked or converted
        // here, so whatever the caller passes is sent as given.
        VehicleInfo vehicleInfo = new VehicleInfo();
        vehicleInfo.setActiveOrderId(activeOrderId);
        vehicleInfo.setUserId(userId);
        vehicleInfo.setOrderId(orderId);
        vehicleInfo.setVehiclePlate(vehiclePlate);
        vehicleInfo.setVehiclePlateColor(vehiclePlateColor);
        vehicleInfo.setVehicleCostType(vehicleCostType);
        vehicleInfo.setIsCommonPlate(isCommonPlate);
        vehicleInfo.setVehicleType(vehicleType);
        vehicleInfo.setNuclearLoad(nuclearLoad);
        vehicleInfo.setModel(model);
        vehicleInfo.setCarRemark(carRemark);
        vehicleInfo.setDriveLicFront(driveLicFront);
        vehicleInfo.setDriveLicBack(driveLicBack);
        vehicleInfo.setGroupId(groupId);
        vehicleInfo.setChannelId(channelId);
        vehicleInfo.setChargeCardType(chargeCardType);
        vehicleInfo.setServiceCycle(serviceCycle);
        vehicleInfo.setHeadPic(headPic);
        mView.showProgressDialog(true);
        // The token falls back to an empty string when none has been saved, and the request is
        // still sent in that case.
        String token = (String) SharedPreferencesUtil.getParam(mView.getContext(), "token", "");
        Subscription subscription = vehicleInfoModel.vehicleInfo(token,vehicleInfo,new HttpCallBack<ResultSussDataObj<VehicleDetection>>() {
            @Override
            public void onSuccess(ResultSussDataObj<VehicleDetection> resultSussDataObj) {
                // The user, car and application list id all come from the same data object, and
                // the view receives them before the dialog is hidden.
                mView.postSuccess(resultSussDataObj.getData().getUserInfo(),resultSussDataObj.getData().getCarInfo(),resultSussDataObj.getData().getApplicationListId());
                mView.showProgressDialog(false);
            }

            @Override
            public void onFailed(String code, String msg) {
                mView.error(msg);
                mView.showProgressDialog(false);
            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void getChildCompany() {
        mView.showProgressDialog(true);
        String token = (String) SharedPreferencesUtil.getParam(mView.getContext(), "token", "");
        Subscription subscription = vehicleInfoModel.getChildCompany(token, new HttpCallBack<ResultSussDataObj<CompanyList>>() {
            @Override
            public void onSuccess(ResultSussDataObj<CompanyList> resultSussDataObj) {
                // A missing data object and an empty group list are both reported as an empty
                // company list error, so showCompanyList is only called with a non-empty list.
                if(resultSussDataObj.getData() != null && resultSussDataObj.getData().getGroupList().size()>0){
                    mView.showCompanyList(resultSussDataObj.getData().getGroupList());
                } else {
                    mView.error("公司列表为空");
                    mView.showProgressDialog(false);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                mView.error(msg);
                mView.showProgressDialog(false);
            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void getChannelList(String groupId) {
        mView.showProgressDialog(true);
        // The request carries only the group id passed in.
        RQChannelList rqChannelList = new RQChannelList();
        rqChannelList.setGroupId(groupId);
        String token = (String) SharedPreferencesUtil.getParam(mView.getContext(), "token", "");
        Subscription subscription = vehicleInfoModel.getChannelList(token,rqChannelList,new HttpCallBack<ResultSussDataObj<ChannelList>>() {
            @Override
            public void onSuccess(ResultSussDataObj<ChannelList> resultSussDataObj) {
                // Same rule as the company list: missing data or no channels becomes an empty
                // channel list error instead of a call to showChannelList.
                if(resultSussDataObj.getData() != null && resultSussDataObj.getData().getChannelList().size()>0){
                    mView.showChannelList(resultSussDataObj.getData().getChannelList());
                } else {
                    mView.error("渠道列表为空");
                    mView.showProgressDialog(false);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                mView.error(msg);
                mView.showProgressDialog(false);
            }
        });
        mSubscriptions.add(subscription);
    }


}
