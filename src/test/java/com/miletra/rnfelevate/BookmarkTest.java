/*
 * Tests the bookmark icon on the quiz answer screen. The test signs in, taps "Quiz now", picks the
 * first option and answers, then taps the icon. Each tap is checked in three places together: the
 * icon's drawable resource id, the server's bookmark list and the bookmarked flag in
 * QuestionsRepo. Offline, a tap must show the "oops" dialog and leave the server's list empty.
 */
package com.miletra.rnfelevate;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.db.QuestionsRepo;
import com.miletra.rnfelevate.stubs.start.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 9: the bookmark icon of the answer screen, reached from the dashboard's "Quiz now".
 */
public class BookmarkTest extends AppTestBase {

    /** Signs in, plays "Quiz now" and answers with the first option: the answer screen */
    private QuizActivity answerScreen() {
        Activity dashboard = signIn(EMPLOYEE, "Emma", true);
        dashboard.findViewById(R.id.quizNowLinearLayout).performClick();
        Host.settle();
        QuizActivity quiz = DashboardTest.openNext(QuizActivity.class);
        ((RecyclerView) quiz.findViewById(R.id.optionsRecyclerView)).getChildAt(0).performClick();
        ((RippleView) quiz.findViewById(R.id.answerMyButton)).performClick();
        // Settling after the answer lets the answer screen, with its bookmark icon, appear.
        Host.settle();
        return quiz;
    }

    private static int icon(Activity activity) {
        // The Robolectric shadow reports the resource id the drawable was created from, so the
        // tests compare resource ids rather than images.
        return shadowOf(((ImageView) activity.findViewById(R.id.img_bookmark_bottom)).getDrawable())
                .getCreatedFromResId();
    }

    private static void tapBookmark(Activity activity) {
        activity.findViewById(R.id.img_bookmark_bottom).performClick();
        Host.settle();
    }

    @Test
    public void theIconMarksAndUnmarksTheQuestionStoredAndOnTheServer() {
        QuizActivity quiz = answerScreen();
        assertEquals(R.drawable.bookmark_unselected_icon, icon(quiz));

        tapBookmark(quiz);
        assertEquals(R.drawable.bookmark_selected_icon, icon(quiz));
        assertEquals(1, server.bookmarks(EMPLOYEE).size());
        int questionId = server.bookmarks(EMPLOYEE).get(0).intValue();
        // The stored question's bookmarked flag is 1 after the first tap and goes back to 0 after
        // the second tap.
        assertEquals(1, new QuestionsRepo(app).getQuestionAllDataBasedOnQuestionId(questionId).getBookmarked());

        tapBookmark(quiz);
        assertEquals(R.drawable.bookmark_unselected_icon, icon(quiz));
        assertTrue(server.bookmarks(EMPLOYEE).isEmpty());
        assertEquals(0, new QuestionsRepo(app).getQuestionAllDataBasedOnQuestionId(questionId).getBookmarked());
    }

    @Test
    public void aBookmarkThatDoesNotReachTheServerIsShownAsAFailure() {
        QuizActivity quiz = answerScreen();
        // The network goes away only after the answer screen is up, so only the bookmark call
        // fails.
        setOnline(false);

        tapBookmark(quiz);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.error_oops), dialog.getContentView().getText().toString());
        assertTrue(server.bookmarks(EMPLOYEE).isEmpty());
    }
}
