/*
 * Turns the form values into an RQAddChannel request and reads the stored "token" through the
 * view's context. It sends both through ChannelModelImpl. The callback reports back to the view,
 * passing on success the account name that was submitted and on failure the message from the
 * model. Each request's subscription is added to a CompositeSubscription that onStop clears, which
 * the activity calls in onDestroy.
 */
package com.ixtefen.lr.etc.business.card1qt;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.model.ChannelModelImpl;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.request.RQAddChannel;
import com.ixtefen.lr.etc.utils.SharedPreferencesUtil;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AddChannelPresenter implements AddChannelContract.Presenter {
    private AddChannelContract.View mView;
    private ChannelModelImpl channelModel;
    private CompositeSubscription mSubscriptions;

    public AddChannelPresenter(AddChannelContract.View mView){
        this.mView = mView;
        channelModel = new ChannelModelImpl();
        mSubscriptions = new CompositeSubscription();
    }
    @Override
    public void onStop() {
        if(mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    @Override
    public void addChannel(String groupId, int documentType, String accountName, String accountNumber) {
        RQAddChannel rqAddChannel = new RQAddChannel();
        rqAddChannel.setGroupId(groupId);
        rqAddChannel.setDocumentType(documentType);
        rqAddChannel.setAccountName(accountName);
        rqAddChannel.setAccountNumber(accountNumber);
        // Falls back to "" when no token is stored; the request is still sent with that value.
        String token = (String) SharedPreferencesUtil.getParam(mView.getContext(), "token","");
        Subscription subscription = channelModel.addChannel(token,rqAddChannel,new HttpCallBack<ResultSussDataObj>(){
            @Override
            public void onSuccess(ResultSussDataObj resultSusObj) {
                // Reports the name that was submitted, not anything read from the response.
                mView.addSucceed(accountName);
            }
            @Override
            public void onFailed(String code, String msg) {
                mView.addFailed(msg);
            }
        });
        // clear() in onStop unsubscribes everything held here while leaving the composite usable
        // for later requests.
        mSubscriptions.add(subscription);
    }
}
