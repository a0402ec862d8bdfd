/*
 * Operations the notification list presenter forwards to the screen: finding views, the refresh
 * and progress indicators, showing a loaded page or an empty text, loading data, setting up the
 * adapter and setting up the scroll listener.
 */
package com.miletra.rnfelevate.mvp_pattern.notification.MVPView;

import android.content.Context;
import android.view.View;

import com.miletra.rnfelevate.ws.model.BroadcastListResponse;

/**
 * View of the paged notification list
 */
public interface NotificationListMvpView {
    void setUpViews(View view);

    void setSwipeViewRefresh(boolean isRefresh);

    void showLoading();

    void hideLoading();

    void updateUI(Context mContext, BroadcastListResponse broadcastListResponse);

    void showNoDataText(boolean isVisible);

    void loadNotificationData();

    void initializeAdapter();

    void setOnScrollChangeListener();
}
