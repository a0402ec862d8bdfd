/*
 * Shows a drawable through an image matrix that this view owns. fitImage resets the matrix so the
 * whole image is centred at zoom 1 whenever the drawable or the view size changes. Pinches scale
 * the matrix about the fingers, and one-finger drags translate it. After each zoom or drag,
 * keepImageInView shifts the image back: along an axis where it is smaller than the view it is
 * centred, and along an axis where it is larger it covers the view.
 */
package com.miletra.rnfelevate.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An image view that shows its whole image and lets the user zoom it with two fingers
 * (up to {@link #MAX_SCALE} times) and move the zoomed image with one finger.
 */
public class ZoomImageView extends AppCompatImageView {

    /**
     * The largest zoom, relative to the image fitted in the view
     */
    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    private final RectF mImageRect = new RectF();
    private ScaleGestureDetector mScaleDetector;
    /**
     * Zoom relative to the fitted image, kept from 1 to MAX_SCALE; fitImage sets it back to 1.
     */
    private float mScale = 1f;
    private float mLastX, mLastY;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Without the MATRIX scale type the view would ignore the matrix passed to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // From zoom 3.5, a gesture factor of 1.5 asks for 5.25, which is cut to 4, so the
                // matrix scales only by 4 / 3.5, about 1.14; scaling about the focus keeps the
                // point between the fingers still.
                float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                float factor = scale / mScale;
                mScale = scale;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepImageInView();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // called by the super constructor too, before the fields are set
        if (mScaleDetector != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first so it can follow two-finger gestures; the
        // switch below handles only dragging.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // carry on moving with the finger that stays
                int index = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(index);
                mLastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                // No panning during a pinch or while more than one finger is down.
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    keepImageInView();
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming after ACTION_DOWN.
        return true;
    }

    /**
     * Shows the whole image, centred, at zoom 1.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // With no drawable, no measured size or no intrinsic image size there is nothing to fit,
        // and the matrix is left as it was.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // CENTER scales uniformly and centres: a 200 by 100 image in a 400 by 400 view is scaled
        // by 2 to 400 by 200 and moved down 100.
        mMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        mScale = 1f;
        setImageMatrix(mMatrix);
    }

    /**
     * Centres the image where it is smaller than the view, and leaves no gap at an edge where it is larger.
     */
    private void keepImageInView() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        mImageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(mImageRect);
        mMatrix.postTranslate(offset(mImageRect.left, mImageRect.right, getWidth()),
                offset(mImageRect.top, mImageRect.bottom, getHeight()));
        setImageMatrix(mMatrix);
    }

    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            // The image fits along this axis, so the gap is split evenly: 300 wide at start 20 in
            // a 400 view moves by 50 - 20 = 30.
            return (size - (end - start)) / 2f - start;
        } else if (start > 0) {
            // Larger than the view with a gap at the start: the start is moved to the view's edge,
            // so start 10 gives -10.
            return -start;
        } else if (end < size) {
            // Gap at the end: end 300 in a 400 view gives 100.
            return size - end;
        }
        return 0;
    }
}
