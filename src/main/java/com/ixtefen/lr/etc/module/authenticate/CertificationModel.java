/*
 * Runs an account-opening and card-activation flow. It posts vehicle, user and agent data to a
 * remote API through LoaderApi2Card, reads and writes a card through the view's service with
 * command strings, and reports results back to the view. The server-issued activeOrderId and
 * orderId sit in shared fields: check and upload responses set them, and each card-writing request
 * requires them. Card writing is one chain: a read tagged 卡信息确认, a server request for a first
 * write command, a write plus re-read, a second server command and write, a confirming read, then
 * a final server confirmation. Card I/O runs in initObservable15 on a new thread and delivers its
 * result on the Android main thread. Tracked subscriptions share one CompositeSubscription, which
 * onDestroy clears.
 */
package com.ixtefen.lr.etc.module.authenticate;

import android.dy.util.SharePreferenceUtil;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.api.LoaderApi2Card;
import com.ixtefen.lr.etc.bean.card.CarInfoPostBean;
import com.ixtefen.lr.etc.bean.card.CardCheckBean;
import com.ixtefen.lr.etc.bean.card.UserCheckBean;
import com.ixtefen.lr.etc.bean.card.UserInfoPostBean;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.Activate;
import com.ixtefen.lr.etc.business.bean2.bean.ActivateInstruction;
import com.ixtefen.lr.etc.module.widget.ObuEtcParseDataUtil;
import com.ixtefen.lr.etc.module.widget.TlvTagLengthUtil;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements the presenter's model contract and holds no view logic of its own: every result,
 * error and loading toggle goes out through mView.
 */
public class CertificationModel implements CertificationPresenter.ControllerModel {
    /**
     * Receives loading toggles, errors and results, and also supplies getService() and
     * getChannelType(), which decide how initObservable15 talks to the card.
     */
    private CertificationPresenter.ControllerView mView;
    /**
     * Each subscription added here is unsubscribed by onDestroy; nested requests are added from
     * inside earlier callbacks, so the set grows as a chain advances.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * cardType, cardNo and cardVersion are filled by deviceReadCardInfo from a card read; cardNo
     * is compared again in the non-channel-2 write path, so only the card last read can be
     * written.
     */
    private int cardType;//卡类型
    private String cardNo;//卡号
    private int cardVersion;//卡类型的版本号
    /**
     * Both stay null until a check or upload response sets them; initNetDataFile15,
     * initNetDataFile16 and the confirm step each stop with an error if either is empty.
     */
    public String activeOrderId, orderId;
    private long chargeLimit = 0;

    /**
     * The container is created here so any method can add subscriptions at once; every callback
     * dereferences mView, so it must not be null.
     */
    public CertificationModel(CertificationPresenter.ControllerView mView) {
        this.mView = mView;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        // clear unsubscribes every tracked subscription, so late responses no longer reach a
        // destroyed view, yet unlike unsubscribe it leaves the container usable for later adds.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    @Override
    public void initNetDataCheckInfo(final HashMap<String, Object> params) {
        // A null map returns before the loading dialog is shown, so no request is made and the
        // dialog state is untouched.
        if (params == null) {
            mView.requestError("error", "检测信息为空");
            return;
        }
        mView.loadingDialog(true);
        // Two stages: cardCheck, then only on code 1000000 a nested userCheck with the same map;
        // in that case the loading dialog stays visible until the userCheck callback hides it.
        mSubscriptions.add(LoaderApi2Card.getInstance().cardCheck(params).subscribe(new Action1<CardCheckBean>() {
            @Override
            public void call(final CardCheckBean bean) {
                //检测通过
                if (TextUtils.equals("1000000", bean.getSuccess())) {
                    activeOrderId = bean.getData().getActiveOrderId();
                    // The id is written into the caller's own map, so both the userCheck request
                    // and the caller see it afterwards.
                    params.put("activeOrderId", activeOrderId);
                    //用户信息检测
                    mSubscriptions.add(LoaderApi2Card.getInstance().userCheck(params).subscribe(new Action1<ResultSussDataObj<UserCheckBean>>() {
                        @Override
                        public void call(ResultSussDataObj<UserCheckBean> obj) {
                            // The dialog is hidden before branching, so every userCheck outcome,
                            // including the error branch, ends with it closed.
                            mView.loadingDialog(false);
                            // Codes map to view results: 1030035 reports type 1 and keeps the
                            // previous orderId; 1031035 calls resultAgentGroupOpen directly with
                            // no responseUserCheck; 1000000 or 1000008 with a non-empty orderId
                            // report types 2 and 3; anything else, such as 1000000 with an empty
                            // orderId, is an error.
                            if (TextUtils.equals("1030035", obj.getSuccess())) {//单位经办人
                                activeOrderId = obj.getData().getActiveOrderId();
                                checkInfoOpenPageInfo(1, obj.getMsg(), params);

                            } else if (TextUtils.equals("1031035", obj.getSuccess())) {//单位经办人 可跳过
                                activeOrderId = obj.getData().getActiveOrderId();
                                orderId = obj.getData().getOrderId();
                                mView.resultAgentGroupOpen(orderId, activeOrderId);

                            } else if (TextUtils.equals("1000000", obj.getSuccess()) && !TextUtils.isEmpty(obj.getData().getOrderId())) {//单位用户
                                activeOrderId = obj.getData().getActiveOrderId();
                                orderId = obj.getData().getOrderId();
                                checkInfoOpenPageInfo(2, obj.getMsg(), params);

                            } else if (TextUtils.equals("1000008", obj.getSuccess()) && !TextUtils.isEmpty(obj.getData().getOrderId())) {//个人用户
                                activeOrderId = obj.getData().getActiveOrderId();
                                orderId = obj.getData().getOrderId();
                                checkInfoOpenPageInfo(3, obj.getMsg(), params);
                            } else {
                                mView.requestError("error", "用户检测失败," + obj.getMsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mView.loadingDialog(false);
                            mView.requestError("error", "网络错误,用户检测失败");
                        }
                    }));
                    //检测不通过
                } else if (TextUtils.equals("1000007", bean.getSuccess()) && !TextUtils.isEmpty(bean.getData().getOrderId())) {
                    activeOrderId = bean.getData().getActiveOrderId();
                    orderId = bean.getData().getOrderId();
                    mView.loadingDialog(false);
                    checkInfoOpenPageInfo(3, bean.getMsg(), params);

                } else if (TextUtils.equals("1030040", bean.getSuccess())) {
                    activeOrderId = bean.getData().getActiveOrderId();
                    orderId = bean.getData().getOrderId();
                    mView.loadingDialog(false);
                    checkInfoOpenPageInfo(3, bean.getMsg(), params);

                } else if (TextUtils.equals("1000008", bean.getSuccess()) && !TextUtils.isEmpty(bean.getData().getOrderId())) {
                    activeOrderId = bean.getData().getActiveOrderId();
                    orderId = bean.getData().getOrderId();
                    mView.loadingDialog(false);
                    checkInfoOpenPageInfo(3, bean.getMsg(), params);

                } else {
                    mView.loadingDialog(false);
                    mView.requestError("error", "车辆检测失败," + bean.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.loadingDialog(false);
                mView.requestError("error", "网络错误,车辆检测失败");
            }
        }));
    }

    /**
     * 开户检测响应
     */
    private void checkInfoOpenPageInfo(int type, String msg, HashMap<String, Object> params) {
        mView.responseUserCheck(type, msg);
    }

    /**
     * 经办人信息认证
     */
    public void initNetDataAgentInfoCheck(HashMap<String, Object> map) {
        String idType = map.get("idType").toString();//	String	1	证件类型
        HashMap<String, Object> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("token", map.get("token"));
        stringStringHashMap.put("idType", map.get("idType"));//	String	1	证件类型
        stringStringHashMap.put("idNum", map.get("idNum"));
        stringStringHashMap.put("department", map.get("department"));//发证机关
        stringStringHashMap.put("activeOrderId", activeOrderId);
        stringStringHashMap.put("orderId", orderId);
        mView.loadingDialog(true);
        Subscription subscription = LoaderApi2Card.getInstance().agentInfoCheck(stringStringHashMap).subscribe(new Action1<ResultSussDataObj<Object>>() {
            @Override
            public void call(ResultSussDataObj<Object> bean) {
                mView.loadingDialog(false);
                // 1000000 reports state true; 1031035 first calls the open callback with the
                // stored ids, then reports state false; other codes and network failures use the
                // "finish" tag instead of "error".
                if (TextUtils.equals("1000000", bean.getSuccess())) {//成功 审核中没有跳过
                    mView.resultAgentGroupState(true);

                } else if (TextUtils.equals("1031035", bean.getSuccess())) {//1031035 可跳过
                    mView.resultAgentGroupOpen(orderId, activeOrderId);
                    mView.resultAgentGroupState(false);
                } else {
                    mView.requestError("finish", bean.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.loadingDialog(false);
                mView.requestError("finish", "网络异常,经办人信息检测失败！");
            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void initNetData(String paramType, HashMap<String, Object> params) {
        // The token comes from personal shared preferences under U_TOKEN; a missing or empty token
        // stops before any request.
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(token)) {
            mView.requestError("error", "未获取用户登录信息");
            return;
        }
        if (params == null) {
            mView.requestError("error", "检测信息为空");
            return;
        }
        // The token is written into the caller's map before dispatching on paramType; a paramType
        // matching none of the three labels leaves the map changed but sends nothing.
        params.put("token", token);
        if (TextUtils.equals("车辆信息", paramType)) {
            // The stored ids are sent as they are, null if no check response has set them;
            // imgPath1 must be present or its toString throws.
            params.put("activeOrderId", activeOrderId);
            params.put("orderId", orderId);
            String imgPath1 = params.get("imgPath1").toString();
            mView.loadingDialog(true);
            LoaderApi2Card.getInstance().carInfoPost(params, imgPath1).subscribe(new Action1<CarInfoPostBean>() {
                @Override
                public void call(CarInfoPostBean bean) {
                    if (TextUtils.equals("1000000", bean.getSuccess())) {
                        mView.loadingDialog(false);
                        // Success reports type 3 through responseUserCheck, the same callback the
                        // check flow uses, so the view treats an accepted vehicle upload like a
                        // type-3 check result.
                        mView.responseUserCheck(3, bean.getMsg());
                    } else {
                        mView.loadingDialog(false);
                        mView.requestError("error", bean.getMsg());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    mView.loadingDialog(false);
                    mView.requestError("error", "网络错误,车辆信息提交失败");
                }
            });

        } else if (TextUtils.equals("用户信息上传company", paramType)) {//单位信息上传
            String imgPath1 = params.get("imgPath1").toString();//营业执照 imgPath1
            params.put("activeOrderId", activeOrderId);
            mView.loadingDialog(true);
            LoaderApi2Card.getInstance().companyInfoPost(params, imgPath1).subscribe(new Action1<UserInfoPostBean>() {
                @Override
                public void call(UserInfoPostBean bean) {
                    if (TextUtils.equals("1000000", bean.getSuccess())) {
                        orderId = bean.getData().getOrderId();
                        activeOrderId = bean.getData().getActiveOrderId();
                        mView.loadingDialog(false);
                        mView.responseSubmitUserInfo(2, bean.getMsg());
                    } else {
                        mView.loadingDialog(false);
                        mView.requestError("error", bean.getMsg());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    mView.loadingDialog(false);
                    mView.requestError("error", "网络错误,单位信息上传失败");
                }
            });

        } else if (TextUtils.equals("用户信息上传personal", paramType)) {//个人信息
            // The personal upload needs both imgPath1 and imgPath2; success reports type 2 like
            // the company branch, but takes its message from getMessage instead of getMsg.
            String imgPath1 = params.get("imgPath1").toString();//身份证正面 imgPath1
            String imgPath2 = params.get("imgPath2").toString();//身份证反面  imgPath2
            params.put("activeOrderId", activeOrderId);
            mView.loadingDialog(true);
            LoaderApi2Card.getInstance().userInfoPost(params, imgPath1, imgPath2).subscribe(new Action1<UserInfoPostBean>() {
                @Override
                public void call(UserInfoPostBean bean) {
                    mView.loadingDialog(false);
                    if (TextUtils.equals("1000000", bean.getSuccess())) {
                        orderId = bean.getData().getOrderId();
                        activeOrderId = bean.getData().getActiveOrderId();
                        mView.responseSubmitUserInfo(2, bean.getMessage());
                    } else {
                        mView.requestError("error", bean.getMsg());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    mView.loadingDialog(false);
                    mView.requestError("error", "网络错误,个人信息上传失败");
                }
            });
        }
    }

    /**
     * Zero until a read succeeds, and reset to zero at the start of each deviceReadCardInfo.
     */
    public int getCardType() {
        return cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public int getCardVersion() {
        return cardVersion;
    }

    /**
     * 开卡读卡信息
     */
    @Override
    public void deviceReadCardInfo() {
        // Resetting first means a failed read leaves no stale card; an empty cardNo also makes the
        // later card-number comparison in the non-channel-2 path fail until a new read succeeds.
        cardNo = "";
        cardType = 0;
        cardVersion = 0;
        mView.loadingDialog(true);
        // "A1" as the command means read only, no write; the tag 读取15文件 makes the read also
        // collect phyCardNum.
        mSubscriptions.add(initObservable15("A1", "读取15文件").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.loadingDialog(false);
                mView.requestError("error", "读卡失败," + e.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> map) {
                // cardType and version were boxed from Integer.parseInt in initObservable15, so
                // these casts unbox cleanly; cardNum is a 20-character slice of the card reply.
                cardNo = map.get("cardNum").toString();
                cardType = (int) map.get("cardType");
                cardVersion = (int) map.get("version");
                mView.loadingDialog(false);
                // The whole map, including cardUid and phyCardNum, goes to the view along with the
                // label.
                mView.responseOpenCardData("卡片信息", map);
            }
        }));
    }

    /**
     * 开卡写卡信息
     */
    @Override
    public void deviceWriteCardInfo() {
        // Starts the write chain: the read under 卡信息确认 also gathers phyCardNum and random, and in
        // the non-channel-2 path checks the card number, and that map becomes the cardRequest
        // body.
        mView.loadingDialog(true);
        mSubscriptions.add(initObservable15("A1", "卡信息确认").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The dialog shown at the start stays up across every step of the chain until
                // backShowHintError or the final confirmation hides it.
                backShowHintError("读卡失败," + e.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> map) {
                initNetDataFile15(map);
            }
        }));
    }

    /**
     * Shared failure exit for the write chain: hides the dialog and reports with the "error" tag.
     */
    private void backShowHintError(String msg) {
        mView.loadingDialog(false);
        mView.requestError("error", msg);
    }

    /**
     * 获取并写入15文件指令
     */
    private void initNetDataFile15(HashMap<String, Object> params) {
        // These checks run only after the card read, so a read result is discarded when the token
        // or either id is missing.
        final String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(token)) {
            backShowHintError("用户Token未获取！！");
            return;
        }
        if (TextUtils.isEmpty(activeOrderId)) {
            backShowHintError("activeOrderId为空！！");
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            backShowHintError("orderId为空！！");
            return;
        }
        // Card fields, token and ids go into the same map, which is sent as the request body.
        params.put("token", token);
        params.put("activeOrderId", activeOrderId);
        params.put("orderId", orderId);
        mSubscriptions.add(LoaderApi2Card.getInstance().cardRequest(params).subscribe(new Action1<ResultSussDataObj<ActivateInstruction>>() {
            @Override
            public void call(ResultSussDataObj<ActivateInstruction> bean) {
                // Success needs code 1000000 and a non-null writeCmd; otherwise the error text is
                // the raw code joined directly to msg, for example code "1000001" and msg "x" give
                // "1000001x".
                if (TextUtils.equals("1000000", bean.getSuccess()) && bean.getData().getWriteCmd() != null) {
                    final String writeCmd = bean.getData().getWriteCmd();

                    // The server's writeCmd is passed on unchanged as wCmd; under tag 写入15获取16 the
                    // following read also collects identityTag, employeeTag and random for the
                    // next request.
                    mSubscriptions.add(initObservable15(writeCmd, "写入15获取16").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<HashMap<String, Object>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            backShowHintError("读卡失败," + e.getMessage());
                        }

                        @Override
                        public void onNext(HashMap<String, Object> stringObjectHashMap) {
                            initNetDataFile16(stringObjectHashMap);
                        }
                    }));
                } else {
                    backShowHintError(bean.getSuccess() + bean.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                backShowHintError("网络错误,用户信息获取失败");
            }
        }));
    }

    /**
     * 写入用户信息
     */
    private void initNetDataFile16(HashMap<String, Object> params) {
        // Same three preconditions as initNetDataFile15, with different messages; params is the
        // map produced by the previous write-and-read.
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(token)) {
            backShowHintError("用户Token未获取！！");
            return;
        }
        if (TextUtils.isEmpty(activeOrderId)) {
            backShowHintError("写入用户信息ID为空！！");
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            backShowHintError("写入用户信息ID为空！");
            return;
        }
        params.put("token", token);
        params.put("activeOrderId", activeOrderId);
        params.put("orderId", orderId);
        // The userRequest body is the map from the 写入15获取16 read plus token and ids.
        mSubscriptions.add(LoaderApi2Card.getInstance().userRequest(params).subscribe(new Action1<ResultSussDataObj<ActivateInstruction>>() {
            @Override
            public void call(ResultSussDataObj<ActivateInstruction> bean) {
                if (TextUtils.equals("1000000", bean.getSuccess()) && bean.getData().getWriteCmd() != null) {
                    String writeCmd = bean.getData().getWriteCmd();
                    // The tag 写入16 matches none of the tag checks in initObservable15, so after
                    // writing only cardType, cardNum, cardUid and version are read, and that map
                    // is not used here.
                    mSubscriptions.add(initObservable15(writeCmd, "写入16").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<HashMap<String, Object>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            backShowHintError("写入用户信息,读卡失败," + e.getMessage());
                        }

                        @Override
                        public void onNext(HashMap<String, Object> stringObjectHashMap) {
                            // The dialog is hidden and deviceWriteCardInfoConfirm shows it again
                            // at once, so the chain moves straight into confirmation.
                            mView.loadingDialog(false);
                            deviceWriteCardInfoConfirm();
                        }
                    }));
                } else {
                    backShowHintError("写入用户信息," + bean.getSuccess() + bean.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                backShowHintError("写入用户信息,网络错误");
            }
        }));
    }

    /**
     * 确认开卡
     */
    @Override
    public void deviceWriteCardInfoConfirm() {
        // Also reachable directly through the interface, but it depends on the stored ids and, in
        // the non-channel-2 path, on cardNo from an earlier read.
        mView.loadingDialog(true);
        Subscription subscription = initObservable15("A1", "确认激活").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HashMap<String, Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        backShowHintError("确认开卡,读卡失败," + e.getMessage());
                    }

                    @Override
                    public void onNext(HashMap<String, Object> stringStringHashMap) {
                        // The token and ids are checked again only after the confirming read has
                        // succeeded.
                        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
                        if (TextUtils.isEmpty(token)) {
                            backShowHintError("确认开卡,用户Token未获取！");
                            return;
                        }
                        if (TextUtils.isEmpty(activeOrderId)) {
                            backShowHintError("确认开卡,activeOrderId为空！");
                            return;
                        }
                        if (TextUtils.isEmpty(orderId)) {
                            backShowHintError("确认开卡,orderId为空！");
                            return;
                        }
                        stringStringHashMap.put("token", token);
                        stringStringHashMap.put("activeOrderId", activeOrderId);
                        stringStringHashMap.put("orderId", orderId);
                        mSubscriptions.add(LoaderApi2Card.getInstance().cardConfirm(stringStringHashMap).subscribe(new Action1<ResultSussDataObj<Activate>>() {
                            @Override
                            public void call(ResultSussDataObj<Activate> bean) {
                                mView.loadingDialog(false);
                                // Both outcomes call responseOpenCardData with distinct labels;
                                // failure also calls requestError, so the view gets two callbacks.
                                if (TextUtils.equals("1000000", bean.getSuccess())) {
                                    mView.responseOpenCardData("开卡成功", bean.getMsg());
                                } else {
                                    mView.responseOpenCardData("确认写卡失败", bean.getMsg());
                                    mView.requestError("error", bean.getMsg());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                mView.loadingDialog(false);
                                mView.responseOpenCardData("确认写卡失败", "网络错误,确认开卡失败");
                                mView.requestError("error", "网络错误,确认开卡失败");
                            }
                        }));
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Returns a cold observable: the card is not touched until subscription, and each subscription
     * repeats the full command sequence. Every apdu call blocks, which is why each caller
     * subscribes on a new thread. It emits one map and completes, or emits one error.
     */
    private Observable<HashMap<String, Object>> initObservable15(final String wCmd, final String tagName) {
        return Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {

            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                // The service must exist and report connected; otherwise the only signal is the
                // error 设备连接失败.
                if (mView.getService() != null && mView.getService().isConnected()) {
                    //写卡
                    if (!TextUtils.equals(wCmd, "A1")) {
                        // On channel 2 the command is wrapped with TlvTagLengthUtil.strInstruct
                        // and the reply unpacked with getA7TlvTpDU; the write counts as done only
                        // if exactly one inner reply passes Utils.checkResult.
                        if (mView.getChannelType() == 2) {//OBU
                            String strInstruct1 = TlvTagLengthUtil.strInstruct("A3", "00", wCmd);
                            String file16Result = mView.getService().apdu(strInstruct1);
                            LogUtil.d("rendl", "OBU写卡返回：" + file16Result);
                            ArrayList<String> arrayList1 = ObuEtcParseDataUtil.getA7TlvTpDU(file16Result);
                            if (arrayList1.size() != 1 || !Utils.checkResult(arrayList1.get(0))) {
                                subscriber.onError(new Throwable("OBU写卡失败" + file16Result));
                                return;
                            } else {
                                file16Result = arrayList1.get(0);
                            }
                        } else {//蓝牙
                            // Other channels send the write command as is and check the raw reply.
                            String result2 = mView.getService().apdu(wCmd);
                            LogUtil.d("rendl", "蓝牙盒子写卡返回：" + result2);
                            if (!Utils.checkResult(result2)) {
                                subscriber.onError(new Throwable("写卡失败" + result2));
                                return;
                            }
                        }
                    }
                    //蓝牙盒子读卡
                    if (mView.getChannelType() == 0) {
                        String result2 = mView.getService().apdu("A1");
                        if (!TextUtils.equals("3930", result2)) {
                            if (TextUtils.equals("3333", result2)) {
                                result2 = "未找到卡片";
                            }
                            subscriber.onError(new Throwable(result2));
                            return;
                        }
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    //OBU读卡
                    if (mView.getChannelType() == 2) {
                        LogUtil.d("rendl", "OBU读写卡");
                        String strInstruct2 = TlvTagLengthUtil.strInstruct3("A3", "00", "00A40000023F00", "00A40000021001", "00B0950000");
                        String addressResult = mView.getService().apdu(strInstruct2);
                        ArrayList<String> arrayList = ObuEtcParseDataUtil.getA7TlvTpDU(addressResult);
                        // The third reply must be over 83 characters; cardType and version are hex
                        // pairs at 16..18 and 18..20, so characters "1702" there give cardType 23
                        // and version 2.
                        if (arrayList.size() != 3 || arrayList.get(2).length() <= 83) {
                            subscriber.onError(new Throwable("1.获取卡信息错误" + addressResult));
                            return;
                        }
                        addressResult = arrayList.get(2);
                        map.put("cardType", Integer.parseInt(addressResult.substring(16, 18), 16));//卡类型
                        map.put("version", Integer.parseInt(addressResult.substring(18, 20), 16));//卡版本号
                        // A second batch of two commands; its second reply yields cardNum at
                        // 20..40 and cardUid at 24..40, making cardUid the last 16 of cardNum's 20
                        // characters.
                        String strInstruct = TlvTagLengthUtil.strInstruct2("A3", "00", "00A40000021001", "00B0950000");
                        String addressResult1 = mView.getService().apdu(strInstruct);
                        ArrayList<String> arrayList1 = ObuEtcParseDataUtil.getA7TlvTpDU(addressResult1);
                        if (arrayList1.size() != 2 || arrayList1.get(1).length() <= 83) {
                            subscriber.onError(new Throwable("2.获取卡信息错误2" + addressResult1));
                            return;
                        }
                        addressResult = arrayList1.get(1);
                        map.put("cardNum", addressResult.substring(20, 40));//卡号
                        map.put("cardUid", addressResult.substring(24, 40));
                        // For the three write-related tags channel 2 stores a fixed phyCardNum
                        // string instead of querying with A8 as the other path does, and makes no
                        // comparison with cardNo.
                        if (TextUtils.equals(tagName, "卡信息确认") || TextUtils.equals("确认激活", tagName)
                                || TextUtils.equals("写入15获取16", tagName)) {
                            map.put("phyCardNum", "8F1D49B2");
                            if (TextUtils.equals("写入15获取16", tagName)) {
                                // This reads the second file after selecting the root. Only an
                                // empty reply is rejected.
                                String addressResult2 = mView.getService().apdu(TlvTagLengthUtil.strInstruct2("A3", "00", "00A40000023F00", "00B0960000"));
                                if (TextUtils.isEmpty(addressResult2)) {
                                    subscriber.onError(new Throwable("写入15获取16" + addressResult2));
                                    return;
                                }
                                // Two hex characters each from the file read, the second response.
                                // For example, a file starting "0102" gives identityTag "01" and
                                // employeeTag "02".
                                String file16 = ObuEtcParseDataUtil.getA7TlvTpDU(addressResult2).get(1);
                                map.put("identityTag", file16.substring(0, 2));//身份标识
                                map.put("employeeTag", file16.substring(2, 4));//职工累加标识
                            }
                            // Only for 卡信息确认 does an extra two-command batch run before the random
                            // read; here only an empty reply is rejected.
                            if (TextUtils.equals("卡信息确认", tagName)) {
                                //选择卡主文件
                                String addressResult2 = mView.getService().apdu(TlvTagLengthUtil.strInstruct2("A3", "00", "00A40000023F00", "00A40000021001"));
                                if (TextUtils.isEmpty(addressResult2)) {
                                    subscriber.onError(new Throwable("卡信息确认" + addressResult2));
                                    return;
                                }
                            }
                            // The first inner reply must exceed 8 characters, and its first 8 are
                            // kept uppercased; for example a reply starting "1a2b3c4d" gives
                            // random "1A2B3C4D".
                            String addressResult2 = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A3", "00", "0084000004"));
                            if (TextUtils.isEmpty(addressResult2)) {
                                subscriber.onError(new Throwable("1.获取随机数错误" + addressResult2));
                                return;
                            }
                            ArrayList<String> arrayListRandom = ObuEtcParseDataUtil.getA7TlvTpDU(addressResult2);
                            if (arrayListRandom.size() <= 0 || arrayListRandom.get(0).length() <= 8) {
                                subscriber.onError(new Throwable("2.获取随机数错误" + addressResult2));
                                return;
                            }
                            map.put("random", arrayListRandom.get(0).substring(0, 8).toUpperCase());
                        } else if (TextUtils.equals(tagName, "读取15文件")) {
                            map.put("phyCardNum", "8F1D49B2");
                        }
                    } else {//蓝牙盒子和NFC读卡
                        LogUtil.d("rendl", "蓝牙盒子或者NFC读写卡");
                        // Non-2 channels send each command alone and stop at the first reply
                        // failing Utils.checkResult, using that reply as the error message.
                        String addressResult2 = mView.getService().apdu("00A40000023F00");
                        if (!Utils.checkResult(addressResult2)) {
                            subscriber.onError(new Throwable(addressResult2));
                            return;
                        }
                        addressResult2 = mView.getService().apdu("00A40000021001");
                        if (!Utils.checkResult(addressResult2)) {
                            subscriber.onError(new Throwable(addressResult2));
                            return;
                        }
                        addressResult2 = mView.getService().apdu("00B0950000");
                        if (!Utils.checkResult(addressResult2)) {
                            subscriber.onError(new Throwable(addressResult2));
                            return;
                        }
                        // Same offsets as the channel 2 path, applied directly to the raw read
                        // reply.
                        map.put("cardType", Integer.parseInt(addressResult2.substring(16, 18), 16));
                        map.put("cardNum", addressResult2.substring(20, 40));

                        map.put("cardUid", addressResult2.substring(24, 40));
                        map.put("version", Integer.parseInt(addressResult2.substring(18, 20), 16));

                        if (TextUtils.equals(tagName, "卡信息确认") || TextUtils.equals("确认激活", tagName) || TextUtils.equals("写入15获取16", tagName)) {
                            // The card number at 20..40 must equal cardNo from the last
                            // deviceReadCardInfo, so the chain only proceeds on the card last
                            // read; a mismatch or an empty cardNo gives 卡片号码错误.
                            if (TextUtils.equals(cardNo, addressResult2.substring(20, 40))) {
                                String result2 = mView.getService().apdu("A8");
                                // The A8 reply must be exactly 8 characters; it is stored
                                // uppercased as phyCardNum.
                                if (TextUtils.isEmpty(result2) || result2.length() != 8) {
                                    subscriber.onError(new Throwable("物理号获取错误"));
                                    return;
                                }
                                map.put("phyCardNum", result2.toUpperCase());
                                if (TextUtils.equals("写入15获取16", tagName)) {
                                    result2 = mView.getService().apdu("00A40000023F00");
                                    if (!Utils.checkResult(result2)) {
                                        subscriber.onError(new Throwable(result2));
                                        return;
                                    }
                                    // After re-selecting, this read supplies identityTag and
                                    // employeeTag as its first two and next two characters.
                                    result2 = mView.getService().apdu("00B0960000");
                                    if (!Utils.checkResult(result2)) {
                                        subscriber.onError(new Throwable(result2));
                                        return;
                                    }
                                    map.put("identityTag", result2.substring(0, 2));//身份标识
                                    map.put("employeeTag", result2.substring(2, 4));//职工累加标识
                                }

                                if (TextUtils.equals("卡信息确认", tagName)) {
                                    //选择卡主文件
                                    result2 = mView.getService().apdu("00A40000023F00");
                                    if (!Utils.checkResult(result2)) {
                                        subscriber.onError(new Throwable(result2));
                                        return;
                                    }
                                    result2 = mView.getService().apdu("00A40000021001");
                                    if (!Utils.checkResult(result2)) {
                                        subscriber.onError(new Throwable(result2));
                                        return;
                                    }
                                }
                                result2 = mView.getService().apdu("0084000004");
                                if (!Utils.checkResult(result2)) {
                                    subscriber.onError(new Throwable(result2));
                                    return;
                                }
                                // Random is the reply minus its last 4 characters, uppercased; for
                                // example "a1b2c3d4" followed by four more characters gives
                                // "A1B2C3D4".
                                map.put("random", result2.substring(0, result2.length() - 4).toUpperCase());
                            } else {
                                subscriber.onError(new Throwable("卡片号码错误"));
                                return;
                            }
                        } else if (TextUtils.equals(tagName, "读取15文件")) {
                            // The read-only tag queries A8 with no card-number comparison, since
                            // this read is what sets cardNo.
                            String result2 = mView.getService().apdu("A8");
                            if (TextUtils.isEmpty(result2) || result2.length() != 8) {
                                subscriber.onError(new Throwable("物理号获取错误"));
                                return;
                            }
                            map.put("phyCardNum", result2.toUpperCase());
                        }
                    }
                    // Emits one map then completes; every subscriber's onCompleted is empty, so
                    // onNext carries all the follow-up work.
                    subscriber.onNext(map);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("设备连接失败"));
                }
            }
        });
    }
}
