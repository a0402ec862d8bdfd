/*
 * Shows the signed-in user's stats screen, with a toolbar, the user's total score and a tabbed
 * ViewPager of stats pages that opens on the page at index 1. The total score is read from the
 * local user table on a background AsyncTask and shown in US number format. If the device is
 * online, onCreate starts the LoadStatsDataIntoDb service with is_refresh_view set to true. If it
 * is offline, it broadcasts "action_stats_refresh" after 2 seconds so the stats pages stop their
 * loading indicators and read whatever stats are already stored. loadStatsData is public because
 * each StatsFragment's swipe-to-refresh calls it on this activity.
 */
package com.miletra.rnfelevate;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.miletra.rnfelevate.adapter.StatsPagerAdapter;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.db.UsersRepo;
import com.miletra.rnfelevate.model.User;
import com.miletra.rnfelevate.services.LoadStatsDataIntoDb;
import com.miletra.rnfelevate.services.LoadUserInfoDataIntoDb;

import java.text.NumberFormat;
import java.util.Locale;

public class StatsActivity extends BaseActivity {
    private static final String TAG = StatsActivity.class.getSimpleName();
    private ImageButton mBackImageButton;
    private ViewPager mStatsViewpager;
    private StatsPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mBackImageButton = (ImageButton) findViewById(R.id.backImageButton);
        mBackImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView toolbarTitleTextView = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitleTextView.setText(getResources().getString(R.string.menu_stats));

        mStatsViewpager = (ViewPager) findViewById(R.id.statsViewpager);
        // The adapter gets this activity as well as the fragment manager, and the pages it builds
        // cast their host back to StatsActivity, so the pager must stay in this activity.
        mPagerAdapter = new StatsPagerAdapter(getSupportFragmentManager(), this);
        mStatsViewpager.setAdapter(mPagerAdapter);
        // Index 1 makes the middle tab the one shown first; setupWithViewPager below then
        // highlights the matching tab.
        mStatsViewpager.setCurrentItem(1);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.statsTabs);
        tabLayout.setupWithViewPager(mStatsViewpager);

        // Reads the user record off the main thread; onPostExecute fills in the total score once
        // the read finishes.
        new LoadDataInBackground().execute();

        if (Utils.getConnectionState(this)) {
            loadStatsData(true);
        } else {
            // The fragments register their receiver in onResume, which runs after this onCreate. A
            // broadcast sent at once from here would arrive before that and be missed, so it is
            // delayed by 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("action_stats_refresh");
                    sendBroadcast(intent);
                }
            }, 2000);
        }
    }


    /**
     * Starts the stats download service and passes the refresh flag in the "is_refresh_view"
     * extra. Swipe-to-refresh in StatsFragment and the online branch of onCreate both pass true.
     */
    public void loadStatsData(boolean refresh) {
        Intent intent = new Intent(this, LoadStatsDataIntoDb.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_refresh_view", refresh);
        intent.putExtras(bundle);
        startService(intent);
    }

    private void getUserUpdatedInfo() {
        Intent intent = new Intent(StatsActivity.this, LoadUserInfoDataIntoDb.class);
        startService(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes the screen, but the item is still passed to super, so the result
        // comes from the base class.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps a tab position to its stats type string: 0 is this week, 1 is this month and 2 is all
     * time. Any other position returns the empty string.
     */
    private String getStatsType(int pos) {
        String mStatsType = "";
        switch (pos) {
            case 0:
                mStatsType = getResources().getString(R.string.text_this_week_type);
                break;
            case 1:
                mStatsType = getResources().getString(R.string.text_this_month_type);
                break;
            case 2:
                mStatsType = getResources().getString(R.string.text_all_time_type);
                break;
        }
        return mStatsType;
    }

    private class LoadDataInBackground extends AsyncTask<Void, Void, User> {
        @Override
        protected User doInBackground(Void... params) {
            ActivityUtilities utilities = new ActivityUtilities(StatsActivity.this);
            UsersRepo usersRepo = new UsersRepo(StatsActivity.this);
            return usersRepo.getUserInfo(utilities.getUserIdFromSharedPrefs());
        }

        @Override
        protected void onPostExecute(User user) {

            // A missing user leaves the score view showing its layout default.
            if (user != null) {
                // Locale.US fixes comma grouping whatever the device locale is, so 12345 is shown
                // as "12,345".
                String total_score = NumberFormat.getNumberInstance(Locale.US).format(user.getTotalScore());
                TextView mTotalScoreTextView = (TextView) findViewById(R.id.totalScoreTextView);
                mTotalScoreTextView.setText(total_score);
            }
        }
    }


    private class UpdateUserInfo extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }
}
