/*
 * Fetches pending challenges from the server when a network is up, stores each one's challenge and
 * question ids through ChallengeRepo, then updates the badge counter and sends a local broadcast.
 * onHandleIntent starts the request with this service as the callback, and callApiResult handles
 * the reply. Being offline, a non-2xx status, an empty list and a save failure all end in
 * displayPendingChallenges, so listeners still hear back and the badge reflects what is stored.
 */
package com.miletra.rnfelevate.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.db.ChallengeRepo;
import com.miletra.rnfelevate.interfaces.IActivityCommunicateApi;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.PendingChallengeResponse;

import java.util.ArrayList;

public class CheckPendingChallenge extends IntentService implements IActivityCommunicateApi {

    private static final String TAG = CheckPendingChallenge.class.getSimpleName();
    private Context mContext;
    /**
     * Action of the refresh broadcast; it goes out through LocalBroadcastManager, so receivers
     * must register there to get it.
     */
    public static final String BROADCAST_PENDING_CHALLENGE ="broadcast_pending_challenge";

    public CheckPendingChallenge() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept for displayPendingChallenges, which passes it to ChallengeRepo.updateBadgeCounter.
        mContext = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {


        try {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                APIController.getAPIInstance(getApplicationContext()).getPendingChallengeRequest(this);
            }else {
                displayPendingChallenges();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void callApiResult(ArrayList results, int statusCode) {
        // Only 200 to 299 count as success: 204 goes on to save, while 304 or 500 just redisplays
        // the stored challenges.
        if (statusCode < 200 || statusCode >= 300) {
            displayPendingChallenges();
            return;
        }
        try {
            ChallengeRepo challengeRepo = new ChallengeRepo(getApplicationContext());
            if (CommonMethods.isValidList(results)) {
                for (int j = 0; j < results.size(); j++) {
                    // Each element is cast to PendingChallengeResponse; any other type throws, and
                    // the catch below still redisplays.
                    challengeRepo.saveChallengeInformation(((PendingChallengeResponse)results.get(j)).getChallengeId(), ((PendingChallengeResponse)results.get(j)).getQuestionId());
                }
                displayPendingChallenges();
            }else{
                displayPendingChallenges();
            }
        } catch (Exception e) {
            displayPendingChallenges();
            Log.e(TAG, e.getMessage());
        }
    }

    private void displayPendingChallenges() {

        ChallengeRepo.updateBadgeCounter(mContext);
        Intent intentBroadcast = new Intent(BROADCAST_PENDING_CHALLENGE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);

    }


}
