/*
 * Builds a small centered tip dialog: a rounded, translucent black box with an optional spinner
 * above optional white text. Builder records the icon type and the tip text, and create assembles
 * new views on each call, so one builder can make several dialogs. The window keeps a transparent
 * background and no dimming, so only the box shows over the page.
 */
package android.dy.qmui.team.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 提示框(加载中等),图标在上,文字在下
 */
public class QMUITipDialog extends Dialog {

    /**
     * Private, so dialogs come only from Builder.create. The title feature is requested before any
     * content is set.
     */
    private QMUITipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        /** 加载中(转圈) */
        public static final int ICON_TYPE_LOADING = 1;

        private final Context mContext;
        /**
         * Defaults to 0, which matches no icon type, so no spinner shows unless
         * setIconType(ICON_TYPE_LOADING) is called.
         */
        private int mIconType;
        private CharSequence mTipWord;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIconType(int iconType) {
            mIconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            mTipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            // Dialogs made this way can be closed with the back key.
            return create(true);
        }

        /**
         * @param cancelable 返回键能否关闭
         */
        public QMUITipDialog create(boolean cancelable) {
            QMUITipDialog dialog = new QMUITipDialog(mContext);
            dialog.setCancelable(cancelable);
            float density = mContext.getResources().getDisplayMetrics().density;
            // All sizes are dp times density. At density 3.0 the padding is 60px, the minimum
            // width 360px and the spinner 96px square.
            int pad = (int) (20 * density);

            LinearLayout box = new LinearLayout(mContext);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(pad, pad, pad, pad);
            box.setMinimumWidth((int) (120 * density));
            GradientDrawable bg = new GradientDrawable();
            // An alpha of 0xCC makes the black about 80 percent opaque.
            bg.setColor(0xCC000000);
            bg.setCornerRadius(12 * density);
            box.setBackground(bg);

            if (mIconType == ICON_TYPE_LOADING) {
                ProgressBar progress = new ProgressBar(mContext);
                box.addView(progress, new LinearLayout.LayoutParams((int) (32 * density), (int) (32 * density)));
            }
            // Null or empty text adds no label, so a loading dialog without text shows only the
            // spinner.
            if (!TextUtils.isEmpty(mTipWord)) {
                TextView tip = new TextView(mContext);
                tip.setText(mTipWord);
                tip.setTextColor(Color.WHITE);
                tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tip.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The gap above the text is added only when a spinner sits above it.
                if (mIconType == ICON_TYPE_LOADING) lp.topMargin = (int) (12 * density);
                box.addView(tip, lp);
            }
            dialog.setContentView(box);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // A dim amount of 0 leaves the page behind undimmed.
                window.setDimAmount(0f);
            }
            return dialog;
        }
    }
}
