/*
 * Shows one page of stats for the stat type given in its arguments, as counts, scores, percentages
 * and an animated progress wheel. onCreateView binds the views and builds a receiver for
 * "action_stats_refresh", which onResume registers and onPause unregisters. A load reads a Stats
 * row from StatsRepo on an AsyncTask and writes it to the views on the UI thread. Loads start from
 * that broadcast, from loadData, or from any onCreateView after the first one, while the first
 * view waits for the broadcast. Swipe-to-refresh asks the hosting StatsActivity to restart its
 * stats service, so the fragment must be hosted there.
 */
package com.miletra.rnfelevate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miletra.rnfelevate.custom.ProgressWheel;
import com.miletra.rnfelevate.db.StatsRepo;
import com.miletra.rnfelevate.model.Stats;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * StatsFragment class is responsible for maintain:
 * -Displaying user stats in various views.
 */
public class StatsFragment extends Fragment {
    private static final String TAG = StatsFragment.class.getSimpleName();
    private static final String ARG_STAT_TYPE = "statType";
    private ProgressWheel mStatProgressWheel;
    /**
     * Stats type used for every load; it starts from the arguments and is replaced by each
     * loadData call.
     */
    private String mStatType;
    private TextView mPercentTextView;
    private TextView mQuizPlayedTextView;
    private TextView mQuizScoreTextView;
    private TextView mChallengesPlayedTextView;
    private TextView mChallengesScoreTextView;
    private BroadcastReceiver requestBroadCast;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;
    /**
     * The background task uses the application context, which stays valid after the activity is
     * gone.
     */
    private Context mContext;
    /**
     * Shared between the UI thread and the wheel animation thread: mProgress counts the steps
     * drawn so far, and mRunning is true while an animation loop is active.
     */
    private int mProgress = 0;
    private boolean mRunning;
    private int mDuration;
    /**
     * Stays true until the first onCreateView, so only later view recreations of the same instance
     * load data at once.
     */
    boolean isFirstTime = true;

    public static StatsFragment newInstance(String statsType) {
        StatsFragment fragment = new StatsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STAT_TYPE, statsType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mStatType = getArguments().getString(ARG_STAT_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_stats, container, false);
        mContext = getActivity().getApplicationContext();
        initializeAllUIWidgets(v);
        initBroadrCast();
        // The first time the view is created, loading waits for the refresh broadcast. Later
        // recreations, for example when the pager rebuilds a page it had released, load straight
        // from the database.
        if (!isFirstTime) {
            loadData(mStatType);
        }
        if (isFirstTime)
            isFirstTime = false;
        return v;
    }


    /**
     * Each call stores the type and starts a new task, because an AsyncTask instance can only be
     * executed once.
     */
    public void loadData(String mStatsViewType) {
        mStatType = mStatsViewType;
        new LoadStatsDataAsync().execute();
    }

    private void initializeAllUIWidgets(View view) {
        mQuizScoreTextView = (TextView) view.findViewById(R.id.quizScoreTextView);
        mChallengesScoreTextView = (TextView) view.findViewById(R.id.challengesScoreTextView);

        mStatProgressWheel = (ProgressWheel) view.findViewById(R.id.statProgressWheel);

        //Textviews
        mPercentTextView = (TextView) view.findViewById(R.id.stats_question_percent_text);

        mQuizPlayedTextView = (TextView) view.findViewById(R.id.quizPlayedTextView);
        mQuizScoreTextView = (TextView) view.findViewById(R.id.quizScoreTextView);
        mChallengesPlayedTextView = (TextView) view.findViewById(R.id.challengesPlayedTextView);
        mChallengesScoreTextView = (TextView) view.findViewById(R.id.challengesScoreTextView);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swifeRefresh);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar_downloading);
        // The spinner stays visible until data is first shown or a refresh broadcast arrives.
        mProgressBar.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((StatsActivity) getActivity()).loadStatsData(true);
            }
        });
    }

    private class LoadStatsDataAsync extends AsyncTask<Void, Void, Stats> {

        @Override
        protected Stats doInBackground(Void... params) {
            // If the repository throws, the task returns this empty Stats object instead of null.
            // The views are then filled with its defaults, and only a null result skips the
            // update.
            Stats mStats = new Stats();
            try {
                StatsRepo statsRepo = new StatsRepo(mContext);
                mStats = statsRepo.getStatsDataByType(mStatType);
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }

            return mStats;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(Stats mStats) {
            if (mStats != null) {
                setAllUIWidgets(mStats);
            }
        }
    }

    /**
     * Fills the views from one Stats row. Accuracy and proficiency are cast to int before the "%"
     * is added, so 87.9 is shown as "87%".
     */
    private void setAllUIWidgets(Stats mStats) {
        mQuizPlayedTextView.setText(Integer.toString(mStats.getTotalQuestions()));
        String quiz_score = NumberFormat.getNumberInstance(Locale.US).format(mStats.getQuizScore());
        String broadcast_score = NumberFormat.getNumberInstance(Locale.US).format(mStats.getBroadcastScore());
        mChallengesPlayedTextView.setText(broadcast_score);
        mChallengesScoreTextView.setText(quiz_score);
        String total_accuracy = (int) mStats.getTotalAccuracy() + "%";
        String proficiency = (int) mStats.getProficiency() + "%";
        mPercentTextView.setText(proficiency);
        mQuizScoreTextView.setText(total_accuracy);
        startProgress(mStats);

        if (mProgressBar.getVisibility() == View.VISIBLE)
            mProgressBar.setVisibility(View.GONE);
    }


    /**
     * Converts proficiency into degrees of the wheel. The value is truncated first and then
     * scaled, so 75 gives 270 and 33.9 gives 33*360/100 = 118. A separate thread advances the
     * wheel one step every 10 ms, so 270 steps take about 2.7 s. If an animation is already
     * running, the call does not start another one.
     */
    public void startProgress(Stats stats) {
        mProgress = 0;
        final int progress_show = ((int) stats.getProficiency() * 360 / 100);
        Runnable progressRunnable = new Runnable() {

            @Override
            public void run() {
                mRunning = true;
                while (mProgress < progress_show) {
                    mStatProgressWheel.incrementProgress();
                    mProgress++;
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mRunning = false;
            }

        };

        if (!mRunning) {
            mProgress = 0;
            // Puts the wheel back to zero so each load animates up from empty instead of adding to
            // the previous value.
            mStatProgressWheel.resetCount(mProgress);
            Thread progressThread = new Thread(progressRunnable);
            progressThread.start();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume means the fragment only reacts to refresh broadcasts while it is
        // in the foreground.
        getActivity().registerReceiver(requestBroadCast, new IntentFilter("action_stats_refresh"));
    }

    @Override
    public void onPause() {
        // requestBroadCast is created in onCreateView, so the null check covers a pause that
        // happens before any view was built.
        if (requestBroadCast != null)
            getActivity().unregisterReceiver(requestBroadCast);
        super.onPause();
    }

    /**
     * On a refresh broadcast, the receiver stops the swipe indicator, hides the first-load spinner
     * and reloads from the database for the current type. The catch also absorbs an intent whose
     * action is null.
     */
    private void initBroadrCast() {
        requestBroadCast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (intent.getAction().equalsIgnoreCase("action_stats_refresh")) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (mProgressBar.getVisibility() == View.VISIBLE)
                            mProgressBar.setVisibility(View.GONE);
                        loadData(mStatType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
