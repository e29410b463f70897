/*
 * Runs the vehicle step of the bank signing flow. The user picks a plate number and a plate colour
 * from two lazily built dialogs, and the colour callback also sets the colour icon and colour id.
 * Saving validates both values and asks for confirmation. Only then does it post an add-car
 * request, with customer and channel ids read from the host activity through pagerDataProvider. A
 * successful reply's carId is passed to the host with code 200; the getters expose the chosen
 * plate and colour id.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.dy.util.OnOperateListener;
import android.dy.widget.SweetAlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.module.authenticate.WindowCarColorDialog;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.widget.WindowVehiclePlateDialog;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class SignBankVehicleFragment extends DyBasePager {
    TextView mTvCarPlate, mTvCarColor;
    ImageView mIvAddCar;
    LinearLayout mPlateColorLinear;
    ImageView mPlateColorIv;
    Button mBtnVehicleSave;
    Unbinder unbinder;

    private WindowCarColorDialog dialogColor;
    private WindowVehiclePlateDialog mDialogPlate;
    /**
     * mVehiclePlateName is set by the plate dialog and overwritten from the plate text view just
     * before submitting. mVehiclePlateColorId comes only from the colour dialog and is the value
     * sent to the server.
     */
    private String mVehiclePlateName, mVehiclePlateColorId;

    /**
     * Returns null until a colour has been chosen in the colour dialog.
     */
    public String getVehiclePlateColorId() {
        return mVehiclePlateColorId;
    }

    public String getVehiclePlate() {
        return mVehiclePlateName;
    }

    @Override
    protected void onCreateViewContent(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        // The add-car icon is hidden on this page as soon as views are bound.
        mIvAddCar.setVisibility(View.GONE);
    }

    @Override
    protected void fromNetGetData() {

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_vehicle_save:
                // The plate is checked through the visible text and the colour through its id,
                // since the colour name alone is not submitted.
                if (TextUtils.isEmpty(mTvCarPlate.getText())) {
                    showToast("请输入车牌号码");
                } else if (TextUtils.isEmpty(mVehiclePlateColorId)) {
                    showToast("请输入车牌颜色");
                } else {//提交车辆信息
                    // The request is sent only from the confirm button's listener ("确认提交"), after
                    // the dialog is dismissed.
                    showToastDialog("信息确认", "车牌号:" + mTvCarPlate.getText().toString() + ",车牌颜色:"
                            + mTvCarColor.getText().toString() + ";请确保信息正确!", "检查一下", "确认提交", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismiss();
                            initNetDataAddCustomerCar();
                        }
                    });
                }
                break;
            case R.id.tvCarPlate://车牌选择
                // Each dialog is built once on first tap and reused, so earlier choices persist
                // between openings.
                if (mDialogPlate == null) {
                    mDialogPlate = new WindowVehiclePlateDialog(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int code, String keyword1, String keyword2) {
                            // Only keyword2 is used; it fills both the text view and
                            // mVehiclePlateName.
                            mTvCarPlate.setText(keyword2);
                            mVehiclePlateName = keyword2;
                        }
                    });
                }
                mDialogPlate.show();
                break;
            case R.id.plateColorLinear://车牌颜色
                if (dialogColor == null) {
                    dialogColor = new WindowCarColorDialog(mContext, new OnOperateListener() {
                        @Override
                        public void operate(int keyword1, String keyword2, String keyword3) {
                            mVehiclePlateColorId = keyword3;
                            mTvCarColor.setText(keyword2);
                            mPlateColorIv.setImageResource(keyword1);
                        }
                    });
                }
                dialogColor.show();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initNetDataAddCustomerCar() {
        // Both ids are requested from the host activity at index 0 with a null default, then
        // converted with toString before the emptiness checks.
        String customerId = pagerDataProvider.getDataFromActivity(0, "CustomerID", null).toString();
        String channelId = pagerDataProvider.getDataFromActivity(0, "ChannelID", null).toString();
        if (TextUtils.isEmpty(customerId)) {
            showToastSweetDialog("信息错误", "客户ID信息错误,请联系客服");
            return;
        }
        if (TextUtils.isEmpty(channelId)) {
            showToastSweetDialog("信息错误", "客户账户ID信息错误,请联系客服");
            return;
        }
        // Plate and colour are checked again here because this method runs only after the
        // confirmation dialog.
        if (TextUtils.isEmpty(mTvCarPlate.getText().toString())) {
            showToastSweetDialog("信息错误", "车牌号码信息错误");
            return;
        }
        if (TextUtils.isEmpty(mVehiclePlateColorId)) {
            showToastSweetDialog("信息错误", "车牌颜色信息错误");
            return;
        }
        // The text view's content wins over whatever the plate dialog stored, so the submitted
        // plate always matches what the user saw.
        mVehiclePlateName = mTvCarPlate.getText().toString();
        showViewLoading(true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("customerId", customerId);
        map.put("channelId", channelId);
        map.put("vehiclePlate", mVehiclePlateName);
        map.put("vehiclePlateColor", mVehiclePlateColorId);
        LoaderApiSignBank.getInstance().addCustomerCar(map).subscribe(new Action1<ResultSussDataObj<Object>>() {
            @Override
            public void call(ResultSussDataObj<Object> obj) {
                showViewLoading(false);
                // Only "1000000" counts as success; other replies show the server message under
                // the "添加车辆" title.
                if (TextUtils.equals("1000000", obj.getSuccess())) {
                    // The response data is treated as a map, and its "carId" entry is handed to
                    // the host as text.
                    Map data = (Map) obj.getData();
                    LogUtil.d("rendl", "add car data info:" + data);
                    pageClickListener.operate(200, data.get("carId").toString());
                } else {
                    showToastSweetDialog("添加车辆", obj.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // On failure the exception message is logged and also shown as the dialog body.
                LogUtil.d("rendl", e.getMessage());
                showViewLoading(false);
                showToastSweetDialog("添加车辆信息失败", e.getMessage());
            }
        });
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.bank_sign_user_vehicle;
    }
}
