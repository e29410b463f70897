/*
 * Bottom-styled dialog offering two payment options. Either option dismisses the dialog first,
 * then calls the listener with id 1 or 2 and a label. A tap on in_win_lay1 only dismisses. The
 * empty handler on in_win_lay2 makes it consume taps instead of passing them to its parent.
 */
package com.ixtefen.lr.etc.module.sell;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.OnOperateListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtefen.lr.etc.R;

/**
 * 商品支付方式选择
 */

public class SaleDevicePayDialog extends Dialog {
    private Context mCtx;
    private OnOperateListener listener;
    private FrameLayout mView1, mView2;

    public SaleDevicePayDialog(Context context, OnOperateListener clickListener) {
        super(context, R.style.Dialog_Dy_bottom);
        this.mCtx = context;
        this.listener = clickListener;
        initDialog();
    }

    private void initDialog() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.sell_goods_pay_dialog, null);
        // Back or a tap outside the window also closes it, without calling the listener.
        setCancelable(true);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        //布局获取
        mView1 = view.findViewById(R.id.sellPay1);
        mView2 = view.findViewById(R.id.sellPay2);
        //布局监听
        mView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before the callback, so the dialog is gone when the listener opens the
                // next screen.
                dismiss();
                if (listener != null) {
                    listener.operate(1, "支付宝", null);
                }
            }
        });
        mView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.operate(2, "微信", null);
                }
            }
        });
        // Consumes taps on this layout so they don't dismiss the dialog.
        view.findViewById(R.id.in_win_lay2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        view.findViewById(R.id.in_win_lay1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

}
