/*
 * Stores the answer options of quiz questions, one row per option keyed by the question's id.
 * Options are read back in the order they were inserted, so saving them in their given order keeps
 * that order. Deleting by question id clears all of a question's options at once. Each method
 * catches its own exceptions, logs them and reports failure through its return value.
 */
package com.miletra.rnfelevate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.miletra.rnfelevate.model.AnswerBean;

import java.util.ArrayList;

/**
 * Keeps the options of the stored questions in the question_options table.
 */
public class QuestionOptionRepo {

    private static final String TAG = QuestionOptionRepo.class.getSimpleName();
    OneEchoDbHelper mDbHelper;
    private Context mContext;

    public QuestionOptionRepo(Context context) {
        mContext = context;
        // The helper is the app-wide one, so this repo works on the same database as the other
        // repos.
        mDbHelper = OneEchoDbHelper.getInstance(mContext);
    }

    /**
     * Adds one option of a stored question
     *
     * @param questionId the question's id
     * @param answerBean the option
     * @return true when it is saved
     */
    public boolean saveQuestionOption(int questionId, AnswerBean answerBean) {
        boolean isSaved = false;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(OneEchoContract.QuestionOption.COLUMN_QUESTION_ID, questionId);
            values.put(OneEchoContract.QuestionOption.COLUMN_OPTION_ID, answerBean.getId());
            values.put(OneEchoContract.QuestionOption.COLUMN_OPTION_LABEL, answerBean.getLabel());
            // Stored as 1 or 0 and read back as true only for 1.
            values.put(OneEchoContract.QuestionOption.COLUMN_CORRECT, answerBean.isCorrect() ? 1 : 0);
            // A failed insert throws instead of returning -1, so it reaches the catch and leaves
            // false.
            long rowId = db.insertOrThrow(OneEchoContract.QuestionOption.TABLE_NAME, null, values);
            isSaved = rowId > 0;
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return isSaved;
    }

    /**
     * Deletes the options of a question
     *
     * @param questionId the question's id
     * @return true when the delete ran
     */
    public boolean deleteQuestionOption(int questionId) {
        boolean isDeleted = false;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            db.delete(OneEchoContract.QuestionOption.TABLE_NAME, OneEchoContract.QuestionOption.COLUMN_QUESTION_ID + " =?",
                    new String[]{Integer.toString(questionId)});
            // True as soon as the delete ran, even if no row matched: the number of deleted rows
            // is not checked.
            isDeleted = true;
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return isDeleted;
    }

    /**
     * @param questionId the question's id
     * @return the options of the question, in the order they were given
     */
    public ArrayList<AnswerBean> getOptionsQuiz(int questionId) {
        ArrayList<AnswerBean> options = new ArrayList<>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            Cursor cursor = db.query(OneEchoContract.QuestionOption.TABLE_NAME, null,
                    OneEchoContract.QuestionOption.COLUMN_QUESTION_ID + " =?", new String[]{Integer.toString(questionId)},
                    null, null, "rowid ASC");
            // No options, or a query error, gives an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AnswerBean answerBean = new AnswerBean();
                    // Only the option's own id, label and correct flag go back into a fresh
                    // AnswerBean; the question id is not copied into it.
                    answerBean.setId(cursor.getInt(cursor.getColumnIndex(OneEchoContract.QuestionOption.COLUMN_OPTION_ID)));
                    answerBean.setLabel(cursor.getString(cursor.getColumnIndex(OneEchoContract.QuestionOption.COLUMN_OPTION_LABEL)));
                    answerBean.setCorrect(cursor.getInt(cursor.getColumnIndex(OneEchoContract.QuestionOption.COLUMN_CORRECT)) == 1);
                    options.add(answerBean);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return options;
    }
}
