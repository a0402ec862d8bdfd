/*
 * Shows the recipients for a challenge, read from the local database, and lets the user narrow
 * them by sub-manager or tick them all. Creating the view shows the progress bar, then either asks
 * the host activity to load all-time leaderboard data (when online) or runs the refresh receiver
 * at once, which starts two background tasks that reload the recipient and sub-manager lists. All
 * lists and the adapter are fields of ChallengeSendActivity, so this fragment, the sub-manager
 * popup and the activity read and replace the same objects. The host must be a
 * ChallengeSendActivity, because the code casts getActivity() to it throughout.
 */
package com.miletra.rnfelevate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.miletra.rnfelevate.adapter.RecipientListAdapter;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.custom.MyTextView;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.db.LeaderboardRepo;
import com.miletra.rnfelevate.interfaces.ActionUpdateList;
import com.miletra.rnfelevate.ws.model.Leaderboard;

import java.util.ArrayList;

public class SelectRecipientsFragment extends Fragment implements RippleView.OnRippleCompleteListener {

    public final static String TAG = SelectRecipientsFragment.class.getName();

    private RecyclerView mRecyclerViewRecipients;
    private RecyclerView.LayoutManager mLayoutManager;
    private RippleView layoutFilter, layoutSelectAll;
    private int mSelectedCategoryId = -1;
    private MyTextView no_data_text_view;

    /**
     * Toggled by the select-all button; it starts false, so the first tap ticks every displayed
     * recipient and the next tap unticks them.
     */
    boolean isSelectAll = false;
    /**
     * Built in onCreateView, registered in onResume and unregistered in onPause. It is also called
     * directly as a plain method when the device is offline.
     */
    private BroadcastReceiver mRequestBroadCast;
    private ProgressBar mProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance survives configuration changes, so fields such as isSelectAll keep
        // their values while onCreateView rebuilds the views.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recipients, container, false);
        initUiComponents(rootView);
        initBroadrCast();

        // The progress bar stays visible until the refresh receiver runs, which hides it before
        // reloading.
        mProgressBar.setVisibility(View.VISIBLE);
        // Check internet connection
        if (Utils.getConnectionState(getActivity())) {
            ((ChallengeSendActivity) getActivity()).loadLeaderboardAllTimeData(getString(R.string.frame_text_all_time),true);
        } else {
            // Offline, onReceive is called directly with the refresh action, so the cached
            // database rows load at once. This works before onResume registers the receiver
            // because no broadcast is sent.
            mRequestBroadCast.onReceive(getActivity(), new Intent("action_broadcast_refresh"));
        }

        return rootView;
    }


    /**
     * Initialize Ui components
     */
    private void initUiComponents(View v) {
        mRecyclerViewRecipients = (RecyclerView) v.findViewById(R.id.recipientsRecyclerView);
        no_data_text_view=(MyTextView)v.findViewById(R.id.no_data_text_view);
        layoutFilter = (RippleView) v.findViewById(R.id.layoutFilter);
        layoutSelectAll = (RippleView) v.findViewById(R.id.layoutSelectAll);
        mProgressBar = (ProgressBar)v.findViewById(R.id.progressBar);

        layoutFilter.setOnRippleCompleteListener(this);
        layoutSelectAll.setOnRippleCompleteListener(this);
    }

    //AsyncTask for loading data
    public void loadData()
    {
        LoadRecipientsDataAsync loadRecipientsDataAsync=new LoadRecipientsDataAsync();
        loadRecipientsDataAsync.execute();
    }
    /**
     * A new adapter is built on every call and stored on the activity, so that selectAllRecipients
     * can notify it later. The flag is passed unchanged to the adapter: false after a full load
     * and true after a sub-manager filter.
     */
    private void setListData(ArrayList<Leaderboard> leaderboardArrayList, boolean isTickehShow)
    {
        ((ChallengeSendActivity)getActivity()).recipientListAdapter=new RecipientListAdapter(getContext(), leaderboardArrayList, isTickehShow);
        mRecyclerViewRecipients.setAdapter(((ChallengeSendActivity)getActivity()).recipientListAdapter);
    }

    //asynctask for sub managers
    public void loadManagersData()
    {
        LoadManagersDataAsync loadManagersDataAsync=new LoadManagersDataAsync();
        loadManagersDataAsync.execute();
    }
    /**
     * Callback passed to the sub-manager popup. A non-empty list with at least one ticked
     * sub-manager filters the recipients. A non-empty list with none ticked, or an empty list,
     * changes nothing. Null, sent by Clear Filter, reloads both lists from the database.
     */
    ActionUpdateList mUpdateList=new ActionUpdateList() {
        @Override
        public void updateManagerList(ArrayList<Leaderboard> leaderboardArrayList) {
            if (leaderboardArrayList !=null && leaderboardArrayList.size()>0) {
                //Unchecking leaderboardArrayListDB items with respect to sub managers checking
                boolean isSelected=false;
                for(Leaderboard leaderboard:leaderboardArrayList)
                {
                    if (leaderboard.isChecked())
                    {
                        isSelected=true;
                        break;
                    }
                }
                if (isSelected) {
                    // Unticks each database recipient whose team id matches no ticked sub-manager.
                    // The matching reads activity.mSubManagerList, which the popup's Done button
                    // has already refilled. Example: A (team 1, ticked) and B (team 2, unticked),
                    // with rows of teams 1, 2 and 1; only the team-2 row is unticked.
                    for (int i = 0; i < ((ChallengeSendActivity) getActivity()).leaderboardArrayListDB.size(); i++) {
                        boolean isSubManagerNotContainMember=true;
                        for (int j = 0; j < ((ChallengeSendActivity) getActivity()).mSubManagerList.size(); j++) {
                            if (((ChallengeSendActivity) getActivity()).mSubManagerList.get(j).isChecked() && ((ChallengeSendActivity) getActivity()).leaderboardArrayListDB.get(i).getTeamId() == ((ChallengeSendActivity) getActivity()).mSubManagerList.get(j).getTeamId()) {
                                isSubManagerNotContainMember = false;
                                break;
                            }
                        }
                        if (isSubManagerNotContainMember) {
                            // Changing status of leaderboardArrayListDB items
                            ((ChallengeSendActivity) getActivity()).leaderboardArrayListDB.get(i).setChecked(false);
                        }
                    }

                    // Updating display items
                    ((ChallengeSendActivity) getActivity()).leaderboardArrayListDisplay = new ArrayList<>();
                    // The outer loop runs over sub-managers, so the display list groups recipients
                    // in sub-manager order. It holds the same Leaderboard objects as
                    // leaderboardArrayListDB, so ticking a row also changes the database-list
                    // entry. In the example above, the display list gets the two team-1 rows.
                    for (int j = 0; j < ((ChallengeSendActivity) getActivity()).mSubManagerList.size(); j++) {
                        if (((ChallengeSendActivity) getActivity()).mSubManagerList.get(j).isChecked()) {
                            for (int i = 0; i < ((ChallengeSendActivity) getActivity()).leaderboardArrayListDB.size(); i++) {
                                if (((ChallengeSendActivity) getActivity()).leaderboardArrayListDB.get(i).getTeamId() == ((ChallengeSendActivity) getActivity()).mSubManagerList.get(j).getTeamId()) {
                                    ((ChallengeSendActivity) getActivity()).leaderboardArrayListDisplay.add(((ChallengeSendActivity) getActivity()).leaderboardArrayListDB.get(i));
                                }
                            }
                        }
                    }

                    //update adapter
                    setListData(((ChallengeSendActivity) getActivity()).leaderboardArrayListDisplay, true);
                }
            }else if(leaderboardArrayList==null){
                // Only null gets here, and it restores the unfiltered list.
                loadData();
                loadManagersData();
            }
        }
    };


    /**
     * Open sub manager filter popup
     */
    private void openSubManagerPopup() {
        SelectSubManagerPopupFragment mSelectSubManagerPopupFragment=new SelectSubManagerPopupFragment();

        // newInstance is an instance method, so the first object only serves to call it and is
        // then replaced. The returned dialog keeps the activity and mUpdateList as fields.
        mSelectSubManagerPopupFragment=mSelectSubManagerPopupFragment.newInstance(getActivity(), mUpdateList);
        // With cancel turned off, the popup closes only through its own cross, Done or Clear
        // Filter buttons.
        mSelectSubManagerPopupFragment.setCancelable(false);
        mSelectSubManagerPopupFragment.show(getFragmentManager(), TAG);
    }


    /**
     * Select all entries from data list
     */
    private void selectAllRecipients() {
        // Nothing to toggle until the recipient task has filled a non-empty display list.
        if (((ChallengeSendActivity)getActivity()).leaderboardArrayListDisplay == null || ((ChallengeSendActivity)getActivity()).leaderboardArrayListDisplay.isEmpty()) return;

        if (isSelectAll) {
            isSelectAll = false;
        } else {
            isSelectAll = true;
        }
        // Only displayed entries change. They share objects with leaderboardArrayListDB, so the
        // database list sees the same ticks.
        for (int i = 0; i < ((ChallengeSendActivity) getActivity()).leaderboardArrayListDisplay.size(); i++) {

            if (isSelectAll)
                ((ChallengeSendActivity) getActivity()).leaderboardArrayListDisplay.get(i).setChecked(true);
            else
                ((ChallengeSendActivity) getActivity()).leaderboardArrayListDisplay.get(i).setChecked(false);

        }
        ((ChallengeSendActivity)getActivity()).recipientListAdapter.notifyDataSetChanged();

        // The Next button is re-evaluated only after ticking all; unticking all does not call it.
        if (isSelectAll)
            if(getActivity() instanceof ChallengeSendActivity)((ChallengeSendActivity) getActivity()).enableDisableNextButton();
    }


    @Override
    public void onComplete(RippleView rippleView) {
        // Both ripple views route here through initUiComponents; the view id selects the action.
        switch (rippleView.getId()) {
            case R.id.layoutFilter:
                openSubManagerPopup();
                break;

            case R.id.layoutSelectAll:
                selectAllRecipients();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregisterReceiver in onPause, so the receiver is registered only while the
        // fragment is resumed.
        getActivity().registerReceiver(mRequestBroadCast, new IntentFilter("action_broadcast_refresh"));
    }

    @Override
    public void onPause() {
        if (mRequestBroadCast != null)
            getActivity().unregisterReceiver(mRequestBroadCast);

        super.onPause();
    }

    /**
     * Create receiver for the refresh broadcast
     */
    private void initBroadrCast() {
        mRequestBroadCast = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context,
                                  Intent intent) {
                try {
                    // Refresh requested
                    if (intent.getAction().equalsIgnoreCase("action_broadcast_refresh")) {
                        // Reached both from the direct offline call and from a refresh broadcast,
                        // so the progress bar is hidden whichever path fires first.
                        if (mProgressBar.getVisibility() == View.VISIBLE) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                        loadData();
                        loadManagersData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private class LoadRecipientsDataAsync extends AsyncTask<Void,Void,ArrayList<Leaderboard>>{
        /**
         * The activity is captured when the task is created on the UI thread, so doInBackground
         * does not call getActivity on the worker thread.
         */
        private final ChallengeSendActivity activity = (ChallengeSendActivity) getActivity();

        @Override
        protected ArrayList<Leaderboard> doInBackground(Void... params) {

            if (activity.leaderboardArrayListDB == null) {
                activity.leaderboardArrayListDB = new ArrayList<>();
            }else {
                activity.leaderboardArrayListDB.clear();
            }
            LeaderboardRepo leaderboardRepo=new LeaderboardRepo(activity);
            // The repository result replaces the field, so the activity's list becomes whatever
            // the all-time query returns.
            activity.leaderboardArrayListDB=leaderboardRepo.getAllLeaderboardDataByTypeSelectRecipients(activity.getResources().getString(R.string.text_all_time_type));
            return activity.leaderboardArrayListDB;
        }

        @Override
        protected void onPostExecute(ArrayList<Leaderboard> leaderboards) {
            // A non-empty result copies the database list into a new display list (same
            // Leaderboard objects), attaches a linear layout and shows it without ticks. A null or
            // empty result shows the no-data text instead.
            if (leaderboards !=null && leaderboards.size()>0) {
                try {
                    ((ChallengeSendActivity)getActivity()).leaderboardArrayListDisplay =new ArrayList<>(((ChallengeSendActivity)getActivity()).leaderboardArrayListDB);

                    mLayoutManager = new LinearLayoutManager(getContext());
                    mRecyclerViewRecipients.setLayoutManager(mLayoutManager);

                    setListData(((ChallengeSendActivity)getActivity()).leaderboardArrayListDisplay, false);
                }catch(Exception ex){
                    Log.d(TAG, ex.getMessage());
                }

                no_data_text_view.setVisibility(View.GONE);
                mRecyclerViewRecipients.setVisibility(View.VISIBLE);

            }else {
                no_data_text_view.setVisibility(View.VISIBLE);
                mRecyclerViewRecipients.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills activity.mSubManagerList from the database. Both tasks use execute(), so they run one
     * after the other on AsyncTask's default serial executor, recipients first.
     */
    private class LoadManagersDataAsync extends AsyncTask<Void,Void,ArrayList<Leaderboard>>{
        private final ChallengeSendActivity activity = (ChallengeSendActivity) getActivity();

        @Override
        protected ArrayList<Leaderboard> doInBackground(Void... params) {

            try {
                // Set to an empty list before the query, so if the query throws, the task returns
                // an empty list rather than the previous one.
                activity.mSubManagerList = new ArrayList<>();
                LeaderboardRepo leaderboardRepo=new LeaderboardRepo(activity);
                activity.mSubManagerList=leaderboardRepo.getAllSubManagerDataByType(activity.getResources().getString(R.string.text_all_time_type));

            }catch(Exception ex){
                Log.e(SelectRecipientsFragment.class.getName(),String.valueOf(ex.getMessage()));
            }
            return activity.mSubManagerList;
        }

        /**
         * No UI work here; the progress bar is handled by the refresh receiver.
         */
        @Override
        protected void onPostExecute(ArrayList<Leaderboard> leaderboards) {
            //progress is still visible due to leaderboard data
        }
    }
}
