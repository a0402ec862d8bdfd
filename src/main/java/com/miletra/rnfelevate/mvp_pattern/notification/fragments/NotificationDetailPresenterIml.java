/*
 * Connects the notification detail view to its interactor. View-facing calls are forwarded to the
 * interactor, and the presenter passes itself as the listener for each asynchronous or validation
 * result, so each listener callback here forwards to a single view method. Its only state is the
 * two collaborators set in the constructor, while the interactor holds the loaded bean.
 * onSuccessResponse must run before the visibility methods, because validation reads the bean that
 * call caches.
 */
package com.miletra.rnfelevate.mvp_pattern.notification.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.model.BroadcastDataBean;
import com.miletra.rnfelevate.mvp_pattern.notification.services.CommunicateResultReceiver;

/**
 * Implements all four interactor listener interfaces so that one object can be handed to every
 * interactor call.
 */
public class NotificationDetailPresenterIml implements NotificationDetailPresenter, NotificationDetailInteractor.OnFactoidImageLoadCompletionListner, NotificationDetailInteractor.OnCheckValidationsListner, NotificationDetailInteractor.OnLoadYoutubeVideoCompletionListner, NotificationDetailInteractor.OnLoadNonYoutubeVideoCompletionListner {
    protected static final String TAG = NotificationDetailPresenterIml.class.getName();
    private NotificationDetailMvpView mNotificationDetailMvpView;
    private NotificationDetailInteractor mNotificationDetailInteractor;


    /**
     * Both collaborators are kept for the presenter's lifetime and are not checked for null.
     */
    public NotificationDetailPresenterIml(NotificationDetailMvpView mNotificationDetailMvpView, NotificationDetailInteractor mNotificationDetailInteractor) {
        this.mNotificationDetailMvpView = mNotificationDetailMvpView;
        this.mNotificationDetailInteractor = mNotificationDetailInteractor;
    }

    public NotificationDetailInteractor getmNotificationDetailInteractor() {
        return mNotificationDetailInteractor;
    }

    public NotificationDetailMvpView getmNotificationDetailMvpView() {
        return mNotificationDetailMvpView;
    }

    @Override
    public void initializeViews(View mView) {
        getmNotificationDetailMvpView().setUpViews(mView);
    }

    @Override
    public void setRefreshingVisibility(boolean isRefreshing) {
        getmNotificationDetailMvpView().setSwipeViewRefresh(isRefreshing);
    }

    @Override
    public void setProgressBarVisibility(boolean isVisible) {
        if (isVisible)
            getmNotificationDetailMvpView().showLoading();
        else
            getmNotificationDetailMvpView().hideLoading();

    }

    /**
     * Caches the bean in the interactor before passing it to updateUI, so validation triggered
     * after that sees the loaded data.
     */
    @Override
    public void onSuccessResponse(Activity activity, Bundle bundle) {

        BroadcastDataBean mBroadcastDataBean = getmNotificationDetailInteractor().setOnSuccessResponse(activity, bundle);
        getmNotificationDetailMvpView().updateUI(activity, mBroadcastDataBean);

    }

    /**
     * Error handling, including the dialog that closes the activity, is done by the interactor.
     */
    @Override
    public void onErrorResponse(Activity activity, Bundle bundle) {
        getmNotificationDetailInteractor().setAlertOnErrorResponse(activity, bundle);
    }

    @Override
    public void startServicetoCallApi(Context appContext, String broadcastId, CommunicateResultReceiver.Receiver mReceiver) {
        getmNotificationDetailInteractor().startServiceToLoadData(appContext, broadcastId, mReceiver);
    }

    @Override
    public void onSetFactoidImage(Activity activity, String factoidImageUrl) {
        getmNotificationDetailInteractor().setOnImageUrl(activity, factoidImageUrl, this);

    }

    /**
     * All three visibility methods run the same full check, so any one of them updates the
     * message, factoid and video layouts together. Calling all three updates each layout three
     * times.
     */
    @Override
    public void onSetMessageLayoutVisibility() {
        getmNotificationDetailInteractor().checkForValidations(this);
    }

    @Override
    public void onSetFactoidLayoutVisibility() {
        getmNotificationDetailInteractor().checkForValidations(this);
    }

    @Override
    public void onSetVideoLayoutVisibility() {
        getmNotificationDetailInteractor().checkForValidations(this);
    }

    /**
     * The outcome arrives through onPassValidYoutubeId, the image callbacks or onInvalidUrl below.
     */
    @Override
    public void onSetYouTubeUrl(Activity mActivity, String youTubeUrl) {
        getmNotificationDetailInteractor().setOnYoutubeUrl(mActivity, youTubeUrl, this);
    }

    @Override
    public void onSetYoutubeImage(Activity mActivity, String youTubeUrl) {

    }

    /**
     * Expects the extracted YouTube id, as received in onPassValidYoutubeId, rather than the
     * original link.
     */
    @Override
    public void watchYoutubeVideo(Activity activity, String youtubeId) {
        getmNotificationDetailInteractor().watchYoutubeVideo(activity, youtubeId);
    }

    /**
     * Results come back through the non-YouTube callbacks below, on the UI thread when a thumbnail
     * fetch was started.
     */
    @Override
    public void onSetNonYouTubeUrl(Activity activity, String originalUrl, String videoType) {

        getmNotificationDetailInteractor().setOnNonYoutubeUrl(activity, originalUrl, videoType, this);
    }

    @Override
    public String getYouTubeVideoId(String youTubeUrl) {

        return youTubeUrl;
    }

    @Override
    public void watchNonYoutubeVideo(Activity activity, String nonYoutubeUrl, String videoType) {
        getmNotificationDetailInteractor().watchNonYoutubeVideo(activity, nonYoutubeUrl, videoType);
    }

    /**
     * Clearing is done by CommonMethods with the given notification id.
     */
    @Override
    public void hideNotificationFromStatusBar(int notificationId) {
        CommonMethods.clearNotificationFromStatusBar(notificationId);
    }

    /**
     * When the factoid image loads, the view shows the drawable; on failure (below), the view
     * hides the factoid image.
     */
    @Override
    public void OnSuccessResourceReady(GlideDrawable resource) {
        getmNotificationDetailMvpView().showVisibilityFactoidImage(resource);
    }

    @Override
    public void OnException() {
        getmNotificationDetailMvpView().hideVisibilityFactoidImage();
    }

    /**
     * The three validation callbacks pass their flags and strings to the view unchanged, empty
     * strings included.
     */
    @Override
    public void onMessageIsValid(boolean isvalid, String message) {
        getmNotificationDetailMvpView().setMessageLayoutByValidity(isvalid, message);
    }

    @Override
    public void onFactoidDataIsValid(boolean isvalid, String factoid, String factiodImageUrl) {
        getmNotificationDetailMvpView().setFactoidLayoutByValidity(isvalid, factoid, factiodImageUrl);

    }

    @Override
    public void onVideoDataIsValid(boolean isValid, String videoType, String videoUrl) {
        getmNotificationDetailMvpView().setVideoLayoutByValidity(isValid, videoType, videoUrl);
    }


    /**
     * YouTube results (the id, the thumbnail drawable, a thumbnail failure and an unusable link)
     * each map to one view method.
     */
    @Override
    public void onPassValidYoutubeId(String youtubeId) {
        getmNotificationDetailMvpView().getValidYouVideoId(youtubeId);
    }

    @Override
    public void OnSuccessResourceReadyforImage(GlideDrawable resource) {
        getmNotificationDetailMvpView().setVisibilityOnSuccess(resource);
    }

    @Override
    public void OnImageException() {
        getmNotificationDetailMvpView().setVisibilityOnException();

    }

    @Override
    public void onInvalidUrl() {
        getmNotificationDetailMvpView().setOnInvalidUrl();
    }

    /**
     * Non-YouTube results follow the same one-to-one mapping onto the view's non-YouTube methods.
     */
    @Override
    public void onPassValidNonYoutubeURL(String nonYoutubeLink) {
        getmNotificationDetailMvpView().getValidNonYouVideoId(nonYoutubeLink);
    }

    @Override
    public void OnSuccessNonYouTubeResourceReadyforImage(Bitmap bitmap) {
        getmNotificationDetailMvpView().setNonYouTubeThumbnailImage(bitmap);

    }

    @Override
    public void OnNonYouTubeImageException() {

        getmNotificationDetailMvpView().setNonYoutubeVisibilityOnException();
    }

    @Override
    public void onNonYouTubeInvalidUrl() {
        getmNotificationDetailMvpView().setNonYoutubeOnInvalidUrl();
    }


}
