/*
 * Empty Fragment that creates no view; its public no-argument constructor lets the framework
 * re-create it.
 */
package com.miletra.rnfelevate;

import android.support.v4.app.Fragment;

public class SettingsFragment extends Fragment {
    public SettingsFragment() {
    }

}
