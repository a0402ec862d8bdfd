/*
 * Shows the leaderboard in a ViewPager whose everyone and team pages are rebuilt for each time
 * frame picked in a second row of tabs. Choosing a frame tab replaces the pager's adapter with one
 * whose fragments belong to that frame. Fragments ask this activity to fetch their frame through
 * loadLeaderboardData, which starts a service, and may cover the screen with showDisabledLayout
 * while they wait. When the service broadcasts action_leaderboard_refresh, the receiver registered
 * in onCreate uncovers the screen and has every leaderboard fragment still on screen reload its
 * stored rows. The receiver stays registered until onDestroy.
 */
package com.miletra.rnfelevate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.miletra.rnfelevate.adapter.LeaderboardPagerAdapter;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.services.LoadLeaderboardDataIntoDb;

/**
 * LeaderboardActivity shows the leaderboard of this month, this week and all time, each as everyone and as
 * teams. The fragments ask it to load their time frame from the server; when the rows are stored
 * (action_leaderboard_refresh) it has the fragments show them again.
 */
public class LeaderboardActivity extends BaseActivity {
    private static final String TAG = LeaderboardActivity.class.getSimpleName();
    /**
     * The receiver hears only intents with exactly this action, so whatever signals the end of a
     * fetch has to send this same string.
     */
    private static final String ACTION_LEADERBOARD_REFRESH = "action_leaderboard_refresh";
    /**
     * These indices match the order in which the frame tabs are added in onCreate: position 0 is
     * this month, 1 is this week and 2 is all time.
     */
    private static final int FRAME_THIS_MONTH = 0;
    private static final int FRAME_THIS_WEEK = 1;
    private static final int FRAME_ALL_TIME = 2;

    private ViewPager mLeaderboardViewPager;
    /**
     * Covers the screen between showDisabledLayout and the refresh broadcast; in this activity
     * only the receiver hides it again.
     */
    private View mDisabledLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        setupToolbar();

        mDisabledLayout = findViewById(R.id.disabledLayout);
        mLeaderboardViewPager = (ViewPager) findViewById(R.id.leaderboardViewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.leaderboardTabs);
        // These tabs label the pages of the pager (everyone and team); the time frame is picked in
        // the separate tab row below.
        tabLayout.setupWithViewPager(mLeaderboardViewPager);

        TabLayout frameTabLayout = (TabLayout) findViewById(R.id.leaderboardFrameTabs);
        frameTabLayout.addTab(frameTabLayout.newTab().setText(R.string.txt_leaderboard_this_month));
        frameTabLayout.addTab(frameTabLayout.newTab().setText(R.string.txt_leaderboard_this_week));
        frameTabLayout.addTab(frameTabLayout.newTab().setText(R.string.txt_leaderboard_all_time));
        // Only a change of tab rebuilds the pages; tapping the frame already shown does nothing.
        frameTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFrame(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first tab added is selected before the listener exists, so the listener never fires
        // for it and the first frame has to be shown by hand.
        showFrame(FRAME_THIS_MONTH);
        // Registered after the pages exist and paired with the unregister in onDestroy.
        registerReceiver(mLeaderboardRefreshReceiver, new IntentFilter(ACTION_LEADERBOARD_REFRESH));
    }

    private void setupToolbar() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            ImageButton backImageButton = (ImageButton) findViewById(R.id.backImageButton);
            backImageButton.setOnClickListener(v -> finish());
            TextView toolbarTitleTextView = (TextView) findViewById(R.id.toolbarTitle);
            toolbarTitleTextView.setText(getResources().getString(R.string.menu_leaderboard));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Guarded because unregisterReceiver throws if the receiver is not registered.
            unregisterReceiver(mLeaderboardRefreshReceiver);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Shows the everyone and team pages of a time frame
     *
     * @param frameIndex FRAME_THIS_MONTH, FRAME_THIS_WEEK or FRAME_ALL_TIME
     */
    private void showFrame(final int frameIndex) {
        // A new adapter on each call replaces every page, so a frame change drops the old frame's
        // pages instead of mixing them with the new ones.
        mLeaderboardViewPager.setAdapter(new LeaderboardPagerAdapter(getSupportFragmentManager(), this) {
            @Override
            public Fragment getItem(int position) {
                // frameIndex is captured by this adapter, so each adapter only ever builds the
                // pages of the frame it was created for.
                switch (frameIndex) {
                    case FRAME_THIS_WEEK:
                        return position == 0 ? new ThisWeekLeaderboardEveryoneFragment() : new ThisWeekLeaderboardTeamFragment();
                    case FRAME_ALL_TIME:
                        return position == 0 ? new AllTimeLeaderboardEveryoneFragment() : new AllTimeLeaderboardTeamFragment();
                    // The month frame, and any index other than week or all time, uses the base
                    // adapter's own pages.
                    default:
                        return super.getItem(position);
                }
            }

            // If the adapter has two pages, this month gets ids 0 and 1, this week 2 and 3 and all
            // time 4 and 5, so no two frames share an id.
            @Override
            public long getItemId(int position) {
                // each time frame keeps its own pages
                return frameIndex * getCount() + position;
            }
        });
    }

    /**
     * Asks the server for the leaderboard of a time frame; the rows are stored and action_leaderboard_refresh is
     * sent when they are (or when they can't be had)
     *
     * @param timeFrame             frame_text_this_month, frame_text_this_week or frame_text_all_time
     * @param isFromBroadcastSection true when the broadcast section asks for it
     */
    public void loadLeaderboardData(String timeFrame, boolean isFromBroadcastSection) {
        // The fetch and the storing of rows run in the service, not on this screen; the result is
        // only seen through the refresh broadcast.
        Intent intent = new Intent(this, LoadLeaderboardDataIntoDb.class);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.CURRENT_FRAME, timeFrame);
        // Always true from this screen, which asks the service for a refresh of the view.
        bundle.putBoolean("isRefreshView", true);
        // Passed on unchanged so that the service can tell a request from the broadcast section
        // apart from one made by the leaderboard screen.
        bundle.putBoolean(Constants.sIsFromBroadcastSection, isFromBroadcastSection);
        intent.putExtras(bundle);
        startService(intent);
    }

    /**
     * Blocks the screen while the leaderboard is refreshed
     */
    public void showDisabledLayout() {
        // Public so that the fragments can cover the screen while their frame loads.
        mDisabledLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The leaderboard is stored: the pages show the stored rows again
     */
    private BroadcastReceiver mLeaderboardRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uncovered first, so the screen is usable again even if no fragment matches below.
            mDisabledLayout.setVisibility(View.GONE);
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // getFragments() can hold null entries and fragments that are detached or have no
                // view yet, so only those with a live view are asked to reload.
                if (fragment == null || !fragment.isAdded() || fragment.getView() == null) {
                    continue;
                }
                // Each leaderboard fragment type reloads its own stored rows; fragments of any
                // other type are left alone.
                if (fragment instanceof TodayLeaderboardEveryoneFragment) {
                    ((TodayLeaderboardEveryoneFragment) fragment).loadData();
                } else if (fragment instanceof TodayLeaderboardTeamFragment) {
                    ((TodayLeaderboardTeamFragment) fragment).loadData();
                } else if (fragment instanceof ThisWeekLeaderboardEveryoneFragment) {
                    ((ThisWeekLeaderboardEveryoneFragment) fragment).loadData();
                } else if (fragment instanceof ThisWeekLeaderboardTeamFragment) {
                    ((ThisWeekLeaderboardTeamFragment) fragment).loadData();
                } else if (fragment instanceof AllTimeLeaderboardEveryoneFragment) {
                    ((AllTimeLeaderboardEveryoneFragment) fragment).loadData();
                } else if (fragment instanceof AllTimeLeaderboardTeamFragment) {
                    ((AllTimeLeaderboardTeamFragment) fragment).loadData();
                }
            }
        }
    };
}
