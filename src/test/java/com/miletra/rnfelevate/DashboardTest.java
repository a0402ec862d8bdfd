/*
 * Checks the subscription gate after sign-in, and the dashboard built from server data: header,
 * rank, notification badge, tiles and the "more" menu. Screen starts are only recorded, never run,
 * so tests drain them with started() or open the one they want with openNext(). post() and
 * managerSends() change server state as another device of a user would, so reopening the dashboard
 * shows the result. Purchases go through InAppBillingService, and the intent from completePurchase
 * is handed to the gate's onActivityResult.
 */
package com.miletra.rnfelevate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.google.gson.Gson;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.db.LeaderboardRepo;
import com.miletra.rnfelevate.model.SendChallengeRequest;
import com.miletra.rnfelevate.mvp_pattern.notification.activity.NotificationActivity;
import com.miletra.rnfelevate.stubs.server.BackendServer;
import com.miletra.rnfelevate.stubs.start.Host;
import com.miletra.rnfelevate.ws.ServiceGenerator;
import com.miletra.rnfelevate.ws.model.QuestionResponseRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 5 and 6: the subscription gate and the dashboard (header, badge, tiles, "more" menu), from the sign-in.
 */
public class DashboardTest extends AppTestBase {

    /**
     * The screens the app asked for since the last look, by class name (the host starts none of them)
     */
    static List<String> started() {
        // Each call consumes the recorded starts, so a second call returns only the newer ones. An
        // intent without a component is listed by its action instead.
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            names.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        }
        return names;
    }

    /**
     * Starts the screen of that class the app asked for, passing over the others it asked for before (the pending
     * survey the dashboard opens on each return)
     */
    static <T extends Activity> T openNext(Class<T> type) {
        Intent intent;
        // Intents passed over are consumed too, so a later started() no longer sees them.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return Host.open(type, intent);
            }
        }
        // Reached once the queue is empty without a match.
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /**
     * Posts to the stand-in server as the app of that user on another device does
     */
    static void post(BackendServer server, String email, String path, Object body) {
        // The URL is the server base, then ServiceGenerator.MOBILE_V1, then the path. The email's
        // token goes in Authorization, so the server handles the post as that user's.
        Request request = new Request.Builder().url(server.baseUrl() + ServiceGenerator.MOBILE_V1 + path)
                .header("Authorization", server.tokenFor(email))
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body))).build();
        // The response is closed by try-with-resources. Any status other than 200 fails the test,
        // and an IOException is rethrown as an AssertionError so callers need not declare it.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The manager sends a challenge (questions) or a message (none) to the user, as ChallengeSendActivity does
     */
    static void managerSends(BackendServer server, String toEmail, Long... questionIds) {
        SendChallengeRequest request = new SendChallengeRequest();
        request.setUserId((long) server.userId(MANAGER));
        request.setUserIds(new ArrayList<>(Arrays.asList((long) server.userId(toEmail))));
        // Called with the recipient only, the type is "broadcast" with an empty id list; with
        // question ids it is "challenge".
        request.setBroadcastType(questionIds.length > 0 ? "challenge" : "broadcast");
        request.setQuestionIds(new ArrayList<>(Arrays.asList(questionIds)));
        request.setMessage("Try these");
        post(server, MANAGER, "broadcast", request);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutPurchaseTheGateOpensAndAPurchaseMadeThereIsReported() {
        // The false argument signs in without a purchase, so the gate is among the screens
        // started.
        signIn(EMPLOYEE, "Emma", false);
        InAppSubscriptionActivity gate = openNext(InAppSubscriptionActivity.class);
        assertFalse(new ActivityUtilities(app).isSubscribed());

        ((RippleView) gate.findViewById(R.id.btnSubscribeYearly)).performClick();
        Host.settle();
        Intent playResult = InAppBillingService.completePurchase("subscribe_yearly");
        gate.onActivityResult(shadowOf(gate).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, playResult);
        Host.settle();
        // The purchase is reported to the server and also recorded on the device, and then the
        // gate closes.
        assertTrue(server.subscription(EMPLOYEE).isSubscribed());
        assertTrue(new ActivityUtilities(app).isSubscribed());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void theUsersOwnPurchaseKeepsTheGateClosedAndAnotherUsersDoesNot() {
        signIn(EMPLOYEE, "Emma", true);
        // Emma's own purchase keeps the gate from being started.
        assertFalse(started().contains(InAppSubscriptionActivity.class.getName()));
        assertTrue(new ActivityUtilities(app).isSubscribed());

        // Clears the purchases and adds one tied to Sam's user id. On the next dashboard open the
        // gate is started, because no purchase belongs to Emma.
        InAppBillingService.reset();
        InAppBillingService.addPurchase("subscribe_monthly_1.99", String.valueOf(server.userId("sam@rnf.example")));
        Host.open(DashboardActivity.class, new Intent(app, DashboardActivity.class));
        assertTrue(started().contains(InAppSubscriptionActivity.class.getName()));
        assertFalse(new ActivityUtilities(app).isSubscribed());
    }

    @Test
    public void headerAndBadgeComeFromTheServerAndTheFirstRunPreloadsTheLeaderboard() {
        Activity dashboard = signIn("sam@rnf.example", "Sam", true);
        assertEquals("Sam Support", text(dashboard, R.id.nameTextView));
        // The coins and the weekly rank come from the server; Sam has the seed's past points.
        assertEquals("100", text(dashboard, R.id.coinsTextView));
        assertEquals("1", text(dashboard, R.id.weeeklyRank));
        assertEquals(View.GONE, dashboard.findViewById(R.id.tvNotificationCount).getVisibility());
        // Sam is not a manager, so the broadcast tile is hidden.
        assertEquals(View.GONE, dashboard.findViewById(R.id.broadCastLinearLayout).getVisibility());
        // The first run fills the local table for this month's leaderboard.
        assertFalse(new LeaderboardRepo(app).getAllLeaderboardDataByType(app.getString(R.string.text_this_month_type))
                .isEmpty());

        // meanwhile the manager sends Sam a message, and Emma's correct answer puts her ahead this week
        managerSends(server, "sam@rnf.example");
        // Emma's answer is posted as hers: one correct quiz answer to question 101 with challenge
        // id 0.
        QuestionResponseRequest answer = new QuestionResponseRequest();
        answer.setResponseType("quiz");
        answer.setQuestionId(101L);
        answer.setChallengeId(0L);
        answer.setCorrect(true);
        post(server, EMPLOYEE, "question/response", Arrays.asList(answer));

        dashboard = Host.open(DashboardActivity.class, new Intent(app, DashboardActivity.class));
        // Emma's new points put her first this week, moving Sam to 2, and the manager's message
        // sets the badge to 1.
        assertEquals("2", text(dashboard, R.id.weeeklyRank));
        assertEquals("1", text(dashboard, R.id.tvNotificationCount));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.tvNotificationCount).getVisibility());
        // the count leaves the "more" menu on the screen
        int[] more = new int[2];
        dashboard.findViewById(R.id.more).getLocationOnScreen(more);
        assertTrue(more[0] + dashboard.findViewById(R.id.more).getWidth()
                <= dashboard.getResources().getDisplayMetrics().widthPixels);
    }

    @Test
    public void everyTileAndMenuItemOpensItsScreen() {
        Activity dashboard = signIn(MANAGER, "Mark", true);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.broadCastLinearLayout).getVisibility());
        // Drains the starts from sign-in so that each check below sees only its own click.
        started();
        int[] tiles = {R.id.leaderboardLinearLayout, R.id.statsLinearLayout, R.id.studyGuideLinearLayout,
                R.id.competitionLinearLayout, R.id.userProfileCircleImageView, R.id.notificationLayout};
        Class<?>[] screens = {LeaderboardActivity.class, StatsActivity.class, StudyGuideActivity.class,
                CompetitionActivity.class, SettingActivity.class, NotificationActivity.class};
        // Each click must start exactly its own screen and nothing else.
        for (int i = 0; i < tiles.length; i++) {
            dashboard.findViewById(tiles[i]).performClick();
            Host.settle();
            assertEquals(Arrays.asList(screens[i].getName()), started());
        }

        dashboard.findViewById(R.id.broadCastLinearLayout).performClick();
        Host.settle();
        // The broadcast tile opens a dialog; its challenge button starts the composer with
        // broadcastType "challenge".
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBroadcastChallenge).performClick();
        Host.settle();
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(ChallengeSendActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("challenge", send.getStringExtra("broadcastType"));

        int[] items = {R.id.layout_settings, R.id.layout_why_elevate, R.id.layout_invite_friends, R.id.layout_help};
        Class<?>[] menuScreens = {SettingActivity.class, WhyOneEchoActivity.class, InviteFriendActivity.class,
                HelpActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The "more" menu is reopened for every item, since picking an item leaves the dialog.
            dashboard.findViewById(R.id.more).performClick();
            Host.settle();
            ShadowDialog.getLatestDialog().findViewById(items[i]).performClick();
            Host.settle();
            assertEquals(Arrays.asList(menuScreens[i].getName()), started());
        }
    }
}
