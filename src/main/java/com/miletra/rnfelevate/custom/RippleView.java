package com.miletra.rnfelevate.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A text button that spreads a ripple from the point it was touched and tells its
 * {@link OnRippleCompleteListener} when it is clicked.
 */
public class RippleView extends AppCompatTextView {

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
     * Told when the view has been clicked
     */
    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    public RippleView(Context context) {
        super(context);
        init();
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        mRipplePaint.setColor(Color.BLACK);
    }

    /**
     * @param listener told when the view is clicked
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
     * Starts the ripple and tells the listener, unless the view is disabled.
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
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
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
