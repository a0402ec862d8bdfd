package com.miletra.rnfelevate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.miletra.rnfelevate.custom.ProgressWheel;
import com.miletra.rnfelevate.model.Stats;
import com.miletra.rnfelevate.services.LoadStatsDataIntoDb;
import com.miletra.rnfelevate.stubs.start.Host;
import com.miletra.rnfelevate.ws.model.StatsResponse;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 13: the stats of this week, this month and all time from the answers the app posted, with the proficiency
 * wheel turned to its percentage; each page shows the figures of its own time frame.
 */
public class StatsTest extends AppTestBase {

    /**
     * The page at that position of the stats pager
     */
    private static View page(StatsActivity stats, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; a page
        // with no fragment yet gives a null fragment here.
        return stats.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.statsViewpager + ":" + position).getView();
    }

    /**
     * The degrees the wheel of the page has turned to, once its turning has stopped
     */
    private static int wheel(View page) throws Exception {
        ProgressWheel wheel = page.findViewById(R.id.statProgressWheel);
        // The wheel's private mProgress is read because no public value shows how far it has
        // turned.
        Field progress = ProgressWheel.class.getDeclaredField("mProgress");
        progress.setAccessible(true);
        int last = -1;
        // Takes at least 5 samples 100 ms apart and stops once two in a row match, or after 100
        // samples, about 10 seconds.
        for (int i = 0; i < 100 && (i < 5 || last != progress.getInt(wheel)); i++) {
            last = progress.getInt(wheel);
            Thread.sleep(100);
        }
        return last;
    }

    @Test
    public void theTileShowsEachTimeFrameWithTheWheelTurnedToTheProficiency() throws Exception {
        Activity dashboard = signIn(EMPLOYEE, "Emma", true);
        LeaderboardTest.answer(dashboard, 101, true);
        dashboard.findViewById(R.id.statsLinearLayout).performClick();
        Host.settle();
        StatsActivity stats = LeaderboardTest.next(StatsActivity.class);

        // this week: the answer just given, 1 of the 7 questions known
        assertEquals("14% Questions played 1 Accuracy 100% Challenge score 0 Quiz score 50",
                LeaderboardTest.texts(page(stats, 0)));
        // 1 of 7 questions is 14%; 14 * 360 / 100 = 5040 / 100 = 50 degrees.
        assertEquals(14 * 360 / 100, wheel(page(stats, 0)));
        // all time: with the seed's two past answers, one of them wrong
        assertEquals("28% Questions played 3 Accuracy 66% Challenge score 0 Quiz score 100",
                LeaderboardTest.texts(page(stats, 2)));
        // 2 of 7 correct is 28% and 2 of 3 is 66%, both cut down; 28 * 360 / 100 = 10080 / 100 =
        // 100 degrees.
        assertEquals(28 * 360 / 100, wheel(page(stats, 2)));
    }

    @Test
    public void eachPageShowsTheStatsOfItsOwnTimeFrame() {
        // The service is only created, not started, so callApiResult can be given made-up answers
        // directly.
        LoadStatsDataIntoDb service = Robolectric.buildIntentService(LoadStatsDataIntoDb.class).create().get();
        StatsResponse response = new StatsResponse();
        figures(response.getThisWeek(), 10);
        figures(response.getThisMonth(), 20);
        figures(response.getOverAll(), 30);
        service.callApiResult(response, 200);
        // an error answer keeps the stored stats
        service.callApiResult(new StatsResponse(), 500);

        // With no active network, the screen is expected to show the figures stored above.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StatsActivity stats = Host.open(StatsActivity.class, new Intent(app, StatsActivity.class));
        Host.advance(2000);
        TabLayout tabs = stats.findViewById(R.id.statsTabs);
        // Each entry is a tab's title followed by the questions played on its page.
        String[] expected = {"This Week 10", "This Month 20", "All Time 30"};
        for (int i = 0; i < 3; i++) {
            String shown = tabs.getTabAt(i).getText() + " "
                    + LeaderboardTest.texts(page(stats, i).findViewById(R.id.quizPlayedTextView));
            assertEquals(expected[i], shown);
        }
    }

    private static void figures(Stats stats, int questions) {
        stats.setTotalQuestions(questions);
        // The quiz score is 50 per question, so each time frame gets figures of its own.
        stats.setQuizScore(questions * 50);
    }
}
