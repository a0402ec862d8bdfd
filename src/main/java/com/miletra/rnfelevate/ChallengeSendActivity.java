/*
 * Runs a step-by-step wizard for sending a challenge, or for broadcasting a message or content, to
 * selected recipients. The "broadcastType" extra picks the flow. Challenges go recipients → topics
 * → questions → review, message broadcasts go recipients → review, and content broadcasts go
 * recipients → content listing → review. Each step is a fragment added through setupFragment and
 * mirrored in mListFragments and currentFragment, while setTabColor restyles the breadcrumb, title
 * and footer for it. The fragments share selections through the activity's public lists and
 * adapters, which onComplete filters down to checked items before moving on. Sending builds a
 * request from those lists plus the review fragment's fields, and callApiResult or iSetData
 * reports the outcome.
 */
package com.miletra.rnfelevate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.miletra.rnfelevate.adapter.CategoryQuestionAdapter;
import com.miletra.rnfelevate.adapter.QuestionSelectChallengeAdapter;
import com.miletra.rnfelevate.adapter.RecipientListAdapter;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.interfaces.ISetData;
import com.miletra.rnfelevate.model.QuestionDB;
import com.miletra.rnfelevate.model.SendChallengeRequest;
import com.miletra.rnfelevate.model.TopicsDBBean;
import com.miletra.rnfelevate.mvp_pattern.content_broadcast.fragments.ContentDetailFragment;
import com.miletra.rnfelevate.mvp_pattern.content_broadcast.fragments.ContentListingFragment;
import com.miletra.rnfelevate.services.LoadLeaderboardDataIntoDb;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.controller.ChallengeActivityCommunication;
import com.miletra.rnfelevate.ws.model.ContentMessageRequestBean;
import com.miletra.rnfelevate.ws.model.Leaderboard;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class ChallengeSendActivity extends BaseActivity implements RippleView.OnRippleCompleteListener,
        ChallengeActivityCommunication {
    public static final String TAG = "com.miletra.rnfelevate.ChallengeSendActivity";

    public ArrayList<Leaderboard> leaderboardArrayListDB = new ArrayList<>();
    /**
     * Recipients as shown in the selection step; onComplete reads the checked flags from this
     * list, not from leaderboardArrayListDB.
     */
    public ArrayList<Leaderboard> leaderboardArrayListDisplay = new ArrayList<>();

    /**
     * Rebuilt on each Next from the recipient step with only the checked entries. Both send
     * methods read it again, still filtering by isChecked.
     */
    public ArrayList<Leaderboard> leaderboardFilteredRecipients = new ArrayList<>();

    public ArrayList<Leaderboard> mSubManagerList = new ArrayList<>();

    public RecipientListAdapter recipientListAdapter;

    public CategoryQuestionAdapter categoryQuestionAdapter;
    public QuestionSelectChallengeAdapter mQuestionAdapter;

    public ArrayList<TopicsDBBean> categoryArrayList = new ArrayList<>();
    /**
     * Topic sections chosen in the category step; a non-empty list is what enables Next there and
     * lets onComplete open the question step.
     */
    public ArrayList<String> sectionSelectedArrayList = new ArrayList<>();

    public ArrayList<QuestionDB> questionArrayList = new ArrayList<>();
    /**
     * Checked questions copied out of questionArrayList when leaving the question step;
     * sendChallenge takes the question ids from here.
     */
    public ArrayList<QuestionDB> questionArrayListFiltered = new ArrayList<>();

    /**
     * Mirrors the fragment back stack in push order, so the last element is the step on screen;
     * setBackKeyListener relies on the two staying in step.
     */
    private ArrayList<Fragment> mListFragments = new ArrayList<>();
    public int recipientCount = 0;
    public int questionCount = 0;
    private boolean isMessageBroadcast = false;
    private boolean isContentBroadcast = false;
    /**
     * Holds the raw extra, or "" when none is given, which means a plain challenge. It is also
     * handed to the success popup.
     */
    public String broadcastType = "";

    public Fragment currentFragment;

    private FrameLayout flProgressBar;
    private RippleView mBtnNext, mBtnSendChallenge, mBtnCreateContent;

    private LinearLayout layoutBreadCrumb;
    private RelativeLayout layoutBottomBar;
    private Button mBtnSelectRecipient, mBtnTopic, mBtnSelectQuestion;
    private FrameLayout challengeContainerLayout;

    private TextView mTitleTextView;

    /**
     * Non-null exactly while an error dialog is up; showErrorDialog uses it to keep a second
     * dialog from opening, and both the dismiss listener and the OK handler reset it.
     */
    private MaterialDialog.Builder errorDialog = null;

    public FragmentManager fragmentManager = null;
    public FragmentTransaction fragmentTransaction = null;

    private ActivityUtilities utilities = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.challenge_send_activity);

        setupToolbar();
        // Global flag raised for the whole wizard; it is lowered again only when the user backs
        // out of the first step.
        Constants.IS_CHALLENGE_SEND_MODE = true;

        utilities = new ActivityUtilities(this);
        // Missing intent, extras or key leave broadcastType as "", so both broadcast flags stay
        // false and the challenge flow is used.
        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("broadcastType"))
            broadcastType = getIntent().getExtras().getString("broadcastType");

        /**
         *  Check which type of Broadcast it is as it dictates the fragment to be loaded in section 2
         */
        if (CommonMethods.isValidString(broadcastType)) {
            // Matching is case-insensitive, so "Message" or "CONTENT" also select a broadcast; any
            // other value falls back to the challenge flow.
            if (broadcastType.equalsIgnoreCase("message")) {
                //Means, broadcast a Message. Similar to send a challenge with reviews section only
                isMessageBroadcast = true;

            } else if (broadcastType.equalsIgnoreCase("content")) {
                // Means, broadcast a Content
                isContentBroadcast = true;
            }
        }

        layoutBreadCrumb = (LinearLayout) findViewById(R.id.layoutBreadCrumb);
        layoutBottomBar = (RelativeLayout) findViewById(R.id.layoutBottomBar);
        challengeContainerLayout = (FrameLayout) findViewById(R.id.challengeContainerLayout);

        // Choose Section 1
        mBtnSelectRecipient = (Button) findViewById(R.id.btnSelectRecipient);
        // Choose Section 2
        mBtnTopic = (Button) findViewById(R.id.btnTopic);
        // Choose Section 3
        mBtnSelectQuestion = (Button) findViewById(R.id.btnSelectQuestion);

        // Next button at the Footer
        mBtnNext = (RippleView) findViewById(R.id.btnNext);

        // Send Challenge button at the Footer to send Challenge after Review selection in Section 4
        mBtnSendChallenge = (RippleView) findViewById(R.id.btnSendChallenge);

        mBtnCreateContent = (RippleView) findViewById(R.id.btnCreateContent);

        // Both broadcast flows reuse the challenge send button and only relabel it.
        if (isMessageBroadcast || isContentBroadcast) {
            // Make Button as SEND BROADCAST
            mBtnSendChallenge.setText(getResources().getString(R.string.txt_send_broadcast).toUpperCase());
        }

        flProgressBar = (FrameLayout) findViewById(R.id.flProgressBar);

        // Move to the next section
        mBtnNext.setOnRippleCompleteListener(this);

        // Send Challenge Btn in Review fragment
        mBtnSendChallenge.setOnRippleCompleteListener(this);
        // For Content Listing
        mBtnCreateContent.setOnRippleCompleteListener(this);

        /**
         * IF its Content Broadcast, change Title of second section
         */
        updateMiddelBreadCrumbContent();

        // currentFragment is still null here, so this always disables Next and dims it to half
        // alpha until a step enables it.
        enableDisableNextButton();

        // Must come after setupToolbar and the view lookups, because setTabColor writes to
        // mTitleTextView and the footer views.
        setupFragment(new SelectRecipientsFragment());

    }

    /**
     * Adds the fragment over the existing ones rather than replacing them, so earlier steps stay
     * in the back stack. It then records the fragment as current and restyles the chrome for it.
     */
    public void setupFragment(Fragment fragment) {
        currentFragment = fragment;
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.challengeContainerLayout, fragment);
        // The back-stack entry is named after fragment.toString(); popBackStack in
        // setBackKeyListener removes the top entry regardless of name.
        fragmentTransaction.addToBackStack(fragment.toString());
        fragmentTransaction.commit();
        mListFragments.add(fragment);
        setTabColor(fragment);


    }

    /**
     * Hands the leaderboard load to the LoadLeaderboardDataIntoDb service, passing the frame type
     * and the broadcast-section flag as extras; the method returns at once and the service does
     * the work.
     */
    public void loadLeaderboardAllTimeData(String type, boolean isChallengeMode) {
        Intent serviceIntent = new Intent(this, LoadLeaderboardDataIntoDb.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(Constants.sIsFromBroadcastSection, isChallengeMode);
        bundle.putString(Constants.CURRENT_FRAME, type);
        serviceIntent.putExtras(bundle);
        startService(serviceIntent);
    }

    /**
     * Resets the footer to its default first: white bar, no create-content button, normal weights.
     * Then each step type turns on what it needs. Fragment types not listed keep only that reset,
     * and a null fragment just hides the breadcrumb.
     */
    private void setTabColor(Fragment fragment) {
        if (fragment != null) {
            layoutBottomBar.setBackgroundColor(getResources().getColor(R.color.white));
            mBtnCreateContent.setVisibility(View.GONE);
            setLayoutWeight(true);

            /**
             * Highlight the breadcrumb button of the section the fragment belongs to
             */
            if (fragment instanceof SelectRecipientsFragment) {
                // Re-evaluating Next here is needed because a step reached again by Back may still
                // hold checked recipients.
                layoutBreadCrumb.setVisibility(View.VISIBLE);
                mBtnNext.setVisibility(View.VISIBLE);
                // Hide SEND CHALLENGE BUTTON
                mBtnSendChallenge.setVisibility(View.GONE);
                mTitleTextView.setText(getResources().getString(R.string.txtSelectRecipients));
                mBtnSelectRecipient.setTextColor(getResources().getColor(R.color.white));
                mBtnTopic.setTextColor(getResources().getColor(R.color.theme_text_color));
                mBtnSelectQuestion.setTextColor(getResources().getColor(R.color.theme_text_color));
                enableDisableNextButton();

            } else if (fragment instanceof GetCategoryFragment || fragment instanceof ContentListingFragment
                    || fragment instanceof ContentDetailFragment) {
                layoutBreadCrumb.setVisibility(View.VISIBLE);
                mBtnNext.setVisibility(View.VISIBLE);
                mBtnSendChallenge.setVisibility(View.GONE);
                // The detail view hides the breadcrumb but still uses the middle-section styling
                // below.
                if (fragment instanceof ContentDetailFragment) {
                    layoutBreadCrumb.setVisibility(View.GONE);
                }
                // Both content screens give the container full height by collapsing the bottom bar
                // to zero weight.
                if (fragment instanceof ContentListingFragment || fragment instanceof ContentDetailFragment) {
                    if (fragment instanceof ContentListingFragment) {
                        //Unhide button from this Fragment
                        mBtnCreateContent.setVisibility(View.VISIBLE);
                    }
                    // Make Weight 100% as it is Content Detail fragment then hide the Bottom Bar Also
                    setLayoutWeight(false);
                }
                // Called after the create-content button's visibility is set, because the title it
                // picks depends on it. In content mode it also recolours the bar and hides Next
                // again, which overrides the earlier setVisibility(VISIBLE).
                updateMiddelBreadCrumbContent();

                mBtnTopic.setTextColor(getResources().getColor(R.color.white));
                mBtnSelectRecipient.setTextColor(getResources().getColor(R.color.theme_text_color));
                mBtnSelectQuestion.setTextColor(getResources().getColor(R.color.theme_text_color));
                enableDisableNextButton();

            } else if (fragment instanceof GetQuestionFragment) {
                layoutBreadCrumb.setVisibility(View.VISIBLE);
                mBtnNext.setVisibility(View.VISIBLE);
                // Hide SEND CHALLENGE BUTTON
                mBtnSendChallenge.setVisibility(View.GONE);
                mTitleTextView.setText(getResources().getString(R.string.txtSelectQuestion));
                mBtnSelectQuestion.setTextColor(getResources().getColor(R.color.white));
                mBtnSelectRecipient.setTextColor(getResources().getColor(R.color.theme_text_color));
                mBtnTopic.setTextColor(getResources().getColor(R.color.theme_text_color));
                enableDisableNextButton();

            } else if (fragment instanceof MessageReviewFragment) {
                // The review step swaps Next for Send and hides the breadcrumb; Send enablement is
                // left to enableDisableSendButton.
                layoutBreadCrumb.setVisibility(View.GONE);
                mBtnNext.setVisibility(View.GONE);
                // Make SEND CHALLENGE BUTTON Visible
                mBtnSendChallenge.setVisibility(View.VISIBLE);
                mTitleTextView.setText(getResources().getString(R.string.txtMessagesnReviews));
            }
        } else {
            layoutBreadCrumb.setVisibility(View.GONE);
        }
    }


    // Toolbar related Methods
    private void setupToolbar() {
        // Any failure here is only printed. If it happens before mTitleTextView is assigned, later
        // title updates have no view to write to.
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            ImageButton mToolbarHeaderView = (ImageButton) findViewById(R.id.backImageButton);
            mToolbarHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toolbar back arrow shares the hardware back path, so both keep
                    // mListFragments and the back stack in step.
                    setBackKeyListener();
                }
            });

            mTitleTextView = (TextView) findViewById(R.id.toolbarTitle);
            mTitleTextView.setAllCaps(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * Shows at most one dialog. While one is open, further calls are dropped along with their
     * message. Status 412 sends the user to DashboardActivity and closes this screen after OK; any
     * other code just closes the dialog.
     */
    public void showErrorDialog(final int statusCode, String message) {
        if (errorDialog == null) {
            errorDialog = new MaterialDialog.Builder(this);
            errorDialog
                    .typeface("Helvetica_Neue_CE_55_Roman.ttf", "Helvetica_Neue_CE_55_Roman.ttf")
                    .content(message)
                    .positiveText(R.string.ok)
                    .dismissListener(dialog -> errorDialog = null)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            // 412: go back to the dashboard
                            if (statusCode == 412) {
                                Intent mIntent = new Intent(ChallengeSendActivity.this, DashboardActivity.class);
                                startActivity(mIntent);
                                finish();
                            }
                            errorDialog = null;
                        }
                    })
                    .show();
        }
    }

    private void setBackKeyListener() {
        // popBackStack is asynchronous, while the list bookkeeping below runs at once. Example:
        // with [Recipients, Category, Question] it leaves Category current and clears
        // questionArrayList.
        if (mListFragments != null && mListFragments.size() > 0) {
            fragmentManager.popBackStack();

            // Make SEND CHALLENGE BUTTON Invisible
            if (mBtnSendChallenge.getVisibility() == View.VISIBLE) {
                mBtnSendChallenge.setVisibility(View.GONE);
                mBtnNext.setVisibility(View.VISIBLE);
            }
            // With one entry left, the first step is on screen: the flag is lowered and the
            // activity finishes instead of showing an empty container.
            if (mListFragments.size() > 1) {
                mListFragments.remove(mListFragments.size() - 1);
                currentFragment = mListFragments.get(mListFragments.size() - 1);
                setTabColor(currentFragment);
                initializeArrayList();
            } else {
                Constants.IS_CHALLENGE_SEND_MODE = false;
                finish();
            }
        }
    }

    /**
     * Drops the data of the steps after the one now shown. Returning to recipients clears topics
     * and sections, returning to topics clears questions, and returning to questions clears the
     * chosen subset. New lists are assigned instead of clearing the old ones in place.
     */
    private void initializeArrayList() {
        if (currentFragment instanceof SelectRecipientsFragment) {
            categoryArrayList = new ArrayList<>();
            sectionSelectedArrayList = new ArrayList<>();
        } else if (currentFragment instanceof GetCategoryFragment) {
            questionArrayList = new ArrayList<>();
        } else if (currentFragment instanceof GetQuestionFragment) {
            questionArrayListFiltered = new ArrayList<>();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. Other keys return false without going through super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setBackKeyListener();
            return true;
        }
        return false;
    }

    /**
     * Failure callback passed to both API calls: it stops the loader and shows the status and
     * message through showErrorDialog. Any exception from that is swallowed.
     */
    ISetData iSetData = (statusCode, message) -> {
        hideLoader();
        try {
            showErrorDialog(statusCode, message);
        } catch (Exception e) {
            e.getMessage();
        }
    };

    /**
     * Only valid while the review step is current, because every field below is read through a
     * MessageReviewFragment cast; any other current fragment throws ClassCastException.
     */
    private void sendChallenge() {
        showLoader();
        SendChallengeRequest request = new SendChallengeRequest();
        // Passing the id through String.valueOf and Long.valueOf accepts any numeric type but
        // throws NumberFormatException for non-numeric text.
        request.setUserId(Long.valueOf(String.valueOf(utilities.getUserIdFromSharedPrefs())));

        // Only checked recipients are sent. With an empty list, setUserIds is never called and the
        // request keeps its default.
        if (leaderboardFilteredRecipients != null && leaderboardFilteredRecipients.size() > 0) {
            ArrayList<Long> arrReceipientUserIds = new ArrayList<>();
            for (int i = 0; i < leaderboardFilteredRecipients.size(); i++) {
                if (leaderboardFilteredRecipients.get(i).isChecked()) {
                    arrReceipientUserIds.add(Long.valueOf(String.valueOf(leaderboardFilteredRecipients.get(i).getUserId())));
                }
            }
            request.setUserIds(arrReceipientUserIds);
        }

        ArrayList<Long> arrQuestionIds = new ArrayList<>();

        // Broadcasts get type "broadcast". A challenge gets "challenge" and question ids only when
        // questions were chosen; otherwise no type is set and the id list goes out empty.
        if (isMessageBroadcast || isContentBroadcast) {
            request.setBroadcastType("broadcast");
        } else if (questionArrayListFiltered != null && questionArrayListFiltered.size() > 0) {
            request.setBroadcastType("challenge");

            // Set question ids
            for (int j = 0; j < questionArrayListFiltered.size(); j++) {
                if (questionArrayListFiltered.get(j).isChecked()) {
                    arrQuestionIds.add(Long.valueOf(String.valueOf(questionArrayListFiltered.get(j).getId())));
                }
            }
        }

        // Set the arraylist for questions
        request.setQuestionIds(arrQuestionIds);
        // Set message to Request
        request.setMessage(((MessageReviewFragment) currentFragment).message);
        // Factoid text, factoid image, video type and video url
        request.setFactoid(((MessageReviewFragment) currentFragment).factoid);
        String factoidImage = ((MessageReviewFragment) currentFragment).IMAGE_BASE_64_STRING;
        // An empty or invalid Base64 image is sent as null instead of an empty string.
        request.setFactoidImageData(!CommonMethods.isValidString(factoidImage) ? null : factoidImage);
        request.setVideoType(((MessageReviewFragment) currentFragment).videoType);
        request.setVideoUrl(((MessageReviewFragment) currentFragment).videoURL);
        // Send the request
        APIController.getAPIInstance(getApplicationContext())
                .sendChallengeRequest(request, this, iSetData);

    }

    /**
     * Sends message and content broadcasts. It carries only the message for a message broadcast.
     * For content it carries either the id of existing content or the topic and media of new
     * content. Like sendChallenge, it requires the review fragment to be current.
     */
    private void sendContentMessage() {
        showLoader();

        // Initialised but not read again below.
        Long topicId = 0L;
        ContentMessageRequestBean broadcastContentRequestBean = new ContentMessageRequestBean();

        broadcastContentRequestBean.setBroadcastType("broadcast");

        // Set message to Request
        broadcastContentRequestBean.setMessage(((MessageReviewFragment) currentFragment).message);

        if (isMessageBroadcast) {
            broadcastContentRequestBean.setContentType("message");
        } else if (isContentBroadcast) {
            broadcastContentRequestBean.setContentType("content");

            // Existing content: send its content id directly
            if (((MessageReviewFragment)
                    currentFragment).mContentDataBean != null)
                broadcastContentRequestBean.setId(((MessageReviewFragment)
                        currentFragment).mContentDataBean.getId());

                // New content: send topic and content details
            else if (((MessageReviewFragment)
                    currentFragment).mContentDataBean == null) {
                // Topic and new topic are mutually exclusive: the one not used is explicitly set
                // to null.
                if (((MessageReviewFragment)
                        currentFragment).mTopicData != null) {
                    broadcastContentRequestBean.setTopic(((MessageReviewFragment)
                            currentFragment).mTopicData);
                    broadcastContentRequestBean.setNewTopic(null);
                } else {
                    broadcastContentRequestBean.setNewTopic(((MessageReviewFragment)
                            currentFragment).newTopic);
                    broadcastContentRequestBean.setTopic(null);
                }

                broadcastContentRequestBean.setFactoid(((MessageReviewFragment)
                        currentFragment).factoid);
                String factoidImage = ((MessageReviewFragment) currentFragment).IMAGE_BASE_64_STRING;
                broadcastContentRequestBean.setFactoidImageData(!CommonMethods
                        .isValidString(factoidImage) ? null : factoidImage);
                String videoType = ((MessageReviewFragment) currentFragment).videoType;
                // "Select..." is the spinner placeholder and is sent as an empty string, the same
                // as a missing type.
                broadcastContentRequestBean.setVideoType(!CommonMethods.isValidString(videoType)
                        || videoType.equalsIgnoreCase("Select...") ? "" : videoType);
                broadcastContentRequestBean.setVideoUrl(((MessageReviewFragment)
                        currentFragment).videoURL);
            }
        }

        // Unlike sendChallenge, recipients go out as Integer ids and the list is set even when it
        // is empty.
        ArrayList<Integer> arrReceipientUserIds = new ArrayList<>();
        for (int i = 0; i < leaderboardFilteredRecipients.size(); i++) {
            if (leaderboardFilteredRecipients.get(i).isChecked()) {
                arrReceipientUserIds.add(Integer.valueOf(leaderboardFilteredRecipients.get(i).getUserId()));
            }
        }

        broadcastContentRequestBean.setUserIds(arrReceipientUserIds);

        // Send the request
        Long userId = Long.valueOf(String.valueOf(utilities.getUserIdFromSharedPrefs()));

        // The sender id is passed to the API call separately rather than inside the request bean.
        APIController.getAPIInstance(getApplicationContext())
                .sendContentMessageRequest(broadcastContentRequestBean, userId, this, iSetData);
    }

    @Override
    public void onComplete(RippleView v) {
        // Next validates the current step and then adds the following one. Each failed check shows
        // an alert and leaves the user where they are.
        if (v == mBtnNext) {
            // Move on from the recipient selection section
            if (currentFragment instanceof SelectRecipientsFragment) {
                // ADD THE SELECTED ITEMS IN fragment SELECTED ARRAY
                if (leaderboardArrayListDisplay != null && leaderboardArrayListDisplay.size() > 0) {
                    // Rebuilt from scratch so unchecking someone after Back drops them. Example:
                    // three shown, two checked, gives two filtered recipients.
                    leaderboardFilteredRecipients = new ArrayList<>();
                    boolean isCheckedRecipient = false;
                    for (Leaderboard mModel : leaderboardArrayListDisplay) {
                        if (mModel.isChecked()) {
                            leaderboardFilteredRecipients.add(mModel);
                            isCheckedRecipient = true;
                        }
                    }

                    if (!isCheckedRecipient) {
                        showErrorDialog(0, getResources().
                                getString(R.string.select_recipient_alert));
                    } else {
                        if (isMessageBroadcast) {
                            setupFragment(new MessageReviewFragment());
                        } else if (isContentBroadcast) {
                            setupFragment(new ContentListingFragment());
                        } else {
                            GetCategoryFragment fragment = new GetCategoryFragment();
                            // newInstance is called on a throwaway instance and receives the full
                            // display list, not the filtered one.
                            fragment = fragment.newInstance(leaderboardArrayListDisplay);
                            setupFragment(fragment);
                        }
                    }
                } else {
                    showErrorDialog(0, getResources().
                            getString(R.string.select_recipient_alert));
                }
            } else if (currentFragment instanceof GetCategoryFragment) {
                // Requires at least one selected topic section; isValidList is assumed to reject
                // null or empty lists.
                if (CommonMethods.isValidList(sectionSelectedArrayList))
                    setupFragment(new GetQuestionFragment());
                else
                    showErrorDialog(0, getResources().
                            getString(R.string.select_topic_alert));
            } else if (currentFragment instanceof GetQuestionFragment) {
                // ADD THE SELECTED ITEMS IN fragment SELECTED ARRAY
                if (questionArrayList != null && questionArrayList.size() > 0) {
                    questionArrayListFiltered = new ArrayList<>();
                    boolean isChecked = false;
                    for (QuestionDB mQuestionModelObj : questionArrayList) {
                        if (mQuestionModelObj.isChecked()) {
                            isChecked = true;
                            questionArrayListFiltered.add(mQuestionModelObj);
                        }
                    }
                    if (!isChecked) {
                        showErrorDialog(0, getResources().
                                getString(R.string.select_question_alert));
                    } else {
                        // Next is swapped for Send here, and setTabColor makes the same swap again
                        // for the review fragment.
                        if (mBtnNext.getVisibility() == View.VISIBLE) {
                            mBtnNext.setVisibility(View.GONE);
                            mBtnSendChallenge.setVisibility(View.VISIBLE);
                        }
                        setupFragment(new MessageReviewFragment());
                    }
                } else {
                    showErrorDialog(0, getResources().
                            getString(R.string.select_question_alert));
                }
            }
        } else if (v == mBtnSendChallenge) {
            // Which send method runs depends on the broadcast flags. broadcastType is re-checked
            // case-insensitively to choose the validation, and the challenge path sends with no
            // local check.
            if (isMessageBroadcast || isContentBroadcast) {
                /**
                 * Broadcasts use a separate API with the selected users and the message,
                 * different from the challenge send.
                 */
                if (broadcastType.equalsIgnoreCase("message")) {
                    if (CommonMethods.isValidString(((MessageReviewFragment) currentFragment).message)) {
                        sendContentMessage();
                    } else {
                        showErrorDialog(0, getResources().
                                getString(R.string.error_please_enter_message));
                    }

                } else if (broadcastType.equalsIgnoreCase("content")) {
                    // Existing content is valid when its id is positive; new content is validated
                    // by the review fragment's isValidContents.
                    boolean isValidData = ((MessageReviewFragment)
                            currentFragment).mContentDataBean != null
                            ? ((MessageReviewFragment)
                            currentFragment).mContentDataBean != null
                            && ((MessageReviewFragment)
                            currentFragment).mContentDataBean.getId() > 0
                            : ((MessageReviewFragment) currentFragment).isValidContents();
                    if (isValidData) {
                        sendContentMessage();
                    } else {
                        showErrorDialog(0, getResources().
                                getString(R.string.error_please_enter_content));
                    }

                }
            } else {
                sendChallenge();
            }

        } else if (v == mBtnCreateContent) {
            // Create-content opens the review step with no content bean chosen, so sending it goes
            // down the new-content branch of sendContentMessage.
            setupFragment(new MessageReviewFragment());
        }
    }

    /**
     * Success callback for both send calls. Any 2xx status shows the success popup. A null
     * response with no network, or status 0, shows a generic error. Any other status only stops
     * the loader here.
     */
    @Override
    public void callApiResult(final Response<ResponseBody> responseBody,
                              final int statusCode) {
        hideLoader();
        String message = "";
        if (statusCode >= 200 && statusCode < 300) {

            try {
                // If the body is missing or not JSON with a "message" key, the exception is
                // swallowed and the popup gets an empty message.
                JSONObject jsonObject = new JSONObject(responseBody.body().string());
                message = jsonObject.getString("message");
            } catch (Exception e) {
                e.getMessage();
            }

            ChallengeSentSucccessPopup successPopup = new ChallengeSentSucccessPopup();
            // Not cancelable, so the user has to act on the popup itself to leave it.
            successPopup.setCancelable(false);
            successPopup.newInstance(this, broadcastType, message);
            successPopup.show(getSupportFragmentManager(), ChallengeSendActivity.class.getName());
        } else if ((responseBody == null && !AdeptAndroid.hasNetwork()) ||
                statusCode == 0) {
            showErrorDialog(0, getResources().
                    getString(R.string.error_oops));
        }
    }


    public void showLoader() {
        flProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        flProgressBar.setVisibility(View.GONE);
    }

    /**
     * Next is enabled when the current step has a selection: a checked recipient in the adapter, a
     * selected topic, or a checked question in the adapter. Any other step, or a null current
     * fragment, leaves it disabled at half alpha.
     */
    public void enableDisableNextButton() {
        boolean isEnable = false;
        if (currentFragment instanceof SelectRecipientsFragment) {
            if (recipientListAdapter != null && recipientListAdapter.leaderboardArrayList != null && recipientListAdapter.leaderboardArrayList.size() > 0) {
                for (Leaderboard mLeaderboardObj : recipientListAdapter.leaderboardArrayList) {
                    if (mLeaderboardObj.isChecked()) {
                        isEnable = true;
                        break;
                    }
                }
            }
        } else if (currentFragment instanceof GetCategoryFragment) {
            if (CommonMethods.isValidList(sectionSelectedArrayList)) {
                isEnable = true;
            }
        } else if (currentFragment instanceof GetQuestionFragment) {
            if (mQuestionAdapter != null && mQuestionAdapter.questionArrayList != null &&
                    mQuestionAdapter.questionArrayList.size() > 0) {
                for (QuestionDB questionDBObj : mQuestionAdapter.questionArrayList) {
                    if (questionDBObj.isChecked()) {
                        isEnable = true;
                        break;
                    }
                }
            }
        }

        if (isEnable) {
            mBtnNext.setEnabled(true);
            mBtnNext.setAlpha(1f);
        } else {
            mBtnNext.setEnabled(false);
            mBtnNext.setAlpha(0.5f);
        }
    }

    /**
     * Only acts on the review step; elsewhere the button is left as it was. Broadcasts need at
     * least one recipient, and challenges need both recipients and questions. Example: 3
     * recipients and 0 questions disable Send for a challenge but enable it for a broadcast.
     */
    public void enableDisableSendButton(int recipientSize, int QuestionSize) {
        if (currentFragment instanceof MessageReviewFragment) {
            if (isMessageBroadcast || isContentBroadcast) {
                if (recipientSize > 0) {
                    mBtnSendChallenge.setEnabled(true);
                    mBtnSendChallenge.setAlpha(1f);
                } else {
                    mBtnSendChallenge.setEnabled(false);
                    // Disabled Send is dimmed to 0.8, less than the 0.5 used for a disabled Next.
                    mBtnSendChallenge.setAlpha(0.8f);
                }
            } else if (!isMessageBroadcast && !isContentBroadcast) {

                if (recipientSize > 0 && QuestionSize > 0) {
                    mBtnSendChallenge.setEnabled(true);
                    mBtnSendChallenge.setAlpha(1f);
                } else {
                    mBtnSendChallenge.setEnabled(false);
                    mBtnSendChallenge.setAlpha(0.8f);
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Defers to the base class only; IS_CHALLENGE_SEND_MODE is lowered in setBackKeyListener,
        // not here.
        super.onDestroy();
    }

    /**
     * In content mode the middle crumb reads as content selection. The title reflects whether the
     * listing (create-content visible) is shown, the bar takes the theme colour and Next is
     * hidden. Otherwise both title and crumb are set to topic selection.
     */
    private void updateMiddelBreadCrumbContent() {
        if (isContentBroadcast) {
            if (mBtnCreateContent.getVisibility() == View.VISIBLE) {
                mTitleTextView.setText(getResources().getString(R.string.txtSelectContent));
            } else {
                mTitleTextView.setText(getResources().getString(R.string.text_broadcast_content));
            }
            mBtnTopic.setText(getResources().getString(R.string.txtSelectContent));

            layoutBottomBar.setBackgroundColor(getResources().getColor(R.color.theme_primary));
            mBtnNext.setVisibility(View.GONE);
        } else {
            mTitleTextView.setText(getResources().getString(R.string.txtSelectTopics));
            mBtnTopic.setText(getResources().getString(R.string.txtSelectTopics));
        }
    }

    /**
     * Splits the parent's space between container and bottom bar by weight. The normal split is
     * 8.9 to 1.1, about 89% and 11% of 10. The full split is 10 to 0, which leaves the bar no
     * share.
     */
    private void setLayoutWeight(boolean isNormal) {
        LinearLayout.LayoutParams challengeLayoutWeight;
        LinearLayout.LayoutParams bottomBarLayoutWeight;
        if (isNormal) {
            challengeLayoutWeight = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 8.9f);

            bottomBarLayoutWeight = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.1f);
        } else {
            challengeLayoutWeight = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 10f);

            bottomBarLayoutWeight = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0f);
        }

        // New LayoutParams replace the old ones entirely, so any margins or gravity previously set
        // on these views are not kept.
        challengeContainerLayout.setLayoutParams(challengeLayoutWeight);
        layoutBottomBar.setLayoutParams(bottomBarLayoutWeight);

    }
}
