/*
 * Shows the results of reading a vehicle card and its OBU over Bluetooth or NFC, next to the card
 * account data from the server. The fragment never talks to a device itself: buttons and radio
 * choices go to pageClickListener as a code and text pair, and the host pushes results back
 * through the public set methods. The read button is enabled only after a successful connection
 * status arrives, and the account state decides whether scanning is enabled. View fields are
 * filled when onCreateViewContent binds the layout and nulled in onDestroyView, so the set methods
 * may only be called between those two points.
 */
package com.ixtefen.lr.etc.module.card;

import android.dy.util.MathDoubleUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.nfc.NfcAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.bean.recharge.UserAccountCardBean;
import com.ixtefen.lr.etc.utils.ConvertUtil;
import com.ixtefen.lr.etc.utils.LogUtil;

import java.util.HashMap;

/**
 * 读卡查询界面
 */
public class ReadCardQueryFragment extends DyBasePager {

    /**
     * Returned by ButterKnife.bind in onCreateViewContent; onDestroyView unbinds it, which nulls
     * every bound view field below.
     */
    Unbinder unbinder;

    //卡片号码
    TextView tvCardNo;
    //卡片状态
    TextView tvCardState;
    //卡片余额
    TextView tvCardBalance;
    //车牌号码
    TextView tvVehiclePlate;

    /**
     * The three connection-mode options inside radioGroupConnect; radioBtn3 is the NFC choice and
     * is hidden when the device has no NFC adapter.
     */
    RadioButton radioBtn1;
    RadioButton radioBtn2;
    RadioButton radioBtn3;
    RadioGroup radioGroupConnect;

    TextView tvAccountNo;   //账户号码
    // 蓝牙设备连接状态
    TextView tvDeviceStatus;
    // 卡片信息
    TextView tvInfoCard;
    //车辆信息
    TextView tvInfoCar;
    // obu设备信息
    TextView tvInfoObu;
    /**
     * Clicks on these three buttons reach onViewClicked through the binding; btnCardRead starts
     * disabled and is enabled only by a successful connection status.
     */
    Button btnScanDevice;
    Button btnCardRead;
    Button btnResetDrop;

    /**
     * Set true on view creation and by both Bluetooth options, false only when the NFC option is
     * chosen.
     */
    private boolean mEnableBle; // true 蓝牙  false NFC
    /**
     * Physical card number from the last non-null setUiCardInfo call; a null call leaves the old
     * value in place.
     */
    private String mPhyCardNum;

    /**
     * Last bean given to setNetCardInfo, which may be null.
     */
    private UserAccountCardBean mCardBean;

    /**
     * Updated only when the bean has a non-empty account number, so otherwise it keeps an earlier
     * value.
     */
    private String mAccountNo;

    public long mMoneyQc;


    /**
     * @return 界面标题
     */
    @Override
    protected View titleBarSet() {
        DyTitleWhite dyTitleWhite = new DyTitleWhite(mContext);
        dyTitleWhite.showStatusBarHeight(true);
        dyTitleWhite.setTxtTitleName("读卡查询");
        dyTitleWhite.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // With a host listener the host is asked to finish; without one the activity is
                // finished directly, and getActivity is checked because a detached fragment
                // returns null.
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        if (null != getActivity()) {
                            getActivity().finish();
                        }
                    }
                }
            }
        });
        return dyTitleWhite;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.activity_read_card_query;
    }

    /**
     * Read from shared preferences under the key U_TOKEN each time the view content is created.
     */
    private String dataUid; //获取登陆后的授权码

    @Override
    protected void onCreateViewContent(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");

        // The read button stays off until setConnectStatusChange reports success. radioBtn2 is
        // checked here before the listener below is attached, so this default choice does not send
        // operate(2, ...) to the host.
        btnCardRead.setEnabled(false);
        radioBtn2.setChecked(true);
        mEnableBle = true;
        radioBtn2.setVisibility(View.VISIBLE);
        // NfcAdapter.getDefaultAdapter returns null on devices without NFC hardware, and the NFC
        // option is hidden there.
        if (NfcAdapter.getDefaultAdapter(mContext) != null) {
            radioBtn3.setVisibility(View.VISIBLE);
        } else {
            radioBtn3.setVisibility(View.GONE);
        }

        //设备连接模式切换
        radioGroupConnect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Codes sent to the host are 0 for radioBtn1, 2 for radioBtn2 and 3 for radioBtn3,
                // all with the same text. Choosing NFC disables both scan and read, because no
                // Bluetooth scan or connection is involved.
                if (checkedId == R.id.radioBtn1) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "设备连接方式");
                    }
                    btnScanDevice.setEnabled(true);
                    mEnableBle = true;
                } else if (checkedId == R.id.radioBtn2) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(2, "设备连接方式");
                    }
                    btnScanDevice.setEnabled(true);
                    mEnableBle = true;
                } else if (checkedId == R.id.radioBtn3) {
                    btnScanDevice.setEnabled(false);
                    btnCardRead.setEnabled(false);
                    tvDeviceStatus.setText("等待NFC连接卡片");
                    mEnableBle = false;
                    if (pageClickListener != null) {
                        pageClickListener.operate(3, "设备连接方式");
                    }
                }
            }
        });

    }

    @Override
    protected void fromNetGetData() {

    }

    //以下是所有成功方法通知
    public void successDeposit(String data) {

    }


    //以下是链接回调
    public void setConnectStatusChange(String status, String descript) {
        // Exact match on the status text 连接成功; any other status disables reading but leaves
        // btnResetDrop as it was. All three info panels are reset to a prompt so that data from an
        // earlier connection is not left on screen.
        if (TextUtils.equals(status, "连接成功")) {
            btnCardRead.setEnabled(true);
            btnResetDrop.setEnabled(true);
        } else {
            btnCardRead.setEnabled(false);
        }
        tvDeviceStatus.setText(descript + status);
        tvInfoCar.setText("请读取设备信息");
        tvInfoCard.setText("请读取设备信息");
        tvInfoObu.setText("请读取设备信息");
    }


    public void setUiObuBaseInfo(HashMap base, String errorInfo) {
        LogUtil.d("rendl", "setUiObuBaseInfo:" + JSON.toJSONString(base) + " error desc:" + errorInfo);
        // A non-null errorInfo takes priority and base is not read; otherwise base must be
        // non-null, and a missing key prints as null through string concatenation.
        if (errorInfo != null) {
            tvInfoObu.setText(errorInfo);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("OBU编号:" + base.get("serialNumber") + "\n");
            sb.append("协约类型：" + base.get("contractType") + "\n");
            sb.append("contractVersion：" + base.get("contractType") + "\n");
            sb.append("OBU ID：" + base.get("obuId") + "\n");
            sb.append("供应商：" + base.get("supplier") + "\n");
            sb.append("拆卸状态：" + base.get("dropFlag") + "\n");
            tvInfoObu.setText(sb.toString());
        }
    }


    public void setUiObuCarInfo(HashMap<String, Object> info, String errorInfo) {
        LogUtil.d("setUiObuInfo:" + info + errorInfo, "rendl");
        if (errorInfo != null) {
            tvInfoCar.setText(errorInfo);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("车牌号:" + info.get("vehiclePlate") + "\n");
            sb.append("车牌颜色：" + info.get("vehiclePlateColorForShow") + "\n");
            // vehicleType and vehicleClass must be present and parse as integers, or this line
            // throws a NullPointerException or NumberFormatException.
            sb.append("车型：" + ConvertUtil.GetCarTypeDescByType(Integer.parseInt(info.get("vehicleType").toString())) + "(" + info.get("vehicleType") + ")\n");
            sb.append("车种：" + ConvertUtil.GetCarClassDescByType(Integer.parseInt(info.get("vehicleClass").toString())) + "(" + info.get("vehicleClass") + ")\n");

            int carType = Integer.parseInt(info.get("vehicleType").toString());
            // Example: vehicleType 65 or 15 takes the first branch, with size in millimetres,
            // masses, seat count and identification code; 30 or 1 takes the second, with size in
            // decimetres, wheels, axles, wheel base and engine number. The two branches read
            // different keys, such as vehicleDesc and vehicleDes.
            if ((carType >= 61 && carType <= 80) || (carType >= 11 && carType <= 20)) {
                sb.append("车辆尺寸(毫米)：" + ConvertUtil.GetCarSizeDescByRaw(info.get("carSize").toString()) + "\n");
                sb.append("车辆核定载质量/准牵引总质量(千克)：" + info.get("standLoadMass") + "\n");
                sb.append("整备质量(千克)：" + info.get("alreadyMass") + "\n");
                sb.append("总质量(千克)：" + info.get("totalMass") + "\n");
                sb.append("核定载人数(人)：" + info.get("personLoad") + "\n");
                // These fields arrive as hex strings and are turned back into text before they are
                // shown.
                sb.append("车辆识别代码：" + ConvertUtil.hexStringToString(info.get("vehicleId").toString()) + "\n");
                sb.append("车辆特征描述：" + ConvertUtil.hexStringToString(info.get("vehicleDesc").toString()) + "\n");

            } else {
                sb.append("车辆尺寸(分米)：" + ConvertUtil.GetCarSizeDescByRaw(info.get("carSize").toString()) + "\n");
                sb.append("车轮数(个)：" + info.get("vehicleWheelCount") + "\n");
                sb.append("车轴数(个)：" + info.get("vehicleAxisCount") + "\n");
                sb.append("轴距(分米)：" + info.get("vehicleWheelBase") + "\n");
                sb.append("载重/客座数(千克/人)：" + info.get("vehiclePayloadSize") + "\n");
                sb.append("车辆发动机号：" + ConvertUtil.hexStringToString(info.get("engineId").toString()) + "\n");
                sb.append("车辆特征描述：" + ConvertUtil.hexStringToString(info.get("vehicleDes").toString()) + "\n");

            }

            tvInfoCar.setText(sb.toString());
        }
    }


    //按钮点击操作
    public void onViewClicked(View view) {
        // Scan and read both send code 2003, so the host tells them apart only by the text. The
        // reading placeholders appear only when a listener exists to carry out the read.
        switch (view.getId()) {
            case R.id.btnScanDevice: //扫描设备
                if (pageClickListener != null) {
                    pageClickListener.operate(2003, "扫描设备");
                }
                break;
            case R.id.btnCardRead: //读取卡片信息
                if (pageClickListener != null) {
                    pageClickListener.operate(2003, "读取卡查询");
                    tvInfoCar.setText("正在读取OBU车辆信息");
                    tvInfoCard.setText("正在读取卡片信息");
                    tvInfoObu.setText("正在读取OBU硬件信息");
                }
                break;
            case R.id.btnResetDrop:
                if (pageClickListener != null) {
                    pageClickListener.operate(0, "防拆置为1");
                }
                break;
        }
    }

    //以下是设置获取到的参数信息
    //这里是卡片信息区域的信息
    public void setUiCardInfo(HashMap<String, Object> info) {
        // A null map clears only the card panel; mPhyCardNum keeps its earlier value.
        if (info == null) {
            tvInfoCard.setText("");
            return;
        }
        mPhyCardNum = info.get("phyCardNum").toString();
        // The cast unboxes a stored Integer, so any other boxed type throws a ClassCastException.
        // Type 22 (stored-value card) also shows the balance converted by convertMoneyF2y, type 23
        // (account card) shows no balance, and any other type is shown as an unknown card.
        int cardType = (int) info.get("cardType");

        StringBuilder sb = new StringBuilder();
        sb.append("卡片类型:");
        if (22 == cardType) {
            sb.append("储值卡\n");
            String cardBalance = MathDoubleUtil.convertMoneyF2y(info.get("balance").toString());
            sb.append("卡片余额:");
            sb.append(cardBalance);
            sb.append("\n");
        } else if (23 == cardType) {
            sb.append("记账卡\n");
        } else {
            sb.append("未知卡片\n");
        }
        sb.append("卡号:").append(mPhyCardNum).append("\t\t")
                .append("卡版本号").append(info.get("cardVersion")).append("\n");
        sb.append("启用时间:").append(info.get("startTime")).append("\n");
        sb.append("到期时间:").append(info.get("endTime")).append("\n");
        sb.append("姓名:").append(info.get("userName")).append("\n");
        sb.append("证件号:").append(info.get("idNum")).append("\n");
        // The ID-type description comes from ConvertUtil and has no label in front of it.
        sb.append(ConvertUtil.getDescIdType(info.get("idType").toString())).append("\n");
        sb.append("车牌号:").append(info.get("plate"));
        String colorStr = ConvertUtil.getVehiclePlateColor(info.get("plateColor").toString());
        sb.append("\t\t").append("车牌颜色:").append(colorStr).append("\n");

        tvInfoCard.setText(sb.toString());
    }

    /**
     * Returns only the title when info is null, empty or the literal text null, which covers
     * values that were turned into strings from null; txtNull("账户号:", "null") gives "账户号:".
     */
    private String txtNull(String title, String info) {
        if (!TextUtils.isEmpty(info) && !TextUtils.equals("null", info)) {
            return title + info;
        } else {
            return title;
        }
    }


    //这里是卡账信息区域的信息
    public void setNetCardInfo(UserAccountCardBean cardBean) {
        // Stored before the null check, so a null call also clears mCardBean.
        this.mCardBean = cardBean;
        if (cardBean == null) {
            tvAccountNo.setText("账户号:");
            tvCardNo.setText("卡片编号:");
            tvCardState.setText("卡账状态:");
            tvCardBalance.setText("卡账余额:");
            tvVehiclePlate.setText("车牌号码:");
        } else {
            String txt = "";
            if (TextUtils.isEmpty(cardBean.getAccountNo())) {
                tvAccountNo.setText("账户号:");
            } else {
                mAccountNo = cardBean.getAccountNo();
                txt = txtNull("账户号:", cardBean.getAccountNo());
                tvAccountNo.setText(txt);
            }

            // From here on mCardBean is the same object as cardBean.
            txt = txtNull("卡片编号:", mCardBean.getPhyCardNum());
            tvCardNo.setText(txt);
            /*
            0: 正常
            1: 注销
             */
            if (TextUtils.equals("0", mCardBean.getState())) {
                tvCardState.setText("卡账状态:正常");
                btnScanDevice.setEnabled(true);
            } else if (TextUtils.equals("1", mCardBean.getState())) {
                tvCardState.setText("卡账状态:注销");
                btnScanDevice.setEnabled(false);
            } else {
                txt = txtNull("卡账状态:", mCardBean.getState());
                tvCardState.setText(txt);
                btnScanDevice.setEnabled(false);
            }


            // The converted balance still goes through txtNull, so an empty or null result shows
            // only the label.
            String blance = MathDoubleUtil.convertMoneyF2y(mCardBean.getCardBalance());
            txt = txtNull("卡账余额:", blance);
            tvCardBalance.setText(txt);

            txt = txtNull("车牌号码:", mCardBean.getVehiclePlate());
            String color = ConvertUtil.getVehiclePlateColor(mCardBean.getVehiclePlateColor());
            // The plate colour text is appended directly after the plate number, with no
            // separator.
            txt = txt + color;
            tvVehiclePlate.setText(txt);
        }
    }


    @Override
    public void onDestroyView() {
        // After unbind every view field is null, so any set method called after this point would
        // throw a NullPointerException.
        super.onDestroyView();
        unbinder.unbind();
    }


}
