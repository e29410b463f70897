/*
 * Login-password screen that runs in one of two modes, set by the "type" argument. "修改" shows the
 * old-password row and hides the phone and code rows, and "重置" does the reverse. In both modes the
 * same string becomes the submit button's label. titleBarSet builds the title bar and
 * onCreateViewId reads the mode, so onCreateViewContent needs both to have run before it can bind
 * the views and apply the mode. Submit checks input only in "修改" mode, and the forget link opens
 * ActivityEnter.
 */
package com.ixtefen.lr.etc.home.mine.setting;

import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.start.ActivityEnter;

import java.util.HashMap;

public class SetMmFragment extends DyBasePager{

    EditText edtPhone;
    LinearLayout layoutTell;
    EditText edtSms;
    TextView tvSend;
    LinearLayout layoutCode;
    EditText edtPw;
    EditText edtPw2;
    ImageView ivVisible;
    ImageView ivVisible2;
    Button btnSubmit;
    EditText edtOldPw;
    LinearLayout oldPwLayout;
    Unbinder unbinder;
    /**
     * Kept as a field so onCreateViewContent can retitle the bar once the mode is known.
     */
    private DyTitleWhite titleBar;

    @Override
    protected View titleBarSet() {
        titleBar = new DyTitleWhite(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("修改登录密码");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId()==R.id.title_bar_back){
                    if (pageClickListener != null) {
                        pageClickListener.operate(0,"finish");
                    } else if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
        return titleBar;
    }

    /**
     * User id read from shared preferences in fromNetGetData.
     */
    private String dataUid;
    /**
     * Mode string taken from the arguments. It stays null when there are no arguments, and then
     * neither branch in onCreateViewContent matches.
     */
    private String dataType;

    @Override
    protected int onCreateViewId() {
        if (getArguments()!=null){
            dataType = getArguments().getString("type");
        }
        return R.layout.mine_setting_pw;
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this,view);
        // The mode string doubles as the button text.
        btnSubmit.setText(dataType);

        if (TextUtils.equals("修改",dataType)){
            titleBar.setTxtTitleName("登录密码修改");
            layoutTell.setVisibility(View.GONE);
            layoutCode.setVisibility(View.GONE);
            oldPwLayout.setVisibility(View.VISIBLE);
        }else if (TextUtils.equals("重置",dataType)){
            titleBar.setTxtTitleName("登录密码重置");
            layoutTell.setVisibility(View.VISIBLE);
            layoutCode.setVisibility(View.VISIBLE);
            oldPwLayout.setVisibility(View.GONE);
        }
        // Both new-password fields start masked in either mode. Their tags start null, which
        // matches the masked state the toggles expect.
        edtPw2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edtPw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getInstance().getString("uId");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each eye icon toggles only its own field, and tracks the state through that field's
            // tag.
            case R.id.iv_visible:
                // the tag marks the password as currently shown
                if (edtPw.getTag() == null) {
                    edtPw.setInputType(InputType.TYPE_CLASS_TEXT);
                    ivVisible.setImageResource(R.mipmap.ic_guanyu);
                    edtPw.setTag(1);
                } else {
                    edtPw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    ivVisible.setImageResource(R.mipmap.ic_guanyu);
                    edtPw.setTag(null);
                }
                break;
            case R.id.iv_visible2:
                if (edtPw2.getTag() == null) {
                    edtPw2.setInputType(InputType.TYPE_CLASS_TEXT);

                    ivVisible2.setImageResource(R.mipmap.ic_guanyu);
                    edtPw2.setTag(1);
                } else {
                    edtPw2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    ivVisible2.setImageResource(R.mipmap.ic_guanyu);
                    edtPw2.setTag(null);
                }
                break;
            case R.id.btn_submit:
                // In "重置" mode this branch does nothing with the tap.
                if (TextUtils.equals("修改",dataType)){
                    initNetDataPwd();
                }
                break;
            case R.id.tvGoForget:
                // The string is passed to OpenStartUtil.start along with ActivityEnter as the
                // class to open.
                OpenStartUtil.start(getActivity(),ActivityEnter.class,"忘记密码");
                break;
            default:
                break;
        }
    }

    /**
     * Stops at the first empty field among old, new and repeated password and shows that field's
     * toast. Only emptiness is checked here. When all three are filled, it builds a map of the
     * token from personal preference key U_TOKEN plus the three entries.
     */
    private void initNetDataPwd(){
        if (TextUtils.isEmpty(edtOldPw.getText())){
            showToast("请输入旧密码");
        }else if (TextUtils.isEmpty(edtPw.getText())){
            showToast("请输入新的登陆密码");
        }else if (TextUtils.isEmpty(edtPw2.getText())){
            showToast("请再次输入新的登录密码");
        }else {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", SharePreferenceUtil.getPersonal("U_TOKEN"));
            map.put("old_password", edtOldPw.getText().toString());
            map.put("password", edtPw.getText().toString());
            map.put("rep_password", edtPw2.getText().toString());
        }
    }

}
