package com.miletra.rnfelevate.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A layout that spreads a ripple over its children from the point it was touched and tells its
 * {@link OnRippleCompleteListener} when it is clicked.
 */
public class RippleEffect extends RelativeLayout {

    /**
     * Length of the ripple in milliseconds
     */
    private static final int RIPPLE_DURATION = 250;

    /**
     * Opacity of the ripple when it starts
     */
    private static final int RIPPLE_ALPHA = 0x40;

    private final Paint mRipplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRippleX = -1, mRippleY = -1;
    private long mRippleStart = -1;
    private OnRippleCompleteListener mOnRippleCompleteListener;

    /**
     * Told when the layout has been clicked
     */
    public interface OnRippleCompleteListener {
        void onComplete(RippleEffect rippleEffect);
    }

    public RippleEffect(Context context) {
        super(context);
        init();
    }

    public RippleEffect(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippleEffect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        mRipplePaint.setColor(Color.BLACK);
    }

    /**
     * @param listener told when the layout is clicked
     */
    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        mOnRippleCompleteListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mRippleX = event.getX();
            mRippleY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Starts the ripple and tells the listener, unless the layout is disabled.
     */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!isEnabled()) {
            return handled;
        }
        if (mRippleX < 0) {
            mRippleX = getWidth() / 2f;
            mRippleY = getHeight() / 2f;
        }
        mRippleStart = SystemClock.uptimeMillis();
        invalidate();
        if (mOnRippleCompleteListener != null) {
            mOnRippleCompleteListener.onComplete(this);
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mRippleStart < 0) {
            return;
        }
        float fraction = (SystemClock.uptimeMillis() - mRippleStart) / (float) RIPPLE_DURATION;
        if (fraction >= 1f) {
            mRippleStart = -1;
            mRippleX = -1;
            return;
        }
        mRipplePaint.setAlpha((int) (RIPPLE_ALPHA * (1f - fraction)));
        canvas.drawCircle(mRippleX, mRippleY, (float) Math.hypot(getWidth(), getHeight()) * fraction, mRipplePaint);
        postInvalidateOnAnimation();
    }
}
