/*
 * Declares the operations a notification detail screen asks of its presenter. These cover starting
 * the data load, handling success and error bundles from the service, requesting validation of the
 * loaded content, and loading factoid and video thumbnails. They also cover starting YouTube or
 * other video playback and clearing the status-bar notification. The implementation forwards most
 * of them to the interactor and returns results to the view through callbacks.
 */
package com.miletra.rnfelevate.mvp_pattern.notification.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.miletra.rnfelevate.mvp_pattern.notification.services.CommunicateResultReceiver;

public interface NotificationDetailPresenter {


    void initializeViews(View mView);

    void setRefreshingVisibility(boolean isRefreshing);

    void setProgressBarVisibility(boolean isVisible);

    void onSuccessResponse(Activity activity, Bundle bundle);

    void onErrorResponse(Activity activity, Bundle bundle);

    void startServicetoCallApi(Context appContext, String broadcastId, CommunicateResultReceiver.Receiver mReceiver);

    void onSetFactoidImage(Activity activity, String factoidImageUrl);

    void onSetMessageLayoutVisibility();

    void onSetFactoidLayoutVisibility();

    void onSetVideoLayoutVisibility();

    void onSetYouTubeUrl(Activity activity, String youTubeUrl);

    void onSetYoutubeImage(Activity activity, String youtubeId);

    void watchYoutubeVideo(Activity activity, String youtubeId);

    void onSetNonYouTubeUrl(Activity activity, String linkUrl, String videoType);

    String getYouTubeVideoId(String youTubeUrl);

    void watchNonYoutubeVideo(Activity activity, String nonYoutubeUrl, String videoType);

    void hideNotificationFromStatusBar(int notificationId);
}
