/*
 * Builds a result dialog that only its buttons can close, showing a success or failure icon with a
 * message. The constructor inflates the layout and wires both buttons, so setDescriptionInfo can
 * be chained on a new instance before show(). The OK button dismisses and then reports code 1 with
 * the text "去实名" to the listener; the other button only dismisses.
 */
package com.ixtefen.lr.etc.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.OnOperateListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

public class PosApplyDialog extends Dialog {

    private Context mCtx;
    //组件
    private Button btnOk, btnNo;
    private OnOperateListener listener;
    private ImageView ivIcon;//详情图标
    private TextView tvDesc;//详情描述

    public PosApplyDialog(Context context, OnOperateListener listener) {
        super(context, R.style.dialog_no_title);
        this.mCtx = context;
        this.listener = listener;
        // Views are bound here, so ivIcon and tvDesc are already set whenever setDescriptionInfo
        // runs.
        initViewCreate();
    }

    //设置描述信息
    public PosApplyDialog setDescriptionInfo(boolean isSuccess, String desc) {
        // An exception while setting the icon or text is printed and dropped, and the dialog is
        // still returned for chaining.
        try {
            if (isSuccess) {
                this.ivIcon.setImageResource(R.mipmap.ic_success);
            } else {
                this.ivIcon.setImageResource(R.mipmap.ic_failure);
            }
            this.tvDesc.setText(desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    private void initViewCreate() {
        View rootView = LayoutInflater.from(mCtx).inflate(R.layout.home_pos_result_dialog, null);
        // Back press and outside touches are both disabled, leaving the two buttons as the only
        // ways to close.
        setCancelable(false);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        ivIcon = rootView.findViewById(R.id.iv_icon);
        tvDesc = rootView.findViewById(R.id.tv_desc);
        btnOk = rootView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With a null listener the OK button just closes the dialog.
                if (listener != null) {
                    listener.operate(1, "去实名", null);
                }
            }
        });
        btnNo = rootView.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
