/*
 * First page of the cancellation. The user picks a plate number and a plate colour from two
 * dialogs. The next button checks that both are set, asks for confirmation, then stores them in
 * mMetaData and signals the host with 6000. The plate is kept only in its text view, while the
 * colour value sent is held in dataColor, separate from the label shown.
 */
package com.ixtefen.lr.etc.module.annul;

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

public class AnnulActivityCheckFragment extends DyBasePager {
    TextView tvVehiclePlateChoose;
    ImageView plateColorIv;
    TextView tvCarColor;
    Button btnGoNext;
    Unbinder unbinder;
    private String dataUid, dataColor;
    private WindowVehiclePlateDialog mDialogPlate;
    private WindowCarColorDialog dialogColor;


    @Override
    protected int onCreateViewId() {
        return R.layout.card_annul_check;
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
    }

    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tvVehiclePlateChoose:
                // Each dialog is created on the first tap and reused afterwards with the same
                // listener.
                if (mDialogPlate == null) {
                    mDialogPlate = new WindowVehiclePlateDialog(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int resColor, String color, String plate) {
                            // Only the plate argument is used; this callback ignores its colour
                            // arguments.
                            tvVehiclePlateChoose.setText(plate);
                        }
                    });
                }
                mDialogPlate.show();
                break;
            case R.id.plateColorLinear:
                if (dialogColor == null) {
                    dialogColor = new WindowCarColorDialog(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int resColor, String color, String plate) {
                            // The third argument goes to dataColor, which is what setMeta sends.
                            // The second is only the visible label, and the first is the icon
                            // resource.
                            dataColor = plate;
                            tvCarColor.setText(color);
                            plateColorIv.setImageResource(resColor);
                        }
                    });
                }
                dialogColor.show();
                break;
            case R.id.btnGoNext:
                // Both checks return before the dialog, so confirmation is offered only when a
                // plate and a colour are set.
                if (TextUtils.isEmpty(tvVehiclePlateChoose.getText())) {
                    showToast("请输入车牌号码");
                    return;
                }
                if (TextUtils.isEmpty(dataColor)) {
                    showToast("请输入车牌颜色");
                    return;
                }
                showToastDialog("信息确认", "车牌号:" + tvVehiclePlateChoose.getText().toString()
                                + ",车牌颜色:" + tvCarColor.getText().toString() + ";请确保信息正确!"
                        , "检查一下", "确认提交", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismiss();
                                // With no listener the dialog just closes. Otherwise setMeta must
                                // run first, because the host reads this map when handling 6000.
                                if (pageClickListener != null) {
                                    setMeta();
                                    pageClickListener.operate(6000,
                                            "doDeviceInputCheck");
                                }
                            }
                        });
                break;
        }
    }

    @Override
    protected void setMeta() {
        // A fresh map on every confirm, holding only vehiclePlate and vehiclePlateColor. The host
        // also copies these into the cancel request.
        mMetaData = new HashMap<String, Object>();
        mMetaData.put("vehiclePlate", tvVehiclePlateChoose.getText().toString());
        mMetaData.put("vehiclePlateColor", dataColor);
    }
}
