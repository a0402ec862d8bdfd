/*
 * Plain framework TextView, not the AppCompat variant, whose three constructors each apply the
 * font file Helvetica_Neue_CE_55_Roman.ttf from the app's assets.
 */
package com.miletra.rnfelevate.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewWithHelveticaNeueCE55Roman extends TextView {

    public TextViewWithHelveticaNeueCE55Roman(Context context, AttributeSet attrs,
                                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The check keeps layout editor previews, where isInEditMode is true, from reading the
        // asset, so they show the default typeface.
        if (!isInEditMode()) {
            setCustomFont();
        }
    }

    public TextViewWithHelveticaNeueCE55Roman(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            setCustomFont();
        }
    }

    public TextViewWithHelveticaNeueCE55Roman(Context context) {
        super(context);

        if (!isInEditMode()) {
            setCustomFont();
        }
    }

    private void setCustomFont() {

        // The asset is opened again for every instance; no Typeface is shared between these views.
        Typeface mTypeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/Helvetica_Neue_CE_55_Roman.ttf");

        this.setTypeface(mTypeface);

    }
}
