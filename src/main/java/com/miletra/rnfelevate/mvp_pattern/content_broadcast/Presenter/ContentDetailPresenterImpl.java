/*
 * Presenter for the content detail screen, placed between a ContentDetailMVPView and a
 * ContentDetailInteractor that are both fixed at construction. Requests from the view go to the
 * interactor with this object passed as the listener. Results come back through the listener
 * interfaces that this class implements. Each callback calls exactly one view method, so the
 * presenter keeps no screen state of its own. checkForValidations takes no content argument, so it
 * works from data the interactor was given earlier, for example through setUIData.
 */
package com.miletra.rnfelevate.mvp_pattern.content_broadcast.Presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.miletra.rnfelevate.mvp_pattern.content_broadcast.Interactor.ContentDetailInteractor;
import com.miletra.rnfelevate.mvp_pattern.content_broadcast.MVPView.ContentDetailMVPView;
import com.miletra.rnfelevate.ws.model.ContentDataBean;

/**
 * Implements every interactor listener itself, so a single instance both issues requests and
 * receives their outcomes. Nothing is buffered; each outcome goes straight to the view.
 */
public class ContentDetailPresenterImpl implements ContentDetailPresenter, ContentDetailInteractor.OnFactoidImageLoadCompletionListner, ContentDetailInteractor.OnCheckValidationsListner, ContentDetailInteractor.OnLoadYoutubeVideoCompletionListner, ContentDetailInteractor.OnLoadNonYoutubeVideoCompletionListner {
    protected static final String TAG = ContentDetailPresenterImpl.class.getCanonicalName();
    private ContentDetailMVPView mContentDetailMVPView;
    private ContentDetailInteractor mContentDetailInteractor;

    /**
     * Both collaborators are used on every call without checks, so both must be non-null.
     */
    public ContentDetailPresenterImpl(ContentDetailMVPView mContentDetailMVPView, ContentDetailInteractor mContentDetailInteractor) {
        this.mContentDetailMVPView = mContentDetailMVPView;
        this.mContentDetailInteractor = mContentDetailInteractor;
    }
    public ContentDetailInteractor getmContentDetailInteractor() {
        return mContentDetailInteractor;
    }
    public ContentDetailMVPView getmContentDetailMvpView() {
        return mContentDetailMVPView;
    }

    @Override
    public void initializeViews(View view) {
        getmContentDetailMvpView().setUpViews(view);
    }
    @Override
    public void setProgressBarVisibility(boolean visible) {
        if (visible) {
            getmContentDetailMvpView().showLoading();
        } else {
            getmContentDetailMvpView().hideLoading();
        }

    }
    @Override
    public void onSetFactoidImage(Activity activity,String factoidImage) {
        getmContentDetailInteractor().setOnImageUrl(activity,factoidImage,this);
    }

    @Override
    public void onSetMessageLayoutVisibility() {
        getmContentDetailInteractor().checkForValidations(this);
    }

    @Override
    public void onSetFactoidLayoutVisibility() {
        getmContentDetailInteractor().checkForValidations(this);
    }

    @Override
    public void onSetVideoLayoutVisibility() {
        getmContentDetailInteractor().checkForValidations(this);
    }

    @Override
    public void onSetYouTubeUrl(Activity activity,String contentVideo) {
        getmContentDetailInteractor().setOnYoutubeUrl(activity,contentVideo,this);
    }

    @Override
    public void watchYoutubeVideo(Activity activity,String videoId) {
        getmContentDetailInteractor().watchYoutubeVideo(activity,videoId);
    }

    @Override
    public void onSetYoutubeImage(Activity activity,String imageUrl) {
    }
    @Override
    public void onSetNonYouTubeUrl(Activity activity,String videoUrl,String videoType) {
        // Same flow as the YouTube case, but the video type is passed along so the interactor can
        // treat each non-YouTube source in its own way.
        getmContentDetailInteractor().setOnNonYoutubeUrl(activity,videoUrl,videoType,this);
    }

    @Override
    public void watchNonYoutubeVideo(Activity activity, String videoUrl, String videoType) {
        // Also passes no listener, so no result comes back here.
        getmContentDetailInteractor().watchNonYoutubeVideo(activity,videoUrl,videoType);
    }

    @Override
    public String getYouTubeVideoId(String contentVideo) {
        return contentVideo;
    }

    @Override
    public void setUIData(Activity activity,ContentDataBean contentData) {
        getmContentDetailInteractor().setContentData(contentData);
        getmContentDetailMvpView().updateUI(activity,contentData);
    }

    @Override
    public void OnSuccessResourceReady(GlideDrawable resource) {
        getmContentDetailMvpView().showVisibilityFactoidImage(resource);
    }

    @Override
    public void OnException() {
        getmContentDetailMvpView().hideVisibilityFactoidImage();
    }

    @Override
    public void onMessageIsValid(boolean isMessageValid, String message) {
        getmContentDetailMvpView().setMessageLayoutByValidity(isMessageValid, message);
    }

    @Override
    public void onFactoidDataIsValid(boolean isFactoidValid, String factoidData, String factoidImage) {
        getmContentDetailMvpView().setFactoidLayoutByValidity(isFactoidValid, factoidData, factoidImage);
    }

    @Override
    public void onVideoDataIsValid(boolean isVideoValid, String videoType, String videoUrl) {

        // The type and URL are passed along even when isVideoValid is false, so the view must
        // check the flag before using them.
        getmContentDetailMvpView().setVideoLayoutByValidity(isVideoValid, videoType, videoUrl);

    }

    @Override
    public void onPassValidYoutubeId(String ytContentVideoId) {
        // Hands the id to the view's getValidYouVideoId, which is void and so takes the value in
        // rather than returning it.
        getmContentDetailMvpView().getValidYouVideoId(ytContentVideoId);
    }
    @Override
    public void OnSuccessResourceReadyforImage(GlideDrawable resource) {
        // The YouTube thumbnail arrives as a GlideDrawable, while the non-YouTube thumbnail below
        // arrives as a Bitmap.
        getmContentDetailMvpView().setVisibilityOnSuccess(resource);
    }


    @Override
    public void OnSuccessNonYouTubeResourceReadyforImage(Bitmap resource) {
        // The non-YouTube thumbnail Bitmap is handed to the view to display.
        getmContentDetailMvpView().setNonYouTubeThumbnailImage(resource);
    }

    @Override
    public void OnImageException() {
        // A YouTube thumbnail load failure is kept separate from onInvalidUrl, so the view can
        // react to each case differently.
        getmContentDetailMvpView().setVisibilityOnException();
    }

    @Override
    public void onInvalidUrl() {
        // The YouTube URL was rejected before any image was loaded.
        getmContentDetailMvpView().setOnInvalidUrl();
    }

    @Override
    public void onPassValidNonYoutubeURL(String videoUrl) {
        // Forwards the accepted non-YouTube URL to getValidNonYouVideoId, again as an input to
        // that method.
        getmContentDetailMvpView().getValidNonYouVideoId(videoUrl);
    }

    @Override
    public void OnNonYouTubeImageException() {
        // Non-YouTube counterpart of OnImageException.
        getmContentDetailMvpView().setNonYoutubeVisibilityOnException();
    }

    @Override
    public void onNonYouTubeInvalidUrl() {
        // Non-YouTube counterpart of onInvalidUrl.
        getmContentDetailMvpView().setNonYoutubeOnInvalidUrl();
    }

}
