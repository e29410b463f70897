/*
 * Shows a bottom-styled confirm dialog and reports its outcome through one dismiss listener rather
 * than from the buttons. The instruct field carries the outcome from show() and the button
 * handlers to that listener: 2 after confirming, 1 after the no button, back, an outside tap or a
 * second show() call. Confirming also drops the dialog, so the next show() rebuilds it with the
 * default text and no icon, discarding any earlier setInfo.
 */
package com.ixtefen.lr.etc.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.dy.util.OnOperateListener;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

public class WinConfirmExitDialog {
    private Context mCtx;
    private Dialog dialog;

    private OnOperateListener listener;
    /**
     * Outcome code handed to the listener on dismiss; every show() resets it to 1.
     */
    private int instruct;

    public WinConfirmExitDialog(Context pCtx) {
        mCtx = pCtx;
    }


    public WinConfirmExitDialog setInfo(int drawableId, int iconPositionFlag, String hintText) {
        initDialog(drawableId, iconPositionFlag, hintText);
        return this;
    }

    public WinConfirmExitDialog setOnOperateListener(OnOperateListener pListener) {
        listener = pListener;
        return this;
    }

    public void show() {
        // Reset first so any dismissal not caused by the ok button reports 1.
        instruct = 1;
        if (dialog == null) {
            initDialog(0, 1, "");
        }

        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }


    /**
     * 设置文本
     *
     * @param drawableId       左侧显示的Drawable
     * @param iconPositionFlag Drawable的位置：0 - 左边；1 - 上边
     * @param hintText         文本内容
     */
    private void initDialog(int drawableId, int iconPositionFlag, String hintText) {
        //加载布局
        View contentView = LayoutInflater.from(mCtx).inflate(R.layout.z_win_confirm_dialog, null);
        //创建dialog
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);

        // Every way the dialog closes ends here, so the listener gets whatever instruct holds at
        // that moment.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.operate(instruct, "", "exit");
                }
            }
        });

        TextView tvHint = (TextView) contentView.findViewById(R.id.txt_hint);
        String str = TextUtils.isEmpty(hintText) ? "确认吗？" : hintText;
        tvHint.setText(str);

        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before cancel() so the dismissal that cancel() causes reports 2.
                instruct = 2;
                dialog.cancel();
                dialog.dismiss();
                // Clearing the field makes the next show() build a new default dialog.
                dialog = null;
            }
        });

        contentView.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instruct = 1;
                dialog.dismiss();
            }
        });

        // With a zero id the drawable stays null, so the calls below clear the hint's icons.
        Drawable drawable = null;
        if (drawableId != 0) {
            drawable = mCtx.getResources().getDrawable(drawableId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }

        //0:左侧
        if (iconPositionFlag == 0)
            tvHint.setCompoundDrawables(drawable, null, null, null);
        else //1:顶端
            tvHint.setCompoundDrawables(null, drawable, null, null);
    }
}
