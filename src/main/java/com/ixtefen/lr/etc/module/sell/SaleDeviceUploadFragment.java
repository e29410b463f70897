/*
 * Collects a photo of the payment result and the customer's name, phone and address, uploads the
 * photo, then creates a sales record. The arguments from the previous step are read in
 * onCreateViewId. Tapping ivPayPic goes through PhoneCameraUtil, whose result in onActivityResult
 * stores the local path in ivPath1 and previews it. The upload button checks the photo, name,
 * phone and address in that order, then calls picUpload; on success the returned relative path
 * goes into mPaymentPicPath and createPromotionInfo is sent with the form. The loading indicator
 * stays on across both requests and is hidden by whichever callback ends the chain.
 */
package com.ixtefen.lr.etc.module.sell;

import android.content.Intent;
import android.dy.picture.PhoneCameraUtil;
import android.dy.util.ConstantImg;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApi1Enter;
import com.ixtefen.lr.etc.bean.common.ResultCodeDataObj;
import com.ixtefen.lr.etc.bean.login.SellUploadBean;

import java.util.HashMap;

import rx.functions.Action1;

/**拍照
 */

public class SaleDeviceUploadFragment extends DyBasePager {

    ImageView ivPayPic;
    Button btnUpload;
    EditText edtRealName;
    EditText edtMobile;
    EditText edtAddress;
    Unbinder unbinder;

    /**
     * Created on the first tap of the image and reused after that; permission and activity results
     * are passed to it only once it exists.
     */
    private PhoneCameraUtil cameraUtil;//from 图、照相 dialog
    /**
     * Local path of the chosen or taken picture; set only by a successful result in
     * onActivityResult, and required before uploading.
     */
    private String ivPath1;//图片地址

    private String combinationId;	//商品组装ID
    private String combinationName;//商品组装名称
    private String quantity;//购买数量
    private String money;//金额
    private String payState;// 支付方式 1 支付宝 2 微信

    /**
     * Server-side relative path from the upload response, sent as paymentPicPath in the record.
     */
    public String mPaymentPicPath;//支付截图路径


    @Override
    protected int onCreateViewId() {

        // Read before the layout id is returned; with no arguments every order field stays null
        // and is sent as null.
        if(getArguments()!=null){
            combinationId = getArguments().getString("combinationId");
            combinationName = getArguments().getString("combinationName");
            quantity = getArguments().getString("quantity");
            money = getArguments().getString("money");
            payState = getArguments().getString("payState");
        }

        return R.layout.sell_goods_pay_upload;
    }

    @Override
    protected void onCreateViewContent(View viewRoot) {
        unbinder = ButterKnife.bind(this, viewRoot);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected View titleBarSet() {
        DyTitleWhite title = new DyTitleWhite(mContext);
        title.showStatusBarHeight(true);
        title.setTxtTitleName("拍照");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                }
            }
        });

        return title;
    }

    /**
     * Nothing is loaded when the page opens; all network work starts from the upload button.
     */
    @Override
    protected void fromNetGetData() {

    }

    public void onViewClicked(View view) {
        int id = view.getId();

        // Tapping the preview image starts picking a photo, and each new result replaces the
        // previous path.
        if (id == R.id.ivPayPic) {
                openCamera();
        }
        else if (id == R.id.btnUpload) {
            //图片,上传图片
            if (TextUtils.isEmpty(ivPath1)) {
                // Only the first failing check is reported, so an empty name is shown only once a
                // photo exists.
                showToastSweetDialog("请上传支付图片", "点击相机进行支付结果页面拍照,然后提交上传图片");
            } else if (TextUtils.isEmpty(edtRealName.getText())) {
                showToast("请输入客户姓名");
            } else if (TextUtils.isEmpty(edtMobile.getText())) {
                showToast("请输入客户电话");
            } else if (TextUtils.isEmpty(edtAddress.getText())) {
                showToast("请输入客户地址");
            } else {
                //上传图片
                initNetDataFileUpload();
            }
        }
    }

    /**
     * 上传图片
     */
    private void initNetDataFileUpload() {
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        // A missing token is reported as a toast, and no request is made.
        if (TextUtils.isEmpty(token)) {
            showToast("token信息为空");
            return;
        }

        // Not hidden on the success path here; the create-record callbacks hide it after the
        // second request finishes.
        showViewLoading(true);
        LoaderApi1Enter.getInstance()
                .picUpload(token, ivPath1)
                .subscribe(new Action1<SellUploadBean>() {
                    @Override
                    public void call(SellUploadBean result) {
                        // Success is the word "ok" in any letter case, so "OK" also passes.
                        if (!TextUtils.isEmpty(result.getSuccess()) && result.getSuccess().equalsIgnoreCase("ok")) {
                            if (TextUtils.isEmpty(result.getData().getRelativePath())) {
                                showViewLoading(false);
                                showToastSweetDialog("未获取图片路径", result.getMsg());
                            } else {

                                // Set before the next call, which reads this field when building
                                // its parameters.
                                mPaymentPicPath = result.getData().getRelativePath();

                                initNetDataCreateRecord();
                            }

                        } else {
                            showViewLoading(false);
                            showToastSweetDialog("上传失败", result.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showViewLoading(false);
                        showToastSweetDialog("网络异常", "支付证明上传失败！！");
                    }
                });
    }


    /**
     * 增加一条销售促销信息
     */
    private void initNetDataCreateRecord() {

        // The form fields are read now, after the upload returned, so edits made during the upload
        // are what gets sent.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", SharePreferenceUtil.getPersonal("U_TOKEN"));
        params.put("customerName", edtRealName.getText().toString());
        params.put("customerTel", edtMobile.getText().toString());
        params.put("combinationId", combinationId);
        params.put("combinationName", combinationName);
        params.put("quantity", quantity);
        params.put("money", money);

        // payState passes through unchanged from the arguments.
        params.put("payState", payState);
        params.put("customerAddress", edtAddress.getText().toString());
        params.put("paymentPicPath", mPaymentPicPath);

        LoaderApi1Enter.getInstance()
                .createPromotionInfo(params)
                .subscribe(new Action1<ResultCodeDataObj<Object>>() {
                    @Override
                    public void call(ResultCodeDataObj<Object> results) {
                        showViewLoading(false);

                        if (results.getCode() == 200) {
                            showToastSweetSuccess("提交成功", true);
                        } else {
                            showToastSweetDialog("提交失败", results.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showViewLoading(false);
                        showToastFail();
                    }
                });

    }




    /**
     * 拍照或选取图片
     */
    private void openCamera() {
        // The chooser dialog's listener is attached only when the util is first created.
        if(cameraUtil==null){
            cameraUtil = new PhoneCameraUtil(mContext, getActivity());
            cameraUtil.dialogInit(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cameraUtil.dialogDismiss();
                    // An untagged view only closes the dialog; "camera" asks for camera permission
                    // and "PhotoAlbum" opens the album.
                    if (view.getTag() == null) return;

                    if (TextUtils.equals("camera", view.getTag().toString())) {

                        cameraUtil.getImageCameraPermission();

                    } else if (TextUtils.equals("PhotoAlbum", view.getTag().toString())) {
                        cameraUtil.getImagePicture();
                    }
                }
            });
        }
        // Every tap, the first included, goes straight to the util's camera-permission path.
        cameraUtil.getImageCameraPermission();
    }

    // 相机权限请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Before the first image tap there is no util, so permission results are ignored.
        if (cameraUtil != null) {
            cameraUtil.onRequestPermissionsResult(requestCode, grantResults, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int i, String s) {
                    showToast(s);
                }
            });
        }
    }

    // 相机或相册返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cameraUtil != null) {
            cameraUtil.setReturnPicType(1);
            cameraUtil.onActivityResult(requestCode, resultCode, data, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int i, String s) {
                    // Code 1 with a non-empty path is a picture: it replaces ivPath1 and is shown
                    // in ivPayPic; anything else is shown as a toast message.
                    if (i == 1 && !TextUtils.isEmpty(s)) {
                        ivPath1 = s;
                        ConstantImg.load(mContext, ivPayPic, s, R.mipmap.z_img_def_ic);
                    } else {
                        showToast(s);
                    }
                }
            });
        }
    }
}
