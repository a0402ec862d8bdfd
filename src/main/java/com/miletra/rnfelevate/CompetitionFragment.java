/*
 * Shows the list of all competitions and works the same way as the details screen, without an id.
 * onCreateView starts the LoadCompetitionListDataIntoDb service, and swipe-to-refresh starts it
 * again. The service answers with an "action_competition_list_refresh" broadcast, which is
 * received only while the fragment is resumed. The receiver stops both spinners. It then either
 * shows the broadcast's Constants.MESSAGE in a dialog that closes the activity, or runs
 * LoadCompetitionListDataAsync to read CompetitionListRepo off the main thread. showNoDataText
 * then toggles between the list and the no-data text.
 */
package com.miletra.rnfelevate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.miletra.rnfelevate.adapter.CompetitionDataAdapter;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.db.CompetitionListRepo;
import com.miletra.rnfelevate.services.LoadCompetitionListDataIntoDb;
import com.miletra.rnfelevate.ws.model.CompetitionDataRespose;

import java.util.ArrayList;
import java.util.List;

public class CompetitionFragment extends Fragment {
    private static final String TAG = "CompetitionFragment";

    private RecyclerView mCompetionRecyclerView;
    private ProgressBar mProgressBar;
    private TextView mNoDataTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created in onCreateView by initBroadrCast, which runs before onResume registers it.
     */
    private BroadcastReceiver requestBroadCast;

    public static CompetitionFragment newInstance() {
        return new CompetitionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_competion, container, false);
        initializeAllUIWidgets(view);
        // The receiver must exist before onResume registers it and before the service can answer.
        initBroadrCast();
        // true shows the progress bar for the initial load; swipe refreshes pass false because the
        // swipe spinner is already visible.
        loadCompetitionData(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCompetitionData(false);
            }
        });

        return view;
    }

    /**
     * Fire-and-forget: the result is delivered only through the list-refresh broadcast.
     */
    private void loadCompetitionData(boolean refreshState) {
        if (refreshState) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        Intent intent = new Intent(getActivity(), LoadCompetitionListDataIntoDb.class);
        Bundle bundle = new Bundle();
        // The extra is always true; refreshState affects only the progress bar.
        bundle.putBoolean("isRefreshView", true);
        intent.putExtras(bundle);
        getActivity().startService(intent);
    }

    private void initializeAllUIWidgets(View view) {
        mCompetionRecyclerView = (RecyclerView) view.findViewById(R.id.competionRecyclerView);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        mNoDataTextView = (TextView) view.findViewById(R.id.no_data_text_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swifeRefresh);
    }

    /**
     * true shows the list and hides the no-data text; false does the reverse, so exactly one of
     * the two is visible afterwards.
     */
    public void showNoDataText(boolean hasData) {
        if (!hasData) {
            mCompetionRecyclerView.setVisibility(View.GONE);
            mNoDataTextView.setVisibility(View.VISIBLE);
        } else {
            mCompetionRecyclerView.setVisibility(View.VISIBLE);
            mNoDataTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Each call builds a fresh adapter and layout manager, replacing any previously shown list.
     */
    private void setCompetitionList(List<CompetitionDataRespose> competitionList) {
        CompetitionDataAdapter competitionDataAdapter = new CompetitionDataAdapter(getActivity(), competitionList);
        mCompetionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mCompetionRecyclerView.setHasFixedSize(true);
        mCompetionRecyclerView.setNestedScrollingEnabled(false);
        mCompetionRecyclerView.setAdapter(competitionDataAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on the host activity, so the receiver is tied to the activity's context and
        // must be unregistered in onPause.
        getActivity().registerReceiver(requestBroadCast, new IntentFilter("action_competition_list_refresh"));
    }

    @Override
    public void onPause() {
        // Unregistering pairs with the registration in onResume.
        if (requestBroadCast != null) {
            getActivity().unregisterReceiver(requestBroadCast);
        }
        super.onPause();
    }

    private void initBroadrCast() {
        requestBroadCast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Compared case-insensitively; a null action throws, and the catch below
                    // swallows it.
                    if (intent.getAction().equalsIgnoreCase("action_competition_list_refresh")) {
                        // Both indicators are cleared, whichever one the load started with.
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (mProgressBar.getVisibility() == View.VISIBLE) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                        // A Constants.MESSAGE extra marks a failed load. Dismissing the dialog
                        // finishes the whole activity rather than popping a fragment, since this
                        // is the first screen.
                        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(Constants.MESSAGE)) {
                            String message = intent.getExtras().getString(Constants.MESSAGE);
                            Utils.showAlertDialog(getActivity(), message, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    getActivity().finish();
                                }
                            });
                        } else {
                            // No message means the service stored fresh data, so it is read from
                            // the database on a background thread.
                            new LoadCompetitionListDataAsync().execute();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private class LoadCompetitionListDataAsync extends AsyncTask<Void, Void, ArrayList<CompetitionDataRespose>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ArrayList<CompetitionDataRespose> doInBackground(Void... params) {
            // A new repository is built on each run, using the activity as its context.
            CompetitionListRepo competitionListRepo = new CompetitionListRepo(getActivity());
            ArrayList<CompetitionDataRespose> competitionDataResposeList = new ArrayList<>();
            try {
                // If the read throws, the empty list created above is returned instead.
                competitionDataResposeList =
                        competitionListRepo.getAllCompetitionListDataRespose();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return competitionDataResposeList;
        }

        @Override
        protected void onPostExecute(ArrayList<CompetitionDataRespose> competitionDataResposeList) {
            // The list is bound only when CommonMethods.isValidList accepts it; otherwise the
            // no-data text replaces the list.
            if (CommonMethods.isValidList(competitionDataResposeList)) {
                setCompetitionList(competitionDataResposeList);
                showNoDataText(true);
            } else {
                showNoDataText(false);
            }
        }
    }
}
