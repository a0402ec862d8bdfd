/*
 * Plays the quiz screens through their views and checks each answer against the locally stored
 * question, the user's score in UsersRepo and the answers the test server received. Helpers find
 * the question on screen by comparing the title web view's text with every stored question, then
 * locate the option row whose label is, or is not, marked correct, so the tests do not rely on
 * question or option order. The tests cover the regular quiz with scoring and answer letters,
 * answering with no option picked, an answer queued offline in FailedTransactionRepo, efficient
 * mode limited to one category, and a received challenge.
 */
package com.miletra.rnfelevate;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.db.ChallengeRepo;
import com.miletra.rnfelevate.db.FailedTransactionRepo;
import com.miletra.rnfelevate.db.QuestionsRepo;
import com.miletra.rnfelevate.db.UsersRepo;
import com.miletra.rnfelevate.model.AnswerBean;
import com.miletra.rnfelevate.model.QuestionDB;
import com.miletra.rnfelevate.stubs.start.Host;
import com.miletra.rnfelevate.ws.model.QuestionResponseRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 7, 8 and 17: the quiz, the quiz by category and the received challenges, from the dashboard.
 */
public class QuizTest extends AppTestBase {

    /**
     * Every quiz test starts here, from a dashboard reached by a completed sign-in, and expects
     * the quiz screen to open next.
     */
    private QuizActivity startQuiz() {
        Activity dashboard = signIn(EMPLOYEE, "Emma", true);
        dashboard.findViewById(R.id.quizNowLinearLayout).performClick();
        Host.settle();
        return DashboardTest.openNext(QuizActivity.class);
    }

    /** The text a web view of the screen shows */
    private static String web(View parent, int id) {
        // The web views are filled through loadDataWithBaseURL, and the shadow records the data of
        // the last such call.
        String data = shadowOf((WebView) parent.findViewById(id)).getLastLoadDataWithBaseURL().data;
        // Keeps what follows the first "/>", the end of a self-closing tag in front of the text;
        // with no such tag indexOf gives -1, and -1 + 2 = 1 drops only the first character.
        return data.substring(data.indexOf("/>") + 2);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The stored question shown */
    private QuestionDB questionShown(Activity quiz) {
        // The title is compared exactly with each stored question text, so the stored text must
        // equal what follows that tag.
        String title = web(quiz.getWindow().getDecorView(), R.id.questionTitleWebView);
        QuestionsRepo repo = new QuestionsRepo(app);
        // Linear scan of all stored ids; the first exact match wins, so two questions with the
        // same text resolve to whichever id comes first.
        for (String id : repo.getQuestionsIdsFromTable()) {
            QuestionDB question = repo.getQuestionAllDataBasedOnQuestionId(Integer.parseInt(id));
            if (title.equals(question.getQuestion())) {
                return question;
            }
        }
        // Fails the test when the title matches no stored question.
        throw new AssertionError("not a stored question: " + title);
    }

    /** The row of the options shown that is (or is not) the stored question's correct answer */
    private int optionRow(Activity quiz, boolean correct) {
        QuestionDB question = questionShown(quiz);
        RecyclerView options = (RecyclerView) quiz.findViewById(R.id.optionsRecyclerView);
        // getChildCount covers only the row views currently attached, so an option that is not
        // laid out is never found.
        for (int row = 0; row < options.getChildCount(); row++) {
            String label = web(options.getChildAt(row), R.id.optionMyWebView);
            for (AnswerBean answer : question.getAnswers()) {
                // Label and correct flag must both match; the row index is the on-screen position,
                // which later checks turn into a letter.
                if (answer.getLabel().equals(label) && answer.isCorrect() == correct) {
                    return row;
                }
            }
        }
        throw new AssertionError("no such option");
    }

    /** Picks the option of that row and answers */
    private void answer(Activity quiz, int row) {
        ((RecyclerView) quiz.findViewById(R.id.optionsRecyclerView)).getChildAt(row).performClick();
        ((RippleView) quiz.findViewById(R.id.answerMyButton)).performClick();
        // Lets the answer be posted and the screen update before the caller asserts.
        Host.settle();
    }

    private int coins() {
        // Total score of the signed-in user, read from the local users table.
        return new UsersRepo(app).getUserInfo(new ActivityUtilities(app).getUserIdFromSharedPrefs()).getTotalScore();
    }

    private static String dialogText() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Returns null once the latest dialog is dismissed, so callers can tell "no dialog" from
        // an empty message.
        return dialog.isShowing() ? dialog.getContentView().getText().toString() : null;
    }


    @Test
    public void answersAreJudgedScoredAndPostedWithTheRightLetter() {
        QuizActivity quiz = startQuiz();
        // the questions were stored without leaving a cursor open for each
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            // Each close-guard error holds the stack of a resource that was never closed; a trace
            // through checkQuestionExistence means a cursor leaked while questions were stored.
            assertFalse(Arrays.toString(open.getStackTrace()).contains("QuestionsRepo.checkQuestionExistence"));
        }
        // Score before any answer; the rounds below compare against it.
        int coins = coins();
        int wrongRow = optionRow(quiz, false);
        int rightRow = optionRow(quiz, true);
        answer(quiz, wrongRow);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.text_view_answered_wrong).getVisibility());
        // The letter comes from the correct row: row 0 gives 'A', row 2 gives 'A' + 2 = 'C'.
        assertEquals(String.valueOf((char) ('A' + rightRow)), text(quiz, R.id.correctOptionTextView));
        assertFalse(web(quiz.getWindow().getDecorView(), R.id.factoidMyWebView).isEmpty());
        // A wrong answer adds nothing to the score.
        assertEquals(coins, coins());
        // The first posted answer carries the incorrect flag.
        assertFalse(server.answers(EMPLOYEE).get(0).isCorrect());

        // right answers until one whose correct option is the first, "A"
        boolean answeredA = false;
        // At most 39 rounds; the loop stops after a question whose correct option is row 0 has
        // been answered, so the letter A is covered.
        for (int round = 1; round < 40 && !answeredA; round++) {
            ((RippleView) quiz.findViewById(R.id.nextbutton)).performClick();
            Host.settle();
            rightRow = optionRow(quiz, true);
            answer(quiz, rightRow);
            answeredA = rightRow == 0;
            assertEquals(View.VISIBLE, quiz.findViewById(R.id.text_view_answered).getVisibility());
            assertEquals(String.valueOf((char) ('A' + rightRow)), text(quiz, R.id.correctOptionTextView));
            // Each right answer adds 50: after round 3 the score is the baseline plus 150.
            assertEquals(coins + 50 * round, coins());
            assertEquals(String.valueOf(coins()), text(quiz, R.id.totalScoreTextView));
            List<QuestionResponseRequest> posted = server.answers(EMPLOYEE);
            // One posted entry per answer: the wrong one at index 0, then one per round, so round
            // 3 makes 4 entries.
            assertEquals(round + 1, posted.size());
            assertTrue(posted.get(round).isCorrect());
        }
        assertTrue(answeredA);

        quiz.findViewById(R.id.exitButton).performClick();
        // Exit starts the dashboard.
        assertEquals(DashboardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void answerWithoutAnOptionAsksForOne() {
        QuizActivity quiz = startQuiz();
        ((RippleView) quiz.findViewById(R.id.answerMyButton)).performClick();
        Host.settle();
        // No option picked: a dialog asks for one, the answer button is still there and nothing is
        // posted.
        assertEquals(app.getString(R.string.select_option), dialogText());
        assertNotNull(quiz.findViewById(R.id.answerMyButton));
        assertTrue(server.answers(EMPLOYEE).isEmpty());
    }

    @Test
    public void anAnswerPostedOfflineIsKeptAndSentWhenTheNetworkReturns() {
        QuizActivity quiz = startQuiz();
        // From here the app sees no network.
        setOnline(false);
        answer(quiz, optionRow(quiz, true));
        assertTrue(server.answers(EMPLOYEE).isEmpty());
        // The answer is kept as exactly one failed transaction instead of being posted.
        assertEquals(1, new FailedTransactionRepo(app).getFailedTransactions().size());

        setOnline(true);
        // Checked right after setOnline(true), with no settle in between; the queued answer
        // arrives and the queue empties.
        assertEquals(1, server.answers(EMPLOYEE).size());
        assertTrue(server.answers(EMPLOYEE).get(0).isCorrect());
        assertTrue(new FailedTransactionRepo(app).getFailedTransactions().isEmpty());
    }

    @Test
    public void efficientModeServesOnlyTheCategoryPicked() {
        Activity dashboard = signIn(EMPLOYEE, "Emma", true);
        dashboard.findViewById(R.id.userProfileCircleImageView).performClick();
        Host.settle();
        SettingActivity settings = DashboardTest.openNext(SettingActivity.class);
        settings.findViewById(R.id.switchEfficientModeImg).performClick();
        // The switch saves the mode at once, with no settle needed.
        assertTrue(new ActivityUtilities(app).isEfficientModeEnable());

        // The dashboard is opened again, and in this mode quiz-now opens the category picker
        // instead of the quiz.
        dashboard = Host.open(DashboardActivity.class, new Intent(app, DashboardActivity.class));
        dashboard.findViewById(R.id.quizNowLinearLayout).performClick();
        Host.settle();
        QuestionCategoryActivity categories = DashboardTest.openNext(QuestionCategoryActivity.class);
        RecyclerView list = (RecyclerView) categories.findViewById(R.id.questionCategoryRecyclerView);
        // The test server offers six categories.
        assertEquals(6, list.getAdapter().getItemCount());
        // The second row's name is kept to compare with every question the quiz serves.
        String picked = ((TextView) list.getChildAt(1).findViewById(R.id.categoryNameTextView)).getText().toString();
        list.getChildAt(1).performClick();
        ((RippleView) categories.findViewById(R.id.btnStartQuiz)).performClick();
        Host.settle();
        // The category id the picker saved, which each shown question must carry.
        int categoryId = new ActivityUtilities(app).getCategoryId();

        QuizActivity quiz = DashboardTest.openNext(QuizActivity.class);
        // Four rounds, each answered right and then moved on with next.
        for (int round = 0; round < 4; round++) {
            assertEquals(categoryId, questionShown(quiz).getCategoryId());
            assertEquals(picked, questionShown(quiz).getCategoryName());
            answer(quiz, optionRow(quiz, true));
            ((RippleView) quiz.findViewById(R.id.nextbutton)).performClick();
            Host.settle();
        }
    }

    @Test
    public void aReceivedChallengeIsPlayedScoredAndCleared() {
        // a sending screen left through its error path leaves the send mode on in the app's process
        Constants.IS_CHALLENGE_SEND_MODE = true;
        // Queues a challenge for the employee on the test server before sign-in, so it is pending
        // when the dashboard opens.
        DashboardTest.managerSends(server, EMPLOYEE, 103L, 301L);
        signIn(EMPLOYEE, "Emma", true);
        QuizActivity quiz = DashboardTest.openNext(QuizActivity.class);
        // Despite the stale static send-mode flag, the quiz stays open as a received challenge.
        assertFalse(quiz.isFinishing());
        assertEquals(app.getString(R.string.text_title_challenge), text(quiz, R.id.toolbarTitle));
        int userId = new ActivityUtilities(app).getUserIdFromSharedPrefs();

        answer(quiz, optionRow(quiz, true));
        // A right challenge answer gives a challenge score of 500.
        assertEquals(500, new UsersRepo(app).getChallengeData(userId).getChallengeScore());
        QuestionResponseRequest posted = server.answers(EMPLOYEE).get(0);
        assertEquals("challenge", posted.getResponseType());
        // Posted with the type "challenge" and a positive challenge id.
        assertTrue(posted.getChallengeId() > 0);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.nextQuestion).getVisibility());

        ((RippleView) quiz.findViewById(R.id.nextQuestion)).performClick();
        Host.settle();
        answer(quiz, optionRow(quiz, false));
        // The wrong second answer leaves the challenge score at 500.
        assertEquals(500, new UsersRepo(app).getChallengeData(userId).getChallengeScore());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.homeButton).getVisibility());
        // After its last question the challenge is removed from the local table.
        assertTrue(new ChallengeRepo(app).getChallenge().isEmpty());
        assertEquals(2, server.answers(EMPLOYEE).size());

        // back on the dashboard nothing is pending any more
        ((RippleView) quiz.findViewById(R.id.homeButton)).performClick();
        Host.settle();
        DashboardTest.openNext(DashboardActivity.class);
        // The dashboard does not start the quiz again, since no challenge remains.
        assertFalse(DashboardTest.started().contains(QuizActivity.class.getName()));
    }
}
