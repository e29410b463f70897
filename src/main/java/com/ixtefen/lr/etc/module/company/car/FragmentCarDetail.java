/*
 * Shows one car's details and refetches them each time the page becomes visible. It asks the host
 * for the carID and queries the car detail to fill in plate, plate colour and progress text. It
 * then uses the market order id to fetch delivery details, which fill the delivery name and serial
 * and can replace the recipient name, phone and address. The title bar's back button sends "back"
 * to the page click listener.
 */
package com.ixtefen.lr.etc.module.company.car;

import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class FragmentCarDetail extends DyBasePager {
    /**
     * ButterKnife fills these views in onCreateViewContent; they stay null until then.
     */
    @BindView(R.id.car_detail_car_plate)
    TextView cTvCarPlate;
    @BindView(R.id.car_detail_plate_color)
    TextView cTvPlateColor;
    @BindView(R.id.car_detail_process)
    TextView cTvProcess;

    @BindView(R.id.car_detail_customer_name)
    TextView cTvName;
    @BindView(R.id.car_detail_customer_tel)
    TextView cTvPhone;
    @BindView(R.id.car_detail_customer_address)
    TextView cTvAddr;

    @BindView(R.id.car_detail_delivery_name)
    TextView cTvDeliveryName;
    @BindView(R.id.car_detail_delivery_serial)
    TextView cTvDeliverySerial;

    /**
     * Left empty because loading happens in setUserVisibleHint.
     */
    @Override
    protected void fromNetGetData() {

    }

    @Override
    protected int onCreateViewId() {
        return R.layout.fragment_car_detail;
    }

    @Override
    protected View titleBarSet() {
        DyTitleWhite titleWhite = new DyTitleWhite(mContext);
        titleWhite.showStatusBarHeight(true);
        titleWhite.setTxtTitleName("车辆详情");
        titleWhite.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // Only the back button reacts, and it sends operate(1, "back") to the host.
                if(view.getId() == R.id.title_bar_back) {
                    if(pageClickListener != null) {
                        pageClickListener.operate(1, "back");
                    }
                }
            }
        });
        return titleWhite;
    }

    @Override
    protected void onCreateViewContent(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the page becomes visible it runs a new request, so returning to this page
        // reloads the data. pagerDataProvider must be set before this point.
        if(isVisibleToUser) {
            showViewLoading(true);
            String carId = (String) pagerDataProvider.getDataFromActivity(0, "carID", null);
            HashMap<String, Object> param = new HashMap<>();
            param.put("carID", carId);
            LoaderApiSignBank.getInstance().queryCarDetail(param).subscribe(new Action1() {
                @Override
                public void call(Object responseObj) {
                    showViewLoading(false);
                    ResultSussDataObj retObj = (ResultSussDataObj) responseObj;
                    showViewLoading(false);
                    if(retObj == null) {
                        showToast("获取车辆详情失败");
                        return;
                    }
                    // Only the success value "1000000" fills the views; any other value shows the
                    // server message and stops.
                    if(!retObj.getSuccess().equals("1000000")) {
                        showToast("获取车辆详情失败:" + retObj.getMsg());
                        return;
                    }
                    Map data = (Map) retObj.getData();
                    cTvCarPlate.setText(data.get("vehiclePlate").toString());
                    // Both values arrive as strings and are parsed first: for example
                    // vehiclePlateColor "2" becomes int 2 for GetPlateColorByType, and appProgress
                    // is parsed as a long for the status text.
                    cTvPlateColor.setText(Constant.GetPlateColorByType(Integer.parseInt(data.get("vehiclePlateColor").toString())));
                    cTvProcess.setText(Constant.GetMarketOrderStatusDescByStatus(Long.parseLong(data.get("appProgress").toString())));

                    // An empty order id clears the delivery fields without making a request.
                    String marketOrderId = data.get("marketOrderID").toString();
                    queryDeliveryDetail(marketOrderId);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showViewLoading(false);
                    showToast("获取车辆详情错误");
                    throwable.printStackTrace();
                }
            });
        }
    }


    /**
     * Fills name, phone and address from a customer lookup by plate and colour.
     */
    private void queryCustomerInfo(String vehiclePlate, int vehiclePlateColor) {
        showViewLoading(true);
        HashMap<String, Object> param = new HashMap<>();
        param.put("vehiclePlate", vehiclePlate);
        param.put("vehiclePlateColor", vehiclePlateColor);
        LoaderApiSignBank.getInstance().queryCustomerDetailByCar(param).subscribe(new Action1() {
            @Override
            public void call(Object response) {
                showViewLoading(false);
                // Any exception while reading the reply, such as a missing key whose toString
                // fails, is caught and shown as a toast with its message.
                try {
                    ResultSussDataObj<Map<String, Object>> obj = (ResultSussDataObj) response;
                    if(!TextUtils.equals(obj.getSuccess(), "1000000")) {
                        showToast("获取用户信息失败：" + obj.getMsg());
                        return;
                    }
                    Map<String, Object> data = obj.getData();

                    cTvName.setText(data.get("name").toString());
                    cTvPhone.setText(data.get("Tel").toString());
                    cTvAddr.setText(data.get("address").toString());
                } catch (Exception e) {
                    showToast("获取用户信息失败：" + e.getMessage());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showViewLoading(false);
                showToast("获取用户信息失败：" + throwable.getMessage());
            }
        });
    }

    private void queryDeliveryDetail(String marketOrderId) {
        // Null or empty ids are treated the same way.
        if(TextUtils.isEmpty(marketOrderId)) {
            cTvDeliveryName.setText("");
            cTvDeliverySerial.setText("");
            return;
        }
        showViewLoading(true);
        HashMap<String, Object> param = new HashMap<>();
        param.put("marketOrderID", marketOrderId);
        LoaderApiSignBank.getInstance().queryDeliveryDetail(param).subscribe(new Action1() {
            @Override
            public void call(Object response) {
                showViewLoading(false);
                ResultSussDataObj obj = (ResultSussDataObj) response;
                if(!TextUtils.equals(obj.getSuccess(), "1000000")) {
                    // On failure the server message is shown in the serial field, and the name
                    // field is left unchanged.
                    cTvDeliverySerial.setText(obj.getMsg());
                } else {
                    // Serial and name are each optional, and a missing key leaves the old text in
                    // place.
                    if(((Map)obj.getData()).containsKey("deliverySerial")) {
                        cTvDeliverySerial.setText(((Map)obj.getData()).get("deliverySerial").toString());
                    }
                    if(((Map)obj.getData()).containsKey("deliveryName")) {
                        cTvDeliveryName.setText(((Map)obj.getData()).get("deliveryName").toString());
                    }
                    // deliveryInfo is a JSON string parsed with fastjson. Only when it holds
                    // "addr" do its addr, name and tel replace the address, name and phone shown
                    // above.
                    Map info = (Map) JSON.parse(((Map)obj.getData()).get("deliveryInfo").toString());
                    if(info != null && info.containsKey("addr")) {
                        cTvAddr.setText(info.get("addr").toString());
                        cTvName.setText(info.get("name").toString());
                        cTvPhone.setText(info.get("tel").toString());
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showViewLoading(false);
                showToast("获取快递异常:" + throwable.getMessage());
            }
        });
    }

}
