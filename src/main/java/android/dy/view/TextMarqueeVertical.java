/*
 * Vertical text ticker built on ViewFlipper. setTextArrays replaces the children with one
 * single-line TextView per string. The flipper then shows one line at a time and slides the next
 * one up from below every three seconds. When a listener is given, a click on a line passes it
 * that TextView, whose tag holds the line's text. releaseResources stops flipping and drops the
 * lines.
 */
package android.dy.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * 垂直滚动的文字(公告):每行一个 TextView,自下而上轮播
 */
public class TextMarqueeVertical extends ViewFlipper {
    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    public TextMarqueeVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // Offsets are fractions of the view's own height. The incoming line starts one full height
        // below (1f) and ends in place, while the outgoing line rises from 0f to one height above
        // (-1f), so both move up together.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(ANIM_DURATION);
        return anim;
    }

    /**
     * 设置轮播文字
     *
     * @param texts     每行文字
     * @param autoStart 是否立即开始轮播
     * @param listener  点击某行时回调,view 的 tag 为该行文字
     */
    public void setTextArrays(String[] texts, boolean autoStart, final TextMarqueeListener listener) {
        // Stopping and clearing first makes repeated calls replace the lines instead of appending
        // to them.
        stopFlipping();
        removeAllViews();
        for (String text : texts) {
            TextView tv = new TextView(getContext());
            tv.setText(text);
            tv.setTag(text);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(0xFF333333);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClick(v);
                }
            });
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // With zero or one line there is nothing to rotate, so flipping starts only for two or
        // more.
        if (autoStart && texts.length > 1) startFlipping();
    }

    /**
     * 停止轮播并移除各行(页面销毁时调用)
     */
    public void releaseResources() {
        stopFlipping();
        removeAllViews();
    }
}
