/*
 * Plays a video whose address and type arrive as intent extras, either as a file in a VideoView or
 * through a site's player page in a WebView. onCreate picks the path, and each failure shows a
 * dialog whose OK closes the screen. The WebView follows the activity's pause, resume and destroy
 * even when the VideoView is used.
 */
package com.miletra.rnfelevate;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.Utils;

/**
 * Plays a video that is not on YouTube (extras Constants.URL and Constants.VIDEO_TYPE): an mp4/3gp file
 * ("ThirdParty") in a VideoView, a Twitch, Vimeo or DailyMotion video in that site's player in a WebView.
 */
public class VideoPlayerActivity extends BaseActivity {
    private static final String TAG = VideoPlayerActivity.class.getSimpleName();
    private static final String DAILYMOTION_PLAYER_URL = "https://www.dailymotion.com/embed/video/";
    private VideoView mVideoView;
    private WebView mVideoWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        mVideoView = (VideoView) findViewById(R.id.videoView);
        mVideoWebView = (WebView) findViewById(R.id.videoWebView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        String videoUrl = getIntent().getStringExtra(Constants.URL);
        String videoType = getIntent().getStringExtra(Constants.VIDEO_TYPE);
        if (!CommonMethods.isValidString(videoUrl)) {
            showVideoError();
        } else if ("ThirdParty".equalsIgnoreCase(videoType) || CommonMethods.isValidVideoUrl(videoUrl)) {
            playInVideoView(videoUrl);
        } else {
            String playerUrl = CommonMethods.getVideoUrl(videoUrl, videoType);
            // Only DailyMotion gets the embed prefix. An empty result stays unprefixed, so the
            // check below still sends it to the error.
            if ("DailyMotion".equalsIgnoreCase(videoType) && CommonMethods.isValidString(playerUrl)) {
                playerUrl = DAILYMOTION_PLAYER_URL + playerUrl;
            }
            if (CommonMethods.isValidString(playerUrl)) {
                playInWebView(playerUrl);
            } else {
                showVideoError();
            }
        }
    }

    /**
     * Plays an mp4/3gp file
     */
    private void playInVideoView(String videoUrl) {
        mVideoWebView.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        // The spinner shows until the player is prepared; it is then hidden and playback starts
        // without a tap.
        mProgressBar.setVisibility(View.VISIBLE);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mediaController);
        mVideoView.setOnPreparedListener(mediaPlayer -> {
            mProgressBar.setVisibility(View.GONE);
            mVideoView.start();
        });
        // Returning true marks the error handled, so the VideoView shows no message of its own and
        // showVideoError's dialog is the only one.
        mVideoView.setOnErrorListener((mediaPlayer, what, extra) -> {
            showVideoError();
            return true;
        });
        // Set last, after both listeners are attached, because setting the address starts
        // preparing the video.
        mVideoView.setVideoURI(Uri.parse(videoUrl));
    }

    /**
     * Plays the video in its site's player page
     */
    private void playInWebView(String playerUrl) {
        mVideoView.setVisibility(View.GONE);
        mVideoWebView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        WebSettings webSettings = mVideoWebView.getSettings();
        // The player pages run on script. Autoplay is allowed without a gesture, and the plain
        // WebViewClient keeps links inside this view.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        mVideoWebView.setWebChromeClient(new WebChromeClient());
        mVideoWebView.setWebViewClient(new WebViewClient());
        mVideoWebView.loadUrl(playerUrl);
    }

    private void showVideoError() {
        mProgressBar.setVisibility(View.GONE);
        Utils.showAlertDialog(this, getResources().getString(R.string.error_video_url), (dialog, which) -> finish());
    }

    @Override
    protected void onPause() {
        mVideoWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, so the WebView's resources go with the activity.
        mVideoWebView.destroy();
        super.onDestroy();
    }
}
