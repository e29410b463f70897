/*
 * Screen for adding a vehicle to the signed-in customer. The user picks a plate number and a plate
 * colour from two dialogs. After both are set and confirmed, the screen sends an addCustomerCar
 * request. The customer and channel ids in the request come from SharePreferenceUtil. If the
 * success code is "1000000", the screen returns result code 6002 and closes. Any other code, a
 * null result or an error shows a toast and leaves the screen open.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.dy.util.OnOperateListener;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.dy.widget.SweetAlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBaseActivity;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.module.authenticate.WindowCarColorDialog;
import com.ixtefen.lr.etc.widget.WindowVehiclePlateDialog;

import java.util.HashMap;

import rx.functions.Action1;

public class ActivityAddCarPlate extends DyBaseActivity {
  DyTitleWhite mTitleBar;
  TextView tvVehiclePlateChoose;
  TextView tvCarColor;
  ImageView plateColorIv;
  Button btnGoNext;

  private WindowVehiclePlateDialog mDialogPlate;
  private WindowCarColorDialog dialogColor;
  /**
   * Holds the colour value from the picker, not the label shown on screen. It stays null until a
   * colour is chosen, and submission checks it.
   */
  private String dataColor;//车牌颜色

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    whereId = 3;
    super.setSystemStateBar(1);
    setContentView(R.layout.add_car_plate_activity);
    // Must run before the title bar and button are used, because ButterKnife assigns those fields
    // here.
    ButterKnife.bind(this);
    mTitleBar.showStatusBarHeight(true);
    mTitleBar.setTxtTitleName("添加车辆");
    btnGoNext.setText("确定");
    mTitleBar.setClickTitleListener(new DyTitleClick() {
      @Override
      public void onClick(View v) {
        if (v.getId() == R.id.title_bar_back) {
          finish();
        }
      }
    });
  }



  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tvVehiclePlateChoose:
        // Each dialog is created on first tap and reused after that, so later opens keep the same
        // listener.
        if (mDialogPlate == null) {
          mDialogPlate = new WindowVehiclePlateDialog(mContext, new OnOperateListener() {
            @Override
            public void operate(int type, String key, String value) {
              tvVehiclePlateChoose.setText(value);
            }
          });
        }
        mDialogPlate.show();
        break;

      case R.id.plateColorLinear:
        if (dialogColor == null) {
          dialogColor = new WindowCarColorDialog(mContext, new OnOperateListener() {
            @Override
            public void operate(int type, String key, String value) {
              // The dialog gives three parts: value is the code sent to the server, key is the
              // label shown, and type is used as a drawable resource id.
              dataColor = value;
              tvCarColor.setText(key);
              plateColorIv.setImageResource(type);
            }
          });
        }
        dialogColor.show();
        break;
      case R.id.btnGoNext:
        // Checks the visible plate text first, so an empty plate is reported before a missing
        // colour.
        if (TextUtils.isEmpty(tvVehiclePlateChoose.getText())) {
          showToastSweet("请输入车牌号码");
        } else if (TextUtils.isEmpty(dataColor)) {
          showToastSweet("请输入车牌颜色");
        } else {
          showToastDialog("信息确认",
                  "车牌号:" + tvVehiclePlateChoose.getText().toString() + ",车牌颜色:"
                          + tvCarColor.getText().toString() + ";请确保信息正确!",
              "检查一下", "确认提交", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
              // Dismisses the confirmation dialog before showing the loading view so the two do
              // not overlap.
              dialog.dismiss();
              showViewLoading(true);
              HashMap<String, Object> map = new HashMap<>();
              map.put("customerId", SharePreferenceUtil.getPersonal("customerID"));
              map.put("channelId", SharePreferenceUtil.getPersonal("customerChannelID"));
              map.put("vehiclePlate", tvVehiclePlateChoose.getText().toString());
              map.put("vehiclePlateColor", dataColor);
              // The raw Action1 delivers an Object, so the result is cast to ResultSussDataObj
              // inside call.
              LoaderApiSignBank.getInstance().addCustomerCar(map).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                  showViewLoading(false);
                  ResultSussDataObj mObj = (ResultSussDataObj) o;
                  // A null response counts as a failure, and the loading view is already hidden
                  // above.
                  if (mObj == null) {
                    showToastSweet("添加车辆失败");
                    return;
                  }
                  if (TextUtils.equals("1000000", mObj.getSuccess())) {
                    // The caller receives result code 6002 only when the server returns exactly
                    // "1000000".
                    setResult(6002);
                    finish();
                  } else {
                    showToastSweet("添加车辆失败:" + mObj.getMsg());
                  }
                }
              }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                  // Hides the loading view on the error path as well, so the screen does not stay
                  // blocked after a failed request.
                  showViewLoading(false);
                  showToastSweet("添加车辆错误:" + throwable.getMessage());
                }
              });
            }
          });
        }
        break;
    }
  }
}
