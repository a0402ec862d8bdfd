/*
 * Lists what the content detail screen can ask of its presenter: loading the factoid image,
 * checking which layouts are valid, preparing YouTube and non-YouTube video links, and starting
 * playback. Most operations take the current Activity so the interactor can use it.
 */
package com.miletra.rnfelevate.mvp_pattern.content_broadcast.Presenter;

import android.app.Activity;
import android.view.View;

import com.miletra.rnfelevate.ws.model.ContentDataBean;

public interface ContentDetailPresenter {
    void initializeViews(View view);
    void setProgressBarVisibility(boolean show);
    void onSetFactoidImage(Activity activity,String image);
    void onSetMessageLayoutVisibility();
    void onSetFactoidLayoutVisibility();
    void onSetVideoLayoutVisibility();
    void onSetYouTubeUrl(Activity activity,String contentVideo);
    void watchYoutubeVideo(Activity activity,String videoId);
    void onSetYoutubeImage(Activity activity,String imageUrl);
    void onSetNonYouTubeUrl(Activity activity,String videoUrl,String videoType);
    void watchNonYoutubeVideo(Activity activity, String videoUrl, String videoType);
    String getYouTubeVideoId(String contentVideo);
    /**
     * Supplies the ContentDataBean. ContentDetailPresenterImpl stores it in the interactor before
     * the view renders it.
     */
    void setUIData(Activity activity,ContentDataBean contentData);
}
