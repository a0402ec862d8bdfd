/*
 * Shows the leaderboard rows stored under the this-month type in a RecyclerView, with no user
 * summary and no refresh. Each time onCreateView runs, it starts a background task that reads the
 * rows from LeaderboardRepo. On the main thread, that task then sets a new layout manager and
 * LeaderboardRvAdapter on the list.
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

public class TodayLeaderboardFragment extends Fragment {

    private static final String TAG = "TodayLeaderboardFragment";

    private RecyclerView mTodayRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Factory with no arguments; the fragment needs no setup beyond its constructor.
     */
    public static TodayLeaderboardFragment newInstance() {
        return new TodayLeaderboardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_today_leaderboard, container, false);
        mTodayRecyclerView = (RecyclerView) view.findViewById(R.id.todayRecyclerView);
        // The task is not kept or cancelled, so it runs to the end even if the view is destroyed
        // first.
        new LoadTodayLeaderboardDataAsync().execute();
        return view;
    }

    private class LoadTodayLeaderboardDataAsync extends AsyncTask<Void, Void, ArrayList<Leaderboard>> {

        @Override
        protected ArrayList<Leaderboard> doInBackground(Void... params) {
            ArrayList<Leaderboard> leaderboardList = new ArrayList<>();
            try {
                LeaderboardRepo leaderboardRepo = new LeaderboardRepo(getContext());
                // On any exception the empty list is returned, so the screen shows an empty list
                // rather than failing.
                leaderboardList = leaderboardRepo.getAllLeaderboardDataByType(getResources().getString(R.string.text_this_month_type));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return leaderboardList;
        }

        @Override
        protected void onPostExecute(ArrayList<Leaderboard> leaderboards) {
            if (leaderboards != null) {
                try {
                    // The adapter is given the list exactly as the repo returned it; no ranks or
                    // filtering are applied here.
                    mLayoutManager = new LinearLayoutManager(getContext());
                    mTodayRecyclerView.setLayoutManager(mLayoutManager);
                    LeaderboardRvAdapter mTodayLeaderboardRvAdapter = new LeaderboardRvAdapter(getContext(), leaderboards);
                    mTodayRecyclerView.setAdapter(mTodayLeaderboardRvAdapter);
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }

            }
        }
    }
}
