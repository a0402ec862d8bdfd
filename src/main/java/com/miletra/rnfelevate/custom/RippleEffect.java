package com.miletra.rnfelevate.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that shows the theme's touch ripple behind its children and tells its
 * {@link OnRippleCompleteListener} when it is clicked.
 */
public class RippleEffect extends RelativeLayout {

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
        // Clickable so that touches reach performClick and the ripple shows the pressed state.
        setClickable(true);
        RippleView.setThemeRipple(this);
    }

    /**
     * @param listener told when the layout is clicked
     */
    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        mOnRippleCompleteListener = listener;
    }

    /**
     * Tells the listener, unless the layout is disabled.
     */
    @Override
    public boolean performClick() {
        // The super call runs any OnClickListener and the click sound first.
        boolean handled = super.performClick();
        // When disabled, the listener is not told and the super's result is returned.
        if (!isEnabled()) {
            return handled;
        }
        if (mOnRippleCompleteListener != null) {
            mOnRippleCompleteListener.onComplete(this);
        }
        // Once enabled, the click counts as handled even with no listener set.
        return true;
    }
}
