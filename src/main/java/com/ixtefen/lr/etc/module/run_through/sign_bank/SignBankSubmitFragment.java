/*
 * Runs the bank-card binding page. The opening-bank list is fetched from the server on first use
 * and cached in listBank, then shown in a single reused dialog whose callback sets the displayed
 * bank name and mBankId. A card photo is taken or picked through PhoneCameraUtil; the picked image
 * is uploaded at once, and the returned relative path becomes mBankPicUrl. Saving checks every
 * field and needs the customer and business order ids from setCustomerIdBusinessOrderId. It then
 * posts the bind request, keeps the returned state in dataCustomerState and reports code 3014 to
 * the host through pageClickListener.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.content.Intent;
import android.dy.picture.PhoneCameraUtil;
import android.dy.util.ConstantImg;
import android.dy.util.OnOperateListener;
import android.dy.util.SharePreferenceUtil;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApi1Enter;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.common.ResultSussDataAry;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.login.SellUploadBean;
import com.ixtefen.lr.etc.bean.sign_bank.CustomerBankBean;
import com.ixtefen.lr.etc.bean.sign_bank.CustomerIdStateBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class SignBankSubmitFragment extends DyBasePager {
    TextView mTvBankName;
    EditText mEdtCardNum;
    ImageView mIvBankCamera;
    Button mBtnUserCard;
    Unbinder unbinder;
    private PhoneCameraUtil cameraUtil;
    /**
     * ivPath1 is the local path of the last picked image. mBankId comes only from the bank dialog
     * callback. mBankPicUrl stays empty until an upload returns a relative path, and while it is
     * empty the save button refuses to submit.
     */
    private String ivPath1,mBusinessOrderId,mCustomerId,mBankId,mBankPicUrl;
    private List<CustomerBankBean> listBank = new ArrayList<>();
    private SignBankSubmitBankDialog mDialogBank;
    /**
     * Records which image slot the next camera or album result belongs to; onActivityResult acts
     * only on slot 1.
     */
    private int ivWhere;
    /** 绑定卡信息返回的数据  **/
    public CustomerIdStateBean dataCustomerState;

    /**
     * Must be called before saving, or initNetDataBindCustomerBank stops with an error dialog and
     * sends nothing.
     */
    public void setCustomerIdBusinessOrderId(String customerId, String businessOrderId) {
        mCustomerId = customerId;
        mBusinessOrderId = businessOrderId;
    }

    @Override
    protected void onCreateViewContent(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
    }

    /**
     * Reached through the view binding's debouncing click listeners for the bank name, camera icon
     * and save button.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bank_name://选择开户行
                setBankNameDialog(true, true);
                break;
            case R.id.iv_bank_camera://拍摄银行卡图片
                openCamera("", 1);
                break;
            case R.id.btn_user_card://保存银行卡片
                // Checks run in this order and stop at the first failure. A bank name can be shown
                // while mBankId is empty, which is why the id is checked separately.
                if (TextUtils.isEmpty(mTvBankName.getText())) {
                    showToast("请选择开户行");
                } else if (TextUtils.isEmpty(mBankId)) {
                    showToast("开户行信息错误");
                } else if (TextUtils.isEmpty(mEdtCardNum.getText().toString().trim())) {
                    showToast("请输入银行账号");
                } else if (TextUtils.isEmpty(mBankPicUrl)) {
                    showToast("请银行卡拍照");
                } else {
                    //上传银行卡信息,绑定
                    initNetDataBindCustomerBank();
                }
                break;
        }
    }

    @Override
    protected void fromNetGetData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initNetDataBindCustomerBank() {
        if (TextUtils.isEmpty(mCustomerId)) {
            showToastSweetDialog("信息错误", "客户ID信息错误,请联系客服");
            return;
        }
        if (TextUtils.isEmpty(mBusinessOrderId)) {
            showToastSweetDialog("信息错误", "订单业务ID信息错误,请联系客服");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("customerId", mCustomerId);
        map.put("businessOrderId", mBusinessOrderId);
        map.put("bankId", mBankId);
        map.put("bankName", mTvBankName.getText().toString());
        // The card number is sent as typed; the trim above applies only to the emptiness check.
        map.put("bankCardNum", mEdtCardNum.getText().toString());
        map.put("bankPic", mBankPicUrl);
        // Both the success and the error callback hide the loading view again, so every request
        // ends with the spinner cleared.
        showViewLoading(true);
        LoaderApiSignBank.getInstance().bindBankAccount(map).subscribe(new Action1<ResultSussDataObj<CustomerIdStateBean>>() {
            @Override
            public void call(ResultSussDataObj<CustomerIdStateBean> obj) {
                showViewLoading(false);
                // Only the exact success string "1000000" takes the success branch; any other
                // value shows the server message in a dialog.
                if (TextUtils.equals("1000000",obj.getSuccess())) {
                    showToast(obj.getMsg());
                    dataCustomerState = obj.getData();
                    // The host can read dataCustomerState once this notification arrives, because
                    // it is assigned just before.
                    pageClickListener.operate(3014,"绑卡完成");
                } else {
                    showToastSweetDialog("网络错误", obj.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showViewLoading(false);
                showToastSweetDialog("网络错误", "绑卡失败");
            }
        });
    }

    //选择开户行
    private void setBankNameDialog(boolean needShow, boolean needLoad) {
        if (needShow && listBank != null && listBank.size() > 0) {
            // The dialog is built once; its callback passes the bank name as string1 and the bank
            // id as string2.
            if (mDialogBank == null) {
                mDialogBank = new SignBankSubmitBankDialog(mContext, new OnOperateListener() {
                    @Override
                    public void operate(int type, String string1, String string2) {
                        mTvBankName.setText(string1);
                        mBankId = string2;
                    }
                });
                mDialogBank.setData(listBank);
            }
            mDialogBank.show();
            return;
        }
        if (needLoad) {//初始网络数据请求
            showViewLoading(true);
            LoaderApiSignBank.getInstance().getBankList().subscribe(new Action1<ResultSussDataAry<CustomerBankBean>>() {
                @Override
                public void call(ResultSussDataAry<CustomerBankBean> ary) {
                    showViewLoading(false);
                    if (TextUtils.equals("1000000", ary.getSuccess())) {
                        // Clearing first keeps a repeated fetch from adding the same banks twice.
                        listBank.clear();
                        listBank.addAll(ary.getData());
                        setBankNameDialog(needShow, false);
                    } else {
                        showToast(ary.getMsg());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showViewLoading(false);
                    setBankNameDialog(false, false);
                }
            });
        } else {
            showToast("未获取到银行信息");
        }
    }

    /**
     * returnWhere is stored before the chooser opens so the later activity result knows its slot.
     * The camera helper and its chooser dialog are created on the first call and reused after
     * that.
     */
    private void openCamera(String dialogTitle, int returnWhere) {
        ivWhere = returnWhere;
        if (cameraUtil == null) {
            cameraUtil = new PhoneCameraUtil(mContext, getActivity());
            //拍照方式选择监听
            cameraUtil.dialogInit(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cameraUtil.dialogDismiss();
                    // Only views tagged "camera" or "PhotoAlbum" start a capture; any other tap
                    // only closes the chooser.
                    if (view.getTag() == null) return;
                    if (TextUtils.equals("camera", view.getTag().toString())) {//点击了相机
                        cameraUtil.getImageCameraPermission();
                    } else if (TextUtils.equals("PhotoAlbum", view.getTag().toString())) {//点击了相册
                        cameraUtil.getImagePicture();
                    }
                }
            });
        }
        cameraUtil.dialogShow(dialogTitle);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded only after openCamera has created the helper; its
        // messages are shown as toasts.
        if (cameraUtil != null) {
            cameraUtil.onRequestPermissionsResult(requestCode, grantResults, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int code, String keyword) {
                    showToast(keyword);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cameraUtil != null) {
            // The return picture type is set to 1 before each result is handed to the helper.
            cameraUtil.setReturnPicType(1);
            cameraUtil.onActivityResult(requestCode, resultCode, data, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int code, String keyword) {
                    // Code 1 with a non-empty keyword means keyword is the picked image path; any
                    // other outcome carries a message in keyword, which is shown as a toast.
                    if (code == 1 && !TextUtils.isEmpty(keyword)) {
                        if (ivWhere == 1) {
                            ivPath1 = keyword;
                            // The upload starts before the preview loads, so the photo can be
                            // visible while mBankPicUrl is still empty.
                            initNetDataFileUpload();
                            ConstantImg.load(mContext, mIvBankCamera, keyword, R.mipmap.z_img_def_ic);
                        }
                    } else {
                        showToast(keyword);
                    }
                }
            });
        }
    }

    private void initNetDataFileUpload() {
        // Without the stored "U_TOKEN" no upload is attempted, and mBankPicUrl keeps its earlier
        // value.
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(token)) {
            showToast("token信息为空");
            return;
        }
        showViewLoading(true);
        LoaderApi1Enter.getInstance().picUpload(token, ivPath1).subscribe(new Action1<SellUploadBean>() {
            @Override
            public void call(SellUploadBean bean) {
                showViewLoading(false);
                // The upload API marks success with "ok", compared case-insensitively, unlike the
                // "1000000" code used by the bind calls.
                if (TextUtils.isEmpty(bean.getSuccess()) || !bean.getSuccess().equalsIgnoreCase("ok")) {
                    showViewLoading(false);
                    showToastSweetDialog("上传失败", bean.getMsg());
                } else {
                    if (TextUtils.isEmpty(bean.getData().getRelativePath())) {
                        showToastSweetDialog("未获取图片路径", bean.getMsg());
                    } else {
                        mBankPicUrl = bean.getData().getRelativePath();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showViewLoading(false);
                showToastSweetDialog("网络异常", "图片保存失败！！");
            }
        });
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.bank_sign_user_card;
    }
}
