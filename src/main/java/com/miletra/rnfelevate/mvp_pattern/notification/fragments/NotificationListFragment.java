/*
 * Shows a paged, pull-to-refresh list of broadcast notifications and routes each step through a
 * presenter built with an interactor. Setup runs as a chain: onCreateView asks the presenter to
 * initialize views, setUpViews asks it to initialize the adapter, and initializeAdapter asks it to
 * attach the scroll listener. Data requests pass this fragment as the result receiver to the
 * presenter's startServicetoCallApi, and replies arrive in onReceiveResult before updateUI
 * rebuilds the list. pageNumber and isLoadingData are shared by the scroll listener, refresh and
 * updateUI to track which page is being fetched and to block overlapping page loads.
 */
package com.miletra.rnfelevate.mvp_pattern.notification.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.model.BroadcastDataBean;
import com.miletra.rnfelevate.mvp_pattern.notification.Interactor.NotificationListInteractorImpl;
import com.miletra.rnfelevate.mvp_pattern.notification.MVPView.NotificationListMvpView;
import com.miletra.rnfelevate.mvp_pattern.notification.Presenter.NotificationListPresenter;
import com.miletra.rnfelevate.mvp_pattern.notification.Presenter.NotificationListPresenterImpl;
import com.miletra.rnfelevate.mvp_pattern.notification.adapter.NotificationListAdapter;
import com.miletra.rnfelevate.mvp_pattern.notification.services.CommunicateResultReceiver;
import com.miletra.rnfelevate.ws.model.BroadcastListResponse;

public class NotificationListFragment extends Fragment implements NotificationListMvpView, CommunicateResultReceiver.Receiver,
        SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "NotificationListFragment";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBarScreen;
    private NotificationListAdapter mAdapterNotificationList = null;
    private RecyclerView mNotificationRecyclerView;
    private NotificationListPresenter mPresenter;
    /**
     * Zero-based page index sent with each request; 0 makes updateUI rebuild the list from
     * scratch, while higher values keep the rows already shown.
     */
    private int pageNumber = 0;
    /**
     * Taken from the "broadcast_id" argument and handed to the adapter; stays empty when the
     * argument is absent.
     */
    private String mBroadCastID = "";
    private TextView mNoTextData;
    private String errorMessageInternet;
    /**
     * True from the moment a next-page request is queued until updateUI finishes, so further
     * scrolls at the bottom do not start a second page request.
     */
    private boolean isLoadingData = false;

    public static NotificationListFragment newInstance() {
        return new NotificationListFragment();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_list, container, false);

        // Read before the presenter is created, so the id is already in place when
        // initializeAdapter builds the adapter with it.
        if (getArguments() != null) {
            if (getArguments().containsKey("broadcast_id")) {
                mBroadCastID = getArguments().getString("broadcast_id");
            }
        }
        mPresenter = new NotificationListPresenterImpl(this, new NotificationListInteractorImpl());
        mPresenter.initializeViews(view);

        // Built before the first load because loadNotificationData and onRefresh show this text
        // when there is no connection.
        errorMessageInternet = getResources().getString(R.string.text_internet) + " " +
                getResources().getString(R.string.txt_pull_down_to_refresh);

        // The first request uses pageNumber 0.
        mPresenter.loadNotificationData();
        return view;

    }


    @Override
    public void setUpViews(View view) {
        mProgressBarScreen = (ProgressBar) view.findViewById(R.id.progressbar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swifeRefresh);
        mNotificationRecyclerView = (RecyclerView) view.findViewById(R.id.notificationRecyclerView);
        mNoTextData = (TextView) view.findViewById(R.id.no_data_text_view);
        // Pull-down gestures go to onRefresh below.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mPresenter.initializeAdapter();

    }

    /**
     * This method sets up notification adapter
     */
    @Override
    public void initializeAdapter() {
        mAdapterNotificationList = new NotificationListAdapter(getActivity(), mBroadCastID);
        mNotificationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        mNotificationRecyclerView.setHasFixedSize(true);
        mNotificationRecyclerView.setNestedScrollingEnabled(false);
        mNotificationRecyclerView.setAdapter(mAdapterNotificationList);
        mPresenter.setOnScrollChangeListener();
    }


    /**
     * Get data on scroll on recycler view
     */
    @Override
    public void setOnScrollChangeListener() {
        mNotificationRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The next page is requested only when scrolling down (dy > 0), the list cannot
                // scroll further down (direction 1), and the adapter still reports more data;
                // scrolls while offline do nothing.
                if (dy > 0 && !recyclerView.canScrollVertically(1)
                        && mAdapterNotificationList.isMoreDataAvailable()) { // check for scroll down to the list's end
                    if (!isLoadingData) {
                        if (Utils.getConnectionState(getActivity())) {
                            // Set before posting, so scroll events that arrive before the runnable
                            // runs are ignored.
                            isLoadingData = true;
                            // Posting defers the adapter change until after the scroll callback,
                            // since RecyclerView does not accept adapter updates while it is
                            // dispatching a scroll.
                            mNotificationRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Advances to the next page, e.g. from 0 to 1, before the
                                    // request reads it.
                                    pageNumber = ++pageNumber;
                                    // A row with broadcast type "DEFAULT" is appended as a
                                    // trailing placeholder while the page loads; updateUI removes
                                    // the last row when the result arrives.
                                    BroadcastDataBean broadcastData = new BroadcastDataBean();
                                    broadcastData.setBroadcastType("DEFAULT");

                                    mAdapterNotificationList.notificationArrayList.add(broadcastData);
                                    mAdapterNotificationList.notifyItemInserted(
                                            mAdapterNotificationList.notificationArrayList.size() - 1);
                                    mPresenter.loadNotificationData();

                                }
                            });
                        }
                    }
                }
            }
        });
    }


    @Override
    public void setSwipeViewRefresh(boolean isRefreshedVisible) {
        mSwipeRefreshLayout.setRefreshing(isRefreshedVisible);
    }


    @Override
    public void onRefresh() {
        // Refresh restarts at page 0 and re-enables paging; the old rows stay visible until the
        // page-0 response reaches updateUI and clears them. Offline, both indicators are hidden
        // and the connection alert is shown instead.
        if (Utils.getConnectionState(getActivity())) {
            pageNumber = 0;
            mAdapterNotificationList.setMoreDataAvailable(true);
            mPresenter.setProgressBarVisibility(false);
            mPresenter.startServicetoCallApi(getActivity(), pageNumber, this);
        } else {
            mPresenter.setRefreshingVisibility(false);
            mPresenter.setProgressBarVisibility(false);
            Utils.showAlertDialog(getActivity(), errorMessageInternet, null);
        }

    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // The codes match the services: 1 carries a response bundle, and 0 an error with a message
        // or a null bundle; any other code is ignored. Both branches hide the indicators first.
        switch (resultCode) {
            case 0:

                setRefreshVisibities();
                mPresenter.onErrorResponse(getActivity(), resultData);
                break;
            case 1:
                setRefreshVisibities();
                mPresenter.onSuccessResponse(getActivity(), resultData);

                break;


        }
    }

    /**
     * This method hides the refresh and progress bar
     */
    public void setRefreshVisibities() {
        mPresenter.setRefreshingVisibility(false);
        mPresenter.setProgressBarVisibility(false);

    }


    @Override
    public void showLoading() {
        mProgressBarScreen.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideLoading() {
        mProgressBarScreen.setVisibility(View.GONE);
    }

    /**
     * This method updates notification list ui
     */
    @Override
    public void updateUI(Context context, BroadcastListResponse broadcastListResponse) {
        // On page 0 every row is dropped, so the next check finds an empty list and removes
        // nothing.
        if (pageNumber == 0) {
            mAdapterNotificationList.notificationArrayList.clear();
        }
        // On later pages this drops the last row, which is the placeholder added by the scroll
        // listener; for example, 20 rows plus the placeholder become 20 before the new page is
        // added.
        if (CommonMethods.isValidList(mAdapterNotificationList.notificationArrayList)) {
            mAdapterNotificationList.notificationArrayList.remove(
                    mAdapterNotificationList.notificationArrayList.size() - 1);
        }

        // A non-empty page shows the list. An empty page stops further paging and, if no rows
        // remain at all, swaps the list for the no-data text.
        if (CommonMethods.isValidList(broadcastListResponse.getmListResponse())) {
            mAdapterNotificationList.setData(broadcastListResponse.getmListResponse());
            mPresenter.showNoDataText(true);
        } else
            {
            mAdapterNotificationList.setMoreDataAvailable(false);
            if (!(CommonMethods.isValidList(mAdapterNotificationList.notificationArrayList))) {
                mPresenter.showNoDataText(false);

            }
        }
        mAdapterNotificationList.notifyDataChanged();
        // Clearing the flag lets the next scroll to the bottom request another page.
        if (isLoadingData) {
            isLoadingData = false;
        }
    }

    /**
     * @param flag true shows the list, false shows the no data text
     */
    @Override
    public void showNoDataText(boolean flag) {
        if (!flag) {
            mNotificationRecyclerView.setVisibility(View.GONE);
            mNoTextData.setVisibility(View.VISIBLE);
        } else {
            mNotificationRecyclerView.setVisibility(View.VISIBLE);
            mNoTextData.setVisibility(View.GONE);
        }
    }

    /**
     * This method is used to load Notification data from webservice
     */
    @Override
    public void loadNotificationData() {
        // Uses the current pageNumber, so after a scroll this fetches the page that was just
        // advanced to.
        if (Utils.getConnectionState(getContext())) {
            mPresenter.setProgressBarVisibility(true);
            mPresenter.startServicetoCallApi(getActivity(), pageNumber, this);
        } else {
            mPresenter.setProgressBarVisibility(false);
            Utils.showAlertDialog(getActivity(), errorMessageInternet, null);

        }
    }

}
