/*
 * Shows a fixed screen laid out by its resource, with a custom toolbar whose back button closes it
 * and whose own text view carries the title.
 */
package com.miletra.rnfelevate;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * WhyOneEchoActivity shows why the team uses RNF Elevate: what the app is for and how it works.
 */
public class WhyOneEchoActivity extends BaseActivity {
    private static final String TAG = WhyOneEchoActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_why_one_echo);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must follow setSupportActionBar; hiding the built-in title leaves only toolbarTitle
        // showing.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageButton backImageButton = (ImageButton) toolbar.findViewById(R.id.backImageButton);
        backImageButton.setOnClickListener(v -> finish());
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        titleTextView.setText(getResources().getString(R.string.label_why_elevate));
    }
}
