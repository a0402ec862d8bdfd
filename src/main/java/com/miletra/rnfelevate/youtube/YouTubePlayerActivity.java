/*
 * Shows one video in a WebView. onCreate reads the id from the launching intent and stops with an
 * error dialog if it isn't a valid string; otherwise it loads the embed page for that id. The
 * lifecycle methods pass pause, resume and destroy on to the WebView, so playback follows the
 * activity.
 */
package com.miletra.rnfelevate.youtube;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miletra.rnfelevate.BaseActivity;
import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Utils;

/**
 * Plays the YouTube video named by the extra "youtube_id". The YouTube player library can't be had,
 * so the video's embed page plays in a WebView.
 */
public class YouTubePlayerActivity extends BaseActivity {
    private static final String TAG = YouTubePlayerActivity.class.getSimpleName();
    private static final String YOUTUBE_EMBED_URL = "https://www.youtube.com/embed/";
    private WebView mYoutubeWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        mYoutubeWebView = (WebView) findViewById(R.id.youtubeWebView);

        String youtubeId = getIntent().getStringExtra("youtube_id");
        // Without an id there is nothing to load, so the dialog's button closes the activity, and
        // return skips the WebView setup.
        if (!CommonMethods.isValidString(youtubeId)) {
            Utils.showAlertDialog(this, getResources().getString(R.string.error_oops), (dialog, which) -> finish());
            return;
        }

        WebSettings webSettings = mYoutubeWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Lets the video start without a tap on the page.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        mYoutubeWebView.setWebChromeClient(new WebChromeClient());
        // With its own WebViewClient set, pages the player opens load inside this WebView rather
        // than in a separate browser app.
        mYoutubeWebView.setWebViewClient(new WebViewClient());
        mYoutubeWebView.loadUrl(YOUTUBE_EMBED_URL + youtubeId);
    }

    @Override
    protected void onPause() {
        mYoutubeWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mYoutubeWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        mYoutubeWebView.destroy();
        super.onDestroy();
    }
}
