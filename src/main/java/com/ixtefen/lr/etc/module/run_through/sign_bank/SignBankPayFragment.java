/*
 * Payment step screen that shows where the customer should pay and then reports a completed
 * payment to the server. When the view is created it binds the layout, limits the amount field
 * with a cashier input filter, fills the bank-transfer panel from Config.PayBank and sets the
 * payment method code. Clicks arrive in onViewClicked: the payment tiles record a method code and
 * show a code dialog, the QR image opens full screen, and the confirm button posts the customer
 * ID, order ID, amount and method code, then reports to pageClickListener. The caller must set
 * both IDs before the user confirms.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.app.Dialog;
import android.dy.Config;
import android.dy.util.EditCashierInputFilter;
import android.dy.widget.SweetAlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.sign_bank.CustomerIdStateBean;
import com.ixtefen.lr.etc.utils.LogUtil;

import java.util.HashMap;

import rx.functions.Action1;

public class SignBankPayFragment extends DyBasePager {

    /**
     * Returned by ButterKnife.bind and released in onDestroyView; releasing it clears every bound
     * view field below.
     */
    Unbinder unbinder;

    TextView mPayWayTitle;//支付页面标题

    EditText mEdtMoney;

    FrameLayout mFlPayAl;
    FrameLayout mFlPayWx;
    FrameLayout mFlPayYl;
    LinearLayout mBank;
    LinearLayout mPoly;
    Button mBtnGoContract;
    Button mBtnGoCard;

    TextView mCompanyName;
    TextView mBankId;
    TextView mBankName;
    TextView mCompanyPhone;

    /**
     * Created on the first tile click and reused afterwards, with only its image type changed.
     */
    private SignBankPayDialog mDialogCode;

    /**
     * Both IDs are set only by setCustomerIdBusinessOrderId; if either is empty when the user
     * confirms payment, an error dialog is shown and no request is sent.
     */
    private String mCustomerId;
    private String mBusinessOrderId;
    /**
     * Sent as paymentMethod. Starts at "0", onCreateViewContent replaces it with the code of the
     * panel it shows, and each payment tile tap replaces it with "1", "2" or "3", so the last tap
     * wins.
     */
    private String mType="0";
    /**
     * Holds the customer state returned by a successful payment notice; it stays null until then.
     */
    public CustomerIdStateBean dataCustomerState;

    public void setCustomerIdBusinessOrderId(String customerId,String businessOrderId) {
        this.mCustomerId = customerId;
        this.mBusinessOrderId = businessOrderId;
    }

    @Override
    protected void fromNetGetData() {

    }

    @Override
    protected int onCreateViewId() {
        return R.layout.bank_sign_user_pay;
    }

    @Override
    protected void onCreateViewContent(View contentView) {
        // ButterKnife.bind builds SignBankPayFragment_ViewBinding for this fragment, which fills
        // the view fields and routes clicks to onViewClicked; the fields below are null until this
        // has run.
        unbinder = ButterKnife.bind(this, contentView);
        //设置数字小数输入过滤
        mEdtMoney.setFilters(new InputFilter[]{new EditCashierInputFilter()});

        // Shows the bank-transfer panel with payee company, account number, bank short name and
        // contact phone read from Config.PayBank, hides mPoly and the union-pay tile, and marks
        // the method as "4".
        if (TextUtils.equals("bank", "bank")) {
            mPayWayTitle.setText("付款银行信息");
            mCompanyName.setText(Config.PayBank.getCompanyName());
            mBankId.setText(Config.PayBank.getBankId());
            mBankName.setText(Config.PayBank.getBankShortName());
            mCompanyPhone.setText(Config.PayBank.getContactPhone());
            mPoly.setVisibility(View.GONE);
            mFlPayYl.setVisibility(View.GONE);
            mBank.setVisibility(View.VISIBLE);
            mType="4";
        } else if (TextUtils.equals("bank", "polymeric")) {
            mPayWayTitle.setText("请选择支付方式");
            mFlPayYl.setVisibility(View.GONE);
        } else if (TextUtils.equals("bank", "poly")) {
            mFlPayYl.setVisibility(View.GONE);
            mPoly.setVisibility(View.VISIBLE);
            mType="5";
        }

    }

    /**
     * Single click handler for every view the binding class wires up; the view ID picks the
     * action, and IDs not listed are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_pay_al:
                // Tile codes 1, 2 and 3 become mType, so they are what a later confirmation sends
                // as paymentMethod.
                payShowDialogCode("1");
                break;
            case R.id.fl_pay_wx:
                payShowDialogCode("2");
                break;
            case R.id.fl_pay_yl:
                payShowDialogCode("3");
                break;
            case R.id.btn_go_contract:
                // Code 2001 asks the host to go back to contract selection; nothing happens if no
                // listener is set.
                if (pageClickListener != null) {
                    //重新选择合同
                    pageClickListener.operate(2001, null);
                }
                break;
            case R.id.btn_get_info:
                // The amount must be non-blank after trimming before the confirmation dialog is
                // offered; the request itself is sent only from that dialog's listener.
                if (TextUtils.isEmpty(mEdtMoney.getText().toString().trim())) {
                    showToast("请输入支付金额");
                    return;
                }
                showToastDialog("信息确认","确认用户已经支付成功！","取消","确认", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                        //支付成功，更新用户状态
                        initNetDataPaymentSuccess();
                    }
                });
                break;
            case R.id.poly_qr_img:
                showBigQrImage();
                break;
        }
    }

    /**
     * Opens the QR picture in a full-screen, title-less dialog; tapping the picture closes it. A
     * new dialog and image view are built on every call.
     */
    private void showBigQrImage() {
        LogUtil.d("showBigQrImage","rendl");
        Dialog builder = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView img = getImgView();
        builder.setContentView(img);
        builder.show();

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    private ImageView getImgView() {
        ImageView img = new ImageView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        img.setLayoutParams(layoutParams);
        // Reads R.mipmap.pay_qr as a raw stream and decodes it into a drawable that fills the
        // dialog.
        Drawable bd = BitmapDrawable.createFromStream(getResources().openRawResource(R.mipmap.pay_qr),null);
        img.setImageDrawable(bd);
        return img;
    }

    /**
     * 支付成功 通用使用，二维码，线下
     */
    private void initNetDataPaymentSuccess() {
        // Both IDs are checked before anything is sent, each with its own error dialog, so the
        // server never receives an empty customer or order ID.
        if (TextUtils.isEmpty(mCustomerId)) {
            showToastSweetDialog("信息错误", "客户ID信息错误,请联系客服");
            return;
        }
        if (TextUtils.isEmpty(mBusinessOrderId)) {
            showToastSweetDialog("信息错误", "订单业务ID信息错误,请联系客服");
            return;
        }
        HashMap<String, Object> mPostData = new HashMap<>();
        mPostData.put("customerId", mCustomerId);//参数1：用户id
        mPostData.put("businessOrderId", mBusinessOrderId);//参数：订单业务id
        // The amount text is sent as a string; the input filter and the non-empty check in
        // onViewClicked are the only checks applied to it.
        mPostData.put("amount", mEdtMoney.getText().toString());//参数2：支付金额
        mPostData.put("paymentMethod", mType);//参数3：0标示线下支付，1支付宝线上支付；2微信线上支付；3银联线上支付
        // Loading is switched on here and switched off in both the success and the error callback,
        // so every outcome clears it.
        showViewLoading(true);
        LoaderApiSignBank.getInstance()
                .paymentSuccessNotice(mPostData)
                .subscribe(new Action1<ResultSussDataObj<CustomerIdStateBean>>() {
                    @Override
                    public void call(ResultSussDataObj<CustomerIdStateBean> resultSussDataObj) {
                        showViewLoading(false);
                        // Only a success field equal to "1000000" counts as success; then the
                        // returned state is stored and code 22 tells the host the payment step is
                        // finished. Any other value shows the server's message in an error dialog.
                        if (TextUtils.equals("1000000", resultSussDataObj.getSuccess())) {
                            showToast(resultSussDataObj.getMsg());
                            dataCustomerState = resultSussDataObj.getData();
                            pageClickListener.operate(22, "支付完成");
                        } else {
                            showToastSweetDialog("网络错误", resultSussDataObj.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showViewLoading(false);
                        // Failures in the request stream end here with a fixed message rather than
                        // the exception text.
                        showToastSweetDialog("网络错误", "支付状态异常");
                    }
                });
    }

    /**
     * 显示对话框二维码
     *
     * @param type 1 支付宝 2 微信 3 银联
     */
    private void payShowDialogCode(final String type) {
        // The code is stored before the dialog shows, so merely tapping a tile changes the method
        // sent by a later confirmation.
        mType=type;
        if (mDialogCode == null) {
            mDialogCode = new SignBankPayDialog(mContext);
        }
        mDialogCode.setImgResourceType(type);
        mDialogCode.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields and removes the click listeners; the binding throws if
        // it is unbound a second time.
        unbinder.unbind();
    }

}
