/*
 * Shows the details of one ContentDataBean passed in the fragment arguments: a message block, a
 * factoid block with optional text and image, and a video block with a thumbnail and play button.
 * onCreateView builds the presenter, which drives the view through the ContentDetailMVPView
 * callbacks below. Each block's callback decides visibility from its validity flag and asks the
 * presenter for any image or video work. Video type, URL and YouTube id are stored on fields as
 * those callbacks arrive, and onClick reads them later to choose how to play. A full-screen loader
 * shows during setup and is hidden once data is applied or found missing.
 */
package com.miletra.rnfelevate.mvp_pattern.content_broadcast.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.DetectHtml;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.custom.MyWebview;
import com.miletra.rnfelevate.mvp_pattern.content_broadcast.Interactor.ContentDetailInteractorImpl;
import com.miletra.rnfelevate.mvp_pattern.content_broadcast.MVPView.ContentDetailMVPView;
import com.miletra.rnfelevate.mvp_pattern.content_broadcast.Presenter.ContentDetailPresenter;
import com.miletra.rnfelevate.mvp_pattern.content_broadcast.Presenter.ContentDetailPresenterImpl;
import com.miletra.rnfelevate.ws.model.ContentDataBean;

public class ContentDetailFragment extends Fragment implements
        View.OnClickListener,
        ContentDetailMVPView {
    private static final String TAG = ContentDetailFragment.class.getSimpleName();
    private CardView mCardViewContentDetails;
    private LinearLayout mParentLayout;
    private LinearLayout mLayoutMessage;
    private LinearLayout mLayoutFactoid;
    private LinearLayout mLayoutYoutube;

    private RelativeLayout mLayoutCardViewChild;
    private RelativeLayout mLayoutImageContent;
    private RelativeLayout mLayoutYoutubeContent;

    private TextView mMessageTitleTextView;
    private TextView mFactoidTitleTextView;
    private TextView mYoutubeTitleTextView;
    private TextView mMoreInfoTitleTextView;
    private TextView mMoreInfoTextView;

    private TextView mMessageMyWebView;
    private MyWebview mFactoidMyWebView;

    /**
     * Kept from the factoid image load so a tap on the image can show it enlarged; stays null
     * until that load succeeds.
     */
    private Drawable mFactoidDrawable;

    private ImageView mQuestionImage;
    private ImageView mYoutubeImage;
    private ImageView mYoutubePlayBtnImage;

    private ProgressBar mProgressBar;
    private ProgressBar mProgressBarScreen;
    private ProgressBar mYoutubeProgressBar;
    private ContentDetailPresenter mPresenter;
    private BroadcastReceiver requestBroadCast;
    /**
     * Set only through getValidYouVideoId; the play button refuses YouTube playback until it holds
     * valid content.
     */
    private String mYouVideoId;
    /**
     * Stored by setVideoLayoutByValidity and read by onClick; starts empty so the click handler's
     * toLowerCase does not meet null before data arrives.
     */
    private String videoType = "";
    private String videoUrl = "";
    private String errorMessageInternet = "";

    private ContentDataBean mContentDataBean = null;


    public ContentDetailFragment() {

    }

    public static ContentDetailFragment newInstance() {
        return new ContentDetailFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and so the stored bean and video fields, across
        // configuration changes such as rotation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_content_detail, container, false);
        errorMessageInternet = getResources().getString(R.string.text_internet);

        // The lines below use mProgressBarScreen, which only setUpViews assigns, so setUpViews
        // must have run by the time initializeViews returns.
        mPresenter = new ContentDetailPresenterImpl(this, new ContentDetailInteractorImpl());
        mPresenter.initializeViews(view);

        // The bean is read only from the arguments under Constants.contentData; without it the
        // screen shows the internet error instead of content.
        if (getArguments() != null && getArguments().containsKey(Constants.contentData)) {
            mContentDataBean = getArguments().getParcelable(Constants.contentData);
        }

        if (mContentDataBean != null) {
            // Progress is switched on before setUIData so it is visible while the presenter
            // prepares the content.
            mPresenter.setProgressBarVisibility(true);
            mPresenter.setUIData(getActivity(), mContentDataBean);
        } else {
            hideScreenLoader();
            mPresenter.setProgressBarVisibility(false);
            Utils.showAlertDialog(getActivity(), errorMessageInternet, null);
            mProgressBarScreen.setVisibility(View.GONE);
        }
        return view;
    }


    @Override
    public void setUpViews(View view) {
        mCardViewContentDetails = view.findViewById(R.id.cardViewContentDetails);
        mParentLayout = view.findViewById(R.id.parentLayout);
        mLayoutMessage = view.findViewById(R.id.layoutMessage);
        mLayoutFactoid = view.findViewById(R.id.layoutFactoid);
        mLayoutYoutube = view.findViewById(R.id.layoutYoutube);

        mLayoutCardViewChild = view.findViewById(R.id.layoutCardViewChild);
        mLayoutImageContent = view.findViewById(R.id.layoutImageContent);
        mLayoutYoutubeContent = view.findViewById(R.id.layoutYoutubeContent);

        mMessageTitleTextView = view.findViewById(R.id.messageTitleTextView);
        mFactoidTitleTextView = view.findViewById(R.id.factoidTitleTextView);
        mYoutubeTitleTextView = view.findViewById(R.id.youtubeTitleTextView);
        mMoreInfoTitleTextView = view.findViewById(R.id.moreInfoTitleTextView);
        mMoreInfoTextView = view.findViewById(R.id.moreInfoTextView);

        mMessageMyWebView = view.findViewById(R.id.messageMyWebView);
        mFactoidMyWebView = view.findViewById(R.id.factoidMyWebView);

        mQuestionImage = view.findViewById(R.id.questionImageView);
        mYoutubeImage = view.findViewById(R.id.youtubeImageView);
        mYoutubePlayBtnImage = view.findViewById(R.id.youtubePlayBtn);

        mYoutubeProgressBar = view.findViewById(R.id.youtubeProgressBar);
        mProgressBarScreen = view.findViewById(R.id.progressbar_downloading);
        mProgressBar = view.findViewById(R.id.progressBar);

        // The full-screen loader starts visible and is hidden by updateUI or by the missing-bean
        // path in onCreateView.
        mProgressBarScreen.setVisibility(View.VISIBLE);
        mQuestionImage.setOnClickListener(this);
        mYoutubePlayBtnImage.setOnClickListener(this);
        // The parent, card and child containers also route taps here; onClick has no case for
        // their ids, so those taps end there without action.
        mParentLayout.setOnClickListener(this);
        mCardViewContentDetails.setOnClickListener(this);
        mLayoutCardViewChild.setOnClickListener(this);

    }


    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }


    @Override
    public void updateUI(Context context, ContentDataBean bean) {
        hideScreenLoader();
        // The context and bean arguments are not read here; the message block's visibility is left
        // to the presenter.
        mPresenter.onSetMessageLayoutVisibility();
    }

    @Override
    public void showVisibilityFactoidImage(GlideDrawable glideDrawable) {
        mPresenter.setProgressBarVisibility(false);
        // getCurrent() keeps the drawable actually being shown, which onClick later passes to the
        // enlarged-image popup.
        this.mFactoidDrawable = glideDrawable.getCurrent();
        mQuestionImage.setImageDrawable(mFactoidDrawable);
        mQuestionImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideVisibilityFactoidImage() {
        // Load failure also ends the progress indicator, so no spinner is left up when no image
        // appears.
        mPresenter.setProgressBarVisibility(false);
        mQuestionImage.setVisibility(View.GONE);
    }

    @Override
    public void setMessageLayoutByValidity(boolean isValid, String message) {
        if (isValid) {
            mLayoutMessage.setVisibility(View.VISIBLE);
            // mMessageMyWebView is declared as a TextView, so the message is set as plain text.
            mMessageMyWebView.setText(message);
        } else {
            mLayoutMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFactoidLayoutByValidity(boolean isValid, String factoidDescription, String imageUrl) {
        if (isValid) {
            mLayoutFactoid.setVisibility(View.VISIBLE);
            // Web view attributes are applied only for non-empty text that DetectHtml does not
            // classify as HTML.
            if (CommonMethods.isValidString(factoidDescription) && !DetectHtml.isHtml(factoidDescription)) {
                Utils.setWebViewAttributes(mFactoidMyWebView);
            }
            // The three branches cover text only, text with image, and image only. Example: a
            // description with an empty image URL shows the text and hides the image container,
            // while both valid shows the text and starts the image load.
            if (CommonMethods.isValidString(factoidDescription) &&
                    !CommonMethods.isValidString(imageUrl)) {

                mFactoidMyWebView.setText(factoidDescription);
                mLayoutImageContent.setVisibility(View.GONE);

            } else if (CommonMethods.isValidString(factoidDescription) &&
                    CommonMethods.isValidString(imageUrl)) {

                // Both factoid image callbacks turn progress off, so either outcome of this load
                // ends the indicator.
                showLoading();
                mFactoidMyWebView.setText(factoidDescription);
                mPresenter.onSetFactoidImage(getActivity(), imageUrl);


            } else if (!CommonMethods.isValidString(factoidDescription) &&
                    CommonMethods.isValidString(imageUrl)) {
                showLoading();
                mPresenter.onSetFactoidImage(getActivity(), imageUrl);

            }
        } else {
            mLayoutFactoid.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVideoLayoutByValidity(boolean isValid, String videoType, String videoUrl) {
        // Type and URL are stored before the validity check, so onClick sees the latest values
        // even when the video block is hidden.
        this.videoType = videoType;
        this.videoUrl = videoUrl;
        if (isValid) {
            mLayoutYoutube.setVisibility(View.VISIBLE);
            mYoutubeProgressBar.setVisibility(View.VISIBLE);
            // The comparison ignores case, so values such as "youtube" or "YOUTUBE" take the
            // YouTube path; any other type goes to the non-YouTube handler with the type passed
            // along.
            String type = videoType.toLowerCase();
            if ("YouTube".equalsIgnoreCase(type)) {
                mPresenter.onSetYouTubeUrl(getActivity(), videoUrl);
            } else {
                mPresenter.onSetNonYouTubeUrl(getActivity(), videoUrl, videoType);
            }
        } else {
            mLayoutYoutube.setVisibility(View.GONE);
        }
    }


    @Override
    public void getValidYouVideoId(String videoId) {
        // The only place mYouVideoId is set; onClick needs it for YouTube playback.
        mYouVideoId = videoId;
    }

    @Override
    public void setVisibilityOnException() {
        // On thumbnail failure the image is hidden but the play button stays visible, so the user
        // can still try to play.
        mYoutubeProgressBar.setVisibility(View.GONE);
        mYoutubeImage.setVisibility(View.GONE);
        mYoutubePlayBtnImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void setVisibilityOnSuccess(GlideDrawable mGlideDrawable) {
        mYoutubeProgressBar.setVisibility(View.GONE);
        mYoutubePlayBtnImage.setVisibility(View.VISIBLE);
        mYoutubeImage.setVisibility(View.VISIBLE);
        mYoutubeImage.setImageDrawable(mGlideDrawable.getCurrent());
    }

    @Override
    public void setOnInvalidUrl() {
        // An invalid YouTube URL hides the title, thumbnail and spinner; the play button's
        // visibility is left as it was.
        mYoutubeTitleTextView.setVisibility(View.GONE);
        mYoutubeImage.setVisibility(View.GONE);
        mYoutubeProgressBar.setVisibility(View.GONE);
    }


    @Override
    public void getValidNonYouVideoId(String videoUrl) {
        // Replaces the URL stored by setVideoLayoutByValidity with the value the presenter passes;
        // onClick then checks it with URLUtil.
        this.videoUrl = videoUrl;
    }

    @Override
    public void setYouTubeThumbnailImage(String videoId) {

    }

    @Override
    public void setNonYouTubeThumbnailImage(Bitmap bmp) {
        // A non-YouTube thumbnail replaces the spinner and is shown together with the play button.
        mYoutubeProgressBar.setVisibility(View.GONE);
        mYoutubePlayBtnImage.setVisibility(View.VISIBLE);
        mYoutubeImage.setVisibility(View.VISIBLE);
        mYoutubeImage.setImageBitmap(bmp);
    }


    @Override
    public void setNonYoutubeVisibilityOnException() {
        // As with the YouTube failure path, the thumbnail is hidden while the play button stays
        // tappable.
        mYoutubeProgressBar.setVisibility(View.GONE);
        mYoutubeImage.setVisibility(View.GONE);
        mYoutubePlayBtnImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNonYoutubeVisibilityOnSuccess(Bitmap bmp) {
        mYoutubeProgressBar.setVisibility(View.GONE);
        mYoutubePlayBtnImage.setVisibility(View.VISIBLE);
        mYoutubeImage.setVisibility(View.VISIBLE);
        mYoutubeImage.setImageBitmap(bmp);
    }

    @Override
    public void setNonYoutubeOnInvalidUrl() {

        mYoutubeProgressBar.setVisibility(View.GONE);
        mYoutubeImage.setVisibility(View.VISIBLE);
        // An invalid non-YouTube URL still shows the thumbnail area, filled black, together with
        // the play button.
        mYoutubeImage.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
        mYoutubePlayBtnImage.setVisibility(View.VISIBLE);

    }


    private void hideScreenLoader() {
        // Hides only the full-screen loader; mProgressBar is handled separately by showLoading and
        // hideLoading.
        mProgressBarScreen.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.questionImageView:
                // The popup opens only after the factoid image has loaded; before that a tap does
                // nothing.
                if (mFactoidDrawable != null) {
                    Utils.showPopupImage(getActivity(), mFactoidDrawable);
                }
                break;
            case R.id.youtubePlayBtn:
                // Reads the type stored by setVideoLayoutByValidity; the same case-insensitive
                // YouTube test picks the playback path.
                String type = videoType.toLowerCase();
                if ("YouTube".equalsIgnoreCase(type)) {
                    // YouTube playback needs the id delivered through getValidYouVideoId; without
                    // it an error alert is shown instead.
                    if (CommonMethods.isValidStringContent(mYouVideoId)) {
                        mPresenter.watchYoutubeVideo(getActivity(), mYouVideoId);
                    } else {
                        Utils.showAlertDialog(getActivity(), getResources().getString(R.string.error_oops));
                    }
                } else {

                    // Other types need a URL that URLUtil.isValidUrl accepts, for example an http
                    // or https address; otherwise the video URL error is shown.
                    if (URLUtil.isValidUrl(videoUrl)) {
                        mPresenter.watchNonYoutubeVideo(getActivity(), videoUrl, videoType);
                    } else {
                        Utils.showAlertDialog(getActivity(), getActivity().getResources().getString(R.string.error_video_url));
                    }

                }
                break;

        }

    }
}
