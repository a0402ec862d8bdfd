package com.miletra.rnfelevate.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.TodayLeaderboardEveryoneFragment;
import com.miletra.rnfelevate.TodayLeaderboardTeamFragment;

/**
 * The pager always has two fixed pages. Titles come from R.array.tab_names, which needs at least
 * NUM_ITEMS entries.
 */
public class LeaderboardPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "LeaderboardPagerAdapter";
    private static int NUM_ITEMS = 2;
    private String[] tabTitles = null;
    private Context mContext;

    public LeaderboardPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        mContext = context;
        tabTitles = mContext.getResources().getStringArray(R.array.tab_names);
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: // Fragment # 0 - This will show Everyone
                return new TodayLeaderboardEveryoneFragment();
            case 1: // Fragment # 1 - This will show Team
                return new TodayLeaderboardTeamFragment();
            default:
                // getCount() limits positions to 0 and 1, so this null is not reached by the
                // pager.
                return null;
        }
    }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
