/*
 * Operations of the notification list presenter. Some drive the list screen: views, the refresh
 * and progress indicators, loading a page through the service, and turning its success or error
 * bundle into the UI or an alert. The last three serve the hosting activity: putting a broadcast
 * id into a fragment's arguments, showing a fragment over the list, and handling back.
 */
package com.miletra.rnfelevate.mvp_pattern.notification.Presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.miletra.rnfelevate.mvp_pattern.notification.activity.NotificationActivity;
import com.miletra.rnfelevate.mvp_pattern.notification.fragments.NotificationListFragment;
import com.miletra.rnfelevate.mvp_pattern.notification.services.CommunicateResultReceiver;

public interface NotificationListPresenter {
    void initializeViews(View view);

    void setRefreshingVisibility(boolean show);

    void setProgressBarVisibility(boolean show);

    void onSuccessResponse(Activity activity, Bundle bundle);

    void onErrorResponse(Activity activity, Bundle bundle);

    /**
     * The receiver gets the service's result code and bundle, which the caller then passes to
     * onSuccessResponse or onErrorResponse.
     */
    void startServicetoCallApi(Context context, int pageNumber, CommunicateResultReceiver.Receiver receiver);

    void showNoDataText(boolean visibility);

    void loadNotificationData();

    void initializeAdapter();

    void setOnScrollChangeListener();

    /**
     * Sets the fragment's arguments, so call it before the fragment is added.
     */
    void sendBroadCastIdtoFragment(Fragment fragment, String broadcastId);

    void showNotificationScreenFragment(Fragment fragment);

    /**
     * Used for both the toolbar back button and the system back key.
     */
    void onBackButtonClick(NotificationActivity activity, NotificationListFragment listFragment);
}
