/*
 * Modal centered dialog that shows one of two code images; it can be closed only through its close
 * icon, and setImgResourceType chooses the picture.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

public class SignBankPayDialog extends Dialog {

    private Context mCtx;
    private ImageView ivCode;
    private TextView tvDesc;

    public SignBankPayDialog(Context context) {
        super(context, R.style.dialog_dy_center);
        mCtx = context;
        initDialog();
    }

    private void initDialog() {

        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View dialogView = inflater.inflate(R.layout.bank_sign_dialog_picture, null);
        setCancelable(false);// 不能用“返回键”取消
        setContentView(dialogView);
        // Touches outside the dialog are ignored as well, which leaves sb_iv_close as the only way
        // out.
        setCanceledOnTouchOutside(false);

        dialogView.findViewById(R.id.sb_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
        tvDesc = (TextView) dialogView.findViewById(R.id.sb_tv_pay_type);
        ivCode = (ImageView) dialogView.findViewById(R.id.sb_iv_code);

    }

    /**
     * The value 1 picks sign_bank_al; any other value picks sign_bank_wx, including null, since
     * TextUtils.equals accepts null.
     */
    public void setImgResourceType(String mPayType) {
        // ivCode is set in the constructor, so this guard matters only if the layout lacks
        // sb_iv_code.
        if (ivCode == null) {
            return;
        }
        if (TextUtils.equals("1", mPayType)) {
            ivCode.setImageResource(R.drawable.sign_bank_al);
        } else {
            ivCode.setImageResource(R.drawable.sign_bank_wx);
        }
    }
}
