/*
 * Downloads the detail rows of one competition and replaces that competition's stored rows with
 * them. onHandleIntent reads a refresh flag and the competition id from extras, then calls the API
 * with this service as both the result callback and the ISetData failure callback. callApiResult
 * deletes the competition's existing rows, then stores each result tagged with the competition id
 * and a combined key. With the refresh flag set, being offline, an error status, an empty reply
 * and a save failure all end in an action_competition_detail_refresh broadcast; setData sends it
 * with the failure text whatever the flag.
 */
package com.miletra.rnfelevate.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.db.CompetitionDetailRepo;
import com.miletra.rnfelevate.db.OneEchoDbHelper;
import com.miletra.rnfelevate.interfaces.IActivityCommunicateApi;
import com.miletra.rnfelevate.interfaces.ISetData;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.CompetitionDetailsRespose;

import java.util.ArrayList;

public class LoadCompetitionDetailsIntoDb extends IntentService implements IActivityCommunicateApi, ISetData {

    private static final String TAG = LoadCompetitionDetailsIntoDb.class.getSimpleName();

    private Context mContext;
    /**
     * Stays 0 until an intent supplies competitionId and keeps its value across queued intents, so
     * an intent without the key reuses the previous id.
     */
    private int mCompetitionId;

    private boolean isRefreshedView = false;

    public LoadCompetitionDetailsIntoDb() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {

            if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("isRefreshView"))
            {
                isRefreshedView = (intent.getExtras().getBoolean("isRefreshView"));
            }

            if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("competitionId")) {
                mCompetitionId = intent.getExtras().getInt("competitionId");
            }
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                APIController.getAPIInstance(getApplicationContext()).getCompetitionsDetails(String.valueOf(mCompetitionId), this,this);
            }else if(isRefreshedView){
                mContext.sendBroadcast(new Intent("action_competition_detail_refresh"));

            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }


    @Override
    public void callApiResult(ArrayList results, int statusCode) {

        // A null or empty reply skips the status check and goes straight to the refresh broadcast
        // in the else branch.
        if(results!=null && results.size()>0 && results instanceof ArrayList) {

            if(statusCode<200||statusCode>=300){
                if(isRefreshedView){
                    sendBroadcast("");
                }
                return;
            }

            try {
                // Only this competition's rows are deleted, and before any insert, so a failure
                // partway through leaves just the rows added so far.
                OneEchoDbHelper.getInstance(mContext.getApplicationContext()).getWritableDatabase().execSQL("DELETE FROM competitionDetailList where competition_id = " + mCompetitionId);
                CompetitionDetailRepo competitionDetailRepo = new CompetitionDetailRepo(this);

                for (CompetitionDetailsRespose competitionDetailsAttributes : (ArrayList<CompetitionDetailsRespose>) results) {
                    competitionDetailsAttributes.setCompetitionId(mCompetitionId);
                    // The key joins competition id and user id, so competition 12 and user 45 give
                    // "12-45".
                    competitionDetailsAttributes.setPrimaryKey(mCompetitionId+"-"+competitionDetailsAttributes.getUserId());
                    competitionDetailRepo.addCompetitionDetailData(competitionDetailsAttributes);
                }


                if (isRefreshedView)
                {
                    sendBroadcast("");
                }
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
                if (isRefreshedView)
                {
                    sendBroadcast("");
                }
            }

        }else{
            if (isRefreshedView)
            {
                sendBroadcast("");
            }

        }
    }
    private void sendBroadcast( String failureMessage)
    {
        Intent intent = new Intent("action_competition_detail_refresh");

        // A message extra under Constants.MESSAGE is attached only when
        // CommonMethods.isValidStringContent accepts the text; the broadcast goes out through the
        // application context either way.
        if (CommonMethods.isValidStringContent(failureMessage))
        {
            Bundle bundle = new Bundle();
            bundle.putString(Constants.MESSAGE, failureMessage);
            intent.putExtras(bundle);
        }

        mContext.sendBroadcast(intent);
    }

    @Override
    public void setData(int what, String failureMessage)
    {
        sendBroadcast(failureMessage);
    }
}
