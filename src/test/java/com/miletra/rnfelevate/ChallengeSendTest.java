/*
 * Drives the manager's challenge composer through its steps: recipients, topic tree, questions,
 * review and send. The test then checks the "sent" popup and each user's pending challenges on the
 * server. The helpers find list rows by the texts they show (texts), bind rows that are not laid
 * out (row), and read and close the latest dialog. They also call the server's HTTP API directly
 * with OkHttp to see what a recipient's app would get. The tests also cover select-all, the team
 * filter, the review's recipient and question lists, the offline recipient list and the
 * fifty-question limit.
 */
package com.miletra.rnfelevate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.db.QuestionsRepo;
import com.miletra.rnfelevate.model.Question;
import com.miletra.rnfelevate.stubs.server.BackendServer;
import com.miletra.rnfelevate.stubs.start.Host;
import com.miletra.rnfelevate.ws.ServiceGenerator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 15: a manager sends a challenge from the dashboard's broadcast tile (ChallengeSendActivity): recipients,
 * topics and sections, questions, review and send; plus the recipient step (select all, team filter, the review's
 * recipient list) and the question limit.
 */
public class ChallengeSendTest extends AppTestBase {

    /** The manager signs in and picks challenge, message or content on the dashboard's broadcast tile */
    static ChallengeSendActivity openComposer(AppTestBase test, int button) {
        // Signs in as MANAGER, then passes the screen after sign-in to the overload below.
        return openComposer(test.signIn(MANAGER, "Mark", true), button);
    }

    static ChallengeSendActivity openComposer(Activity dashboard, int button) {
        // The broadcast tile opens a dialog. The given button is one of its choices: challenge,
        // message or content.
        dashboard.findViewById(R.id.broadCastLinearLayout).performClick();
        Host.settle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Host.settle();
        Intent intent;
        // Each getNextStartedActivity call removes one started intent, so intents for other
        // screens are skipped and dropped. The first intent for ChallengeSendActivity is opened.
        // The loop throws when the queue empties without one.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(ChallengeSendActivity.class.getName())) {
                return Host.open(ChallengeSendActivity.class, intent);
            }
        }
        throw new AssertionError("ChallengeSendActivity was not started");
    }

    static void click(Activity activity, int rippleId) {
        ((RippleView) activity.findViewById(rippleId)).performClick();
        Host.settle();
    }

    /** The texts shown in a view and its children */
    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        // Only the TextView's own visibility is checked, so a visible child inside a hidden group
        // is still collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            // Each text ends with '|'. A row with two labels, say "A" and "Sales", gives
            // "A|Sales|".
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The row at that position of the list, as it is shown (bound when it is scrolled out of sight) */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        // A holder that is laid out is used as it is. Otherwise a new holder is created and bound
        // off-screen, and clicking it runs whatever listener the adapter set while binding.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
            holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    /** Taps the first row of the list that shows that text */
    static View tap(RecyclerView list, String text) {
        // Positions are scanned in order and the first match is clicked. Matching on text + "|"
        // means a label that only starts with the text does not match.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (texts(row).contains(text + "|")) {
                row.performClick();
                Host.settle();
                return row;
            }
        }
        throw new AssertionError(text + " is not in the list");
    }

    static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /** Whether the row that shows that text has its check mark */
    static boolean checked(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (texts(row).contains(text + "|")) {
                // The check mark is imViewCheckedState being visible in that row.
                return row.findViewById(R.id.imViewCheckedState).getVisibility() == View.VISIBLE;
            }
        }
        throw new AssertionError(text + " is not in the list");
    }

    /** The message of the dialog shown now; OK closes it */
    static String dialogMessage() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The message is read before OK is pressed, because pressing it closes the dialog.
        String message = dialog.getContentView().getText().toString();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Host.settle();
        return message;
    }

    /** The view of the popup shown now over the composer */
    static View popup(ChallengeSendActivity composer, String tag) {
        // The popup is found by its fragment tag in the composer's support fragment manager.
        return ((DialogFragment) composer.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** What the server answers that user's app for a GET of the path */
    static JsonElement get(BackendServer server, String email, String path) {
        // The URL is the server's base, then MOBILE_V1, then the path, with that user's token as
        // Authorization. An IOException becomes an AssertionError so the test fails on it.
        Request request = new Request.Builder().url(server.baseUrl() + ServiceGenerator.MOBILE_V1 + path)
                .header("Authorization", server.tokenFor(email)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private List<Integer> pendingQuestions(String email) {
        List<Integer> ids = new ArrayList<>();
        // The pending list is a JSON array, and its elements' questionId values are collected in
        // order.
        for (JsonElement challenge : (JsonArray) get(server, email, "broadcast/pending")) {
            ids.add(challenge.getAsJsonObject().get("questionId").getAsInt());
        }
        return ids;
    }

    /** On the review: opens its question list, takes the question at that row off and closes the list */
    private static void takeQuestionOffInReview(ChallengeSendActivity composer, int position) {
        // Opens the review's question popup (MessageReviewFragment.TAG), clicks the row at that
        // position to untick it, then presses Done.
        composer.findViewById(R.id.layoutQuestions).performClick();
        Host.settle();
        View chosen = popup(composer, MessageReviewFragment.TAG);
        row((RecyclerView) chosen.findViewById(R.id.subManagerRecyclerView), position).performClick();
        ((RippleView) chosen.findViewById(R.id.btnDone)).performClick();
        Host.settle();
    }

    /** On the topics step: opens topic and category and ticks the sections */
    private static void chooseSections(ChallengeSendActivity composer, String topic, String category,
                                       String... sections) {
        // The order matters: tapping the topic shows its categories and tapping the category shows
        // its sections, and each row is found by its text.
        RecyclerView topics = list(composer, R.id.categoryRecyclerView);
        tap(topics, topic);
        tap(topics, category);
        for (String section : sections) {
            tap(topics, section);
        }
    }

    @Test
    public void challengeReachesTheChosenPeopleWithTheChosenQuestions() {
        ChallengeSendActivity composer = openComposer(this, R.id.btnBroadcastChallenge);
        RecyclerView people = list(composer, R.id.recipientsRecyclerView);
        // The recipient step lists four people and shows the breadcrumb.
        assertEquals(4, people.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, composer.findViewById(R.id.layoutBreadCrumb).getVisibility());
        tap(people, "Emma Employee");
        tap(people, "Sam Support");
        click(composer, R.id.btnNext);

        // a section shown before a topic above it is opened is still the one ticked
        RecyclerView topics = list(composer, R.id.categoryRecyclerView);
        // A section is ticked and then unticked again, so only the two fire-safety sections chosen
        // next count.
        tap(topics, "Products");
        tap(topics, "Plans");
        tap(topics, "Customer care");
        tap(topics, "Benefits");
        assertTrue(checked(topics, "Benefits"));
        tap(topics, "Benefits");
        chooseSections(composer, "Safety", "Fire safety", "Alarms", "Extinguishers");
        assertEquals(View.VISIBLE, composer.findViewById(R.id.layoutBreadCrumb).getVisibility());
        click(composer, R.id.btnNext);
        RecyclerView questions = list(composer, R.id.questionRecyclerView);
        // The two ticked sections give two questions, and both are picked.
        assertEquals(2, questions.getAdapter().getItemCount());
        row(questions, 0).performClick();
        row(questions, 1).performClick();
        click(composer, R.id.btnNext);

        String review = texts(composer.findViewById(R.id.challengeContainerLayout));
        // The review shows the counts as "Recipients(2)" and "Questions(2)".
        assertTrue(review, review.contains("Recipients(2)|") && review.contains("Questions(2)|"));
        // the review's question list: the second question is taken off again
        takeQuestionOffInReview(composer, 1);
        // Unticking the second question in the review drops the count to 1 before sending.
        assertTrue(texts(composer.findViewById(R.id.challengeContainerLayout)).contains("Questions(1)|"));
        click(composer, R.id.btnSendChallenge);

        // The "sent" popup is tagged with the composer's class name, and its texts must match
        // exactly.
        View sent = popup(composer, ChallengeSendActivity.class.getName());
        assertEquals("Your challenge has been sent.|Challenge sent to 2 people|OK|", texts(sent));
        ((RippleView) sent.findViewById(R.id.btnChallengeSentOk)).performClick();
        Host.settle();
        // OK on the popup finishes the composer.
        assertTrue(composer.isFinishing());
        // Each chosen recipient has the one remaining question pending, and the person not chosen
        // has none.
        assertEquals(Arrays.asList(101), pendingQuestions(EMPLOYEE));
        assertEquals(Arrays.asList(101), pendingQuestions("sam@rnf.example"));
        assertTrue(pendingQuestions("maya@rnf.example").isEmpty());
    }

    @Test
    public void selectAllTeamFilterAndTheReviewListDecideWhoIsChosen() {
        ChallengeSendActivity composer = openComposer(this, R.id.btnBroadcastChallenge);
        // Next is disabled until someone is picked.
        assertFalse(composer.findViewById(R.id.btnNext).isEnabled());
        // Select-all ticks everyone, and a second tap unticks everyone.
        click(composer, R.id.layoutSelectAll);
        RecyclerView people = list(composer, R.id.recipientsRecyclerView);
        assertTrue(checked(people, "Maya Marketing") && checked(people, "Sam Support"));
        assertTrue(composer.findViewById(R.id.btnNext).isEnabled());
        click(composer, R.id.layoutSelectAll);
        assertFalse(checked(people, "Maya Marketing") || checked(people, "Emma Employee"));
        click(composer, R.id.btnNext);
        // With nobody picked, Next shows the "at least one recipient" alert instead of moving on.
        assertEquals("Please select at least one recipient.", dialogMessage());
        // the alert closed with the back key comes again
        click(composer, R.id.btnNext);
        // The alert is closed with the back key. The next Next must show it again.
        ShadowDialog.getLatestDialog().onBackPressed();
        Host.settle();
        click(composer, R.id.btnNext);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Please select at least one recipient.", dialogMessage());

        // everyone, then Emma is taken off in the review's recipient list
        click(composer, R.id.layoutSelectAll);
        click(composer, R.id.btnNext);
        chooseSections(composer, "Safety", "Fire safety", "Alarms");
        click(composer, R.id.btnNext);
        row(list(composer, R.id.questionRecyclerView), 0).performClick();
        click(composer, R.id.btnNext);
        composer.findViewById(R.id.layoutRecipients).performClick();
        Host.settle();
        RecyclerView reviewList = (RecyclerView) popup(composer, MessageReviewFragment.TAG)
                .findViewById(R.id.subManagerRecyclerView);
        tap(reviewList, "Emma Employee");
        ((RippleView) popup(composer, MessageReviewFragment.TAG).findViewById(R.id.btnDone)).performClick();
        Host.settle();
        assertTrue(texts(composer.findViewById(R.id.challengeContainerLayout)).contains("Recipients(3)|"));

        // back to the recipients, filtered to the Sales team: Mark keeps his own tick, Emma stays off
        for (int i = 0; i < 3; i++) {
            composer.findViewById(R.id.backImageButton).performClick();
            Host.settle();
        }
        // The filter popup (SelectRecipientsFragment.TAG) limits the list to the Sales team, two
        // people. The manager's tick from select-all stays, and the removal made in the review
        // carries back.
        click(composer, R.id.layoutFilter);
        View filter = popup(composer, SelectRecipientsFragment.TAG);
        tap((RecyclerView) filter.findViewById(R.id.subManagerRecyclerView), "Sales");
        ((RippleView) filter.findViewById(R.id.btnDone)).performClick();
        Host.settle();
        people = list(composer, R.id.recipientsRecyclerView);
        assertEquals(2, people.getAdapter().getItemCount());
        assertTrue(checked(people, "Mark Manager"));
        assertFalse(checked(people, "Emma Employee"));
    }

    @Test
    public void withoutNetworkTheRecipientsComeFromTheStoredLeaderboard() {
        ChallengeSendActivity composer = openComposer(this, R.id.btnBroadcastChallenge);
        // Back on the first step finishes the composer.
        composer.findViewById(R.id.backImageButton).performClick();
        Host.settle();
        assertTrue(composer.isFinishing());

        // The network goes away without a broadcast, and the composer is reopened with the same
        // intent. The four recipients still appear, from the stored leaderboard, and no progress
        // bar is left showing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        composer = Host.open(ChallengeSendActivity.class, composer.getIntent());
        RecyclerView people = list(composer, R.id.recipientsRecyclerView);
        assertEquals(4, people.getAdapter().getItemCount());
        assertEquals(View.GONE, composer.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void atMostFiftyQuestionsGoInOneChallenge() {
        Activity dashboard = signIn(MANAGER, "Mark", true);
        QuestionsRepo repo = new QuestionsRepo(app);
        // 51 questions, ids 901 to 951, all go into one topic, category and section, so one
        // section holds more than fifty.
        for (int i = 1; i <= 51; i++) {
            Question question = new Question();
            question.setId(900 + i);
            question.setQuestion("Drill question " + i);
            question.setTopicId(9);
            question.setTopicName("Drills");
            question.setCategoryId(91);
            question.setCategoryName("Evacuation");
            question.setSectionId(911);
            question.setSectionName("Routes");
            question.setAnswers(new ArrayList<>());
            repo.addQuestion(question);
        }
        ChallengeSendActivity composer = openComposer(dashboard, R.id.btnBroadcastChallenge);
        tap(list(composer, R.id.recipientsRecyclerView), "Maya Marketing");
        click(composer, R.id.btnNext);
        chooseSections(composer, "Drills", "Evacuation", "Routes");
        click(composer, R.id.btnNext);

        RecyclerView questions = list(composer, R.id.questionRecyclerView);
        assertEquals(51, questions.getAdapter().getItemCount());
        // Clicking all 51 rows must end in the limit alert. The review then shows 50, so one click
        // was refused.
        for (int i = 0; i < 51; i++) {
            row(questions, i).performClick();
        }
        assertEquals("You can select up to the allowed number of questions only.", dialogMessage());
        click(composer, R.id.btnNext);
        assertTrue(texts(composer.findViewById(R.id.challengeContainerLayout)).contains("Questions(50)|"));

        // one taken off in the review leaves room for the one refused before
        takeQuestionOffInReview(composer, 0);
        assertTrue(texts(composer.findViewById(R.id.challengeContainerLayout)).contains("Questions(49)|"));
        composer.findViewById(R.id.backImageButton).performClick();
        Host.settle();
        row(list(composer, R.id.questionRecyclerView), 50).performClick();
        Host.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(composer, R.id.btnNext);
        assertTrue(texts(composer.findViewById(R.id.challengeContainerLayout)).contains("Questions(50)|"));
    }
}
