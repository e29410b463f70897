package com.ixtefen.lr.etc.widgets;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.OnOperateListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

/**
 * Centered alert about the account balance (arrears, blacklist). The text is set with
 * setAlertContent before show(); the confirm button closes it and reports to the listener.
 */
public class BalanceAlertDialog extends Dialog {
    private OnOperateListener listener;
    private TextView tvTitle;
    private TextView tvContent;

    public BalanceAlertDialog(Context context, OnOperateListener onOperateListener) {
        super(context, R.style.dialog_dy_center);
        listener = onOperateListener;
        View layout = LayoutInflater.from(context).inflate(R.layout.balance_alert_dialog, null);
        tvTitle = (TextView) layout.findViewById(R.id.balance_alert_title);
        tvContent = (TextView) layout.findViewById(R.id.balance_alert_content);
        layout.findViewById(R.id.balance_alert_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the callback, so the listener may open another screen.
                dismiss();
                if (listener != null) {
                    // Reports operate 1 with the title and message as they are shown.
                    listener.operate(1, tvTitle.getText().toString(), tvContent.getText().toString());
                }
            }
        });
        setContentView(layout);
        // Back closes the dialog without calling the listener. Outside touches are ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Sets the title and message shown by the next show().
     */
    public void setAlertContent(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
    }
}
