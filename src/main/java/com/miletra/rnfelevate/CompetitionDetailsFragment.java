/*
 * Shows the detail rows of one competition, chosen by a competitionId argument. Creating the view
 * starts the LoadCompetitionDetailsIntoDb service, and pull-to-refresh starts it again. The
 * service's result arrives as an "action_competition_detail_refresh" broadcast, which the receiver
 * handles only between onResume and onPause. On that broadcast both loading indicators are
 * cleared. A Constants.MESSAGE extra is shown in a dialog that navigates back. Otherwise
 * LoadCompetitionDetailsAsync reads the rows from CompetitionDetailRepo on a background thread and
 * binds them to the RecyclerView or shows the no-data text.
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
import com.miletra.rnfelevate.adapter.CompetitionDetailsAdapter;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.db.CompetitionDetailRepo;
import com.miletra.rnfelevate.services.LoadCompetitionDetailsIntoDb;
import com.miletra.rnfelevate.ws.model.CompetitionDetailsRespose;

import java.util.ArrayList;

public class CompetitionDetailsFragment extends Fragment {
    private static final String TAG = "CompetitionDetailsFragment";

    private RecyclerView mCompetionRecyclerView;
    private ProgressBar mProgressBar;
    private TextView mNoDataTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created in onCreateView by initBroadrCast, which runs before onResume registers it.
     */
    private BroadcastReceiver requestBroadCast;
    /**
     * Stays 0 unless the arguments carry a positive competitionId; it is sent to the service and
     * used as the key for the database query.
     */
    private int mCompetitionId;
    /**
     * Assigned only when the argument passes CommonMethods.isValidStringContent.
     */
    private String mCompetitionTitle;

    public static CompetitionDetailsFragment newInstance() {
        return new CompetitionDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_competion, container, false);
        initializeAllUIWidgets(view);
        // Arguments are read before loadCompetitionDetailsData because the service intent carries
        // mCompetitionId.
        final Bundle _bundle = getArguments();
        if (_bundle != null) {
            // A zero or negative id is ignored and the field keeps its previous value.
            if (_bundle.containsKey("competitionId") && _bundle.getInt("competitionId") > 0) {
                mCompetitionId = _bundle.getInt("competitionId");
            }
            if (_bundle.containsKey("competitionTitle") &&
                    CommonMethods.isValidStringContent(_bundle.getString("competitionTitle"))) {
                mCompetitionTitle = _bundle.getString("competitionTitle");
            }
        }
        // Must run before onResume, whose registerReceiver call uses requestBroadCast.
        initBroadrCast();
        // true shows the centre progress bar for the first load; the swipe handler passes false
        // because the SwipeRefreshLayout already shows its own spinner.
        loadCompetitionDetailsData(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCompetitionDetailsData(false);
            }
        });
        return view;
    }

    /**
     * Only starts the load; the outcome comes back later through the broadcast receiver, not
     * through this method.
     */
    private void loadCompetitionDetailsData(boolean refreshState) {
        if (refreshState) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        Intent intent = new Intent(getActivity(), LoadCompetitionDetailsIntoDb.class);
        Bundle bundle = new Bundle();
        // refreshState only controls the progress bar, and this extra is sent as true in both
        // cases.
        bundle.putBoolean("isRefreshView", true);
        bundle.putInt("competitionId", mCompetitionId);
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
     * A new adapter and layout manager are set on every load, so each result replaces the whole
     * list.
     */
    private void setCompetitionDetailsList(ArrayList<CompetitionDetailsRespose> competitionDetailsList) {
        CompetitionDetailsAdapter competitionDetailsAdapter = new CompetitionDetailsAdapter(getActivity(), competitionDetailsList);
        mCompetionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mCompetionRecyclerView.setHasFixedSize(true);
        mCompetionRecyclerView.setNestedScrollingEnabled(false);
        mCompetionRecyclerView.setAdapter(competitionDetailsAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is active only while the fragment is resumed; broadcasts sent while it is
        // paused are not delivered to it.
        getActivity().registerReceiver(requestBroadCast, new IntentFilter("action_competition_detail_refresh"));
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
                    // The action is compared case-insensitively; a null action throws, and the
                    // catch below swallows it.
                    if (intent.getAction().equalsIgnoreCase("action_competition_detail_refresh")) {
                        // Both indicators are cleared, whichever one the load started with.
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (mProgressBar.getVisibility() == View.VISIBLE) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                        // A Constants.MESSAGE extra marks a failed load. Pressing the dialog
                        // button calls the host's onBackButtonPressed, which pops this fragment or
                        // finishes the activity. The cast requires the host to be
                        // CompetitionActivity.
                        if (intent.getExtras() != null && intent.getExtras().containsKey(Constants.MESSAGE)) {
                            String message = intent.getExtras().getString(Constants.MESSAGE);
                            Utils.showAlertDialog(getActivity(), message, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    ((CompetitionActivity) getActivity()).onBackButtonPressed();
                                }
                            });
                        } else {
                            // With no message, the service has stored the data, so it is read back
                            // from the database off the main thread.
                            new LoadCompetitionDetailsAsync().execute();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private class LoadCompetitionDetailsAsync extends AsyncTask<Void, Void, ArrayList<CompetitionDetailsRespose>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ArrayList<CompetitionDetailsRespose> doInBackground(Void... params) {
            // A new repository is built on each run, using the activity as its context.
            CompetitionDetailRepo _competitionDetailRepo = new CompetitionDetailRepo(getActivity());
            ArrayList<CompetitionDetailsRespose> competitionDetailsList = new ArrayList<>();
            try {
                // If the query throws, the empty list created above is returned instead.
                competitionDetailsList = _competitionDetailRepo.getAllCompetitionDetails(mCompetitionId);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return competitionDetailsList;
        }

        @Override
        protected void onPostExecute(ArrayList<CompetitionDetailsRespose> competitionDetailsList) {
            // The list is bound only when CommonMethods.isValidList accepts it; otherwise the
            // RecyclerView is hidden and the no-data text is shown.
            if (CommonMethods.isValidList(competitionDetailsList)) {
                setCompetitionDetailsList(competitionDetailsList);
                mCompetionRecyclerView.setVisibility(View.VISIBLE);
                mNoDataTextView.setVisibility(View.GONE);
            } else {
                mCompetionRecyclerView.setVisibility(View.GONE);
                mNoDataTextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
