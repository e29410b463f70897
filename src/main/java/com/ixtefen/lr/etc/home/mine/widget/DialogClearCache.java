/*
 * Shows a centred confirm dialog for clearing the cache. setInfo sets the hint text and
 * setOnOperateListener sets the callback, each returning the dialog for chaining. OK dismisses and
 * reports (1, "", "exit"); the other button only dismisses.
 */
package com.ixtefen.lr.etc.home.mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.OnOperateListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

/**
 * 清除缓存
 */
public class DialogClearCache extends Dialog {
    private Context mCtx;
    private OnOperateListener listener;
    private TextView txtHint;

    public DialogClearCache(Context context) {
        super(context, R.style.dialog_dy_center);
        mCtx = context;
        initDialog();
    }

    /**
     * Relies on txtHint being set by initDialog in the constructor. Unlike CreditCardDeleteDialog,
     * it does not catch exceptions from setText.
     */
    public DialogClearCache setInfo(String hint) {
        txtHint.setText(hint);
        return this;
    }

    /**
     * The listener may stay null, in which case OK only closes the dialog.
     */
    public DialogClearCache setOnOperateListener(OnOperateListener listener){
        this.listener = listener;
        return this;
    }

    private void initDialog() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.mine_dialog_clear_cache, null);
        setCancelable(true);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        txtHint = (TextView) view.findViewById(R.id.tvHint);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null)
                    listener.operate(1,"","exit");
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
