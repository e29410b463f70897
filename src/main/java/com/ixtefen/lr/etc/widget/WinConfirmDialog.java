/*
 * Builds and toggles a centered confirm dialog with a hint line, an optional second description
 * line and an optional icon beside or above the hint. Each setInfo call inflates a fresh layout
 * and Dialog and rebinds tvHint and btnOk, so setBtnTvHintColor only takes effect after setInfo or
 * show has built the dialog. Confirming dismisses and then reports operate(1, "", "exit") to the
 * listener, while the no button, back and outside taps close it without a callback.
 */
package com.ixtefen.lr.etc.widget;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.OnOperateListener;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

public class WinConfirmDialog {
    private Context mCtx;
    private Dialog dialog;
    private TextView tvHint;
    private Button btnOk;

    private OnOperateListener listener;

    public WinConfirmDialog(Context pCtx) {
        mCtx = pCtx;
    }

    /**
     * 设置文本
     *
     * @param drawableId       左侧显示的Drawable
     * @param iconPositionFlag Drawable的位置：0 - 左边；1 - 上边
     * @param hintText         文本内容
     */
    public WinConfirmDialog setInfo(int drawableId, int iconPositionFlag, String hintText) {
        // Passing an empty second text leaves the description view blank.
        initDialog(drawableId, iconPositionFlag, hintText, "");

        return this;
    }

    public WinConfirmDialog setInfo(int drawableId, int iconPositionFlag, String hintText, String hintText2) {
        initDialog(drawableId, iconPositionFlag, hintText, hintText2);

        return this;
    }

    /**
     * Does nothing until the dialog exists; Color.parseColor throws IllegalArgumentException for a
     * color string it cannot parse.
     */
    public void setBtnTvHintColor(String btnText, String hintColor) {
        if (btnOk != null && tvHint != null) {
            btnOk.setText(btnText);
            tvHint.setTextColor(Color.parseColor(hintColor));
        }
    }

    public WinConfirmDialog setOnOperateListener(OnOperateListener pListener) {
        // The listener is read at click time, so it may be set before or after setInfo.
        listener = pListener;

        return this;
    }

    public void show() {
        // Without a prior setInfo this builds a default dialog with no icon and the built-in hint
        // text.
        if (dialog == null) {
            initDialog(0, 1, "", "");
        }

        // Calling show while the dialog is visible closes it instead, so show acts as a toggle.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    private void initDialog(int drawableId, int iconPositionFlag, String hintText, String hintText2) {
        //加载布局
        View contentView = LayoutInflater.from(mCtx).inflate(R.layout.z_win_confirm_dialog, null);
        //创建dialog
        dialog = new Dialog(mCtx, R.style.dialog_dy_center);
        dialog.setCancelable(true);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        tvHint = (TextView) contentView.findViewById(R.id.txt_hint);
        TextView tvDesc = (TextView) contentView.findViewById(R.id.txt_win_desc);
        // A null or empty hint falls back to the built-in question.
        String str = TextUtils.isEmpty(hintText) ? "确认继续吗？" : hintText;
        tvHint.setText(str);
        tvDesc.setText(hintText2);

        btnOk = (Button) contentView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null)
                    listener.operate(1, "", "exit");
            }
        });

        contentView.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The no button only closes the dialog; the listener is not told.
                dialog.dismiss();
            }
        });

        Drawable drawable = null;
        if (drawableId != 0) {
            drawable = mCtx.getResources().getDrawable(drawableId);
            // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized
            // to its minimum dimensions; any flag other than 0 puts it above the text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            //0:左侧
            if (iconPositionFlag == 0)
                tvHint.setCompoundDrawables(drawable, null, null, null);
            else //1:顶端
                tvHint.setCompoundDrawables(null, drawable, null, null);
        } else {
            // A zero id shows the hint with no icon.
            tvHint.setCompoundDrawables(null, null, null, null);
        }
    }
}
