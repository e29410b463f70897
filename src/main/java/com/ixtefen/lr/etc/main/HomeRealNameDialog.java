/*
 * Shows a dialog that offers two choices, and neither the back key nor a touch outside can close
 * it. One button dismisses the dialog and then reports operate(1, ...) to the given listener. The
 * other text only dismisses. The layout is inflated and wired in the constructor, so the dialog is
 * ready as soon as show is called.
 */
package com.ixtefen.lr.etc.main;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.OnOperateListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

public class HomeRealNameDialog extends Dialog {

    private Context mCtx;
    private Button btnGoDown;
    private TextView tvNext;
    private OnOperateListener listener;

    public HomeRealNameDialog(Context context, OnOperateListener onOperateListener) {
        super(context, R.style.dialog_no_title);
        mCtx = context;
        listener = onOperateListener;
        initViewCreate();
    }

    private void initViewCreate() {
        View layout = LayoutInflater.from(mCtx).inflate(R.layout.main_home_real_dialog, null);
        // Together with setCanceledOnTouchOutside(false) below, the user must pick one of the two
        // choices.
        setCancelable(false);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
        btnGoDown = (Button) layout.findViewById(R.id.btnGoReal);
        btnGoDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then notifies; with a null listener the tap only closes the
                // dialog.
                dismiss();
                if (listener != null) {
                    listener.operate(1, "去实名", null);
                }
            }
        });
        // This choice sends no callback, so the listener cannot tell it apart from the dialog
        // never being shown.
        tvNext = (TextView) layout.findViewById(R.id.tvGoNextTimes);
        tvNext.setOnClickListener(new View.OnClickListener() {//下次再说
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}
