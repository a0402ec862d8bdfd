/*
 * Drives the competition screen against the test server: opening it from the dashboard tile, the
 * row texts, the standings in the details fragment, the day-left labels the adapter binds, and the
 * empty and error paths. Each test acts, then calls Host.settle so queued work runs before views
 * are read. Rows are read through LeaderboardTest.rows, which binds each position by hand.
 * Expected dates come from day(), so they are computed relative to the current clock rather than
 * fixed.
 */
package com.miletra.rnfelevate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.miletra.rnfelevate.adapter.CompetitionDataAdapter;
import com.miletra.rnfelevate.adapter.holder.CompetitionHolder;
import com.miletra.rnfelevate.stubs.start.Host;
import com.miletra.rnfelevate.ws.model.CompetitionDataRespose;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 14: the user's competitions with their dates and days left, a competition's standings from the answers the
 * app posted, the "no data" text for none and a server error's message.
 */
public class CompetitionTest extends AppTestBase {
    /**
     * Milliseconds in one day (86,400,000). It is a long, so fromToday * DAY is computed in long
     * arithmetic; -60 days is -5,184,000,000, which would overflow an int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * The date that many days from today, as the server writes it
     */
    private static String day(int fromToday) {
        // The server's date form, pinned to UTC so the string depends only on the instant and not
        // on the machine's zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // For example, day(7) formats now plus 604,800,000 ms, and day(-3) formats now minus three
        // days.
        return format.format(new Date(System.currentTimeMillis() + fromToday * DAY));
    }

    /**
     * Clicks the tile and settles so the start request is recorded, then opens the first started
     * CompetitionActivity, passing over any other screens the dashboard asked for before it.
     */
    private static CompetitionActivity openCompetitions(Activity dashboard) {
        dashboard.findViewById(R.id.competitionLinearLayout).performClick();
        Host.settle();
        return LeaderboardTest.next(CompetitionActivity.class);
    }

    @Test
    public void theTileListsCompetitionsAndARowOpensItsStandings() {
        Activity dashboard = signIn(EMPLOYEE, "Emma", true);
        // One correct answer to question 101 before opening gives Emma the 50 points the standings
        // show below.
        LeaderboardTest.answer(dashboard, 101, true);
        CompetitionActivity competitions = openCompetitions(dashboard);
        RecyclerView list = competitions.findViewById(R.id.competionRecyclerView);
        // The running competition ends seven days out and reads "7 days left"; the one that ended
        // thirty days ago reads "Completed".
        assertEquals(Arrays.asList(
                "Safety month " + day(-3) + " - " + day(7) + " 7 days left Details",
                "Product sprint " + day(-60) + " - " + day(-30) + " Completed Details"), LeaderboardTest.rows(list));

        // The row's detail area swaps CompetitionDetailsFragment into the container, and settle
        // runs that transaction.
        list.getChildAt(0).findViewById(R.id.detailLayout).performClick();
        Host.settle();
        Fragment details = competitions.getSupportFragmentManager().findFragmentById(R.id.competitionContainerLayout);
        assertTrue(details instanceof CompetitionDetailsFragment);
        // Emma's single correct answer scores 50, and the three with 0 points share rank 2.
        assertEquals(Arrays.asList("1 Emma Employee Sales 50", "2 Mark Manager Sales 0", "2 Sam Support Support 0",
                "2 Maya Marketing Marketing 0"),
                LeaderboardTest.rows((RecyclerView) details.getView().findViewById(R.id.competionRecyclerView)));
    }

    @Test
    public void daysLeftAreCountedToTheEndDate() {
        // With no active network the activity loads nothing from the server, so only the adapter
        // built below is bound.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CompetitionActivity activity = Host.open(CompetitionActivity.class, new Intent(app, CompetitionActivity.class));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        List<CompetitionDataRespose> competitions = new ArrayList<>();
        // Each offset reaches a different label: several days, exactly one (singular "day"), zero
        // ("The last day") and past ("Completed").
        for (int days : new int[]{5, 1, 0, -1}) {
            CompetitionDataRespose competition = new CompetitionDataRespose();
            competition.setTitle("Ends in " + days);
            competition.setEndDate(format.format(new Date(System.currentTimeMillis() + days * DAY)));
            competitions.add(competition);
        }
        CompetitionDataAdapter adapter = new CompetitionDataAdapter(activity, competitions);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < competitions.size(); i++) {
            // Each holder is created with a bare FrameLayout parent and bound by hand, so no
            // RecyclerView layout pass is needed.
            CompetitionHolder holder = adapter.createViewHolder(new FrameLayout(activity), i);
            adapter.bindViewHolder(holder, i);
            labels.add(((TextView) holder.itemView.findViewById(R.id.time)).getText().toString());
        }
        assertEquals(Arrays.asList("5 days left", "1 day left", "The last day", "Completed"), labels);
    }

    @Test
    public void noCompetitionsShowTheNoDataTextAndAServerErrorItsMessage() {
        // Nora has no competitions on the server, so the no-data text shows and the list is
        // hidden.
        Activity dashboard = signIn("nora@rnf.example", "Nora", true);
        CompetitionActivity competitions = openCompetitions(dashboard);
        assertEquals(View.VISIBLE, competitions.findViewById(R.id.no_data_text_view).getVisibility());
        assertEquals(View.GONE, competitions.findViewById(R.id.competionRecyclerView).getVisibility());
        // The screen is finished and settled so that the next open starts a fresh activity.
        competitions.finish();
        Host.settle();

        server.reset(); // the server no longer knows this new user
        // After the reset the server no longer accepts this user, and the screen shows the
        // server's message in a dialog; pressing OK closes the screen.
        competitions = openCompetitions(dashboard);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please sign in again", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Host.settle();
        assertTrue(competitions.isFinishing());
    }
}
