/*
 * Shows one multiple-choice question, records the user's answer, updates the stored score totals,
 * and then hands off to AnswerFragment. Creating the view starts LoadQuestionDataFromDbAsync,
 * which picks a question from the local database: a fixed question id in "challenge" mode, a
 * random one otherwise. If the question has no answers, it asks the API for the question, and
 * callApiResult reloads from the database. Choosing an option goes through iSetData. The answer
 * button then starts the stats and response tasks and replaces this fragment with AnswerFragment.
 * The background tasks read and write the fragment's fields directly, so those fields act as
 * shared state between the UI thread and the tasks.
 */
package com.miletra.rnfelevate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.miletra.rnfelevate.adapter.OptionsQuestionAdapter;
import com.miletra.rnfelevate.async.UpdateQuestionResponseAsync;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.DetectHtml;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.custom.MyWebview;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.db.ChallengeRepo;
import com.miletra.rnfelevate.db.QuestionsRepo;
import com.miletra.rnfelevate.db.UsersRepo;
import com.miletra.rnfelevate.interfaces.IActivityCommunicate;
import com.miletra.rnfelevate.interfaces.ISetData;
import com.miletra.rnfelevate.model.AnswerBean;
import com.miletra.rnfelevate.model.Question;
import com.miletra.rnfelevate.model.QuestionDB;
import com.miletra.rnfelevate.model.QuestionResponse;
import com.miletra.rnfelevate.model.UserData;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.BaseResponse;

import java.util.ArrayList;
import java.util.Collections;

public class QuestionFragment extends Fragment implements IActivityCommunicate {

    /**
     * Tag used for the Log.e calls in updateQuestionResponse and DeleteChallengeFromTable.
     */
    private static final String TAG = "QuestionFragment";
    /**
     * Keys for the arguments bundle; newInstance writes them and onCreate reads them back.
     */
    private static final String ARG_COUNT = "count";
    private static final String ARG_QUESTION_TYPE = "questionType";
    private static final String ARG_QUESTION_ID = "questionId";
    private static final String ARG_CHALLENGE_ID = "challengeId";

    /**
     * Question count passed on to AnswerFragment; it is incremented per quiz answer and set to 3
     * for a challenge.
     */
    private int mCount;
    /**
     * Either "challenge" or "quiz"; every branch compares against these literals, so a null value
     * would throw on the first equals call.
     */
    private String mQuestionType;
    /**
     * The question on screen; set on the background thread in doInBackground and read on the UI
     * thread by the adapter setup and the option callback.
     */
    private QuestionDB mQuestion;
    /**
     * In challenge mode, the question to load. In quiz mode it is overwritten with the displayed
     * question's id when the answer is submitted.
     */
    private int mQuestionId;
    private int mChallengeId;

    private Context mContext;
    ActivityUtilities utilities;
    private RippleView mAnswerButton;
    private RecyclerView.LayoutManager mLayoutManager;
    private MyWebview mQuestionTitleWebView;
    private RecyclerView mOptionsRecyclerView;

    /**
     * Label of the chosen option; it is saved as the response answer only when it is a valid
     * string.
     */
    private String mOptionSelected = "";
    private int mSelectedOption = 0;
    /**
     * An answer id of 0 is treated as "nothing selected" by the answer button.
     */
    private int optionClicked = 0;
    private int mCorrectOption;
    /**
     * Quiz row id read in doInBackground and passed to updateNextQuizId when the quiz answer is
     * submitted.
     */
    private int mQuestionTableId;
    private MaterialDialog mProgressDialog;
    /**
     * Set when the question had to be fetched from the API; it tells the answer button to hand
     * questionDBLoadData to AnswerFragment, and the button clears it again.
     */
    private boolean isQuestionLoading = false;
    private QuestionDB questionDBLoadData = null;
    private boolean isCorrectAnswered = false;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment QuestionFragment.
     */

    public static QuestionFragment newInstance(int count, String questionType, int questionId, int challengeId) {
        // The values travel in the arguments bundle rather than in fields, so onCreate can read
        // them back.
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COUNT, count);
        args.putString(ARG_QUESTION_TYPE, questionType);
        args.putInt(ARG_QUESTION_ID, questionId);
        args.putInt(ARG_CHALLENGE_ID, challengeId);
        fragment.setArguments(args);
        return fragment;
    }
    private OptionsQuestionAdapter mAdapterOptions = null;

    public QuestionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps these fields, including the selection and loaded question,
        // across configuration changes.
        setRetainInstance(true);

        // Without arguments the fields keep their defaults and mQuestionType stays null.
        if (getArguments() != null) {
            mCount = getArguments().getInt(ARG_COUNT);
            mQuestionType = getArguments().getString(ARG_QUESTION_TYPE);
            mQuestionId = getArguments().getInt(ARG_QUESTION_ID);
            mChallengeId = getArguments().getInt(ARG_CHALLENGE_ID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((QuizActivity) getActivity()).setupToolbar();
        // The root view must be focusable and focused, or it would not receive key events for the
        // listener below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_question, container, false);
        // The application context is kept, so repositories and utilities created later do not hold
        // on to the activity.
        mContext = getActivity().getApplicationContext();

        utilities = new ActivityUtilities(mContext);
        mQuestionTitleWebView = (MyWebview) viewRoot.findViewById(R.id.questionTitleWebView);
        mOptionsRecyclerView = (RecyclerView) viewRoot.findViewById(R.id.optionsRecyclerView);
        mAnswerButton = (RippleView) viewRoot.findViewById(R.id.answerMyButton);
        mAnswerButton.setOnRippleCompleteListener(mAnswerButtonClickListener);

        // Loading starts here rather than in onResume, so it runs once per created view.
        new LoadQuestionDataFromDbAsync().execute();
        return viewRoot;
    }

    @Override
    public void callApiResult(BaseResponse baseResponse, int statusCode) {
        // A 2xx status with a Question body means the question was obtained; it is then read again
        // through the database task, with isQuestionLoading set so the loaded data is forwarded to
        // AnswerFragment.
        if (statusCode >= 200 && statusCode < 300) {
            if (baseResponse != null && baseResponse instanceof Question) {
                isQuestionLoading = true;
                new LoadQuestionDataFromDbAsync().execute();
            } else {
                // Any other outcome leaves without a question; a challenge question is first
                // removed from the challenge table so it is not offered again.
                if (mQuestionType.equals("challenge")) {
                    mCount = 3;
                    new DeleteChallengeFromTable().execute();
                }
                gotoDashBoard();
            }
        } else{
            if (mQuestionType.equals("challenge")) {
                mCount = 3;
                new DeleteChallengeFromTable().execute();
            }
            gotoDashBoard();
        }
    }

    /**
     * The progress dialog is dismissed before leaving, because the activity is finished
     * immediately after DashboardActivity starts.
     */
    private void gotoDashBoard() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        startActivity(new Intent(getActivity(), DashboardActivity.class));
        getActivity().finish();
    }

    private class LoadQuestionDataFromDbAsync extends AsyncTask<Void, Void, QuestionDB> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A second load (after an API fetch) reuses the existing dialog, and no dialog is
            // shown while Constants.IS_CHALLENGE_SEND_MODE is set.
            if (mProgressDialog == null && !Constants.IS_CHALLENGE_SEND_MODE) {
                mProgressDialog = ActivityUtilities.showProgressDialog(getActivity(), getString(R.string.progress_loading_question));
            }
        }

        @Override
        protected QuestionDB doInBackground(Void... params) {
            // Runs off the UI thread; the result is assigned to the mQuestion field as well as
            // returned.
            QuestionsRepo questionsRepo = new QuestionsRepo(mContext);
            if (mQuestionType.equals("challenge")) {
                mQuestion = questionsRepo.getQuestionBasedOnQuestionId(mQuestionId);
            } else {
                ActivityUtilities activityUtilities = new ActivityUtilities(mContext);
                // The quiz row id is read before the random pick so the answer button can advance
                // it later.
                mQuestionTableId = activityUtilities.getStartQuizId();
                // With efficient mode on, the random question is limited to the stored category
                // id.
                if (activityUtilities.isEfficientModeEnable()) {
                    mQuestion = questionsRepo.getRandomQuestion(activityUtilities.getCategoryId());
                } else {
                    mQuestion = questionsRepo.getRandomQuestion();
                }
                // retry once when no question was found
                if (mQuestion.getId() == 0) {
                    if (activityUtilities.isEfficientModeEnable()) {
                        mQuestion = questionsRepo.getRandomQuestion(activityUtilities.getCategoryId());
                    } else {
                        mQuestion = questionsRepo.getRandomQuestion();
                    }
                }
            }
            return mQuestion;
        }

        @Override
        protected void onPostExecute(QuestionDB mQuestion) {
            // A question counts as usable only if its answer list is valid; otherwise it is
            // fetched from the API or the user is sent back.
            if (CommonMethods.isValidList(mQuestion.getAnswers())) {
                if (isQuestionLoading = true) {
                    questionDBLoadData = mQuestion;
                }
                // Shuffling happens in place on the answer list before binding, so the adapter
                // shows the filtered, shuffled order.
                getshuffleoptioninarreylist(mQuestion);
                bindDataWithUI(mQuestion);

                // Dismissal is wrapped because the dialog may belong to an activity that is no
                // longer showing.
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            } else if (AdeptAndroid.hasNetwork()) {
                // The result arrives in callApiResult with this fragment as the callback, which
                // reloads from the database on success.
                APIController.getAPIInstance(mContext).getQuestionInfoBasedOnQuestionId(mQuestionId, mContext, "addQuestion", QuestionFragment.this, false);
            } else {
                // Offline and without answers, the only way forward is the dashboard, reached
                // after the user acknowledges the alert.
                Utils.showAlertDialog(getActivity(), getString(R.string.txtInternetBookmarkQuestion), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                        gotoDashBoard();
                    }
                });
            }
        }
    }


    @SuppressLint("NewApi")
    public void getshuffleoptioninarreylist(QuestionDB questionDB) {
        // Answers whose label is not a valid string are dropped, and the filtered list replaces
        // the question's answers before shuffling. For example, labels "A", "", "C" leave two
        // answers. If an exception occurs, the stack trace is printed and the list is left as it
        // was at that point.
        if (CommonMethods.isValidList(questionDB.getAnswers())) {
            ArrayList<AnswerBean> arraylistnotempty = new ArrayList<AnswerBean>();
            try {
                for (int i = 0; i < questionDB.getAnswers().size(); i++) {
                    if (CommonMethods.isValidString(questionDB.getAnswers().get(i).getLabel())) {
                        arraylistnotempty.add(questionDB.getAnswers().get(i));
                    }
                }
                questionDB.setAnswers(arraylistnotempty);
                shufflingoption(questionDB.getAnswers());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void shufflingoption(ArrayList<AnswerBean> ansbeanlist) {

        // Shuffles the list passed in, in place; nothing is returned.
        Collections.shuffle(ansbeanlist);

    }

    private void bindDataWithUI(QuestionDB questionDB) {
        // Web view attributes are applied only when the question text is not detected as HTML;
        // HTML text is set as is.
        if (!DetectHtml.isHtml(questionDB.getQuestion())) {
            Utils.setWebViewAttributes(mQuestionTitleWebView);
        }
        mQuestionTitleWebView.setText(questionDB.getQuestion());
        setOptionListAdapter();
    }


    private void setOptionListAdapter() {

        // Reads the mQuestion field, which holds the same object that bindDataWithUI received from
        // onPostExecute.
        if (CommonMethods.isValidList(mQuestion.getAnswers())) {
            mLayoutManager = new LinearLayoutManager(getActivity());
            mOptionsRecyclerView.setLayoutManager(mLayoutManager);
            // iSetData is passed to the adapter, which reports the tapped answer id and label back
            // to this fragment.
            mAdapterOptions = new OptionsQuestionAdapter(getActivity(), mQuestion.getAnswers(), iSetData);
            mOptionsRecyclerView.setAdapter(mAdapterOptions);
        }

    }


    private void showAlertDialog() {
        final android.support.v7.app.AlertDialog.Builder alert;
        alert = new android.support.v7.app.AlertDialog.Builder(mContext);
        alert.setTitle("Question Sync is in progress, please try after some time.");
        alert.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });
        android.support.v7.app.AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Records the selection and derives correctness by scanning all answers. Each answer marked
     * correct sets mCorrectOption and recomputes isCorrectAnswered, so with several correct
     * answers the last one wins. For example, with answers 7 (correct) and 8, tapping 8 gives
     * mCorrectOption 7 and isCorrectAnswered false.
     */
    ISetData iSetData = new ISetData() {
        @Override
        public void setData(int answerId, String value) {
            optionClicked = answerId;
            mSelectedOption = answerId;
            mOptionSelected = value;
            for (AnswerBean answerBean : mQuestion.getAnswers()) {
                if (answerBean.isCorrect()) {
                    mCorrectOption = answerBean.getId();
                    if (answerBean.getId() == answerId) {
                        isCorrectAnswered = true;
                    } else {
                        isCorrectAnswered = false;
                    }
                }

            }


        }
    };

    private RippleView.OnRippleCompleteListener mAnswerButtonClickListener = new RippleView.OnRippleCompleteListener() {
        @Override
        public void onComplete(RippleView rippleView) {
            // Submitting without a selection shows an error and leaves everything unchanged.
            if (optionClicked == 0) {
                showErrorDialog(mContext.getResources().getString(R.string.select_option));
            } else {
                // In quiz mode the count goes up, the quiz row advances, and mQuestionId takes the
                // displayed question's id so AnswerFragment receives the question that was
                // actually shown.
                if (mQuestionType.equals("quiz")) {
                    ++mCount;
                    ActivityUtilities activityUtilities = new ActivityUtilities(mContext);
                    activityUtilities.updateNextQuizId(mQuestionTableId);
                    mQuestionId = mQuestion.getId();
                }

                // In challenge mode the count is set to 3, and the challenge question is removed
                // from the table in the background.
                if (mQuestionType.equals("challenge")) {
                    mCount = 3;
                    new DeleteChallengeFromTable().execute();
                }

                // Both tasks use AsyncTask.execute, whose default executor runs them one after
                // another; they read fragment fields such as mQuestion and mChallengeId after this
                // fragment is replaced.
                new UpdateResponseAndTotalScoreAsync().execute(isCorrectAnswered);

                Fragment newFragment = AnswerFragment.newInstance(mQuestionId, mCorrectOption, isCorrectAnswered, mCount, mQuestionType);
                // Only a question fetched from the API is forwarded to AnswerFragment; the flag is
                // reset so a later submit does not forward it again.
                if (isQuestionLoading) {
                    ((AnswerFragment) newFragment).setQuestionData(questionDBLoadData);
                    isQuestionLoading = false;
                }
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.questionContainerLayout, newFragment).commit();
            }
        }
    };

    /**
     * Builds the response record and stores it with UpdateQuestionResponseAsync. The type is first
     * copied, then overwritten, so any type other than "challenge" is recorded as "quiz". Only
     * challenges carry a challenge id. The per-question score is 50 or 0 in both modes. It returns
     * false if building or starting the task threw, and true otherwise.
     */
    private boolean updateQuestionResponse(boolean isCorrectAnswered) {
        QuestionResponse questionResponse = new QuestionResponse();
        try {
            questionResponse.setQuestionId(mQuestion.getId());
            ActivityUtilities activityUtilities = new ActivityUtilities(mContext);
            questionResponse.setUserId(activityUtilities.getUserIdFromSharedPrefs());
            questionResponse.setCorrect(isCorrectAnswered);
            questionResponse.setQuestionType(mQuestionType);

            if (mQuestionType.equals("challenge")) {
                questionResponse.setChallengeId(mChallengeId);
                questionResponse.setQuestionType("challenge");
            } else {
                questionResponse.setQuestionType("quiz");
            }

            if (isCorrectAnswered) {
                questionResponse.setQuestionScore(50);
            } else {
                questionResponse.setQuestionScore(0);
            }
            questionResponse.setResponseTime(CommonMethods.getTimeSSSZFormat());

            if (CommonMethods.isValidString(mOptionSelected)) {
                questionResponse.setResponseAnswer(mOptionSelected);
            }

            new UpdateQuestionResponseAsync(mContext).execute(questionResponse);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return false;
        }

        return true;
    }

    // updates the user's score totals, then stores the question response
    private class UpdateResponseAndTotalScoreAsync extends AsyncTask<Boolean, Void, Void> {
        @Override
        protected Void doInBackground(Boolean... params) {
            // The correctness flag is passed in at execute time, so a later change to the field
            // does not affect this run.
            boolean isCorrectAnswered = params[0];
            UsersRepo usersRepo = new UsersRepo(mContext);
            ActivityUtilities activityUtilities = new ActivityUtilities(mContext);
            int userId = activityUtilities.getUserIdFromSharedPrefs();

            // Each counter is read, adjusted and written back as a new UserData. A correct quiz
            // answer adds 50 to the quiz and total scores, and a correct challenge answer adds
            // 500.
            if (mQuestionType.equals("quiz")) {
                UserData currentQuizData = usersRepo.getQuizData(userId);

                UserData quizDataObject = new UserData();
                quizDataObject.setQuizAsked(currentQuizData.getQuizAsked() + 1);
                quizDataObject.setTotalAsked(currentQuizData.getTotalAsked() + 1);

                if (isCorrectAnswered) {
                    quizDataObject.setQuizScore(currentQuizData.getQuizScore() + 50);
                    quizDataObject.setQuizCorrect(currentQuizData.getQuizCorrect() + 1);

                    quizDataObject.setTotalScore(currentQuizData.getTotalScore() + 50);
                    quizDataObject.setTotalCorrect(currentQuizData.getTotalCorrect() + 1);

                } else {
                    quizDataObject.setQuizScore(currentQuizData.getQuizScore());
                    quizDataObject.setQuizCorrect(currentQuizData.getQuizCorrect());

                    quizDataObject.setTotalScore(currentQuizData.getTotalScore());
                    quizDataObject.setTotalCorrect(currentQuizData.getTotalCorrect());
                }

                // The asked counts already include this answer, so they are at least 1 when the
                // stored counts are non-negative. For example, 3 correct of 4 asked plus one more
                // correct gives 4 * 100 / 5 = 80.0.
                double calculateQuizAccuracy = quizDataObject.getQuizCorrect() * 100.0F / quizDataObject.getQuizAsked();
                double calculateTotalAccuracy = quizDataObject.getTotalCorrect() * 100.0F / quizDataObject.getTotalAsked();
                quizDataObject.setQuizAccuracy(calculateQuizAccuracy);
                quizDataObject.setTotalAccuracy(calculateTotalAccuracy);
                quizDataObject.setTotalAsked(currentQuizData.getTotalAsked() + 1);
                usersRepo.updateQuizData(userId, quizDataObject);
            } else {
                UserData currentChallengeData = usersRepo.getChallengeData(userId);

                UserData challengeDataObject = new UserData();
                challengeDataObject.setChallengeAsked(currentChallengeData.getChallengeAsked() + 1);
                challengeDataObject.setTotalAsked(currentChallengeData.getTotalAsked() + 1);

                if (isCorrectAnswered) {
                    challengeDataObject.setChallengeScore(currentChallengeData.getChallengeScore() + 500);
                    challengeDataObject.setChallengeCorrect(currentChallengeData.getChallengeCorrect() + 1);

                    challengeDataObject.setTotalScore(currentChallengeData.getTotalScore() + 500);
                    challengeDataObject.setTotalCorrect(currentChallengeData.getTotalCorrect() + 1);
                } else {
                    challengeDataObject.setChallengeScore(currentChallengeData.getChallengeScore());
                    challengeDataObject.setChallengeCorrect(currentChallengeData.getChallengeCorrect());

                    challengeDataObject.setTotalScore(currentChallengeData.getTotalScore());
                    challengeDataObject.setTotalCorrect(currentChallengeData.getTotalCorrect());
                }

                double calculateChallengeAccuracy = challengeDataObject.getChallengeCorrect() * 100.0F / challengeDataObject.getChallengeAsked();
                double calculateTotalAccuracy = challengeDataObject.getTotalCorrect() * 100.0F / challengeDataObject.getTotalAsked();

                challengeDataObject.setChallengeAccuracy(calculateChallengeAccuracy);
                challengeDataObject.setTotalAccuracy(calculateTotalAccuracy);

                challengeDataObject.setTotalAsked(currentChallengeData.getTotalAsked() + 1);
                usersRepo.updateChallengeData(userId, challengeDataObject);
            }
            // The response record is saved only after the score totals are updated.
            updateQuestionResponse(isCorrectAnswered);
            return null;
        }

    }

    private class DeleteChallengeFromTable extends AsyncTask<Void, Void, Void> {
        /**
         * The repository is created when the task is constructed, on the thread that calls
         * execute.
         */
        ChallengeRepo challengeRepo = new ChallengeRepo(mContext);

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Removes this question from the challenge; once the challenge has no questions
                // left, its status bar notification is cleared and the badge counter is updated.
                challengeRepo.deleteChallengeQuestionID(mChallengeId, mQuestionId);
                boolean isExist = challengeRepo.isChallengeExist(mChallengeId);
                if (!isExist) {
                    if (mQuestionType.equals("challenge")) {
                        CommonMethods.clearNotificationFromStatusBar(mChallengeId);
                    }
                    ChallengeRepo.updateBadgeCounter(AdeptAndroid.getInstance());
                }
            } catch (Exception e) {
                // Failures are only logged, so a failed delete does not stop the move to the
                // answer screen.
                Log.e(TAG, e.getMessage());
            }
            return null;
        }
    }

    public MaterialDialog showErrorDialog(String message) {
        // Returns the dialog that is already showing, so callers could dismiss it; the OK button
        // dismisses it without any other action.
        return new MaterialDialog.Builder(getActivity())
                .typeface("Helvetica_Neue_CE_55_Roman.ttf", "Helvetica_Neue_CE_55_Roman.ttf")
                .content(message)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }


}
