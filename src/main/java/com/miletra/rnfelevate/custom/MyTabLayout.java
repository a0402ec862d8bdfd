/*
 * Tab strip that gives each tab's title one bundled typeface as tabs are added. init reads the
 * font from assets once per layout and keeps it in a field. Both addTab overrides let the base
 * class insert the tab first and then restyle the text views inside that tab's view.
 */
package com.miletra.rnfelevate.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MyTabLayout extends TabLayout {

    /**
     * Shared by every tab of this layout; set by init right after the base constructor returns.
     */
    private Typeface mTypeFace;

    public MyTabLayout(Context context) {
        super(context);
        init();
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {

        mTypeFace = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/trade_gothic_lt_std_bold.ttf");

    }

    @Override
    public void addTab(@NonNull Tab tab, boolean setSelected) {
        super.addTab(tab, setSelected);
        // Runs after super.addTab, because the tab's view and position exist only once the base
        // class has inserted it.
        setTabTypeFace(tab);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        setTabTypeFace(tab);
    }

    private void setTabTypeFace(Tab tab) {
        // Child 0 is treated as the container of tab views, ordered the same way as tab positions.
        ViewGroup vg = (ViewGroup) getChildAt(0);
        ViewGroup tabViewGroup = (ViewGroup) vg.getChildAt(tab.getPosition());

        // set typeface to tab title
        int tabChildCount = tabViewGroup.getChildCount();
        for (int i = 0; i < tabChildCount; i++) {
            View tabChildView = tabViewGroup.getChildAt(i);
           if(tabChildView instanceof TextView) {
                ((TextView) tabChildView).setTypeface(mTypeFace, Typeface.NORMAL);
            }
        }
    }
}
