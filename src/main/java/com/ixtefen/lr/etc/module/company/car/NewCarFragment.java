/*
 * Shows a page for adding one vehicle, where the user picks a plate number and a plate colour
 * through two dialogs and then saves. Each dialog is created on first tap and reports back through
 * an OnOperateListener. The plate callback writes the plate text and mVehiclePlateName, and the
 * colour callback stores the colour id, label and icon. Saving checks both values and asks for
 * confirmation. It then reports operate(1, "添加车辆") to the host, which can read the choices through
 * getVehiclePlate and getVehiclePlateColorId. Views are bound by ButterKnife in
 * onCreateViewContent, so click handling depends on that having run first.
 */
package com.ixtefen.lr.etc.module.company.car;

import android.dy.util.OnOperateListener;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.dy.widget.SweetAlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.module.authenticate.WindowCarColorDialog;
import com.ixtefen.lr.etc.widget.WindowVehiclePlateDialog;

public class NewCarFragment extends DyBasePager {

    /******
     * Butter注解开始
     ********/
    @BindView(R.id.tvCarPlate)
    TextView mTvCarPlate;       // 车牌
    @BindView(R.id.tvCarColor)
    TextView mTvCarColor;       // 车颜色
    @BindView(R.id.plateColorIv)
    ImageView mPlateColorIv;    // 车牌颜色image
    @BindView(R.id.plateColorLinear)
    LinearLayout mPlateColorLinear; //车牌颜色
    @BindView(R.id.iv_add_car)
    ImageView mIvAddCar;    //添加车辆image
    @BindView(R.id.btn_vehicle_save)
    Button mBtnVehicleSave; // 保存按钮
    /******
     * Butter注解结束
     ********/

    // vehiclePlate colorId
    private String mVehiclePlateColorId;
    // vehiclePlate str
    private String mVehiclePlateName;

    /**
     * 返回车牌填写颜色Id
     **/
    public String getVehiclePlateColorId() {
        // Stays null until the colour dialog has reported a choice, and the save check treats null
        // or empty as no colour.
        return mVehiclePlateColorId;
    }

    /**
     * 返回车牌
     **/
    public String getVehiclePlate() {
        // Stays null until the plate dialog has reported a value; it is set together with the
        // plate TextView in that callback only.
        return mVehiclePlateName;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.bank_sign_user_vehicle;
    }

    @Override
    protected View titleBarSet() {
        DyTitleWhite titleBar = new DyTitleWhite(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("添加车辆");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View current) {
                if (current.getId() == R.id.title_bar_back) {
                    // Back is forwarded to the host as code 1 with tag "back"; the null check lets
                    // the title bar work when no host listener is set.
                    if (NewCarFragment.this.pageClickListener != null) {
                        NewCarFragment.this.pageClickListener.operate(1, "back");
                    }
                }
            }
        });
        return titleBar;
    }

    @Override
    protected void fromNetGetData() {

    }

    @Override
    protected void onCreateViewContent(View parent) {
        ButterKnife.bind(this, parent);
        // The add-car icon is hidden, although the binding still attaches a click listener to it.
        mIvAddCar.setVisibility(View.GONE);
    }

    /**
     * 页面点击
     *
     * @param view View
     */
    @OnClick({R.id.tvCarPlate, R.id.iv_add_car, R.id.btn_vehicle_save, R.id.plateColorLinear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCarPlate: // 车牌
                // 车牌按钮
                if (mDialogPlate == null) {
                    // The dialog is built on the first tap and kept in mDialogPlate, so later taps
                    // show the same instance.
                    mDialogPlate = new WindowVehiclePlateDialog(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int operId, String operTab, String ob) {
                            // The third callback argument is the chosen plate string; it goes to
                            // the visible TextView and to the field read by getVehiclePlate.
                            mTvCarPlate.setText(ob);
                            mVehiclePlateName = ob;
                        }
                    });
                }

                mDialogPlate.show();
                break;
            case R.id.plateColorLinear:
                //车牌颜色显示
                if (dialogColor == null) {
                    dialogColor = new WindowCarColorDialog(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int operId, String operTab, String ob) {
                            /****ImageView==operId||ColorId==ob||str==operTab**/
                            mVehiclePlateColorId = ob;
                            mTvCarColor.setText(operTab);
                            // operId is passed straight to setImageResource, so the colour dialog
                            // must report a valid drawable resource id.
                            mPlateColorIv.setImageResource(operId);
                        }
                    });
                }
                dialogColor.show();
                break;
            case R.id.btn_vehicle_save:  //保存按钮
                // The plate check reads the TextView text, while the colour check reads the stored
                // id; either empty value shows a toast and stops the save.
                if (TextUtils.isEmpty(mTvCarPlate.getText())) {
                    showToast("请输入车牌号码");
                } else if (TextUtils.isEmpty(mVehiclePlateColorId)) {
                    showToast("请输入车牌颜色");
                } else { // 确认信息 弹窗
                    // The message joins the plate text and colour label, for example
                    // "车牌号:X,车牌颜色:Y;请确保信息正确!". When the passed listener fires, it dismisses the
                    // dialog and reports code 1 with tag "添加车辆" to the host.
                    showToastDialog("信息确认", "车牌号:" + mTvCarPlate.getText().toString() + ",车牌颜色:" +
                            mTvCarColor.getText().toString() + ";请确保信息正确!", "检查一下", "确认提交", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // 确定本页面
                            pageClickListener.operate(1, "添加车辆");
                        }
                    });
                }
                break;

            // iv_add_car is among the @OnClick ids but has no case, so its clicks end here and do
            // nothing.
            default:
                break;
        }
    }

    /**
     * Both dialogs stay null until their first tap in onViewClicked.
     */
    private WindowVehiclePlateDialog mDialogPlate;
    // 选择车牌颜色
    private WindowCarColorDialog dialogColor;

}
