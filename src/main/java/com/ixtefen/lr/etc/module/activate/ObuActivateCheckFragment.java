/*
 * First page of the flow. The user picks a plate number and a plate color through two dialogs and,
 * after confirming, the page asks its listener to run the plate check with operate(1001,
 * "doDeviceInputCheck"). The activity then reads the chosen values back through getCarPlateInfo.
 */
package com.ixtefen.lr.etc.module.activate;

import android.dy.util.OnOperateListener;
import android.dy.util.SharePreferenceUtil;
import android.dy.widget.SweetAlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.module.authenticate.WindowCarColorDialog;
import com.ixtefen.lr.etc.widget.WindowVehiclePlateDialog;

import java.util.HashMap;

public class ObuActivateCheckFragment extends DyBasePager {


    private WindowVehiclePlateDialog mDialogPlate;
    private WindowCarColorDialog dialogColor;
    /**
     * Color value from the color dialog. It is null until a color is picked, and Next refuses to
     * continue while it is empty.
     */
    private String dataColor;

    TextView tvVehiclePlateChoose;
    TextView tvCarColor;
    ImageView plateColorIv;
    private String dataUid;
    TextView tvWarn;
    Button btnGoNext;
    Unbinder unbinder;

    @Override
    protected int onCreateViewId() {
        return R.layout.device_obu_check;
    }

    @Override
    protected void onCreateViewContent(View inflate) {
        unbinder = ButterKnife.bind(this, inflate);
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvVehiclePlateChoose:
                // Each dialog is created on first use and reused on later clicks.
                if (mDialogPlate == null) {
                    mDialogPlate = new WindowVehiclePlateDialog(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int carNoColorCode, String carNoColorName, String carNo) {
                            // Only the plate text is kept from this dialog; the color code and
                            // name it passes are dropped, and the color is taken only from the
                            // color dialog.
                            tvVehiclePlateChoose.setText(carNo);
                        }
                    });
                }
                mDialogPlate.show();
                break;
            case R.id.plateColorLinear:
                if (dialogColor == null) {
                    dialogColor = new WindowCarColorDialog(mContext, new OnOperateListener() {

                        @Override
                        public void operate(int type, String name, String message) {
                            // The color dialog passes a drawable resource in type, a display name
                            // in name and a value in message. The value is what later goes to the
                            // model as vehiclePlateColor.
                            dataColor = message;
                            tvCarColor.setText(name);
                            plateColorIv.setImageResource(type);
                        }
                    });
                }
                dialogColor.show();
                break;
            case R.id.btnGoNext:
                // Plate is checked before color, so with both empty only the plate hint shows.
                if (TextUtils.isEmpty(tvVehiclePlateChoose.getText())) {
                    showToast("请输入车牌号码");
                } else if (TextUtils.isEmpty(dataColor)) {
                    showToast("请输入车牌颜色");
                } else {
                    showToastDialog("信息确认", "车牌号:"+tvVehiclePlateChoose.getText().toString()+
                            ",车牌颜色:"+tvCarColor.getText().toString()+";请确保信息正确!", "检查一下", "确认提交", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetDialog) {
                            sweetDialog.dismiss();
                            if (pageClickListener != null) {
                                // The warning text is shown only after the check request is sent,
                                // and only when a listener is set.
                                pageClickListener.operate(1001, "doDeviceInputCheck");
                                tvWarn.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields and click listeners, so getCarPlateInfo cannot be used
        // after this.
        unbinder.unbind();
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
    }

    /**
     * Builds a new map on each call from the bound views, so it works only while this page's view
     * exists. vehiclePlateColor holds the dialog value and may be null; color holds the shown
     * name.
     */
    public HashMap<String, Object> getCarPlateInfo() {
        HashMap<String, Object> mp = new HashMap<>();
        mp.put("vehiclePlate", tvVehiclePlateChoose.getText().toString());
        mp.put("vehiclePlateColor", dataColor);
        mp.put("color", tvCarColor.getText().toString());
        return mp;
    }

    public void setWarnHintVisible(boolean status) {
        tvWarn.setVisibility(View.GONE);
    }
}
