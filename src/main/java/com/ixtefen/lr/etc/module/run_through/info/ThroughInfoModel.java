/*
 * Runs the card check and upload requests for an information page and reports each outcome to the
 * view. A card check that answers 1000000 goes on to a user check. An agent check or one of three
 * uploads, chosen by a string key, can follow. Responses overwrite the shared orderId and
 * mActiveOrderId fields, and later requests send them, so the check path must run first or those
 * requests send null or older ids. Each request opens the view's loading dialog, and its
 * subscription joins one CompositeSubscription that onDestroy clears.
 */
package com.ixtefen.lr.etc.module.run_through.info;

import android.dy.util.SharePreferenceUtil;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.api.LoaderApi2Card;
import com.ixtefen.lr.etc.bean.card.CarInfoPostBean;
import com.ixtefen.lr.etc.bean.card.CardCheckBean;
import com.ixtefen.lr.etc.bean.card.UserCheckBean;
import com.ixtefen.lr.etc.bean.card.UserInfoPostBean;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;

import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ThroughInfoModel implements ThroughInfoPresenter.ControllerModel {
    /**
     * View given to the constructor; every result, error and dialog change goes to it.
     */
    private ThroughInfoPresenter.ControllerView mView;
    /**
     * Holds every request's subscription so that onDestroy can stop all pending requests at once.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Ids taken from server responses; both are null until a response sets them, each later
     * matching response overwrites them, and following requests copy them into their parameters.
     */
    public String orderId, mActiveOrderId;

    /**
     * Only stores the view and creates the subscription set; no request starts until a method is
     * called.
     */
    public ThroughInfoModel(ThroughInfoPresenter.ControllerView view) {
        this.mView = view;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        if (null != mSubscriptions) {
            // clear() unsubscribes and empties the set but leaves it usable, so the model is not
            // locked out after destroy. Uploads started by initNetData are added here too, so
            // their callbacks do not reach the view after this.
            mSubscriptions.clear();
        }
    }

    @Override
    public void initNetDataCheckInfo(final HashMap<String, Object> params) {
        // A null map ends here with an error and no dialog change, since the dialog has not been
        // opened yet.
        if (params == null) {
            mView.requestError("error", "\u68c0\u6d4b\u4fe1\u606f\u4e3a\u7a7a");
            return;
        }
        mView.loadingDialog(true);
        // The caller's map is sent as is and, on code 1000000, reused for the user check.
        mSubscriptions.add(LoaderApi2Card.getInstance().cardCheck(params)
                .subscribe(new Action1<CardCheckBean>() {
                               @Override
                               public void call(CardCheckBean cardCheckBean) {
                                   // On 1000000 the dialog stays open, because
                                   // initNetDataUserCheck closes it when its own response arrives.
                                   if (TextUtils.equals("1000000", cardCheckBean.getSuccess())) {
                                       mActiveOrderId = cardCheckBean.getData().getActiveOrderId();
                                       initNetDataUserCheck(params);
                                   } else if (TextUtils.equals("1000007", cardCheckBean.getSuccess()) ||
                                           TextUtils.equals("1030040", cardCheckBean.getSuccess()) ||
                                           TextUtils.equals("1000008", cardCheckBean.getSuccess())) {
                                       // Codes 1000007, 1030040 and 1000008 skip the user check:
                                       // both ids come from this response and the view gets code 0
                                       // with the literal message basicInfoFinish, unless the
                                       // returned orderId is null or empty, which ends in an error
                                       // instead.
                                       mView.loadingDialog(false);
                                       mActiveOrderId = cardCheckBean.getData().getActiveOrderId();
                                       orderId = cardCheckBean.getData().getOrderId();
                                       if (TextUtils.isEmpty(cardCheckBean.getData().getOrderId())) {
                                           backShowHintError("\u8ba2\u5355\u4fe1\u606f\u7f3a\u5931");
                                       } else {
                                           mView.responseUserCheck(0, "basicInfoFinish");
                                       }
                                   } else {
                                       // Any other code reports an error that carries the server
                                       // message.
                                       backShowHintError("\u8f66\u8f86\u68c0\u6d4b\u5931\u8d25," + cardCheckBean.getMsg());
                                   }

                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   // A request failure also closes the dialog, through
                                   // backShowHintError.
                                   backShowHintError("\u7f51\u7edc\u9519\u8bef,\u8f66\u8f86\u68c0\u6d4b\u5931\u8d25");
                               }
                           }
                ));
    }

    /**
     * Runs only after a card check answered 1000000; the activeOrderId from that answer is written
     * into the same map the caller passed, so the caller's map changes too.
     */
    private void initNetDataUserCheck(final HashMap<String, Object> params) {
        params.put("activeOrderId", mActiveOrderId);
        mSubscriptions.add(
                LoaderApi2Card.getInstance().userCheck(params)
                        .subscribe(new Action1<ResultSussDataObj<UserCheckBean>>() {
                                       @Override
                                       public void call(ResultSussDataObj<UserCheckBean> data) {
                                           // Closing the dialog first means every branch below,
                                           // the error branch included, leaves it closed.
                                           mView.loadingDialog(false);
                                           // 1030035 updates only mActiveOrderId and gives
                                           // responseUserCheck code 1; 1031035 sends both ids to
                                           // resultAgentGroupOpen; 1000000 and 1000008 give codes
                                           // 2 and 3, but only with a non-empty orderId, otherwise
                                           // they fall to the error branch.
                                           if (TextUtils.equals("1030035", data.getSuccess())) {
                                               mActiveOrderId = data.getData().getActiveOrderId();
                                               checkInfoOpenPageInfo(1, data.getMsg(), params);
                                           } else if (TextUtils.equals("1031035", data.getSuccess())) {
                                               mActiveOrderId = data.getData().getActiveOrderId();
                                               orderId = data.getData().getOrderId();
                                               mView.resultAgentGroupOpen(orderId, mActiveOrderId);
                                           } else if (TextUtils.equals("1000000", data.getSuccess()) && !TextUtils.isEmpty(data.getData().getOrderId())) {
                                               mActiveOrderId = data.getData().getActiveOrderId();
                                               orderId = data.getData().getOrderId();
                                               checkInfoOpenPageInfo(2, data.getMsg(), params);
                                           } else if (TextUtils.equals("1000008", data.getSuccess()) && !TextUtils.isEmpty(data.getData().getOrderId())) {
                                               mActiveOrderId = data.getData().getActiveOrderId();
                                               orderId = data.getData().getOrderId();
                                               checkInfoOpenPageInfo(3, data.getMsg(), params);
                                           } else {
                                               mView.requestError("error", "\u7528\u6237\u68c0\u6d4b\u5931\u8d25," + data.getMsg());
                                           }
                                       }
                                   }
                                , new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        backShowHintError("\u7f51\u7edc\u9519\u8bef,\u7528\u6237\u68c0\u6d4b\u5931\u8d25");
                                    }
                                }
                        ));
    }

    /**
     * 检查到用户信息进行页面跳转
     */
    private void checkInfoOpenPageInfo(int i, String msg, HashMap<String, Object> params) {
        // Forwards the code and server message to the view; params is not used here.
        mView.responseUserCheck(i, msg);
    }

    /***
     * 根据经办人信息查询经办人组别
     */
    public void initNetDataAgentInfoCheck(final HashMap<String, Object> params) {
        //idType 必传
        String idType = params.get("idType").toString();
        // A missing idType makes the toString call above throw before any request. The new map
        // sends only these keys plus the two stored ids; a key absent from params is put as null,
        // and the token comes from params, not from preferences.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("token", params.get("token"));
        map.put("idType", params.get("idType"));
        map.put("idNum", params.get("idNum"));
        map.put("department", params.get("department"));
        map.put("activeOrderId", mActiveOrderId);
        map.put("orderId", orderId);
        // This method is public but not declared in ControllerModel, so callers need the concrete
        // ThroughInfoModel type.
        mView.loadingDialog(true);
        Subscription subscription = LoaderApi2Card.getInstance().agentInfoCheck(map)
                .subscribe(new Action1<ResultSussDataObj<Object>>() {
                    @Override
                    public void call(ResultSussDataObj<Object> data) {
                        mView.loadingDialog(false);
                        // 1000000 reports state true; 1031035 first sends the stored ids to
                        // resultAgentGroupOpen and then reports false; any other code reports the
                        // server message under the finish key.
                        if (TextUtils.equals("1000000", data.getSuccess())) {
                            mView.resultAgentGroupState(true);
                        } else if (TextUtils.equals("1031035", data.getSuccess())) {
                            mView.resultAgentGroupOpen(orderId, mActiveOrderId);
                            mView.resultAgentGroupState(false);
                        } else {
                            mView.requestError("finish", data.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Closes the dialog directly instead of through backShowHintError,
                                // because that helper would use the error key rather than finish.
                                mView.loadingDialog(false);
                                mView.requestError("finish", "\u7f51\u7edc\u5f02\u5e38,\u7ecf\u529e\u4eba\u4fe1\u606f\u68c0\u6d4b\u5931\u8d25\uff01");
                            }
                        }
                );
        mSubscriptions.add(subscription);
    }

    @Override
    public void initNetData(final String key, final HashMap<String, Object> params) {
        // The token is read from preferences under U_TOKEN; without it nothing is sent and params
        // is left unchanged.
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(token)) {
            mView.requestError("error", "\u672a\u83b7\u53d6\u7528\u6237\u767b\u5f55\u4fe1\u606f");
            return;
        }
        if (params == null) {
            mView.requestError("error", "\u68c0\u6d4b\u4fe1\u606f\u4e3a\u7a7a");
            return;
        }
        // The token stays in the caller's map; a key matching none of the three branches below
        // does only this and sends nothing.
        params.put("token", token);

        // The 车辆信息 branch sends both stored ids and one image path; a missing imgPath1 makes
        // toString throw before the dialog opens.
        if (TextUtils.equals("车辆信息", key)) {
            params.put("activeOrderId", mActiveOrderId);
            params.put("orderId", orderId);
            String path = params.get("imgPath1").toString();
            mView.loadingDialog(true);
            mSubscriptions.add(LoaderApi2Card.getInstance().carInfoPost(params, path).subscribe(new Action1<CarInfoPostBean>() {
                @Override
                public void call(CarInfoPostBean carInfoPostBean) {
                    // On 1000000 the view gets responseUserCheck code 3, the same code a 1000008
                    // user check gives; the ids are not updated from this response.
                    if (TextUtils.equals("1000000", carInfoPostBean.getSuccess())) {
                        mView.loadingDialog(false);
                        mView.responseUserCheck(3, carInfoPostBean.getMsg());
                    } else {
                        backShowHintError("\u8f66\u8f86:" + carInfoPostBean.getMsg());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    backShowHintError("\u7f51\u7edc\u9519\u8bef,\u8f66\u8f86\u4fe1\u606f\u63d0\u4ea4\u5931\u8d25");
                }
            }));

        } else if (TextUtils.equals("用户信息上传company", key)) {
            // The company branch sends only mActiveOrderId, not orderId, plus one image path.
            String path3 = params.get("imgPath1").toString();
            params.put("activeOrderId", mActiveOrderId);
            mView.loadingDialog(true);
            mSubscriptions.add(LoaderApi2Card.getInstance().companyInfoPost(params, path3).subscribe(new Action1<UserInfoPostBean>() {
                @Override
                public void call(UserInfoPostBean bean) {
                    if (TextUtils.equals("1000000", bean.getSuccess())) {
                        // A successful upload overwrites both ids, so a later vehicle upload or
                        // agent check sends these values.
                        orderId = bean.getData().getOrderId();
                        mActiveOrderId = bean.getData().getActiveOrderId();
                        mView.loadingDialog(false);
                        mView.responseSubmitUserInfo(2, bean.getMsg());
                    } else {
                        backShowHintError("\u5355\u4f4d:" + bean.getMsg());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    backShowHintError("\u7f51\u7edc\u9519\u8bef,\u5355\u4f4d\u4fe1\u606f\u4e0a\u4f20\u5931\u8d25");
                }
            }));
        } else if (TextUtils.equals("用户信息上传personal", key)) {
            // The personal branch needs imgPath1 and imgPath2, both read before the dialog opens.
            String path1 = params.get("imgPath1").toString();
            String path2 = params.get("imgPath2").toString();
            params.put("activeOrderId", mActiveOrderId);
            mView.loadingDialog(true);
            mSubscriptions.add(LoaderApi2Card.getInstance().userInfoPost(params, path1, path2).subscribe(new Action1<UserInfoPostBean>() {
                @Override
                public void call(UserInfoPostBean userInfoPostBean) {
                    if (TextUtils.equals("1000000", userInfoPostBean.getSuccess())) {
                        mView.loadingDialog(false);
                        orderId = userInfoPostBean.getData().getOrderId();
                        mActiveOrderId = userInfoPostBean.getData().getActiveOrderId();
                        // Reports code 2, the same code as a successful company upload.
                        mView.responseSubmitUserInfo(2, userInfoPostBean.getMessage());
                    } else {
                        backShowHintError("\u4e2a\u4eba:" + userInfoPostBean.getMsg());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    backShowHintError("\u7f51\u7edc\u9519\u8bef,\u4e2a\u4eba\u4fe1\u606f\u4e0a\u4f20\u5931\u8d25");
                }
            }));
        }
    }

    /**
     * 关闭加载框并返回错误信息
     */
    private void backShowHintError(String e) {
        // Shared by most failure paths, so the dialog is closed before the error key and message
        // reach the view.
        mView.loadingDialog(false);
        mView.requestError("error", e);
    }
}
