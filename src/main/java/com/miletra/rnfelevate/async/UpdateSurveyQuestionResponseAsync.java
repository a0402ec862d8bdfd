/*
 * Records one survey answer and advances the in-memory survey queue held by AdeptAndroid. The
 * background step saves the answer, drops the first pending question of the first survey, and sets
 * that survey's status to 1 once no questions remain. The main-thread step then either finishes
 * the survey (clearing its notification, dequeuing it and uploading or reporting it) or returns to
 * the survey screen.
 */
package com.miletra.rnfelevate.async;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.miletra.rnfelevate.AdeptAndroid;
import com.miletra.rnfelevate.BaseActivity;
import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.common.Constants;
import com.miletra.rnfelevate.common.Utils;
import com.miletra.rnfelevate.db.SurveyQuestionRepo;
import com.miletra.rnfelevate.db.SurveyRepo;
import com.miletra.rnfelevate.mvp_pattern.Survey.services.SendSurveyAnswerService;
import com.miletra.rnfelevate.ws.model.SurveyResponseBeanDB;

public class UpdateSurveyQuestionResponseAsync extends AsyncTask<SurveyResponseBeanDB, Void, Boolean> {

    /**
     * The tag is taken from UpdateQuestionResponseAsync, so this task's log lines appear under
     * that class name.
     */
    private static final String TAG = UpdateQuestionResponseAsync.class.getSimpleName();
    SurveyResponseBeanDB mResponse;
    private Context mContext;

    public UpdateSurveyQuestionResponseAsync(Context context) {
        this.mContext = context;
    }

    @Override
    protected Boolean doInBackground(SurveyResponseBeanDB... body) {
        boolean isSurveyUpdated = false;

        mResponse = body[0];
        try {
            SurveyQuestionRepo questionRepo = new SurveyQuestionRepo(mContext);
            boolean isQuestionUpdated = questionRepo.updateQuestionAnswer(mResponse);

            // The queue changes only after the database write succeeds, so a failed save leaves
            // the question pending. For example, with three questions queued, the third saved
            // answer empties the list and triggers the status update.
            if (isQuestionUpdated && CommonMethods.isValidList(AdeptAndroid.getInstance().listSurveyDetails)
                    && CommonMethods.isValidList(AdeptAndroid.getInstance().listSurveyDetails.get(0).getQuestions())) {
                AdeptAndroid.getInstance().listSurveyDetails.get(0).getQuestions().remove(0);

                if (AdeptAndroid.getInstance().listSurveyDetails.get(0).getQuestions().size() == 0) {
                    //Update survey status
                    SurveyRepo surveyRepo = new SurveyRepo(mContext);
                    isSurveyUpdated = surveyRepo.updateSurveyStatus(mResponse.getSurveyId(), 1);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return isSurveyUpdated;
    }

    @Override
    protected void onPostExecute(Boolean isSurveyUpdated) {

        if (isSurveyUpdated) {
            //Remove from status bar
            CommonMethods.clearNotificationFromStatusBar(mResponse.getSurveyId());

            // Removing index 0 pops the completed survey, which is the same first entry the
            // background step worked on, and makes the next survey first.
            AdeptAndroid.getInstance().listSurveyDetails.remove(0);

            //Update data to server
            if (Utils.getConnectionState(mContext)) {
                // The loader appears only when the context is a BaseActivity. The upload itself is
                // handed to SendSurveyAnswerService along with the survey id.
                if (null != mContext && mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).showLoader("");
                }

                Intent intentService = new Intent(mContext, SendSurveyAnswerService.class);
                Bundle bundle = new Bundle();
                bundle.putInt("surveyId", mResponse.getSurveyId());
                intentService.putExtras(bundle);
                mContext.startService(intentService);
            } else {

                //no network available
                String message = mContext.getResources().getString(R.string.txt_survey_complete_failure);

                //send broadcast to survey fragment
                Intent intent = new Intent("broadcast_pending_survey");
                Bundle bundle = new Bundle();
                // Offline completion is not flagged as an error: the receiver gets isError false
                // together with the txt_survey_complete_failure text.
                bundle.putBoolean("isError", false);
                bundle.putString(Constants.MESSAGE, message);
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        } else if (!isSurveyUpdated) {
            if (null != mContext) {
                ((BaseActivity) mContext).goToSurveyScreen();
            }
        }

    }
}
