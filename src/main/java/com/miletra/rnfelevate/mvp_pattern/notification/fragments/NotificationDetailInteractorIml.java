/*
 * Implements the notification detail interactor with an Android service, Glide and plain threads.
 * startServiceToLoadData hands the broadcast id and a Parcelable result receiver to a service.
 * setOnSuccessResponse then unpacks the success bundle into mBroadcastDataBean, the one piece of
 * state that checkForValidations reads, so those two calls must happen in that order. YouTube
 * thumbnails are preloaded by id through Glide, while other thumbnails are fetched as a Bitmap on
 * a new thread and handed back on the UI thread. The watch methods only start the matching player
 * activity with the id or URL as an extra.
 */
package com.miletra.rnfelevate.mvp_pattern.notification.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.webkit.URLUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.miletra.rnfelevate.AdeptAndroid;
import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.VideoPlayerActivity;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.model.BroadcastDataBean;
import com.miletra.rnfelevate.mvp_pattern.notification.services.CommunicateResultReceiver;
import com.miletra.rnfelevate.mvp_pattern.notification.services.LoadNotificationDetailDataintoDB;
import com.miletra.rnfelevate.youtube.YouTubePlayerActivity;

public class NotificationDetailInteractorIml implements NotificationDetailInteractor {

    /**
     * Wraps the caller's Receiver; it is replaced on every startServiceToLoadData call.
     */
    CommunicateResultReceiver mReceiver;

    /**
     * Set by setOnSuccessResponse and null until then, so checkForValidations depends on that call
     * having happened first.
     */
    private BroadcastDataBean mBroadcastDataBean;
    /**
     * Reset to empty and then filled by setYoutubeImage with the id it extracts.
     */
    private String youtubeVideoId;

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, such as the main thread. The service finds the receiver under Constants.receiver and
     * the id under broadcast_id.
     */
    @Override
    public void startServiceToLoadData(Context activity, String broadcastId, CommunicateResultReceiver.Receiver mReceiver) {
        Intent startServiceIntent = new Intent(activity, LoadNotificationDetailDataintoDB.class);
        this.mReceiver = new CommunicateResultReceiver(new Handler());
        this.mReceiver.setReceiver(mReceiver);
        Bundle mBundle = new Bundle();
        mBundle.putParcelable(Constants.receiver, this.mReceiver);
        mBundle.putString("broadcast_id", broadcastId);
        startServiceIntent.putExtras(mBundle);
        activity.startService(startServiceIntent);

    }

    /**
     * Both dialogs close the activity when their button is pressed. A null bundle shows the
     * generic error_oops string, and a bundle with a MESSAGE key shows that text. A non-null
     * bundle without MESSAGE shows nothing and leaves the activity open.
     */
    @Override
    public void setAlertOnErrorResponse(final Activity activity, Bundle bundle) {
        if (bundle == null) {
            Utils.showAlertDialog(activity, activity.getResources().getString(R.string.error_oops), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    activity.finish();
                }
            });
        } else if (bundle != null && bundle.containsKey(Constants.MESSAGE)) {
            Utils.showAlertDialog(activity, bundle.getString(Constants.MESSAGE), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    activity.finish();
                }
            });
        }

    }

    /**
     * Reads the bean stored under Constants.receiver_response, caches it for checkForValidations
     * and returns it; the bundle must not be null.
     */
    @Override
    public BroadcastDataBean setOnSuccessResponse(Activity activity, Bundle bundle) {
        return mBroadcastDataBean = bundle.getParcelable(Constants.receiver_response);

    }

    /**
     * The application context keeps the request from being bound to the activity's lifecycle.
     * preload() loads without a view target, so the drawable reaches the caller only through the
     * listener. Returning false from both listener methods leaves Glide's own handling in place.
     */
    @Override
    public void setOnImageUrl(Activity activity, String factoidImageUrl, OnFactoidImageLoadCompletionListner mCallback) {
        Glide.with(AdeptAndroid.getInstance().getApplicationContext()).load(factoidImageUrl).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception exception, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                mCallback.OnException();
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                mCallback.OnSuccessResourceReady(resource);
                return false;
            }
        }).fitCenter().preload();

    }

    /**
     * Always fires all three callbacks in order (message, then factoid, then video), each carrying
     * either its data or a false flag with empty strings.
     */
    @Override
    public void checkForValidations(OnCheckValidationsListner mOnCheckValidationsListner) {

        //Message Checking
        if (CommonMethods.isValidString(mBroadcastDataBean.getMessage())) {
            mOnCheckValidationsListner.onMessageIsValid(true, mBroadcastDataBean.getMessage());
        } else
            mOnCheckValidationsListner.onMessageIsValid(false, "");
        //Factoid Checking

        if (!CommonMethods.isValidString(mBroadcastDataBean.getFactoid()) && !CommonMethods.isValidString(mBroadcastDataBean.getFactoidImageUrl())) {

            if (!CommonMethods.isValidString(mBroadcastDataBean.getFactoid()) && !CommonMethods.isValidString(mBroadcastDataBean.getFactoidImageUrl())) {
                mOnCheckValidationsListner.onFactoidDataIsValid(false, "", "");

            } else if (CommonMethods.isValidString(mBroadcastDataBean.getFactoid()) && CommonMethods.isValidString(mBroadcastDataBean.getFactoidImageUrl())) {
                mOnCheckValidationsListner.onFactoidDataIsValid(true, mBroadcastDataBean.getFactoid(), mBroadcastDataBean.getFactoidImageUrl());
            }

        } else if (CommonMethods.isValidString(mBroadcastDataBean.getFactoid()) && !URLUtil.isValidUrl(mBroadcastDataBean.getFactoidImageUrl())) {
            mOnCheckValidationsListner.onFactoidDataIsValid(true, mBroadcastDataBean.getFactoid(), "");
        } else if (CommonMethods.isValidString(mBroadcastDataBean.getFactoid()) && URLUtil.isValidUrl(mBroadcastDataBean.getFactoidImageUrl())) {
            mOnCheckValidationsListner.onFactoidDataIsValid(true, mBroadcastDataBean.getFactoid(), mBroadcastDataBean.getFactoidImageUrl());
        } else if (!CommonMethods.isValidString(mBroadcastDataBean.getFactoid()) && CommonMethods.isValidString(mBroadcastDataBean.getFactoidImageUrl())) {
            mOnCheckValidationsListner.onFactoidDataIsValid(true, "", mBroadcastDataBean.getFactoidImageUrl());
        }

        // Video is valid only when CommonMethods accepts the type and URLUtil.isValidUrl accepts
        // the URL; otherwise type and URL are sent as empty strings.
        if (CommonMethods.isValidVideoType(mBroadcastDataBean.getVideoType()) && URLUtil.isValidUrl(mBroadcastDataBean.getVideoUrl())) {
            mOnCheckValidationsListner.onVideoDataIsValid(true, mBroadcastDataBean.getVideoType(), mBroadcastDataBean.getVideoUrl());
        } else {
            mOnCheckValidationsListner.onVideoDataIsValid(false, "", "");
        }


    }

    @Override
    public void setOnYoutubeUrl(Activity activity, String videoUrl, OnLoadYoutubeVideoCompletionListner mOnLoadYoutubeVideoCompletionListner) {

        setYoutubeImage(activity, videoUrl, mOnLoadYoutubeVideoCompletionListner);

    }

    /**
     * The second argument is used as a YouTube id, not a URL, and is passed to the player under
     * the key youtube_id.
     */
    @Override
    public void watchYoutubeVideo(Activity activity, String youtubeVideoId) {
        Intent mIntent = new Intent(activity, YouTubePlayerActivity.class);
        mIntent.putExtra("youtube_id", youtubeVideoId);
        activity.startActivity(mIntent);

    }

    /**
     * Twitch, Vimeo and DailyMotion types, matched ignoring case, go straight to the invalid-URL
     * callback with no thumbnail attempt. Any Throwable raised while starting the thumbnail work
     * is reported as an image exception.
     */
    @Override
    public void setOnNonYoutubeUrl(Activity activity, String nonYoutubeUrl, String videoType, OnLoadNonYoutubeVideoCompletionListner mListner) {
        if (videoType.toLowerCase().equalsIgnoreCase("Twitch") || videoType.toLowerCase().equalsIgnoreCase("Vimeo") || videoType.toLowerCase().equalsIgnoreCase("DailyMotion")) {
            mListner.onNonYouTubeInvalidUrl();
        } else {
            try {
                setNonYoutubeImage(activity, nonYoutubeUrl, videoType, mListner);

            } catch (final Throwable exception) {
                mListner.OnNonYouTubeImageException();
            }
        }


    }

    /**
     * Runs the CommonMethods.getThumbNailFromURL fetch on a new thread and posts the outcome back
     * with runOnUiThread, so listener methods run on the UI thread. A null Bitmap, or one with
     * zero bytes, counts as an invalid URL.
     */
    private void setNonYoutubeImage(final Activity activity, final String videoUrl, String videoType, final OnLoadNonYoutubeVideoCompletionListner listener) {
        new Thread(new Runnable() {

            public void run() {

                final Bitmap mBitmapImage = CommonMethods.getThumbNailFromURL(videoUrl);

                activity.runOnUiThread(new Runnable() {
                    public void run() {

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

    /**
     * Starts VideoPlayerActivity with the URL and type under the Constants.URL and
     * Constants.VIDEO_TYPE keys.
     */
    @Override
    public void watchNonYoutubeVideo(Activity activity, String videoUrl, String videoType) {
        Intent mIntent = new Intent(activity, VideoPlayerActivity.class);
        mIntent.putExtra(Constants.URL, videoUrl);
        mIntent.putExtra(Constants.VIDEO_TYPE, videoType);
        activity.startActivity(mIntent);
    }

    /**
     * Accepts a link containing "watch" (case-sensitive) or "youtu.be" (any case) and extracts its
     * id. An id that CommonMethods rejects, or any other link, ends in onInvalidUrl with no
     * thumbnail load.
     */
    private void setYoutubeImage(Activity activity, String youtubeLink, final OnLoadYoutubeVideoCompletionListner listner) {
        youtubeVideoId = "";
        if (youtubeLink.contains("watch") || youtubeLink.toLowerCase().contains("YouTu.be".toLowerCase())) {
            youtubeVideoId = CommonMethods.getYoutubeVideoId(youtubeLink);
            if (!CommonMethods.isValidString(youtubeVideoId)) {
                listner.onInvalidUrl();
                return;
            }
            // The id is reported before the thumbnail loads, so the view gets it even if the image
            // later fails.
            listner.onPassValidYoutubeId(youtubeVideoId);
            String videoThumbnail = "http://img.youtube.com/vi/" + youtubeVideoId + "/default.jpg";
            Glide.with(AdeptAndroid.getInstance().getApplicationContext()).load(videoThumbnail).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception exception, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    listner.OnImageException();
                    return false;

                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                    listner.OnSuccessResourceReadyforImage(resource);

                    return false;

                }
            }).fitCenter().preload();


        } else {
            listner.onInvalidUrl();

        }


    }

}
