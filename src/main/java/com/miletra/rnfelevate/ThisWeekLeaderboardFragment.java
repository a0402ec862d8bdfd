/*
 * Shows the "this week" leaderboard as a plain list, with no header and no refresh. onCreateView
 * inflates the same layout as the everyone fragment and starts a task at once. The task reads the
 * stored this-week rows on a worker thread and binds them to the list on the main thread.
 */
package com.miletra.rnfelevate;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miletra.rnfelevate.adapter.LeaderboardRvAdapter;
import com.miletra.rnfelevate.db.LeaderboardRepo;
import com.miletra.rnfelevate.ws.model.Leaderboard;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass. This fragment is responsible to show This week leaderboard
 * data
 */
public class ThisWeekLeaderboardFragment extends Fragment {
    private static final String TAG = ThisWeekLeaderboardFragment.class.getSimpleName();
    private RecyclerView thisWeekRecyclerView;
    /**
     * Recreated on each load in onPostExecute.
     */
    private RecyclerView.LayoutManager mLayoutManager;

    public ThisWeekLeaderboardFragment() {
        // Required empty public constructor
    }

    /**
     * @return A new instance of fragment ThisWeekLeaderboardFragment.
     */
    public static ThisWeekLeaderboardFragment newInstance() {
        return new ThisWeekLeaderboardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_this_week_leaderboard, container, false);
        thisWeekRecyclerView = (RecyclerView) rootView.findViewById(R.id.thisWeekRecyclerView);
        // The task starts before the view is returned; onPostExecute runs later on the main
        // thread, after thisWeekRecyclerView has been found.
        new LoadThisWeekLeaderboardDataAsync().execute();
        return rootView;
    }

    /**
     * An async task use to load data for 'This week' data from local SQliteDB
     */
    private class LoadThisWeekLeaderboardDataAsync extends AsyncTask<Void, Void, ArrayList<Leaderboard>> {

        @Override
        protected ArrayList<Leaderboard> doInBackground(Void... params) {
            // A query failure is logged and this empty list is returned, so the screen shows no
            // rows instead of failing.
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
                    // Each load replaces the layout manager and adapter, and any binding error is
                    // only logged.
                    mLayoutManager = new LinearLayoutManager(getContext());
                    thisWeekRecyclerView.setLayoutManager(mLayoutManager);
                    LeaderboardRvAdapter leaderboardRvAdapter = new LeaderboardRvAdapter(getContext(), leaderboardArrayList);
                    thisWeekRecyclerView.setAdapter(leaderboardRvAdapter);
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
            }
        }
    }
}
