/*
 * Shows the full content of one broadcast notification whose id arrives as the "broadcast_id"
 * argument. onCreateView builds a NotificationDetailPresenter. When online, it clears the
 * status-bar notification and has the presenter start a fetch service, whose outcome returns
 * through onReceiveResult; when offline, it shows an error dialog that leads back to the list. The
 * presenter then drives the view through the NotificationDetailMvpView callbacks to fill the
 * message, factoid and video sections. Values stored in those callbacks (mFactoidDrawable,
 * videoType, videoUrl, mYouVideoId) are read later by onClick for the image popup and the play
 * button.
 */
package com.miletra.rnfelevate.mvp_pattern.notification.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.DetectHtml;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.custom.MyWebview;
import com.miletra.rnfelevate.model.BroadcastDataBean;
import com.miletra.rnfelevate.mvp_pattern.notification.activity.NotificationActivity;
import com.miletra.rnfelevate.mvp_pattern.notification.services.CommunicateResultReceiver;
import com.miletra.rnfelevate.mvp_pattern.notification.services.UpdateNotificationStatusService;

public class NotificationDetailFragment extends Fragment implements NotificationDetailMvpView,
        CommunicateResultReceiver.Receiver, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = NotificationDetailFragment.class.getSimpleName();
    /**
     * Id from the "broadcast_id" argument; it is used to clear the status-bar notification, fetch
     * the details and mark the notification read.
     */
    private String mBroadCastID = "";
    private LinearLayout mLayoutMessage;
    private LinearLayout mLayoutFactoid;
    private LinearLayout mLayoutYoutube;
    private RelativeLayout mLayoutImageContent;
    private RelativeLayout mLayoutYoutubeContent;
    private TextView mMessageTitleTextView;
    private TextView mFactoidTitleTextView;
    private TextView mYoutubeTitleTextView;
    private TextView mMoreInfoTitleTextView;
    private TextView mMoreInfoTextView;
    private TextView mMessageMyWebView;
    private MyWebview mFactoidMyWebView;
    private ImageView mQuestionImage;
    private ImageView mYoutubeImage;
    private ImageView mYoutubePlayBtnImage;
    private ProgressBar mYoutubeProgressBar;
    private ProgressBar mProgressBarScreen;
    /**
     * YouTube id from getValidYouVideoId; the play button shows an error until this has content.
     */
    private String mYouVideoId;
    private ProgressBar mProgressBar;
    /**
     * Loaded factoid image, kept so a tap on mQuestionImage can show it in a popup; it is null
     * until an image loads.
     */
    private Drawable mFactoidDrawable;
    /**
     * Set by setVideoLayoutByValidity and read by onClick to choose the YouTube or non-YouTube
     * player; getValidNonYouVideoId may replace videoUrl.
     */
    private String videoType = "";
    private String videoUrl = "";
    private NotificationDetailPresenter mPresenter;
    private BroadcastReceiver requestBroadCast;
    private String errorMessageInternet = "";

    public NotificationDetailFragment() {
        // Required empty public constructor
    }

    /**
     * No arguments are set here, so "broadcast_id" has to be supplied in the arguments before
     * onCreateView runs.
     */
    public static NotificationDetailFragment newInstance() {

        return new NotificationDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View viewRoot = inflater.inflate(R.layout.fragment_notification_detail, container, false);

        // Loaded once here for the offline dialog.
        errorMessageInternet = getResources().getString(R.string.error_oops);

        if (getArguments() != null) {
            if (getArguments().containsKey("broadcast_id")) {
                mBroadCastID = getArguments().getString("broadcast_id");
            }
        }

        // The presenter is created before any view work, because initializeViews and every step
        // below go through it.
        mPresenter = new NotificationDetailPresenterIml(this, new NotificationDetailInteractorIml());
        // mProgressBarScreen is used just below, so the views looked up in setUpViews must be
        // assigned by the time this returns.
        mPresenter.initializeViews(viewRoot);

        // Online: the id is parsed as an int to clear the status-bar notification. The presenter
        // then starts the fetch service with this fragment as the result receiver, and the
        // full-screen loader stays visible until updateUI hides it.
        if (Utils.getConnectionState(getContext())) {
            /*Disable broadcast notification after the detail screen is called*/
            mPresenter.hideNotificationFromStatusBar(Integer.parseInt(mBroadCastID));
            mPresenter.setProgressBarVisibility(true);
            mPresenter.startServicetoCallApi(getActivity(), mBroadCastID, this);
            mProgressBarScreen.setVisibility(View.VISIBLE);
        } else {
            mPresenter.setProgressBarVisibility(false);
            // Offline: nothing is fetched. The dialog's button returns to the activity's list
            // fragment, so the host must be a NotificationActivity.
            Utils.showAlertDialog(getActivity(), errorMessageInternet, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    ((NotificationActivity) getActivity()).mPresenter.onBackButtonClick(((NotificationActivity) getActivity()), ((NotificationActivity) getActivity()).mListFragment);
                }
            });
            mProgressBarScreen.setVisibility(View.GONE);
        }
        return viewRoot;
    }

    @Override
    public void setUpViews(View mView) {
        // Looks up every view the callbacks use; mMessageMyWebView is a plain TextView here. Only
        // the factoid image and the play button get click listeners, and both are handled in
        // onClick.
        mLayoutMessage = (LinearLayout) mView.findViewById(R.id.layoutMessage);
        mLayoutFactoid = (LinearLayout) mView.findViewById(R.id.layoutFactoid);
        mLayoutYoutube = (LinearLayout) mView.findViewById(R.id.layoutYoutube);
        mLayoutImageContent = (RelativeLayout) mView.findViewById(R.id.layoutImageContent);
        mLayoutYoutubeContent = (RelativeLayout) mView.findViewById(R.id.layoutYoutubeContent);
        mMessageTitleTextView = ((TextView) mView.findViewById(R.id.messageTitleTextView));
        mFactoidTitleTextView = ((TextView) mView.findViewById(R.id.factoidTitleTextView));
        mYoutubeTitleTextView = ((TextView) mView.findViewById(R.id.youtubeTitleTextView));
        mMoreInfoTitleTextView = ((TextView) mView.findViewById(R.id.moreInfoTitleTextView));
        mMoreInfoTextView = ((TextView) mView.findViewById(R.id.moreInfoTextView));
        mMessageMyWebView = (TextView) mView.findViewById(R.id.messageMyWebView);
        mFactoidMyWebView = (MyWebview) mView.findViewById(R.id.factoidMyWebView);
        mQuestionImage = (ImageView) mView.findViewById(R.id.questionImageView);
        mYoutubeImage = (ImageView) mView.findViewById(R.id.youtubeImageView);
        mYoutubePlayBtnImage = (ImageView) mView.findViewById(R.id.youtubePlayBtn);
        mYoutubeProgressBar = (ProgressBar) mView.findViewById(R.id.youtubeProgressBar);
        mProgressBarScreen = (ProgressBar) mView.findViewById(R.id.progressbar_downloading);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
        mQuestionImage.setOnClickListener(this);
        mYoutubePlayBtnImage.setOnClickListener(this);
    }

    @Override
    public void showLoading() {
        // Inline progress bar for the factoid image, separate from the full-screen
        // mProgressBarScreen.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void updateUI(Context mContext, BroadcastDataBean broadcastDataBean) {

        // The details have arrived, so the full-screen loader from onCreateView is hidden.
        hideScreenLoader();

        mPresenter.onSetMessageLayoutVisibility();

        // An unread notification with a valid id is reported as read through
        // UpdateNotificationStatusService, and only when online; an already-read item starts no
        // service.
        if (!broadcastDataBean.isRead() && CommonMethods.isValidString(mBroadCastID)) {
            if (Utils.getConnectionState(getActivity())) {
                Intent mIntent = new Intent(getActivity(), UpdateNotificationStatusService.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("broadcast_id", mBroadCastID);
                mIntent.putExtras(mBundle);
                getActivity().startService(mIntent);
            }
        }

    }

    @Override
    public void showVisibilityFactoidImage(GlideDrawable response) {
        mPresenter.setProgressBarVisibility(false);
        // getCurrent() gives the drawable to display, and it is stored for the popup in onClick.
        mFactoidDrawable = response.getCurrent();
        mQuestionImage.setImageDrawable(mFactoidDrawable);
        mQuestionImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideVisibilityFactoidImage() {
        mPresenter.setProgressBarVisibility(false);
        mQuestionImage.setVisibility(View.GONE);
    }

    @Override
    public void setMessageLayoutByValidity(boolean isValidContent, String messageString) {
        // Invalid content hides the whole message section.
        if (isValidContent) {
            mLayoutMessage.setVisibility(View.VISIBLE);
            mMessageMyWebView.setText(messageString);
        } else {
            mLayoutMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFactoidLayoutByValidity(boolean isValid,
                                           String content,
                                           String imagePath) {

        if (isValid) {

            mLayoutFactoid.setVisibility(View.VISIBLE);

            // Content that is not HTML gets the shared web view attributes; HTML content skips
            // that step.
            if (CommonMethods.isValidString(content) &&
                    !DetectHtml.isHtml(content)) {
                Utils.setWebViewAttributes(mFactoidMyWebView);
            }

            // Three cases are handled. Text only sets the text and hides the image container. Text
            // and image set the text and start the image load. Image only starts the load alone.
            // If neither is valid, the section stays visible with nothing set.
            if (CommonMethods.isValidString(content) &&
                    !CommonMethods.isValidString(imagePath)) {

                mFactoidMyWebView.setText(content);
                mLayoutImageContent.setVisibility(View.GONE);
            } else if (CommonMethods.isValidString(content) &&
                    CommonMethods.isValidString(imagePath)) {
                showLoading();
                mFactoidMyWebView.setText(content);
                mPresenter.onSetFactoidImage(getActivity(), imagePath);
            } else if (!CommonMethods.isValidString(content) &&
                    CommonMethods.isValidString(imagePath)) {

                showLoading();
                mPresenter.onSetFactoidImage(getActivity(), imagePath);
            }
        } else {
            mLayoutFactoid.setVisibility(View.GONE);
        }

    }

    @Override
    public void setVideoLayoutByValidity(boolean isValid, String type, String path) {

        // Stored before the validity check, so onClick always sees the latest type and path, even
        // when the section is hidden.
        videoType = type;
        videoUrl = path;

        if (isValid) {
            mLayoutYoutube.setVisibility(View.VISIBLE);
            mYoutubeProgressBar.setVisibility(View.VISIBLE);


            // Lower-casing and then equalsIgnoreCase makes this a case-insensitive match, so
            // "youtube" and "YOUTUBE" both take the YouTube path.
            if (type.toLowerCase().equalsIgnoreCase("YouTube")) {
                mPresenter.onSetYouTubeUrl(getActivity(), path);
            } else {
                mPresenter.onSetNonYouTubeUrl(getActivity(), path, type);
            }
        } else {
            mLayoutYoutube.setVisibility(View.GONE);
        }
    }

    @Override
    public void getValidYouVideoId(String result) {
        // Id used by the play button; without content, the button shows error_oops.
        this.mYouVideoId = result;
    }

    @Override
    public void setVisibilityOnException() {
        // Thumbnail failed: the spinner and image are hidden, but the play button stays so
        // playback can still be tried.
        mYoutubeProgressBar.setVisibility(View.GONE);
        mYoutubeImage.setVisibility(View.GONE);
        mYoutubePlayBtnImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void setVisibilityOnSuccess(GlideDrawable response) {
        // Thumbnail loaded: the spinner is replaced by the image, with the play button over it.
        mYoutubeProgressBar.setVisibility(View.GONE);
        mYoutubePlayBtnImage.setVisibility(View.VISIBLE);
        mYoutubeImage.setVisibility(View.VISIBLE);
        mYoutubeImage.setImageDrawable(response.getCurrent());
    }

    @Override
    public void setOnInvalidUrl() {
        // Invalid YouTube URL: the title, thumbnail and spinner are hidden; the play button's
        // visibility is not changed here.
        mYoutubeTitleTextView.setVisibility(View.GONE);
        mYoutubeImage.setVisibility(View.GONE);
        mYoutubeProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void setYouTubeThumbnailImage(String videoId) {
    }

    @Override
    public void getValidNonYouVideoId(String result) {
        // Replaces the stored path with the resolved one, which the play button checks with
        // URLUtil.isValidUrl.
        videoUrl = result;
    }

    @Override
    public void setNonYouTubeThumbnailImage(Bitmap response) {

        // Same visibility steps as setVisibilityOnSuccess, but with a Bitmap thumbnail.
        mYoutubeProgressBar.setVisibility(View.GONE);
        mYoutubePlayBtnImage.setVisibility(View.VISIBLE);
        mYoutubeImage.setVisibility(View.VISIBLE);
        mYoutubeImage.setImageBitmap(response);
    }

    @Override
    public void setNonYoutubeVisibilityOnException() {
        // Non-YouTube thumbnail failed: only the play button remains.
        mYoutubeProgressBar.setVisibility(View.GONE);
        mYoutubeImage.setVisibility(View.GONE);
        mYoutubePlayBtnImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNonYoutubeVisibilityOnSuccess(Bitmap response) {

        mYoutubeProgressBar.setVisibility(View.GONE);
        mYoutubePlayBtnImage.setVisibility(View.VISIBLE);
        mYoutubeImage.setVisibility(View.VISIBLE);
        mYoutubeImage.setImageBitmap(response);
    }

    @Override
    public void setNonYoutubeOnInvalidUrl() {
        // Invalid non-YouTube URL: a black placeholder stays visible with the play button. A tap
        // then shows error_video_url if videoUrl fails URLUtil.isValidUrl.
        mYoutubeProgressBar.setVisibility(View.GONE);
        mYoutubeImage.setVisibility(View.VISIBLE);
        mYoutubeImage.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
        mYoutubePlayBtnImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {


    }

    @Override
    public void setSwipeViewRefresh(boolean isRefresh) {

    }

    @Override
    public void onReceiveResult(int resultCode, Bundle mBundle) {

        // 0: request failed, 1: request succeeded
        switch (resultCode) {

            // Both outcomes first stop the refresh and progress indicators, then pass the service
            // bundle to the presenter; result codes other than 0 and 1 are ignored.
            case 0:
                setRefreshVisibities();
                mPresenter.onErrorResponse(getActivity(), mBundle);
                break;
            case 1:
                setRefreshVisibities();
                mPresenter.onSuccessResponse(getActivity(), mBundle);
                break;
            default:
                break;

        }
    }

    /**
     * Shared by both result branches in onReceiveResult.
     */
    public void setRefreshVisibities() {
        mPresenter.setRefreshingVisibility(false);
        mPresenter.setProgressBarVisibility(false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.questionImageView:
                // No popup until the factoid image has loaded.
                if (mFactoidDrawable != null) {
                    Utils.showPopupImage(getActivity(), mFactoidDrawable);
                }
                break;
            case R.id.youtubePlayBtn:
                // A YouTube video needs an id from getValidYouVideoId; any other type needs
                // videoUrl to pass URLUtil.isValidUrl. Otherwise an error dialog is shown instead
                // of playing.
                if (videoType.toLowerCase().equalsIgnoreCase("YouTube")) {
                    if (CommonMethods.isValidStringContent(mYouVideoId)) {
                        mPresenter.watchYoutubeVideo(getActivity(), mYouVideoId);
                    } else {
                        Utils.showAlertDialog(getActivity(), getResources().getString(R.string.error_oops));
                    }
                } else {
                    if (URLUtil.isValidUrl(videoUrl)) {
                        mPresenter.watchNonYoutubeVideo(getActivity(), videoUrl, videoType);
                    } else {
                        Utils.showAlertDialog(getActivity(), getActivity().getResources().getString(R.string.error_video_url));
                    }

                }

                break;
        }
    }

    private void hideScreenLoader() {
        // Hides the full-screen progress bar shown in onCreateView; called from updateUI.
        mProgressBarScreen.setVisibility(View.GONE);
    }
}
