/*
 * Collects a six-digit PIN from ten on-screen digit keys. Each key press passes its digit to
 * setPassAry, which stores it in aryPw at aryIndex and shows it in the matching one of six boxes.
 * When the sixth digit arrives, setPassAry joins the digits, dismisses the dialog and hands the
 * string to the listener. The delete control steps aryIndex back and blanks one box. The
 * forgot-password control dismisses and passes a fixed label to the same listener. setData resets
 * the index and boxes so the dialog can be reused.
 */
package com.ixtefen.lr.etc.home.mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

public class InputPasswordDialog extends Dialog implements View.OnClickListener {

    TextView txtName, txtDesc;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;
    TextView tv5;
    TextView tv6;

    private Context mCtx;
    private PasswordListener mListener;
    private String[] aryPw = new String[6];  //拼接的6个数字
    /**
     * Climbs from 0 to 6 during entry and keeps rising on further taps, since setPassAry always
     * increments it; only setData or delete lowers it.
     */
    private int aryIndex = 0;               //获取的个数

    /**
     * 常用密码
     */
    private String[] easyPassWord = {"111111", "222222", "333333", "444444", "555555", "666666",
            "777777", "888888", "999999", "000000", "123456"};

    /**
     * initDialog looks up and wires every view here, so setData and the key handlers can use the
     * boxes as soon as the dialog exists.
     */
    public InputPasswordDialog(Context ctx, PasswordListener listener) {
        super(ctx, R.style.Dialog_Dy_bottom);
        this.mCtx = ctx;
        this.mListener = listener;
        initDialog();
    }

    /**
     * Restarts entry for reuse by setting the index to 0 and blanking all six boxes; digits left
     * in aryPw are overwritten as new ones arrive. Only sn is displayed, in the description view.
     */
    public void setData(String amount, String sn) {
        aryIndex = 0;
        tv1.setText("");
        tv2.setText("");
        tv3.setText("");
        tv4.setText("");
        tv5.setText("");
        tv6.setText("");
        txtDesc.setText(sn);
    }


    private void initDialog() {
        View mRootView = LayoutInflater.from(mCtx).inflate(R.layout.mine_dialog_input_pw, null);

        setCancelable(true);
        setContentView(mRootView);
        setCanceledOnTouchOutside(true);

        LinearLayout linearPw = mRootView.findViewById(R.id.linear_pw_lay);      //输入密码布局
        linearPw.setOnClickListener(this);

        txtName = mRootView.findViewById(R.id.tv_pay_close);
        txtDesc = mRootView.findViewById(R.id.tv_pay_desc);
        txtName.setOnClickListener(this);
        tv1 = mRootView.findViewById(R.id.tvPw_txt1);
        tv2 = mRootView.findViewById(R.id.tvPw_txt2);
        tv3 = mRootView.findViewById(R.id.tvPw_txt3);
        tv4 = mRootView.findViewById(R.id.tvPw_txt4);
        tv5 = mRootView.findViewById(R.id.tvPw_txt5);
        tv6 = mRootView.findViewById(R.id.tvPw_txt6);
        View btnForgetPw = mRootView.findViewById(R.id.tv_forget_pay);
        btnForgetPw.setOnClickListener(this);

        Button k1 = mRootView.findViewById(R.id.btn_kb0);
        k1.setOnClickListener(this);
        mRootView.findViewById(R.id.btn_kb1).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_kb2).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_kb3).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_kb4).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_kb5).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_kb6).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_kb7).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_kb8).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_kb9).setOnClickListener(this);
        View ImgDelete = mRootView.findViewById(R.id.iv_delete);
        ImgDelete.setOnClickListener(this);


        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeSoftInput();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the password area acts like the close control: both only dismiss, without
            // calling the listener.
            case R.id.linear_pw_lay:
            case R.id.tv_pay_close:
                dismiss();
                break;
            case R.id.btn_kb0:
                setPassAry("0");
                break;
            case R.id.btn_kb1:
                setPassAry("1");
                break;
            case R.id.btn_kb2:
                setPassAry("2");
                break;
            case R.id.btn_kb3:
                setPassAry("3");
                break;
            case R.id.btn_kb4:
                setPassAry("4");
                break;
            case R.id.btn_kb5:
                setPassAry("5");
                break;
            case R.id.btn_kb6:
                setPassAry("6");
                break;
            case R.id.btn_kb7:
                setPassAry("7");
                break;
            case R.id.btn_kb8:
                setPassAry("8");
                break;
            case R.id.btn_kb9:
                setPassAry("9");
                break;
            case R.id.iv_delete:
                // Steps the index back by one, clamping anything above 5 to 5 and keeping 0 at 0;
                // after all six digits the index is 6, becomes 5, and tv6 is cleared. The box
                // cleared is the one at the new index, so index 2 clears tv3 and index 0 clears
                // tv1.
                if (aryIndex > 5) {
                    aryIndex = 5;
                } else if (aryIndex > 0) {
                    aryIndex -= 1;
                } else {
                    aryIndex = 0;
                }
                if (aryIndex == 1) {
                    tv2.setText("");
                } else if (aryIndex == 2) {
                    tv3.setText("");
                } else if (aryIndex == 3) {
                    tv4.setText("");
                } else if (aryIndex == 4) {
                    tv5.setText("");
                } else if (aryIndex == 5) {
                    tv6.setText("");
                } else {
                    tv1.setText("");
                }
                break;
            case R.id.tv_forget_pay://忘记密码
                dismiss();
                // The listener gets a fixed label here instead of digits, so operate must tell
                // this apart from a real six-digit entry.
                if (null != mListener) {
                    mListener.operate("忘记密码");
                }
                break;
        }
    }

    private void setPassAry(String pw) {
        // Keeps the array in bounds when taps continue after the sixth digit; the boxes stay
        // untouched too, because no branch below matches an index of 6 or more.
        if (aryIndex < aryPw.length) {
            aryPw[aryIndex] = pw;
        }
        if (aryIndex == 0) {
            tv1.setText(pw);
        } else if (aryIndex == 1) {
            tv2.setText(pw);
        } else if (aryIndex == 2) {
            tv3.setText(pw);
        } else if (aryIndex == 3) {
            tv4.setText(pw);
        } else if (aryIndex == 4) {
            tv5.setText(pw);
        } else if (aryIndex == 5) {
            tv6.setText(pw);
        }
        aryIndex++;
        // Only the tap that makes exactly six submits: digits 1,2,3,4,5,6 give "123456", and later
        // taps push the index to 7, 8 without a second callback.
        if (aryIndex == 6) {
            StringBuilder builder = new StringBuilder();
            for (String p : aryPw) {
                builder.append(p);
            }
            //处理密码
            dismiss();
            if (null != mListener) {
                mListener.operate(builder.toString());
            }
        }
    }

    private void closeSoftInput() {
    }


    /**
     * One callback serves both outcomes, the joined six digits or the forgot-password label.
     */
    public interface PasswordListener {
        void operate(String password);//密码操作
    }

}
