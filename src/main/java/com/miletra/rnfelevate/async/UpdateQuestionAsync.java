/*
 * Writes one question to the local question store off the main thread. It inserts the question
 * when the push type is exactly "addQuestion" and updates it for any other value.
 */
package com.miletra.rnfelevate.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.miletra.rnfelevate.db.QuestionsRepo;
import com.miletra.rnfelevate.model.Question;

public class UpdateQuestionAsync extends AsyncTask<Question, Void, Void> {

    private static final String TAG = UpdateQuestionAsync.class.getSimpleName();

    private Context mContext;
    private String pushType;

    public UpdateQuestionAsync(Context context, String pushType) {
        this.mContext = context;
        this.pushType = pushType;
    }

    @Override
    protected Void doInBackground(Question... questionObjects) {

        Question question = questionObjects[0];

        try {
            QuestionsRepo questionrepo = new QuestionsRepo(mContext);
            // A null pushType throws here inside the try, so the failure is only logged and
            // nothing is written.
            if (pushType.equals("addQuestion")) {
                questionrepo.addQuestion(question);
            } else {
                questionrepo.updateQuestion(question);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

}
