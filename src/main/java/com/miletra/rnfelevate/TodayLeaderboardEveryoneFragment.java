/*
 * Shows a flat leaderboard in a RecyclerView, with a summary row for the signed-in user. It reads
 * the rows stored under the this-month type from LeaderboardRepo. The load starts in onAttach,
 * using the context saved there, and is cancelled in onStop. onCreateView finds the views and asks
 * LeaderboardActivity to load the this-month leaderboard; a swipe-to-refresh asks it to do so
 * again. onPostExecute builds the list adapter and then fills the summary from the row whose user
 * id matches the one in shared preferences.
 */
package com.miletra.rnfelevate;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.miletra.rnfelevate.adapter.LeaderboardRvAdapter;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.db.LeaderboardRepo;
import com.miletra.rnfelevate.ws.model.Leaderboard;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class TodayLeaderboardEveryoneFragment extends Fragment {

    private static final String TAG = "TodayLeaderboardEveryoneFragment";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mRankTextView;
    private ImageView mLeaderboardProfileCircleImageView;
    private ProgressBar progressBar;
    private TextView mUserNameTextView;
    private TextView mManagerNameTextView;
    private TextView mScoreTextView;
    private RecyclerView mTodayRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Saved in onAttach so the background task has a context even before the view exists.
     */
    private Context mContext;

    /**
     * Kept so that onStop can cancel the task that is currently running.
     */
    private LoadTodayLeaderboardDataAsync mLoadTodayLeaderboardDataAsync;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_today_leaderboard, container, false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swifeRefresh);
        mTodayRecyclerView = (RecyclerView) view.findViewById(R.id.todayRecyclerView);
        mRankTextView = (TextView) view.findViewById(R.id.rankTextView);
        mLeaderboardProfileCircleImageView = (ImageView) view.findViewById(R.id.leaderboardProfileCircleImageView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        mUserNameTextView = (TextView) view.findViewById(R.id.userNameTextView);
        mManagerNameTextView = (TextView) view.findViewById(R.id.managerNameTextView);
        mScoreTextView = (TextView) view.findViewById(R.id.scoreTextView);

        ((LeaderboardActivity) (getActivity())).loadLeaderboardData(getString(R.string.frame_text_this_month), false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh items
                ((LeaderboardActivity) (getActivity())).showDisabledLayout();
                ((LeaderboardActivity) (getActivity())).loadLeaderboardData(getString(R.string.frame_text_this_month), false);
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The load starts here, before onCreateView, so the repo query can overlap with inflating
        // the layout.
        loadData();
    }

    public void loadData() {
        mLoadTodayLeaderboardDataAsync = new LoadTodayLeaderboardDataAsync();
        mLoadTodayLeaderboardDataAsync.execute();
    }

    @Override
    public void onStop() {
        super.onStop();
        // With cancel(true), AsyncTask skips onPostExecute, so a stopped fragment gets no view
        // updates from a load still in flight.
        mLoadTodayLeaderboardDataAsync.cancel(true);
    }

    private class LoadTodayLeaderboardDataAsync extends AsyncTask<Void, Void, ArrayList<Leaderboard>> {

        @Override
        protected ArrayList<Leaderboard> doInBackground(Void... params) {
            ArrayList<Leaderboard> leaderboardList = new ArrayList<>();
            try {
                LeaderboardRepo leaderboardRepo = null;
                if (mContext != null)
                    leaderboardRepo = new LeaderboardRepo(mContext);
                // If mContext is null, leaderboardRepo stays null; the exception that follows is
                // caught, and an empty list is returned.
                leaderboardList = leaderboardRepo.getAllLeaderboardDataByType(mContext.getResources().getString(R.string.text_this_month_type));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return leaderboardList;
        }

        @Override
        protected void onPostExecute(ArrayList<Leaderboard> leaderboards) {
            if (leaderboards != null) {
                try {
                    mSwipeRefreshLayout.setRefreshing(false);
                    // A new layout manager and adapter are set on every load, so the list always
                    // shows the latest result.
                    mLayoutManager = new LinearLayoutManager(mContext);
                    mTodayRecyclerView.setLayoutManager(mLayoutManager);
                    LeaderboardRvAdapter mTodayLeaderboardRvAdapter = new LeaderboardRvAdapter(mContext, leaderboards);
                    mTodayRecyclerView.setAdapter(mTodayLeaderboardRvAdapter);
                    ActivityUtilities mActivityUtilities = new ActivityUtilities(getActivity().getApplicationContext());
                    int userId = mActivityUtilities.getUserIdFromSharedPrefs();
                    // Every row is checked; if more than one row has the user's id, the last one
                    // ends up in the summary.
                    for (Leaderboard currentLeaderboard : leaderboards) {
                        if (userId == currentLeaderboard.getUserId()) {
                            mRankTextView.setText(String.valueOf(currentLeaderboard.getRank()));
                            CommonMethods.setTextOnTextView(currentLeaderboard.getFirstName(), currentLeaderboard.getLastName(), mUserNameTextView);
                            CommonMethods.setTextOnTextView(currentLeaderboard.getTeamName(), "", mManagerNameTextView);
                            // Grouping follows US style whatever the device locale, e.g. 12345
                            // becomes "12,345".
                            mScoreTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(currentLeaderboard.getTotalScore()));

                            String imageUrl = currentLeaderboard.getProfileImageUrl();
                            // default_user is shown while loading and on failure; both callbacks
                            // hide the progress bar, and returning false lets Glide still apply
                            // the error drawable.
                            Glide.with(getActivity().getApplicationContext())
                                    .load(imageUrl)
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            progressBar.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            progressBar.setVisibility(View.GONE);
                                            return false;
                                        }
                                    })
                                    .centerCrop()
                                    .placeholder(R.drawable.default_user)
                                    .error(R.drawable.default_user)
                                    .dontAnimate()
                                    .into(mLeaderboardProfileCircleImageView);
                        }
                    }

                    mTodayLeaderboardRvAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }

            }
        }
    }
}
