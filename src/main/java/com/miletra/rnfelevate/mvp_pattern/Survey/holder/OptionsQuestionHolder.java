/*
 * Holds the views of one answer-option row. They are looked up once from the inflated layout, so
 * the adapter can bind them without searching the layout again.
 */
package com.miletra.rnfelevate.mvp_pattern.Survey.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.custom.MyWebview;

public class OptionsQuestionHolder extends RecyclerView.ViewHolder {

    public LinearLayout mOptionLinearLayout;
    public RadioButton mOptionRadioButton;
    /**
     * The adapter passes the option label to this view with setText and may apply
     * Utils.setWebViewAttributes to it.
     */
    public com.miletra.rnfelevate.custom.MyWebview mOptionMyWebView;

    public OptionsQuestionHolder(View mView) {
        super(mView);
        mOptionLinearLayout = mView.findViewById(R.id.optionLinearLayout);
        mOptionRadioButton = mView.findViewById(R.id.optionCheckButton);
        mOptionMyWebView = mView.findViewById(R.id.optionMyWebView);
    }

}
