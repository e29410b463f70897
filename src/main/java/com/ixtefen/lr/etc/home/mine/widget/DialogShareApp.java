/*
 * Shows a bottom share sheet where the outer layout and five buttons all report to one click
 * listener supplied by the caller. Each button carries a string tag, so the listener can tell them
 * apart with getTag.
 */
package com.ixtefen.lr.etc.home.mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.ixtefen.lr.etc.R;

/**
 * AppShare window
 */
public class DialogShareApp extends Dialog {
    private Context mCtx;
    private View.OnClickListener clickListen;

    public DialogShareApp(Context context, View.OnClickListener listener) {
        super(context, R.style.Dialog_Dy_bottom);
        mCtx = context;
        // Stored before initDialog runs, because initDialog attaches it to every view; a null
        // listener leaves them all without a handler.
        clickListen = listener;
        initDialog();
    }

    private void initDialog() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.mine_us_share, null);
        setCancelable(true);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        // share_layout gets no tag here, unlike the buttons below, so the listener must handle it
        // separately from the tagged ones.
        view.findViewById(R.id.share_layout).setOnClickListener(clickListen);
        Button shareWx = (Button) view.findViewById(R.id.share_wx);
        shareWx.setTag("微信");
        shareWx.setOnClickListener(clickListen);
        Button sharePy = (Button) view.findViewById(R.id.share_py);
        sharePy.setTag("朋友圈");
        sharePy.setOnClickListener(clickListen);
        Button shareQQ = (Button) view.findViewById(R.id.share_QQ);
        shareQQ.setTag("QQ");
        shareQQ.setOnClickListener(clickListen);
        Button shareQZ = (Button) view.findViewById(R.id.share_QZ);
        shareQZ.setTag("QZone");
        shareQZ.setOnClickListener(clickListen);
        Button shareCancel = (Button) view.findViewById(R.id.share_cancel);
        shareCancel.setTag("cancel");
        shareCancel.setOnClickListener(clickListen);
    }
}
