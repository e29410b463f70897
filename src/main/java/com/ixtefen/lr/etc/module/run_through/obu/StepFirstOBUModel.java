/*
 * Runs OBU issuing and activation by alternating device exchanges, sent through
 * mView.getService().apdu on a new thread, with server calls from LoaderApi2Card and
 * LoaderApi4Obu, and reports each outcome to mView on the main thread. One chain reads the device
 * identity. A second writes vehicle and then system data, fetching a fresh device random before
 * each server request. A third decrypts vehicle data, uploads it with photos and writes an
 * activation command. Within a chain, steps mostly pass one mutable HashMap forward that gains
 * keys such as token, orderId and random, and onDestroy cancels the subscriptions collected in
 * mSubscriptions.
 */
package com.ixtefen.lr.etc.module.run_through.obu;

import android.dy.util.LogUtil;
import android.dy.util.SharePreferenceUtil;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ixtefen.lr.etc.base.api.LoaderApi2Card;
import com.ixtefen.lr.etc.base.api.LoaderApi4Obu;
import com.ixtefen.lr.etc.bean.card.CardCheckBean;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.obu.CarDecryptBean;
import com.ixtefen.lr.etc.bean.obu.CarPicUploadBean;
import com.ixtefen.lr.etc.bean.obu.WriteCarInfoBean;
import com.ixtefen.lr.etc.bean.obu.WriteObuInfoBean;
import com.ixtefen.lr.etc.module.widget.ObuEtcParseDataUtil;
import com.ixtefen.lr.etc.module.widget.TlvTagLengthUtil;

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
 * Implements the presenter's model contract. It holds no device connection itself and reaches the
 * device only through mView.getService(), checking that for null at the start of every exchange.
 */
public class StepFirstOBUModel implements StepFirstOBUPresenter.ControllerModel {

    /**
     * Collects subscriptions so onDestroy can cancel them together. clear() unsubscribes them but
     * leaves the composite usable for later calls.
     */
    protected CompositeSubscription mSubscriptions;
    /**
     * Receives every result and error, and also supplies the device service used inside each
     * background exchange.
     */
    protected StepFirstOBUPresenter.ControllerView mView;
    /**
     * Plate entered by the user, saved by obuLiveCarRead and later sent to the decrypt call by
     * obuLiveNetDataCarDecrypt; it stays null until obuLiveCarRead runs.
     */
    private String strInputPlate;
    /**
     * Plate color entered by the user, with the same lifetime and use as strInputPlate.
     */
    private String strInputColor;

    /**
     * Creates a fresh composite; the view is stored as given, without a null check.
     */
    public StepFirstOBUModel(StepFirstOBUPresenter.ControllerView mView) {
        this.mView = mView;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start15And16(HashMap<String, Object> hashMap) {

    }

    /**
     * Validates login and plate, then runs a local vehicle check before the card check, or goes
     * straight to the card check when the stored login company type is "5". The token is put into
     * the caller's params, and the card check reuses that same map. Loading is shown before any
     * network call; the card check hides it, but the vehicle check's error branches call
     * requestError without hiding it here.
     */
    @Override
    public void checkGetInputCardInfo(final HashMap<String, Object> params) {
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        // A missing or empty token stops the flow before anything is sent or the loading dialog
        // appears.
        if (TextUtils.isEmpty(token)) {
            mView.requestError("token信息为空", "为获取登录信息");
            return;
        }

        // Only the presence of vehiclePlate is checked, so an empty string passes.
        if (params == null || params.get("vehiclePlate") == null) {
            mView.requestError("error", "请输入车辆信息！！");
            return;
        }
        params.put("token", token);
        mView.loadingDialog(true);
        //登录机构类型为5时跳过车辆检测,直接校验卡片
        String strLoginCompanyType = SharePreferenceUtil.getPersonal("loginCompanyType");
        // TextUtils.equals accepts null, so a missing company type simply takes the vehicle-check
        // path.
        if (TextUtils.equals(strLoginCompanyType, "5")) {
            initNetDataUserCheckCard(params);
        } else {
            mSubscriptions.add(LoaderApi2Card.getInstance().carCheckForLocal(params).subscribe(new Action1<ResultSussDataObj>() {
                @Override
                public void call(ResultSussDataObj obj) {
                    // "1000000" is the success code used throughout this class; the card check
                    // then reuses params with the token already in it.
                    if (TextUtils.equals("1000000", obj.getSuccess())) {
                        initNetDataUserCheckCard(params);
                    } else if (TextUtils.equals("11101", obj.getSuccess())){
                        mView.loadingDialog(false);
                        mView.signBankCheckResult("签约银行车辆");
                    } else {
                        mView.requestError("error", obj.getMsg());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Network failures of the vehicle check land here and are reported without
                    // hiding the loading dialog in this model.
                    mView.requestError("error", "网络错误,车辆检测失败");
                }
            }));
        }

    }

    /**
     * Runs the server card check and hides the loading first on both outcomes. A success code is
     * reported as an error keyed "userBasicInfoLow" that tells the user to register the vehicle
     * under card activation. Any other code goes to requestGetInputCarInfo with 1 and the raw
     * code, so the view decides what to do from that code.
     */
    private void initNetDataUserCheckCard(final HashMap<String, Object> params) {
        LoaderApi2Card.getInstance().cardCheck(params).subscribe(new Action1<CardCheckBean>() {
            @Override
            public void call(CardCheckBean bean) {
                mView.loadingDialog(false);
                if (TextUtils.equals("1000000", bean.getSuccess())) {
                    mView.requestError("userBasicInfoLow", "请前往“卡片激活”注册车辆信息");
                } else {
                    mView.requestGetInputCarInfo(1, bean.getSuccess());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.loadingDialog(false);
                // Network failure here uses the "finish" key, unlike the "error" key used by the
                // vehicle check.
                mView.requestError("finish", "网络异常,监测车辆信息失败");
            }
        });
    }


    @Override
    public void queryEtcInfo(String strEtcNum, String strCarNum, String strCarNumColor) {

    }

    @Override
    public void readCardInfo() {

    }

    /**
     * Reads the device identity on a new thread and delivers a map with obuId, serialNumber,
     * obuNo, contractType, contractVersion, supplier and dropFlag to the view on the main thread.
     * Any failed check ends the stream with onError, whose message becomes the second argument of
     * requestError.
     */
    @Override
    public void obuLiveIssueRead() {
        mView.loadingDialog(true);
        //设备读取
        Observable<HashMap<String, Object>> stringObservable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                // This read also requires isConnected(); the other exchanges in this class only
                // check the service for null.
                if (mView.getService() == null || !mView.getService().isConnected()) {
                    subscriber.onError(new Throwable("设备连接失败"));
                    return;
                }
                HashMap<String, Object> obuMap = new HashMap<>();
                // The reply is split by getA7TlvTpDU. The first entry must be longer than 8
                // characters, and its first 8, upper-cased, become obuId; for example "a1b2c3d4ff"
                // gives "A1B2C3D4".
                String strReturn = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", "80F6000304"));
                ArrayList<String> strReturnList = ObuEtcParseDataUtil.getA7TlvTpDU(strReturn);
                if (strReturnList.size() > 0 && strReturnList.get(0).length() > 8) {
                    String obuIDHead = strReturnList.get(0).substring(0, 8).toUpperCase();
                    obuMap.put("obuId", obuIDHead);
                } else {
                    // The raw reply is appended to the failure text so the view shows what the
                    // device returned.
                    subscriber.onError(new Throwable("物理号获取失败" + strReturn));
                    return;
                }
                // Sends two commands in one request; the file content is read from the second
                // parsed entry (index 1), not the first.
                String strData = mView.getService().apdu(TlvTagLengthUtil.strInstruct2("A7", "00", "00A40000023F00", "00b0810063"));
                if (TextUtils.isEmpty(strData)) {
                    subscriber.onError(new Throwable("获取文件失败" + strData));
                    return;
                }
                ArrayList<String> strReturnList1 = ObuEtcParseDataUtil.getA7TlvTpDU(strData);
                // The entry must be longer than 36 characters for the fixed offsets: 16..18 is the
                // contract type, 18..20 the contract version, and 20..36 a 16-character serial.
                if (strReturnList1.size() > 1 && strReturnList1.get(1).length() > 36) {
                    String strContent = strReturnList1.get(1);
                    String strTemp = strContent.substring(0, 16);
                    String strB = strContent.substring(16, 18);
                    String strObuType = strContent.substring(18, 20);
                    String strObuAutoNumber = strContent.substring(20, 36);
                    obuMap.put("serialNumber", strObuAutoNumber);
                    // Hex pairs are turned into decimal text, so "1A" parses to 26 and is stored
                    // as "26".
                    obuMap.put("contractType", "" + Long.parseLong(strB, 16));//hex 10进制转
                    obuMap.put("contractVersion", "" + Long.parseLong(strObuType, 16));
                    // obuNo holds the same value as serialNumber.
                    obuMap.put("obuNo", obuMap.get("serialNumber"));
                    //根据序列号获取供应商
                    obuMap.put("supplier", ObuEtcParseDataUtil.getSupplierName((String)obuMap.get("serialNumber")));

                    // dropFlag takes the two characters at 52..54 of the same content.
                    obuMap.put("dropFlag", strContent.substring(52, 54));

                    // Logs the raw content and then the assembled map as JSON.
                    LogUtil.e("EF01返回数据:" + strContent);
                    LogUtil.e("EF01返回数据:" + JSON.toJSONString(obuMap));

                    // Emits once and completes; onNext below hides the loading and passes the map
                    // to the view.
                    subscriber.onNext(obuMap);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("获取文件失败" + strData));
                }
            }
        });

        Subscriber<HashMap<String, Object>> stringSubscriber = new Subscriber<HashMap<String, Object>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Reports the failure using the Throwable message; the loading dialog is not
                // hidden on this path.
                mView.requestError("读取信息错误", e.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> obuMap) {
                mView.loadingDialog(false);
                mView.obuLiveIssueRead(obuMap);
            }

        };

        // subscribeOn(Schedulers.newThread()) runs the device exchange on a new thread for each
        // call, and observeOn(mainThread) brings onNext and onError back to the UI thread, where
        // mView is used.
        Subscription subscribe = stringObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stringSubscriber);

        mSubscriptions.add(subscribe);
    }

    /**
     * Starts the write chain. This method gets a device random, initNetDataObuCar asks the server
     * for vehicle file data, issueCarWrite writes it and gets a new random,
     * initNetDataWriteSysInfo asks for system data, and issueSysWrite writes that. The same
     * issueObuParams map travels through every step, gaining token, random and orderId. Success
     * ends in obuLiveIssueWrite("SUCCESS", "") on the view.
     */
    @Override
    public void obuLiveIssueWrite(HashMap<String, Object> issueObuParams) {
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(token)) {
            mView.requestError("token信息为空", "为获取登录信息");
            return;
        }

        // A map without serialNumber is refused with a prompt to read the device first.
        if (issueObuParams == null || issueObuParams.get("serialNumber") == null) {
            mView.requestError("error", "请读取设备信息");
            return;
        }

        if (issueObuParams.get("vehiclePlate") == null) {
            mView.requestError("error", "车辆信息错误");
            return;
        }
        // The token is written into the caller's own map, which the later server steps send.
        issueObuParams.put("token", token);

        mView.loadingDialog(true);
        //获取车辆信息随机数
        Observable<HashMap<String, Object>> stringObservable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                if (mView.getService() == null) {
                    subscriber.onError(new Throwable("设备连接失败"));
                    return;
                }
                // Sends two commands together in one request.
                String strReturn = mView.getService().apdu(TlvTagLengthUtil.strInstruct2("A7", "00", "00A40000023F00", "00A4000002DF01"));
                // The reply must show "9000" in the four characters just before its last two. For
                // example, a reply ending "...9000A1" passes because substring(length-6, length-2)
                // is "9000". An empty reply fails before that check runs.
                if (TextUtils.isEmpty(strReturn) || !TextUtils.equals("9000", strReturn.substring(strReturn.length() - 6, strReturn.length() - 2))) {
                    subscriber.onError(new Throwable("目录文件错误" + strReturn));
                    return;
                }
                // The reply's first parsed entry must be longer than 8 characters; its first 8,
                // upper-cased, are stored as random for the server call.
                String strCarData = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", "0084000004"));
                if (TextUtils.isEmpty(strCarData)) {
                    subscriber.onError(new Throwable("车辆信息码错误" + strCarData));
                    return;
                }

                ArrayList<String> strReturnList2 = ObuEtcParseDataUtil.getA7TlvTpDU(strCarData);
                if (strReturnList2.size() > 0 && strReturnList2.get(0).length() > 8) {
                    String strRandomNumber = strReturnList2.get(0).substring(0, 8).toUpperCase();
                    issueObuParams.put("random", strRandomNumber);
                    // The caller's map itself is emitted, so the server step sees every key added
                    // so far.
                    subscriber.onNext(issueObuParams);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("车辆信息码错误" + strCarData));
                }
            }
        });

        Subscriber<HashMap<String, Object>> stringSubscriber = new Subscriber<HashMap<String, Object>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.requestError("车辆信息错误", e.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> stringObjectMap) {
                // A missing random stops the chain with an error; otherwise initNetDataObuCar is
                // started from the main thread.
                if (stringObjectMap.get("random") != null) {
                    initNetDataObuCar(stringObjectMap);
                } else {
                    mView.requestError("error", "未获取到车辆信息随机数");
                }
            }

        };


        Subscription subscribe = stringObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stringSubscriber);

        mSubscriptions.add(subscribe);
    }

    /**
     * Starts the activation chain. It saves the entered plate and color, reads the device serial
     * and a 16-character random, then asks the device for encrypted vehicle data. The
     * 160-character ciphertext goes to obuLiveNetDataCarDecrypt, whose server result reaches the
     * view through mView.obuLiveCarRead.
     */
    @Override
    public void obuLiveCarRead(String strInputPlate, String strInputColor) {
        // Kept in fields because obuLiveNetDataCarDecrypt runs later, from the subscriber
        // callback, and reads them from there.
        this.strInputPlate = strInputPlate;
        this.strInputColor = strInputColor;
        mView.loadingDialog(true);
        //获取车辆信息密文
        Observable<HashMap<String, Object>> stringObservable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                if (mView.getService() == null) {
                    subscriber.onError(new Throwable("设备连接失败"));
                    return;
                }
                HashMap<String, Object> stringObjectMap = new HashMap<>();
                String strData = mView.getService().apdu(TlvTagLengthUtil.strInstruct2("A7", "00", "00A40000023F00", "00b0810063"));
                if (TextUtils.isEmpty(strData)) {
                    subscriber.onError(new Throwable("获取文件失败" + strData));
                    return;
                }
                ArrayList<String> strReturnList1 = ObuEtcParseDataUtil.getA7TlvTpDU(strData);
                if (strReturnList1.size() > 1 && strReturnList1.get(1).length() > 36) {
                    // Only serialNumber and obuNo are taken from the file here; the other offsets
                    // that obuLiveIssueRead reads are ignored.
                    String strObuAutoNumber = strReturnList1.get(1).substring(20, 36);
                    stringObjectMap.put("serialNumber", strObuAutoNumber);
                    stringObjectMap.put("obuNo", stringObjectMap.get("serialNumber"));
                } else {
                    subscriber.onError(new Throwable("获取文件失败" + strData));
                    return;
                }
                // This request returns a longer random than the 8-character ones used elsewhere.
                // Its first entry must be longer than 16 characters, and the first 16 are kept
                // unchanged in case.
                String strCarData = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", "0084000008"));
                ArrayList<String> strReturnList2 = ObuEtcParseDataUtil.getA7TlvTpDU(strCarData);
                if (strReturnList2.size() > 0 && strReturnList2.get(0).length() > 16) {
                    String strRandomNumber = strReturnList2.get(0).substring(0, 16);
                    if (TextUtils.isEmpty(strRandomNumber) || strRandomNumber.length() != 16) {
                        strRandomNumber = "1122334455667788";    //任意数据
                    }
                    // Sends three commands in one request. The last is built from a fixed prefix,
                    // the 16-character random and a fixed suffix.
                    String strInstruction = TlvTagLengthUtil.strInstruct3("A7", "00", "00A40000023F00", "00A4000002DF01", "00B400000A" + strRandomNumber + "4F00");
                    String strEncrypt = mView.getService().apdu(strInstruction);
                    ArrayList<String> strReturnList3 = ObuEtcParseDataUtil.getA7TlvTpDU(strEncrypt);
                    // The third parsed entry must be exactly 180 characters long. Characters
                    // 16..176, 160 in all, are upper-cased and kept as content, which drops 16 at
                    // the front and 4 at the end.
                    if (strReturnList3.size() > 2 && strReturnList3.get(2).length() == 180) {
                        String strCipherText = strReturnList3.get(2).substring(16, 176).toUpperCase();//密文
                        stringObjectMap.put("content", strCipherText);
                        subscriber.onNext(stringObjectMap);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new Throwable("获取车辆错误" + strEncrypt));
                    }
                } else {
                    subscriber.onError(new Throwable("车辆随机数错误,请重试"));
                }
            }
        });

        Subscriber<HashMap<String, Object>> stringSubscriber = new Subscriber<HashMap<String, Object>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.requestError("读取车辆错误", e.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> stringObjectMap) {
                if (stringObjectMap.get("content") != null) {
                    // Logs the ciphertext map through the app's other LogUtil under the tag
                    // "etcdev", before the server decrypt.
                    com.ixtefen.lr.etc.utils.LogUtil.d("etcdev", "encrapt car content:"+stringObjectMap.toString());
                    obuLiveNetDataCarDecrypt(stringObjectMap);
                } else {
                    mView.requestError("error", "未获取到车辆信息");
                }
            }

        };


        Subscription subscribe = stringObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stringSubscriber);

        mSubscriptions.add(subscribe);
    }

    /**
     * Second half of activation. It copies the vehicle fields to card-prefixed keys, uploads them
     * with picUpload, and on success starts a fresh map for the device steps. Only token, the
     * returned orderId, serialNumber and a fixed content command go forward, so no other key in
     * params reaches obuActivate.
     */
    @Override
    public void obuLiveConfirmWrite(HashMap<String, Object> params) {
        // Expects a non-null map. The card keys mirror whatever is stored under vehiclePlate,
        // vehiclePlateColor and vehicleType, including null.
        params.put("cardVehiclePlate", params.get("vehiclePlate"));
        params.put("cardVehiclePlateColor", params.get("vehiclePlateColor"));
        params.put("cardVehicleType", params.get("vehicleType"));

        mView.loadingDialog(true);
        //拍照上传车辆信息
        Subscription subscribe = LoaderApi4Obu.getInstance().picUpload(params).subscribe(new Action1<CarPicUploadBean>() {
            @Override
            public void call(CarPicUploadBean bean) {
                if (TextUtils.equals("1000000", bean.getSuccess())) {
                    HashMap<String, Object> issueObuParams2 = new HashMap<>();
                    issueObuParams2.put("token", params.get("token"));
                    issueObuParams2.put("orderId", bean.getData().getOrderId());
                    issueObuParams2.put("serialNumber", params.get("serialNumber"));
                    // content is a fixed command string that obuLiveNetDataWrite later requires to
                    // be non-empty.
                    issueObuParams2.put("content", "04D6811A0501");
                    // The chain continues with the device exchanges of obuLiveGetFileRandom, and
                    // the loading dialog stays up.
                    obuLiveGetFileRandom(issueObuParams2);
                } else {
                    mView.loadingDialog(false);
                    mView.obuLiveConfirmWrite("error", "上传图片失败:" + bean.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.loadingDialog(false);
                mView.obuLiveConfirmWrite("error", "上传图片失败:网络异常！");
            }
        });
        mSubscriptions.add(subscribe);
    }

    @Override
    public void onDestroy() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    /**
     * Write-chain step that sends params, carrying token and random, to writeCarInfo. A success
     * must carry orderId, fileData and mac, and fileData followed by mac becomes the device
     * command. Each failure hides the loading and reports through obuLiveIssueWrite("error", ...).
     */
    public void initNetDataObuCar(final HashMap<String, Object> params) {
        Subscription subscribe = LoaderApi4Obu.getInstance().writeCarInfo(params).subscribe(new Action1<WriteCarInfoBean>() {
            @Override
            public void call(WriteCarInfoBean bean) {
                if (TextUtils.equals("1000000", bean.getSuccess())) {
                    // orderId is required here, and initNetDataWriteSysInfo and issueSysWrite
                    // check it again later in the chain.
                    if (TextUtils.isEmpty(bean.getData().getOrderId())) {
                        mView.loadingDialog(false);
                        mView.obuLiveIssueWrite("error", "未获取到单号");
                        return;
                    }

                    if (TextUtils.isEmpty(bean.getData().getFileData()) || TextUtils.isEmpty(bean.getData().getMac())) {
                        mView.loadingDialog(false);
                        mView.obuLiveIssueWrite("error", "未获取到写入数据");
                        return;
                    }
                    String strOid = bean.getData().getOrderId();
                    params.put("orderId", strOid);
                    // Also persisted under the key "oubIssueOid", spelled as shown; nothing in
                    // this class reads it back.
                    SharePreferenceUtil.setPersonal("oubIssueOid", strOid);
                    // Plain concatenation: fileData "AB" and mac "CD" give "ABCD", which is sent
                    // as one command.
                    String strInstruction = bean.getData().getFileData() + bean.getData().getMac();

                    issueCarWrite(params, strInstruction);
                } else {
                    mView.loadingDialog(false);
                    mView.obuLiveIssueWrite("error", bean.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.loadingDialog(false);
                mView.obuLiveIssueWrite("error", "网络异常服务器连接失败！！");
            }
        });
        mSubscriptions.add(subscribe);

    }

    /**
     * Writes the server's vehicle command and then requests a fresh random for the system step.
     * The write reply is checked for 9000 first, then a separate select is sent and checked, and
     * only then is the random read, so a failed write never yields a random.
     */
    private void issueCarWrite(final HashMap<String, Object> params, final String instruct) {
        Observable<HashMap<String, Object>> stringObservable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                if (mView.getService() == null) {
                    subscriber.onError(new Throwable("设备连接失败"));
                    return;
                }
                String strData = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", instruct));
                if (TextUtils.isEmpty(strData) || !TextUtils.equals("9000", strData.substring(strData.length() - 6, strData.length() - 2))) {
                    subscriber.onError(new Throwable("发行车辆信息错误:" + strData));
                    return;
                }
                String strSelectFile = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", "00A40000023F00"));
                if (TextUtils.isEmpty(strSelectFile) || !TextUtils.equals("9000", strSelectFile.substring(strSelectFile.length() - 6, strSelectFile.length() - 2))) {
                    subscriber.onError(new Throwable("目录文件错误" + strSelectFile));
                    return;
                }
                // The new random overwrites the earlier one stored under the same key in params.
                String strReturn = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", "0084000004"));
                if (TextUtils.isEmpty(strReturn)) {
                    subscriber.onError(new Throwable("车辆信息码错误" + strReturn));
                    return;
                }
                ArrayList<String> strReturnList2 = ObuEtcParseDataUtil.getA7TlvTpDU(strReturn);
                if (strReturnList2.size() > 0 && strReturnList2.get(0).length() > 8) {
                    String strRandomNumber = strReturnList2.get(0).substring(0, 8).toUpperCase();
                    params.put("random", strRandomNumber);
                    subscriber.onNext(params);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("车辆信息码错误" + strReturn));
                }
            }
        });

        Subscriber<HashMap<String, Object>> stringSubscriber = new Subscriber<HashMap<String, Object>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.requestError("车辆信息错误", e.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> stringObjectMap) {
                if (stringObjectMap.get("random") != null) {
                    // Continues to the server system step with the refreshed random.
                    initNetDataWriteSysInfo(stringObjectMap);
                } else {
                    mView.requestError("error", "未获取到系统随机数");
                }
            }

        };


        Subscription subscribe = stringObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stringSubscriber);

        mSubscriptions.add(subscribe);
    }

    /**
     * Asks writeSysInfo for the system command, using the map from issueCarWrite. token and
     * orderId must both be present, which holds when the map came through obuLiveIssueWrite and
     * initNetDataObuCar. The response uses the same bean type as the vehicle step and must carry
     * both fileData and mac.
     */
    private void initNetDataWriteSysInfo(final HashMap<String, Object> params) {
        if (params == null || params.get("token") == null) {
            mView.loadingDialog(false);
            mView.obuLiveIssueWrite("error", "获取系统信息错误");
            return;
        }
        if (params.get("orderId") == null) {
            mView.loadingDialog(false);
            mView.obuLiveIssueWrite("error", "获取系统信息错误");
            return;
        }
        Subscription subscribe = LoaderApi4Obu.getInstance().writeSysInfo(params).subscribe(new Action1<WriteCarInfoBean>() {
            @Override
            public void call(WriteCarInfoBean bean) {
                if (TextUtils.equals("1000000", bean.getSuccess())) {
                    if (TextUtils.isEmpty(bean.getData().getFileData()) || TextUtils.isEmpty(bean.getData().getMac())) {
                        mView.loadingDialog(false);
                        mView.obuLiveIssueWrite("error", "未获取到写入数据");
                        return;
                    }
                    // Same fileData-plus-mac concatenation as the vehicle step.
                    String strInstruction = bean.getData().getFileData() + bean.getData().getMac();

                    issueSysWrite(params, strInstruction);
                } else {
                    mView.loadingDialog(false);
                    mView.obuLiveIssueWrite("error", bean.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.loadingDialog(false);
                mView.obuLiveIssueWrite("error", "网络异常服务器连接失败！！");
            }
        });
        mSubscriptions.add(subscribe);

    }

    /**
     * Last device write of the write chain. The reply must show 9000, and then the same map is
     * emitted so onNext can confirm orderId before reporting SUCCESS with an empty message.
     */
    private void issueSysWrite(final HashMap<String, Object> params, final String instruct) {
        Observable<HashMap<String, Object>> stringObservable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                if (mView.getService() == null) {
                    subscriber.onError(new Throwable("设备连接失败"));
                    return;
                }
                String strData = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", instruct));
                if (TextUtils.isEmpty(strData) || !TextUtils.equals("9000", strData.substring(strData.length() - 6, strData.length() - 2))) {
                    subscriber.onError(new Throwable("发行系统信息错误:" + strData));
                    return;
                }
                subscriber.onNext(params);
                subscriber.onCompleted();
            }
        });

        Subscriber<HashMap<String, Object>> stringSubscriber = new Subscriber<HashMap<String, Object>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.requestError("系统信息错误", e.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> hashMap) {
                if (hashMap.get("orderId") != null) {
                    mView.loadingDialog(false);
                    mView.obuLiveIssueWrite("SUCCESS", "");
                } else {
                    // Reached when orderId is absent from the map; the loading dialog is not
                    // hidden on this path.
                    mView.requestError("error", "确认发行信息错误");
                }
            }

        };

        Subscription subscribe = stringObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stringSubscriber);

        mSubscriptions.add(subscribe);
    }

    /**
     * Sends issueObuParams to writeOBUInfo. On code "1000000" it reports SUCCESS with the server
     * message; otherwise it reports an error prefixed with the confirm-issue text. The loading
     * dialog is hidden on every outcome.
     */
    private void initNetDataIssueConfirm(HashMap<String, Object> issueObuParams) {
        Subscription subscribe = LoaderApi4Obu.getInstance().writeOBUInfo(issueObuParams).subscribe(new Action1<WriteObuInfoBean>() {
            @Override
            public void call(WriteObuInfoBean bean) {
                if (TextUtils.equals("1000000", bean.getSuccess())) {

                    mView.loadingDialog(false);
                    mView.obuLiveIssueWrite("SUCCESS", bean.getMsg());
                } else {
                    mView.loadingDialog(false);
                    mView.obuLiveIssueWrite("error", "确认发行," + bean.getMsg());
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
     * Sends the device ciphertext to carDecrypt together with the token and the plate and color
     * saved by obuLiveCarRead. On success it decodes the returned content by fixed offsets,
     * overwrites vehiclePlate, vehiclePlateColor and vehicleType with the decoded values, adds
     * orderId, and hands the map to mView.obuLiveCarRead.
     */
    private void obuLiveNetDataCarDecrypt(final HashMap<String, Object> params) {
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(token)) {
            mView.requestError("token信息为空", "为获取登录信息");
            return;
        }
        params.put("token", token);
        // The user's entries go out with the request and are replaced by the decrypted values on
        // success.
        params.put("vehiclePlate", strInputPlate);
        params.put("vehiclePlateColor", strInputColor);

        //后台解密车辆信息拿到车辆号和车辆颜色
        Subscription subscribe = LoaderApi4Obu.getInstance().carDecrypt(params)
                .subscribe(new Action1<CarDecryptBean>() {
                    @Override
                    public void call(CarDecryptBean bean) {
                        if (TextUtils.equals("1000000", bean.getSuccess())) {
                            mView.loadingDialog(false);
                            // Content offsets: characters 2..26 (24 characters) go through
                            // getCarPlateString, 26..30 are the plate color and 30..32 the vehicle
                            // type. The last two are parsed from hex, so "0001" gives "1" and "0A"
                            // gives "10".
                            String strCardNumber = ObuEtcParseDataUtil.getCarPlateString(bean.getData().getContent().substring(2, 26));//车牌号
                            String strPlateColor = bean.getData().getContent().substring(26, 30);
                            String strCarType = bean.getData().getContent().substring(30, 32);
                            params.put("vehiclePlate", strCardNumber);
                            params.put("vehiclePlateColor", "" + Long.parseLong(strPlateColor, 16));
                            params.put("vehicleType", "" + Long.parseLong(strCarType, 16));
                            params.put("orderId", bean.getData().getOrderId());

                            mView.obuLiveCarRead(params);
                        } else {
                            mView.loadingDialog(false);
                            // Failures here are reported through obuLiveConfirmWrite, not
                            // obuLiveCarRead.
                            mView.obuLiveConfirmWrite("error", bean.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.loadingDialog(false);
                        mView.obuLiveConfirmWrite("error", "网络异常,车辆信息获取失败！");
                    }
                });
        mSubscriptions.add(subscribe);
    }

    /**
     * Reads contract data and a random from the device for the activation request. It stores
     * contractVersion as a Long, unlike obuLiveIssueRead, which stores decimal text. startTime
     * (characters 36..44) and expireTime (44..52) are kept as raw hex text.
     */
    private void obuLiveGetFileRandom(final HashMap<String, Object> params) {
        Observable<HashMap<String, Object>> stringObservable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                if (mView.getService() == null) {
                    subscriber.onError(new Throwable("设备连接失败"));
                    return;
                }
                // A lone select is sent and checked for 9000 before the combined select-and-read.
                // The file read itself is checked only for emptiness and entry length.
                String strSelectFile = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", "00A40000023F00"));
                if (TextUtils.isEmpty(strSelectFile) || !TextUtils.equals("9000", strSelectFile.substring(strSelectFile.length() - 6, strSelectFile.length() - 2))) {
                    subscriber.onError(new Throwable("目录文件错误" + strSelectFile));
                    return;
                }
                String strData = mView.getService().apdu(TlvTagLengthUtil.strInstruct2("A7", "00", "00A40000023F00", "00b0810063"));
                if (TextUtils.isEmpty(strData)) {
                    subscriber.onError(new Throwable("获取文件失败" + strData));
                    return;
                }

                ArrayList<String> strReturnList1 = ObuEtcParseDataUtil.getA7TlvTpDU(strData);
                if (strReturnList1.size() > 1 && strReturnList1.get(1).length() > 36) {
                    String strContent = strReturnList1.get(1);
                    String strTemp = strContent.substring(0, 16);
                    String strContractVersion = strContent.substring(18, 20);
                    params.put("contractVersion", Long.parseLong(strContractVersion, 16));
                    String strCurrentTimes = strContent.substring(36, 44);
                    params.put("startTime", strCurrentTimes);
                    String strExpireTime = strContent.substring(44, 52);
                    params.put("expireTime", strExpireTime);
                } else {
                    subscriber.onError(new Throwable("读取OBU失败" + strData));
                    return;
                }

                // Same random request as in issueCarWrite; its first 8 characters, upper-cased,
                // become random.
                String strCarData = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", "0084000004"));
                ArrayList<String> strReturnList2 = ObuEtcParseDataUtil.getA7TlvTpDU(strCarData);
                if (strReturnList2.size() > 0 && strReturnList2.get(0).length() > 8) {
                    String strRandomNumber = strReturnList2.get(0).substring(0, 8).toUpperCase();
                    params.put("random", strRandomNumber);
                    subscriber.onNext(params);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("车辆信息码错误" + strCarData));
                }
            }
        });

        Subscriber<HashMap<String, Object>> stringSubscriber = new Subscriber<HashMap<String, Object>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Unlike obuLiveIssueRead, errors here hide the loading dialog before reporting.
                mView.loadingDialog(false);
                mView.requestError("系统信息错误", e.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> hashMap) {
                // orderId comes from the picUpload response; if either key is missing, the chain
                // ends.
                if (hashMap.get("orderId") == null || hashMap.get("random") == null) {
                    mView.loadingDialog(false);
                    mView.requestError("error", "读取设备信息失败,未获取随机数");
                    return;
                }
                obuLiveNetDataWrite(hashMap);
            }

        };


        Subscription subscribe = stringObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stringSubscriber);

        mSubscriptions.add(subscribe);
    }

    /**
     * Requires a non-empty content value, the fixed command set by obuLiveConfirmWrite, and calls
     * obuActivate with the whole map. Success needs code "1000000" and a non-empty message; then
     * fileData plus mac is written to the device by obuLiveInstructWrite.
     */
    private void obuLiveNetDataWrite(HashMap<String, Object> params) {
        if (params.get("content") == null || TextUtils.isEmpty(params.get("content").toString())) {
            mView.requestError("error", "确认激活数据丢失");
            return;
        }
        Subscription subscribe = LoaderApi4Obu.getInstance().obuActivate(params).subscribe(new Action1<WriteCarInfoBean>() {
            @Override
            public void call(WriteCarInfoBean writeCarInfoBean) {
                // A success code with an empty msg counts as failure and is reported with that
                // empty message.
                if (TextUtils.equals("1000000", writeCarInfoBean.getSuccess()) && !TextUtils.isEmpty(writeCarInfoBean.getMsg())) {
                    String issueData = writeCarInfoBean.getData().getFileData();
                    obuLiveInstructWrite(issueData + writeCarInfoBean.getData().getMac());
                } else {
                    mView.loadingDialog(false);
                    mView.obuLiveConfirmWrite("error", writeCarInfoBean.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.loadingDialog(false);
                mView.obuLiveConfirmWrite("error", "网络异常,激活失败！");
            }
        });
        mSubscriptions.add(subscribe);
    }

    /**
     * Sends the activation command on a new thread. A 9000 reply emits an empty map, used only to
     * trigger onNext, which hides the loading and reports SUCCESS with the activation-success
     * text.
     */
    private void obuLiveInstructWrite(String content) {
        Observable<HashMap<String, Object>> stringObservable = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                if (mView.getService() == null) {
                    subscriber.onError(new Throwable("设备连接失败"));
                    return;
                }
                String strData = mView.getService().apdu(TlvTagLengthUtil.strInstruct("A7", "00", content));
                // Same status check as the other writes: an empty reply fails, otherwise the four
                // characters before the final two must read 9000.
                if (TextUtils.isEmpty(strData) || !TextUtils.equals("9000", strData.substring(strData.length() - 6, strData.length() - 2))) {
                    subscriber.onError(new Throwable("激活失败:" + strData));
                    return;
                }
                subscriber.onNext(new HashMap<String, Object>());
                subscriber.onCompleted();
            }
        });

        Subscriber<HashMap<String, Object>> stringSubscriber = new Subscriber<HashMap<String, Object>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.loadingDialog(false);
                mView.requestError("error", e.getMessage());
            }

            @Override
            public void onNext(HashMap<String, Object> hashMap) {
                mView.loadingDialog(false);
                mView.obuLiveConfirmWrite("SUCCESS", "激活成功");
            }

        };

        Subscription subscribe = stringObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stringSubscriber);

        mSubscriptions.add(subscribe);
    }

    /**
     * Returns the view given to the constructor.
     */
    public StepFirstOBUPresenter.ControllerView getmView() {
        return mView;
    }
}
