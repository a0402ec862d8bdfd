/*
 * Plain framework TextView, not the AppCompat variant, that applies the font file
 * Helvetica_Neue_CE_35_Thin.ttf from the app's assets in each constructor.
 */
package com.miletra.rnfelevate.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewWithHelveticaNeueCE35Thin extends TextView {

    public TextViewWithHelveticaNeueCE35Thin(Context context, AttributeSet attrs,
                                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // Layout editor previews report isInEditMode as true, so they keep the default typeface
        // instead of loading the asset.
        if (!isInEditMode()) {
            setCustomFont();
        }
    }

    public TextViewWithHelveticaNeueCE35Thin(Context context, AttributeSet attrs) {
        super(context, attrs);


        if (!isInEditMode()) {
            setCustomFont();
        }
    }

    public TextViewWithHelveticaNeueCE35Thin(Context context) {
        super(context);


        if (!isInEditMode()) {
            setCustomFont();
        }
    }

    private void setCustomFont() {

        // Each view creates its own Typeface from the asset rather than sharing one across
        // instances.
        Typeface mTypeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/Helvetica_Neue_CE_35_Thin.ttf");

        this.setTypeface(mTypeface);

    }
}
