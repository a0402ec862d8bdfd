/*
 * Image view that keeps itself square, taking the side length from its measured width.
 */
package com.miletra.rnfelevate.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class MySquareView extends AppCompatImageView {

    public MySquareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MySquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySquareView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Base measuring must finish before the width can be read; a 200 by 150 result is then
        // stored as 200 by 200 through setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // use the measured width for the height as well
        int size = getMeasuredWidth();

        setMeasuredDimension(size, size);
    }
}
