/*
 * Image view that forces a square shape whose side equals the height it was measured with.
 */
package com.miletra.rnfelevate.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class MySquareHightView extends AppCompatImageView {

    public MySquareHightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MySquareHightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySquareHightView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measurement has to run first so getMeasuredHeight has a value; for example, a
        // 300 by 120 result is stored as 120 by 120.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int size = getMeasuredHeight();//get height and assign that to width

        setMeasuredDimension(size, size);
    }
}
