/*
 * Shows the "this week" leaderboard for everyone, with a header row for the signed-in user.
 * onCreateView binds the views and asks the hosting LeaderboardActivity to load the data, so it
 * needs that activity as its host. Swipe-to-refresh repeats the same request. loadData reads the
 * stored rows on a worker thread. onPostExecute binds them to the list and copies the user's own
 * row into the header, including a profile photo loaded with Glide.
 */
package com.miletra.rnfelevate;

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

/**
 * A simple {@link Fragment} subclass. This fragment is responsible to show This week leaderboard
 * data
 */
public class ThisWeekLeaderboardEveryoneFragment extends Fragment {
    private static final String TAG = ThisWeekLeaderboardEveryoneFragment.class.getSimpleName();
    private RecyclerView.LayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Header views for the current user's own entry; they are filled only when that user appears
     * in the loaded rows.
     */
    private TextView mRankTextView, mUserNameTextView, mManagerNameTextView, mScoreTextView;
    private ImageView mLeaderboardProfileCircleImageView;
    private RecyclerView thisWeekRecyclerView;
    /**
     * Spinner shown over the profile photo; the Glide listener hides it when the image finishes
     * loading or fails.
     */
    private ProgressBar progressBar;

    public ThisWeekLeaderboardEveryoneFragment() {
        // Required empty public constructor
    }

    /**
     * @return A new instance of fragment ThisWeekLeaderboardEveryoneFragment.
     */
    public static ThisWeekLeaderboardEveryoneFragment newInstance() {
        return new ThisWeekLeaderboardEveryoneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_this_week_leaderboard, container, false);
        // Its refresh indicator is switched off in onPostExecute, so a pull to refresh keeps
        // spinning until a loadData task completes.
        mSwipeRefreshLayout= (SwipeRefreshLayout) rootView.findViewById(R.id.swifeRefresh);
        thisWeekRecyclerView = (RecyclerView) rootView.findViewById(R.id.thisWeekRecyclerView);
        mRankTextView = (TextView) rootView.findViewById(R.id.rankTextView);
        mLeaderboardProfileCircleImageView = (ImageView) rootView.findViewById(R.id.leaderboardProfileCircleImageView);
        progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);

        mUserNameTextView = (TextView) rootView.findViewById(R.id.userNameTextView);
        mManagerNameTextView = (TextView) rootView.findViewById(R.id.managerNameTextView);
        mScoreTextView = (TextView) rootView.findViewById(R.id.scoreTextView);
        // ask the hosting activity to load this week's leaderboard data
        ((LeaderboardActivity) getActivity()).loadLeaderboardData(getString(R.string.frame_text_this_week), false);

        // A pull first disables the host layout and then requests the same this-week data again.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((LeaderboardActivity) getActivity()).showDisabledLayout();
                ((LeaderboardActivity)getActivity()).loadLeaderboardData(getString(R.string.frame_text_this_week), false);
            }
        });

        return rootView;
    }

    /**
     * Public entry point that reads the this-week rows from the local database; each call starts a
     * new task.
     */
    public void loadData() {
        new LoadThisWeekLeaderboardDataAsync().execute();
    }

    /**
     * An async task use to load data for 'This week' data from local SQliteDB
     */
    private class LoadThisWeekLeaderboardDataAsync extends AsyncTask<Void, Void, ArrayList<Leaderboard>> {

        @Override
        protected ArrayList<Leaderboard> doInBackground(Void... params) {
            // Starts as an empty list, so a failed query still returns a non-null result and shows
            // an empty leaderboard.
            ArrayList<Leaderboard> leaderboardList = new ArrayList<>();
            try {
                leaderboardList = new LeaderboardRepo(getContext()).getAllLeaderboardDataByType(getResources().getString(R.string.text_this_week_type));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return leaderboardList;
        }

        @Override
        protected void onPostExecute(ArrayList<Leaderboard> leaderboardArrayList) {
            if (leaderboardArrayList != null) {
                try {
                    // Stops the pull-to-refresh spinner before the list is rebound.
                    mSwipeRefreshLayout.setRefreshing(false);
                    // A new layout manager and adapter are created on every load, replacing
                    // whatever the list showed before.
                    mLayoutManager = new LinearLayoutManager(getContext());
                    thisWeekRecyclerView.setLayoutManager(mLayoutManager);
                    LeaderboardRvAdapter leaderboardRvAdapter = new LeaderboardRvAdapter(getContext(), leaderboardArrayList);
                    thisWeekRecyclerView.setAdapter(leaderboardRvAdapter);
                    // The signed-in user's id from shared preferences is compared with each row's
                    // user id.
                    int userId = new ActivityUtilities(getActivity().getApplicationContext()).getUserIdFromSharedPrefs();

                    for(Leaderboard leaderboard : leaderboardArrayList) {
                        // Every matching row overwrites the header, so with duplicate ids the last
                        // one wins. With no match the header keeps its previous values.
                        if(userId == leaderboard.getUserId()) {
                            mRankTextView.setText(String.valueOf(leaderboard.getRank()));
                            CommonMethods.setTextOnTextView(leaderboard.getFirstName(), leaderboard.getLastName(), mUserNameTextView);
                            CommonMethods.setTextOnTextView(leaderboard.getTeamName(), "", mManagerNameTextView);
                            // Score uses US grouping, so 2500 shows as "2,500".
                            mScoreTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(leaderboard.getTotalScore()));
                            // Glide is given the application context. The default user image shows
                            // while loading and on error, and no fade animation is used.
                            Glide.with(getActivity().getApplicationContext())
                                    .load(leaderboard.getProfileImageUrl())
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            progressBar.setVisibility(View.GONE);
                                            // Returning false lets Glide go on to show the loaded
                                            // image or the error drawable itself; the listener
                                            // only hides the spinner.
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
                } catch (Exception e) {
                    // Any exception while binding is logged at debug level, and the rest of the
                    // update is skipped.
                    Log.d(TAG, e.getMessage());
                }
            }
        }
    }
}
