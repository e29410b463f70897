/*
 * A RelativeLayout that can size its height from its width, or its width from its height, using a
 * ratio. The ratio comes from the styleable attributes or from setHeightRatio. onMeasure picks
 * which side to derive depending on which ratio is positive. If both ratios are set, or neither
 * is, the layout measures normally.
 */
package com.ixtefen.lr.etc.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixtefen.lr.etc.R;

public class RatioRelativeLayout extends RelativeLayout {

    /**
     * A value of 0 means unset. The ratios are read from styleable index 0 (height) and index 1
     * (width).
     */
    private float heightRatio = 0.0f;
    private float widthRatio = 0.0f;

    public RatioRelativeLayout(Context context) {
        this(context, null);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ratio);
        heightRatio = ta.getFloat(0, heightRatio); //获取高度比例值
        widthRatio = ta.getFloat(1, widthRatio); //获取宽度比例值
        ta.recycle();
    }

    /**
     * This does not request a layout, so the new ratio only takes effect at the next measure pass.
     */
    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When both ratios are positive, neither one is applied.
        if (heightRatio > 0.0f && widthRatio > 0.0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (heightRatio > 0.0f) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // For example, a width of 1080 with heightRatio 0.5 gives height 540. The cast
            // truncates any fraction, and both specs become EXACTLY.
            int heightSize = (int) (widthSize * heightRatio);

            super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize,
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        } else if (widthRatio > 0.0f) {
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // For example, a height of 400 with widthRatio 1.5 gives width 600.
            int widthSize = (int) (heightSize * widthRatio);

            super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize,
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
