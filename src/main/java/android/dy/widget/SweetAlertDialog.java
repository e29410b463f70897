/*
 * Alert dialog whose whole layout is built in code: an optional icon circle or GIF, a bold title,
 * an optional content line and a row of cancel/confirm buttons, all on a white rounded card 280dp
 * wide. Setters return the dialog so calls can be chained. changeAlertType picks the icon from the
 * type constant. onClick routes each button to its listener or, when there is none, closes the
 * dialog.
 */
package android.dy.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 提示框:图标(按类型)、标题、内容、取消/确定按钮。
 * 类型:0 普通(无图标) 1 错误 2 成功 3 警告 5 自定义gif(setCustomGifImage)
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * These are the type codes read by changeAlertType; any other value shows neither an icon nor
     * a GIF.
     */
    private static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    private static final int CUSTOM_GIF_TYPE = 5;

    private final TextView mIconText;
    private final ImageView mGifImage;
    private final TextView mTitleText;
    private final TextView mContentText;
    private final Button mCancelButton;
    private final Button mConfirmButton;
    /**
     * When a listener is set, it replaces the default closing of the dialog, so it must dismiss
     * the dialog itself if that is wanted.
     */
    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context) {
        super(context);
        // This call must come before setContentView, because window features cannot be requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Gives pixels per dp; every size below is a dp value multiplied by it, for example 20dp
        // padding is 40px at density 2.
        float dp = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (20 * dp);
        root.setPadding(pad, pad, pad, pad);
        root.setBackground(round(Color.WHITE, 8 * dp));

        mIconText = new TextView(context);
        mIconText.setGravity(Gravity.CENTER);
        mIconText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        mIconText.setVisibility(View.GONE);
        int icon = (int) (64 * dp);
        // The fixed 64dp square makes the oval ring set in changeAlertType come out as a circle.
        root.addView(mIconText, new LinearLayout.LayoutParams(icon, icon));

        mGifImage = new ImageView(context);
        mGifImage.setAdjustViewBounds(true);
        mGifImage.setVisibility(View.GONE);
        // Height is fixed at 160dp; with adjustViewBounds, the width follows the image's aspect
        // ratio.
        root.addView(mGifImage, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, (int) (160 * dp)));

        mTitleText = new TextView(context);
        mTitleText.setTextColor(0xFF575757);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        mTitleText.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleLp = wrapWidth();
        titleLp.topMargin = (int) (10 * dp);
        root.addView(mTitleText, titleLp);

        mContentText = new TextView(context);
        mContentText.setTextColor(0xFF797979);
        mContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContentText.setGravity(Gravity.CENTER);
        mContentText.setVisibility(View.GONE);
        LinearLayout.LayoutParams contentLp = wrapWidth();
        contentLp.topMargin = (int) (10 * dp);
        root.addView(mContentText, contentLp);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams buttonsLp = wrapWidth();
        buttonsLp.topMargin = (int) (16 * dp);
        root.addView(buttons, buttonsLp);

        // Cancel starts hidden and confirm visible, so a new dialog has a single button until
        // showCancelButton(true) is called.
        mCancelButton = button(context, "取消", 0xFFD0D0D0, dp);
        mCancelButton.setVisibility(View.GONE);
        buttons.addView(mCancelButton, buttonLp(dp));
        mConfirmButton = button(context, "确定", 0xFF8CD4F5, dp);
        buttons.addView(mConfirmButton, buttonLp(dp));
        mCancelButton.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);

        setContentView(root, new ViewGroup.LayoutParams((int) (280 * dp), ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        // A transparent window background lets the card's rounded corners show instead of the
        // default dialog frame.
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static GradientDrawable round(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }

    private static LinearLayout.LayoutParams wrapWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static LinearLayout.LayoutParams buttonLp(float dp) {
        // Zero width with weight 1 splits the row evenly among the visible buttons. A GONE cancel
        // button takes no share, so confirm then fills the row alone.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (40 * dp), 1);
        lp.leftMargin = lp.rightMargin = (int) (6 * dp);
        return lp;
    }

    private static Button button(Context context, String text, int color, float dp) {
        Button b = new Button(context);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setAllCaps(false);
        b.setBackground(round(color, 4 * dp));
        return b;
    }

    /**
     * 切换类型,图标随之改变
     */
    public void changeAlertType(int alertType) {
        // GIF visibility follows the type, so switching away from type 5 also hides a GIF set
        // earlier.
        mGifImage.setVisibility(alertType == CUSTOM_GIF_TYPE ? View.VISIBLE : View.GONE);
        int color;
        String symbol;
        switch (alertType) {
            case ERROR_TYPE:
                color = 0xFFF27474;
                symbol = "\u2715";
                break;
            case SUCCESS_TYPE:
                color = 0xFFA5DC86;
                symbol = "\u2713";
                break;
            case WARNING_TYPE:
                color = 0xFFF8BB86;
                symbol = "!";
                break;
            // Returns before the ring is built, which leaves the previous symbol text in place but
            // hidden.
            default: // 0 普通、5 gif:无图标
                mIconText.setVisibility(View.GONE);
                return;
        }
        mIconText.setText(symbol);
        mIconText.setTextColor(color);
        // A new oval is built on each call, outlined with a 3dp stroke in the type's color, and
        // replaces the previous background.
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke((int) (3 * getContext().getResources().getDisplayMetrics().density), color);
        mIconText.setBackground(ring);
        mIconText.setVisibility(View.VISIBLE);
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText.setText(text);
        return this;
    }

    /**
     * 内容为空时隐藏
     */
    public SweetAlertDialog setContentText(String text) {
        mContentText.setText(text);
        // TextUtils.isEmpty treats null the same as "", and both leave the line GONE together with
        // its top margin.
        mContentText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelButton.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean isShow) {
        mCancelButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    /**
     * 显示gif图(资源id)
     */
    public SweetAlertDialog setCustomGifImage(int resourceId) {
        // Shows the image view whatever the current type is; the asGif request has Glide decode
        // the resource as an animated GIF into it.
        mGifImage.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(resourceId).asGif().into(mGifImage);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirmButton) {
            // 未设置回调时直接关闭
            if (mConfirmClickListener != null) mConfirmClickListener.onClick(this);
            else dismiss();
        } else if (v == mCancelButton) {
            // Without a listener, cancel() is used rather than dismiss(), so any OnCancelListener
            // on the dialog also fires as it closes.
            if (mCancelClickListener != null) mCancelClickListener.onClick(this);
            else cancel();
        }
    }
}
