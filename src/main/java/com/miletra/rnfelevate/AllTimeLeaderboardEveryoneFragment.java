/*
 * Shows the all-time leaderboard as a scrolling list together with a summary card for the
 * signed-in user. onCreateView binds the views and asks the hosting LeaderboardActivity to load
 * all-time data. A swipe refresh first shows the activity's disabled layout and then repeats that
 * request. loadData starts a background task that reads the all-time rows from LeaderboardRepo. On
 * the main thread, that task fills the card from the row whose user id matches the stored user id
 * and hands the whole list to a LeaderboardRvAdapter.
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

public class AllTimeLeaderboardEveryoneFragment extends Fragment {

    private RecyclerView mAllTimeRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private static final String TAG = TodayLeaderboardFragment.class.getSimpleName();

    private ImageView mLeaderboardProfileCircleImageView;
    private TextView mUserNameTextView, mManagerNameTextView, mScoreTextView, mRankTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar progressBar;

    public static AllTimeLeaderboardEveryoneFragment newInstance() {
        return new AllTimeLeaderboardEveryoneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_time_leaderboard, container, false);
        mSwipeRefreshLayout = view.findViewById(R.id.swifeRefresh);
        mAllTimeRecyclerView = view.findViewById(R.id.allTimeRecyclerView);
        mRankTextView = view.findViewById(R.id.rankTextView);
        mLeaderboardProfileCircleImageView = view.findViewById(R.id.leaderboardProfileCircleImageView);
        progressBar =  view.findViewById(R.id.progressBar);
        mUserNameTextView = view.findViewById(R.id.userNameTextView);
        mManagerNameTextView = view.findViewById(R.id.managerNameTextView);
        mScoreTextView = view.findViewById(R.id.scoreTextView);
        ((LeaderboardActivity) getActivity()).loadLeaderboardData(getString(R.string.frame_text_all_time), false);
        // The spinner started by this gesture is switched off only in the task's onPostExecute, so
        // the refresh appears to finish only once loadData has run and delivered a non-null list.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((LeaderboardActivity) getActivity()).showDisabledLayout();
                ((LeaderboardActivity) getActivity()).loadLeaderboardData(getString(R.string.frame_text_all_time), false);
            }
        });
        return view;
    }

    /**
     * A new task is created on every call because an AsyncTask instance can be executed only once.
     */
    public void loadData() {
        new LoadAllTimeLeaderboardDataAsync().execute();
    }


    private class LoadAllTimeLeaderboardDataAsync extends AsyncTask<Void, Void, ArrayList<Leaderboard>>{
        @Override
        protected ArrayList<Leaderboard> doInBackground(Void... params) {
            // The list starts out empty, so a failed read returns an empty list rather than null,
            // and the screen then shows an empty list.
            ArrayList<Leaderboard> leaderboardArrayList = new ArrayList<>();
            try {
                LeaderboardRepo leaderboardRepo = new LeaderboardRepo(getContext());
                leaderboardArrayList = leaderboardRepo.getAllLeaderboardDataByType(getResources().getString(R.string.text_all_time_type));

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return leaderboardArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<Leaderboard> leaderboardArrayList) {

            if(leaderboardArrayList != null) {
                try {
                    // The spinner is stopped before the list is rebuilt, so it also stops when the
                    // steps below throw.
                    mSwipeRefreshLayout.setRefreshing(false);
                    // A fresh LinearLayoutManager is installed on each load, replacing the
                    // previous one on the same RecyclerView.
                    mLayoutManager = new LinearLayoutManager(getContext());
                    mAllTimeRecyclerView.setLayoutManager(mLayoutManager);

                    ActivityUtilities utilities = new ActivityUtilities(getActivity().getApplicationContext());
                    int userId = utilities.getUserIdFromSharedPrefs();

                    // The loop does not stop at the first match. If several rows carry the user's
                    // id, the last one sets the card texts, and each matching row starts its own
                    // image load into the same view.
                    for (Leaderboard leaderboard : leaderboardArrayList) {
                        if (userId == leaderboard.getUserId()) {
                            mRankTextView.setText(String.valueOf(leaderboard.getRank()));
                            CommonMethods.setTextOnTextView(leaderboard.getFirstName(), leaderboard.getLastName(), mUserNameTextView);
                            CommonMethods.setTextOnTextView(leaderboard.getTeamName(),"", mManagerNameTextView);
                            // The score uses US digit grouping regardless of device locale; for
                            // example, a total of 12345 is shown as "12,345".
                            mScoreTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(leaderboard.getTotalScore()));
                            Glide.with(getActivity().getApplicationContext())
                                    .load(leaderboard.getProfileImageUrl())
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            // Returning false leaves Glide to show the error
                                            // drawable. The progress bar is hidden whether the
                                            // load fails or succeeds.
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

                    // The adapter gets the full list, including the user's own row that is also
                    // shown on the card.
                    LeaderboardRvAdapter rvAdapter = new LeaderboardRvAdapter(getContext(), leaderboardArrayList);
                    mAllTimeRecyclerView.setAdapter(rvAdapter);
                } catch (Exception e) {
                    // Any failure while binding is only logged at debug level, and the views keep
                    // whatever was already set.
                    Log.d(TAG, e.getMessage());
                }
            }
        }

    }
}
