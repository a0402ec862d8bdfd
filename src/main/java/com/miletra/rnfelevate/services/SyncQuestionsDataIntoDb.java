/*
 * Keeps the questions table on the device in step with the server. onHandleIntent reads optional
 * is_db_update and is_sync_time_set flags. When connected, it requests the questions changed since
 * the stored last sync date, or all of them when that date is blank or "-1", or when
 * is_sync_time_set is true. On a 2xx reply, callApiResult deletes questions no longer subscribed,
 * updates or inserts each returned question, and starts GetSubScribedQuestions for subscribed ids
 * missing from the table. It then clears the first-call flag in preferences. Any
 * QuestionsResponse, whatever its code, ends with a local broadcast_question_sync unless an
 * exception occurs first.
 */
package com.miletra.rnfelevate.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.db.QuestionsRepo;
import com.miletra.rnfelevate.interfaces.IActivityCommunicate;
import com.miletra.rnfelevate.model.Question;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.BaseResponse;
import com.miletra.rnfelevate.ws.model.QuestionsResponse;

import java.util.ArrayList;
import java.util.List;

public class SyncQuestionsDataIntoDb extends IntentService implements IActivityCommunicate {
    private static final String TAG = SyncQuestionsDataIntoDb.class.getSimpleName();
    private Context mContext;
    /**
     * Reassigned from preferences for each returned question in callApiResult, so the value from
     * the is_db_update extra does not choose between insert and update.
     */
    private boolean isUpdateDb = false;
    public static final String BROADCAST_QUESTION_SYNC = "broadcast_question_sync";
    /**
     * Created lazily in callApiResult and reused on later replies.
     */
    private ActivityUtilities utilities;
    /**
     * When true, the stored sync date is ignored and a full sync is requested; like the other
     * flag, it keeps its last value between intents.
     */
    private boolean isSyncTimeSet = false;

    public SyncQuestionsDataIntoDb() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey("is_db_update"))
                isUpdateDb = intent.getExtras().getBoolean("is_db_update");
            if (intent.getExtras().containsKey("is_sync_time_set"))
                isSyncTimeSet = intent.getExtras().getBoolean("is_sync_time_set");
        }

        try {
            ConnectivityManager cm =
                    (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
            if (isConnected) {
                QuestionsRepo questionsRepo = new QuestionsRepo(mContext);
                String lastSyncDate = questionsRepo.getLastSyncDate();
                // For example, a stored "-1" or a date made only of spaces becomes "", which asks
                // for every question; isSyncTimeSet does the same for any date.
                if (lastSyncDate == null || lastSyncDate.trim().isEmpty() || lastSyncDate.equals("-1") || isSyncTimeSet)
                    lastSyncDate = "";
                // The service passes itself as the callback, so the reply is handled in
                // callApiResult.
                APIController.getAPIInstance(getApplicationContext()).getSyncQuestionsRequest(lastSyncDate, this);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void callApiResult(BaseResponse response, int statusCode) {
        if (response instanceof QuestionsResponse) {
            List<Question> questions = new ArrayList<>();
            ArrayList<String> reSubScribedQuestionsIds = new ArrayList<>();
            QuestionsRepo questionsRepo = new QuestionsRepo(mContext);
            QuestionsResponse questionsResponse = (QuestionsResponse) response;
            try {
                if (utilities == null)
                    utilities = new ActivityUtilities(mContext);
                if (statusCode >= 200 && statusCode < 300) {
                    // The null check is on the subscribed list, while the delete takes its string
                    // form from getSubscribedQuestionsStrings.
                    if (questionsResponse.getSubscribedQuestions() != null)
                        questionsRepo.deleteUnSubScribedQuestionsQuestionFromTable(questionsResponse.getSubscribedQuestionsStrings());
                    questions = questionsResponse.getQuestions();
                    if (questions != null)
                        for (Question question : questions) {
                            boolean isUpdated = false;
                            // While the preference flag is true, on the first sync, updates are
                            // skipped and every question is inserted. Later syncs try an update
                            // first and insert only when it returns false, for example for a
                            // question not yet in the table.
                            isUpdateDb = utilities.getIsSyncQuestionAPICalledFirstTime();
                            if (!isUpdateDb) {
                                isUpdated = questionsRepo.updateQuestion(question);
                            }
                            if (!isUpdated) {
                                questionsRepo.addQuestion(question);
                            }
                        }
                    // Ids the server lists as subscribed but that are absent from the table are
                    // collected and fetched separately by GetSubScribedQuestions, through the
                    // resubscribed_questions extra.
                    if (CommonMethods.isValidList(questionsResponse.getSubscribedQuestions())) {
                        ArrayList<String> questionIdsFromTable = questionsRepo.getQuestionsIdsFromTable();
                        // When the table's id list does not pass isValidList, no missing ids are
                        // collected and that service is not started.
                        if (CommonMethods.isValidList(questionIdsFromTable)) {
                            for (String subscribedQuestionId : questionsResponse.getSubscribedQuestions()) {
                                if (!questionIdsFromTable.contains(subscribedQuestionId)) {
                                    reSubScribedQuestionsIds.add(subscribedQuestionId);
                                }
                            }
                            if (CommonMethods.isValidList(reSubScribedQuestionsIds)) {
                                Intent service = new Intent(mContext, GetSubScribedQuestions.class);
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("resubscribed_questions", reSubScribedQuestionsIds);
                                service.putExtras(bundle);
                                mContext.startService(service);
                            }
                        }
                    }
                    // Cleared only after a 2xx reply has been applied, so after a failed first
                    // call the next attempt still inserts without trying updates.
                    utilities.setIsSyncQuestionAPICalledFirstTimeInPrefs(false);
                }
                // Sent for non-2xx replies too, so listeners learn that the sync attempt has
                // finished.
                Intent intent = new Intent(BROADCAST_QUESTION_SYNC);
                LocalBroadcastManager.getInstance(SyncQuestionsDataIntoDb.this).sendBroadcast(intent);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }
}
