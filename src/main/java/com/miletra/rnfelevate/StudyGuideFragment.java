/*
 * Shows one study-guide question with its correct answer and supporting material. The question
 * passed in the fragment arguments goes through LoadQuestionDataFromDbAsync. If it has answers,
 * they are filtered and shuffled, then bound to the option list, the correct-answer view, the
 * factoid text and image, the video thumbnail, the author, the more-info link and the tags. If it
 * has no answers, the question is requested from APIController, and callApiResult copies the
 * returned answers into the argument question and runs the load task again. The bookmark icons ask
 * to remove the bookmark, which is saved in QuestionsRepo and sent to the server, and iSetData
 * handles the server's reply. mProgressDialog is shared by the load task, the API callback and the
 * bookmark callback.
 */
package com.miletra.rnfelevate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.miletra.rnfelevate.adapter.OptionsQuestionAdapter;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.DetectHtml;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.custom.MyButton;
import com.miletra.rnfelevate.custom.MyWebview;
import com.miletra.rnfelevate.custom.ZoomImageView;
import com.miletra.rnfelevate.db.QuestionsRepo;
import com.miletra.rnfelevate.interfaces.IActivityCommunicate;
import com.miletra.rnfelevate.interfaces.ISetData;
import com.miletra.rnfelevate.interfaces.ISetThumbnail;
import com.miletra.rnfelevate.model.AnswerBean;
import com.miletra.rnfelevate.model.Question;
import com.miletra.rnfelevate.model.QuestionDB;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.BaseResponse;
import com.miletra.rnfelevate.ws.model.QuestionInfoResponse;
import com.miletra.rnfelevate.youtube.YouTubePlayerActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements IActivityCommunicate so that APIController can deliver the fetched question to
 * callApiResult, and View.OnClickListener for the two bookmark icons.
 */
public class StudyGuideFragment extends Fragment implements View.OnClickListener, IActivityCommunicate {

    private static final String TAG = "StudyGuideFragment";
    /**
     * Bundle key under which newInstance stores the parcelable question and onCreate reads it
     * back.
     */
    private static final String ARG_QUESTION = "question";
    /**
     * Shared loading dialog; onPreExecute and onPostExecute only create a new one when this field
     * is null, so code that dismisses it also resets it to null.
     */
    private MaterialDialog mProgressDialog;
    private View mRootView;
    /**
     * Set in doInBackground to the same object as questionBundleData.
     */
    private QuestionDB mQuestion;
    private LinearLayout mWrongAnswerLinearLayout;
    private ImageView mRatingImageView, mCoinImageView;
    private TextView mFactoidTitleTextView, mYoutubeTitleTextView, mAuthorNameTitleTextView, mMoreInfoTitleTextView, mQuestionTagsTitleTextView, mOopsMessageTextView;
    private MyWebview mAuthorNameTextView;
    private TextView mMoreInfoTextView, mQuestionTagsTextView;
    private Button mExitButton, mNextButton, mHomeButton;
    private MyButton mAnswerButton;
    private TextView mCorrectOptionTextView, mCorrectPointTextView;
    private MyWebview mCorrectAnswerMyWebView;
    private MyWebview mFactoidMyWebView;
    private MyWebview mYoutubeMyWebView;
    private ImageView mAnsweredImageView, mQuestionImage, mYoutubeImage, mYoutubePlayBtnImage;
    private ProgressBar mProgressBar;
    private ProgressBar mYoutubeProgressBar;
    private Drawable mFactoidDrawable;
    private AlertDialog.Builder mImageDialog;
    private LinearLayout mCorrectAnswerLinearLayout;

    /**
     * Set from the id of the Question that arrives in callApiResult.
     */
    int mQuestionId;

    private int mSelectedOption;
    private MyWebview mAuthorNameWebView;
    private MyWebview mMoreInfoMyWebView;
    private TextView mNoOfuserRatedTextView;
    private float mNewRating;
    private int mCorrectOption;
    private RatingBar mRatingBar;
    private Context mContext;
    private MyWebview mQuestionTitleWebView;

    private RecyclerView mOptionsRecyclerView;

    /**
     * The question actually bound to the screen, set in onPostExecute just before bindDataWithUI;
     * setAnswerScreenUI reads the correct answer from it, and the bookmark handler does nothing
     * while it is null.
     */
    private QuestionDB mQuestionDB = null;
    private RecyclerView.LayoutManager mLayoutManager;

   private int optionClicked;
    /**
     * Question read from the arguments in onCreate; callApiResult replaces its answers before the
     * load task runs again.
     */
    private QuestionDB questionBundleData;
    /**
     * Index of the first correct answer in the shuffled, filtered answer list.
     */
    private int answerOptionId;
    ActivityUtilities utilities;
    /**
     * Read by the play-button listener when the button is clicked, not when the listener is
     * attached, so each call to setYoutubeImage changes what a later click plays.
     */
    private String youtubeVideoId = "";
    /**
     * Set by callApiResult before the second load, and cleared in onPostExecute when a showing
     * dialog is dismissed.
     */
    private boolean isQuestionLoading = false;
    private ImageView mImgBookmark, mImgBookmarkBottom;
    private String mQuestionType;
    private int mQuestionTableId;

    /**
     * Being an instance method, it needs an existing fragment to be called on, and returns a
     * separate new fragment that carries the question in its arguments.
     */
    public StudyGuideFragment newInstance(QuestionDB question) {
        StudyGuideFragment fragment = new StudyGuideFragment();
        Bundle args = new Bundle();

        args.putParcelable(ARG_QUESTION, question);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, with all its fields, across configuration changes of the
        // host activity.
        setRetainInstance(true);
        // Requires arguments set through newInstance; without them getArguments() returns null and
        // this line throws.
        questionBundleData = getArguments().getParcelable(ARG_QUESTION);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((StudyGuideQuestionActivity) getActivity()).setupToolbar();

        // The view must be focusable and focused to receive key events; the listener returns
        // false, so no key is consumed and back presses keep their default handling.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_studyguide, container, false);

        // The application context outlives the activity; it is later used for Glide,
        // ActivityUtilities, QuestionsRepo and the API instance.
        mContext = getActivity().getApplicationContext();
        utilities = new ActivityUtilities(mContext);

        mQuestionTitleWebView = (MyWebview) rootView.findViewById(R.id.questionTitleWebView);

        mOptionsRecyclerView = (RecyclerView) rootView.findViewById(R.id.optionsRecyclerView);


        mWrongAnswerLinearLayout = (LinearLayout) rootView.findViewById(R.id.wrongAnswerLinearLayout);


        mFactoidTitleTextView = (TextView) rootView.findViewById(R.id.factoidTitleTextView);

        mYoutubeTitleTextView = (TextView) rootView.findViewById(R.id.youtubeTitleTextView);


        mAuthorNameTitleTextView = (TextView) rootView.findViewById(R.id.authorNameTitleTextView);
        mMoreInfoTitleTextView = (TextView) rootView.findViewById(R.id.moreInfoTitleTextView);


        mAuthorNameTextView = (MyWebview) rootView.findViewById(R.id.authorNameTextView);
        mMoreInfoTextView = (TextView) rootView.findViewById(R.id.moreInfoTextView);

        mQuestionTagsTitleTextView = (TextView) rootView.findViewById(R.id.questionTagsTitleTextView);
        mQuestionTagsTextView = (TextView) rootView.findViewById(R.id.questionTagsTextView);

        mOopsMessageTextView = (TextView) rootView.findViewById(R.id.oopsMessageTextView);

        mCorrectOptionTextView = (TextView) rootView.findViewById(R.id.correctOptionTextView);

        mCorrectAnswerMyWebView = (MyWebview) rootView.findViewById(R.id.correctAnswerMyWebView);
        mFactoidMyWebView = (MyWebview) rootView.findViewById(R.id.factoidMyWebView);


        mYoutubeMyWebView = (MyWebview) rootView.findViewById(R.id.youtubeMyWebView);
        mQuestionImage = (ImageView) rootView.findViewById(R.id.questionImageView);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        mYoutubeImage = (ImageView) rootView.findViewById(R.id.youtubeImageView);
        mYoutubePlayBtnImage = (ImageView) rootView.findViewById(R.id.youtubePlayBtn);
        mYoutubeProgressBar = (ProgressBar) rootView.findViewById(R.id.youtubeProgressBar);

        mImgBookmark = (ImageView) rootView.findViewById(R.id.img_bookmark);
        mImgBookmarkBottom = (ImageView) rootView.findViewById(R.id.img_bookmark_bottom);

        mImgBookmark.setOnClickListener(this);
        mImgBookmarkBottom.setOnClickListener(this);

        // Started only after every view above has been looked up, because onPostExecute binds the
        // question into those fields.
        new LoadQuestionDataFromDbAsync().execute();

        return rootView;

    }

    /**
     * Finishes the host activity after starting the dashboard, so back does not return to this
     * question.
     */
    private void gotoDashBoard() {
        Intent intent = new Intent(getActivity(), DashboardActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @SuppressLint("NewApi")
    public void getshuffleoptioninarreylist(QuestionDB questionDB) {
        if (CommonMethods.isValidList(questionDB.getAnswers())) {
            ArrayList<AnswerBean> answerBeanArrayList = new ArrayList<AnswerBean>();
            try {
                for (int i = 0; i < questionDB.getAnswers().size(); i++) {
                    if (CommonMethods.isValidString(questionDB.getAnswers().get(i).getLabel())) {
                        answerBeanArrayList.add(questionDB.getAnswers().get(i));
                    }
                }
                questionDB.setAnswers(answerBeanArrayList);
                shufflingoption(questionDB.getAnswers());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void shufflingoption(ArrayList<AnswerBean> answerBeenlist) {
        // Shuffles in place, so the caller's list order changes; the option letters in
        // setAnswerScreenUI follow this new order.
        Collections.shuffle(answerBeenlist);
    }

    private void bindDataWithUI(QuestionDB questionDB) {

        //question title
        if (!DetectHtml.isHtml(questionDB.getQuestion())) {
            Utils.setWebViewAttributes(mQuestionTitleWebView);
        }
        mQuestionTitleWebView.setText(questionDB.getQuestion());

        // The options adapter is set before the answer section; both read the same shuffled list.
        setOptionListAdapter(questionDB);

        setAnswerScreenUI(questionDB);

    }

    private void setOptionListAdapter(QuestionDB questionDB) {


        if (CommonMethods.isValidList(questionDB.getAnswers())) {

            mLayoutManager = new LinearLayoutManager(getActivity());
            mOptionsRecyclerView.setLayoutManager(mLayoutManager);
            // The third adapter argument is passed as null.
            mAdapterOptions = new OptionsQuestionAdapter(getActivity(), questionDB.getAnswers(),null);
            mOptionsRecyclerView.setAdapter(mAdapterOptions);

        }


    }

    private void setAnswerScreenUI(QuestionDB questionDB) {
        String factoidImage = questionDB.getFactoidImageURL();

        // A null, empty or whitespace-only URL counts as no factoid image, and the image view is
        // hidden.
        if (factoidImage != null && !factoidImage.trim().isEmpty()) {
            mQuestionImage.setVisibility(View.VISIBLE);
            mQuestionImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The click does nothing until setQuestionImage's Glide listener has stored
                    // the loaded drawable.
                    if (mFactoidDrawable != null) {

                        showPopupImage(mFactoidDrawable);
                    }
                }
            });
            setQuestionImage(factoidImage);
        } else {
            mQuestionImage.setVisibility(View.GONE);
        }


        updateBookmark();


        String correctAnswer = "";
        int position = 0;
        // Reads mQuestionDB, which onPostExecute sets to the same object as questionDB just before
        // binding; the first correct answer found wins.
        for (int i = 0; i < mQuestionDB.getAnswers().size(); i++) {
            if (mQuestionDB.getAnswers().get(i).isCorrect()) {
                correctAnswer = mQuestionDB.getAnswers().get(i).getLabel();
                answerOptionId = i;
                position = i;
                break;
            }
        }
        if (CommonMethods.isValidString(correctAnswer)) {
            // Adding 65 turns the index into an ASCII capital letter, e.g. position 2 gives 'C';
            // if no correct answer has a valid label, the text view keeps its layout text.
            mCorrectOptionTextView.setText(String.valueOf((char) (position + 65)));
        }
        // Renders the answer text at 75 percent of normal text size.
        mCorrectAnswerMyWebView.getSettings().setTextZoom(75);

        if (!DetectHtml.isHtml(correctAnswer)) {
            Utils.setWebViewAttributes(mCorrectAnswerMyWebView);
        }
        mCorrectAnswerMyWebView.setText(correctAnswer);
        if (questionDB.getFactoid() != null && !questionDB.getFactoid().isEmpty()) {
            mFactoidMyWebView.getSettings().setTextZoom(75);

            if (!DetectHtml.isHtml(questionDB.getFactoid())) {
                Utils.setWebViewAttributes(mFactoidMyWebView);
            }
            mFactoidMyWebView.setText(questionDB.getFactoid());
        } else if (factoidImage == null || factoidImage.trim().isEmpty()) {
            mFactoidTitleTextView.setVisibility(View.GONE);
        }

        String videoUrl = questionDB.getVideoUrl();
        String videoType = questionDB.getVideoType();
        // The video section is shown only when the type is valid, the URL is valid, and the type
        // matches the URL; otherwise its title, thumbnail and spinner are hidden.
        if (CommonMethods.isValidVideoType(videoType) && URLUtil.isValidUrl(videoUrl)) {

            if (CommonMethods.isValidVideoTypeURLMatch(videoType, videoUrl)) {
                mFactoidMyWebView.getSettings().setTextZoom(75);
                // The link text is written into the web view but kept hidden; only the thumbnail
                // and play button are shown.
                mYoutubeMyWebView.setVisibility(View.GONE);
                mYoutubeMyWebView.setText("<font color=\"#01579B\">" + questionDB.getVideoUrl() + "</font>");
                mYoutubeImage.setVisibility(View.VISIBLE);


                // Compares with "YouTube" ignoring case; any other valid type is handled as a
                // non-YouTube video.
                if (questionDB.getVideoType().toLowerCase().equalsIgnoreCase("YouTube")) {
                    setYoutubeImage(questionDB.getVideoUrl());


                } else {
                    // Non-YouTube videos get a generic video title in place of the YouTube one.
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
        if (CommonMethods.isValidString(questionDB.getAuthor())) {
            mAuthorNameTextView.getSettings().setTextZoom(75);
            mAuthorNameTextView.setText(questionDB.getAuthor());
        } else {
            mAuthorNameTitleTextView.setVisibility(View.GONE);
        }

        final String moreInfo = questionDB.getMoreInfoLink();
        if (moreInfo != null && !moreInfo.isEmpty()) {
            // Only http and https links become underlined and clickable, opening through
            // ACTION_VIEW; any other text is shown as plain, non-clickable text.
            if (moreInfo.startsWith("http://") || moreInfo.startsWith("https://")) {
                SpannableString spannableString = new SpannableString(moreInfo);
                spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
                mMoreInfoTextView.setText(spannableString);
                mMoreInfoTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreInfo));
                        startActivity(browserIntent);
                    }
                });
            } else {
                mMoreInfoTextView.setText(moreInfo);
            }
        } else {
            mMoreInfoTextView.setVisibility(View.GONE);
            mMoreInfoTitleTextView.setVisibility(View.GONE);
        }
        if (questionDB.getQuestionTags() != null && !questionDB.getQuestionTags().isEmpty()) {
            String tagsLink = generateTagString(questionDB.getQuestionTags());
            // The tag string is HTML built by generateTagString, so it is parsed with
            // Html.fromHtml.
            mQuestionTagsTextView.setText(Html.fromHtml(tagsLink));
        } else {
            mQuestionTagsTitleTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Splits on commas and wraps each piece in underlined, bold, colored font tags, each followed
     * by two non-breaking spaces. For example, "math,geometry" gives two styled tags; spaces
     * around commas are kept. On an exception it logs and returns what was built so far.
     */
    private String generateTagString(String tags) {
        String tag = "";
        try {
            String[] questiontags = tags.split(",");
            for (String questiontag : questiontags) {
                String tmpTag = "<u><b><font color=\"#01579B\">" + questiontag + "</font></b></u>";
                tag = tag + tmpTag + "&#160;&#160;";
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return tag;
    }


    /**
     * Only URLs containing "watch" (case-sensitive) or "youtu.be" (any case) get a video id
     * extracted; an id that fails isValidString becomes "". Any other URL hides the video section.
     */
    private void setYoutubeImage(String videoUrl) {

        youtubeVideoId = "";

        if (videoUrl.contains("watch") || videoUrl.toLowerCase().contains("YouTu.be".toLowerCase())) {

            youtubeVideoId = CommonMethods.getYoutubeVideoId(videoUrl);
            if (!CommonMethods.isValidString(youtubeVideoId)) {
                youtubeVideoId = "";
            }

            mYoutubePlayBtnImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (CommonMethods.isValidStringContent(youtubeVideoId)) {
                        watchYoutubeVideo(youtubeVideoId);
                    } else {
                        Utils.showAlertDialog(getActivity(), getResources().getString(R.string.error_oops));
                    }
                }
            });
            // The thumbnail URL is built even when the id is empty; the play button then shows an
            // error on click instead of playing.
            final String imageUrl = "http://img.youtube.com/vi/" + youtubeVideoId + "/default.jpg";
            mYoutubeProgressBar.setVisibility(View.VISIBLE);

            // preload() fetches the image without a target view, so the drawable only reaches
            // mYoutubeImage through onResourceReady; returning false from both callbacks leaves
            // Glide's default handling in place.
            Glide.with(mContext).load(imageUrl).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // On failure the thumbnail is hidden, but the play button stays visible so the
                    // video can still be started.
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
            // An unrecognised YouTube URL also hides the more-info row.
            mYoutubeTitleTextView.setVisibility(View.GONE);
            mYoutubeImage.setVisibility(View.GONE);
            mYoutubeProgressBar.setVisibility(View.GONE);
            mMoreInfoTextView.setVisibility(View.GONE);
            mMoreInfoTitleTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the YouTube player activity with the video id under the "youtube_id" extra.
     */
    public void watchYoutubeVideo(String id) {
        Intent intent = new Intent(mContext, YouTubePlayerActivity.class);
        intent.putExtra("youtube_id", id);
        startActivity(intent);
    }

    /**
     * Callback for CommonMethods.getThumbNailFromURL. A null bitmap or one with no bytes shows a
     * black placeholder with the play button; otherwise the frame is used as the thumbnail.
     */
    ISetThumbnail interfaceSetThumbnail = new ISetThumbnail() {

        @Override
        public void setThumbNail(Bitmap image) {
            if (image == null || image.getByteCount() <= 0) {
                mYoutubeProgressBar.setVisibility(View.GONE);
                mYoutubeImage.setVisibility(View.VISIBLE);
                mYoutubeImage.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
                mYoutubePlayBtnImage.setVisibility(View.VISIBLE);
            } else {
                mYoutubeProgressBar.setVisibility(View.GONE);
                mYoutubePlayBtnImage.setVisibility(View.VISIBLE);
                mYoutubeImage.setImageBitmap(image);
            }
        }
    };

    /**
     * The play button checks the URL again when clicked and opens VideoPlayerActivity, or shows an
     * error alert. Twitch, Vimeo and DailyMotion skip thumbnail extraction and get a black
     * placeholder straight away.
     */
    private void setNonYoutubeImage(String videoUrl, String videoType) {
        final String url = videoUrl;
        final String type = videoType;
        mYoutubePlayBtnImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (URLUtil.isValidUrl(url)) {
                    watchNonYoutubeVideo(url, type);
                } else {
                    Utils.showAlertDialog(getActivity(), getResources().getString(R.string.error_video_url));
                }
            }
        });

        mYoutubeProgressBar.setVisibility(View.VISIBLE);
        if (videoType.toLowerCase().equalsIgnoreCase("Twitch") || videoType.toLowerCase().equalsIgnoreCase("Vimeo") || videoType.toLowerCase().equalsIgnoreCase("DailyMotion")) {
            mYoutubeProgressBar.setVisibility(View.GONE);
            mYoutubeImage.setVisibility(View.VISIBLE);
            mYoutubeImage.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
            mYoutubePlayBtnImage.setVisibility(View.VISIBLE);
        } else {
            try {
                // Catches Throwable, so errors as well as exceptions from the thumbnail call hide
                // the image and leave the play button usable.
                new CommonMethods().getThumbNailFromURL(url, interfaceSetThumbnail);
            } catch (Throwable e) {
                Log.e(TAG, e.getMessage());
                mYoutubeProgressBar.setVisibility(View.GONE);
                mYoutubeImage.setVisibility(View.GONE);
                mYoutubePlayBtnImage.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Passes the URL and the video type under the Constants keys that the player activity reads.
     */
    public void watchNonYoutubeVideo(String url, String videoType) {
        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
        intent.putExtra(Constants.URL, url);
        intent.putExtra(Constants.VIDEO_TYPE, videoType);
        startActivity(intent);
    }

    /**
     * The dialog builder is created once and reused, with a freshly inflated layout each time.
     * When the drawable has a constant state, the zoom view gets a new drawable built from it
     * instead of the instance shown in mQuestionImage.
     */
    private void showPopupImage(Drawable d) {
        if (mImageDialog == null) {
            mImageDialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialog);
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_popup_image_zoom, null);
        mImageDialog.setView(layout);

        ZoomImageView image = (ZoomImageView) layout.findViewById(R.id.expanded_image);
        image.setImageDrawable(d.getConstantState() != null ? d.getConstantState().newDrawable() : d);
        // The dialog from create() is discarded; show() builds and shows another one, and that one
        // is what the close button dismisses.
        mImageDialog.create();
        final AlertDialog alertDialog = mImageDialog.show();

        ImageButton imageButton = (ImageButton) layout.findViewById(R.id.btnCross);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
    }

    private void setQuestionImage(String url) {
        mProgressBar.setVisibility(View.VISIBLE);

        Glide.with(mContext).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                mProgressBar.setVisibility(View.GONE);
                mQuestionImage.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                mProgressBar.setVisibility(View.GONE);
                mFactoidDrawable = resource.getCurrent();
                mQuestionImage.setImageDrawable(mFactoidDrawable);
                return false;
            }

        }).fitCenter().preload();
    }

    @Override
    public void onClick(View v) {
        // Both bookmark icons share this handler.
        switch (v.getId()) {
            case R.id.img_bookmark:
            case R.id.img_bookmark_bottom:

                // After the user confirms, the bookmark flag is set to 0, saved in QuestionsRepo,
                // and then sent to the server. Because the flag was just set to 0, the delete
                // request is the branch taken, and its reply goes to iSetData.
                Utils.showAlertDialogWithCancel(StudyGuideFragment.this.getActivity(),
                        getResources().getString(R.string.bookmark_remove_alert),
                        new MaterialDialog.SingleButtonCallback() {


                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();

                                if (mQuestionDB != null) {
                                    mQuestionDB.setBookmarked(0);
                                    QuestionsRepo questionsRepo = new QuestionsRepo(mContext.getApplicationContext());
                                    questionsRepo.updateQuestionBookmark(mQuestionDB.getId(), mQuestionDB.getBookmarked());

                                    APIController apiController = APIController.getAPIInstance(getActivity().getApplicationContext());
                                    if (mQuestionDB.getBookmarked() == 0) {
                                        apiController.deleteBookmarkRequest(String.valueOf(mQuestionDB.getId()), iSetData);
                                    } else if (mQuestionDB.getBookmarked() == 1) {
                                        apiController.addBookmarkRequest(String.valueOf(mQuestionDB.getId()), iSetData);
                                    }
                                }
                            }
                        });


                break;
            default:
                break;


        }

    }


    // Loads the question handed over through newInstance
    private class LoadQuestionDataFromDbAsync extends AsyncTask<Void, Void, QuestionDB> {

        /**
         * Does no database or network work; it only hands the argument question to onPostExecute
         * on the main thread.
         */
        @Override
        protected QuestionDB doInBackground(Void... params) {
            mQuestion = questionBundleData;

            return mQuestion;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shows the loading dialog only when none exists, so a dialog left from the API path
            // is reused.
            if (mProgressDialog == null) {
                mProgressDialog = ActivityUtilities.showProgressDialog(getActivity(), getString(R.string.progress_loading_question));
            }

        }

        @Override
        protected void onPostExecute(QuestionDB questionDB) {

            // Dismisses the dialog only while it is showing; a dialog that was created but not
            // showing stays in the field until the check after binding.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;

                if (isQuestionLoading) {
                    isQuestionLoading = false;
                }

            }

            // Binding needs a non-null question with a valid answer list; otherwise the question
            // is fetched from the API.
            if (!CommonMethods.isNullObject(questionDB) && CommonMethods.isValidList(questionDB.getAnswers())) {
                getshuffleoptioninarreylist(questionDB);
                mQuestionDB = questionDB;

                bindDataWithUI(questionDB);
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }

            } else {
                if (AdeptAndroid.hasNetwork()) {
                    if (mProgressDialog == null) {
                        mProgressDialog = ActivityUtilities.showProgressDialog(getActivity(), getString(R.string.progress_loading_question));
                    }
                    // Fetches the question by id with the "addQuestion" tag and this fragment as
                    // the callback; the reply arrives in callApiResult.
                    APIController.getAPIInstance(mContext).getQuestionInfoBasedOnQuestionId(questionBundleData.getId(), mContext, "addQuestion", StudyGuideFragment.this, true);
                } else {
                    // No network connection
                    Utils.showAlertDialog(getActivity(), getString(R.string.txtInternetBookmarkQuestion), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            getActivity().finish();

                        }
                    });
                }
            }
        }
    }

    private void updateBookmark() {
    }


    /**
     * A null response removes this page from the host activity. A 2xx response holding a Question
     * copies its answers into questionBundleData and runs the load task again, which now finds
     * answers and binds them. Any other 2xx body, or a status such as 404, goes to the dashboard.
     */
    @Override
    public void callApiResult(BaseResponse baseResponse, int statusCode) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (baseResponse == null) {
            ((StudyGuideQuestionActivity) getActivity()).removePage();
        } else if (statusCode >= 200 && statusCode < 300) {
            if (baseResponse != null && baseResponse instanceof Question) {
                mQuestionId = ((Question) baseResponse).getId();
                questionBundleData.setAnswers(((Question) baseResponse).getAnswers());
                isQuestionLoading = true;
                new LoadQuestionDataFromDbAsync().execute();
            } else {
                gotoDashBoard();
            }

        } else {
            gotoDashBoard();
        }
    }

    /**
     * Receives the server reply to the bookmark request. A 2xx status removes this page from the
     * activity, status 0 shows a generic error, and any other status shows the server message only
     * when it passes isValidString.
     */
    ISetData iSetData = new ISetData() {

        @Override
        public void setData(int statusCode, String message) {

            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            if (statusCode >= 200 && statusCode < 300) {
                ((StudyGuideQuestionActivity) getActivity()).removePage();
            } else if (statusCode == 0) {
                Utils.showAlertDialog(getActivity(), getResources().getString(R.string.error_oops));
            } else if (CommonMethods.isValidString(message)) {
                Utils.showAlertDialog(getActivity(), message);
            }
        }
    };
    /**
     * Created in setOptionListAdapter with the shuffled answer list.
     */
    private OptionsQuestionAdapter mAdapterOptions = null;

}
