/*
 * Stores survey questions in the "survey_questions" table through the shared OneEchoDbHelper and
 * reads them back split by whether an answer has been recorded. A question row is first inserted
 * with its text, type and labels. updateQuestionAnswer later fills in its answer and responseTime,
 * matched on the survey id and question id pair. getSurveyQuestions then returns either the rows
 * with a null or empty answer, or those with a non-empty one. Each method catches exceptions, logs
 * them, and reports failure as false or an empty list rather than throwing.
 */
package com.miletra.rnfelevate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.ws.model.QuestionBeanSurvey;
import com.miletra.rnfelevate.ws.model.SurveyResponseBeanDB;

import java.util.ArrayList;

public class SurveyQuestionRepo {
	private Context mContext;
    private static final String TAG = SurveyQuestionRepo.class.getSimpleName();
    /**
     * Obtained through getInstance, so every repo built from a context uses the same helper
     * object, and the insert below locks on it.
     */
    OneEchoDbHelper mDbHelper;

    public SurveyQuestionRepo(Context context) {
        mContext = context;
        mDbHelper = OneEchoDbHelper.getInstance(context);
    }
    public boolean saveSurveyQuestionData(int surveyId, QuestionBeanSurvey question) {
        // Only the insert takes this lock; the read and update methods run without it.
        synchronized (mDbHelper) {
            boolean returnFlag = false;
            try {
                SQLiteDatabase surveyQuestionsDb = mDbHelper.getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put("surveyId", surveyId);
                values.put("questionId", question.getId());
                values.put("question", question.getQuestion());
                values.put("type", question.getType());
                values.put("label1", question.getLabel1());
                values.put("label10", question.getLabel10());

                // insertOrThrow raises an exception on a constraint failure, which the catch turns
                // into false; a positive row id means the row was stored.
                long row_id = surveyQuestionsDb.insertOrThrow("survey_questions", null, values);
                if (row_id > 0) {
                	returnFlag = true;
                }
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }

            return returnFlag;
        }
    }
    // unanswered == true returns questions without an answer, otherwise the answered ones
    public ArrayList<QuestionBeanSurvey> getSurveyQuestions(int surveyId, boolean unanswered) {
        ArrayList<QuestionBeanSurvey> questions = new ArrayList<QuestionBeanSurvey>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            // A question counts as unanswered when its answer column is either null or the empty
            // string, so a cleared answer reappears here.
            String query = "Select * from survey_questions where surveyId=" + surveyId + " AND (answer is null OR answer=\"\") ORDER BY surveyId ASC";
            if (!unanswered) {
                // The complementary filter: both non-null and non-empty, so each row lands in
                // exactly one of the two lists.
                query = "Select * from survey_questions where surveyId=" + surveyId + " AND (answer not null AND answer<>\"\") ORDER BY surveyId ASC";
            }
            Cursor cursor = db.rawQuery(
                    query, null);
            // moveToFirst is false for an empty result, leaving the returned list empty.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    QuestionBeanSurvey question = new QuestionBeanSurvey();
                    question.setId(cursor.getInt(cursor.getColumnIndex("questionId")));
                    question.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                    question.setType(cursor.getString(cursor.getColumnIndex("type")));
                    question.setLabel1(cursor.getString(cursor.getColumnIndex("label1")));
                    question.setLabel10(cursor.getString(cursor.getColumnIndex("label10")));
                    // Answer and responseTime are read in both modes; for unanswered rows they
                    // come back null or empty.
                    question.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                    question.setResponseTime(cursor.getString(cursor.getColumnIndex("responseTime")));
                    questions.add(question);
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

        return questions;
    }

    public boolean updateQuestionAnswer(SurveyResponseBeanDB model) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        boolean flag = false;
        try {
            ContentValues values = new ContentValues();
            values.put("answer", model.getAnswer());
            values.put("responseTime", model.getResponseTime());

            String[] args = new String[] {Integer.toString(model.getSurveyId()), Integer.toString(model.getQuestionId())};
            // update returns the number of rows changed, so an id pair that was never saved gives
            // 0 and the method returns false.
            long updatedStatus = db.update("survey_questions", values, "surveyId =? AND questionId =?", args);
            if (updatedStatus > 0) {
            	flag = true;
            }
        } catch (Exception e) {
            // A fixed string resource is logged here, not the exception message.
            Log.d(TAG,
                    mContext.getResources().getString(
                            R.string.UserRepo_addUserData_error1));
        }
        return flag;
    }
}
