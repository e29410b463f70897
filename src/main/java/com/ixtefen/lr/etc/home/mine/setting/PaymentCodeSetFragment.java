/*
 * Screen for setting a payment password. It builds a white title bar with a back action, inflates
 * its layout, binds the views, and checks the two password entries when submit is tapped.
 * ButterKnife binds the views in onCreateViewContent, and onDestroyView releases them through the
 * stored unbinder. onViewClicked and initNetDataPwd therefore work only between those two calls.
 * fromNetGetData loads nothing.
 */
package com.ixtefen.lr.etc.home.mine.setting;

import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;

public class PaymentCodeSetFragment extends DyBasePager{

    EditText edtPw1;
    ImageView ivVisible;
    EditText edtPw2;
    Button btnSubmit;

    /**
     * Handle returned by ButterKnife.bind. onDestroyView calls unbind on it, and a second unbind
     * throws.
     */
    Unbinder unbinder;

    @Override
    protected View titleBarSet() {
        DyTitleWhite title = new DyTitleWhite(mContext);
        title.showStatusBarHeight(true);
        title.setTxtTitleName("设置支付密码");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId()==R.id.title_bar_back){
                    // Back is passed to the host's listener when one is set, and otherwise
                    // finishes the activity. If neither exists, the tap does nothing.
                    if (pageClickListener != null) {
                        pageClickListener.operate(0,"finish");
                    } else if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
        return title;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_payment_code_set;
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this,view);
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
            case R.id.btn_submit:
                initNetDataPwd();
                break;
            // Only edtPw2 is toggled. Plain TYPE_CLASS_TEXT shows the characters, and adding
            // TYPE_TEXT_VARIATION_PASSWORD masks them again.
            case R.id.ivVisible:
                // the tag marks the password as currently shown
                if (edtPw2.getTag() == null) {
                    edtPw2.setInputType(InputType.TYPE_CLASS_TEXT);
                    ivVisible.setImageResource(R.mipmap.ic_guanyu);
                    edtPw2.setTag(1);
                } else {
                    edtPw2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivVisible.setImageResource(R.mipmap.ic_guanyu);
                    edtPw2.setTag(null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure, showing one toast: empty first entry,
     * first entry shorter than six characters (for example "12345", length 5), empty second entry,
     * then entries that differ. Input that passes all four checks produces no toast.
     */
    private void initNetDataPwd(){
        if (TextUtils.isEmpty(edtPw1.getText())){
            showToast("请设置6位数字的支付密码");
        }else if (edtPw1.length()<6){
            showToast("请设置6位数字的支付密码");
        }else if (TextUtils.isEmpty(edtPw2.getText())){
            showToast("请再次输入支付密码");
        }else if (!TextUtils.equals(edtPw1.getText().toString(),edtPw2.getText().toString())){
            showToast("两次密码不一致");
        }
    }
}
