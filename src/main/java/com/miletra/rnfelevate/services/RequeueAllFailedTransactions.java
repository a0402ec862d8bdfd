/*
 * Replays API calls that failed earlier and were queued. When connected, it loads the rows from
 * FailedTransactionRepo and deserializes each row's JSON with Gson according to its transaction
 * type. Each row is then resent through the matching APIController method, with a null callback
 * and the row's _id. Four types are handled: questionResponse, userInfo, deviceInfo and
 * sendsessiontime; rows of any other type are skipped.
 */
package com.miletra.rnfelevate.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.miletra.rnfelevate.common.ActivityUtilities;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.db.FailedTransactionRepo;
import com.miletra.rnfelevate.model.SendSessionTime;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.DeviceInfoRequest;
import com.miletra.rnfelevate.ws.model.FailedTransaction;
import com.miletra.rnfelevate.ws.model.QuestionResponseRequest;
import com.miletra.rnfelevate.ws.model.UserInfoUpdateRequest;

import java.util.ArrayList;
import java.util.Arrays;

public class RequeueAllFailedTransactions extends IntentService {
    private static final String TAG = RequeueAllFailedTransactions.class.getSimpleName();

    public RequeueAllFailedTransactions() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            boolean connected = Utils.getConnectionState(getApplicationContext());
            // Offline, the method returns at once and the queue is not read.
            if (!connected) {
                return;
            }
            FailedTransactionRepo repo = new FailedTransactionRepo(getApplicationContext());
            ArrayList<FailedTransaction> transactions = repo.getFailedTransactions();
            if (!transactions.isEmpty()) {
                for (FailedTransaction transaction : transactions) {
                    Gson gson = new Gson();
                    APIController controller = APIController.getAPIInstance(getApplicationContext());
                    // Type names are compared case-sensitively; a row with a null type throws
                    // here, and the outer catch then ends the whole loop, so later rows wait for
                    // the next run.
                    if (transaction.getTransactionType().equals("questionResponse")) {
                        QuestionResponseRequest[] questionResponseRequestArray = gson.fromJson(transaction.getTransactionData(),
                                QuestionResponseRequest[].class);
                        // The stored data is a JSON array, which is turned into an ArrayList for
                        // updateQuestionResponse.
                        ArrayList<QuestionResponseRequest> requestList = new ArrayList<>(Arrays.asList(questionResponseRequestArray));
                        // With a null callback, no result comes back to this service; the row's
                        // _id is handed to the controller with each resend.
                        controller.updateQuestionResponse(requestList, null, transaction.get_id());
                    } else if (transaction.getTransactionType().equals("userInfo")) {
                        ActivityUtilities utilities = new ActivityUtilities(getApplicationContext());
                        UserInfoUpdateRequest infoUpdateRequest = gson.fromJson(transaction.getTransactionData(),
                                UserInfoUpdateRequest.class);
                        // The user id is taken from shared preferences at replay time, not from
                        // the stored JSON.
                        controller.updateUserInfo(infoUpdateRequest, utilities.getUserIdFromSharedPrefs(), null
                                , transaction.get_id());
                    } else if (transaction.getTransactionType().equals("deviceInfo")) {
                        DeviceInfoRequest request = gson.fromJson(transaction.getTransactionData(),
                                DeviceInfoRequest.class);
                        controller.sendDeviceInfo(request, null, transaction.get_id());
                    } else if (transaction.getTransactionType().equals("sendsessiontime")) {
                        SendSessionTime time = gson.fromJson(transaction.getTransactionData(), SendSessionTime.class);
                        // Only the seconds value of the stored object is resent.
                        controller.sendSesssionTimeRequest(time.getTimeInSec(), null, transaction.get_id());
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
