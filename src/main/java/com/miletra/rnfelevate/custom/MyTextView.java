/*
 * Text view that loads a bundled font from the app's assets and applies it in each constructor. It
 * uses a different font file from the button and field views.
 */
package com.miletra.rnfelevate.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // Layout editor previews skip the asset load because isInEditMode is true there, so they
        // show the default typeface.
        if (!isInEditMode()) {
            setCustomFont();
        }
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);


        if (!isInEditMode()) {
            setCustomFont();
        }
    }

    public MyTextView(Context context) {
        super(context);


        if (!isInEditMode()) {
            setCustomFont();
        }
    }

    private void setCustomFont() {

        // A new Typeface is created from the asset for each instance; nothing is cached between
        // views.
        Typeface mTypeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/Helvetica_Neue_CE_75_Bold.ttf");

        this.setTypeface(mTypeface);

    }
}
