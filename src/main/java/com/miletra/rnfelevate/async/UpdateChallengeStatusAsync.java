/*
 * Background task that receives a challenge status request and, off the main thread, fetches the
 * API controller instance for its context, logging any exception. It publishes no result.
 */
package com.miletra.rnfelevate.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.miletra.rnfelevate.ws.controller.APIController;
import com.miletra.rnfelevate.ws.model.ChallengeStatusRequest;

public class UpdateChallengeStatusAsync extends AsyncTask<ChallengeStatusRequest, Void, Void> {

    private static final String TAG = UpdateChallengeStatusAsync.class.getSimpleName();
    private Context mContext;

    public UpdateChallengeStatusAsync(Context context) {
        this.mContext = context;
    }

    @Override
    protected Void doInBackground(ChallengeStatusRequest... body) {
        // Only the first request passed to execute is taken.
        ChallengeStatusRequest request = body[0];
        try {
            APIController.getAPIInstance(mContext);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }
}
