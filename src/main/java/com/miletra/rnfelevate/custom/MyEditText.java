/*
 * Editable text field that loads a bundled font from the app's assets and applies it at
 * construction time; each constructor ends with the same guarded call to the font loader.
 */
package com.miletra.rnfelevate.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The guard leaves layout editor previews with the default typeface, since isInEditMode is
        // true there.
        if (!isInEditMode()) {
            setCustomFont();
        }
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            setCustomFont();
        }
    }

    public MyEditText(Context context) {
        super(context);

        if (!isInEditMode()) {
            setCustomFont();
        }
    }

    private void setCustomFont() {

        Typeface mTypeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/trade_gothic_lt_std_bold.ttf");

        this.setTypeface(mTypeface);

    }
}
