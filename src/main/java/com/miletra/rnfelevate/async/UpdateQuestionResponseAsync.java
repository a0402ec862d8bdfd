/*
 * Sends one question answer to the server off the main thread. It copies the answer's type,
 * question and challenge ids, correctness, time and answer text into a request, wraps the request
 * in a one-element list and passes the list to the API controller.
 */
package com.miletra.rnfelevate.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.miletra.rnfelevate.model.QuestionResponse;
import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.QuestionResponseRequest;

import java.util.ArrayList;

public class UpdateQuestionResponseAsync extends AsyncTask<QuestionResponse, Void, Void> {

    private static final String TAG = UpdateQuestionResponseAsync.class.getSimpleName();
    QuestionResponse mResponse;
    private Context mContext;

    public UpdateQuestionResponseAsync(Context context) {
        this.mContext = context;
    }

    @Override
    protected Void doInBackground(QuestionResponse... body) {
        mResponse = body[0];
        try {
            QuestionResponseRequest infoRequest = new QuestionResponseRequest();
            infoRequest.setResponseType(mResponse.getQuestionType());
            infoRequest.setQuestionId((long) mResponse.getQuestionId());
            // Both branches yield the same number: a challenge id of 7 is sent as 7L, and an id of
            // 0 is sent as 0L.
            if (mResponse.getChallengeId() != 0)
                infoRequest.setChallengeId((long) mResponse.getChallengeId());
            else
                infoRequest.setChallengeId(0L);
            infoRequest.setCorrect(mResponse.isCorrect());
            infoRequest.setResponseDate(mResponse.getResponseTime());
            infoRequest.setResponseAnswer(mResponse.getResponseAnswer());

            ArrayList<QuestionResponseRequest> response = new ArrayList<QuestionResponseRequest>();
            response.add(infoRequest);

            // Failures, including any thrown by the API call, are only logged; nothing is retried
            // or reported back.
            APIController.getAPIInstance(mContext).updateQuestionResponse(response, null, 0);
        } catch (Exception e) {

            Log.e(TAG, e.getMessage());
        }
        return null;
    }
}
