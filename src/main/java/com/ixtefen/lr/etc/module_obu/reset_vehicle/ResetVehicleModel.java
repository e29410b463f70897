/*
 * Runs the vehicle and card issue, activation and rewrite flows for an OBU and a card. Each flow
 * checks the login token and its inputs, then sends command strings to the device through
 * mView.getService().apdu on a new thread. It splits each reply with ObuEtcParseDataUtil, calls
 * the LoaderApi2Card or LoaderApi4Obu server methods, and reports the outcome to the presenter on
 * the main thread. Within one flow a single HashMap travels from step to step and gains keys such
 * as token, random and orderId. Some steps need earlier ones: obuLiveIssueWrite needs the
 * serialNumber that obuLiveIssueRead yields, and obuLiveCarRead stores the plate and color that
 * the later decrypt request sends.
 */
package com.ixtefen.lr.etc.module_obu.reset_vehicle;

import android.dy.util.SharePreferenceUtil;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.api.LoaderApi2Card;
import com.ixtefen.lr.etc.base.api.LoaderApi4Obu;
import com.ixtefen.lr.etc.bean.card.CardCheckBean;
import com.ixtefen.lr.etc.bean.card.EtcInfoBean;
import com.ixtefen.lr.etc.bean.common.ResultSuccess;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.obu.CarDecryptBean;
import com.ixtefen.lr.etc.bean.obu.CarPicUploadBean;
import com.ixtefen.lr.etc.bean.obu.WriteCarInfoBean;
import com.ixtefen.lr.etc.bean.obu.WriteObuInfoBean;
import com.ixtefen.lr.etc.business.bean2.bean.ActivateInstruction;
import com.ixtefen.lr.etc.module.run_through.obu.StepFirstOBUPresenter;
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
 * Model side of the controller contract. mView is used for UI callbacks and also supplies the
 * device service and channel type, so every device step depends on the presenter still being
 * attached.
 */
public class ResetVehicleModel implements StepFirstOBUPresenter.ControllerModel {
    /**
     * Used both for UI callbacks (loadingDialog, requestError, obuLive*) and as the source of
     * getService() and getChannelType().
     */
    protected ResetVehiclePresenter mView;
    /**
     * Subscriptions added here are unsubscribed together in onDestroy. Chains that are only
     * subscribed and never added keep running after destroy.
     */
    protected CompositeSubscription mSubscriptions;
    public ResetVehiclePresenter getView() {return mView;}
    public ResetVehicleModel(ResetVehiclePresenter view) {
        mView = view;
        mSubscriptions= new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        // clear() unsubscribes every held subscription, so pending device or network callbacks no
        // longer reach the view. In RxJava 1 the composite stays usable afterwards, unlike
        // unsubscribe().
        if (mSubscriptions != null) mSubscriptions.clear();
    }

    // 日志输出用的参数副本，不含token
    private static HashMap<String, Object> withoutToken(HashMap<String, Object> map) {
        // Copying first leaves the caller's map untouched, so it still carries the token that
        // later server requests need. Only the copy used for logging loses it.
        HashMap<String, Object> copy = new HashMap<>(map);
        copy.remove("token");
        return copy;
    }

    // 输入车辆信息，网络判断车辆信息是否登记
    @Override
    public void checkGetInputCardInfo(final HashMap<String, Object> params) {
        // A missing or empty token stops the check before the loading dialog opens or any request
        // is sent.
        String userToken = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(userToken)) {
            mView.requestError("token信息为空", "为获取登录信息");
            return;
        }
        // The only input checked is that vehiclePlate is present. Other keys go to the server as
        // the caller supplied them.
        if (params == null || params.get("vehiclePlate") == null) {
            mView.requestError("error", "请输入车辆信息！！");return;
        }
        // The token is written into the caller's map, so the same map, token included, is sent by
        // both carCheckForLocal and cardCheck.
        params.put("token", userToken);
        // Opened here and closed in the callbacks, though not every error callback below closes it
        // itself.
        mView.loadingDialog(true);

        // When loginCompanyType is "5" the local check is skipped and the flow goes straight to
        // cardCheck with the same params.
        if (TextUtils.equals(SharePreferenceUtil.getPersonal("loginCompanyType"), "5")) {
            initNetDataUserCheckCard(params);
        } else {
            Subscription subscription = LoaderApi2Card.getInstance().carCheckForLocal(params)
                    .subscribe(new Action1<ResultSussDataObj>() {
                        @Override
                        public void call(ResultSussDataObj integerResultSussDataObj) {
                            // The local check fans out by code: "1000000" continues to cardCheck,
                            // "11101" closes the dialog and reports a signing-bank vehicle, and
                            // any other code reports the server message through requestError.
                            if (TextUtils.equals("1000000", integerResultSussDataObj.getSuccess()))
                                initNetDataUserCheckCard(params);
                            else if (TextUtils.equals("11101", integerResultSussDataObj.getSuccess())) {
                                mView.loadingDialog(false);
                                mView.signBankCheckResult("签约银行车辆");
                            }
                            else mView.requestError("error", integerResultSussDataObj.getMsg());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mView.requestError("error", "网络错误,车辆检测失败");
                        }
                    });
            mSubscriptions.add(subscription);
        }
    }
    /**
     * Second stage of the vehicle check. Both callbacks close the dialog. Success code "1000000"
     * is reported as a requestError tagged "userBasicInfoLow", and any other code passes 1 and the
     * server message to requestGetInputCarInfo. This subscription is not added to mSubscriptions.
     */
    private void initNetDataUserCheckCard(final HashMap<String, Object> params) {
        LoaderApi2Card.getInstance().cardCheck(params)
                .subscribe(new Action1<CardCheckBean>() {
                    @Override
                    public void call(CardCheckBean cardCheckBean) {
                        mView.loadingDialog(false);
                        if (TextUtils.equals("1000000", cardCheckBean.getSuccess())) {
                            mView.requestError("userBasicInfoLow", "请前往“卡片激活”注册车辆信息");
                        } else mView.requestGetInputCarInfo(1, cardCheckBean.getMsg());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.loadingDialog(false);
                        mView.requestError("finish", "网络异常,监测车辆信息失败");
                    }
                });
    }

    /**
     * Reads the OBU identity and control file on a background thread. It builds obuId,
     * serialNumber, obuNo, contractType, contractVersion and supplier, then hands the map to
     * mView.obuLiveIssueRead on the main thread. obuLiveIssueWrite later requires serialNumber
     * from this map.
     */
    @Override //obu即征首部启动读取
    public void obuLiveIssueRead() {
        mView.loadingDialog(true);
        Observable<HashMap<String, Object>> observable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                // This read checks both a null service and isConnected(). Several write steps
                // below check only for null.
                if (mView.getService() == null || !mView.getService().isConnected()) {
                    subscriber.onError(new Throwable("设备连接失败"));
                    return;
                }
                HashMap<String, Object> resultMap = new HashMap<>();
                // 1.通过A7读取系统信息, 获取OBU ID
                String wsbh = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", "80F6000304"));
                ArrayList<String> strings = ObuEtcParseDataUtil.getA7TlvTpDU(wsbh);// 这里返回切过的列表
                if (strings.size() > 0 && strings.get(0).length()>8) {
                    resultMap.put("obuId", strings.get(0).substring(0,8).toUpperCase());
                } else {
                    subscriber.onError(new Throwable("物理号获取失败" + wsbh)); return;
                }
                // 2.读取控制信息文件
                String controlResult = mView.getService().apdu(TlvTagLengthUtil.strInstruct2("A7", "00",
                        "00A40000023F00", "00b0810063"));
                // Only an empty reply fails here. A non-empty reply that splits badly is caught by
                // the size and length check below.
                if (TextUtils.isEmpty(controlResult)) {
                    subscriber.onError(new Throwable("获取文件失败" + controlResult));return;
                }
                ArrayList<String> list = ObuEtcParseDataUtil.getA7TlvTpDU(controlResult);
                // Index 1 holds the file data and must be longer than 36 characters because the
                // serial ends at 36. The layout used is: 0–16 start time (read but unused), 16–18
                // contract type, 18–20 contract version, 20–36 serial number.
                if (list.size() > 1 && list.get(1).length() > 36) {
                    String timeStr = list.get(1);
                    String startTime = timeStr.substring(0,16); // 开始时间【用不上】
                    // 序列号
                    String serialNo = timeStr.substring(20,36);
                    resultMap.put("serialNumber",serialNo);
                    // 合同类型
                    String contractType = "" + Long.parseLong(timeStr.substring(16, 18), 16);// 合同类型
                    resultMap.put("contractType", contractType);
                    // 合同版本
                    String version = "" + Long.parseLong(timeStr.substring(18, 20), 16);// 合同版本
                    resultMap.put("contractVersion", version);
                    // 保存OBU序列号
                    resultMap.put("obuNo", resultMap.get("serialNumber"));
                    // 供应商
                    String supplier = ObuEtcParseDataUtil.getSupplierName((String) resultMap.get("serialNumber"));
                    resultMap.put("supplier",supplier);
                } else {subscriber.onError(new Throwable("获取文件失败" + controlResult));return ;}
                // 更新UI
                subscriber.onNext(resultMap);
                subscriber.onCompleted();
            }
        });
        Subscriber<HashMap<String, Object>> observer = new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onError(Throwable e) {
                // The key passed to requestError is a fixed label; the message is the Throwable
                // text, such as the device reply appended to the failure reason.
                mView.requestError("读取信息错误", e.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> usimInfo) {
                // The dialog is closed only on the success path of this observer.
                mView.loadingDialog(false);
                mView.obuLiveIssueRead(usimInfo);
            }

            @Override
            public void onCompleted() {}
        };
        // apdu calls block, so the work runs on a new thread. observeOn moves the callbacks to the
        // main thread, where touching the view is allowed.
        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        mSubscriptions.add(subscription);
    }

    @Override //obu即征首部启动写入
    public void obuLiveIssueWrite(final HashMap<String, Object> issueObuParams) {
        String userToken = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(userToken)) { mView.requestError("token信息为空", "为获取登录信息"); return; }

        if (issueObuParams == null || issueObuParams.get("serialNumber") == null)
        { mView.requestError("error", "请读取设备信息");return; }
        if (issueObuParams.get("vehiclePlate") == null)
        { mView.requestError("error", "车辆信息错误");return; }
        issueObuParams.put("token", userToken);

        mView.loadingDialog(true);

        Observable<HashMap<String, Object>> observable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                // Unlike obuLiveIssueRead, only a null service is rejected; isConnected() is not
                // checked here.
                if (mView.getService() == null) {
                    subscriber.onError(new Throwable("设备连接失败"));
                    return;
                }
                // 1. 选择文件，并获取随机数，获取车辆信息
                String dir = mView.getService().apdu(TlvTagLengthUtil.strInstruct2("A7", "00", "00A40000023F00", "00A4000002DF01"));
                // The status is the four characters just before the last two. For a reply
                // "6F0A9000AB" of length 10, substring(4, 8) is "9000", which passes; anything
                // else fails with the raw reply in the message.
                if (TextUtils.isEmpty(dir) || !TextUtils.equals("9000" , dir.substring(dir.length() - 6, dir.length() - 2))) {
                    subscriber.onError(new Throwable("目录文件错误"+dir)); return;
                } // 1.1获取随机数
                // Asks for a 4-byte random. Its 8 hex characters are stored as random, and
                // issueCarWrite replaces that value with a fresh one before the system write.
                String wsbh = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", "0084000004"));
                if (TextUtils.isEmpty(wsbh)) { subscriber.onError(new Throwable("车辆信息码错误" + wsbh)); return; }

                ArrayList<String> list = ObuEtcParseDataUtil.getA7TlvTpDU(wsbh);// 这里返回切过的列表
                if (list.size() > 0 && list.get(0).length()>8) {
                    String resultObu = list.get(0).substring(0,8).toUpperCase();
                    issueObuParams.put("random", resultObu);
                } else {
                    subscriber.onError(new Throwable("车辆信息码错误" + wsbh));return ;
                }
                // The emitted map is issueObuParams itself, so keys added here stay visible to
                // every later step of the chain.
                subscriber.onNext(issueObuParams);
                subscriber.onCompleted();
            }
        });
        Subscriber<HashMap<String, Object>> observer1 = new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onError(Throwable e) {
                mView.requestError("车辆信息错误", e.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> objectHashMap) {
                // random is put on every path that reaches onNext, so this branch normally calls
                // initNetDataObuCar.
                if (objectHashMap.get("random") != null ) {
                    initNetDataObuCar(objectHashMap);
                } else {
                    mView.requestError("error", "未获取到车辆信息随机数");
                }
            }

            @Override
            public void onCompleted() {}
        };
        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer1);
        mSubscriptions.add(subscription);
    }
    @Override
    public void readCardInfo() {
        // Reads the card's personal file and reports phyCardNum, cardType, cardVersion, startTime
        // and endTime to mView.onReadCardInfo.
        mView.loadingDialog(true);
        Observable<HashMap<String, Object>> observable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                mView.loadingDialog(false);
                if (mView.getService() == null || !mView.getService().isConnected()) {
                    subscriber.onError(new Throwable("设备连接失败")); return; }
                HashMap<String, Object> resultMap = new HashMap<>();
                // On channel type 0 a probe "A1" is sent first. Reply "3930" lets the read
                // continue, "3333" fails with the card-not-found message, and any other reply
                // becomes the error message itself.
                if (mView.getChannelType() == 0) {
                    String result = mView.getService().apdu("A1");
                    if (!TextUtils.equals("3930", result)) {
                        subscriber.onError(new Throwable(TextUtils.equals("3333", result) ? "未找到卡片" : result));return;
                    }
                }
                // 选择3F00目录、1001目录，读取0095个人卡信息
                String dir_2F13_15 = mView.getService().apdu(TlvTagLengthUtil.strInstruct3("A3", "00", "00A40000023F00", "00A40000021001", "00B0950000"));
                ArrayList<String> strList = ObuEtcParseDataUtil.getA7TlvTpDU(dir_2F13_15);
                // The third entry needs more than 83 characters. The slices used are: 16–18 type
                // and 18–20 version, each parsed from hex (for example "16" gives 22); 24–40 the
                // 16-character phyCardNum; 40–48 and 48–56 the 8-character start and end times,
                // kept as hex text.
                if (strList.size() == 3 && strList.get(2).length() > 83) {
                    // 拿到物理卡号
                    String dfinfo = strList.get(2);
                    resultMap.put("phyCardNum", dfinfo.substring(24, 40));
                    // 卡类型
                    resultMap.put("cardType", Integer.parseInt(dfinfo.substring(16, 18),16));
                    // 版本
                    resultMap.put("cardVersion",Integer.parseInt(dfinfo.substring(18, 20),16));
                    String stTime = dfinfo.substring(40, 48);
                    resultMap.put("startTime",stTime);

                    String edTime = dfinfo.substring(48, 56);
                    resultMap.put("endTime",edTime);
                    subscriber.onNext(resultMap);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("重写获取个人卡错误" + dir_2F13_15)); return;
                }
            }
        });
        Subscriber<HashMap<String, Object>> observer = new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onError(Throwable e) {
                mView.requestError("读取卡片错误",e.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> objectHashMap) {
                // phyCardNum is set on the only path that emits, so a successful read reaches
                // onReadCardInfo.
                if (objectHashMap.get("phyCardNum") != null ) {
                    LogUtil.d("rendl","read card info:" + objectHashMap.toString());
                    mView.onReadCardInfo(objectHashMap);
                } else {
                    mView.requestError("error", "未获取到卡片信息");
                }
            }

            @Override
            public void onCompleted() {}
        };
        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        mSubscriptions.add(subscription);
    }

    /**
     * Plate and color entered by the user are kept between obuLiveCarRead and
     * obuLiveNetDataCarDecrypt, which sends them. A second call before the decrypt finishes
     * overwrites them.
     */
    private String strInputPlate,strInputColor;
    @Override // 激活第一步读obu车辆信息
    public void obuLiveCarRead(String strInputPlate, String strInputColor) {
        this.strInputPlate = strInputPlate;
        this.strInputColor = strInputColor;
        mView.loadingDialog(true);
        Observable<HashMap<String, Object>> observable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                if (mView.getService() == null) {
                    subscriber.onError(new Throwable("设备连接失败"));
                    return;
                }
                HashMap<String, Object> resultMap = new HashMap<>();
                // 1. 选择文件，并获取随机数，获取车辆信息
                // 1.1读取控制信息文件
                String controlResult = mView.getService().apdu(TlvTagLengthUtil.strInstruct2("A7", "00",
                        "00A40000023F00", "00b0810063"));
                if (TextUtils.isEmpty(controlResult)) {
                    subscriber.onError(new Throwable("获取文件失败" + controlResult));return;
                }
                ArrayList<String> list = ObuEtcParseDataUtil.getA7TlvTpDU(controlResult);
                // Uses the same control-file layout as obuLiveIssueRead, keeping only the serial
                // at 20–36, which is also copied to obuNo.
                if (list.size() > 1 && list.get(1).length() > 36) {
                    String timeStr = list.get(1);
                    String serialNo = timeStr.substring(20,36); // 序列号
                    resultMap.put("serialNumber",serialNo);
                    resultMap.put("obuNo",resultMap.get("serialNumber"));
                } else {subscriber.onError(new Throwable("获取文件失败" + controlResult));return ;}
                // 1.2获取随机数
                String wsbh = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", "0084000008"));
                String resultObu = "1122334455667788";
                ArrayList<String> list2 = ObuEtcParseDataUtil.getA7TlvTpDU(wsbh);
                if (list2.size() > 0 && list2.get(0).length()>16) {
                    resultObu = list2.get(0).substring(0,16);
                    if (TextUtils.isEmpty(resultObu) || resultObu.length() != 16) {
                        resultObu = "1122334455667788";
                    }
                } else {
                    subscriber.onError(new Throwable("车辆随机数错误,请重试"));return ;
                }

                // 1.3 获取车辆信息
                resultObu = resultObu + "4F00";
                String dir_ADF1_00B4 = mView.getService().apdu(TlvTagLengthUtil.strInstruct3("A7", "00", "00A40000023F00", "00A4000002DF01", "00B400000A" + resultObu));
                String content = "";
                ArrayList<String> list3 = ObuEtcParseDataUtil.getA7TlvTpDU(dir_ADF1_00B4);
                // The third entry must be exactly 180 characters. Characters 16–176, 160 in all,
                // are uppercased and kept as content; the first 16 and last 4 are dropped.
                if (list3.size() > 2 && list3.get(2).length()==180) {
                    content = list3.get(2).substring(16, 176).toUpperCase();
                    resultMap.put("content",content);
                } else {
                    subscriber.onError(new Throwable("获取车辆错误" + dir_ADF1_00B4));return ;
                }
                subscriber.onNext(resultMap);
                subscriber.onCompleted();
            }
        });
        Subscriber<HashMap<String, Object>> observer = new Subscriber<HashMap<String, Object>>() {
            @Override public void onError(Throwable e) {mView.requestError("读取车辆错误", e.getMessage());}
            @Override public void onNext(HashMap<String, Object> objectHashMap) {
                // Only a map carrying content goes to the server for decryption; the view is
                // updated after that call returns.
                if (objectHashMap.get("content") != null ) {
                    // 需要获取车辆信息进行解密
                    LogUtil.d("rendl","encrapt car content:" + objectHashMap.toString());
                    obuLiveNetDataCarDecrypt(objectHashMap);
                } else mView.requestError("error", "未获取到车辆信息");
            }
            @Override public void onCompleted() {}
        };
        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        mSubscriptions.add(subscription);
    }
    /**
     * Uploads the activation data, then activates the OBU. The three card-prefixed keys are copied
     * from the vehicle keys into the caller's map before the upload, so the caller sees them too.
     */
    @Override // 网络获取激活数据，发行后的激活
    public void obuLiveConfirmWrite(final HashMap<String, Object> params) {
        params.put("cardVehiclePlate", params.get("vehiclePlate"));
        params.put("cardVehiclePlateColor", params.get("vehiclePlateColor"));
        params.put("cardVehicleType", params.get("vehicleType"));
        mView.loadingDialog(true);
        // On success a new map is built with only token, orderId from the upload response,
        // serialNumber and a fixed content. No other key of params reaches obuLiveGetFileRandom.
        Subscription subscription = LoaderApi4Obu.getInstance().picUpload(params)
                .subscribe(new Action1<CarPicUploadBean>() {
                               @Override
                               public void call(CarPicUploadBean writeCarInfoBean) {
                                   if (TextUtils.equals("1000000", writeCarInfoBean.getSuccess())) {

                                       final HashMap<String, Object> map = new HashMap<>();
                                       map.put("token", params.get("token"));
                                       map.put("orderId", writeCarInfoBean.getData().getOrderId());
                                       map.put("serialNumber", params.get("serialNumber"));
                                       // obuLiveNetDataWrite rejects a missing or empty content,
                                       // and this fixed non-empty value always passes that check.
                                       map.put("content","04D6811A0501");
                                       obuLiveGetFileRandom(map);
                                   } else {
                                       mView.loadingDialog(false);
                                       mView.obuLiveConfirmWrite("error", "上传图片失败:" + writeCarInfoBean.getMsg());
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   mView.loadingDialog(false);
                                   mView.obuLiveConfirmWrite("error", "上传图片失败:网络异常！");
                               }
                           }
                );
        mSubscriptions.add(subscription);
    }
    /**
     * Device step of activation. It selects 3F00, reads the control file for contractVersion,
     * startTime and expireTime, then reads a 4-byte random. The map goes on to obuLiveNetDataWrite
     * only when orderId and random are both present.
     */
    private void obuLiveGetFileRandom(final HashMap<String, Object> params) {

        Observable<HashMap<String, Object>> observable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                if (mView.getService() == null) {
                    subscriber.onError(new Throwable("设备连接失败")); return;
                }

                String dir = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", "00A40000023F00"));
                // Same status check as in obuLiveIssueWrite: the four characters before the last
                // two must be "9000".
                if (TextUtils.isEmpty(dir) || !TextUtils.equals("9000" , dir.substring(dir.length() - 6, dir.length() - 2))) {
                    subscriber.onError(new Throwable("目录文件错误"+dir)); return;
                }

                // 读取文件b081
                String controlResult = mView.getService().apdu(TlvTagLengthUtil.strInstruct2("A7", "00",
                        "00A40000023F00", "00b0810063"));
                if (TextUtils.isEmpty(controlResult)) {
                    subscriber.onError(new Throwable("获取文件失败" + controlResult));return;
                }
                ArrayList<String> listOne = ObuEtcParseDataUtil.getA7TlvTpDU(controlResult);
                if (listOne.size() > 1 && listOne.get(1).length() > 36) {
                    String timeStr = listOne.get(1);
                    String startTime = timeStr.substring(0,16); // 开始时间
                    // Stored as a Long parsed from hex, for example "02" gives 2L, whereas
                    // obuLiveIssueRead stores a decimal String under the same key.
                    String contractVersion = timeStr.substring(18, 20);// 合同版本
                    // The version byte is parsed in base 16, as in obuLiveIssueRead.
                    params.put("contractVersion",Long.parseLong(contractVersion, 16));
                    // These dates come from 36–44 and 44–52, 8 characters each, and not from the
                    // 0–16 start time, which is read but not stored.
                    String startTime2 = timeStr.substring(36, 44); // 开始时间
                    String endTime = timeStr.substring(44, 52); // 结束时间
                    params.put("startTime",startTime2);
                    params.put("expireTime",endTime);
                } else {subscriber.onError(new Throwable("读取OBU失败" + controlResult));return ;}

                String rnd = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", "0084000004"));
                ArrayList<String> listTow = ObuEtcParseDataUtil.getA7TlvTpDU(rnd);
                if (listTow.size() > 0 && listTow.get(0).length()>8) {
                    String resultObu = listTow.get(0).substring(0,8).toUpperCase();
                    params.put("random", resultObu);
                } else {
                    subscriber.onError(new Throwable("车辆信息码错误" + rnd)); return;
                }
                subscriber.onNext(params);
                subscriber.onCompleted();
            }
        });
        Subscriber<HashMap<String, Object>> observer = new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onError(Throwable e) {mView.loadingDialog(false);mView.requestError("系统信息错误", e.getMessage());}
            @Override
            public void onNext(HashMap<String, Object> hash) {
                if (hash.get("orderId") != null && hash.get("random") != null ) {
                    obuLiveNetDataWrite(hash);
                }
                else {mView.loadingDialog(false);mView.requestError("error", "读取设备信息失败,未获取随机数");}
            }
            @Override public void onCompleted() {}
        };
        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        mSubscriptions.add(subscription);
    }
    /**
     * Sends the activation request. A success reply must carry data with non-empty fileData and
     * mac. The two strings are joined into one command and written by obuLiveInstructWrite. Every
     * failure closes the dialog and reports through obuLiveConfirmWrite, except the content check,
     * which uses requestError.
     */
    private void obuLiveNetDataWrite(HashMap<String, Object> params) {
        if (params.get("content") == null || TextUtils.isEmpty(params.get("content").toString()))
        { mView.requestError("error", "确认激活数据丢失");return; }
        Subscription subscription = LoaderApi4Obu.getInstance().obuActivate(params)
                .subscribe(new Action1<WriteCarInfoBean>() {
                    @Override
                    public void call(WriteCarInfoBean writeCarInfoBean) {
                        if (TextUtils.equals("1000000", writeCarInfoBean.getSuccess())) {
                            if (writeCarInfoBean.getData() == null || TextUtils.isEmpty(writeCarInfoBean.getData().getFileData()) ||
                                    TextUtils.isEmpty(writeCarInfoBean.getData().getMac()))
                            { mView.loadingDialog(false);mView.obuLiveConfirmWrite("error", "未获取到写入数据"); }
                            else {
                                String fileData = writeCarInfoBean.getData().getFileData();
                                String mac = writeCarInfoBean.getData().getMac();
                                // The MAC is appended directly to the file data with no separator;
                                // for example fileData "AB12" and mac "CD34" give the command
                                // "AB12CD34".
                                obuLiveInstructWrite(fileData + mac);
                            }
                        } else {mView.loadingDialog(false);mView.obuLiveConfirmWrite("error", writeCarInfoBean.getMsg());}
                    }}, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mView.loadingDialog(false);
                            mView.obuLiveConfirmWrite("error", "网络异常,激活失败！");
                        }});
        mSubscriptions.add(subscription);
    }

    /**
     * Writes the server-built activation command to the OBU. An empty map is emitted only to
     * signal success, and the observer then closes the dialog and reports "SUCCESS".
     */
    private void obuLiveInstructWrite(final String strInstruct) {
        Observable<HashMap<String, Object>> observable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                if (mView.getService() == null) {
                    subscriber.onError(new Throwable("设备连接失败")); return;
                }
                String wsbh = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", strInstruct));
                // The four characters before the last two must be "9000"; otherwise the raw reply
                // is appended to the failure message.
                if (TextUtils.isEmpty(wsbh) ||
                        !TextUtils.equals("9000" , wsbh.substring(wsbh.length() - 6, wsbh.length() - 2)))
                { subscriber.onError(new Throwable("激活失败:" + wsbh));return ; }
                subscriber.onNext(new HashMap<String, Object>());
                subscriber.onCompleted();
            }
        });
        Subscriber<HashMap<String, Object>> observer = new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onError(Throwable e) {
                mView.loadingDialog(false);
                mView.requestError("error", e.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> objectHashMap) {
                mView.loadingDialog(false);
                mView.obuLiveConfirmWrite("SUCCESS", "激活成功");
            }

            @Override
            public void onCompleted() {            }
        };
        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        mSubscriptions.add(subscription);
    }

    @Override
    public void start15And16(final HashMap<String, Object> params) {

        Observable<HashMap<String, Object>> observable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                if (mView.getService() == null) {
                    subscriber.onError(new Throwable("")); return;
                }
                //1. 选择3F00、1001，读取0095文件，获取卡片信息
                String dir_2F13_15 = mView.getService().apdu(TlvTagLengthUtil.strInstruct3("A3", "00", "00A40000023F00", "00A40000021001", "00B0950000"));
                ArrayList<String> strList = ObuEtcParseDataUtil.getA7TlvTpDU(dir_2F13_15);
                // Uses the same file layout as readCardInfo: type at 16–18, version at 18–20, both
                // parsed from hex.
                if (strList.size() == 3 && strList.get(2).length() > 83) {
                    String dfinfo = strList.get(2);
                    // 卡类型
                    int cardType = Integer.parseInt(dfinfo.substring(16, 18),16);
                    params.put("cardType",cardType);
                    // 版本
                    int cardVersion = Integer.parseInt(dfinfo.substring(18, 20),16);
                    params.put("version",cardVersion);
                } else {
                    subscriber.onError(new Throwable("1.获取卡信息错误" + dir_2F13_15)); return;
                }
                //2. 选择1001，读取0095文件，获取卡面号
                String dir_2F13_14 = mView.getService().apdu(TlvTagLengthUtil.strInstruct2("A3", "00", "00A40000021001", "00B0950000"));
                ArrayList<String> strList2 = ObuEtcParseDataUtil.getA7TlvTpDU(dir_2F13_14);
                if (strList2.size() == 2 && strList2.get(1).length() > 83) {
                    String dfinfo = strList2.get(1);
                    params.put("faceCardNum", dfinfo.substring(24, 40));
                    params.put("phyCardNum", "8F1D49B2");
                } else {
                    subscriber.onError(new Throwable("2.获取卡信息错误2" + dir_2F13_14)); return;
                }
                // 3.选择3F00、1001
                mView.getService().apdu(TlvTagLengthUtil.strInstruct2("A3", "00", "00A40000023F00", "00A40000021001"));
                // 4.获取随机数
                String resultString = "";
                // Only an empty reply fails here. A short or badly split reply is caught by the
                // check below.
                String rnd = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A3", "00", "0084000004"));
                if (TextUtils.isEmpty(rnd)) {
                    subscriber.onError(new Throwable("1.获取随机数错误" + rnd)); return;
                }
                ArrayList<String> listTow = ObuEtcParseDataUtil.getA7TlvTpDU(rnd);
                if (listTow.size() > 0 && listTow.get(0).length()>8) {
                    resultString = listTow.get(0).substring(0,8).toUpperCase();
                    params.put("random", resultString);
                    // The first rewrite request is made with writeFileName "0015"; getRewriteCmd
                    // changes it to "0016" for the second request.
                    params.put("writeFileName","0015");
                } else {
                    subscriber.onError(new Throwable("2.获取随机数错误" + rnd)); return;
                }
                subscriber.onNext(params);
                subscriber.onCompleted();
            }
        });
        Subscriber<HashMap<String, Object>> observer = new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onError(Throwable e) {
                mView.loadingDialog(false);
                mView.error("重写失败");
            }

            @Override
            public void onNext(HashMap<String, Object> hash) {
                // Runs on the main thread; getRewriteCmd starts the server and device steps that
                // follow.
                getRewriteCmd(hash);
            }

            @Override
            public void onCompleted() {

            }
        };

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void queryEtcInfo(String plate, String color, final String tag) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", SharePreferenceUtil.getPersonal("U_TOKEN"));
        params.put("vehiclePlate", plate);
        // A color that is not a decimal integer throws NumberFormatException here, before the
        // dialog opens or any request is sent.
        params.put("vehiclePlateColor", Integer.parseInt(color));

        mView.loadingDialog(true);
        LoaderApi2Card.getInstance().queryHostAndCarInfo(params).subscribe(new Action1<ResultSussDataObj<EtcInfoBean>>() {
                    @Override
                    public void call(ResultSussDataObj<EtcInfoBean> etcInfoBeanResultSussDataObj) {
                        mView.loadingDialog(false);
                        // "1000000" delivers the data, "1102" reports that no ETC is issued for
                        // the plate, and any other code reports an unknown status.
                        if (TextUtils.equals(etcInfoBeanResultSussDataObj.getSuccess(), "1000000"))
                            mView.onQueryEtcInfo(etcInfoBeanResultSussDataObj, tag);
                        else if (TextUtils.equals(etcInfoBeanResultSussDataObj.getSuccess(), "1102"))
                            mView.error("该车牌未发行ETC");
                        else mView.error("该车牌ETC状态未知");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.loadingDialog(false);
                        mView.error("网络异常，检测车辆失败");
                    }
                }
        );
    }

    /**
     * Two-file card rewrite. It requests the command for file 0015, writes it, reads a new random,
     * requests the command for file 0016, writes it, and confirms with openCardRewriteConfirm.
     * Success ends in obuLiveIssueWrite("SUCCESS", "rewritCard"). Only the first request and the
     * confirm are added to mSubscriptions.
     */
    private void getRewriteCmd(final HashMap<String, Object> params) {
        // The token is read again and overwrites any token already in the map; every later request
        // in this chain reuses this map.
        params.put("token", SharePreferenceUtil.getPersonal("U_TOKEN"));
        Subscription subscription = LoaderApi2Card.getInstance().openCardRewrite(params)
                .subscribe(new Action1<ResultSussDataObj<ActivateInstruction>>() {
                               @Override
                               public void call(final ResultSussDataObj<ActivateInstruction> data) {
                                   LogUtil.d("rendl", "getRewriteCmd:" + data);
                                   if (TextUtils.equals("1000000", data.getSuccess())) {
                                       LogUtil.d("rendl", "写入15文件");
                                       Observable<HashMap<String, Object>> observable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
                                           @Override
                                           public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                                               if (mView.getService() == null) {
                                                   subscriber.onError(new Throwable("")); return;
                                               }
                                               LogUtil.d("rendl", "start write 15 file:" + data.getData().getWriteCmd());
                                               // The server's write command is wrapped with the
                                               // same "A3" arguments as the card reads in
                                               // start15And16.
                                               String resultCard = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A3", "00", data.getData().getWriteCmd()));
                                               LogUtil.d("rendl", "OBU写入15返回：" + resultCard);
                                               ArrayList<String> strList = ObuEtcParseDataUtil.getA7TlvTpDU(resultCard);// 这里返回切过的列表
                                               // The reply must split into exactly one entry that
                                               // passes Utils.checkResult; otherwise the 0015 write
                                               // counts as failed.
                                               if (strList.size() == 1 && Utils.checkResult(strList.get(0))) {
                                                   resultCard = strList.get(0);
                                                   // Selects 3F00 and issues a read before the random
                                                   // request. Its reply is not checked.
                                                   mView.getService().apdu(TlvTagLengthUtil.strInstruct2("A3", "00", "00A40000023F00","00B0960000"));
                                                   String resultString = "";
                                                   LogUtil.d("rendl", "start read 16 random:" + data.getData().getWriteCmd());
                                                   // 从obu获取随机数
                                                   String rnd = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A3", "00", "0084000004"));
                                                   if (TextUtils.isEmpty(rnd)) {
                                                       subscriber.onError(new Throwable("1.获取随机数16错误" + rnd)); return;
                                                   }
                                                   ArrayList<String> list2 = ObuEtcParseDataUtil.getA7TlvTpDU(rnd);
                                                   if (list2.size() > 0 && list2.get(0).length()>8) {
                                                       resultString = list2.get(0).substring(0,8).toUpperCase();
                                                       params.put("random", resultString);
                                                       // The map emitted is params itself, so o in the
                                                       // observer below is the same object as params.
                                                       subscriber.onNext(params);
                                                       subscriber.onCompleted();
                                                   } else {
                                                       subscriber.onError(new Throwable("2.获取随机数16错误" + rnd)); return;
                                                   }
                                               } else {
                                                   subscriber.onError(new Throwable("OBU写入15失败" + resultCard));return;
                                               }
                                           }
                                       });
                                       observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                                               .subscribe(new Subscriber<HashMap<String, Object>>() {
                                                              @Override
                                                              public void onError(Throwable e) {
                                                                  mView.error("写卡失败");
                                                              }

                                                              @Override
                                                              public void onNext(HashMap<String, Object> o) {
                                                                  // Because o and params are the same map, this change
                                                                  // to "0016" is included in the request sent on the
                                                                  // next line. That map also still holds the token,
                                                                  // which is why the log uses withoutToken.
                                                                  params.put("writeFileName","0016");
                                                                  LogUtil.d("rendl", "satrt request 16 file,random:" + withoutToken(o));
                                                                  LoaderApi2Card.getInstance().openCardRewrite(o).subscribe(new Action1<ResultSussDataObj<ActivateInstruction>>() {
                                                                      @Override
                                                                      public void call(final ResultSussDataObj<ActivateInstruction> activateInstructionResultSussDataObj) {
                                                                          if (TextUtils.equals("1000000", activateInstructionResultSussDataObj.getSuccess())) {
                                                                              // 开始写入16文件
                                                                              Observable<HashMap<String, Object>> observable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
                                                                                  @Override
                                                                                  public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                                                                                      if (mView.getService() == null) {
                                                                                          subscriber.onError(new Throwable("")); return;
                                                                                      }

                                                                                      // Writes the second server command, again wrapped
                                                                                      // with the "A3" arguments.
                                                                                      String resultCard = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A3", "00", activateInstructionResultSussDataObj.getData().getWriteCmd()));
                                                                                      LogUtil.d("rendl", "OBU写入16返回：" + resultCard);
                                                                                      ArrayList<String> strList = ObuEtcParseDataUtil.getA7TlvTpDU(resultCard);// 这里返回切过的列表
                                                                                      if (strList.size() == 1 && Utils.checkResult(strList.get(0))) {
                                                                                          resultCard = strList.get(0);
                                                                                          // Success is signalled by onCompleted alone, with no
                                                                                          // onNext, so the confirm step is placed in the
                                                                                          // observer's onCompleted.
                                                                                          subscriber.onCompleted();
                                                                                      } else {
                                                                                          subscriber.onError(new Throwable("OBU写卡失败16" + resultCard));return;
                                                                                      }
                                                                                  }
                                                                              });
                                                                              observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                                                                                      .subscribe(new Subscriber<HashMap<String, Object>>() {
                                                                                          @Override
                                                                                          public void onCompleted() {
                                                                                              // 确认发行
                                                                                              LogUtil.d("rendl", "rewrite card confirm:" + withoutToken(params).toString());
                                                                                              // The confirm sends params as left by the previous
                                                                                              // steps: token, card data, the last random and
                                                                                              // writeFileName "0016".
                                                                                              Subscription subscription = LoaderApi2Card.getInstance().openCardRewriteConfirm(params)
                                                                                                      .subscribe(new Subscriber<ResultSuccess>() {
                                                                                                          @Override
                                                                                                          public void onCompleted() {}

                                                                                                          @Override
                                                                                                          public void onError(Throwable e) {
                                                                                                              LogUtil.d("rendl", e.getMessage());
                                                                                                              mView.error("确认发行失败");
                                                                                                          }

                                                                                                          @Override
                                                                                                          public void onNext(ResultSuccess resultSuccess) {
                                                                                                              LogUtil.d("rendl", resultSuccess.toString());
                                                                                                              // Only code "1000000" counts as confirmed; any other
                                                                                                              // code reports the server message.
                                                                                                              if (TextUtils.equals(resultSuccess.getSuccess(), "1000000"))
                                                                                                                  mView.obuLiveIssueWrite("SUCCESS", "rewritCard");
                                                                                                              else
                                                                                                                  mView.error("确认发行失败:" + resultSuccess.getMsg());
                                                                                                          }
                                                                                                      });
                                                                                              mSubscriptions.add(subscription);
                                                                                          }

                                                                                          @Override
                                                                                          public void onError(Throwable e) {
                                                                                              // A failed 0016 write reports only the generic
                                                                                              // write-failed message; the reply text carried in
                                                                                              // the Throwable is not shown.
                                                                                              mView.error("写卡失败");
                                                                                          }

                                                                                          @Override
                                                                                          public void onNext(HashMap<String, Object> o) {
                                                                                          }
                                                                                      });
                                                                          } else {
                                                                              mView.error("请求写卡命令失败");
                                                                          }
                                                                      }
                                                                  }, new Action1<Throwable>() {
                                                                      @Override
                                                                      public void call(Throwable throwable) {
                                                                          mView.loadingDialog(false);
                                                                          mView.error("请求写卡命令失败");
                                                                      }
                                                                  });
                                                              }

                                                              @Override
                                                              public void onCompleted() {
                                                              }
                                                          }
                                       );
                                   } else {
                                       // A non-success answer to the first rewrite request is
                                       // reported through obuLiveIssueWrite with the server
                                       // message.
                                       mView.loadingDialog(false);
                                       mView.obuLiveIssueWrite("error", data.getMsg());
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   mView.loadingDialog(false);
                                   LogUtil.d("rendl", "net error:" + throwable.getLocalizedMessage());
                                   mView.obuLiveIssueWrite("error", "网络异常服务器连接失败！！");
                               }
                           }
                );
        mSubscriptions.add(subscription);
    }

    /**
     * Sends openCardRewrite with an empty map. Only a non-success code or a network error reaches
     * the view; a success code produces no callback.
     */
    public void initNetDataResetCard(){
        HashMap<String, Object> hashMap = new HashMap<>();
        Subscription subscription = LoaderApi2Card.getInstance().openCardRewrite(hashMap)
                .subscribe(new Action1<ResultSussDataObj<ActivateInstruction>>() {
                    @Override
                    public void call(final ResultSussDataObj<ActivateInstruction> activateInstructionResultSussDataObj) {
                        if (!TextUtils.equals("1000000", activateInstructionResultSussDataObj.getSuccess())) {
                            mView.loadingDialog(false);mView.obuLiveIssueWrite("error", activateInstructionResultSussDataObj.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.loadingDialog(false);
                        mView.obuLiveIssueWrite("error", "网络异常服务器连接失败！！");
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Server step of issuing. The response must carry an orderId, checked first, then non-empty
     * fileData and mac. On success the orderId goes into params and preferences, and fileData+mac
     * is written by issueCarWrite.
     */
    public void initNetDataObuCar(final HashMap<String, Object> params) {
        Subscription subscription = LoaderApi4Obu.getInstance().writeCarInfo(params)
                .subscribe(new Action1<WriteCarInfoBean>() {
                               @Override
                               public void call(WriteCarInfoBean writeCarInfoBean) {
                                   if (TextUtils.equals("1000000", writeCarInfoBean.getSuccess())) {
                                       // 获取单号
                                       if (TextUtils.isEmpty(writeCarInfoBean.getData().getOrderId()))
                                       { mView.loadingDialog(false);mView.obuLiveIssueWrite("error", "未获取到单号"); }
                                       // 获取写入数据
                                       else if (TextUtils.isEmpty(writeCarInfoBean.getData().getFileData()) ||
                                               TextUtils.isEmpty(writeCarInfoBean.getData().getMac()))
                                       { mView.loadingDialog(false);mView.obuLiveIssueWrite("error", "未获取到写入数据"); } else {
                                           String orderId = writeCarInfoBean.getData().getOrderId();
                                           params.put("orderId", orderId);
                                           // The orderId is also saved under the preference key
                                           // "oubIssueOid", so it outlives this map.
                                           SharePreferenceUtil.setPersonal("oubIssueOid",orderId);
                                           // The instruction is fileData followed directly by mac,
                                           // the same join used in obuLiveNetDataWrite.
                                           String instruct = writeCarInfoBean.getData().getFileData() + writeCarInfoBean.getData().getMac();
                                           issueCarWrite(params, instruct);
                                       }
                                   } else {mView.loadingDialog(false);mView.obuLiveIssueWrite("error", writeCarInfoBean.getMsg());}
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   mView.loadingDialog(false);
                                   mView.obuLiveIssueWrite("error", "网络异常服务器连接失败！！");
                               }
                           }
                );
        mSubscriptions.add(subscription);
    }
    /**
     * Writes the vehicle data to the OBU, reselects 3F00 and reads a fresh random into params
     * before the system-info request. A write failure stops the chain before any random is read.
     */
    private void issueCarWrite(final HashMap<String, Object> params, final String instruct) {
        Observable<HashMap<String, Object>> observable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                if (mView.getService() == null) {
                    subscriber.onError(new Throwable("设备连接失败")); return;
                }
                // 写入车辆信息
                String wsbh = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", instruct));
                // The four characters before the last two must be "9000"; otherwise the raw reply
                // is reported as an issue-vehicle error.
                if (TextUtils.isEmpty(wsbh) || !TextUtils.equals("9000" , wsbh.substring(wsbh.length() - 6, wsbh.length() - 2)))
                { subscriber.onError(new Throwable("发行车辆信息错误:" + wsbh));return ; }

                // 选择3F00目录
                String dir = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", "00A40000023F00"));
                if (TextUtils.isEmpty(dir) || !TextUtils.equals("9000" , dir.substring(dir.length() - 6, dir.length() - 2)))
                { subscriber.onError(new Throwable("目录文件错误"+dir)); return; }
                //获取随机数
                String rnd = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", "0084000004"));
                if (TextUtils.isEmpty(rnd)) { subscriber.onError(new Throwable("车辆信息码错误" + rnd)); return; }
                ArrayList<String> list2 = ObuEtcParseDataUtil.getA7TlvTpDU(rnd);// 这里返回切过的列表
                if (list2.size() > 0 && list2.get(0).length()>8) {
                    String resultObu = list2.get(0).substring(0,8).toUpperCase();
                    params.put("random", resultObu);
                } else {
                    subscriber.onError(new Throwable("车辆信息码错误" + rnd));return ;
                }
                subscriber.onNext(params);
                subscriber.onCompleted();
            }
        });
        Subscriber<HashMap<String, Object>> observer = new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onError(Throwable e) {
                mView.requestError("车辆信息错误", e.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> objectHashMap) {
                if (objectHashMap.get("random") != null) {
                    initNetDataWriteSysInfo(objectHashMap);
                } else {
                    mView.requestError("error", "未获取到系统随机数");
                }
            }

            @Override
            public void onCompleted() {

            }
        };

        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        mSubscriptions.add(subscription);
    }

    /**
     * Both token (put by obuLiveIssueWrite) and orderId (put by initNetDataObuCar) must already be
     * in the map. If either is missing the chain stops with a system-info error.
     */
    private void initNetDataWriteSysInfo(final HashMap<String, Object> params) {
        if (params == null || params.get("token") == null) {
            mView.loadingDialog(false);mView.obuLiveIssueWrite("error", "获取系统信息错误"); return;
        }
        if (params.get("orderId") == null) { mView.loadingDialog(false);mView.obuLiveIssueWrite("error", "获取系统信息错误"); return; }
        // As in initNetDataObuCar, the reply's fileData and mac are joined and handed to the
        // device write; a missing part stops the flow with an error.
        Subscription subscription = LoaderApi4Obu.getInstance().writeSysInfo(params)
                .subscribe(new Action1<WriteCarInfoBean>() {
                               @Override
                               public void call(WriteCarInfoBean writeCarInfoBean) {
                                   if (TextUtils.equals("1000000", writeCarInfoBean.getSuccess())) {
                                       // 获取写入数据
                                       if (TextUtils.isEmpty(writeCarInfoBean.getData().getFileData()) ||
                                               TextUtils.isEmpty(writeCarInfoBean.getData().getMac())) {
                                           mView.loadingDialog(false);mView.obuLiveIssueWrite("error", "未获取到写入数据");
                                       } else {
                                           String instruct = writeCarInfoBean.getData().getFileData() + writeCarInfoBean.getData().getMac();
                                           issueSysWrite(params, instruct);
                                       }
                                   } else {mView.loadingDialog(false);mView.obuLiveIssueWrite("error", writeCarInfoBean.getMsg());}
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   mView.loadingDialog(false);
                                   mView.obuLiveIssueWrite("error", "网络异常服务器连接失败！！");
                               }
                           }
                );
        mSubscriptions.add(subscription);
    }
    /**
     * Writes the system data to the OBU. Once the status check passes, the same params map goes to
     * the final confirm request.
     */
    private void issueSysWrite(final HashMap<String, Object> params, final String instruct) {
        Observable<HashMap<String, Object>> observable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                if (mView.getService() == null) {
                    subscriber.onError(new Throwable("设备连接失败")); return;
                }
                // 写入系统信息
                String wsbh = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", instruct));
                // Same status check as the other writes; a failure carries the raw reply in the
                // message.
                if (TextUtils.isEmpty(wsbh) || !TextUtils.equals("9000" , wsbh.substring(wsbh.length() - 6, wsbh.length() - 2)))
                { subscriber.onError(new Throwable("发行系统信息错误:" + wsbh));return ; }
                subscriber.onNext(params);
                subscriber.onCompleted();
            }
        });
        Subscriber<HashMap<String, Object>> observer = new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onError(Throwable e) {
                mView.requestError("系统信息错误", e.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> params) {
                // orderId set in initNetDataObuCar must still be present for the final confirm to
                // be sent.
                if (params.get("orderId") != null) {
                    initNetDataIssueConfirm(params);
                } else {
                    mView.requestError("error", "确认发行信息错误");
                }
            }

            @Override
            public void onCompleted() {

            }
        };

        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        mSubscriptions.add(subscription);
    }

    /**
     * Final issuing step. Success passes the server's own message to obuLiveIssueWrite with
     * "SUCCESS". Failure prefixes the message with the confirm-issue label. This subscription is
     * not added to mSubscriptions.
     */
    private void initNetDataIssueConfirm(final HashMap<String, Object> params) {
        LoaderApi4Obu.getInstance().writeOBUInfo(params).subscribe(new Action1<WriteObuInfoBean>() {
            @Override
            public void call(WriteObuInfoBean writeObuInfoBean) {
                if (TextUtils.equals("1000000", writeObuInfoBean.getSuccess())) {
                    // 数据写入成功
                    mView.loadingDialog(false);mView.obuLiveIssueWrite("SUCCESS", writeObuInfoBean.getMsg());
                } else {
                    mView.loadingDialog(false);mView.obuLiveIssueWrite("error", "确认发行," + writeObuInfoBean.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.loadingDialog(false);
                mView.obuLiveIssueWrite("error", "确认发行,服务器连接失败！！");
            }
        });
    }

    /**
     * Sends the encrypted vehicle content together with the user-entered plate and color to
     * carDecrypt. It then replaces plate, color and type with values decoded from the response and
     * hands the map, with orderId, to mView.obuLiveCarRead.
     */
    private void obuLiveNetDataCarDecrypt(final HashMap<String, Object> params) {
        // 1.检验token，获取用户信息
        String userToken = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(userToken)) { mView.requestError("token信息为空", "为获取登录信息"); return; }
        params.put("token", userToken);
        // Values come from the fields set in obuLiveCarRead, so the decrypt must follow that call.
        params.put("vehiclePlate", strInputPlate);
        params.put("vehiclePlateColor", strInputColor);
        // 2.车辆解密
        Subscription subscription = LoaderApi4Obu.getInstance().carDecrypt(params)
                .subscribe(new Action1<CarDecryptBean>() {
                               @Override
                               public void call(CarDecryptBean cardDecryptBean) {
                                   if (TextUtils.equals("1000000", cardDecryptBean.getSuccess())) {
                                       mView.loadingDialog(false);
                                       // 车牌信息
                                       params.put("vehiclePlate", ObuEtcParseDataUtil.getCarPlateString(cardDecryptBean.getData().getContent().substring(2, 26)));
                                       // 车牌颜色
                                       params.put("vehiclePlateColor", "" + Long.parseLong(cardDecryptBean.getData().getContent().substring(26, 30), 16));
                                       // 车辆类型
                                       params.put("vehicleType", "" + Long.parseLong(cardDecryptBean.getData().getContent().substring(30, 32), 16));
                                       // The orderId from the decrypt response goes into the map
                                       // that mView.obuLiveCarRead receives.
                                       params.put("orderId", cardDecryptBean.getData().getOrderId());
                                       mView.obuLiveCarRead(params);
                                   } else {mView.loadingDialog(false); mView.obuLiveConfirmWrite("error", cardDecryptBean.getMsg());}
                               }}, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            mView.loadingDialog(false);
                                            mView.obuLiveConfirmWrite("error", "网络异常,车辆信息获取失败！");
                                        }});
        mSubscriptions.add(subscription);
    }
}
