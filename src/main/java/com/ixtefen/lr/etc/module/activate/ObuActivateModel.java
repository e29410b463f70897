/*
 * Runs the OBU and card activation steps for a view by pairing APDU exchanges with a connected
 * device service and calls to backend loaders, then reports each outcome to the view. Device work
 * runs inside Observable.create on a new thread, and its results are observed on the Android main
 * thread. Each success callback starts the next step, so one action becomes a chain such as device
 * read, server call, device write, server call, device write. A single HashMap travels along each
 * chain and gathers keys such as token, orderId and random as it goes. Fields hold the plate,
 * color and type read from the card and the plate and color the user typed, so obuLiveConfirmWrite
 * and obuLiveNetDataCarDecrypt depend on earlier calls to checkGetLtkCardInfo or obuLiveCarRead.
 * Most subscriptions are added to one CompositeSubscription, which onDestroy clears.
 */
package com.ixtefen.lr.etc.module.activate;

import android.dy.util.SharePreferenceUtil;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.api.LoaderApi2Card;
import com.ixtefen.lr.etc.base.api.LoaderApi4Obu;
import com.ixtefen.lr.etc.bean.card.CardCheckBean;
import com.ixtefen.lr.etc.bean.obu.CarDecryptBean;
import com.ixtefen.lr.etc.bean.obu.CarPicUploadBean;
import com.ixtefen.lr.etc.bean.obu.WriteCarInfoBean;
import com.ixtefen.lr.etc.bean.obu.WriteObuInfoBean;
import com.ixtefen.lr.etc.module.widget.ObuEtcParseDataUtil;
import com.ixtefen.lr.etc.module.widget.TlvTagLengthUtil;
import com.ixtefen.lr.etc.utils.ConvertUtil;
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
 * Model side of ObuActivatePresenter's contract. It holds the view and the subscriptions, keeps no
 * device handle of its own, and fetches the service from the view at the start of every device
 * step.
 */
public class ObuActivateModel implements ObuActivatePresenter.ControllerModel {
    /**
     * The three card fields are written by the background read in checkGetLtkCardInfo and later
     * read on the main thread, in its onNext and in obuLiveConfirmWrite. They stay null until that
     * read succeeds.
     */
    private String cardVehiclePlate;//卡片的车牌
    private String cardVehiclePlateColor;//卡片的颜色
    private String cardVehicleType;//卡片的车型
    /**
     * The typed plate and color are set by checkGetLtkCardInfo and by obuLiveCarRead.
     * obuLiveNetDataCarDecrypt sends them to the server along with the encrypted card data.
     */
    private String strInputPlate;//输入的车牌
    private String strInputColor;//输入的颜色

    public ObuActivatePresenter.ControllerView getmView() {
        return mView;
    }

    /**
     * Receives every result and error. Its getService() supplies the device channel each
     * background step uses, and a null service ends that step with onError.
     */
    protected ObuActivatePresenter.ControllerView mView;
    protected CompositeSubscription mSubscriptions;//用于存放 Subscription

    /**
     * Each model owns one composite, and every chained step adds its own subscription to it.
     */
    public ObuActivateModel(ObuActivatePresenter.ControllerView mView) {
        this.mView = mView;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        // In RxJava 1, clear unsubscribes every held chain but, unlike unsubscribe, keeps the
        // composite usable for later additions. Background results that arrive after this point no
        // longer reach the view.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    @Override
    public void checkGetInputCardInfo(HashMap<String, Object> param) {
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(token)) {
            mView.requestError("token信息为空", "为获取登录信息");
            return;
        }
        if (param == null || param.get("vehiclePlate") == null) {
            mView.requestError("error", "请输入车辆信息！！");
            return;
        }
        // The token is written into the caller's own map, so the caller sees the extra key after
        // this call.
        param.put("token", token);
        mView.loadingDialog(true);
        LoaderApi2Card.getInstance().cardCheck(param).subscribe(new Action1<CardCheckBean>() {
            @Override
            public void call(CardCheckBean cardCheckBean) {
                mView.loadingDialog(false);
                // When the service returns the success code "1000000", the flow stops with a
                // prompt to register the vehicle under card activation. Any other code passes the
                // server message to requestGetInputCarInfo with status 1.
                if (TextUtils.equals("1000000", cardCheckBean.getSuccess())) {
                    mView.requestError("error", "请前往“卡片激活”注册车辆信息");
                    return;
                }
                mView.requestGetInputCarInfo(1, cardCheckBean.getMsg());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.loadingDialog(false);
                mView.requestError("finish", "网络异常,监测车辆信息失败");
            }
        });

    }

    @Override
    public void checkGetLtkCardInfo(HashMap<String, Object> param) {
//        车辆信息  ，需要验证  车牌 和 颜色
        strInputPlate = param.get("vehiclePlate").toString();
        strInputColor = param.get("vehiclePlateColor").toString();
        mView.loadingDialog(true);
        Observable<HashMap<String, Object>> readObuObservable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                // A missing or disconnected service fails before any command is sent, and onError
                // on the main thread hides the dialog and shows the message.
                if (mView.getService() == null||!mView.getService().isConnected()) {
                    subscriber.onError(new Throwable("设备连接失败"));
                    return;
                }
                HashMap<String, Object> paramsTemp = new HashMap<>();
//                进3F00，读个人信息
                String personContent = mView.getService().apdu(TlvTagLengthUtil.strInstruct2("A3", "00", "00A40000023F00", "00B0960000"));
                // Exactly two entries are required, matching the two commands sent. The second
                // entry is the file data and must be longer than 100 hex characters, while the
                // first entry is the status that Utils.checkResult tests.
                ArrayList<String> list00 = ObuEtcParseDataUtil.getA7TlvTpDU(personContent);
                if (list00.size() != 2 || list00.get(1).length() <= 100) {
                    subscriber.onError(new Throwable("获取个人信息错误" + personContent));
                    return;
                }
                if (!Utils.checkResult(list00.get(0))) {
                    subscriber.onError(new Throwable("卡信息错误1"));
                    return;
                }
                String strInfo00 = list00.get(1);
                // The hex record is sliced by position. Characters 4–43 (40 hex chars) become
                // userName, 44–107 (64) become idNum, and 108–109 are parsed as base 16 for
                // idType, so "01" gives 1.
                paramsTemp.put("userName", ConvertUtil.hexStringToString(strInfo00.substring(4, 44)));
                paramsTemp.put("idNum", ConvertUtil.hexStringToString(strInfo00.substring(44, 108)));
                paramsTemp.put("idType", Integer.parseInt(strInfo00.substring(108, 110), 16));

//                进1001，读取车辆信息
                String vehicleContent = mView.getService().apdu(TlvTagLengthUtil.strInstruct3("A3", "00", "00A40000023F00", "00A40000021001", "00B0950000"));
                ArrayList<String> list01 = ObuEtcParseDataUtil.getA7TlvTpDU(vehicleContent);
                // Three commands give three entries, and the third one holds the vehicle record.
                // Requiring more than 83 characters means at least 84, which is exactly where the
                // last slice, characters 82–83, ends.
                if (list01.size() != 3 || list01.get(2).length() <= 83) {
                    subscriber.onError(new Throwable("获取个人卡错误" + vehicleContent));
                    return;
                }
                String strInfo01 = list01.get(2);
                // phyCardNum keeps characters 24–39 as raw hex, without conversion.
                paramsTemp.put("phyCardNum", strInfo01.substring(24, 40));
                // The plate, from characters 56–79, goes into a field rather than only into the
                // map, because onNext and obuLiveConfirmWrite read it later.
                cardVehiclePlate = ConvertUtil.hexStringToString(strInfo01.substring(56, 80));
                // Color and type are single bytes turned into decimal text. For example "02" at
                // characters 82–83 gives "2", and the type comes from characters 16–17.
                cardVehiclePlateColor = Integer.parseInt(strInfo01.substring(82, 84), 16) + "";
                cardVehicleType = Integer.parseInt(strInfo01.substring(16, 18), 16) + "";
                paramsTemp.put("cardType", cardVehicleType);//车辆类型，大车小车
                // cardVersion is stored as an Integer, while the other numeric values in this map
                // are Strings.
                paramsTemp.put("cardVersion", Integer.parseInt(strInfo01.substring(18, 20), 16));
                paramsTemp.put("plate", cardVehiclePlate);
                paramsTemp.put("plateColor", cardVehiclePlateColor);

                subscriber.onNext(paramsTemp);
                subscriber.onCompleted();
            }
        });
        Subscriber obuLiveReadSubscriber = new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                mView.loadingDialog(false);
                mView.requestError("error", "监测信息失败," + throwable.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> hashMap) {
                // Status 1 reaches the view only when the plate decoded from the card equals the
                // typed plate. In that case the map also carries the typed plate and color under
                // inputPlate and inputPlateColor.
                if (TextUtils.equals(cardVehiclePlate, strInputPlate)) {//卡片中车牌与输入车牌一致
                    if (TextUtils.equals(cardVehiclePlate, strInputPlate)) {
                        hashMap.put("inputPlate", strInputPlate);
                        hashMap.put("inputPlateColor", strInputColor);
                        mView.requestLtkCardInfo(1, "卡片信息与车辆信息一致", hashMap);
                    } else {
                        mView.requestLtkCardInfo(0, "卡片信息颜色不匹配", hashMap);
                    }
                } else {
                    mView.requestLtkCardInfo(0, "卡片信息与车辆信息不匹配", hashMap);
                }
            }
        };

        // The APDU calls block, so they run on a fresh thread. observeOn moves the subscriber
        // callbacks to the main thread, where the view can be touched.
        Subscription s = readObuObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(obuLiveReadSubscriber);
        mSubscriptions.add(s);
    }

    @Override
    public void obuLiveIssueRead() {
        mView.loadingDialog(true);
        Observable<HashMap<String, Object>> readObuObservable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                if (mView.getService() == null||!mView.getService().isConnected()) {
                    subscriber.onError(new Throwable("设备连接失败"));
                    return;
                }
                HashMap<String, Object> paramsTemp = new HashMap<>();
                String content = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", "80F6000304"));
                ArrayList<String> list = ObuEtcParseDataUtil.getA7TlvTpDU(content);
                // The response's first entry must exceed 8 hex characters. Its first 8 are
                // upper-cased into obuId, so "a1b2c3d4…" becomes "A1B2C3D4".
                if (list.size() <= 0 || list.get(0).length() <= 8) {
                    subscriber.onError(new Throwable("物理号获取失败" + content));
                    return;
                }
                String oubIdStr = list.get(0).substring(0, 8).toUpperCase();
                paramsTemp.put("obuId", oubIdStr);
                content = mView.getService().apdu(TlvTagLengthUtil.strInstruct2("A7", "00", "00A40000023F00", "00b0810063"));
                if (TextUtils.isEmpty(content)) {
                    subscriber.onError(new Throwable("获取文件失败" + content));
                    return;
                }
                list = ObuEtcParseDataUtil.getA7TlvTpDU(content);
                // Of the two commands, the second entry holds the file. More than 36 characters
                // guarantees the slices below, which end at character 36.
                if (list.size() <= 1 || list.get(1).length() <= 36) {
                    subscriber.onError(new Throwable("获取文件失败" + content));
                    return;
                }
                String info = list.get(1);
                String totalID = info.substring(0, 16);
                // Contract type (characters 16–17) and version (characters 18–19) are parsed as
                // base 16 and stored as decimal text, so "1F" becomes "31". serialNumber takes
                // characters 20–35 as raw hex.
                String contractInfo = info.substring(16, 18);
                String contractVersion = info.substring(18, 20);
                String serialNumber = info.substring(20, 36);
                paramsTemp.put("serialNumber", serialNumber);
                paramsTemp.put("contractType", Long.parseLong(contractInfo, 16) + "");
                paramsTemp.put("contractVersion", Long.parseLong(contractVersion, 16) + "");
                // obuNo repeats serialNumber, and supplier is derived from the serial by
                // ObuEtcParseDataUtil.getSupplierName.
                paramsTemp.put("obuNo", paramsTemp.get("serialNumber"));
                paramsTemp.put("supplier", ObuEtcParseDataUtil.getSupplierName((String) paramsTemp.get("serialNumber")));

                subscriber.onNext(paramsTemp);
                subscriber.onCompleted();
            }
        });

        Subscriber obuLiveReadSubscriber = new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                // This error path hides the loading dialog, as onNext does.
                mView.loadingDialog(false);
                mView.requestError("读取信息错误", throwable.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> map) {
                // Only a successful read hides the dialog here before handing the map to the view.
                mView.loadingDialog(false);
                mView.obuLiveIssueRead(map);
            }
        };

        Subscription s = readObuObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(obuLiveReadSubscriber);
        mSubscriptions.add(s);
    }

    @Override
    public void obuLiveIssueWrite(final HashMap<String, Object> param) {
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(token)) {
            mView.requestError("token信息为空", "为获取登录信息");
            return;
        }
        // The checks run in order: token, then serialNumber from a prior obuLiveIssueRead, then
        // vehiclePlate. The first one missing is the only one reported.
        if (param == null || param.get("serialNumber") == null) {
            mView.requestError("error", "请读取设备信息");
            return;
        }
        if (param.get("vehiclePlate") == null) {
            mView.requestError("error", "车辆信息错误");
            return;
        }

        param.put("token", token);
        mView.loadingDialog(true);
        Observable<HashMap<String, Object>> readObuObservable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                if (mView.getService() == null) {
                    subscriber.onError(new Throwable("设备连接失败"));
                    return;
                }
//                11，切换到dir_etc 00A4000002DF01
                String content = mView.getService().apdu(TlvTagLengthUtil.strInstruct2("A7", "00", "00A40000023F00", "00A4000002DF01"));
                // The status check compares the four characters just before the last two with
                // "9000". For a 20-character response that means characters 14–17. isEmpty
                // short-circuits first, so an empty reply never reaches substring.
                if (TextUtils.isEmpty(content) || !TextUtils.equals("9000", content.substring(content.length() - 6, content.length() - 2))) {
                    subscriber.onError(new Throwable("目录文件错误" + content));
                    return;
                }
//                12，随机数 0084000004,外部认证
                content = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", "0084000004"));
                if (TextUtils.isEmpty(content)) {
                    subscriber.onError(new Throwable("车辆信息码错误" + content));
                    return;
                }
                ArrayList<String> list = ObuEtcParseDataUtil.getA7TlvTpDU(content);
                if (list.size() <= 0 || list.get(0).length() <= 8) {
                    subscriber.onError(new Throwable("车辆信息码错误" + content));
                    return;
                }
                String randomCodeStr = list.get(0).substring(0, 8).toUpperCase();
                // The random goes into the same map the caller passed, so initNetDataObuCar
                // receives token, serialNumber, vehiclePlate and random together.
                param.put("random", randomCodeStr);
                subscriber.onNext(param);
                subscriber.onCompleted();
            }
        });
        Subscriber randomCodeSubscriber = new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                mView.loadingDialog(false);
                mView.requestError("车辆信息错误", throwable.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> map) {
                if (map.get("random") != null) {
                    initNetDataObuCar(map);
                } else {
                    mView.requestError("error", "未获取到车辆信息随机数");
                }
            }
        };

        Subscription s = readObuObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(randomCodeSubscriber);
        mSubscriptions.add(s);
    }

    @Override
    public void obuLiveCarRead(String plate, String color) {
        strInputPlate = plate;
        strInputColor = color;
        mView.loadingDialog(true);
        Observable<HashMap<String, Object>> readObuObservable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                if (mView.getService() == null) {
                    subscriber.onError(new Throwable("设备连接失败"));
                    return;
                }
                HashMap<String, Object> param = new HashMap<>();
//                11，读取序列号
                String content = mView.getService().apdu(TlvTagLengthUtil.strInstruct2("A7", "00", "00A40000023F00", "00b0810063"));
                if (TextUtils.isEmpty(content)) {
                    subscriber.onError(new Throwable("获取文件失败" + content));
                    return;
                }
                ArrayList<String> list00 = ObuEtcParseDataUtil.getA7TlvTpDU(content);
                if (list00.size() <= 1 || list00.get(1).length() <= 36) {
                    subscriber.onError(new Throwable("获取文件失败" + content));
                    return;
                }
                // This is the same file read as in obuLiveIssueRead, and characters 20–35 of its
                // second entry give the serial.
                String serialNumber = list00.get(1).substring(20, 36);
                param.put("serialNumber", serialNumber);
                param.put("obuNo", param.get("serialNumber"));
//                12，获取随机数
                content = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", "0084000008"));
                ArrayList<String> list01 = ObuEtcParseDataUtil.getA7TlvTpDU(content);
                // The first 16 hex characters of the response become keys, and the entry must be
                // longer than that.
                if (list01.size() <= 0 || list01.get(0).length() <= 16) {
                    subscriber.onError(new Throwable("车辆随机数错误,请重试"));
                    return;
                }
                // keys is spliced between a fixed prefix and suffix in the third command below, so
                // each read of the plate record carries the value just fetched.
                String keys = list01.get(0).substring(0, 16);
                if (TextUtils.isEmpty(keys) || keys.length() != 16) {
                    keys = "1122334455667788";

                }
//                13，读卡片车牌，进DF01读取车牌信息
                content = mView.getService().apdu(
                        TlvTagLengthUtil.strInstruct3("A7", "00", "00A40000023F00", "00A4000002DF01",
                                "00B400000A" + keys + "4F00")
                );
                ArrayList<String> list = ObuEtcParseDataUtil.getA7TlvTpDU(content);
                // The plate read needs a third entry of exactly 180 characters. Characters 16–175,
                // 160 in total, are kept upper-cased as the encrypted content.
                if (list.size() <= 2 || list.get(2).length() != 180) {
                    subscriber.onError(new Throwable("获取车辆错误" + content));
                    return;
                }
                param.put("content", list.get(2).substring(16, 176).toUpperCase());//加密数据
                subscriber.onNext(param);
                subscriber.onCompleted();
            }
        });
        Subscriber obuLiveReadSubscriber = new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                mView.loadingDialog(false);
                mView.requestError("读取车辆错误", throwable.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> map) {
                // The loading dialog stays visible here, and obuLiveNetDataCarDecrypt hides it
                // once the server answers.
                if (map.get("content") != null) {
                    LogUtil.d("rendl","encrapt car content:"+map.toString());
                    obuLiveNetDataCarDecrypt(map);
                } else {
                    mView.requestError("error", "未获取到车辆信息");
                }
            }
        };

        Subscription s = readObuObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(obuLiveReadSubscriber);
        mSubscriptions.add(s);
    }

    @Override
    public void obuLiveConfirmWrite(final HashMap<String, Object> params) {
        // The card's plate and color are used only when both fields are non-empty. Otherwise the
        // caller's vehiclePlate and vehiclePlateColor fill in, and vehicleType always comes from
        // params.
        if (TextUtils.isEmpty(cardVehiclePlate) || TextUtils.isEmpty(cardVehiclePlateColor)) {
//            卡片车辆信息为空，使用传入的车辆信息
            params.put("cardVehiclePlate", params.get("vehiclePlate"));
            params.put("cardVehiclePlateColor", params.get("vehiclePlateColor"));
            params.put("cardVehicleType", params.get("vehicleType"));
        } else {
//            使用卡片中的车辆信息
            params.put("cardVehiclePlate", cardVehiclePlate);
            params.put("cardVehiclePlateColor", cardVehiclePlateColor);
            params.put("cardVehicleType", params.get("vehicleType"));
        }
        mView.loadingDialog(true);
        Subscription s;
        s = LoaderApi4Obu.getInstance().picUpload(params).subscribe(new Action1<CarPicUploadBean>() {
            @Override
            public void call(CarPicUploadBean carPicUploadBean) {
                // A fresh map is built rather than reusing params. It holds only token, the
                // orderId from the upload response, serialNumber and a fixed content string, which
                // obuLiveNetDataWrite requires to be non-empty.
                if (TextUtils.equals("1000000", carPicUploadBean.getSuccess())) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("token", params.get("token"));
                    map.put("orderId", carPicUploadBean.getData().getOrderId());
                    map.put("serialNumber", params.get("serialNumber"));
                    map.put("content", "04D6811A0501");
                    obuLiveGetFileRandom(map);
                } else {
                    mView.loadingDialog(false);
                    mView.obuLiveConfirmWrite("error", "上传图片失败:" + carPicUploadBean.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.loadingDialog(false);
                mView.obuLiveConfirmWrite("error", "上传图片失败:网络异常！");
            }
        });
        mSubscriptions.add(s);
    }

    /**
     * Asks writeCarInfo for the car-file command. The reply must carry orderId, fileData and mac,
     * and a missing one ends the chain with an error to the view.
     */
    public void initNetDataObuCar(final HashMap<String, Object> map) {

        Subscription s;
        s = LoaderApi4Obu.getInstance().writeCarInfo(map).subscribe(new Action1<WriteCarInfoBean>() {
            @Override
            public void call(WriteCarInfoBean writeCarInfoBean) {
                if (TextUtils.equals("1000000", writeCarInfoBean.getSuccess())) {
                    if (TextUtils.isEmpty(writeCarInfoBean.getData().getOrderId())) {
                        mView.loadingDialog(false);
                        mView.obuLiveIssueWrite("error", "未获取到单号");
                        return;
                    }
                    if (TextUtils.isEmpty(writeCarInfoBean.getData().getFileData()) ||
                            TextUtils.isEmpty(writeCarInfoBean.getData().getMac())) {
                        mView.loadingDialog(false);
                        mView.obuLiveIssueWrite("error", "未获取到写入数据");
                        return;
                    }
                    String orderId = writeCarInfoBean.getData().getOrderId();
                    map.put("orderId", orderId);
                    // The orderId is also persisted under "oubIssueOid" in personal preferences,
                    // besides being stored in the map for initNetDataWriteSysInfo.
                    SharePreferenceUtil.setPersonal("oubIssueOid",orderId);
                    // The device command is fileData with mac appended, sent to the device as one
                    // string.
                    String apduStr = writeCarInfoBean.getData().getFileData() + writeCarInfoBean.getData().getMac();
                    issueCarWrite(map,apduStr);
                } else {
                    mView.loadingDialog(false);
                    mView.obuLiveIssueWrite("error", writeCarInfoBean.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.loadingDialog(false);
                mView.obuLiveIssueWrite("error", "网络异常服务器连接失败！！");
            }
        });
        mSubscriptions.add(s);
    }

    /**
     * Sends the server-built car-file command, and only when its status ends in "9000" does it
     * reselect 3F00 and fetch a new random for the system-file request.
     */
    private void issueCarWrite(final HashMap<String, Object> card,final String apduStr) {
        Observable<HashMap<String, Object>> readObuObservable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                if (mView.getService() == null) {
                    subscriber.onError(new Throwable("设备连接失败"));
                    return;
                }
                String contactLessResponse = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7","00",apduStr));
                if (TextUtils.isEmpty(contactLessResponse) || !TextUtils.equals("9000", contactLessResponse.substring(contactLessResponse.length() - 6, contactLessResponse.length() - 2))) {
                    subscriber.onError(new Throwable("发行车辆信息错误:"+contactLessResponse));
                    return;
                }

//                选择目录，切到3F00，再取随机数
                String directoryFile = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7","00","00A40000023F00"));
                if (TextUtils.isEmpty(directoryFile)||!TextUtils.equals("9000",directoryFile.substring(directoryFile.length() - 6, directoryFile.length() - 2))) {
                    subscriber.onError(new Throwable("目录文件错误"+directoryFile));
                    return;
                }
//                12，随机数 0084000004
                String content = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", "0084000004"));
                if (TextUtils.isEmpty(content)){
                    subscriber.onError(new Throwable("车辆信息码错误" + content));
                    return;
                }
                ArrayList<String> list = ObuEtcParseDataUtil.getA7TlvTpDU(content);
                if (list.size() <= 0 || list.get(0).length() <= 8) {
                    subscriber.onError(new Throwable("车辆信息码错误" + content));
                    return;
                }
                String randomCodeStr = list.get(0).substring(0, 8).toUpperCase();
                // This replaces the random that obuLiveIssueWrite stored in the same map, so
                // writeSysInfo is sent the value read after the car write.
                card.put("random", randomCodeStr);


                subscriber.onNext(card);
                subscriber.onCompleted();
            }
        });
        Subscriber randomCodeSubscriber = new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                mView.loadingDialog(false);
                mView.requestError("车辆信息错误", throwable.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> map) {
                if (map.get("random") != null) {
                    initNetDataWriteSysInfo(map);
                } else {
                    mView.requestError("error", "未获取到系统随机数");
                }
            }
        };

        Subscription s = readObuObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(randomCodeSubscriber);
        mSubscriptions.add(s);
    }

    /**
     * Requests the system-file command. It requires token and the orderId set in
     * initNetDataObuCar, and it reports a missing one as a system-info error.
     */
    private void initNetDataWriteSysInfo(final HashMap<String, Object> card){
        if (card == null || card.get("token") == null) {
            mView.loadingDialog(false);
            mView.obuLiveIssueWrite("error", "获取系统信息错误");
            return;
        }
        if (card.get("orderId")==null){
            mView.loadingDialog(false);
            mView.obuLiveIssueWrite("error", "获取系统信息错误");
            return;
        }

        Subscription s;
        // The reply uses the same bean as writeCarInfo, and only fileData and mac are required
        // here.
        s = LoaderApi4Obu.getInstance().writeSysInfo(card).subscribe(new Action1<WriteCarInfoBean>() {
            @Override
            public void call(WriteCarInfoBean writeCarInfoBean) {
                if (TextUtils.equals("1000000", writeCarInfoBean.getSuccess())) {
                    if (TextUtils.isEmpty(writeCarInfoBean.getData().getFileData()) ||
                            TextUtils.isEmpty(writeCarInfoBean.getData().getMac())) {
                        mView.loadingDialog(false);
                        mView.obuLiveIssueWrite("error", "未获取到写入数据");
                        return;
                    }
                    String apduStr = writeCarInfoBean.getData().getFileData() + writeCarInfoBean.getData().getMac();
                    issueSysWrite(card,apduStr);
                } else {
                    mView.loadingDialog(false);
                    mView.obuLiveIssueWrite("error", writeCarInfoBean.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.loadingDialog(false);
                mView.obuLiveIssueWrite("error", "网络异常服务器连接失败！！");
            }
        });
        mSubscriptions.add(s);
    }

    /**
     * The final device step of the issue chain sends the system-file command and checks its status
     * word.
     */
    private void issueSysWrite(final HashMap<String, Object> card,final String apduStr) {
        Observable<HashMap<String, Object>> readObuObservable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                if (mView.getService() == null) {
                    subscriber.onError(new Throwable("设备连接失败"));
                    return;
                }
                String contactLessResponse = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7","00",apduStr));
                if (TextUtils.isEmpty(contactLessResponse) || !TextUtils.equals("9000", contactLessResponse.substring(contactLessResponse.length() - 6, contactLessResponse.length() - 2))) {
                    subscriber.onError(new Throwable("发行系统信息错误:"+contactLessResponse));
                    return;
                }

                subscriber.onNext(card);
                subscriber.onCompleted();
            }
        });
        Subscriber randomCodeSubscriber = new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onCompleted() {
            }

            // This error path and the one in issueCarWrite hide the loading dialog.
            @Override
            public void onError(Throwable throwable) {
                mView.loadingDialog(false);
                mView.requestError("系统信息错误", throwable.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> map) {
                // Success is reported only when orderId is still in the map, which
                // initNetDataObuCar put there.
                if(map.get("orderId")!=null){
                    mView.loadingDialog(false);
                    mView.obuLiveIssueWrite("SUCCESS", "");
                }else{
                    mView.requestError("error", "确认发行信息错误");
                }
            }
        };

        Subscription s = readObuObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(randomCodeSubscriber);
        mSubscriptions.add(s);
    }

    /**
     * Sends map to writeOBUInfo and reports SUCCESS with the server message when the code is
     * "1000000". Otherwise it reports an error prefixed for the issue confirmation.
     */
    private void initNetDataIssueConfirm(HashMap<String, Object> map) {
        LoaderApi4Obu.getInstance().writeOBUInfo(map).subscribe(new Action1<WriteObuInfoBean>() {
            @Override
            public void call(WriteObuInfoBean writeObuInfoBean) {
                if (TextUtils.equals("1000000", writeObuInfoBean.getSuccess())) {
                    mView.loadingDialog(false);
                    mView.obuLiveIssueWrite("SUCCESS", writeObuInfoBean.getMsg());
                } else {
                    mView.loadingDialog(false);
                    mView.obuLiveIssueWrite("error", "确认发行," + writeObuInfoBean.getMsg());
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
     * Sends the encrypted plate record with the token and the typed plate and color to carDecrypt,
     * then passes the decoded values to the view's obuLiveCarRead.
     */
    private void obuLiveNetDataCarDecrypt(final HashMap<String, Object> map) {
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(token)) {
            mView.requestError("token信息为空", "为获取登录信息");
            return;
        }
        map.put("token", token);
        map.put("vehiclePlate", strInputPlate);
        map.put("vehiclePlateColor", strInputColor);
        Subscription s;
        s = LoaderApi4Obu.getInstance().carDecrypt(map).subscribe(new Action1<CarDecryptBean>() {
            @Override
            public void call(CarDecryptBean carDecryptBean) {
                if (TextUtils.equals("1000000", carDecryptBean.getSuccess())) {
                    mView.loadingDialog(false);
                    // The decrypted content is sliced by position. Characters 2–25 go through
                    // getCarPlateString for the plate, and 26–29 are parsed as base 16 for color,
                    // so "0001" gives "1". Characters 30–31 give the type, and these values
                    // overwrite the typed plate and color in the map.
                    map.put("vehiclePlate", ObuEtcParseDataUtil.getCarPlateString(carDecryptBean.getData().getContent().substring(2, 26)));//车牌
                    map.put("vehiclePlateColor", Long.parseLong(carDecryptBean.getData().getContent().substring(26, 30), 16) + "");//车辆颜色
                    map.put("vehicleType", Long.parseLong(carDecryptBean.getData().getContent().substring(30, 32), 16) + "");//车辆类型，大车小车
                    map.put("orderId", carDecryptBean.getData().getOrderId());//订单编号
                    mView.obuLiveCarRead(map);
                } else {
                    mView.loadingDialog(false);
                    // Failures here are reported through obuLiveConfirmWrite, not through
                    // requestError.
                    mView.obuLiveConfirmWrite("error", carDecryptBean.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.loadingDialog(false);
                mView.obuLiveConfirmWrite("error", "网络异常,车辆信息获取失败！");
            }
        });
        mSubscriptions.add(s);
    }

    /**
     * Selects 3F00, reads the contract file and fetches a random, adding contractVersion,
     * startTime, expireTime and random to params for obuActivate.
     */
    private void obuLiveGetFileRandom(final HashMap<String, Object> params) {
        Observable<HashMap<String, Object>> readObuObservable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                if (mView.getService() == null) {
                    subscriber.onError(new Throwable("设备连接失败"));
                    return;
                }
//                11，切到3F00，读b081 读合同信息
//                12，读取随机数
                String directoryFile = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7","00","00A40000023F00"));
                if (TextUtils.isEmpty(directoryFile)||!TextUtils.equals("9000",directoryFile.substring(directoryFile.length() - 6, directoryFile.length() - 2))) {
                    subscriber.onError(new Throwable("目录文件错误"+directoryFile));
                    return;
                }

                String content = mView.getService().apdu(TlvTagLengthUtil.strInstruct2("A7","00","00A40000023F00","00b0810063"));
                if(TextUtils.isEmpty(content)){
                    subscriber.onError(new Throwable("获取文件失败"+content));
                    return;
                }
                ArrayList<String> list = ObuEtcParseDataUtil.getA7TlvTpDU(content);
                // Only the second entry's length over 36 is checked before it is sliced.
                if(list.size()<=1||list.get(1).length()<=36){
                    subscriber.onError(new Throwable("读取OBU失败"+content));
                    return;
                }
                String info = list.get(1);
                String totalID = info.substring(0,16);
                String contractVersion = info.substring(18,20);
                // The version byte is parsed in base 16, as in obuLiveIssueRead.
                params.put("contractVersion",Long.parseLong(contractVersion, 16));
                // startTime takes characters 36–43 and expireTime takes characters 44–51, both
                // kept as raw hex.
                String startTime = info.substring(36,44);
                params.put("startTime",startTime);
                String expireTime = info.substring(44,52);
                params.put("expireTime",expireTime);

//                12，随机数
                content = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", "0084000004"));
                list = ObuEtcParseDataUtil.getA7TlvTpDU(content);
                if (list.size() <= 0 || list.get(0).length() <= 8) {
                    subscriber.onError(new Throwable("车辆信息码错误" + content));
                    return;
                }
                String randomCodeStr = list.get(0).substring(0, 8).toUpperCase();
                params.put("random", randomCodeStr);

                subscriber.onNext(params);
                subscriber.onCompleted();
            }
        });
        Subscriber randomCodeSubscriber = new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                mView.loadingDialog(false);
                mView.requestError("系统信息错误", throwable.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> map) {
                // orderId comes from the picture upload response, so a null orderId from the
                // server stops the chain here.
                if (map.get("orderId") != null && map.get("random") != null) {
                    obuLiveNetDataWrite(map);
                } else {
                    mView.loadingDialog(false);
                    mView.requestError("error", "读取设备信息失败,未获取随机数");
                }
            }
        };

        Subscription s = readObuObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(randomCodeSubscriber);
        mSubscriptions.add(s);
    }

    private void obuLiveNetDataWrite(final HashMap<String, Object> map) {
        // The content key must be present and non-empty. The map from obuLiveGetFileRandom carries
        // the fixed string set in obuLiveConfirmWrite.
        if (map.get("content") == null || TextUtils.isEmpty(map.get("content").toString())) {
            mView.requestError("error", "确认激活数据丢失");
            return;
        }
        Subscription s;
        s = LoaderApi4Obu.getInstance().obuActivate(map).subscribe(new Action1<WriteCarInfoBean>() {
            @Override
            public void call(WriteCarInfoBean writeOBUInfoBean) {
                // Both the success code and a non-empty message are required before the fileData
                // and mac command is sent to the device.
                if (TextUtils.equals("1000000", writeOBUInfoBean.getSuccess()) && !TextUtils.isEmpty(writeOBUInfoBean.getMsg())) {

                    String apduStr = writeOBUInfoBean.getData().getFileData() + writeOBUInfoBean.getData().getMac();
                    obuLiveInstructWrite(apduStr);
                } else {
                    mView.loadingDialog(false);
                    mView.obuLiveConfirmWrite("error", writeOBUInfoBean.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.loadingDialog(false);
                mView.obuLiveConfirmWrite("error", "网络异常,激活失败！");
            }
        });
        mSubscriptions.add(s);
    }

    /**
     * Sends the activation command from obuActivate. A "9000" status produces an empty map, whose
     * only role is to trigger the success message.
     */
    private void obuLiveInstructWrite(final String apduStr){
        Observable<HashMap<String, Object>> readObuObservable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                if (mView.getService() == null) {
                    subscriber.onError(new Throwable("设备连接失败"));
                    return;
                }
                String tpdu = TlvTagLengthUtil.strInstruct("A7", "00", apduStr);
                // The full command sent to the device is written to the debug log.
                LogUtil.d("rendl","active tpdu str is:"+tpdu);
                String content = mView.getService().apdu(tpdu);
                if (TextUtils.isEmpty(content)||!TextUtils.equals("9000",content.substring(content.length() - 6, content.length() - 2))){
                    subscriber.onError(new Throwable("激活失败:"+content));
                    return;
                }

                subscriber.onNext(new HashMap<String, Object>());
                subscriber.onCompleted();
            }
        });
        Subscriber randomCodeSubscriber = new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                mView.loadingDialog(false);
                mView.requestError("error", throwable.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> map) {
                mView.loadingDialog(false);
                mView.obuLiveConfirmWrite("SUCCESS", "激活成功");
            }
        };

        Subscription s = readObuObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(randomCodeSubscriber);
        mSubscriptions.add(s);
    }
}
