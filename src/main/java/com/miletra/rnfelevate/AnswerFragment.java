/*
 * Displays the outcome of one answered quiz question and the extra material attached to it, then
 * lets the user move on. newInstance packs the question id, chosen option, correctness flag, count
 * and question type into arguments that onCreate reads back. onCreateView then binds the widgets,
 * reads any pending challenge from ChallengeRepo, wires the navigation buttons for the question
 * type and starts LoadQuestionDetailAsync. That task loads the QuestionDB row in the background
 * unless setQuestionData already supplied one, and setAnswerScreenUI fills the correct answer,
 * factoid, video, author, more-info link and tags, hiding sections that have no data. The bookmark
 * icon toggles a flag that is stored locally and sent to the server, whose reply arrives through
 * iSetData, while navigation either swaps a new QuestionFragment into the question container or
 * starts DashboardActivity.
 */
package com.miletra.rnfelevate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.DetectHtml;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.custom.MyWebview;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.db.ChallengeRepo;
import com.miletra.rnfelevate.db.QuestionsRepo;
import com.miletra.rnfelevate.interfaces.IQuestionData;
import com.miletra.rnfelevate.interfaces.ISetData;
import com.miletra.rnfelevate.interfaces.ISetThumbnail;
import com.miletra.rnfelevate.model.QuestionDB;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.youtube.YouTubePlayerActivity;

import java.util.HashMap;

/**
 * Implements View.OnClickListener only for the bookmark icon, and IQuestionData so that a caller
 * can hand over an already loaded question before the background load runs.
 */
public class AnswerFragment extends Fragment implements View.OnClickListener, IQuestionData {
    /**
     * Argument keys shared by newInstance and onCreate; both must use the same constants, or the
     * values read back fall to the Bundle defaults.
     */
    private static final String ARG_QUESTION_ID = "questionId";
    private static final String ARG_ANSWER_OPTION_ID = "answerOptionId";
    private static final String ARG_ANSWER_IS_CORRECT = "isCorrect";
    private static final String ARG_COUNT = "count";
    private static final String TAG = AnswerFragment.class.getSimpleName();
    private static final String ARG_QUESTION_TYPE = "questionType";

    /**
     * Pending challenge as returned by ChallengeRepo.getChallenge, read in onCreateView; the
     * navigation listeners unbox its "challengeId" and "questionId" entries, and an empty map
     * means no challenge is waiting.
     */
    HashMap<String, Integer> challenge = new HashMap<>();
    private ImageView mYoutubeImage, mYoutubePlayBtnImage, mImgBookmarkBottom;
    private TextView mMoreInfoTitleTextView;
    private TextView mQuestionTagsTitleTextView;
    private RippleView mNextButton, mHomeButton, nextQuestion;
    private String mQuestionType;
    private LinearLayout mExitButton, mAnsweredTextView, mAnsweredTextViewWrong;
    private View mRootView;
    private TextView mFactoidTitleTextView;
    private TextView mYoutubeTitleTextView, mCorrectOptionTextView;
    private TextView mAuthorNameTitleTextView;
    private TextView mMoreInfoTextView;
    private TextView mQuestionTagsTextView;
    private MyWebview mFactoidMyWebView;
    private MyWebview mYoutubeMyWebView;
    private MyWebview mCorrectAnswerMyWebView;
    private MyWebview mAuthorNameWebView;
    private MyWebview mMoreInfoMyWebView;
    private int mQuestionId;
    private int answerOptionId;
    private boolean mIsCorrect;
    private int mCount;
    private ImageView mQuestionImage;
    private Context mContext;
    /**
     * Id extracted in setYoutubeImage and read when the play button is tapped; it is reset to an
     * empty string for each new URL, so a previous id is not replayed.
     */
    private String youtubeVideoId = "";
    /**
     * Counts calls to updateBookmark; it is raised only on the first call, and both branches
     * choose the icon the same way.
     */
    int firstTime = 0;
    private QuestionDB questionDBLoadData = null;
    /**
     * Callback handed to CommonMethods.getThumbNailFromURL for non-YouTube videos: a bitmap with
     * at least one byte is shown under the play button; otherwise the image view stays visible
     * with a black background and the play button is still shown, so the video stays playable
     * without a thumbnail.
     */
    ISetThumbnail interfaceSetThumbnail = new ISetThumbnail() {
        @Override
        public void setThumbNail(Bitmap b) {
            if (b != null && b.getByteCount() > 0) {
                mYoutubeProgressBar.setVisibility(View.GONE);
                mYoutubePlayBtnImage.setVisibility(View.VISIBLE);
                mYoutubeImage.setImageBitmap(b);
            } else {
                mYoutubeProgressBar.setVisibility(View.GONE);
                mYoutubeImage.setVisibility(View.VISIBLE);
                mYoutubeImage.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
                mYoutubePlayBtnImage.setVisibility(View.VISIBLE);
            }
        }
    };
    private RatingBar mRatingBar;
    private TextView mNoOfuserRatedTextView;
    private ImageView mRatingImageView;
    private MyWebview mAuthorNameTextView;
    private float mNewRating;
    /**
     * Image delivered by Glide in setQuestionImage; the factoid image click handler opens a popup
     * only once this is non-null, so taps before the load finishes do nothing.
     */
    private Drawable mFactoidDrawable;
    private ProgressBar mProgressBar;
    private AlertDialog.Builder mImageDialog;
    /**
     * Question being shown, set either by setQuestionData or by LoadQuestionDetailAsync, and
     * changed in place by the bookmark toggle.
     */
    private QuestionDB mQuestionDB;
    private ProgressBar mYoutubeProgressBar;
    /**
     * Plain next action for non-challenge play: replaces the question container with a fresh
     * QuestionFragment, passing the current count and type and 0 for both the question id and the
     * challenge id.
     */
    private RippleView.OnRippleCompleteListener mNextButtonClickListener = new RippleView.OnRippleCompleteListener() {
        @Override
        public void onComplete(RippleView v) {
            QuestionFragment fragment = QuestionFragment.newInstance(mCount, mQuestionType, 0, 0);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.questionContainerLayout, fragment).commit();
        }
    };
    /**
     * For challenges this finishes the activity when nothing is pending, or opens the pending
     * challenge question; for other types it starts DashboardActivity without finishing the
     * current activity.
     */
    private View.OnClickListener mExitButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mQuestionType.equals("challenge")) {
                try {
                    //check if challenge pending then play that question not home screen
                    if (challenge.isEmpty()) {
                        getActivity().finish();
                    } else {
                        // Both keys must be present in a non-empty map; a missing one makes the
                        // unboxing into int throw, and the catch below logs it.
                        int challengeId = challenge.get("challengeId");
                        int challengeQuestionId = challenge.get("questionId");
                        QuestionFragment fragment = QuestionFragment.newInstance(mCount, mQuestionType, challengeQuestionId, challengeId);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.questionContainerLayout, fragment).commit();
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            } else {
                Intent intent = new Intent(mContext, DashboardActivity.class);
                startActivity(intent);

            }
        }
    };
    /**
     * Home action for challenge play: with no pending challenge it goes to the dashboard and
     * finishes the hosting activity; otherwise it opens the pending challenge question, like the
     * next-question action.
     */
    private RippleView.OnRippleCompleteListener mHomeButtonClickListener = new RippleView.OnRippleCompleteListener() {
        @Override
        public void onComplete(RippleView v) {
            if (mQuestionType.equals("challenge")) {
                try {
                    //check if challenge pending then play that question not home screen
                    if (challenge.isEmpty()) {
                        //goto main screen
                        Intent intent = new Intent(mContext, DashboardActivity.class);
                        // CLEAR_TOP removes any activities above an existing DashboardActivity in
                        // the task, so going home does not stack another dashboard on top of the
                        // quiz screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        int challengeId = challenge.get("challengeId");
                        int challengeQuestionId = challenge.get("questionId");

                        QuestionFragment fragment = QuestionFragment.newInstance(mCount, mQuestionType, challengeQuestionId, challengeId);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.questionContainerLayout, fragment).commit();
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            } else {
                Intent intent = new Intent(mContext, DashboardActivity.class);
                startActivity(intent);
            }
        }
    };
    /**
     * Made visible in onCreateView only when a challenge is pending, and loads that challenge
     * question; for non-challenge types it does nothing.
     */
    private RippleView.OnRippleCompleteListener mNextQuestionClickListener = new RippleView.OnRippleCompleteListener() {
        @Override
        public void onComplete(RippleView v) {
            if (mQuestionType.equals("challenge")) {
                try {
                    int challengeId = challenge.get("challengeId");
                    int challengeQuestionId = challenge.get("questionId");
                    QuestionFragment fragment = QuestionFragment.newInstance(mCount, mQuestionType, challengeQuestionId, challengeId);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.questionContainerLayout, fragment).commit();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    };
    /**
     * Receives the server reply for bookmark add and delete requests. Any 2xx status is silent,
     * and status 0 shows the generic error. Other statuses show the server's result text when it
     * is a valid string and otherwise nothing; for example, 404 with the body "Not found" shows
     * that text.
     */
    ISetData iSetData = new ISetData() {
        @Override
        public void setData(int statusCode, String result) {
            // The progress dialog is dismissed only when one exists.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }

            if (statusCode < 200 || statusCode >= 300) {
                if (statusCode == 0) {
                    Utils.showAlertDialog(getActivity(),
                            getResources().getString(R.string.error_oops));
                } else if (CommonMethods.isValidString(result)) {
                    Utils.showAlertDialog(getActivity(), result);
                }
            }
        }
    };

    /**
     * A factory is used instead of a constructor, so the values survive fragment recreation
     * through the arguments Bundle.
     */
    public static AnswerFragment newInstance(int questionId, int answerOptionId, boolean isCorrect, int count, String questionType) {
        AnswerFragment fragment = new AnswerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_QUESTION_ID, questionId);
        args.putInt(ARG_ANSWER_OPTION_ID, answerOptionId);
        args.putBoolean(ARG_ANSWER_IS_CORRECT, isCorrect);
        args.putInt(ARG_COUNT, count);
        args.putString(ARG_QUESTION_TYPE, questionType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the fields keep their Java defaults (0, false, null).
        if (getArguments() != null) {
            mQuestionId = getArguments().getInt(ARG_QUESTION_ID);
            mIsCorrect = getArguments().getBoolean(ARG_ANSWER_IS_CORRECT);
            mCount = getArguments().getInt(ARG_COUNT);
            answerOptionId = getArguments().getInt(ARG_ANSWER_OPTION_ID);
            mQuestionType = getArguments().getString(ARG_QUESTION_TYPE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A correct answer refreshes the coin count on the toolbar; otherwise the toolbar is only
        // set up again. Both casts need the host to be QuizActivity.
        if (mIsCorrect) {
            ((QuizActivity) getActivity()).updateCoinsOnToolbar();
        } else {
            ((QuizActivity) getActivity()).setupToolbar();
        }
        // The root view must be focusable and focused to receive key events. The listener then
        // consumes the back key on release, so back cannot leave the answer screen, while the back
        // press itself and all other keys return false and pass on.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_answer, container, false);
        mContext = getActivity().getApplicationContext();
        new ActivityUtilities(mContext);
        // Widgets must be bound before the listener wiring and visibility changes below use them.
        initializeFragmentUIWidget(mRootView);
        // The pending challenge is read synchronously on the calling thread, before the buttons
        // are chosen.
        challenge = new ChallengeRepo(mContext).getChallenge();
        // Non-challenge play gets next and exit. Challenge play hides both and shows exactly one
        // of next-question (challenge pending) or home (none pending), while wiring listeners to
        // both.
        if (!mQuestionType.equals("challenge")) {
            mNextButton.setOnRippleCompleteListener(mNextButtonClickListener);
            mExitButton.setOnClickListener(mExitButtonClickListener);
        } else {
            mNextButton.setVisibility(View.GONE);
            mExitButton.setVisibility(View.GONE);
            if (!challenge.isEmpty()) {
                nextQuestion.setVisibility(View.VISIBLE);
            } else {
                mHomeButton.setVisibility(View.VISIBLE);
            }
            mHomeButton.setOnRippleCompleteListener(mHomeButtonClickListener);
            nextQuestion.setOnRippleCompleteListener(mNextQuestionClickListener);
        }
        //get questiondetails
        LoadQuestionDetailAsync loadQuestionDetailAsync = new LoadQuestionDetailAsync();
        // The question details load off the main thread; the view is returned before the data
        // arrives, so setAnswerScreenUI fills it later.
        loadQuestionDetailAsync.execute();
        return mRootView;
    }

    /**
     * Binds every widget once per created view; the bookmark icon routes its clicks to this
     * fragment's onClick.
     */
    private void initializeFragmentUIWidget(View rootView) {
        //Initialization
        mAnsweredTextView = (LinearLayout) rootView.findViewById(R.id.text_view_answered);
        mAnsweredTextViewWrong = (LinearLayout) rootView.findViewById(R.id.text_view_answered_wrong);
        mFactoidTitleTextView = (TextView) rootView.findViewById(R.id.factoidTitleTextView);
        mYoutubeTitleTextView = (TextView) rootView.findViewById(R.id.youtubeTitleTextView);
        mAuthorNameTitleTextView = (TextView) rootView.findViewById(R.id.authorNameTitleTextView);
        mMoreInfoTitleTextView = (TextView) rootView.findViewById(R.id.moreInfoTitleTextView);
        mAuthorNameTextView = (MyWebview) rootView.findViewById(R.id.authorNameTextView);
        mMoreInfoTextView = (TextView) rootView.findViewById(R.id.moreInfoTextView);
        mQuestionTagsTitleTextView = (TextView) rootView.findViewById(R.id.questionTagsTitleTextView);
        mQuestionTagsTextView = (TextView) rootView.findViewById(R.id.questionTagsTextView);
        mCorrectOptionTextView = (TextView) rootView.findViewById(R.id.correctOptionTextView);
        mCorrectAnswerMyWebView = (MyWebview) rootView.findViewById(R.id.correctAnswerMyWebView);
        mFactoidMyWebView = (MyWebview) rootView.findViewById(R.id.factoidMyWebView);
        mYoutubeMyWebView = (MyWebview) rootView.findViewById(R.id.youtubeMyWebView);
        mQuestionImage = (ImageView) rootView.findViewById(R.id.questionImageView);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        mYoutubeImage = (ImageView) rootView.findViewById(R.id.youtubeImageView);
        mYoutubePlayBtnImage = (ImageView) rootView.findViewById(R.id.youtubePlayBtn);
        mYoutubeProgressBar = (ProgressBar) rootView.findViewById(R.id.youtubeProgressBar);
        mImgBookmarkBottom = (ImageView) rootView.findViewById(R.id.img_bookmark_bottom);
        mImgBookmarkBottom.setOnClickListener(this);
        //Button

        mNextButton = (RippleView) rootView.findViewById(R.id.nextbutton);
        mExitButton = (LinearLayout) rootView.findViewById(R.id.exitButton);
        mHomeButton = (RippleView) rootView.findViewById(R.id.homeButton);
        nextQuestion = (RippleView) rootView.findViewById(R.id.nextQuestion);
    }

    /**
     * Chooses the bookmark icon from the question's bookmarked flag, where only the value 1 counts
     * as bookmarked; a null question shows the unselected icon.
     */
    private void updateBookmark() {
        if (firstTime == 0) {
            if (mQuestionDB != null && mQuestionDB.getBookmarked() == 1) {
                mImgBookmarkBottom.setImageResource(R.drawable.bookmark_selected_icon);
                firstTime++;
            } else {
                mImgBookmarkBottom.setImageResource(R.drawable.bookmark_unselected_icon);
                firstTime++;
            }
        } else {
            if (mQuestionDB != null && mQuestionDB.getBookmarked() == 1) {
                mImgBookmarkBottom.setImageResource(R.drawable.bookmark_selected_icon);
            } else {
                mImgBookmarkBottom.setImageResource(R.drawable.bookmark_unselected_icon);
            }
        }

    }

    /**
     * Shows the progress bar and asks Glide to preload the image. The listener puts the result
     * into the question image view and keeps it for the popup, or hides the image on failure.
     * Returning false in both callbacks leaves Glide's own handling in place.
     */
    private void setQuestionImage(String imageUrl) {
        mProgressBar.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(imageUrl).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                mProgressBar.setVisibility(View.GONE);
                mQuestionImage.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                mProgressBar.setVisibility(View.GONE);
                // getCurrent gives the drawable currently in use, which is also what the popup
                // later shows.
                mFactoidDrawable = resource.getCurrent();
                mQuestionImage.setImageDrawable(mFactoidDrawable);
                return false;
            }
        }).fitCenter().preload();
    }

    /**
     * Handles a URL only when it contains "watch" (case-sensitive) or the short-link host
     * (case-insensitive); other URLs hide the video section together with the more-info views. For
     * a matching URL it extracts the id, wires the play button and preloads the small thumbnail
     * for that id.
     */
    private void setYoutubeImage(String youtubeUrl) {
        youtubeVideoId = "";
        if (youtubeUrl.contains("watch") || youtubeUrl.toLowerCase().contains("YouTu.be".toLowerCase())) {
            youtubeVideoId = CommonMethods.getYoutubeVideoId(youtubeUrl);
            // An id that fails validation is replaced by an empty string, so a tap on the play
            // button shows the error dialog instead of starting the player.
            if (!CommonMethods.isValidString(youtubeVideoId)) {
                youtubeVideoId = "";
            }
            mYoutubePlayBtnImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (CommonMethods.isValidStringContent(youtubeVideoId))
                        watchYoutubeVideo(youtubeVideoId);
                    else
                        Utils.showAlertDialog(getActivity(),
                                getResources().getString(R.string.error_oops));

                }

            });
            // The thumbnail address is built from the id; on a failed load the image is hidden but
            // the play button stays visible.
            String thumbnailUrl = "http://img.youtube.com/vi/" + youtubeVideoId + "/default.jpg";
            mYoutubeProgressBar.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(thumbnailUrl).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    mYoutubeProgressBar.setVisibility(View.GONE);
                    mYoutubeImage.setVisibility(View.GONE);
                    mYoutubePlayBtnImage.setVisibility(View.VISIBLE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    mYoutubeProgressBar.setVisibility(View.GONE);
                    mYoutubePlayBtnImage.setVisibility(View.VISIBLE);
                    mYoutubeImage.setImageDrawable(resource.getCurrent());
                    return false;
                }
            }).fitCenter().preload();
        } else {
            mYoutubeTitleTextView.setVisibility(View.GONE);
            mYoutubeImage.setVisibility(View.GONE);
            mYoutubeProgressBar.setVisibility(View.GONE);
            mMoreInfoTextView.setVisibility(View.GONE);
            mMoreInfoTitleTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the YouTube player screen with the id under the "youtube_id" extra.
     */
    public void watchYoutubeVideo(String id) {
        Intent intent = new Intent(mContext, YouTubePlayerActivity.class);
        intent.putExtra("youtube_id", id);
        startActivity(intent);
    }

    /**
     * Sets up the preview for other video hosts. The play button checks the URL only when tapped.
     * For the three types named below, no thumbnail is fetched and a black placeholder is shown;
     * for any other type the thumbnail is fetched through CommonMethods and delivered to
     * interfaceSetThumbnail.
     */
    private void setNonYoutubeImage(final String url, final String videoType) {


        mYoutubePlayBtnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URLUtil.isValidUrl(url)) {
                    watchNonYoutubeVideo(url, videoType);

                } else {
                    Utils.showAlertDialog(getActivity(),
                            getActivity().getResources().getString(R.string.error_video_url));
                }
            }
        });
        mYoutubeProgressBar.setVisibility(View.VISIBLE);
        // The comparison ignores case, so "VIMEO" and "vimeo" both take the placeholder path.
        if (videoType.toLowerCase().equalsIgnoreCase("Twitch") || videoType.toLowerCase().equalsIgnoreCase("Vimeo") || videoType.toLowerCase().equalsIgnoreCase("DailyMotion")) {
            mYoutubeProgressBar.setVisibility(View.GONE);
            mYoutubeImage.setVisibility(View.VISIBLE);
            mYoutubeImage.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
            mYoutubePlayBtnImage.setVisibility(View.VISIBLE);
        } else {
            // Throwable is caught, so any failure while starting the thumbnail fetch falls back to
            // hiding the image while still showing the play button.
            try {
                CommonMethods commonMethods = new CommonMethods();
                commonMethods.getThumbNailFromURL(url, interfaceSetThumbnail);
            } catch (Throwable exception) {
                Log.e(TAG, exception.getMessage());
                mYoutubeProgressBar.setVisibility(View.GONE);
                mYoutubeImage.setVisibility(View.GONE);
                mYoutubePlayBtnImage.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Passes the URL and type to VideoPlayerActivity under the Constants keys.
     */
    public void watchNonYoutubeVideo(String url, String videoType) {
        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
        intent.putExtra(Constants.URL, url);
        intent.putExtra(Constants.VIDEO_TYPE, videoType);
        startActivity(intent);
    }

    /**
     * Only the bookmark icon is handled, and taps before the question has loaded are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_bookmark_bottom:
                if (mQuestionDB == null) {
                    break;
                }
                // Toggle: 0 becomes 1 and any other value becomes 0. The local database is updated
                // before the icon and the server request.
                mQuestionDB.setBookmarked((mQuestionDB.getBookmarked() == 0) ? 1 : 0);
                QuestionsRepo questionsRepo = new QuestionsRepo(mContext.getApplicationContext());
                questionsRepo.updateQuestionBookmark(mQuestionDB.getId(), mQuestionDB.getBookmarked());
                updateBookmark();
                //update now to server
                APIController apiController = APIController.getAPIInstance(getActivity().getApplicationContext());
                // The server is told the new state: 0 sends a delete and 1 sends an add, each
                // answered through iSetData.
                if (mQuestionDB.getBookmarked() == 0) {
                    apiController.deleteBookmarkRequest(String.valueOf(mQuestionId), iSetData);
                } else {
                    if (mQuestionDB.getBookmarked() == 1) {
                        apiController.addBookmarkRequest(String.valueOf(mQuestionId), iSetData);
                    }
                }
                break;

        }
    }

    /**
     * Lets a caller supply the question in advance; when this runs before LoadQuestionDetailAsync,
     * the database lookup is skipped.
     */
    @Override
    public void setQuestionData(QuestionDB questionDB) {
        mQuestionDB = questionDB;
    }

    /**
     * Fills every section from the loaded question, hiding the title or views of sections that
     * have no data; a null question leaves the screen untouched.
     */
    private void setAnswerScreenUI(QuestionDB questionDB) {
        if (questionDB == null) {
            return;
        }
        //for factoid
        final String url = questionDB.getFactoidImageURL();
        // A null or blank factoid image URL hides the image; otherwise the image is shown and
        // tapping it opens the downloaded drawable in a popup.
        if (url == null || url.trim().isEmpty()) {
            mQuestionImage.setVisibility(View.GONE);
        } else {
            //set image
            mQuestionImage.setVisibility(View.VISIBLE);
            mQuestionImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mFactoidDrawable != null) {
                        Utils.showPopupImage(getActivity(), mFactoidDrawable);
                    }
                }
            });

            setQuestionImage(url);

        }

        //if answered correctly or incorrectly
        if (mIsCorrect) {
            mAnsweredTextViewWrong.setVisibility(View.GONE);
            mAnsweredTextView.setVisibility(View.VISIBLE);

        } else {
            mAnsweredTextView.setVisibility(View.GONE);
            mAnsweredTextViewWrong.setVisibility(View.VISIBLE);
        }

        //for bookmark
        updateBookmark();
        //for answers data
        String correctAnswerVal = "";
        // i is declared outside the loop, so the index of the first answer marked correct survives
        // the break.
        int i = 0;
        for (i = 0; i < mQuestionDB.getAnswers().size(); i++) {
            if (mQuestionDB.getAnswers().get(i).isCorrect()) {
                correctAnswerVal = mQuestionDB.getAnswers().get(i).getLabel();
                break;
            }
        }
        // no correct answer found
        if (i >= mQuestionDB.getAnswers().size()) {
            i = 0;
        }
        if (CommonMethods.isValidString(correctAnswerVal)) {
            // Index to letter through ASCII: 0 gives 'A', and 2 gives (char) 67, which is 'C'.
            mCorrectOptionTextView.setText(String.valueOf((char) (i + 65)));
        }
        // (int) (100 * .75) is 75, so the answer text is rendered at 75 percent of its normal
        // size.
        mCorrectAnswerMyWebView.getSettings().setTextZoom((int) (100 * .75));

        // Plain text gets the extra web view attributes from Utils before setText, while HTML
        // content is set as is.
        if (!DetectHtml.isHtml(correctAnswerVal)) {
            Utils.setWebViewAttributes(mCorrectAnswerMyWebView);
        }

        mCorrectAnswerMyWebView.setText(correctAnswerVal);
        //for factoid data
        if (questionDB.getFactoid() != null && !questionDB.getFactoid().isEmpty()) {
            mFactoidMyWebView.getSettings().setTextZoom((int) (100 * .75));
            if (!DetectHtml.isHtml(questionDB.getFactoid())) {
                Utils.setWebViewAttributes(mFactoidMyWebView);
            }
            mFactoidMyWebView.setText(questionDB.getFactoid());
        } else {
            // The factoid title is hidden only when both the factoid text and the image URL are
            // missing, because an image alone still shows under it.
            if (url == null || url.trim().isEmpty()) {
                mFactoidTitleTextView.setVisibility(View.GONE);
            }
        }

        //for the video data
        String videoUrl = questionDB.getVideoUrl();
        String videoType = questionDB.getVideoType();
        // The video section needs a valid type, a valid URL and a type that matches the URL; if
        // any of these fails, the title, image and progress bar are hidden.
        if (CommonMethods.isValidVideoType(videoType) && URLUtil.isValidUrl(videoUrl)) {
            if (CommonMethods.isValidVideoTypeURLMatch(videoType, videoUrl)) {
                // The zoom here is applied to the factoid web view. The video link web view is
                // filled but stays hidden, so only the thumbnail with its play button is visible.
                mFactoidMyWebView.getSettings().setTextZoom((int) (100 * .75));
                mYoutubeMyWebView.setVisibility(View.GONE);
                mYoutubeMyWebView.setText("<font color=\"#01579B\">" + questionDB.getVideoUrl() + "</font>");
                mYoutubeImage.setVisibility(View.VISIBLE);
                // YouTube, in any letter case, uses the id-based thumbnail; every other valid type
                // gets the generic video title and the host-specific preview.
                if (questionDB.getVideoType().toLowerCase().equalsIgnoreCase("YouTube")) {
                    setYoutubeImage(questionDB.getVideoUrl());
                } else {
                    mYoutubeTitleTextView.setText(R.string.text_video);
                    setNonYoutubeImage(questionDB.getVideoUrl(), questionDB.getVideoType());
                }
            } else {
                mYoutubeTitleTextView.setVisibility(View.GONE);
                mYoutubeImage.setVisibility(View.GONE);
                mYoutubeProgressBar.setVisibility(View.GONE);
            }
        } else {
            mYoutubeTitleTextView.setVisibility(View.GONE);
            mYoutubeImage.setVisibility(View.GONE);
            mYoutubeProgressBar.setVisibility(View.GONE);
        }
        //for author data
        if (CommonMethods.isValidString(questionDB.getAuthor())) {

            // Author text goes into a web view at 75 percent zoom; without a valid author, only
            // the author title is hidden.
            mAuthorNameTextView.getSettings().setTextZoom((int) (100 * .75));
            mAuthorNameTextView.setText(questionDB.getAuthor());

        } else {
            mAuthorNameTitleTextView.setVisibility(View.GONE);
        }
        //for moreinfoLink data
        String moreInfo = questionDB.getMoreInfoLink();
        if (moreInfo == null || moreInfo.isEmpty()) {
            mMoreInfoTextView.setVisibility(View.GONE);
            mMoreInfoTitleTextView.setVisibility(View.GONE);
        } else {
            if (moreInfo.startsWith("http://") || moreInfo.startsWith("https://")) {
                //underline it
                SpannableString spanString = new SpannableString(moreInfo);
                spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
                mMoreInfoTextView.setText(spanString);
                mMoreInfoTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(moreInfo));
                        startActivity(i);
                    }
                });
            } else {
                mMoreInfoTextView.setText(moreInfo);
            }
        }
        //for question tags data
        if (questionDB.getQuestionTags() == null || questionDB.getQuestionTags().isEmpty()) {
            // Null or empty tags hide the tag title.
            mQuestionTagsTitleTextView.setVisibility(View.GONE);
        } else {

            // The comma-separated tags become styled HTML, which Html.fromHtml turns into spans
            // for the text view.
            String html = generateTagString(questionDB.getQuestionTags());
            mQuestionTagsTextView.setText(Html.fromHtml(html));
        }
    }
    /**
     * Wraps each comma-separated tag in underline, bold and a fixed font color, followed by two
     * non-breaking spaces. For example, "math,logic" yields two wrapped entries, each followed by
     * &#160;&#160;. Spaces around a tag are kept, and on an exception the HTML built so far is
     * returned.
     */
    private String generateTagString(String tags) {
        String html = "";
        try {
            String[] arrOfStr = tags.split(",");
            for (String a : arrOfStr) {
                html += "<u><b><font color=\"#01579B\">" + a + "</font></b></u>" + "&#160;&#160;";
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return html;
    }
    private MaterialDialog mProgressDialog;
    /**
     * Loads the question off the main thread and then fills the screen. The lookup is skipped when
     * mQuestionDB is already set; an exception is logged and the current value, possibly null, is
     * returned.
     */
    private class LoadQuestionDetailAsync extends AsyncTask<Void, Void, QuestionDB> {
        @Override
        protected QuestionDB doInBackground(Void... params) {
            try {
                if (mQuestionDB == null) {
                    QuestionsRepo repo = new QuestionsRepo(getActivity().getApplicationContext());
                    mQuestionDB = repo.getQuestionAllDataBasedOnQuestionId(mQuestionId);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return mQuestionDB;
        }

        @Override
        protected void onPostExecute(QuestionDB questionDB) {
            // A question counts as loaded only if it is non-null, has a positive id and valid
            // question text; otherwise QuizActivity shows its sync error dialog and the screen
            // stays unfilled.
            if (questionDB == null || questionDB.getId() <= 0 || !CommonMethods.isValidStringContent(questionDB.getQuestion())) {
                ((QuizActivity) getActivity()).showErrorDialog(getResources().getString(R.string.text_question_sync));
            } else {
                setAnswerScreenUI(questionDB);
            }
        }
    }
    /**
     * Background form of the pending-challenge check: a failing lookup yields an empty map, which
     * leads to the dashboard, and a pending challenge opens its question in the container.
     */
    private class CheckIfChallengePendingAndPlay extends AsyncTask<Void, Void, HashMap<String, Integer>> {

        @Override
        protected HashMap<String, Integer> doInBackground(Void... params) {
            // This local map shadows the field and is returned only when the lookup throws.
            HashMap<String, Integer> challenge = new HashMap<>();
            try {
                ChallengeRepo challengeRepo = new ChallengeRepo(mContext);
                return challengeRepo.getChallenge();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return challenge;
        }

        @Override
        protected void onPostExecute(HashMap<String, Integer> challenge) {
            if (challenge.isEmpty()) {
                Intent intent = new Intent(mContext, DashboardActivity.class);
                startActivity(intent);
            } else {
                int challengeId = challenge.get("challengeId");
                int challengeQuestionId = challenge.get("questionId");

                QuestionFragment fragment = QuestionFragment.newInstance(mCount, mQuestionType, challengeQuestionId, challengeId);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.questionContainerLayout, fragment).commit();
            }
        }
    }
}
