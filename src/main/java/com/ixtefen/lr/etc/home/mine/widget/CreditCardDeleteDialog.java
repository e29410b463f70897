/*
 * Shows a confirmation dialog built from mine_card_delete_dialog. setInfo fills in the title and
 * description. The OK button dismisses and calls the listener with (1, "", "exit"); the other
 * button only dismisses.
 */
package com.ixtefen.lr.etc.home.mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.OnOperateListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

/**
 * 删除银行卡
 */
public class CreditCardDeleteDialog extends Dialog {
    private Context mCtx;
    private Button btnOk;
    private OnOperateListener listener;
    private TextView tvTitle, tvDesc;

    public CreditCardDeleteDialog(Context context, OnOperateListener listener) {
        super(context, R.style.MyDialogStyle);
        mCtx = context;
        this.listener = listener;
        // initDialog runs inside the constructor, so the text views exist before any setInfo call.
        initDialog();
    }

    /**
     * Any exception from setText is printed rather than thrown, so a failed update keeps the old
     * text and still returns the dialog for chaining.
     */
    public CreditCardDeleteDialog setInfo(String title, String info, String exit) {
        try {
            tvTitle.setText(title);
            tvDesc.setText(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    private void initDialog() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.mine_card_delete_dialog, null);
        setCancelable(true);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the listener runs while it is
                // already closing.
                dismiss();
                if (listener != null)
                    listener.operate(1, "", "exit");
            }
        });
        view.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
