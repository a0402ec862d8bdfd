/*
 * Shows the activity_get_started layout on top of the BaseActivity setup and has no behaviour of
 * its own.
 */
package com.miletra.rnfelevate;

import android.os.Bundle;

public class GetStartedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);
    }
}
