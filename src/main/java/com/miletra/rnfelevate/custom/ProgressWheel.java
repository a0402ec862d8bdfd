package com.miletra.rnfelevate.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A wheel that fills clockwise from the top: its progress is the arc drawn, from 0 to 360 degrees.
 * The progress may be changed from any thread.
 */
public class ProgressWheel extends View {

    /**
     * The progress of a full wheel
     */
    private static final int FULL_CIRCLE = 360;

    /**
     * Width of the rim in dp
     */
    private static final int RIM_WIDTH_DP = 10;

    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    /**
     * Volatile so that onDraw on the UI thread sees a value written on any other thread. Writers
     * are also synchronized because ++ is not atomic and two increments could otherwise count as
     * one.
     */
    private volatile int mProgress = 0;

    public ProgressWheel(Context context) {
        super(context);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float rimWidth = RIM_WIDTH_DP * getResources().getDisplayMetrics().density;
        mRimPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setStrokeWidth(rimWidth);
        mRimPaint.setColor(Color.parseColor("#DDDDDD"));
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(rimWidth);
        mBarPaint.setColor(Color.parseColor("#2E7D32"));
    }

    /**
     * Adds one degree to the progress, up to a full wheel.
     */
    public synchronized void incrementProgress() {
        // Stops at 360 so the bar never sweeps past a full wheel.
        if (mProgress < FULL_CIRCLE) {
            mProgress++;
        }
        // postInvalidate instead of invalidate, because callers may be off the UI thread.
        postInvalidate();
    }

    /**
     * Sets the progress.
     *
     * @param progress degrees of the wheel to fill, from 0 to 360
     */
    public synchronized void resetCount(int progress) {
        // Out-of-range values are clamped: -5 gives 0 and 400 gives 360.
        mProgress = Math.max(0, Math.min(FULL_CIRCLE, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on the oval's edge, so the oval is inset by half its width to keep
        // the rim inside the view. For example, 10dp at density 2 is a 20px stroke and a 10px
        // inset.
        float inset = mRimPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres the largest square in the padded area. For example, 300x200 with no padding
        // gives size 200 and left 50.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        mBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(mBounds, 0, FULL_CIRCLE, false, mRimPaint);
        // drawArc measures 0 degrees at three o'clock, so -90 starts the bar at the top. A
        // positive sweep runs clockwise.
        canvas.drawArc(mBounds, -90, mProgress, false, mBarPaint);
    }
}
