/*
 * Declares the contract a caller uses to hand one content item to an interactor, check its
 * message, factoid and video fields, load preview images for factoid and video URLs, and open a
 * player screen. Results come back through the nested listener interfaces rather than return
 * values, so each check or load reports through callbacks that can fire after the call has
 * returned.
 */
package com.miletra.rnfelevate.mvp_pattern.content_broadcast.Interactor;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.miletra.rnfelevate.ws.model.ContentDataBean;

public interface ContentDetailInteractor {
    /**
     * Must be called before checkForValidations, which reads the stored item.
     */
    void setContentData(ContentDataBean contentDataBean);

    void setOnImageUrl(Activity activity, String imageUrl, OnFactoidImageLoadCompletionListner onFactoidImageLoadCompletionListner);

    void checkForValidations(OnCheckValidationsListner onCheckValidationsListner);

    void setOnYoutubeUrl(Activity activity, String videoUrl, OnLoadYoutubeVideoCompletionListner onLoadVideoCompletionListner);

    void watchYoutubeVideo(Activity activity, String youtubeId);

    void setOnNonYoutubeUrl(Activity activity, String videoUrl, String videoType, OnLoadNonYoutubeVideoCompletionListner onLoadNonYoutubeVideoCompletionListner);

    void watchNonYoutubeVideo(Activity activity, String videoUrl, String videoType);

    /**
     * Gets one callback per checked field group; a false flag comes with empty strings in place of
     * the values.
     */
    interface OnCheckValidationsListner {
        void onMessageIsValid(boolean messageIsValid, String message);

        void onFactoidDataIsValid(boolean factoidDataIsValid, String factoid, String imageUrl);

        void onVideoDataIsValid(boolean videoDataIsValid, String videoType, String videoUrl);
    }

    interface OnFactoidImageLoadCompletionListner {
        void OnSuccessResourceReady(GlideDrawable resource);

        void OnException();
    }

    //YouTube Video
    interface OnLoadYoutubeVideoCompletionListner {
        void OnSuccessResourceReadyforImage(GlideDrawable resource);

        void OnImageException();

        /**
         * Carries the id taken from the video URL, which is an empty string when no usable id
         * could be extracted.
         */
        void onPassValidYoutubeId(String youtubeVideoId);

        void onInvalidUrl();
    }
	
	// Non YouTube Video
    interface OnLoadNonYoutubeVideoCompletionListner {
	
        void OnSuccessNonYouTubeResourceReadyforImage(Bitmap resource);

        void OnNonYouTubeImageException();

        void onPassValidNonYoutubeURL(String videoUrl);

        void onNonYouTubeInvalidUrl();
    }

}
