/*
 * Shows the all-time leaderboard grouped by key in an ExpandableListView, plus a summary card for
 * the signed-in user. onCreateView binds the views and starts loadData. The background task reads
 * the all-time rows and the user's Team. onPostExecute then groups the rows through showTeamGroups
 * and fills the card from the row matching the stored user id. mTeam is written on the background
 * thread and read by showTeamGroups on the main thread only after the task finishes. A swipe
 * refresh asks the hosting LeaderboardActivity to reload all-time data.
 */
package com.miletra.rnfelevate;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.miletra.rnfelevate.adapter.ExpandableListAdapter;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.db.LeaderboardRepo;
import com.miletra.rnfelevate.model.Team;
import com.miletra.rnfelevate.ws.model.Leaderboard;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class AllTimeLeaderboardTeamFragment extends Fragment {
    private static final String TAG = TodayLeaderboardTeamFragment.class.getSimpleName();
    private ImageView mLeaderboardProfileCircleImageView;
    private TextView mUserNameTextView, mManagerNameTextView, mScoreTextView, mRankTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar progressBar;
    View view;

    String specificTime="";

    /**
     * Group keys in the order they are drawn from the key set; the list is rebuilt on each call to
     * showTeamGroups.
     */
    private ArrayList<String> managerlist = new ArrayList<>();
    /**
     * Maps each group key to its rows, in the same order as they appear in the source list; it is
     * rebuilt together with managerlist.
     */
    private HashMap<String, ArrayList<Leaderboard>> listDataChild = new HashMap<>();
    /**
     * Stays null until the background task reads the team. While null, showTeamGroups does no
     * filtering.
     */
    private Team mTeam = null;
    /**
     * Holds the rows of the most recently built group and is replaced once per key.
     */
    ArrayList<Leaderboard> employee;

    ExpandableListAdapter listAdapter;
    private ExpandableListView listView;

    public void setSpecificTime(String type)
    {
        specificTime=type;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         view = inflater.inflate(R.layout.fragment_team_leaderboard, container, false);


        mSwipeRefreshLayout = view.findViewById(R.id.swifeRefresh);
        mRankTextView = view.findViewById(R.id.rankTextView);
        mLeaderboardProfileCircleImageView = view.findViewById(R.id.leaderboardProfileCircleImageView);
        progressBar =  view.findViewById(R.id.progressBar);
        mUserNameTextView = view.findViewById(R.id.userNameTextView);
        mManagerNameTextView = view.findViewById(R.id.managerNameTextView);
        mScoreTextView = view.findViewById(R.id.scoreTextView);


        listView = (ExpandableListView) view.findViewById(R.id.list);
        // Unlike the swipe refresh, the first load reads the repository directly rather than going
        // through the activity.
        loadData();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((LeaderboardActivity) getActivity()).showDisabledLayout();
                ((LeaderboardActivity) getActivity()).loadLeaderboardData(getString(R.string.frame_text_all_time), false);
            }
        });

        return view;
    }
    public void loadData() {
        // A new task per call, because an AsyncTask instance can run only once.
        new LoadAllTimeLeaderboardDataAsync().execute();
    }

    private class LoadAllTimeLeaderboardDataAsync extends AsyncTask<Void, Void, ArrayList<Leaderboard>>
    {
        @Override
        protected ArrayList<Leaderboard> doInBackground(Void... params) {
            ArrayList<Leaderboard> leaderboardArrayList = new ArrayList<>();
            try {
                LeaderboardRepo leaderboardRepo = new LeaderboardRepo(getContext());
                leaderboardArrayList = leaderboardRepo.getAllLeaderboardDataByType(getResources().getString(R.string.text_all_time_type));

                // Skipped if the repository read throws first. If this call throws, mTeam keeps
                // whatever value it had before.
                mTeam = Utils.getUserTeamIdFromUserTable(getActivity());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return leaderboardArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<Leaderboard> leaderboardArrayList) {

            if (leaderboardArrayList != null)
            {
                try {
                    // The spinner is stopped first, so it also stops when grouping or binding the
                    // card fails.
                    mSwipeRefreshLayout.setRefreshing(false);

                    // Grouping runs before the card is filled and rewrites each grouped row's
                    // rank. The card therefore shows the user's position inside their group, not
                    // the rank loaded from the repository.
                    showTeamGroups(leaderboardArrayList);

                    ActivityUtilities utilities = new ActivityUtilities(getActivity().getApplicationContext());
                    int userId = utilities.getUserIdFromSharedPrefs();

                    // The loop does not break, so when several rows share the user's id, the last
                    // one wins for the card texts.
                    for (Leaderboard leaderboard : leaderboardArrayList) {
                        if (userId == leaderboard.getUserId()) {
                            mRankTextView.setText(String.valueOf(leaderboard.getRank()));
                            CommonMethods.setTextOnTextView(leaderboard.getFirstName(), leaderboard.getLastName(), mUserNameTextView);
                            CommonMethods.setTextOnTextView(leaderboard.getTeamName(), "", mManagerNameTextView);
                            // Formats with US grouping; for example, 12345 becomes "12,345".
                            mScoreTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(leaderboard.getTotalScore()));
                            Glide.with(getActivity().getApplicationContext())
                                    .load(leaderboard.getProfileImageUrl())
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            // Returning false lets Glide still show the error
                                            // drawable. The progress bar is hidden on both
                                            // outcomes.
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
                } catch (Exception e) {
                    // Failures are only logged at debug level, and the card and list keep their
                    // earlier contents.
                    Log.d(TAG, e.getMessage());
                }
            }
        }

    }



    /**
     * Builds the groups in two passes: first it collects the distinct keys to show, then it
     * gathers each key's rows and numbers them from 1. The adapter is rebuilt from scratch each
     * time, and the rank of each grouped Leaderboard object is overwritten in place.
     */
    public void showTeamGroups(ArrayList<Leaderboard> leaderboardArrayList)
    {
        // The set removes duplicate keys, but groups then appear in HashSet iteration order, not
        // in the order of the rows.
        Set<String> keys = new HashSet<>();
        managerlist = new ArrayList<>();
        listDataChild = new HashMap<>();
        try {
            // Employees only see their own team's group; everyone else sees all groups
            for (int i = 0; i < leaderboardArrayList.size(); i++) {
                // With no team, or a team id of 0 or below, every row's key is kept whatever the
                // role. The role is read again for each row.
                if (mTeam != null && mTeam.getId() > 0) {
                    ActivityUtilities utilities = new ActivityUtilities(getActivity());
                    String role = utilities.getUserRoleFromSharedPrefs();
                    if (role.equalsIgnoreCase(Constants.USER_ROLE_EMPLOYEE)) {
                        // For example, an employee on team 7 keeps only the keys of rows whose
                        // team id is 7. Rows of other teams get no group, and their ranks are left
                        // untouched.
                        if (mTeam.getId() == leaderboardArrayList.get(i).getTeamId()) {
                            keys.add(leaderboardArrayList.get(i).getKey());
                        }
                    } else {
                        keys.add(leaderboardArrayList.get(i).getKey());
                    }
                } else {
                    keys.add(leaderboardArrayList.get(i).getKey());
                }
            }

            for (String key : keys) {
                managerlist.add(key);
                employee = new ArrayList<>();
                // Rank is the position within the group in source-list order. For example, rows A
                // (key X), B (key Y) and C (key X) give X: A=1, C=2 and Y: B=1.
                int count = 1;
                for (int j = 0; j < leaderboardArrayList.size(); j++) {
                    if (key.equalsIgnoreCase(leaderboardArrayList.get(j).getKey())) {
                        leaderboardArrayList.get(j).setRank(count);
                        employee.add(leaderboardArrayList.get(j));
                        count ++;
                    }
                }
                // Rows that share a key all land in that key's group, whatever their team id.
                listDataChild.put(key, employee);
            }

            listAdapter = new ExpandableListAdapter(getActivity(), managerlist, listDataChild);
            listView.setAdapter(listAdapter);
        }
        catch (Exception e)
        {
            // On any exception the partly built lists are discarded, no new adapter is set, and
            // the view keeps its previous adapter.
            e.printStackTrace();
        }
    }





}
