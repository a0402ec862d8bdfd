/*
 * Keeps one content item, decides which of its message, factoid and video parts can be shown, and
 * loads preview images for factoid and video URLs. Factoid and YouTube images use Glide's preload
 * with a request listener, while non-YouTube thumbnails are fetched on a new thread and reported
 * back on the activity's UI thread. Every validation result and load outcome goes through the
 * listener passed in, and the two watch methods start a player activity with the id or URL as
 * intent extras. setContentData has to run before checkForValidations.
 */
package com.miletra.rnfelevate.mvp_pattern.content_broadcast.Interactor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.URLUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.miletra.rnfelevate.AdeptAndroid;
import com.miletra.rnfelevate.VideoPlayerActivity;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.ws.model.ContentDataBean;
import com.miletra.rnfelevate.youtube.YouTubePlayerActivity;

public class ContentDetailInteractorImpl implements ContentDetailInteractor{

    private ContentDataBean mContentDataBean;
    /**
     * Last id extracted by setYoutubeImage; it is reset to empty at the start of each call.
     */
    private String youtubeVideoId;

    @Override
    public void setContentData(ContentDataBean contentDataBean) {
        this.mContentDataBean = contentDataBean;
    }

    @Override
    public void setOnImageUrl(Activity activity, String imageUrl, final OnFactoidImageLoadCompletionListner listner) {
        // The application context binds the request to the application's lifecycle, not the
        // activity's; preload fills Glide's cache without a view, and the listener relays success
        // or failure to the caller.
        Glide.with(AdeptAndroid.getInstance().getApplicationContext())
                .load(imageUrl)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        listner.OnException();
                        // Returning false lets Glide go on with its default handling after the
                        // callback.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                        listner.OnSuccessResourceReady(resource);
                        return false;
                    }
                })
                .fitCenter()
                .preload();
    }

    @Override
    public void checkForValidations(OnCheckValidationsListner onCheckValidationsListner) {
        /**
         *  get message
         * */
        if (CommonMethods.isValidString(mContentDataBean.getMessage())) {
            onCheckValidationsListner.onMessageIsValid(true, mContentDataBean.getMessage());
        } else {
            onCheckValidationsListner.onMessageIsValid(false, "");
        }
        /**
         *  Check for Factoid Data
         * */
        if (!CommonMethods.isValidString(mContentDataBean.getFactoid()) && !CommonMethods.isValidString(mContentDataBean.getFactoidImageUrl())) {
            if (!CommonMethods.isValidString(mContentDataBean.getFactoid()) && !CommonMethods.isValidString(mContentDataBean.getFactoidImageUrl())) {
                onCheckValidationsListner.onFactoidDataIsValid(false, "", "");
            } else if (CommonMethods.isValidString(mContentDataBean.getFactoid()) && CommonMethods.isValidString(mContentDataBean.getFactoidImageUrl())) {
                onCheckValidationsListner.onFactoidDataIsValid(true, mContentDataBean.getFactoid(), mContentDataBean.getFactoidImageUrl());
            }
        } else if (CommonMethods.isValidString(mContentDataBean.getFactoid()) && !CommonMethods.isValidString(mContentDataBean.getFactoidImageUrl())) {
            onCheckValidationsListner.onFactoidDataIsValid(true, mContentDataBean.getFactoid(), "");
        } else if (CommonMethods.isValidString(mContentDataBean.getFactoid()) && URLUtil.isValidUrl(mContentDataBean.getFactoidImageUrl())) {
            onCheckValidationsListner.onFactoidDataIsValid(true, mContentDataBean.getFactoid(), mContentDataBean.getFactoidImageUrl());
        } else if (!CommonMethods.isValidString(mContentDataBean.getFactoid()) && CommonMethods.isValidString(mContentDataBean.getFactoidImageUrl())) {
            onCheckValidationsListner.onFactoidDataIsValid(true, "", mContentDataBean.getFactoidImageUrl());
        }

        /***
         *  Check for Video Type
         * */
        if (CommonMethods.isValidVideoType(mContentDataBean.getVideoType()) && URLUtil.isValidUrl(mContentDataBean.getVideoUrl())) {
            onCheckValidationsListner.onVideoDataIsValid(true, mContentDataBean.getVideoType(), mContentDataBean.getVideoUrl());
        } else if (!CommonMethods.isValidVideoType(mContentDataBean.getVideoType()) && !URLUtil.isValidUrl(mContentDataBean.getVideoUrl())) {
            onCheckValidationsListner.onVideoDataIsValid(false, "", "");
        }
    }

    @Override
    public void setOnYoutubeUrl(Activity activity, String videoUrl, final OnLoadYoutubeVideoCompletionListner onLoadVideoCompletionListner) {
        // Delegates to setYoutubeImage, which checks the URL, extracts the id and loads its
        // thumbnail.
        setYoutubeImage(activity, videoUrl, onLoadVideoCompletionListner);
    }

    @Override
    public void watchYoutubeVideo(Activity activity, String youtubeId) {
        // The id travels under the literal key "youtube_id", so the player screen has to read that
        // same string.
        Intent mIntent = new Intent(activity, YouTubePlayerActivity.class);
        mIntent.putExtra("youtube_id", youtubeId);
        activity.startActivity(mIntent);
    }

    @Override
    public void setOnNonYoutubeUrl(Activity activity, String videoUrl, String videoType, OnLoadNonYoutubeVideoCompletionListner onLoadNonYoutubeVideoCompletionListner) {
        // Names match ignoring case, so a type of "vimeo" or "TWITCH" takes this branch and the
        // listener gets onNonYouTubeInvalidUrl with no thumbnail fetch.
        if (videoType.toLowerCase().equalsIgnoreCase("Twitch") ||
                videoType.toLowerCase().equalsIgnoreCase("Vimeo") ||
                videoType.toLowerCase().equalsIgnoreCase("DailyMotion")) {
            onLoadNonYoutubeVideoCompletionListner.onNonYouTubeInvalidUrl();
        } else {
            try {
                setNonYoutubeImage(activity, videoUrl, videoType, onLoadNonYoutubeVideoCompletionListner);
            } catch (Throwable ex) {
                onLoadNonYoutubeVideoCompletionListner.OnNonYouTubeImageException();
            }
        }
    }
	/**
	 * Runs CommonMethods.getThumbNailFromURL on a new thread and hands its result to the listener
	 * on the activity's UI thread, so the callbacks can touch views.
	 */
	private void setNonYoutubeImage(final Activity activity, final String videoUrl, String videoType, final OnLoadNonYoutubeVideoCompletionListner listener) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                final Bitmap mBitmapImage = CommonMethods.getThumbNailFromURL(videoUrl);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap or one with zero bytes is reported as an invalid URL, not
                        // as an image error.
                        if (mBitmapImage != null && mBitmapImage.getByteCount() > 0) {
                            listener.OnSuccessNonYouTubeResourceReadyforImage(mBitmapImage);
                        } else {
                            listener.onNonYouTubeInvalidUrl();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void watchNonYoutubeVideo(Activity activity, String videoUrl, String videoType) {
        Intent mIntent = new Intent(activity, VideoPlayerActivity.class);
        mIntent.putExtra(Constants.URL, videoUrl);
        mIntent.putExtra(Constants.VIDEO_TYPE, videoType);

        activity.startActivity(mIntent);
    }

    private void setYoutubeImage(Activity activity, String videoUrl, final OnLoadYoutubeVideoCompletionListner listner) {
        // Cleared first so a URL that fails the check leaves no id from an earlier call.
        youtubeVideoId = "";
        if (videoUrl.contains("watch") || videoUrl.toLowerCase().contains(("YouTu.be").toLowerCase())) {
            // valid youtube URL, get thumbnail

            youtubeVideoId = CommonMethods.getYoutubeVideoId(videoUrl);

            // Any id that fails isValidString is normalised to an empty string before it is passed
            // on.
            if (!CommonMethods.isValidString(youtubeVideoId)) {
                youtubeVideoId = "";
            }

            // The id is handed over before the thumbnail request starts, so the caller has it even
            // if the image load fails.
            listner.onPassValidYoutubeId(youtubeVideoId);

            // get thumbnail URL from youtube Id
            String imageUrl = "http://img.youtube.com/vi/" + youtubeVideoId + "" + "/default.jpg";

            Glide.with(AdeptAndroid.getInstance().getApplicationContext())
                    .load(imageUrl)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            listner.OnImageException();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                            listner.OnSuccessResourceReadyforImage(resource);
                            return false;
                        }
                    })
                    .fitCenter()
                    .preload();
        } else {
            // invalid youtube URL
            listner.onInvalidUrl();
        }
    }

}
