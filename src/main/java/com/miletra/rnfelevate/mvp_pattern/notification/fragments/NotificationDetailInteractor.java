/*
 * Defines the data and media work behind a notification detail screen, kept apart from the view.
 * It starts a background service that loads a broadcast by id, and turns the result bundle into
 * either a BroadcastDataBean or an error alert. It validates the bean's message, factoid and video
 * fields, and loads factoid and video thumbnails. Results return through the four nested listener
 * interfaces rather than return values. The one exception is the bean from setOnSuccessResponse,
 * which the implementation also keeps for later validation.
 */
package com.miletra.rnfelevate.mvp_pattern.notification.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.miletra.rnfelevate.model.BroadcastDataBean;
import com.miletra.rnfelevate.mvp_pattern.notification.services.CommunicateResultReceiver;

public interface NotificationDetailInteractor {

    void startServiceToLoadData(Context activity, String broadcastId, CommunicateResultReceiver.Receiver mReceiver);

    void setAlertOnErrorResponse(Activity activity, Bundle bundle);

    /**
     * Must run before checkForValidations, which reads the bean this call stores.
     */
    BroadcastDataBean setOnSuccessResponse(Activity activity, Bundle bundle);

    void setOnImageUrl(Activity activity, String factoidImagUrl, OnFactoidImageLoadCompletionListner mCallback);

    void checkForValidations(OnCheckValidationsListner mOnCheckValidationsListner);

    void setOnYoutubeUrl(Activity activity, String videoUrl, OnLoadYoutubeVideoCompletionListner mOnLoadYoutubeVideoCompletionListner);

    void watchYoutubeVideo(Activity activity, String videoUrl);

    void setOnNonYoutubeUrl(Activity activity, String videoUrl, String videoType, OnLoadNonYoutubeVideoCompletionListner mListner);

    void watchNonYoutubeVideo(Activity activity, String videoUrl, String videoType);

    interface OnFactoidImageLoadCompletionListner {

        void OnException();

        void OnSuccessResourceReady(GlideDrawable resource);
    }

    interface OnCheckValidationsListner {
        void onMessageIsValid(boolean isvalid, String message);

        /**
         * isvalid is true when either the factoid text or the image URL is usable; an unusable
         * part arrives as an empty string.
         */
        void onFactoidDataIsValid(boolean isvalid, String factoid, String factiodImageUrl);

        void onVideoDataIsValid(boolean isValid, String videoType, String videoUrl);
    }

    interface OnLoadYoutubeVideoCompletionListner {

        void OnImageException();

        void OnSuccessResourceReadyforImage(GlideDrawable resource);

        void onInvalidUrl();

        void onPassValidYoutubeId(String youtubeId);

    }

    interface OnLoadNonYoutubeVideoCompletionListner {

        void onPassValidNonYoutubeURL(String nonYoutubeLink);

        void OnSuccessNonYouTubeResourceReadyforImage(Bitmap bitmap);

        void OnNonYouTubeImageException();

        void onNonYouTubeInvalidUrl();
    }


}
