/*
 * Replaces the locally stored competition list with the one the server returns for the user id
 * held in shared preferences. onHandleIntent reads a refresh flag and calls the API with this
 * service as both result and failure callback. On a 2xx reply that passes
 * CommonMethods.isValidList, callApiResult empties the whole competitionList table and adds each
 * returned row through CompetitionListRepo. With the refresh flag set, being offline, an error
 * status, an empty reply and a save failure all end in an action_competition_list_refresh
 * broadcast; setData sends one with the failure text whatever the flag.
 */
package com.miletra.rnfelevate.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.db.CompetitionListRepo;
import com.miletra.rnfelevate.db.OneEchoDbHelper;
import com.miletra.rnfelevate.interfaces.IActivityCommunicateApi;
import com.miletra.rnfelevate.interfaces.ISetData;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.CompetitionDataRespose;

import java.util.ArrayList;

public class LoadCompetitionListDataIntoDb extends IntentService implements IActivityCommunicateApi, ISetData {

    private static final String TAG = LoadCompetitionListDataIntoDb.class.getSimpleName();
    private Context mContext;
    /**
     * Keeps its value across queued intents; an intent without isRefreshView does not reset it.
     */
    private boolean isRefreshedView = false;
    Bundle mBundle;

    public LoadCompetitionListDataIntoDb() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        mBundle = new Bundle();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {

            if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("isRefreshView"))
            {
                isRefreshedView = (intent.getExtras().getBoolean("isRefreshView"));
            }

            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                // The user id is read from shared preferences for each request rather than kept in
                // a field.
                int userId = new ActivityUtilities(mContext).getUserIdFromSharedPrefs();
                APIController.getAPIInstance(getApplicationContext()).getCompetitions(userId,this,this);
            }else if(isRefreshedView){
                mContext.sendBroadcast(new Intent("action_competition_list_refresh"));

            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void callApiResult(ArrayList results, int statusCode) {
        if (CommonMethods.isValidList(results) && results instanceof ArrayList) {
            // An error status writes nothing, so the stored list stays as it was.
            if (statusCode < 200 || statusCode >= 300) {
                if (isRefreshedView)
                {
                    sendBroadcast("");
                }
                return;
            }
            else {
                SQLiteDatabase writeDb = OneEchoDbHelper.getInstance(mContext.getApplicationContext()).getWritableDatabase();
                // Unlike the details service this clears every competition, not one, and it runs
                // outside the try, so an insert failure leaves a partial list, while an error from
                // the delete itself skips the catch and its broadcast.
                writeDb.execSQL("DELETE FROM competitionList");

                try {
                    CompetitionListRepo competitionListRepo = new CompetitionListRepo(this);

                    for (CompetitionDataRespose competitionDataRespose : (ArrayList<CompetitionDataRespose>) results)
                    {

                        competitionListRepo.addCompetitionListData(competitionDataRespose);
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
            }
        }
        else if (isRefreshedView)
        {
            sendBroadcast("");
        }
    }
    private void sendBroadcast( String failureMessage)
    {
        Intent intent = new Intent("action_competition_list_refresh");

        // The extra under Constants.MESSAGE is added only when CommonMethods.isValidStringContent
        // accepts the text.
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
