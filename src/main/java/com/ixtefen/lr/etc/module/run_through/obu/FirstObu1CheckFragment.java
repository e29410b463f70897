/*
 * Collects a vehicle plate number and a plate color from the user through two picker dialogs.
 * After a confirmation dialog, it tells the hosting pager to move to the next step. Clicks reach
 * onViewClicked through the generated binding, and each dialog is created on first use and then
 * reused. The plate dialog writes straight into the plate text view, while the color dialog stores
 * a color code in dataColor and shows its name and icon. getCarPlateInfo reads those same views
 * and that field back into a map, so it only works while the views are bound.
 */
package com.ixtefen.lr.etc.module.run_through.obu;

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

public class FirstObu1CheckFragment extends DyBasePager {
    Button btnGoNext;
    ImageView plateColorIv;
    TextView tvVehiclePlateChoose;
    TextView tvCarColor;
    private WindowVehiclePlateDialog mDialogPlate;
    private WindowCarColorDialog dialogColor;
    /**
     * dataColor holds the type value returned by the color dialog, which is separate from the name
     * shown in tvCarColor; it stays null until a color is picked, and that blocks the next step.
     */
    private String dataUid, dataColor;
    Unbinder unbinder;

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding clears the view fields here; a second unbind on the same binding throws.
        unbinder.unbind();
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");

    }

    /**
     * The map carries the plate text, the color code (null if none was picked) and the displayed
     * color name; the views are null after unbind, so calling this then throws.
     */
    public HashMap<String, Object> getCarPlateInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("vehiclePlate", tvVehiclePlateChoose.getText().toString());
        map.put("vehiclePlateColor", dataColor);
        map.put("color", tvCarColor.getText().toString());
        return map;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.device_obu_check;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvVehiclePlateChoose:  //车牌号输入框
                // The dialog is built only on the first tap, and later taps show the same instance
                // again.
                if (mDialogPlate == null) {
                    mDialogPlate = new WindowVehiclePlateDialog(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int vehicleType, String vVehicleTypeName, String vehiclePlate) {
                            tvVehiclePlateChoose.setText(vehiclePlate);
                        }
                    });
                }
                mDialogPlate.show();
                break;
            case R.id.plateColorLinear:  //车辆车牌颜色输入框
                if (dialogColor == null) {
                    dialogColor = new WindowCarColorDialog(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int where, String name, String type) {
                            dataColor = type;
                            tvCarColor.setText(name);
                            // The dialog's first callback argument is used directly as a drawable
                            // resource id for the color icon.
                            plateColorIv.setImageResource(where);
                        }
                    });
                }
                dialogColor.show();
                break;
            case R.id.btnGoNext: //下一步按钮
                // Checks run in order, so only the first missing value (plate before color)
                // produces a toast.
                if (TextUtils.isEmpty(tvVehiclePlateChoose.getText())) {
                    showToast("请输入车牌号码");
                } else if (TextUtils.isEmpty(dataColor)) {
                    showToast("请输入车牌颜色");
                } else {
                    showToastDialog("信息确认", "车牌号:" + tvVehiclePlateChoose.getText().toString() + ",车牌颜色:" + tvCarColor.getText().toString() + ";请确保信息正确!", "检查一下", "确认提交", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // With no listener attached, confirming only closes the dialog and the
                            // step does not advance.
                            if (pageClickListener != null) {
                                pageClickListener.operate(1001, "doDeviceInputCheck");
                            }
                        }
                    });
                }
                break;
        }
    }
}
