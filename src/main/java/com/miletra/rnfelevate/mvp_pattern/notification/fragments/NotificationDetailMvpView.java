/*
 * Lists what the notification detail screen does when the presenter tells it to. It shows or hides
 * the loading and refresh indicators, fills the layout from a BroadcastDataBean, and shows or
 * hides the message, factoid and video sections by validity flag. It also displays YouTube or
 * other video thumbnails, or their failure states. The presenter maps each interactor listener
 * callback onto one of these methods.
 */
package com.miletra.rnfelevate.mvp_pattern.notification.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.miletra.rnfelevate.model.BroadcastDataBean;

public interface NotificationDetailMvpView {

    void setUpViews(View mView);

    void setSwipeViewRefresh(boolean isRefreshing);

    void showLoading();

    void updateUI(Context appContext, BroadcastDataBean mDataBeanObject);

    void setVisibilityOnSuccess(GlideDrawable resource);

    void showVisibilityFactoidImage(GlideDrawable resource);

    void hideVisibilityFactoidImage();

    void setVisibilityOnException();

    void setNonYoutubeVisibilityOnSuccess(Bitmap bitmap);

    void setNonYoutubeVisibilityOnException();

    void setMessageLayoutByValidity(boolean isvalid, String Message);

    void setFactoidLayoutByValidity(boolean isvalid, String factoid, String factiodImageUrl);

    void setVideoLayoutByValidity(boolean isValid, String videoType, String videoUrl);

    void setOnInvalidUrl();

    void hideLoading();

    void getValidYouVideoId(String youtubeId);

    void getValidNonYouVideoId(String nonYoutubeUrl);

    void setNonYouTubeThumbnailImage(Bitmap bitmap);

    void setNonYoutubeOnInvalidUrl();

    void setYouTubeThumbnailImage(String youtubeVideoId);
}
