/*
 * Fetches full question records for question ids passed in the intent and adds each to local
 * storage through QuestionsRepo. onHandleIntent reads the ids and a study-guide flag from extras
 * and sends the request only when a network is up and the id list passes
 * CommonMethods.isValidList; callApiResult then stores the reply. When the flag was set, a global
 * broadcast after storing tells listeners to refresh by ids.
 */
package com.miletra.rnfelevate.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.db.QuestionsRepo;
import com.miletra.rnfelevate.interfaces.IActivityCommunicateApi;
import com.miletra.rnfelevate.model.Question;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.GetSubscribedQuestionsRequest;

import java.util.ArrayList;

public class GetSubScribedQuestions extends IntentService implements IActivityCommunicateApi {
    private static final String TAG = GetSubScribedQuestions.class.getSimpleName();
    /**
     * Starts as an empty list and keeps its last value across queued intents, since an intent
     * without the resubscribed_questions key does not reset it; the study-guide flag behaves the
     * same way.
     */
    ArrayList<String> reSubScribedQuestionIds;
    private Context mContext;

    boolean mIsFromStudyGuide;

    public GetSubScribedQuestions() {
        super(TAG);
        reSubScribedQuestionIds = new ArrayList<>();
        mIsFromStudyGuide = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey("resubscribed_questions")) {

                reSubScribedQuestionIds = intent.getExtras().getStringArrayList("resubscribed_questions");
            }

            if(intent.getExtras().containsKey("isFromStudyGuide")){
                mIsFromStudyGuide = intent.getExtras().getBoolean("isFromStudyGuide");
            }

        }

        try {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            // With no network or no ids, no request is sent, so callApiResult is not reached and
            // nothing is stored.
            if (netInfo != null && netInfo.isConnectedOrConnecting() && CommonMethods.isValidList(reSubScribedQuestionIds)) {

                GetSubscribedQuestionsRequest subScribedQuestions = new GetSubscribedQuestionsRequest(reSubScribedQuestionIds);

                APIController.getAPIInstance(getApplicationContext()).getSubScribedQuestionsRequest(subScribedQuestions, this);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }


    }


    @Override
    public void callApiResult(ArrayList results, int statusCode) {

        // A non-2xx reply is dropped silently: nothing is stored and no broadcast is sent.
        if (statusCode < 200 || statusCode >= 300) {
            return;
        }

        if (CommonMethods.isValidList(results)) {
            QuestionsRepo questionsRepo = new QuestionsRepo(mContext);

            try {
                if (CommonMethods.isValidList(results)) {
                    // Elements are cast to Question; if a cast fails or addQuestion throws, the
                    // catch skips the study-guide broadcast.
                    for (Question question : (ArrayList<Question>) results) {
                        questionsRepo.addQuestion(question);
                    }
                }

                if(mIsFromStudyGuide){

                    Intent refreshStudyGuide = new Intent("resubscribe_questions_by_ids");
                    sendBroadcast(refreshStudyGuide);
                }


            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

}
