/*
 * Shows a centred dialog with a message and one confirm button whose click goes to a listener
 * supplied by the caller. The text comes from the constructor or later from setDataMsg.
 */
package com.ixtefen.lr.etc.home.mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

/**
 * share confirmation dialog
 */
public class DialogShareOk extends Dialog {
    private Context mCtx;
    private View.OnClickListener clickListen;
    private TextView tvInfo;
    /**
     * The first constructor sets this before initDialog, so the text appears when the dialog is
     * created. The second leaves it null and depends on setDataMsg.
     */
    private String mInfo;

    public DialogShareOk(Context context, String info, View.OnClickListener listener) {
        super(context, R.style.dialog_dy_center);
        mCtx = context;
        mInfo = info;
        clickListen = listener;
        initDialog();
    }

    public DialogShareOk(Context context, View.OnClickListener listener) {
        super(context, R.style.dialog_dy_center);
        mCtx = context;
        clickListen = listener;
        initDialog();
    }

    /**
     * set data information
     */
    public void setDataMsg(String info) {
        try {
            mInfo = info;
            // Null or empty info still overwrites mInfo, but the text already shown stays
            // unchanged.
            if (!TextUtils.isEmpty(mInfo)) {
                tvInfo.setText(mInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDialog() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.mine_us_share_ok, null);
        setCancelable(true);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        tvInfo = (TextView) view.findViewById(R.id.share_tv_info);
        if (!TextUtils.isEmpty(mInfo)) {
            tvInfo.setText(mInfo);
        }
        Button btnOK = (Button) view.findViewById(R.id.share_ok_btn);
        // The "confirm" tag lets a listener shared with other views tell this button apart.
        btnOK.setTag("confirm");
        btnOK.setOnClickListener(clickListen);
    }
}
