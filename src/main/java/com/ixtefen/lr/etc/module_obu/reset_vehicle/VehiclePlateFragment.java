/*
 * Lets the user enter the plate number and color of the vehicle to rewrite. Two dialogs fill the
 * fields: each is created on first use and reused after that. The color code is kept in dataColor
 * and the color name in the text view. getCarPlateInfo returns both for the host. confirmPlate
 * checks the fields, asks the user to confirm, and only then reports operate code 1001 with the
 * chosen action to pageClickListener.
 */
package com.ixtefen.lr.etc.module_obu.reset_vehicle;

import android.dy.util.OnOperateListener;
import android.dy.widget.SweetAlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.module.authenticate.WindowCarColorDialog;
import com.ixtefen.lr.etc.widget.WindowVehiclePlateDialog;

import java.util.HashMap;

/**
 * First page of 重写车辆: the plate number and color of the vehicle to rewrite. "重写OBU" asks the
 * host for the vehicle check (1001 "doDeviceInputCheck"), "重写卡片" for the card rewrite (1001
 * "doRewriteCard"); "带入车辆信息" fills the fields with the plate the host was started with.
 */
public class VehiclePlateFragment extends DyBasePager {
    TextView tvVehiclePlateChoose;
    TextView tvCarColor;
    ImageView plateColorIv;
    Unbinder unbinder;

    private WindowVehiclePlateDialog mDialogPlate;
    private WindowCarColorDialog dialogColor;
    /**
     * Color code from the color dialog or from the host. It stays null until one of them sets it,
     * and confirmPlate treats null or empty as a missing color.
     */
    private String dataColor;

    @Override
    protected int onCreateViewId() {
        return R.layout.reset_vehicle_plate;
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is only set in onCreateViewContent, so this assumes the view was created and
        // bound.
        unbinder.unbind();
    }

    @Override
    protected void fromNetGetData() {
    }

    /**
     * vehiclePlateColor is the color code, color the name shown.
     */
    public HashMap<String, Object> getCarPlateInfo() {
        // "color" is the shown name, while "vehiclePlateColor" is the code. The code can be null
        // when no color has been picked yet.
        HashMap<String, Object> map = new HashMap<>();
        map.put("vehiclePlate", tvVehiclePlateChoose.getText().toString());
        map.put("vehiclePlateColor", dataColor);
        map.put("color", tvCarColor.getText().toString());
        return map;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvVehiclePlateChoose:
                // The plate dialog is built once and shown again on later clicks, so its listener
                // keeps writing into the same TextView.
                if (mDialogPlate == null) {
                    mDialogPlate = new WindowVehiclePlateDialog(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int vehicleType, String vehicleTypeName, String vehiclePlate) {
                            tvVehiclePlateChoose.setText(vehiclePlate);
                        }
                    });
                }
                mDialogPlate.show();
                break;
            case R.id.plateColorLinear:
                if (dialogColor == null) {
                    dialogColor = new WindowCarColorDialog(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int iconRes, String name, String code) {
                            // The code goes into dataColor while only the name and icon are shown,
                            // so the code never has to be read back from the view.
                            dataColor = code;
                            tvCarColor.setText(name);
                            plateColorIv.setImageResource(iconRes);
                        }
                    });
                }
                dialogColor.show();
                break;
            case R.id.btn_get_info:
                fillFromHost();
                break;
            case R.id.btn_next:
                confirmPlate("doDeviceInputCheck");
                break;
            case R.id.btn_go_one:
                confirmPlate("doRewriteCard");
                break;
        }
    }

    /**
     * Takes the plate and color code the host activity was started with.
     */
    private void fillFromHost() {
        // Index 0 with a null default; a key the host lacks yields null, which the empty check
        // below catches.
        String plate = (String) pagerDataProvider.getDataFromActivity(0, "vehiclePlate", null);
        String color = (String) pagerDataProvider.getDataFromActivity(0, "vehiclePlateColor", null);
        if (TextUtils.isEmpty(plate) || TextUtils.isEmpty(color)) {
            showToast("未获取到车辆信息，请手动输入");
            return;
        }
        // The stored code is parsed once, and the result drives both Constant lookups for the
        // shown name and the icon. The raw string is kept as dataColor, the same form the color
        // dialog stores.
        int colorType = Integer.parseInt(color);
        tvVehiclePlateChoose.setText(plate);
        dataColor = color;
        tvCarColor.setText(Constant.GetPlateColorByType(colorType));
        plateColorIv.setImageResource(Constant.GetPlateColorResoureIDByColorType(colorType));
    }

    private void confirmPlate(final String operate) {
        // The plate is checked before the color; the first missing field gets a toast and nothing
        // is sent.
        if (TextUtils.isEmpty(tvVehiclePlateChoose.getText())) {
            showToast("请输入车牌号码");
        } else if (TextUtils.isEmpty(dataColor)) {
            showToast("请输入车牌颜色");
        } else {
            showToastDialog("信息确认", "车牌号:" + tvVehiclePlateChoose.getText().toString() + ",车牌颜色:"
                    + tvCarColor.getText().toString() + ";请确保信息正确!", "检查一下", "确认提交", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    // The action is sent only after "确认提交" is pressed. If no listener is set,
                    // confirming only closes the dialog.
                    if (pageClickListener != null) {
                        pageClickListener.operate(1001, operate);
                    }
                }
            });
        }
    }
}
