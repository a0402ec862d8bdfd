/*
 * Defines what the content detail screen must draw. Each interactor callback in
 * ContentDetailPresenterImpl becomes one call here, so implementers only turn results into visible
 * state. The three setXxxLayoutByValidity methods switch the message, factoid and video sections
 * on or off. YouTube and non-YouTube thumbnails each have their own success, exception and
 * invalid-URL hooks, and they arrive as different types.
 */
package com.miletra.rnfelevate.mvp_pattern.content_broadcast.MVPView;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.miletra.rnfelevate.ws.model.ContentDataBean;

public interface ContentDetailMVPView {
    void setUpViews(View view);
    void showLoading();
    void hideLoading();
    void showVisibilityFactoidImage(GlideDrawable resource);
    void hideVisibilityFactoidImage();
    void setMessageLayoutByValidity(boolean isValid, String contentMessage);
    void setFactoidLayoutByValidity(boolean isValid, String contentFactoid, String factoidImage);
    void setVideoLayoutByValidity(boolean isValid, String videoType, String videoUrl);
    void getValidYouVideoId(String videoId);
    void setVisibilityOnSuccess(GlideDrawable resource);
    void setVisibilityOnException();
    void setOnInvalidUrl();
    void getValidNonYouVideoId(String videoUrl);
    void setNonYouTubeThumbnailImage(Bitmap bitmap);
    void setNonYoutubeVisibilityOnSuccess(Bitmap bitmap);
    void setNonYoutubeVisibilityOnException();
    void setNonYoutubeOnInvalidUrl();
    void setYouTubeThumbnailImage(String videoId);
    /**
     * Receives the whole bean after ContentDetailPresenterImpl has already handed the same bean to
     * its interactor.
     */
    void updateUI(Context context, ContentDataBean contentDataBean);
}
