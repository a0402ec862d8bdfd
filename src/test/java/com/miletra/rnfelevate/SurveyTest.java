/*
 * Drives the survey screens through Robolectric and checks what reaches the in-process backend. A
 * signed-in employee answers each question of the first survey, and each unanswered question is
 * refused with a dialog before it is answered. `submit` taps the screen's button, lets pending
 * work run with `Host.settle`, and returns what `Host.openNext` gives. The tests read a null from
 * it as the answer being refused. The second test cuts the network before answering and expects
 * both finished surveys to be posted only once `setOnline(true)` is called.
 */
package com.miletra.rnfelevate;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.db.SurveyRepo;
import com.miletra.rnfelevate.mvp_pattern.Survey.activity.FeedbackActivity;
import com.miletra.rnfelevate.mvp_pattern.Survey.activity.LinearScaleActivity;
import com.miletra.rnfelevate.mvp_pattern.Survey.activity.OptionQuestionActivity;
import com.miletra.rnfelevate.stubs.start.Host;
import com.miletra.rnfelevate.ws.model.SurveyAnswerRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 19: the pending surveys are fetched and stored, each question is asked on the screen for its type, the
 * finished survey is sent, and a survey finished offline is sent when the network returns.
 * The seed has two pending surveys: "Team feedback" (options, 1-10 scale, free text) and "Onboarding" (free text).
 */
public class SurveyTest extends AppTestBase {

    /**
     * A dialog counts only while it is showing, so one dismissed in an earlier step reads as null
     * here.
     */
    private static MaterialDialog dialog() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String dialogText() {
        return dialog() == null ? null : dialog().getContentView().getText().toString();
    }

    /**
     * Callers expect null when the answer is refused and the screen stays open.
     */
    private static Activity submit(Activity screen) {
        ((RippleView) screen.findViewById(R.id.btnSubmit)).performClick();
        Host.settle();
        return Host.openNext();
    }


    /** Answers the three questions of "Team feedback", each refused while it has no answer; returns the last screen */
    private static Activity answerTeamFeedback(Activity first) {
        // The cast throws ClassCastException if the first pending survey opens on any other
        // screen.
        OptionQuestionActivity options = (OptionQuestionActivity) first;
        RecyclerView list = (RecyclerView) options.findViewById(R.id.optionsRecyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        // With nothing selected, submitting opens no screen and shows the warning instead.
        assertEquals(null, submit(options));
        assertEquals("Please select an option.", dialogText());
        // The warning is dismissed so that the next check of `dialog()` sees only a newly shown
        // dialog.
        dialog().dismiss();
        // The option at adapter position 1 is the one later expected as the answer "Quizzes".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.settle();

        LinearScaleActivity scale = (LinearScaleActivity) submit(options);
        assertEquals("How likely are you to recommend RNF Elevate to a colleague?",
                ((TextView) scale.findViewById(R.id.questionTextView)).getText().toString());
        assertEquals("Not likely", ((TextView) scale.findViewById(R.id.label1TextView)).getText().toString());
        RadioGroup group = (RadioGroup) scale.findViewById(R.id.scaleRadioGroup);
        assertEquals(10, group.getChildCount());
        assertEquals(null, submit(scale));
        dialog().dismiss();
        // Child index 7 is the eighth of the ten buttons, which is why the answer sent is "8".
        group.getChildAt(7).performClick();

        FeedbackActivity feedback = (FeedbackActivity) submit(scale);
        assertEquals("What should we improve?",
                ((TextView) feedback.findViewById(R.id.questionTextView)).getText().toString());
        assertEquals(null, submit(feedback));
        dialog().dismiss();
        ((EditText) feedback.findViewById(R.id.feedbackEditText)).setText("More videos");
        ((RippleView) feedback.findViewById(R.id.btnSubmit)).performClick();
        // The last answer is sent without `submit`, so `Host.openNext` is left to the caller,
        // which reads the thanks dialog first.
        Host.settle();
        return feedback;
    }

    @Test
    public void eachQuestionIsAskedOnItsScreenAndTheFinishedSurveyIsSent() {
        signIn(EMPLOYEE, "Emma", true);
        Activity last = answerTeamFeedback(Host.openNext());

        List<SurveyAnswerRequest> sent = server.surveyAnswers(EMPLOYEE);
        assertEquals(1, sent.size());
        // Id 1 is the survey answered first; the offline test expects id 2 for the free-text-only
        // survey.
        assertEquals(1L, (long) sent.get(0).getSurveyId());
        assertEquals("Quizzes", sent.get(0).getQuestions().get(0).getAnswer());
        assertEquals("8", sent.get(0).getQuestions().get(1).getAnswer());
        assertEquals("More videos", sent.get(0).getQuestions().get(2).getAnswer());
        assertEquals(1, new SurveyRepo(app).getSurveys(0, 0).size());

        // the thanks, then the next pending survey
        assertEquals("Thank you for completing the survey.", dialogText());
        // Confirming the thanks must finish the last question screen before the next pending
        // survey opens.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Host.settle();
        assertTrue(last.isFinishing());
        // The second survey has only a free-text question, so it opens straight on the feedback
        // screen.
        FeedbackActivity next = (FeedbackActivity) Host.openNext();
        assertEquals("What helped you most in your first weeks?",
                ((TextView) next.findViewById(R.id.questionTextView)).getText().toString());
    }

    @Test
    public void surveysFinishedOfflineAreKeptAndSentWhenTheNetworkReturns() {
        signIn(EMPLOYEE, "Emma", true);
        Activity first = Host.openNext();
        // The network is cut after the first survey has already opened, so its questions are on
        // hand while the answers cannot be posted.
        setOnline(false);
        answerTeamFeedback(first);
        assertEquals("Thank you for completing the survey.", dialogText());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Host.settle();
        FeedbackActivity onboarding = (FeedbackActivity) Host.openNext();
        ((EditText) onboarding.findViewById(R.id.feedbackEditText)).setText("My buddy");
        ((RippleView) onboarding.findViewById(R.id.btnSubmit)).performClick();
        Host.settle();
        // Nothing has reached the server while offline.
        assertEquals(0, server.surveyAnswers(EMPLOYEE).size());
        // Both finished surveys are kept locally, waiting to be sent.
        assertEquals(2, new SurveyRepo(app).getSurveys(1, 0).size());

        // The answers are expected to be posted as soon as the network returns, with no extra
        // settle step before the check.
        setOnline(true);
        List<SurveyAnswerRequest> sent = server.surveyAnswers(EMPLOYEE);
        assertEquals(2, sent.size());
        // The order of the two posts is not fixed, so the "Onboarding" answer is picked out by
        // survey id 2.
        assertEquals("My buddy", sent.get(sent.get(0).getSurveyId() == 2 ? 0 : 1).getQuestions().get(0).getAnswer());
        assertEquals(0, new SurveyRepo(app).getSurveys(1, 0).size());
    }
}
