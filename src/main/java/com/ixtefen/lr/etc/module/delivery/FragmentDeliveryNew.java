/*
 * Shows a form for creating a delivery order for one vehicle and submits it to a remote API.
 * fromNetGetData pulls the vehicle ("CarInfo") and any prefilled recipient ("MarketInfo") from the
 * host activity and fills the fields. setDeliverySerial lets the host put a scanned barcode into
 * the serial field. onViewClicked validates the input, asks for confirmation, sends the order
 * through LoaderApiSignBank.newDelivery and reports the outcome. Submission reads mDataBean, so
 * fromNetGetData must have run first, and navigation is delegated to pageClickListener with code 0
 * "back" or 1 "bar_scan".
 */
package com.ixtefen.lr.etc.module.delivery;

import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.dy.widget.SweetAlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.market.MarketOrderStatusBean;
import com.ixtefen.lr.etc.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class FragmentDeliveryNew extends DyBasePager {


    /**
     * View fields are assigned by FragmentDeliveryNew_ViewBinding and reset to null by its unbind,
     * so they are only usable between bind and unbind.
     */
    TextView cTvCarPlate;
    TextView cTvPlateColor;
    EditText cEtName;
    EditText cEtAddr;
    TextView cTvDeliveryName;
    EditText cTvDeliverySerial;
    EditText cEtTel;
    /**
     * Set in fromNetGetData and read again at submit time for the plate and its color code.
     */
    private MarketOrderStatusBean mDataBean;

    @Override
    protected View titleBarSet() {
        DyTitleWhite mDyTitleWhite = new DyTitleWhite(mContext);
        mDyTitleWhite.showStatusBarHeight(true);
        mDyTitleWhite.setTxtTitleName("新建快递单");
        mDyTitleWhite.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // Back delegates to the host listener when one is set; otherwise it finishes the
                // hosting activity directly.
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "back");
                    } else {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            }
        });
        return mDyTitleWhite;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // Binding must happen before fromNetGetData or any click, since both dereference the view
        // fields.
        ButterKnife.bind(this, view);

    }

    @Override
    protected int onCreateViewId() {
        return R.layout.fragment_delivery_new;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_new_delivery:
                // The serial is checked first so a missing barcode gets its own message before the
                // recipient check.
                if (TextUtils.isEmpty(cTvDeliverySerial.getText())) {
                    showToastSweetDialog("快递单号为空", "请扫描快递单条形码识别");
                    return;
                }
                if (TextUtils.isEmpty(cEtAddr.getText())
                        || TextUtils.isEmpty(cEtTel.getText())
                        || TextUtils.isEmpty(cEtName.getText())
                ) {
                    showToastSweetDialog("收货人错误", "收货人信息不能为空");
                    return;
                }
                // The recipient map is later serialized with fastjson into a single JSON string
                // sent as the deliveryInfo parameter.
                final HashMap<String, Object> recv_info = new HashMap<>();
                recv_info.put("name", cEtName.getText());
                recv_info.put("tel", cEtTel.getText());
                recv_info.put("addr", cEtAddr.getText());
                // Submission happens only in the listener passed as the last argument, which
                // handles the confirm button.
                showToastDialog("信息确认", "运单号:" + cTvDeliverySerial.getText().toString() +
                                ",车牌号:" + cTvCarPlate.getText().toString() + ";请确保信息正确!",
                        "检查一下",
                        "确认提交",
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // The loading view shown here is hidden again in both the result
                                // and the error callback.
                                showViewLoading(true);
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("vehiclePlate", mDataBean.getVehiclePlate());
                                // The bean stores the color as a string but the API gets an int; a
                                // non-numeric value makes parseInt throw NumberFormatException
                                // here, outside the try below.
                                params.put("vehiclePlateColor", Integer.parseInt(mDataBean.getVehiclePlateColor()));
                                params.put("deliveryName", cTvDeliveryName.getText());
                                params.put("deliverySerial", cTvDeliverySerial.getText());
                                params.put("deliveryInfo", JSON.toJSONString(recv_info));

                                LoaderApiSignBank
                                        .getInstance()
                                        .newDelivery(params)
                                        .subscribe(new Action1() {

                                            @Override
                                            public void call(Object obj) {
                                                showViewLoading(false);
                                                try {
                                                    // The cast sits inside the try, so an unexpected
                                                    // response type is reported as a toast instead of
                                                    // propagating.
                                                    ResultSussDataObj rsdo = (ResultSussDataObj) obj;
                                                    // Success only when the code string equals "1000000"
                                                    // exactly; any other value shows the server's
                                                    // message.
                                                    if (TextUtils.equals(rsdo.getSuccess(), "1000000")) {
                                                        showToastSweetDialog("成功", "新建快递单成功",
                                                                new SweetAlertDialog.OnSweetClickListener() {
                                                                    @Override
                                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                        sweetAlertDialog.dismiss();
                                                                        // After the user acknowledges success, the page asks
                                                                        // the host to go back with code 0.
                                                                        pageClickListener.operate(0, "back");
                                                                    }
                                                                });
                                                    } else {
                                                        showToast("新建快递单错误：" + rsdo.getMsg());

                                                    }
                                                } catch (Exception e) {
                                                    showToast("新建快递单错误：" + e.getMessage());
                                                }
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable e) {
                                                showViewLoading(false);
                                                showToast("新建快递单错误：" + e.getMessage());
                                            }
                                        });
                            }
                        });
                break;
            case R.id.scan_bar:
                // Code 1 asks the host to start a barcode scan; the result comes back through
                // setDeliverySerial.
                pageClickListener.operate(1, "bar_scan");
                break;
        }
    }

    @Override
    protected void fromNetGetData() {
        // Slot 0 with key "CarInfo" must return a MarketOrderStatusBean; its plate color must
        // parse as an int for the lookup below.
        mDataBean = (MarketOrderStatusBean) pagerDataProvider.getDataFromActivity(0, "CarInfo", null);
        cTvCarPlate.setText(mDataBean.getVehiclePlate());
        cTvPlateColor.setText(Constant.GetPlateColorByType(Integer.parseInt(mDataBean.getVehiclePlateColor())));

        Map<String, Object> params2 = (Map<String, Object>) pagerDataProvider.getDataFromActivity(0, "MarketInfo", null);

        LogUtil.d("devlog",JSON.toJSONString(params2));
        // The recipient is a nested map under "deliveryInfo"; when absent the name, tel and
        // address fields stay empty.
        Map<String, Object> map = (Map<String, Object>) (params2.get("deliveryInfo"));
        if (map == null) return;

        // When the map exists, each of name, tel and addr must be present, as toString is called
        // on every value.
        cEtName.setText(map.get("name").toString());
        cEtTel.setText(map.get("tel").toString());
        cEtAddr.setText(map.get("addr").toString());

    }

    /**
     * Called by the host with the scan result; it overwrites whatever serial the user typed.
     */
    public void setDeliverySerial(String result) {
        cTvDeliverySerial.setText(result);
    }
}
