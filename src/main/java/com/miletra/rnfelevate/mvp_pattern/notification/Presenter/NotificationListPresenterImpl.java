/*
 * Presents the notification screen in one of two roles, chosen by the constructor. Built with a
 * NotificationListMvpView, it forwards list calls to that view, and service and bundle handling to
 * the interactor. Built with NotificationActivity, it shows fragments over the list and handles
 * back. The data path is: startServicetoCallApi runs the service, the caller's receiver gets the
 * bundle, onSuccessResponse asks the interactor for the parsed response and hands it to the view's
 * updateUI. onErrorResponse asks the interactor to show an alert.
 */
package com.miletra.rnfelevate.mvp_pattern.notification.Presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.miletra.rnfelevate.mvp_pattern.notification.Interactor.NotificationListInteractor;
import com.miletra.rnfelevate.mvp_pattern.notification.MVPView.NotificationListMvpView;
import com.miletra.rnfelevate.mvp_pattern.notification.activity.NotificationActivity;
import com.miletra.rnfelevate.mvp_pattern.notification.fragments.NotificationListFragment;
import com.miletra.rnfelevate.mvp_pattern.notification.services.CommunicateResultReceiver;
import com.miletra.rnfelevate.ws.model.BroadcastListResponse;

/**
 * Presenter of the notification screen: drives the list fragment (as its view) and, for NotificationActivity,
 * switches between the list and the detail fragment.
 */
public class NotificationListPresenterImpl implements NotificationListPresenter {
    protected static final String TAG = NotificationListPresenterImpl.class.getCanonicalName();
    private NotificationListMvpView mNotificationListMvpView;
    private NotificationListInteractor mNotificationListInteractor;
    /**
     * Null when built with the view constructor, which makes showNotificationScreenFragment do
     * nothing.
     */
    private NotificationActivity mActivity;

    public NotificationListPresenterImpl(NotificationListMvpView mNotificationListMvpView,
                                         NotificationListInteractor mNotificationListInteractor) {
        this.mNotificationListMvpView = mNotificationListMvpView;
        this.mNotificationListInteractor = mNotificationListInteractor;
    }

    /**
     * @param activity the screen that hosts the list and detail fragments
     */
    public NotificationListPresenterImpl(NotificationActivity activity,
                                         NotificationListInteractor mNotificationListInteractor) {
        // The list view stays null in this role, so only the fragment and back methods apply.
        this.mActivity = activity;
        this.mNotificationListInteractor = mNotificationListInteractor;
    }

    public NotificationListMvpView getmNotificationListMvpView() {
        return mNotificationListMvpView;
    }

    public NotificationListInteractor getmNotificationListInteractor() {
        return mNotificationListInteractor;
    }

    @Override
    public void initializeViews(View view) {
        getmNotificationListMvpView().setUpViews(view);
    }

    @Override
    public void setRefreshingVisibility(boolean show) {
        getmNotificationListMvpView().setSwipeViewRefresh(show);
    }

    @Override
    public void setProgressBarVisibility(boolean show) {
        // true shows the progress bar, false hides it; the choice is made here, not in the view.
        if (show) {
            getmNotificationListMvpView().showLoading();
        } else {
            getmNotificationListMvpView().hideLoading();
        }
    }

    @Override
    public void onSuccessResponse(Activity activity, Bundle resultData) {
        // The response can be null when the bundle has no response entry; it goes to updateUI as
        // is, with the activity used as the context.
        BroadcastListResponse response = getmNotificationListInteractor().setOnSuccessResponse(activity, resultData);
        getmNotificationListMvpView().updateUI(activity, response);
    }

    @Override
    public void onErrorResponse(Activity activity, Bundle resultData) {
        // The interactor shows either the service's message or the generic error text.
        getmNotificationListInteractor().setAlertOnErrorResponse(activity, resultData);
    }

    @Override
    public void startServicetoCallApi(Context context, int pageNumber, CommunicateResultReceiver.Receiver receiver) {
        // Forwards unchanged; the interactor builds a new result receiver for each call.
        getmNotificationListInteractor().startServiceToLoadData(context, pageNumber, receiver);
    }

    @Override
    public void showNoDataText(boolean visibility) {
        getmNotificationListMvpView().showNoDataText(visibility);
    }

    @Override
    public void loadNotificationData() {
        getmNotificationListMvpView().loadNotificationData();
    }

    @Override
    public void initializeAdapter() {
        getmNotificationListMvpView().initializeAdapter();
    }

    @Override
    public void setOnScrollChangeListener() {
        getmNotificationListMvpView().setOnScrollChangeListener();
    }

    @Override
    public void sendBroadCastIdtoFragment(Fragment fragment, String broadcastId) {
        Bundle args = new Bundle();
        // Uses the key "broadcast_id", the same key NotificationActivity reads from its intent.
        args.putString("broadcast_id", broadcastId);
        // Replaces any arguments the fragment already had.
        fragment.setArguments(args);
    }

    /**
     * Shows the fragment over the list; back returns to the list
     */
    @Override
    public void showNotificationScreenFragment(Fragment fragment) {
        // Does nothing when the presenter was built with the view constructor.
        if (mActivity != null) {
            // true hides the list, adds this fragment over it and records the step on the back
            // stack.
            mActivity.setupFragment(fragment, true);
        }
    }

    /**
     * Back from the detail returns to the list, back from the list closes the screen
     */
    @Override
    public void onBackButtonClick(NotificationActivity activity, NotificationListFragment listFragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // A positive count means a fragment added over the list is on top. Popping it removes that
        // fragment and shows the list again, because the pop reverses the hide. With an empty back
        // stack the list is showing, so back closes the screen.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            activity.finish();
        }
    }
}
