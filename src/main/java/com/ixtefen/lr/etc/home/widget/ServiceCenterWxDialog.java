/*
 * Shows an image loaded from a URL together with a number string, in a dialog that only its close
 * icon dismisses. The constructor inflates and binds the views, so setDescriptionInfo can be
 * chained on a new instance before show().
 */
package com.ixtefen.lr.etc.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.ConstantImg;
import android.dy.util.OnOperateListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

public class ServiceCenterWxDialog extends Dialog {

    private Context mCtx;
    private ImageView ivClose;//关闭
    private TextView tvNumber;
    //组件
    private OnOperateListener listener;
    private ImageView ivIcon;//详情图标
    private TextView tvDesc;//详情描述

    public ServiceCenterWxDialog(Context context, OnOperateListener listener) {
        super(context, R.style.dialog_no_title);
        this.mCtx = context;
        this.listener = listener;
        initViewCreate();
    }

    //设置描述信息
    public ServiceCenterWxDialog setDescriptionInfo(String imgUrl, String numberWx, String desc) {
        try {
            // ConstantImg.load is given the context, the target view, the URL and a default square
            // image resource.
            ConstantImg.load(mCtx, this.ivIcon, imgUrl, R.mipmap.z_img_def_square);
            this.tvNumber.setText(numberWx);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    private void initViewCreate() {
        View rootView = LayoutInflater.from(mCtx).inflate(R.layout.home_service_dialog_wx, null);
        // Cancel and outside-touch cancel are off, so the dismiss on ivClose is the only way out
        // that this class sets up.
        setCancelable(false);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        ivIcon = rootView.findViewById(R.id.iv_icon);
        tvDesc = rootView.findViewById(R.id.tv_desc);
        tvNumber = rootView.findViewById(R.id.tvWxNumber);
        ivClose = rootView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
