/*
 * Web view for showing HTML fragments over other content. It starts transparent and visible and
 * takes its font size and fixed font family from the shared Utils helpers. setText wraps the given
 * markup with a stylesheet link before loading it, and touches are passed through rather than
 * handled.
 */
package com.miletra.rnfelevate.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.miletra.rnfelevate.common.Utils;

public class MyWebview extends WebView {


    String TAG = MyWebview.class.getSimpleName();

    public static final String ENCODING = "utf-8";

    public static final String MIME_TYPE = "text/css";

    public MyWebview(Context context) {
        super(context);

        if (!isInEditMode()) {
            init();
        }

    }

    public MyWebview(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            init();
        }

    }

    public MyWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    private void init() {

        setBackgroundColor(Color.TRANSPARENT);
        setVisibility(VISIBLE);

        final WebSettings webSettings = this.getSettings();

        Utils.setFontSizeOfWebView(this.getContext(), webSettings);

        webSettings.setFixedFontFamily(Utils.getRegularFont(this.getContext()).toString());


    }

    public void setText(String text) {

        // A null text leaves the current page unchanged.
        if (text == null) return;
        String data = "<link rel=\"stylesheet\" type=\"text/css\" href=\"css_file.css\" />" + text;
        // The base URL points at the app's assets, so the relative css_file.css link is resolved
        // from there.
        this.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "UTF-8", null);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // never consume touches, so they reach the views behind
        return false;
    }


}
