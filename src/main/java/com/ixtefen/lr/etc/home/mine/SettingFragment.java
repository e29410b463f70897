/*
 * Runs the settings page on top of DyBasePager: it supplies the layout id, binds views through
 * ButterKnife and builds a white title bar. Taps on four bound rows reach onViewClicked, which
 * opens ActivitySetting screens or the avatar picker. In the avatar flow, openCamera builds a
 * PhoneCameraUtil on first use and shows its dialog, and the chosen option asks for camera
 * permission or opens the album. Permission and activity results are forwarded to that same
 * helper. A returned path for target 1 is stored and drawn as a circle into ivIcon. fromNetGetData
 * reads the login token that the later steps require.
 */
package com.ixtefen.lr.etc.home.mine;

import android.content.Intent;
import android.dy.picture.PhoneCameraUtil;
import android.dy.util.ConstantImg;
import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.glide.GlideCircleImageView;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;

/**
 * 设置 页面
 */
public class SettingFragment extends DyBasePager {
    ImageView ivIcon;
    TextView tvMineIcon;
    TextView tvBusinessNum;
    TextView tvRegister;
    TextView tvRealName;
    TextView tvMobile;
    TextView tvIDCard;
    TextView tvCardBank;
    TextView tvInvite;
    TextView tvPwLogin;
    TextView tvPwPay;
    TextView tvPipeJs;
    TextView tvPipeWm;
    Unbinder unbinder;
    /**
     * Login token read from the U_TOKEN preference in fromNetGetData; both initNetData and
     * initNetDataUpImg stop early when it is empty.
     */
    private String dataUid;
    private String dataPayPass;
    private PhoneCameraUtil cameraUtil;
    private int ivWhere;
    private String ivPath1;

    @Override
    protected int onCreateViewId() {
        // The log call only runs when arguments were supplied; the layout id is returned either
        // way.
        if (getArguments() != null) {
            showLog("进入个人中心设置页面");
        }
        return R.layout.mine_setting;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // Assigns the bound views and click handlers; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected View titleBarSet() {
        DyTitleWhite titleWhite = new DyTitleWhite(mContext);
        titleWhite.showStatusBarHeight(true);
        titleWhite.setTxtTitleName("设置");
        titleWhite.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // Only the back button reacts. If a page listener is set, it gets code 0 with
                // "finish"; otherwise the host activity is finished while still attached.
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            }
        });
        return titleWhite;
    }

    /**
     * 点击element
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvPwLogin://修改密码
                Bundle bundle = new Bundle();
                bundle.putString("tab", "修改密码");
                bundle.putString("type", TextUtils.isEmpty("") ? "修改" : "重置");
                OpenStartUtil.start(getActivity(), ActivitySetting.class, bundle);
                break;
            case R.id.tvPwPay://支付密码
                // A value of "1" opens the modify screen and "0" the set-up screen; any other
                // value, including null, leaves the click without effect.
                if (TextUtils.equals("1", dataPayPass)) {
                    OpenStartUtil.start(getActivity(), ActivitySetting.class, "支付密码修改");
                } else if (TextUtils.equals("0", dataPayPass)) {
                    OpenStartUtil.start(getActivity(), ActivitySetting.class, "支付密码设置");
                }
                break;
            case R.id.tv_mine_icon://修改头像
                // Code 1 marks the avatar as the target of the picked image.
                openCamera("", 1);
                break;
            case R.id.tv_mobile:// 手机号
                OpenStartUtil.start(getActivity(), ActivitySetting.class, "手机号");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        // The request step runs only while tvIDCard has no tag.
        if (tvIDCard.getTag() == null) {
            initNetData();
        }
    }

    /***
     * 获取数据
     */
    private void initNetData() {
        if (TextUtils.isEmpty(dataUid)) {
            return;
        }
        showViewLoading(true);
        // no request is sent (the app has no endpoint for it), so the loading view closes again
        showViewLoading(false);
    }

    private void openCamera(String msg, int type) {
        ivWhere = type;// 1头像
        // The picker helper and its dialog listener are created once and reused on later clicks.
        // The listener closes the dialog, then starts the camera permission flow for tag "camera"
        // or the album for tag "PhotoAlbum". A view with no tag or any other tag does nothing.
        if (cameraUtil == null) {
            cameraUtil = new PhoneCameraUtil(mContext, getActivity());
            cameraUtil.dialogInit(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cameraUtil.dialogDismiss();
                    if (v.getTag() == null) {
                        return;
                    }
                    if (TextUtils.equals("camera", v.getTag().toString())) {
                        cameraUtil.getImageCameraPermission();
                    } else if (TextUtils.equals("PhotoAlbum", v.getTag().toString())) {
                        cameraUtil.getImagePicture();
                    }
                }
            });
        }
        cameraUtil.dialogShow(msg);
    }

    /**
     * 权限回调
     * 要用到相机
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the same helper that asked, and any message it reports is shown
        // as a toast. Nothing is forwarded before openCamera has created the helper.
        if (cameraUtil != null) {
            cameraUtil.onRequestPermissionsResult(requestCode, grantResults, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int type, String msg) {
                    showToast(msg);
                }
            });
        }
    }

    /**
     * 结果回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cameraUtil != null) {
            // Return type 1 is set on the helper before each result is passed on.
            cameraUtil.setReturnPicType(1);
            cameraUtil.onActivityResult(requestCode, resultCode, data, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int type, String msg) {
                    // Type 1 with a non-empty message carries the picked image path, which is
                    // stored and shown only when the avatar was the target. Any other outcome
                    // shows its message as a toast.
                    if (type == 1 && !TextUtils.isEmpty(msg)) {
                        if (ivWhere == 1) {
                            ivPath1 = msg;
                            initNetDataUpImg();
                        }
                    } else {
                        showToast(msg);
                    }
                }
            });
        }
    }

    private void initNetDataUpImg() {
        if (TextUtils.isEmpty(dataUid)) {
            showToast("未获取到登录信息");
            return;
        }
        // Both the token and the image path must be present before the image is drawn.
        if (TextUtils.isEmpty(ivPath1)) {
            showToast("未获取到图片信息");
            return;
        }
        // Loads the picked image into ivIcon through a circular transform, with moren_tx as the
        // placeholder resource.
        ConstantImg.corner(getActivity(), ivIcon, ivPath1, R.mipmap.moren_tx, new GlideCircleImageView(mContext));
    }
}
