/*
 * Looks up a pending challenge in the local database and, if there is one, opens the quiz screen
 * for its question. Connectivity is sampled once in the constructor on the calling thread. The
 * background step reads the challenge map and checks whether that challenge's question is stored
 * locally. The main-thread step then combines both flags to decide whether to start QuizActivity
 * with the question type, question id and challenge id.
 */
package com.miletra.rnfelevate.async;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.miletra.rnfelevate.QuizActivity;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.db.ChallengeRepo;
import com.miletra.rnfelevate.db.QuestionsRepo;

import java.util.HashMap;

public class CheckIfChallengePendingAndPlayAsync extends AsyncTask<Void, Void, HashMap<String, Integer>> {
    boolean isQuestionExist = false;
    boolean isConnected = false;
    private static final String TAG = CheckIfChallengePendingAndPlayAsync.class.getSimpleName();
    private Context mContext;

    private String mQuestionType;

    public CheckIfChallengePendingAndPlayAsync(Context context, String questionType) {
        this.mContext = context;
        this.mQuestionType = questionType;
        ConnectivityManager connec =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
        // Connectivity is read at construction, not at execution, so a network change between
        // creating and running the task goes unseen.
        this.isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    @Override
    protected HashMap<String, Integer> doInBackground(Void... backParams) {
        HashMap<String, Integer> challengeAndQuestionDetails = new HashMap<String, Integer>();

        try {
            ChallengeRepo challengeRepo = new ChallengeRepo(mContext);
            challengeAndQuestionDetails = challengeRepo.getChallenge();

            QuestionsRepo questionRepo = new QuestionsRepo(mContext);
            // Only a non-null, non-empty map is probed. A missing questionId key fails when it is
            // unboxed to int, and the exception is logged, leaving isQuestionExist false.
            if (!CommonMethods.isNullObject(challengeAndQuestionDetails) &&challengeAndQuestionDetails.size()>0){
                int questionId = challengeAndQuestionDetails.get("questionId");
                isQuestionExist = questionRepo.checkQuestionExistence(questionId);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return challengeAndQuestionDetails;
    }

    @Override
    protected void onPostExecute(HashMap<String, Integer> result) {
        //If device is connected to internet or its not connected but the question is present in local db,
        // then play game
        if(!result.isEmpty() && (isConnected || (!isConnected && isQuestionExist))) {
            int challengeId = result.get("challengeId");
            int questionId = result.get("questionId");

            Intent intent = new Intent();
            // NEW_TASK lets startActivity work from a non-Activity context. CLEAR_TOP reuses an
            // existing QuizActivity in the task by clearing the screens above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(mContext, QuizActivity.class);
            intent.putExtra("type", mQuestionType);
            intent.putExtra("questionId", questionId);
            intent.putExtra("challengeId", challengeId);
            mContext.startActivity(intent);
        }
    }
}
