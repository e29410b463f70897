/*
 * Update prompt dialog that inflates its layout in the constructor, so setInfo can fill it in
 * straight away. Until setInfo runs it cannot be cancelled by back or an outside tap; setInfo then
 * sets the text, stores the download address and applies the forced or optional mode. The download
 * button dismisses and hands the stored address to the listener as operate(1, "update", url); the
 * close icon only dismisses.
 */
package com.ixtefen.lr.etc.widget;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.OnOperateListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

public class WinUpdateApk extends Dialog {
    private Context mCtx;
    private OnOperateListener listener;

    private TextView tvDesc;
    private Button btnGoDown;
    private ImageView ivClose;

    /**
     * Null until setInfo runs; passed as is to the listener.
     */
    private String strUrl;

    public WinUpdateApk(Context mCtx, OnOperateListener listener) {
        super(mCtx, R.style.dialog_no_title);
        this.mCtx = mCtx;
        this.listener = listener;
        initDialog();
    }

    /**
     * 设置提示信息、是否强制升级并获取升级包地址
     *
     * @param isForceUpdate 是否强制升级
     * @param hint          提示信息
     * @param updateUrl     升级地址
     */
    public WinUpdateApk setInfo(boolean isForceUpdate, String hint, String updateUrl) {
        strUrl = updateUrl;
        // A null or empty hint falls back to the built-in prompt.
        String str = TextUtils.isEmpty(hint) ? "下载更新吗？" : hint;
        tvDesc.setText(str);
        isForced(isForceUpdate);
        return this;
    }

    /**
     * 是否强制升级
     *
     * @param force true：强制 ; false：非强制
     */
    private void isForced(boolean force) {
        // A forced update can be dismissed neither by back nor by a touch outside.
        setCancelable(!force);
        setCanceledOnTouchOutside(!force);

        // Only the forced case touches the button and close icon, so a later call with false
        // leaves the forced text and hidden icon in place.
        if (force && (btnGoDown != null && btnGoDown != null)) {
            btnGoDown.setText("立即更新");
            ivClose.setVisibility(View.GONE);
        }
    }

    private void initDialog() {
        //加载布局
        View contentView = LayoutInflater.from(mCtx).inflate(R.layout.z_app_update_dy_dialog, null);
        //创建dialog
        setCancelable(false);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);

        tvDesc = (TextView) contentView.findViewById(R.id.tvUpdateDesc);

        btnGoDown = (Button) contentView.findViewById(R.id.btnGoDown);
        btnGoDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null)
                    listener.operate(1, "update", strUrl);
            }
        });

        ivClose = (ImageView) contentView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon dismisses without calling the listener.
                dismiss();
            }
        });
    }
}
