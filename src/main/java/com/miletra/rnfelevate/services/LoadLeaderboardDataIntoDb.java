/*
 * Refreshes the stored leaderboard rows of one time frame. onHandleIntent reads a refresh flag,
 * the frame label and a broadcast-section flag from extras, then requests the leaderboard for the
 * user id in shared preferences and that frame, with this service as the callback. callApiResult
 * deletes the stored rows of the frame's type, as given by getCurrentFrameType, and inserts each
 * returned entry tagged with that type. Once a reply is handled, action_leaderboard_refresh goes
 * out when the refresh flag is set and action_broadcast_refresh when the broadcast-section flag is
 * set; offline, only the first can be sent.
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
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.db.LeaderboardRepo;
import com.miletra.rnfelevate.interfaces.IActivityCommunicateApi;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.LeaderboardResponseData;

import java.util.ArrayList;

public class LoadLeaderboardDataIntoDb extends IntentService implements IActivityCommunicateApi {

    private static final String TAG = LoadLeaderboardDataIntoDb.class.getSimpleName();
    public static final int UPDATE_USERINFO_STATUS_RUNNING = 0;
    public static final int UPDATE_USERINFO_STATUS_FINISHED = 1;
    public static final int UPDATE_USERINFO_STATUS_ERROR = 2;
    private Context mContext;
    /**
     * This and the two fields below keep their values across queued intents when an intent omits
     * the matching extra.
     */
    private boolean isRefreshedView = false;
    /**
     * The frame label as display text; it must be set before a successful reply arrives, because
     * getCurrentFrameType compares it without a null check.
     */
    private String mTimeFrame;
    private boolean mIsFromBroadcastSection;

    public LoadLeaderboardDataIntoDb() {
        super(TAG);
        mIsFromBroadcastSection = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {

            if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("isRefreshView")) {
                isRefreshedView = (intent.getExtras().getBoolean("isRefreshView"));
            }

            if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(Constants.CURRENT_FRAME)) {
                mTimeFrame = (intent.getExtras().getString(Constants.CURRENT_FRAME));
            }

            if(intent != null && intent.getExtras() != null && intent.getExtras().containsKey(Constants.sIsFromBroadcastSection))
            {
                mIsFromBroadcastSection = intent.getExtras().getBoolean(Constants.sIsFromBroadcastSection);
            }

            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                int userId = new ActivityUtilities(mContext).getUserIdFromSharedPrefs();
                // Results come back through callApiResult; unlike the competition services, no
                // failure callback is passed here.
                APIController.getAPIInstance(getApplicationContext()).getLeaderboardDatabyUserId(this,userId,mTimeFrame);
            } else if (isRefreshedView) {
                mContext.sendBroadcast(new Intent("action_leaderboard_refresh"));

            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Maps the frame label, ignoring case, to the type string stored with each row: a label equal
     * to frame_text_this_week gives text_this_week_type, and a label matching none of the three
     * gives the empty initial value.
     */
    private String getCurrentFrameType() {

        String frameType = "";
        if (mTimeFrame.equalsIgnoreCase(mContext.getString(R.string.frame_text_this_month))) {
            frameType = mContext.getString(R.string.text_this_month_type);
        } else if (mTimeFrame.equalsIgnoreCase(mContext.getString(R.string.frame_text_this_week))) {
            frameType = mContext.getString(R.string.text_this_week_type);
        } else if (mTimeFrame.equalsIgnoreCase(mContext.getString(R.string.frame_text_all_time))) {
            frameType = mContext.getString(R.string.text_all_time_type);
        }

        return frameType;
    }

    @Override
    public void callApiResult(ArrayList results, int statusCode) {

        // A null or empty reply skips both the status check and the database, and goes to the
        // broadcasts in the else branch.
        if (results != null && results.size() > 0 && results instanceof ArrayList) {

            // An error status writes nothing; stored rows stay and only the flagged broadcasts go
            // out.
            if (statusCode < 200 || statusCode >= 300) {
                if (isRefreshedView) {
                    Intent intent = new Intent("action_leaderboard_refresh");
                    mContext.sendBroadcast(intent);
                }
                if (mIsFromBroadcastSection) {
                    mContext.sendBroadcast(new Intent("action_broadcast_refresh"));
                }

                return;
            } else {
                LeaderboardRepo leaderboardRepo = new LeaderboardRepo(mContext);
                // The delete runs before and outside the try, so a failed insert leaves the frame
                // partly filled, and an error from the delete itself skips every broadcast.
                leaderboardRepo.deleteLeaderboardRowbyFrameType(getCurrentFrameType());
                try {

                    // One of three labels picks the type tag, with the same mapping as
                    // getCurrentFrameType, so deleted and inserted rows share a type; a label
                    // matching none inserts nothing after the delete has run.
                    if (mTimeFrame != null && mTimeFrame.equalsIgnoreCase(getString(R.string.frame_text_this_month))) {
                        for (LeaderboardResponseData leaderboardData : (ArrayList<LeaderboardResponseData>) results) {
                            leaderboardData.setType(mContext.getResources().getString(R.string.text_this_month_type));
                            leaderboardRepo.addLeaderboardData(leaderboardData);
                        }
                    } else if (mTimeFrame != null && mTimeFrame.equalsIgnoreCase(getString(R.string.frame_text_this_week))) {
                        for (LeaderboardResponseData leaderboardData : (ArrayList<LeaderboardResponseData>) results) {
                            leaderboardData.setType(mContext.getResources().getString(R.string.text_this_week_type));
                            leaderboardRepo.addLeaderboardData(leaderboardData);
                        }
                    } else if (mTimeFrame != null && mTimeFrame.equalsIgnoreCase(getString(R.string.frame_text_all_time))) {
                        for (LeaderboardResponseData leaderboardData : (ArrayList<LeaderboardResponseData>) results) {
                            leaderboardData.setType(mContext.getResources().getString(R.string.text_all_time_type));
                            leaderboardRepo.addLeaderboardData(leaderboardData);
                        }
                    }
                    // On success the broadcast-section refresh goes first, then the leaderboard
                    // refresh; either, both or neither fire depending on the two flags.
                    if(mIsFromBroadcastSection)
                    {
                        Intent intent = new Intent("action_broadcast_refresh");
                        mContext.sendBroadcast(intent);
                    }
                    if (isRefreshedView) {
                        Intent intent = new Intent("action_leaderboard_refresh");
                        mContext.sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    // A failure mid-loop still sends the flagged broadcasts, so listeners hear
                    // back even though only some rows were saved.
                    Log.e(TAG, e.getMessage());
                    if (isRefreshedView) {
                        Intent intent = new Intent("action_leaderboard_refresh");
                        mContext.sendBroadcast(intent);
                    }
                    if (mIsFromBroadcastSection) {
                        mContext.sendBroadcast(new Intent("action_broadcast_refresh"));
                    }
                }
            }
        } else {
            if (isRefreshedView) {
                mContext.sendBroadcast(new Intent("action_leaderboard_refresh"));
            }

            if (mIsFromBroadcastSection){
                Intent intent = new Intent("action_broadcast_refresh");
                mContext.sendBroadcast(intent);
            }

        }
    }




}
