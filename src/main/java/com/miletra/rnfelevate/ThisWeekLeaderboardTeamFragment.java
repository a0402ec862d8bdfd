/*
 * Shows this week's leaderboard as an expandable list of groups and a summary row for the
 * signed-in user. A background task reads the this-week rows from LeaderboardRepo and the user's
 * team, then on the main thread showTeamGroups groups the rows by key, numbers them within each
 * group and hands them to ExpandableListAdapter. After that, the same task fills the summary views
 * from the user's own row. A swipe-to-refresh asks LeaderboardActivity to reload this week's data.
 * mTeam, managerlist and listDataChild are state shared between the background step, the grouping
 * step and the adapter.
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
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class ThisWeekLeaderboardTeamFragment extends Fragment    {

    private final static String TAG = TodayLeaderboardTeamFragment.class.getSimpleName();

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mRankTextView;
    private ImageView mLeaderboardProfileCircleImageView;
    private ProgressBar progressBar;
    private TextView mUserNameTextView;
    /**
     * Scratch list that showTeamGroups replaces for each group; after the loop it refers to the
     * last group built.
     */
    ExpandableListAdapter listAdapter;
    ArrayList<Leaderboard> employee;
    private TextView mManagerNameTextView;
    private TextView mScoreTextView;
    String specificTime = "";
    View view;
    private ExpandableListView listView;
    /**
     * Group headers in the order given to the adapter; each entry is a key of listDataChild.
     */
    private ArrayList<String>
            managerlist = new ArrayList<>();
    /**
     * Maps each group key to its rows. It is never cleared, so a later call overwrites the list
     * for any key it rebuilds and keeps the entries for other keys.
     */
    private  HashMap<String, ArrayList<Leaderboard>> listDataChild = new HashMap<String, ArrayList<Leaderboard>>();
    /**
     * Set in the background step and read by showTeamGroups, which runs after it in onPostExecute;
     * stays null until the first load finishes without error.
     */
    private Team mTeam = null;

    public void setSpecificTime(String type){
        this.specificTime = type;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_team_leaderboard, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swifeRefresh);
        listView = (ExpandableListView) view.findViewById(R.id.list);
        mRankTextView = (TextView) view.findViewById(R.id.rankTextView);
        mLeaderboardProfileCircleImageView = (ImageView) view.findViewById(R.id.leaderboardProfileCircleImageView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mUserNameTextView = (TextView) view.findViewById(R.id.userNameTextView);
        mManagerNameTextView = (TextView) view.findViewById(R.id.managerNameTextView);
        mScoreTextView = (TextView) view.findViewById(R.id.scoreTextView);

        // The first load reads only the local repo; the swipe listener below is what asks the
        // activity to fetch again.
        loadData();
        // The refresh spinner is turned off only in onPostExecute, so it keeps spinning until this
        // fragment's load runs again.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh items
                ((LeaderboardActivity) (getActivity())).showDisabledLayout();
                ((LeaderboardActivity) (getActivity())).loadLeaderboardData(getString(R.string.frame_text_this_week), false);

            }
        });

        return view;
    }


    public void loadData() {
        new LoadThisWeekLeaderboardDataAsync().execute();
    }

    private class LoadThisWeekLeaderboardDataAsync extends AsyncTask<Void, Void, ArrayList<Leaderboard>> {

        @Override
        protected ArrayList<Leaderboard> doInBackground(Void... params) {
            ArrayList<Leaderboard> leaderboardList = new ArrayList<>();
            try {
                // Any exception here is logged and the empty list created above is returned, so an
                // error shows up as an empty leaderboard and not as a null result.
                LeaderboardRepo leaderboardRepo = new LeaderboardRepo(getContext());

                leaderboardList = leaderboardRepo.getAllLeaderboardDataByType(getResources().getString(R.string.text_this_week_type));
                // Reading the team here means showTeamGroups sees it before it filters; if this
                // call throws, mTeam keeps its previous value.
                mTeam = Utils.getUserTeamIdFromUserTable(getActivity());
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

                    // Must run before the summary loop because it rewrites each row's rank to its
                    // place within its group, and that rank is what the summary shows.
                    showTeamGroups(leaderboards);

                    ActivityUtilities mActivityUtilities = new ActivityUtilities(getActivity().getApplicationContext());
                    int userId = mActivityUtilities.getUserIdFromSharedPrefs();
                    // Every row is checked; if more than one row has the user's id, the last one
                    // ends up in the views.
                    for (Leaderboard currentLeaderboard : leaderboards) {
                        if (userId == currentLeaderboard.getUserId()) {
                            mRankTextView.setText(String.valueOf(currentLeaderboard.getRank()));
                            CommonMethods.setTextOnTextView(currentLeaderboard.getFirstName(), currentLeaderboard.getLastName(), mUserNameTextView);
                            CommonMethods.setTextOnTextView(currentLeaderboard.getTeamName(), "", mManagerNameTextView);
                            // Uses grouping in US style whatever the device locale, e.g. 12345 is
                            // shown as "12,345".
                            mScoreTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(currentLeaderboard.getTotalScore()));

                            String imageUrl = currentLeaderboard.getProfileImageUrl();
                            // Shows default_user while loading and on failure; both callbacks hide
                            // the progress bar.
                            Glide.with(getActivity().getApplicationContext())
                                    .load(imageUrl)
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            progressBar.setVisibility(View.GONE);
                                            // Returning false lets Glide go on to set the error
                                            // drawable on the view.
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
                    Log.d(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Builds the groups in two passes: it first collects the distinct keys, then for each key
     * scans the whole list again. Cost is groups times rows.
     */
    public void showTeamGroups(ArrayList<Leaderboard> leaderboards) {
        Set<String> keys = new HashSet<>();
        managerlist = new ArrayList<>();
        try {
            for (int i = 0; i < leaderboards.size(); i++)  {
                // Only an employee whose team id is known and positive sees just the groups whose
                // key occurs on a row of their own team; everyone else gets every key. Group
                // membership below still goes by key alone, so such a group may hold rows from
                // other teams.
                if (mTeam != null && mTeam.getId() > 0 && new ActivityUtilities(getActivity()).getUserRoleFromSharedPrefs()
                        .equalsIgnoreCase(Constants.USER_ROLE_EMPLOYEE)) {
                    if (mTeam.getId() == leaderboards.get(i).getTeamId())
                        keys.add(leaderboards.get(i).getKey());
                } else {
                    keys.add(leaderboards.get(i).getKey());
                }
            }

            // Groups come from a HashSet, so their order on screen follows hash order, not rank or
            // the order of the rows.
            Iterator<String> iterator =keys.iterator();
            while(iterator.hasNext()) {

                String key=iterator.next();
                managerlist.add(key);
                employee = new ArrayList<Leaderboard>();
                // Ranks restart at 1 for each group and follow the list order. For example, rows
                // with keys A, B, A get ranks 1, 1 and 2.
                int rank = 1;
                for (int i = 0; i < leaderboards.size(); i++) {
                    if (key.equalsIgnoreCase(leaderboards.get(i).getKey())) {
                        leaderboards.get(i).setRank(rank);
                        employee.add(leaderboards.get(i));
                        rank++;
                    }
                }
                listDataChild.put(key, employee);
            }

            // A new adapter is made on each call, so the list is redrawn from managerlist and
            // listDataChild as they stand now.
            listAdapter = new ExpandableListAdapter(getActivity(), managerlist, listDataChild);
            listView.setAdapter(listAdapter);
        } catch(Exception ex) {
            ex.printStackTrace();
        }

    }
}
