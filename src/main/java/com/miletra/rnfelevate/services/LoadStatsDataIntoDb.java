/*
 * Refreshes the signed-in user's stats stored on the device from the web API. onHandleIntent reads
 * an optional is_refresh_view flag and checks connectivity. It then asks APIController for stats
 * by the user id kept in shared preferences, passing this service as the callback. callApiResult
 * clears the stats table and stores up to three records, tagged all-time, this-week and
 * this-month. When the flag is set, the offline branch and each outcome of callApiResult send the
 * action_stats_refresh broadcast, so a screen waiting on the refresh can reload.
 */
package com.miletra.rnfelevate.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.db.StatsRepo;
import com.miletra.rnfelevate.interfaces.IActivityCommunicate;
import com.miletra.rnfelevate.model.Stats;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.BaseResponse;
import com.miletra.rnfelevate.ws.model.StatsResponse;

public class LoadStatsDataIntoDb extends IntentService implements IActivityCommunicate {
    private static final String TAG = LoadStatsDataIntoDb.class.getSimpleName();
    public static final int UPDATE_USERINFO_STATUS_RUNNING = 0;
    public static final int UPDATE_USERINFO_STATUS_FINISHED = 1;
    public static final int UPDATE_USERINFO_STATUS_ERROR = 2;
    private Context mContext;
    /**
     * Set only when an intent carries is_refresh_view; nothing resets it, so it keeps its last
     * value across intents handled by this instance and is read again later in callApiResult.
     */
    private boolean isRefreshedView = false;

    public LoadStatsDataIntoDb() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is kept for the callback, which needs resources, the repo and
        // sendBroadcast after onHandleIntent has returned.
        mContext = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if (intent != null) {
                // The key check keeps the current value when the extra is absent instead of
                // falling back to false.
                if (intent.getExtras() != null && intent.getExtras().containsKey("is_refresh_view")) {
                    isRefreshedView = intent.getExtras().getBoolean("is_refresh_view");
                }
            }
            ConnectivityManager cm =
                    (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A network that is still connecting counts as connected; no active network at all
            // means offline.
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
            if (isConnected) {
                ActivityUtilities utilities = new ActivityUtilities(mContext);
                int userId = utilities.getUserIdFromSharedPrefs();
                // The service passes itself as the IActivityCommunicate callback, so the reply is
                // handled in callApiResult below.
                APIController.getAPIInstance(getApplicationContext()).getStatsDatabyUserId(this, userId);
            } else {
                // Offline, nothing is fetched, but a refreshing screen is still told to reload
                // from the rows already in the table.
                if (isRefreshedView) {
                    mContext.sendBroadcast(new Intent("action_stats_refresh"));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void callApiResult(BaseResponse response, int statusCode) {
        if (response instanceof StatsResponse) {
            StatsResponse statsResponse = (StatsResponse) response;
            // Accepts codes 200 through 300 inclusive; any other code leaves the existing stats
            // untouched and only broadcasts.
            if (statusCode >= 200 && statusCode <= 300) {
                StatsRepo repo = new StatsRepo(mContext);
                // Old rows are removed first so that each type appears once after the inserts; if
                // the delete reports false, nothing new is written and the old rows stay.
                boolean isDeleted = repo.deleteStatsData();
                if (isDeleted) {
                    try {
                        Stats overAll = statsResponse.getOverAll();
                        if (overAll != null) {
                            // Each record is tagged with a localized type string from resources,
                            // so the three rows in the one table carry distinct types; a missing
                            // record is simply not stored.
                            overAll.setStatsType(mContext.getResources().getString(R.string.text_all_time_type));
                            repo.addStatsData(overAll);
                        }
                        Stats thisWeek = statsResponse.getThisWeek();
                        if (thisWeek != null) {
                            thisWeek.setStatsType(mContext.getResources().getString(R.string.text_this_week_type));
                            repo.addStatsData(thisWeek);
                        }

                        Stats thisMonth = statsResponse.getThisMonth();
                        if (thisMonth != null) {
                            thisMonth.setStatsType(mContext.getResources().getString(R.string.text_this_month_type));
                            repo.addStatsData(thisMonth);
                        }
                        // The broadcast comes only after all inserts, so listeners read the
                        // complete set.
                        if (isRefreshedView) {
                            Intent intent = new Intent("action_stats_refresh");
                            mContext.sendBroadcast(intent);
                        }
                    } catch (Exception e) {
                        // An exception part-way keeps any rows already added before it, and the
                        // broadcast below still fires.
                        Log.e(TAG, e.getMessage());
                        if (isRefreshedView) {
                            Intent intent = new Intent("action_stats_refresh");
                            mContext.sendBroadcast(intent);
                        }
                    }
                } else if (isRefreshedView) {
                    Intent intent = new Intent("action_stats_refresh");
                    mContext.sendBroadcast(intent);
                }
            } else {
                if (isRefreshedView) {
                    Intent intent = new Intent("action_stats_refresh");
                    mContext.sendBroadcast(intent);
                }
            }
        } else {
            if (isRefreshedView) {
                Intent intent = new Intent("action_stats_refresh");
                mContext.sendBroadcast(intent);
            }
        }
    }
}
