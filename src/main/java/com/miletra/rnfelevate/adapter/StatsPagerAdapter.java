/*
 * Supplies the pages of a tabbed stats view: three StatsFragment pages, each created with a string
 * resource naming its period, this week, this month and all time. Tab titles come from the
 * stats_tab_names string array, loaded once when the adapter is constructed. The page count, the
 * getItem switch and the title array all have to cover the same positions, 0 to 2.
 */
package com.miletra.rnfelevate.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.StatsFragment;

public class StatsPagerAdapter extends FragmentPagerAdapter {

    /*
    =============================================================================================
    ||                              Variables Declaration Start                                  ||
    =============================================================================================
    */

    private static int NUM_ITEMS = 3;
    private Context mContext;
    /**
     * Filled in the constructor and indexed directly by position, so the array needs at least as
     * many entries as getCount returns.
     */
    private String[] tabTitles = null;

    private static final String TAG = "StatsPagerAdapter";

    /*
    =============================================================================================
    ||                              Variables Declaration End                                    ||
    =============================================================================================*/

    /*
    =============================================================================================
    ||                                  Main Methods Start                                       ||
    =============================================================================================
    */

    public StatsPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        mContext = context;
        // The titles are read once here, so the context must already be able to provide resources
        // when the adapter is created.
        tabTitles = mContext.getResources().getStringArray(R.array.stats_tab_names);
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        // Fixed at three, matching the cases in getItem; a larger count would reach the default
        // branch and get null.
        return NUM_ITEMS;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, so
        // each StatsFragment is created once and then kept. Each position passes its own type
        // string, and any position outside 0 to 2 returns null.
        switch (position) {
            case 0: // This week's stats
                return StatsFragment.newInstance(mContext.getResources().getString(R.string.text_this_week_type));
            case 1: // This month's stats
                return StatsFragment.newInstance(mContext.getResources().getString(R.string.text_this_month_type));
            case 2: // All-time stats
                return StatsFragment.newInstance(mContext.getResources().getString(R.string.text_all_time_type));
            default:
                return null;
        }
    }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same index as getItem, so position 1 shows the second array entry above the
        // month page.
        return tabTitles[position];
    }

    /*
    =============================================================================================
    ||                                  Main Methods End                                         ||
    =============================================================================================
    */

}
