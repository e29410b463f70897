/*
 * Collects a vehicle form, checks it in checkVehicleInfo, then hands every field and the photo
 * paths to VehicleInformationPresenter, whose callbacks (postSuccess, error, showCompanyList,
 * showChannelList, showProgressDialog) drive the screen. Each photo gets its own request code.
 * Permission is asked for first when it is missing, and the album or camera result is mapped back
 * to a path field by the code's last digit. The shared state is the path fields, pendingPhotoPath
 * and the chosen company and channel: results and dialog picks set them, and submit reads them.
 * Agent-only fields are checked and sent only when isAgent() is true.
 */
package com.ixtefen.lr.etc.business.card1qt;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.BaseActivity;
import com.ixtefen.lr.etc.business.bean2.bean.CarInfo;
import com.ixtefen.lr.etc.business.bean2.bean.Channel;
import com.ixtefen.lr.etc.business.bean2.bean.Company;
import com.ixtefen.lr.etc.business.bean2.bean.UserInfo;
import com.ixtefen.lr.etc.widgets.CustomProgressDialog;

import java.io.File;
import java.util.List;

/**
 * 车辆录入
 * Collects the vehicle of one activation order (started by UserInformationActivity with
 * activeOrderId, orderId and userId), submits it and moves on to ActivateCardActivity. Agents also
 * pick the company and channel the card is issued under.
 */
public class VehicleInformationActivity extends BaseActivity implements VehicleInformationContract.View {

    // Album request codes are the camera codes minus PICTURE_SIZE, as in UserInformationActivity.
    public static final int PICTURE_SIZE = 10;
    /**
     * Album codes are 2001 to 2003, and their last digit picks the photo: 1 is the licence front,
     * 2 the back and 3 the head photo.
     */
    public static final int ALBUM_FRONT_REQUEST_CODE = 2001;
    public static final int ALBUM_BACK_REQUEST_CODE = 2002;
    public static final int ALBUM_HEAD_REQUEST_CODE = 2003;
    /**
     * Camera codes are 2011 to 2013. onRequestPermissionsResult and onActivityResult tell album
     * from camera only by these two ranges, so any new code must stay inside them and keep the
     * last-digit mapping.
     */
    public static final int PICTURE_FRONT_REQUEST_CODE = 2011;
    public static final int PICTURE_BACK_REQUEST_CODE = 2012;
    public static final int PICTURE_HEAD_REQUEST_CODE = 2013;

    // the spinners' choices are string arrays of the layout; the billing cycles in months
    private static final int[] SERVICE_CYCLE_MONTHS = {1, 3, 6, 12};

    /**
     * The camera writes its photo to external storage, so the camera path needs storage and camera
     * together; if any one is missing, the whole array is requested.
     */
    private static String[] PERMISSIONS_CAMERA_AND_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * The album path needs storage only, not the camera.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // Views are bound by VehicleInformationActivity_ViewBinding
    TextView titleTextView;
    ImageButton backImageButton;
    EditText plateEditText;
    Spinner colorSpinner;
    RadioGroup commonRadioGroup;
    RadioGroup typeRadioGroup;
    EditText loadEditText;
    EditText modelEditText;
    EditText remarkEditText;
    ImageView frontImageView;
    ImageView backImageView;
    LinearLayout agentLayout;
    TextView companyTextView;
    TextView channelTextView;
    Spinner costTypeSpinner;
    Button submitButton;
    LinearLayout cardTypeLayout;
    Spinner cardTypeSpinner;
    LinearLayout monthTypeLayout;
    Spinner monthTypeSpinner;
    LinearLayout headPicLayout;
    ImageView headPicImageView;

    /**
     * These come from the intent. activeOrderId and orderId must be non-empty or onCreate finishes
     * at once; userId is not checked and may reach postVehicleInfo as null.
     */
    private String activeOrderId;
    private String orderId;
    private String userId;
    /**
     * Absolute file paths of the chosen photos, null until one is picked; submit needs front and
     * back, and the head photo only for agents.
     */
    private String frontPath;
    private String backPath;
    private String headPicPath;
    /**
     * The path the camera is told to write to. takePicture sets it before launch, and
     * onActivityResult copies it into the field for that photo.
     */
    private String pendingPhotoPath;
    /**
     * The chosen channel always belongs to the chosen company: picking another company clears it,
     * and channels can only be listed after a company is chosen.
     */
    private Company selectedCompany;
    private Channel selectedChannel;

    private VehicleInformationPresenter vehicleInformationPresenter;
    /**
     * Null whenever no dialog is open; showProgressDialog is the only place that creates and
     * clears it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_information);
        ButterKnife.bind(this);
        activeOrderId = "";
        orderId = "";
        userId = "";
        // The empty defaults are used only when there is no intent. Missing extras come back as
        // null, and the check below rejects both cases.
        if (getIntent() != null) {
            activeOrderId = getIntent().getStringExtra("activeOrderId");
            orderId = getIntent().getStringExtra("orderId");
            userId = getIntent().getStringExtra("userId");
        }
        // Both order ids are needed by the submit call and passed on to ActivateCardActivity.
        // Missing either one ends the screen before the presenter is created, which is why
        // onDestroy allows a null presenter.
        if (activeOrderId == null || "".equals(activeOrderId) || orderId == null || "".equals(orderId)) {
            Toast.makeText(this, "信息错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Photo paths survive a recreation while the camera is open.
        if (savedInstanceState != null) {
            frontPath = savedInstanceState.getString("frontPath");
            backPath = savedInstanceState.getString("backPath");
            headPicPath = savedInstanceState.getString("headPicPath");
            pendingPhotoPath = savedInstanceState.getString("pendingPhotoPath");
            // Each restored path is drawn again into its ImageView; null paths leave that view
            // blank.
            if (frontPath != null) Glide.with(this).load(frontPath).into(frontImageView);
            if (backPath != null) Glide.with(this).load(backPath).into(backImageView);
            if (headPicPath != null) Glide.with(this).load(headPicPath).into(headPicImageView);
        }
        titleTextView.setText("车辆资料");
        // The billing cycle only applies to debit cards.
        cardTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 is the debit card; submit reads the same position to choose
                // CARD_TYPE_DEBIT and the cycle.
                monthTypeLayout.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The defaults (common yes, type bus) mean submit never reads a group with nothing
        // checked.
        commonRadioGroup.check(R.id.activate_vehicle_info_common_yes);
        typeRadioGroup.check(R.id.activate_vehicle_info_type_bus);
        // Company, channel and the vehicle head photo are only asked from agents.
        agentLayout.setVisibility(isAgent() ? View.VISIBLE : View.GONE);
        headPicLayout.setVisibility(isAgent() ? View.VISIBLE : View.GONE);
        // Stays hidden until the card type spinner reports position 1.
        monthTypeLayout.setVisibility(View.GONE);
        vehicleInformationPresenter = new VehicleInformationPresenter(this);
    }

    @Override
    protected void onDestroy() {
        if (vehicleInformationPresenter != null) {
            vehicleInformationPresenter.onStop();
        }
        super.onDestroy();
    }

    /**
     * Click handler for the title back, the three photo tiles, the company and channel fields, the
     * add-channel button and submit, matched by view id.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.activate_vehicle_info_lic_front:
                selectPicture(PICTURE_FRONT_REQUEST_CODE);
                break;
            case R.id.activate_vehicle_info_lic_back:
                selectPicture(PICTURE_BACK_REQUEST_CODE);
                break;
            case R.id.activate_vehicle_info_head_pic:
                selectPicture(PICTURE_HEAD_REQUEST_CODE);
                break;
            case R.id.activate_vehicle_info_company_text:
                // The list comes back through showCompanyList.
                vehicleInformationPresenter.getChildCompany();
                break;
            case R.id.activate_vehicle_info_channel_text:
                if (selectedCompany == null) {
                    Toast.makeText(this, "请先选择公司", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Channels are fetched by the chosen company's group id; the list arrives in
                // showChannelList.
                vehicleInformationPresenter.getChannelList(selectedCompany.getGroupId());
                break;
            case R.id.activate_vehicle_add_channel_button:
                if (selectedCompany == null) {
                    Toast.makeText(this, "请先选择公司", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The new channel is picked afterwards from the reloaded channel list.
                selectedChannel = null;
                channelTextView.setText("");
                Intent intent = new Intent(this, AddChannelActivity.class);
                intent.putExtra("companyId", selectedCompany.getGroupId());
                startActivity(intent);
                break;
            case R.id.activate_vehicle_info_submit_button:
                if (!checkVehicleInfo()) return;
                // Disabled so a second tap cannot post twice; error turns it back on, and
                // postSuccess leaves the screen.
                submitButton.setEnabled(false);
                // Card type position 1 means debit, the same position the listener in onCreate
                // uses; any other position sends CARD_TYPE_STORED with a cycle of 0.
                boolean debit = cardTypeSpinner.getSelectedItemPosition() == 1;
                // The plate is trimmed and upper-cased, and the color is the spinner position as
                // it is. Common sends 1 for yes or 0 for no; type sends 1 for bus or 2 for truck.
                // For agents, selectedCompany and selectedChannel are non-null here because
                // checkVehicleInfo returned false otherwise; non-agents send empty strings. For
                // debit, spinner position 2 sends 6 months.
                vehicleInformationPresenter.postVehicleInfo(activeOrderId, userId, orderId,
                        plateEditText.getText().toString().trim().toUpperCase(),
                        colorSpinner.getSelectedItemPosition(),
                        costType(costTypeSpinner.getSelectedItemPosition()),
                        commonRadioGroup.getCheckedRadioButtonId() == R.id.activate_vehicle_info_common_yes ? 1 : 0,
                        typeRadioGroup.getCheckedRadioButtonId() == R.id.activate_vehicle_info_type_bus ? 1 : 2,
                        loadEditText.getText().toString(), modelEditText.getText().toString(),
                        remarkEditText.getText().toString(), frontPath, backPath,
                        isAgent() ? selectedCompany.getGroupId() : "",
                        isAgent() ? selectedChannel.getChannelId() : "",
                        debit ? Constant.CARD_TYPE_DEBIT : Constant.CARD_TYPE_STORED,
                        debit ? SERVICE_CYCLE_MONTHS[monthTypeSpinner.getSelectedItemPosition()] : 0,
                        isAgent() ? headPicPath : "");
                break;
        }
    }

    /**
     * Positions 0-3 are the bus classes 1-4, later positions the truck classes 11-15.
     */
    private int costType(int position) {
        // Examples: position 2 gives 3, position 4 gives 11 and position 8 gives 15.
        return position <= 3 ? position + 1 : position + 7;
    }

    /**
     * Stops at the first rule that fails, focusing the field or showing a toast. The order is
     * plate, load (trucks only), model, both licence photos, then company, channel and head photo
     * for agents. Only the plate is trimmed, so load and model pass if they hold only spaces.
     */
    private boolean checkVehicleInfo() {
        if ("".equals(plateEditText.getText().toString().trim())) {
            plateEditText.requestFocus();
            plateEditText.setError("请输入车牌号码");
            return false;
        }
        if (typeRadioGroup.getCheckedRadioButtonId() == R.id.activate_vehicle_info_type_truck
                && "".equals(loadEditText.getText().toString())) {
            loadEditText.requestFocus();
            loadEditText.setError("请输入核定载质量");
            return false;
        }
        if ("".equals(modelEditText.getText().toString())) {
            modelEditText.requestFocus();
            modelEditText.setError("请输入车辆品牌型号");
            return false;
        }
        if (frontPath == null || "".equals(frontPath)) {
            Toast.makeText(this, "请上传行驶证正本", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (backPath == null || "".equals(backPath)) {
            Toast.makeText(this, "请上传行驶证副本", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (isAgent()) {
            if (selectedCompany == null) {
                Toast.makeText(this, "请选择公司", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (selectedChannel == null) {
                Toast.makeText(this, "请选择渠道", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (headPicPath == null || "".equals(headPicPath)) {
                Toast.makeText(this, "请上传车头照片", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    @Override
    public void postSuccess(UserInfo userInfo, CarInfo carInfo, String applicationListId) {
        Toast.makeText(this, "上传车辆信息成功", Toast.LENGTH_SHORT).show();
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
    public void error(String errorMsg) {
        // Turns submit back on so the user can correct the form and send it again; the presenter's
        // message is shown as it comes.
        submitButton.setEnabled(true);
        new AlertDialog.Builder(this).setTitle("提示").setMessage(errorMsg).setPositiveButton("确定", null).show();
    }

    /**
     * The presenter leaves the progress dialog open on success, so it is closed here.
     */
    @Override
    public void showCompanyList(final List<Company> companyList) {
        showProgressDialog(false);
        // Names are built in list order, so the dialog's which index maps straight back into
        // companyList; an empty list gives a dialog with no items.
        String[] names = new String[companyList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = companyList.get(i).getGroupName();
        }
        new AlertDialog.Builder(this).setTitle("选择公司").setItems(names, (dialog, which) -> {
            selectedCompany = companyList.get(which);
            companyTextView.setText(selectedCompany.getGroupName());
            // A channel belongs to one company, so it has to be picked again.
            selectedChannel = null;
            channelTextView.setText("");
        }).show();
    }

    @Override
    public void showChannelList(final List<Channel> channelList) {
        showProgressDialog(false);
        // Uses the same index mapping as the company list; picking a channel leaves the company
        // unchanged.
        String[] names = new String[channelList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = channelList.get(i).getChannelName();
        }
        new AlertDialog.Builder(this).setTitle("选择渠道").setItems(names, (dialog, which) -> {
            selectedChannel = channelList.get(which);
            channelTextView.setText(selectedChannel.getChannelName());
        }).show();
    }

    @Override
    public void showProgressDialog(boolean isShow) {
        // Calling it twice does no harm: show is ignored while a dialog is already open, and hide
        // does nothing when there is no dialog.
        if (isShow) {
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            progressDialog = new CustomProgressDialog(this, R.style.CustomDialog);
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    //选择图片来源
    private void selectPicture(final int request) {
        // The chooser closes itself before either branch runs, so a permission prompt or the
        // picker opens on a clear screen.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_picture, null);
        view.findViewById(R.id.dialog_choose_picture_album).setOnClickListener(v -> {
            dialog.dismiss();
            // The album uses the camera code minus PICTURE_SIZE; for example, 2012 becomes 2002
            // for the licence back.
            if (checkPermission(request - PICTURE_SIZE, PERMISSIONS_STORAGE)) {
                choosePicture(request - PICTURE_SIZE);
            }
        });
        view.findViewById(R.id.dialog_choose_picture_camera).setOnClickListener(v -> {
            dialog.dismiss();
            // If permission is missing, the request carries this code, and
            // onRequestPermissionsResult resumes the same action with it.
            if (checkPermission(request, PERMISSIONS_CAMERA_AND_STORAGE)) {
                takePicture(request);
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Below API 23 it returns true, since permissions are granted at install. Otherwise the first
     * missing permission sends one request for the whole array under requestCode and returns
     * false. The caller then does nothing, and the action continues from
     * onRequestPermissionsResult.
     */
    private boolean checkPermission(int requestCode, String[] permissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, permissions, requestCode);
                    return false;
                }
            }
        }
        return true;
    }

    private void choosePicture(int requestCode) {
        // Picks from the shared image store; the result is a content Uri, which onActivityResult
        // resolves to a path.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestCode);
    }

    private void takePicture(int requestCode) {
        // The photo is written to external storage, so the camera is never started unless that
        // storage is mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "存储不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "hljEtc");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The file is named by the current millisecond, so each shot gets a new file rather than
        // replacing an earlier photo.
        String path = folder.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
        // The camera returns no path, so it is kept before starting.
        pendingPhotoPath = path;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Before N, a file Uri is passed directly. From N on, a file Uri in an intent throws
        // FileUriExposedException, so a FileProvider content Uri with read and write grants is
        // used instead; its authority must match the provider declared as the package name plus
        // .provider.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        } else {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Album and camera codes of one photo share the same last digit.
     */
    private void setPicturePath(int requestCode, String path) {
        // Example: 2003 and 2013 both give 3, the head photo; any other remainder is ignored.
        switch (requestCode % PICTURE_SIZE) {
            case 1:
                frontPath = path;
                break;
            case 2:
                backPath = path;
                break;
            case 3:
                headPicPath = path;
                break;
        }
    }

    /**
     * Loads the path that setPicturePath has just stored, so it must run after that call.
     */
    private void showPicture(int requestCode) {
        switch (requestCode % PICTURE_SIZE) {
            case 1:
                Glide.with(this).load(frontPath).into(frontImageView);
                break;
            case 2:
                Glide.with(this).load(backPath).into(backImageView);
                break;
            case 3:
                Glide.with(this).load(headPicPath).into(headPicImageView);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request delivers empty arrays, which count as denied; otherwise every entry
        // must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        if (!granted) {
            Toast.makeText(this, "权限被拒绝", Toast.LENGTH_SHORT).show();
            return;
        }
        // The code is the one given to checkPermission, so the album or camera action the user
        // chose now runs with that same code.
        if (requestCode >= ALBUM_FRONT_REQUEST_CODE && requestCode <= ALBUM_HEAD_REQUEST_CODE) {
            choosePicture(requestCode);
        } else if (requestCode >= PICTURE_FRONT_REQUEST_CODE && requestCode <= PICTURE_HEAD_REQUEST_CODE) {
            takePicture(requestCode);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // pendingPhotoPath is saved because the activity may be recreated while the camera is in
        // front, and onActivityResult then needs that path to find the photo.
        outState.putString("frontPath", frontPath);
        outState.putString("backPath", backPath);
        outState.putString("headPicPath", headPicPath);
        outState.putString("pendingPhotoPath", pendingPhotoPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the earlier photo and path in place.
        if (resultCode != RESULT_OK) return;
        if (requestCode >= ALBUM_FRONT_REQUEST_CODE && requestCode <= ALBUM_HEAD_REQUEST_CODE) {
            // The album returns a content Uri; the file path is read from the DATA column.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // A null cursor returns at once; a cursor with no row leaves the field unchanged and
            // is still closed.
            if (cursor == null) return;
            if (cursor.moveToFirst()) {
                setPicturePath(requestCode, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                showPicture(requestCode);
            }
            cursor.close();
        } else if (requestCode >= PICTURE_FRONT_REQUEST_CODE && requestCode <= PICTURE_HEAD_REQUEST_CODE) {
            // The camera has now written the file at the path kept in takePicture.
            setPicturePath(requestCode, pendingPhotoPath);
            showPicture(requestCode);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
