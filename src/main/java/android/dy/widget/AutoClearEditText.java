/*
 * EditText that shows a clear icon in its right compound-drawable slot only while it is focused,
 * enabled and non-empty. Text changes and focus changes re-check that rule. An ACTION_UP over the
 * icon's strip empties the text.
 */
package android.dy.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带清除按钮的输入框:获得焦点且有内容时右侧显示清除图标,点击清空
 */
public class AutoClearEditText extends AppCompatEditText {
    private final Drawable mClearDrawable;

    public AutoClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // This is 20dp in pixels, for example 60x60 px at density 3. setCompoundDrawables draws
        // with the bounds already set, so they must be fixed here.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        mClearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateClearIcon() {
        boolean show = hasFocus() && length() > 0 && isEnabled();
        Drawable[] d = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(d[0], d[1], show ? mClearDrawable : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抬起位置落在右侧清除图标上则清空
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled() && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            // The hit zone is the icon-wide strip just inside the right padding; for example,
            // width 600, paddingRight 20 and icon 60 give x >= 520. setText("") fires
            // onTextChanged, which hides the icon again, and returning true keeps the release from
            // reaching the base class.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
