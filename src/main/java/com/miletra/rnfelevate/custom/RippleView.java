package com.miletra.rnfelevate.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A text button that shows the theme's touch ripple and tells its {@link OnRippleCompleteListener}
 * when it is clicked.
 */
public class RippleView extends AppCompatTextView {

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
        // Clickable so that touches reach performClick and the ripple shows the pressed state.
        setClickable(true);
        setThemeRipple(this);
    }

    /**
     * Gives the view the theme's selectableItemBackground, unless its layout gave it a background.
     */
    static void setThemeRipple(View view) {
        // A background given in the layout was set by the super constructor, so it is kept.
        if (view.getBackground() == null) {
            // selectableItemBackground is a theme attribute, so it is resolved through the view's
            // context theme.
            TypedArray attributes = view.getContext().obtainStyledAttributes(
                    new int[]{android.R.attr.selectableItemBackground});
            view.setBackground(attributes.getDrawable(0));
            // The drawable is read before recycle, because a recycled TypedArray must not be used
            // again.
            attributes.recycle();
        }
    }

    /**
     * @param listener told when the view is clicked
     */
    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        mOnRippleCompleteListener = listener;
    }

    /**
     * Tells the listener, unless the view is disabled.
     */
    @Override
    public boolean performClick() {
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
