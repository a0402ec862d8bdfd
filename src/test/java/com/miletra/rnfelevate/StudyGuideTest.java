/*
 * Robolectric tests of the study guide. Each test signs in an employee, records bookmarks on the
 * stub server as if made on another device, opens the guide from the dashboard tile and reads its
 * list through the views laid out on screen. Rows are found by their text and tapped in order:
 * topic header, then section, then question. Each tap is settled before the next row is read,
 * because the list only grows once the tap's work has run. The opened question screen is then
 * checked for its content, the bookmark removal, option and question fetching, the image zoom, the
 * video player choice and re-creation from saved state.
 */
package com.miletra.rnfelevate;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.miletra.rnfelevate.custom.ZoomImageView;
import com.miletra.rnfelevate.db.QuestionOptionRepo;
import com.miletra.rnfelevate.db.QuestionsRepo;
import com.miletra.rnfelevate.stubs.start.Host;
import com.miletra.rnfelevate.youtube.YouTubePlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 10 and 11: the study guide of bookmarked questions, one question of it, its factoid image and its video,
 * from the dashboard's study-guide tile.
 */
public class StudyGuideTest extends AppTestBase {
    /**
     * Exact question texts, matched both against the list's question rows and against the question
     * screen's title web view.
     */
    private static final String FIRE = "What should you do first when you see a fire in the store?";
    private static final String COMPLAINT = "What is the first step when a customer complains?";

    /** The user bookmarks these questions on another device */
    private void bookmarkedElsewhere(long... questionIds) {
        // Each id goes to the stub server's bookmark endpoint with no body, so the bookmarks exist
        // on the server only.
        for (long id : questionIds) {
            DashboardTest.post(server, EMPLOYEE, "bookmark?questionId=" + id, null);
        }
    }

    private static StudyGuideActivity openGuide(Activity dashboard) {
        // The tile's click is settled before the next activity is taken, so the started guide is
        // there to be opened.
        dashboard.findViewById(R.id.studyGuideLinearLayout).performClick();
        Host.settle();
        return DashboardTest.openNext(StudyGuideActivity.class);
    }

    private static String web(View view) {
        // Text handed to loadDataWithBaseURL carries markup before the shown words; everything up
        // to and including the first "/>" is cut off.
        String data = shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
        return data.substring(data.indexOf("/>") + 2);
    }

    /** The rows of the list shown: "topic > category (count)", section, question */
    private static List<String> rows(Activity guide) {
        // getChildCount counts only the row views laid out at that moment, so a row must be on
        // screen to be listed or tapped.
        RecyclerView list = (RecyclerView) guide.findViewById(R.id.recyclerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.header_title);
            String count = ((TextView) list.getChildAt(i).findViewById(R.id.text_view_no_of_questions)).getText()
                    .toString();
            // Question rows show their text in a web view. Header and section rows join title and
            // count, e.g. "Safety > Fire safety" and "(1)"; trim drops the trailing space when a
            // section row's count is empty.
            rows.add(title instanceof WebView ? web(title)
                    : (((TextView) title).getText() + " " + count).trim());
        }
        return rows;
    }

    private static void tapRow(Activity guide, String row) {
        RecyclerView list = (RecyclerView) guide.findViewById(R.id.recyclerview);
        // The row's position among the laid-out rows is its child index; the row must be among
        // them, or indexOf gives -1 and no child is found.
        list.getChildAt(rows(guide).indexOf(row)).performClick();
        Host.settle();
    }

    /** Expands the header and the section, and opens the question */
    private static StudyGuideQuestionActivity openQuestion(Activity guide, String header, String section,
                                                           String question) {
        // The order matters: the section row only appears once its header is expanded, and the
        // question row once its section is.
        tapRow(guide, header);
        tapRow(guide, section);
        tapRow(guide, question);
        return DashboardTest.openNext(StudyGuideQuestionActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void storedBookmarksAreListedByTopicCategorySectionAndOneIsShownAndRemoved() {
        Activity dashboard = signIn(EMPLOYEE, "Emma", true);
        // Questions 101 and 202 fall under different topics, so each header counts one question.
        bookmarkedElsewhere(101, 202);
        StudyGuideActivity guide = openGuide(dashboard);
        assertEquals(Arrays.asList("Products > Policies (1)", "Safety > Fire safety (1)"), rows(guide));

        // A second tap on the same header closes it again, as the next assertion shows.
        tapRow(guide, "Safety > Fire safety (1)");
        assertEquals(Arrays.asList("Products > Policies (1)", "Safety > Fire safety (1)", "Alarms"), rows(guide));
        tapRow(guide, "Safety > Fire safety (1)");
        assertEquals(2, rows(guide).size());

        StudyGuideQuestionActivity shown = openQuestion(guide, "Safety > Fire safety (1)", "Alarms", FIRE);
        assertEquals(FIRE, web(shown.findViewById(R.id.questionTitleWebView)));
        RecyclerView options = (RecyclerView) shown.findViewById(R.id.optionsRecyclerView);
        assertEquals(4, options.getChildCount());
        // The correct option is shown as a letter, which becomes the option index: "A" gives 0,
        // "C" gives 2.
        int correct = text(shown, R.id.correctOptionTextView).charAt(0) - 'A';
        assertEquals("Raise the alarm", web(options.getChildAt(correct).findViewById(R.id.optionMyWebView)));
        assertEquals("Raise the alarm", web(shown.findViewById(R.id.correctAnswerMyWebView)));
        assertTrue(web(shown.findViewById(R.id.factoidMyWebView)).startsWith("Raising the alarm first"));
        assertEquals("Safety team", web(shown.findViewById(R.id.authorNameTextView)));
        assertEquals("https://www.example.com/safety/fire", text(shown, R.id.moreInfoTextView));
        assertTrue(text(shown, R.id.questionTagsTextView).contains("alarm"));

        shown.findViewById(R.id.img_bookmark_bottom).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.bookmark_remove_alert), confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        Host.settle();
        // Confirming the dialog removes 101 on the server, leaving only 202.
        assertEquals(Arrays.asList(202L), server.bookmarks(EMPLOYEE));
        assertTrue(shown.isFinishing());
        // The result the finishing question screen set is delivered to the guide by hand; the
        // guide then lists the remaining bookmark only.
        shadowOf(guide).receiveResult(shown.getIntent(), shadowOf(shown).getResultCode(),
                shadowOf(shown).getResultIntent());
        Host.settle();
        assertEquals(Arrays.asList("Products > Policies (1)"), rows(guide));
    }

    @Test
    public void bookmarksNotStoredAreFetchedFromTheServer() {
        Activity dashboard = signIn(EMPLOYEE, "Emma", true);
        bookmarkedElsewhere(101, 301);
        // Question 301 is deleted from the local table, so the guide can only show it by fetching
        // it from the server.
        assertTrue(new QuestionsRepo(app).deleteQuestionFromTable(301));
        StudyGuideActivity guide = openGuide(dashboard);
        assertEquals(Arrays.asList("Customer care > Complaints (1)", "Safety > Fire safety (1)"), rows(guide));

        StudyGuideQuestionActivity shown = openQuestion(guide, "Customer care > Complaints (1)", "First contact",
                COMPLAINT);
        assertEquals(COMPLAINT, web(shown.findViewById(R.id.questionTitleWebView)));
        assertEquals(4, ((RecyclerView) shown.findViewById(R.id.optionsRecyclerView)).getChildCount());
    }

    @Test
    public void aStoredBookmarkWithoutItsOptionsGetsThemFromTheServer() {
        Activity dashboard = signIn(EMPLOYEE, "Emma", true);
        bookmarkedElsewhere(101);
        // Question 101 stays stored but loses its options, so the question screen has to get the
        // four options from the server.
        new QuestionOptionRepo(app).deleteQuestionOption(101);
        StudyGuideQuestionActivity shown = openQuestion(openGuide(dashboard), "Safety > Fire safety (1)", "Alarms",
                FIRE);
        assertEquals(4, ((RecyclerView) shown.findViewById(R.id.optionsRecyclerView)).getChildCount());
        assertEquals("Raise the alarm", web(shown.findViewById(R.id.correctAnswerMyWebView)));
    }

    @Test
    public void withoutBookmarksTheNoDataTextShows() {
        StudyGuideActivity guide = openGuide(signIn(EMPLOYEE, "Emma", true));
        assertTrue(rows(guide).isEmpty());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.no_data_text_view).getVisibility());
        assertEquals(app.getString(R.string.bookmark_detail), text(guide, R.id.no_data_text_view));
    }

    @Test
    public void offlineWithNoneOfTheBookmarksStoredTheListEndsEmpty() {
        Activity dashboard = signIn(EMPLOYEE, "Emma", true);
        bookmarkedElsewhere(301);
        new QuestionsRepo(app).deleteQuestionFromTable(301);
        // Background tasks wait in a paused executor, so the test decides when they run and can
        // cut the network between them.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        StudyGuideActivity guide = openGuide(dashboard);
        // the ids came and the stored questions were looked up online; then the network goes
        background.runAll();
        setOnline(false);
        // Each round runs queued tasks and settles the main looper, which may queue more; five
        // rounds bound the loop, and the queue must be empty afterwards.
        for (int round = 0; round < 5 && background.hasQueuedTasks(); round++) {
            background.runAll();
            Host.settle();
        }
        assertFalse(background.hasQueuedTasks());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.no_data_text_view).getVisibility());
    }

    @Test
    public void theFactoidImageZoomsAndTheVideoTypePicksThePlayer() throws InterruptedException {
        Activity dashboard = signIn(EMPLOYEE, "Emma", true);
        // Questions 101, 103 and 201 carry three different video kinds, one per player.
        bookmarkedElsewhere(101, 103, 201);
        StudyGuideActivity guide = openGuide(dashboard);

        StudyGuideQuestionActivity shown = openQuestion(guide, "Safety > Fire safety (1)", "Alarms",
                FIRE);
        StudyGuideQuestionActivity fireShown = shown;
        Bundle fireState = new Bundle();
        // The state of the fire question's screen is saved now, before other screens open, and is
        // used to re-create it at the end.
        ShadowInstrumentation.getInstrumentation().callActivityOnSaveInstanceState(fireShown, fireState);
        ImageView factoid = (ImageView) shown.findViewById(R.id.questionImageView);
        // The factoid image loads off the main thread; polling up to 400 times at 50 ms waits at
        // most 20 seconds for its drawable.
        for (int i = 0; i < 400 && factoid.getDrawable() == null; i++) {
            Thread.sleep(50);
            Host.settle();
        }
        factoid.performClick();
        ZoomImageView zoom = (ZoomImageView) ShadowDialog.getLatestDialog().findViewById(R.id.expanded_image);
        assertNotNull(zoom.getDrawable());
        shown.findViewById(R.id.youtubePlayBtn).performClick();
        // A YouTube video opens the YouTube player, which loads the embed address.
        Activity player = DashboardTest.openNext(YouTubePlayerActivity.class);
        assertEquals("https://www.youtube.com/embed/abcdefghijk",
                shadowOf((WebView) player.findViewById(R.id.youtubeWebView)).getLastLoadedUrl());

        // Closing the fire header keeps one topic open at a time, so the next rows are laid out
        // where they can be found.
        tapRow(guide, "Safety > Fire safety (1)");
        shown = openQuestion(guide, "Products > Plans (1)", "Benefits", "Which plan includes free delivery?");
        shown.findViewById(R.id.youtubePlayBtn).performClick();
        player = DashboardTest.openNext(VideoPlayerActivity.class);
        // This kind of video plays in the video player's web view, which loads an address
        // containing the video's id.
        assertTrue(shadowOf((WebView) player.findViewById(R.id.videoWebView)).getLastLoadedUrl().contains("123456789"));

        tapRow(guide, "Products > Plans (1)");
        shown = openQuestion(guide, "Safety > First aid (1)", "Kits", "How often must a first-aid kit be checked?");
        shown.findViewById(R.id.youtubePlayBtn).performClick();
        player = DashboardTest.openNext(VideoPlayerActivity.class);
        // A direct file address plays in the video player's VideoView instead.
        assertEquals("https://www.example.com/videos/first-aid.mp4",
                shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());

        // the system re-creates the fire question's screen from its saved state: it shows that question again
        ActivityController<StudyGuideQuestionActivity> fire = Robolectric.buildActivity(
                StudyGuideQuestionActivity.class, fireShown.getIntent()).setup(fireState);
        Host.settle();
        // The screen rebuilt from the fire question's intent and saved bundle shows that same
        // question, not the last one opened.
        assertEquals(FIRE, web(fire.get().findViewById(R.id.questionTitleWebView)));
        // The rebuilt screen is torn down so it does not stay open after the test.
        fire.pause().stop().destroy();
    }
}
