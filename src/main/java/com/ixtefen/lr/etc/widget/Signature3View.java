package com.ixtefen.lr.etc.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pad the user signs on with a finger. Finished strokes are kept in a bitmap; the view draws its
 * background colour, those strokes and the stroke in progress, so View.draw gives the signature.
 */
public class Signature3View extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Path mPath = new Path();
    private Bitmap mCacheBitmap;
    private Canvas mCacheCanvas;
    private int mBackColor = Color.TRANSPARENT;
    private boolean mTouched;
    private boolean mMoved;
    private float mLastX;
    private float mLastY;

    public Signature3View(Context context) {
        this(context, null);
    }

    public Signature3View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Signature3View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(10);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = mCacheBitmap;
        mCacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCacheCanvas = new Canvas(mCacheBitmap);
        if (old != null) {
            // Keep what was signed before the resize.
            mCacheCanvas.drawBitmap(old, 0, 0, null);
            old.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mBackColor);
        if (mCacheBitmap != null) {
            canvas.drawBitmap(mCacheBitmap, 0, 0, null);
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A scrolling parent must not take the stroke away.
                getParent().requestDisallowInterceptTouchEvent(true);
                mTouched = true;
                mMoved = false;
                mPath.reset();
                mPath.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Smooth curve through the midpoints of the sampled points.
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                mMoved = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCacheCanvas != null) {
                    if (mMoved) {
                        mPath.lineTo(x, y);
                        mCacheCanvas.drawPath(mPath, mPaint);
                    } else {
                        mCacheCanvas.drawPoint(x, y, mPaint);
                    }
                }
                mPath.reset();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    public void setBackColor(int color) {
        mBackColor = color;
        invalidate();
    }

    public void setPaintWidth(int width) {
        mPaint.setStrokeWidth(width);
    }

    public void setPenColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * Wipes the signature.
     */
    public void clear() {
        if (mCacheBitmap != null) {
            mCacheBitmap.eraseColor(Color.TRANSPARENT);
        }
        mPath.reset();
        mTouched = false;
        invalidate();
    }

    /**
     * Whether anything was drawn since the pad was created or cleared.
     */
    public boolean getTouched() {
        return mTouched;
    }
}
