/*
 * Shows a cancelable confirm dialog with a title and a description. It is built in the
 * constructor, so setInfo can be chained before show(). Confirming dismisses and then calls the
 * listener with code 1, an empty message and "exit" as the third argument. The cancel button, a
 * back press or an outside touch just close it.
 */
package com.ixtefen.lr.etc.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.OnOperateListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

public class ServiceTellDialog extends Dialog {

    private Context mCtx;
    //组件
    private Button btnOk;
    private OnOperateListener listener;
    private TextView tvTitle;
    private TextView tvDesc;

    public ServiceTellDialog(Context context, OnOperateListener listener) {
        // Uses MyDialogStyle, unlike the other dialogs in this package, which use dialog_no_title.
        super(context, R.style.MyDialogStyle);
        this.mCtx = context;
        this.listener = listener;
        initDialog();
    }

    //设置描述信息
    public ServiceTellDialog setInfo(String title, String desc, String extra) {
        // Exceptions from setting the texts are printed and swallowed, so chaining still gets the
        // dialog.
        try {
            this.tvTitle.setText(title);
            this.tvDesc.setText(desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    private void initDialog() {
        View rootView = LayoutInflater.from(mCtx).inflate(R.layout.home_service_dialog_tell, null);
        setCancelable(true);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvDesc = rootView.findViewById(R.id.tvDesc);
        btnOk = rootView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null listener makes confirm behave like cancel.
                if (listener != null) {
                    listener.operate(1, "", "exit");
                }
            }
        });
        rootView.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
