/*
 * Checks the leaderboard screen's time frames and views against the ranks the server computes from
 * posted answers. Its helpers are shared by other tests. answer() posts through the app's own
 * async task. rows() and teams() bind each list item by hand and read its visible texts, page()
 * finds the shown fragment, and header() reads the user's own row. Host.settle follows each action
 * so queued work runs before views are read. The last test reaches the swipe layout's listener by
 * reflection to start a refresh, then goes offline to see the stored rows.
 */
package com.miletra.rnfelevate;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.miletra.rnfelevate.async.UpdateQuestionResponseAsync;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.model.QuestionResponse;
import com.miletra.rnfelevate.stubs.start.Host;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 12: the leaderboard of this month, this week and all time, everyone and by team, ranked from the answers the
 * app posted, with the user's own row in the header; pull to refresh, and the stored rows offline.
 */
public class LeaderboardTest extends AppTestBase {

    /**
     * Posts an answer to a quiz question now, as QuestionFragment does when the user answers
     */
    static void answer(Context context, int questionId, boolean correct) {
        QuestionResponse response = new QuestionResponse();
        response.setQuestionId(questionId);
        response.setQuestionType("quiz");
        response.setCorrect(correct);
        // The response time is now, so the answer counts toward this week, this month and all
        // time.
        response.setResponseTime(CommonMethods.getTimeSSSZFormat());
        new UpdateQuestionResponseAsync(context).execute(response);
        // Settling runs the task, so the server holds the answer once this returns.
        Host.settle();
    }

    /**
     * Starts the screen of that class the app asked for, passing over the others it asked for before
     */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent;
        // Intents passed over are consumed, so they are gone for later lookups.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return Host.open(type, intent);
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /**
     * The visible texts of a view, joined by " "
     */
    static String texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join(" ", texts);
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views and their children are skipped, so the text matches what the screen shows.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Blank texts are dropped and the others trimmed, so padding does not change the joined
        // string.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        // Lists are not walked, so their contents never join a header's or row's text; rows() and
        // teams() read lists through their adapters.
        if (view instanceof ViewGroup && !(view instanceof RecyclerView || view instanceof ExpandableListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Each row of a list as the screen binds it
     */
    @SuppressWarnings("unchecked")
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // A list without an adapter gives an empty result.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A fresh holder is created for each position with that item's view type, so the
            // result covers every item and not only the ones laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(texts(holder.itemView));
        }
        return rows;
    }

    /**
     * The page of that fragment class shown now
     */
    static View page(LeaderboardActivity board, Class<? extends Fragment> type) {
        // Fragments without a view are passed over; the first of the class with a view is
        // returned.
        for (Fragment f : board.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /**
     * The user's own row above the list
     */
    static String header(View page) {
        // The header row is the parent of the rank text, and its visible texts are joined.
        return texts((View) page.findViewById(R.id.rankTextView).getParent());
    }

    /**
     * The team view: each team's name, then its rows
     */
    static List<String> teams(View page) {
        ExpandableListView list = page.findViewById(R.id.list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> rows = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Group names are bracketed so they stand apart from rows, for example "[Sales]".
            rows.add("[" + texts(adapter.getGroupView(g, true, null, list)) + "]");
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                rows.add(texts(adapter.getChildView(g, c, false, null, list)));
            }
        }
        return rows;
    }

    static LeaderboardActivity openLeaderboard(Activity dashboard) {
        dashboard.findViewById(R.id.leaderboardLinearLayout).performClick();
        Host.settle();
        LeaderboardActivity board = next(LeaderboardActivity.class);
        // The second settle lets the board finish loading after it opens.
        Host.settle();
        return board;
    }

    /**
     * frame picks the time frame (0 this month, 1 this week, 2 all time, as the tests use them)
     * and tab picks everyone (0) or team (1).
     */
    static void select(LeaderboardActivity board, int frame, int tab) {
        ((TabLayout) board.findViewById(R.id.leaderboardFrameTabs)).getTabAt(frame).select();
        ((TabLayout) board.findViewById(R.id.leaderboardTabs)).getTabAt(tab).select();
        Host.settle();
    }

    @Test
    public void theTileShowsEachTimeFrameRankedWithTheUsersRowInTheHeader() {
        Activity dashboard = signIn(EMPLOYEE, "Emma", true);
        // Two correct answers at 50 each make 100; the wrong one adds nothing.
        answer(dashboard, 101, true);
        answer(dashboard, 102, true);
        answer(dashboard, 103, false);
        LeaderboardActivity board = openLeaderboard(dashboard);

        View month = page(board, TodayLeaderboardEveryoneFragment.class);
        assertEquals("1 Emma Employee Sales 100", header(month));
        List<String> rows = rows((RecyclerView) month.findViewById(R.id.todayRecyclerView));
        // Those with 0 points share rank 2 after Emma.
        assertEquals(Arrays.asList("1 Emma Employee Sales 100", "2 Mark Manager Sales 0", "2 Sam Support Support 0",
                "2 Maya Marketing Marketing 0"), rows);
        // Emma's team view shows only her team, Sales.
        assertEquals(Arrays.asList("[Sales]", "1 Emma Employee 100", "2 Mark Manager 0"),
                teams(page(board, TodayLeaderboardTeamFragment.class)));

        select(board, 1, 0);
        assertEquals("1 Emma Employee Sales 100", header(page(board, ThisWeekLeaderboardEveryoneFragment.class)));

        // all time: the seed's past answers count too (Sam 100, Emma 50 before today)
        select(board, 2, 0);
        View allTime = page(board, AllTimeLeaderboardEveryoneFragment.class);
        // Emma's 50 from the seed plus today's 100 make 150.
        assertEquals("1 Emma Employee Sales 150", header(allTime));
        // Mark and Maya tie at 0 and share rank 3 after the two ranked above them.
        assertEquals(Arrays.asList("1 Emma Employee Sales 150", "2 Sam Support Support 100",
                "3 Mark Manager Sales 0", "3 Maya Marketing Marketing 0"),
                rows((RecyclerView) allTime.findViewById(R.id.allTimeRecyclerView)));
    }

    @Test
    public void aManagerSeesEveryTeamEachRankedWithinItself() {
        LeaderboardActivity board = openLeaderboard(signIn(MANAGER, "Mark", true));
        select(board, 2, 1);
        // Overall, Mark is third all time; within the Sales team view he is second.
        assertEquals("3 Mark Manager Sales 0", header(page(board, AllTimeLeaderboardEveryoneFragment.class)));
        View teams = page(board, AllTimeLeaderboardTeamFragment.class);
        // Each team is ranked on its own, so every team starts at 1.
        assertEquals(Arrays.asList("[Marketing]", "1 Maya Marketing 0", "[Sales]", "1 Emma Employee 50",
                "2 Mark Manager 0", "[Support]", "1 Sam Support 100"), teams(teams));
        assertEquals("2 Mark Manager Sales 0", header(teams));
    }

    @Test
    public void pullToRefreshReloadsAndOfflineTheStoredRowsShow() throws Exception {
        Activity dashboard = signIn(EMPLOYEE, "Emma", true);
        answer(dashboard, 101, true);
        LeaderboardActivity board = openLeaderboard(dashboard);
        View month = page(board, TodayLeaderboardEveryoneFragment.class);
        assertEquals("1 Emma Employee Sales 50", header(month));

        answer(board, 102, true);
        // A new answer leaves the shown page unchanged until it is refreshed.
        assertEquals("1 Emma Employee Sales 50", header(month));
        SwipeRefreshLayout swipe = month.findViewById(R.id.swifeRefresh);
        // mListener is SwipeRefreshLayout's private field for its refresh listener; calling it
        // directly runs the same refresh a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Host.settle();
        assertEquals("1 Emma Employee Sales 100", header(month));
        // When the refresh ends the disabled overlay is hidden again.
        assertEquals(View.GONE, board.findViewById(R.id.disabledLayout).getVisibility());

        // a refresh that ends while the user is away has ended when they come back
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Host.home();
        Host.settle();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnRestart(board);
        instrumentation.callActivityOnStart(board);
        instrumentation.callActivityOnResume(board);
        Host.settle();
        assertEquals(View.GONE, board.findViewById(R.id.disabledLayout).getVisibility());
        board.finish();
        Host.settle();

        // offline the stored rows show, not what the server holds now
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        server.reset();
        board = openLeaderboard(dashboard);
        assertEquals("1 Emma Employee Sales 100", header(page(board, TodayLeaderboardEveryoneFragment.class)));
        assertTrue(teams(page(board, TodayLeaderboardTeamFragment.class)).contains("1 Emma Employee 100"));
    }
}
