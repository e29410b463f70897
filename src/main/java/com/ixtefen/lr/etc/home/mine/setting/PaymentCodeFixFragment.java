/*
 * Screen for changing the payment password, where the user types the old password and the new one
 * twice. Clicks arrive through onViewClicked from the generated binding. The forgot link opens
 * ActivitySetting on the reset page with request 101. The eye icon toggles plain-text display of
 * the old password, and submit checks the three inputs. When the reset flow returns result code
 * 200 for request 101, this screen's activity is closed as well.
 */
package com.ixtefen.lr.etc.home.mine.setting;

import android.content.Intent;
import android.dy.util.OpenStartUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.text.InputType;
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
import com.ixtefen.lr.etc.home.mine.ActivitySetting;

/**
 * 修改支付密码
 */
public class PaymentCodeFixFragment extends DyBasePager {

    EditText edtPw1;
    TextView tvGoForget;
    EditText edtNewPw;
    ImageView ivVisible;
    EditText edtNewPw2;
    Button btnSubmit;
    Unbinder unbinder;
    private String dataUid;
    /**
     * Read from the "type" argument when the layout id is requested. It stays null if no arguments
     * were passed.
     */
    private String dataType;

    @Override
    protected View titleBarSet() {
        DyTitleWhite titleBar = new DyTitleWhite(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("修改支付密码");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        if (getArguments()!=null){
            dataType=getArguments().getString("type");
        }
        return R.layout.mine_payment_code_fix;
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected void fromNetGetData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvGoForget:
                OpenStartUtil.forResult(getActivity(), ActivitySetting.class, "支付密码重置", 101);
                break;
            case R.id.iv_visible:
                // The tag on edtPw1 holds the toggle state: null means masked and 1 means shown as
                // plain text, so each click flips between the two.
                if (edtPw1.getTag() == null) {
                    edtPw1.setInputType(InputType.TYPE_CLASS_TEXT);
                    ivVisible.setImageResource(R.mipmap.ic_guanyu);
                    edtPw1.setTag(1);
                } else {
                    // Adding the password variation to the text class masks the characters again.
                    edtPw1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivVisible.setImageResource(R.mipmap.ic_guanyu);
                    edtPw1.setTag(null);
                }
                break;
            case R.id.btn_submit:
                initNetDataPwd();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the request code used for the forgot link, and 200 matches the result code
        // that PaymentCodeResetFragment passes to OpenStartUtil.setResult, so a completed reset
        // closes this page too.
        if (requestCode == 101&&resultCode ==200) {
            if (getActivity()!=null){
            getActivity().finish();
            }
        }
    }

    //密码修改
    private void initNetDataPwd() {
        // The checks run in order and stop at the first failure, so each tap shows only one toast.
        if (TextUtils.isEmpty(edtPw1.getText())) {
            showToast("请输入原支付密码");
            return;
        }
        if (TextUtils.isEmpty(edtNewPw.getText())) {
            showToast("请输入新支付密码");
            return;
        }
        if (TextUtils.isEmpty(edtNewPw2.getText())) {
            showToast("请再次输入新支付密码");
            return;
        }

        // On a mismatch both new-password fields are cleared so the user must retype them, while
        // the old password is kept.
        if (!TextUtils.equals(edtNewPw.getText(), edtNewPw2.getText())) {
            showToast("新密码错误，请牢记新密码");
            edtNewPw.setText("");
            edtNewPw2.setText("");
            return;
        }
    }

}
