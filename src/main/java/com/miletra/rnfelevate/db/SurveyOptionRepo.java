/*
 * Stores and reads the answer options of survey questions in a SQLite table, with one row per
 * option keyed by the id of its question. saveSurveyOption inserts a single row. getSurveyOptions
 * reads back every row for one question, ordered by rowid so the options return in the order they
 * were inserted. Both methods use the helper obtained from OneEchoDbHelper.getInstance, but only
 * saves lock on it. Errors are logged and end as false or a shorter list rather than being thrown.
 */
package com.miletra.rnfelevate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.miletra.rnfelevate.ws.model.OptionsBeanSurvey;

import java.util.ArrayList;

/**
 * Keeps the options of the stored survey questions in the survey_question_options table.
 */
public class SurveyOptionRepo {

    private static final String TAG = SurveyOptionRepo.class.getSimpleName();
    /**
     * Acts as the lock object in saveSurveyOption; getSurveyOptions reads without taking that
     * lock.
     */
    OneEchoDbHelper mDbHelper;
    private Context mContext;

    public SurveyOptionRepo(Context context) {
        mContext = context;
        mDbHelper = OneEchoDbHelper.getInstance(mContext);
    }

    /**
     * Adds one option of a stored survey question
     *
     * @param questionId the survey question's id
     * @param option     the option
     * @return true when it is saved
     */
    public boolean saveSurveyOption(int questionId, OptionsBeanSurvey option) {
        // Saves made through the same helper object run one at a time; a read can still run while
        // a save is in progress.
        synchronized (mDbHelper) {
            boolean isSaved = false;
            try {
                SQLiteDatabase db = mDbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(OneEchoContract.SurveyQuestionOption.COLUMN_SURVEY_QUESTION_ID, questionId);
                values.put(OneEchoContract.SurveyQuestionOption.COLUMN_OPTION_ID, option.getId());
                values.put(OneEchoContract.SurveyQuestionOption.COLUMN_OPTION_LABEL, option.getLabel());
                // insertOrThrow throws on a constraint or SQL error instead of returning -1, so a
                // failed insert lands in the catch and isSaved stays false.
                long rowId = db.insertOrThrow(OneEchoContract.SurveyQuestionOption.TABLE_NAME, null, values);
                // A successful SQLite insert returns a positive rowid, so any row that is written
                // gives true.
                isSaved = rowId > 0;
            } catch (Exception e) {
                // Any exception leaves the method reporting false.
                Log.d(TAG, e.getMessage());
            }
            return isSaved;
        }
    }

    /**
     * @param questionId the survey question's id
     * @return the options of the survey question, in the order they were given
     */
    public ArrayList<OptionsBeanSurvey> getSurveyOptions(int questionId) {
        ArrayList<OptionsBeanSurvey> options = new ArrayList<>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            // questionId is bound as a string argument. Ordering by rowid gives insertion order,
            // e.g. options saved as A, B, C come back as A, B, C.
            Cursor cursor = db.query(OneEchoContract.SurveyQuestionOption.TABLE_NAME, null,
                    OneEchoContract.SurveyQuestionOption.COLUMN_SURVEY_QUESTION_ID + " =?",
                    new String[]{Integer.toString(questionId)}, null, null, "rowid ASC");
            // moveToFirst is false when no rows match, so a question with no stored options gives
            // an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    OptionsBeanSurvey option = new OptionsBeanSurvey();
                    option.setId(cursor.getInt(cursor.getColumnIndex(OneEchoContract.SurveyQuestionOption.COLUMN_OPTION_ID)));
                    option.setLabel(cursor.getString(cursor.getColumnIndex(OneEchoContract.SurveyQuestionOption.COLUMN_OPTION_LABEL)));
                    options.add(option);
                } while (cursor.moveToNext());
            }
            // The cursor is closed once every row has been copied into the list.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // Any exception returns whatever options were collected before it, possibly none.
            Log.d(TAG, e.getMessage());
        }
        return options;
    }
}
