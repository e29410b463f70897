/*
 * Drives OBU replacement on top of the activation model: it checks a plate with the server, reads
 * device data over the connected service's APDU channel, and submits the replacement. queryEtcInfo
 * hands the card's serial number to the business callback. readCarInfo runs the device reads on a
 * new thread and delivers results on the main thread; for an old device it first sends the
 * encrypted vehicle block to the server for decryption, then parses the returned hex fields.
 * requestChange posts the replacement and copies request values into a result map. Results and
 * errors go back through IBussiness and mView, and the subscriptions from requestChange and
 * readCarInfo are kept in mSubscriptions.
 */
package com.ixtefen.lr.etc.module.change.obu;

import android.dy.util.SharePreferenceUtil;
import android.text.TextUtils;

import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.base.api.LoaderApi2Card;
import com.ixtefen.lr.etc.base.api.LoaderApi4Obu;
import com.ixtefen.lr.etc.bean.card.EtcInfoBean;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.obu.ObuCarDecryptBean;
import com.ixtefen.lr.etc.bean.obu.ReplaceBean;
import com.ixtefen.lr.etc.module.activate.ObuActivateModel;
import com.ixtefen.lr.etc.module.widget.ObuEtcParseDataUtil;
import com.ixtefen.lr.etc.module.widget.TlvTagLengthUtil;
import com.ixtefen.lr.etc.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChangeObuModel extends ObuActivateModel {
    /**
     * The same callback passed to super, kept as IBussiness so the replacement-specific result
     * methods can be called.
     */
    private ChangeObuPresenter.IBussiness iBussinessImpl;

    public ChangeObuModel(ChangeObuPresenter.IBussiness bussiness) {
        super(bussiness);
        iBussinessImpl = bussiness;
    }

    /**
     * plateColor must be a decimal integer string, because Integer.parseInt throws
     * NumberFormatException before the loading dialog is even shown.
     */
    public void queryEtcInfo(String plateNumber, String plateColor, String otherPlate) {
        final HashMap<String, Object> param = new HashMap<>();
        param.put("token", SharePreferenceUtil.getPersonal("U_TOKEN"));
        param.put("vehiclePlate", plateNumber);
        param.put("vehiclePlateColor", Integer.parseInt(plateColor));
        mView.loadingDialog(true);
        LoaderApi2Card.getInstance().queryHostAndCarInfo(param)
                .subscribe(new Action1<ResultSussDataObj<EtcInfoBean>>() {
                    @Override
                    public void call(ResultSussDataObj<EtcInfoBean> resultSussObj) {
                        mView.loadingDialog(false);
                        // Only code 1000000 counts as success and forwards the serial number; 1102
                        // and every other code become user-facing errors.
                        if (TextUtils.equals(resultSussObj.getSuccess(), "1000000")) {
                            iBussinessImpl.requestSerialNumber(resultSussObj.getData().getRm().getSerialNumber());
                        } else if (TextUtils.equals(resultSussObj.getSuccess(), "1102")) {
                            mView.requestError("", "该车牌未发行ETC");
                        } else {
                            mView.requestError("", "该车牌ETC状态未知");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The dialog is closed on network failure as well as on a response, so it
                        // never stays open after the request ends.
                        mView.loadingDialog(false);
                        mView.requestError("", "网络异常，检测车辆失败");
                    }
                });
    }

    /**
     * param must hold newSerialNumber, obuId, obuNo, supplier, contractType and contractVersion,
     * because on success those values are copied into the result map.
     */
    void requestChange(final HashMap<String, Object> param) {
        Subscription subscription = LoaderApi4Obu.getInstance().replaceObuInfo(param).
                subscribe(new Action1<ResultSussDataObj<ReplaceBean>>() {
                    @Override
                    public void call(ResultSussDataObj<ReplaceBean> resultSussData) {
                        // Both 1000000 and 1030013 are treated as success; any other code passes
                        // the server message along with a null map.
                        if (!TextUtils.equals("1000000", resultSussData.getSuccess())
                                && !TextUtils.equals("1030013", resultSussData.getSuccess())) {
                            iBussinessImpl.requestReplaceResult(null, resultSussData.getMsg());
                            return;
                        }
                        HashMap<String, Object> obuMap = new HashMap<>();
                        // The new serial number is stored under both keys, so a consumer reading
                        // either name gets the same value.
                        obuMap.put("verialNumber", param.get("newSerialNumber"));
                        obuMap.put("serialNumber", param.get("newSerialNumber"));
                        obuMap.put("obuId", param.get("obuId"));
                        obuMap.put("obuNo", param.get("obuNo"));
                        obuMap.put("supplier", param.get("supplier"));
                        obuMap.put("contractType", param.get("contractType"));
                        obuMap.put("contractVersion", param.get("contractVersion"));
                        iBussinessImpl.requestReplaceResult(obuMap, null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network failure reports a fixed message with a null map, matching the
                        // shape of the rejected-code path.
                        iBussinessImpl.requestReplaceResult(null, "网络异常,请求失败！");
                    }
                });
        // Tracking the subscription lets it be cleared together with the model's other requests.
        mSubscriptions.add(subscription);
    }

    /**
     * isNewObu selects the read sequence: a new device yields obuId, the serial, contract type and
     * version, obuNo and supplier, while an old one yields the serial and an encrypted vehicle
     * block that must be decrypted by the server.
     */
    public void readCarInfo(final boolean isNewObu) {
        final HashMap<String, Object> param = new HashMap<>();
        param.put("token", SharePreferenceUtil.getPersonal("U_TOKEN"));
        Observable<HashMap<String, Object>> observeRead = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {
                getmView().loadingDialog(true);
                // Fails before any APDU is sent when no service is connected; onError then closes
                // the dialog and reports the message.
                if (getmView().getService() == null || !getmView().getService().isConnected()) {
                    subscriber.onError(new Throwable("设备连接失败"));
                    return;
                }
                //读取物理号（若是新OBU才读取）
                if (isNewObu) {
                    String instructionId = TlvTagLengthUtil.strInstruct("A7", "00", "80F6000304");
                    String responseId = mView.getService().apdu(instructionId);
                    ArrayList<String> resultId = ObuEtcParseDataUtil.getA7TlvTpDU(responseId);
                    // The first TLV payload must be longer than 8 characters; its first 8,
                    // uppercased, become obuId, so "a1b2c3d49000" gives "A1B2C3D4".
                    if (resultId.size() <= 0 || resultId.get(0).length() <= 8) {
                        subscriber.onError(new Throwable("物理号获取失败" + responseId));
                        return;
                    } else {
                        String bigObuId = resultId.get(0).substring(0, 8).toUpperCase();
                        param.put("obuId", bigObuId);
                    }
                }
                //读取序列号(读版本与合同头信息)
                String instructionFile = TlvTagLengthUtil.strInstruct2("A7", "00", "00A40000023F00", "00b0810063");
                String responseFile = mView.getService().apdu(instructionFile);
                if (TextUtils.isEmpty(responseFile)) {
                    subscriber.onError(new Throwable("获取文件失败" + responseFile));
                    return;
                }
                ArrayList<String> resultFile = ObuEtcParseDataUtil.getA7TlvTpDU(responseFile);
                // The second payload holds the file content and must exceed 36 characters so that
                // substring(20, 36) can take the 16-character serial.
                if (resultFile.size() > 1 && resultFile.get(1).length() > 36) {
                    //解析文件内容返回
                    String content = resultFile.get(1);//Etc文件信息
                    String serialNumber = content.substring(20, 36);//取20-36位合同序列号
                    param.put("serialNumber", serialNumber);
                    if (isNewObu) {
                        // Characters 16–18 and 18–20 are each one hex byte turned into decimal
                        // text, so "0A" becomes "10".
                        String contractType = (Long.parseLong(content.substring(16, 18), 16)) + "";//合同类型
                        String contractVersion = (Long.parseLong(content.substring(18, 20), 16)) + "";//合同版本
                        param.put("contractType", contractType);
                        param.put("contractVersion", contractVersion);
                        // obuNo is a copy of the serial, and supplier is derived from that same
                        // serial.
                        param.put("obuNo", param.get("serialNumber"));
                        param.put("supplier", ObuEtcParseDataUtil.getSupplierName((String) param.get("serialNumber")));
                    }
                    // The flag travels inside the map so that onNext, which runs later on the main
                    // thread, knows which path to take.
                    param.put("isNewObu", isNewObu);
                    if (!isNewObu) {
                        //老OBU则继续获取相关信息
                        //取随机数
                        String instructionRand = TlvTagLengthUtil.strInstruct("A7", "00", "0084000008");
                        String responseRand = mView.getService().apdu(instructionRand);
                        ArrayList<String> resultRand = ObuEtcParseDataUtil.getA7TlvTpDU(responseRand);
                        String rand;
                        // The random payload must exceed 16 characters; its first 16 are placed
                        // into the vehicle read command that follows.
                        if (resultRand.size() > 0 && resultRand.get(0).length() > 16) {
                            rand = resultRand.get(0).substring(0, 16);
                            if (TextUtils.isEmpty(rand) || rand.length() != 16) {
                                rand = "1122334455667788";//异常时，返回默认的随机数
                            }
                        } else {
                            subscriber.onError(new Throwable("车辆随机数错误,请重试"));
                            return;
                        }
                        //获取加密车辆信息，并解析
                        String instructionCar = TlvTagLengthUtil.strInstruct3("A7", "00"
                                , "00A40000023F00"
                                , "00A4000002DF01"  //选择DF01目录
                                , "00B400000A" + rand + "4F00"); //获取车辆信息

                        String responseCar = mView.getService().apdu(instructionCar);
                        ArrayList<String> resultCar = ObuEtcParseDataUtil.getA7TlvTpDU(responseCar);
                        // Only a third payload of exactly 180 characters is accepted; characters
                        // 16 to 176, 160 hex characters, are sent uppercased as content for
                        // decryption.
                        if (resultCar.size() > 2 && resultCar.get(2).length() == 180) {
                            param.put("content", resultCar.get(2).substring(16, 176).toUpperCase());//获取车辆加密信息
                        } else {
                            subscriber.onError(new Throwable("获取车辆错误" + responseCar));
                            return;
                        }
                    }
                    // The map is emitted once and then the stream completes, so onNext runs at
                    // most one time per read.
                    subscriber.onNext(param);
                    subscriber.onCompleted();
                } else {
                    // Reached when there are fewer than two payloads or when the content is 36
                    // characters or shorter.
                    subscriber.onError(new Throwable("获取文件失败" + responseFile));
                }
            }
        });
        Subscriber<HashMap<String, Object>> subscriberRead = new Subscriber<HashMap<String, Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Each read failure ends here, and the loading dialog is closed before reporting.
                getmView().loadingDialog(false);
                getmView().requestError("OBU指令错误", e.getMessage());
            }

            @Override
            public void onNext(final HashMap<String, Object> t) {
                // isNewObu is always put before onNext is emitted, so the cast finds a Boolean.
                if ((Boolean) t.get("isNewObu")) {
                    //新版OBU直接返回基本信息获取成功
                    iBussinessImpl.requestDeviceResult(t);
                } else {
                    //老版OBU解密获取车辆信息
                    LoaderApi4Obu.getInstance().carJustDecrypt(t).subscribe(new Action1<ObuCarDecryptBean>() {
                        @Override
                        public void call(ObuCarDecryptBean obuCarDecryptBean) {
                            // Only 1000000 is accepted here; any other code passes the server
                            // message with a null map.
                            if (TextUtils.equals("1000000", obuCarDecryptBean.getSuccess())) {
                                mView.loadingDialog(false);
                                // The decrypted content is read at fixed hex offsets: characters
                                // 2–26 are the plate, 26–30 the color, 30–32 the type and 32–34
                                // the class, and the layout of the fields after that depends on
                                // the type.
                                LogUtil.d("车辆解密返回信息：" + obuCarDecryptBean.getData().getContent(), "rendl");
                                //1.车牌号码
                                t.put("vehiclePlate", ObuEtcParseDataUtil.getCarPlateString(obuCarDecryptBean.getData().getContent().substring(2, 26)));
                                //2.车牌颜色
                                t.put("vehiclePlateColor", Long.parseLong(obuCarDecryptBean.getData().getContent().substring(26, 30), 16) + "");
                                // The color is parsed as hex, so "0001" gives "1", and it is read
                                // back as an int to look up its display text.
                                t.put("vehiclePlateColorForShow", Constant.GetPlateColorByType(Integer.parseInt(t.get("vehiclePlateColor").toString())));
                                //3.车辆类型
                                t.put("vehicleType", (Long.parseLong(obuCarDecryptBean.getData().getContent().substring(30, 32), 16)) + "");
                                //4.车辆类别
                                t.put("vehicleClass", (Long.parseLong(obuCarDecryptBean.getData().getContent().substring(32, 34), 16)) + "");
                                // Types 11–20 and 61–80 use the first layout (12-character size,
                                // three 6-character masses, a passenger count, then id and
                                // description up to character 132). Every other type uses the
                                // second layout (8-character size, wheels, axles, wheelbase,
                                // payload, description and engine id up to character 120). For
                                // example, type 65 takes the first layout and type 1 takes the
                                // second.
                                int vehicleType = Integer.parseInt(t.get("vehicleType").toString());
                                //根据车辆类型分别取值
                                if ((vehicleType >= 61 && vehicleType <= 80) || (vehicleType >= 11 && vehicleType <= 20)) {
                                    //5.车辆尺寸
                                    t.put("carSize", obuCarDecryptBean.getData().getContent().substring(34, 46));
                                    //6.核定载质量
                                    t.put("standLoadMass", Long.parseLong(obuCarDecryptBean.getData().getContent().substring(46, 52), 16) + "");
                                    //7.整备质量
                                    t.put("alreadyMass", Long.parseLong(obuCarDecryptBean.getData().getContent().substring(52, 58), 16) + "");
                                    //8.车辆总质量
                                    t.put("totalMass", Long.parseLong(obuCarDecryptBean.getData().getContent().substring(58, 64), 16) + "");
                                    //9.乘客数
                                    t.put("personLoad", (Long.parseLong(obuCarDecryptBean.getData().getContent().substring(64, 66), 16)) + "");
                                    //10.车辆ID
                                    t.put("vehicleId", obuCarDecryptBean.getData().getContent().substring(66, 100));
                                    //11.车辆特征信息
                                    t.put("vehicleDesc", obuCarDecryptBean.getData().getContent().substring(100, 132));

                                }
                                else {
                                    //5.车辆尺寸
                                    t.put("carSize", obuCarDecryptBean.getData().getContent().substring(34, 42));
                                    //6.车轮数
                                    t.put("vehicleWheelCount", Long.parseLong(obuCarDecryptBean.getData().getContent().substring(42, 44), 16) + "");
                                    //7.车轴数
                                    t.put("vehicleAxisCount", (Long.parseLong(obuCarDecryptBean.getData().getContent().substring(44, 46), 16)) + "");
                                    //8.轴距
                                    t.put("vehicleWheelBase", Long.parseLong(obuCarDecryptBean.getData().getContent().substring(46, 50), 16) + "");
                                    //9.货车载重
                                    t.put("vehiclePayloadSize", Long.parseLong(obuCarDecryptBean.getData().getContent().substring(50, 56), 16) + "");
                                    //10.车辆特征描述信息
                                    t.put("vehicleDes", obuCarDecryptBean.getData().getContent().substring(56, 88));
                                    //11.发动机ID
                                    t.put("engineId", obuCarDecryptBean.getData().getContent().substring(88, 120));
                                }
                                // The same map that came from the device read is returned, now
                                // enriched with the decoded vehicle fields.
                                iBussinessImpl.requestCarInfoResult(t, null);
                            } else {
                                // The dialog is closed before the failure is reported, as in every
                                // other terminal branch of the decryption call.
                                mView.loadingDialog(false);
                                iBussinessImpl.requestCarInfoResult(null, obuCarDecryptBean.getMsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A network failure reports a fixed message with a null map.
                            mView.loadingDialog(false);
                            iBussinessImpl.requestCarInfoResult(null, "网络异常,车辆信息获取失败！");
                        }
                    });
                }
            }

        };
        // The device reads run on a fresh thread and the subscriber's callbacks run on the Android
        // main thread, so the view and business callbacks inside it execute there.
        Subscription subscription = observeRead
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriberRead);
        mSubscriptions.add(subscription);
    }
}
