/*
 * Collects a plate number, a plate colour and a charge vehicle type, checks them, and passes them
 * to VehicleDetectionPresenter, which answers through the VehicleDetectionContract.View methods
 * below. colorIndex and mVehicleType are written by the two spinner listeners and only read when
 * the detect button is pressed. Each outcome callback except error first stores the plate's first
 * two characters as a recent prefix. It then either shows an alert or opens ActivateCardActivity
 * or UserInformationActivity and finishes this screen. Stored prefixes are loaded once at creation
 * into a horizontal list, and tapping one fills the plate field.
 */
package com.ixtefen.lr.etc.business.card1qt;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.BaseActivity;
import com.ixtefen.lr.etc.business.bean2.bean.CarInfo;
import com.ixtefen.lr.etc.business.bean2.bean.UserInfo;
import com.ixtefen.lr.etc.business.bean2.entity.PlatePrefix;
import com.ixtefen.lr.etc.db.PlatePrefixDao;
import com.ixtefen.lr.etc.utils.LowerToUpperTransformation;
import com.ixtefen.lr.etc.widgets.CustomProgressDialog;

import java.util.Date;
import java.util.List;

public class VehicleDetectionActivity extends BaseActivity implements VehicleDetectionContract.View {

    @BindView(R.id.title_back)
    ImageButton backButton;

    @BindView(R.id.title_text)
    TextView titleTextView;

    @BindView(R.id.vehicle_detection_number)
    EditText numEditText;

    @BindView(R.id.vehicle_detection_color)
    Spinner colorSpinner;

    @BindView(R.id.vehicle_detection_type)
    Spinner typeSpinner;

    @BindView(R.id.vehicle_detection_button)
    Button detecteButton;

    @BindView(R.id.vehicle_detection_prefix_layout)
    LinearLayout prefixLayout;

    @BindView(R.id.vehicle_detection_plate_prefix)
    RecyclerView prefixRecyclerView;

    private VehicleDetectionPresenter vehicleDetectionPresenter;
    private PlatePrefixDao platePrefixDao;

    /**
     * Colour spinner position, passed unchanged as the plate colour; it starts at 0 and
     * detecteVehicle accepts only 0 to 3.
     */
    private int colorIndex = 0;
    /**
     * Charge vehicle type derived from the type spinner position; it starts at 1 to match position
     * 0, and detecteVehicle accepts only 1 to 4 and 11 to 15.
     */
    private int mVehicleType = 1;

    private ProgressDialog progressDialog;

    /**
     * Kept as a field so the prefix click listener can look up the tapped position in the same
     * list the adapter shows.
     */
    private List<PlatePrefix> platePrefixList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_detection);
        ButterKnife.bind(this);
        titleTextView.setText("黔通卡开卡检测");
        // A transformation method changes only how the text is drawn, not what getText returns,
        // which is why detecteVehicle and savePlatePrefix upper-case the text themselves.
        numEditText.setTransformationMethod(new LowerToUpperTransformation());
        numEditText.requestFocus();

        colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored as is; its range is checked only when the button is
                // pressed.
                colorIndex = position;
                // Assumes the spinner item view is a TextView; it is restyled on each selection so
                // the chosen item shows in gray at 16sp.
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.text_gray));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // positions 0-3 map to types 1-4, later positions to types 11 and up
                if (position >= 0 && position <= 3) {
                    mVehicleType = position + 1;
                } else {
                    // For example position 4 gives 11 and position 8 gives 15; position 9 or later
                    // gives 16 or more, which detecteVehicle rejects.
                    mVehicleType = position + 7;
                }
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.text_gray));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        platePrefixDao = new PlatePrefixDao(this);
        // Read only here, so prefixes saved by savePlatePrefix during this screen's life appear
        // only when the activity is created again.
        platePrefixList = platePrefixDao.queryFrist(5L);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        prefixRecyclerView.setLayoutManager(layoutManager);
        // If no prefixes are stored, the whole prefix row is hidden.
        if(null != platePrefixList && platePrefixList.size() > 0) {
            prefixLayout.setVisibility(View.VISIBLE);
            PlatePrefixAdapter mAdapter = new PlatePrefixAdapter(this, platePrefixList);
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Replaces any typed text with the prefix and puts the cursor at the end so
                    // typing continues after it.
                    numEditText.setText(platePrefixList.get(position).getPrefix());
                    numEditText.setSelection(numEditText.getText().toString().length());
                    numEditText.setFocusable(true);
                    numEditText.setFocusableInTouchMode(true);
                    numEditText.requestFocus();
                }
            });
            prefixRecyclerView.setAdapter(mAdapter);
        } else {
            prefixLayout.setVisibility(View.GONE);
        }
        vehicleDetectionPresenter = new VehicleDetectionPresenter(this);
    }

    @Override
    protected void onDestroy() {
        if (null != vehicleDetectionPresenter) {
            // Clears the presenter's subscriptions so that requests still running are unsubscribed
            // once the activity is gone.
            vehicleDetectionPresenter.onStop();
        }
        super.onDestroy();
    }

    @OnClick(R.id.vehicle_detection_button)
    public void detecteVehicle() {
        // Only blank input is rejected here; a one-character plate passes, and savePlatePrefix
        // then skips storing a prefix.
        if(numEditText.getText().toString().trim().equals("")) {
            numEditText.requestFocus();
            numEditText.setError("请输入车牌号");
            return;
        }

        // Guards the colour value sent to the server; any spinner position outside 0 to 3 shows a
        // toast instead.
        if(colorIndex < 0 || colorIndex > 3) {
            Toast.makeText(this , "请选择车牌颜色", Toast.LENGTH_SHORT).show();
            return;
        }

        // Rejects the gap 5 to 10 and anything outside 1 to 15; for example spinner position 9
        // maps to 16 and only shows the toast.
        if(mVehicleType < 1 || mVehicleType > 15 || (mVehicleType > 4 && mVehicleType < 11)) {
            Toast.makeText(this , "请选择收费车型", Toast.LENGTH_SHORT).show();
            return;
        }

        // The field's content keeps the case the user typed, so it is upper-cased here before
        // sending.
        vehicleDetectionPresenter.detecteVehicle(numEditText.getText().toString().toUpperCase(), colorIndex, mVehicleType);
    }

    @OnClick(R.id.title_back)
    public void back() {
        finish();
    }

    @Override
    public void showProgressDialog(boolean show) {
        // A show request while a dialog is already visible is ignored, so at most one dialog
        // exists. Hiding dismisses it and drops the reference, so the next show builds a new one.
        if (show) {
            if(progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            progressDialog = new CustomProgressDialog(this, R.style.dialog_dy_center);
            progressDialog.show();
        } else {
            if(progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public void hasActivated() {
        savePlatePrefix();
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("该车牌已开户")
                .setPositiveButton("确定", null)
                .show();
    }

    @Override
    public void hasCompletedInformation(String activeOrderId, String orderId, UserInfo userInfo, CarInfo carInfo, String applicationListId) {
        savePlatePrefix();
        Intent intent = new Intent(this, ActivateCardActivity.class);
        intent.putExtra("activeOrderId", activeOrderId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("carInfo", carInfo);
        intent.putExtra("applicationListId", applicationListId);
        startActivity(intent);
        finish();
    }

    @Override
    public void hasWriteCard(String activeOrderId, String orderId, UserInfo userInfo, CarInfo carInfo, String applicationListId) {
        savePlatePrefix();
        Intent intent = new Intent(this, ActivateCardActivity.class);
        intent.putExtra("activeOrderId", activeOrderId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("carInfo", carInfo);
        intent.putExtra("written", 1);
        intent.putExtra("applicationListId", applicationListId);
        startActivity(intent);
        finish();
    }

    @Override
    public void toCheckUserInformation(String activeOrderId) {
        savePlatePrefix();
        Intent intent = new Intent(this, UserInformationActivity.class);
        intent.putExtra("activeOrderId", activeOrderId);
        startActivity(intent);
        finish();
    }

    @Override
    public void hasConfirmed(String activeOrderId, String orderId, UserInfo userInfo, CarInfo carInfo, String applicationListId) {
        savePlatePrefix();
        Intent intent = new Intent(this, ActivateCardActivity.class);
        intent.putExtra("activeOrderId", activeOrderId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("carInfo", carInfo);
        intent.putExtra("written", 2);
        intent.putExtra("applicationListId", applicationListId);
        startActivity(intent);
        finish();
    }

    @Override
    public void hasChargeRequest(String activeOrderId, String orderId, UserInfo userInfo, CarInfo carInfo, String applicationListId) {
        savePlatePrefix();
        Intent intent = new Intent(this, ActivateCardActivity.class);
        intent.putExtra("activeOrderId", activeOrderId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("carInfo", carInfo);
        intent.putExtra("written", 3);
        intent.putExtra("applicationListId", applicationListId);
        startActivity(intent);
        finish();
    }

    @Override
    public void error(String message) {
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * Reads the field when the server responds, not when the button was pressed, and upper-cases
     * it. For example "ab12345" stores prefix "AB" with the current time in milliseconds through
     * addOrUpdate.
     */
    private void savePlatePrefix() {
        PlatePrefixDao platePrefixDao = new PlatePrefixDao(this);
        PlatePrefix platePrefix = new PlatePrefix();
        // Nothing is stored if the entered text is shorter than two characters.
        String plate = numEditText.getText().toString().toUpperCase();
        if (plate.length() < 2) {
            return;
        }
        platePrefix.setPrefix(plate.substring(0, 2));
        platePrefix.setTime(new Date().getTime());
        platePrefixDao.addOrUpdate(platePrefix);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
