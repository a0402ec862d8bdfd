/*
 * Shows the all-time leaderboard as a plain list with no user card and no refresh gesture.
 * onCreateView binds the RecyclerView and starts the background read straight away. onPostExecute
 * then attaches a linear layout manager and a LeaderboardRvAdapter over the rows returned by
 * LeaderboardRepo.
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

public class AllTimeLeaderboardFragment extends Fragment {

    private RecyclerView mAllTimeRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private static final String TAG = TodayLeaderboardFragment.class.getSimpleName();

    public static AllTimeLeaderboardFragment newInstance() {
        return new AllTimeLeaderboardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_time_leaderboard, container, false);
        mAllTimeRecyclerView = view.findViewById(R.id.allTimeRecyclerView);
        // The read runs on every view creation, so each time the view is recreated the repository
        // is queried again.
        new LoadAllTimeLeaderboardDataAsync().execute();
        return view;
    }


    private class LoadAllTimeLeaderboardDataAsync extends AsyncTask<Void, Void, ArrayList<Leaderboard>>{
        @Override
        protected ArrayList<Leaderboard> doInBackground(Void... params) {
            // An empty list is the fallback when the repository read throws, so the screen shows
            // no rows instead of failing.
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

            // A null list from the repository leaves the RecyclerView without a layout manager or
            // adapter.
            if(leaderboardArrayList != null) {
                try {
                    mLayoutManager = new LinearLayoutManager(getContext());
                    mAllTimeRecyclerView.setLayoutManager(mLayoutManager);
                    LeaderboardRvAdapter rvAdapter = new LeaderboardRvAdapter(getContext(), leaderboardArrayList);
                    mAllTimeRecyclerView.setAdapter(rvAdapter);
                } catch (Exception e) {
                    // Binding errors are only logged at debug level; the list stays as it was.
                    Log.d(TAG, e.getMessage());
                }
            }
        }

    }
}
