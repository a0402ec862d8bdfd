/*
 * Stores one set of user stats per time frame. addStatsData inserts a row whose stats type names
 * the frame, getStatsDataByType reads the first row of a type back into a Stats object, and
 * deleteStatsData empties the whole table. Inserting does not replace an existing row of the same
 * type, so the table has to be cleared before fresh stats are added if it is to keep one row per
 * frame. Each method catches and logs its own exceptions and reports failure through its return
 * value.
 */
package com.miletra.rnfelevate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.miletra.rnfelevate.model.Stats;

/**
 * Keeps the user's stats of each time frame (all time, this week, this month) in the Stats table.
 */
public class StatsRepo {

    private static final String TAG = StatsRepo.class.getSimpleName();
    OneEchoDbHelper mDbHelper;
    private Context mContext;

    public StatsRepo(Context context) {
        mContext = context;
        mDbHelper = OneEchoDbHelper.getInstance(mContext);
    }

    /**
     * Deletes the stats of every time frame
     *
     * @return true when the table could be emptied
     */
    public boolean deleteStatsData() {
        boolean isDeleted = false;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            // A null selection deletes every row, whatever its time frame.
            db.delete(OneEchoContract.StatsTable.TABLE_NAME, null, null);
            isDeleted = true;
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return isDeleted;
    }

    /**
     * Adds the stats of one time frame, named by its stats type
     *
     * @param stats the stats to add
     * @return true when they are saved
     */
    public boolean addStatsData(Stats stats) {
        boolean isSaved = false;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            // The stats type is the key that getStatsDataByType looks rows up by.
            values.put(OneEchoContract.StatsTable.COLUMN_STATS_TYPE, stats.getStatsType());
            values.put(OneEchoContract.StatsTable.COLUMN_QUIZ, stats.getQuizQuestions());
            values.put(OneEchoContract.StatsTable.COLUMN_QUIZ_SCORE, stats.getQuizScore());
            // Broadcast figures are stored in the challenge columns and read back from them into
            // the broadcast fields.
            values.put(OneEchoContract.StatsTable.COLUMN_CHALLENGE, stats.getBroadcastQuestions());
            values.put(OneEchoContract.StatsTable.COLUMN_CHALLENGE_SCORE, stats.getBroadcastScore());
            values.put(OneEchoContract.StatsTable.COLUMN_TOTAL_QUESTIONS, stats.getTotalQuestions());
            values.put(OneEchoContract.StatsTable.COLUMN_TOTAL_SCORE, stats.getTotalScore());
            values.put(OneEchoContract.StatsTable.COLUMN_ACCURACY, stats.getTotalAccuracy());
            values.put(OneEchoContract.StatsTable.COLUMN_PROFICIENCY, stats.getProficiency());
            values.put(OneEchoContract.StatsTable.COLUMN_BROADCAST_ACCURACY, stats.getBroadcastAccuracy());
            values.put(OneEchoContract.StatsTable.COLUMN_QUIZ_ACCURACY, stats.getQuizAccuracy());
            // A failed insert throws instead of returning -1, so it reaches the catch and leaves
            // false.
            long rowId = db.insertOrThrow(OneEchoContract.StatsTable.TABLE_NAME, null, values);
            isSaved = rowId > 0;
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return isSaved;
    }

    /**
     * @param statsType the time frame
     * @return the stats of that time frame, or empty stats when there are none
     */
    public Stats getStatsDataByType(String statsType) {
        // Made before the query, so a missing type or an error still returns this Stats object
        // with none of its setters called.
        Stats stats = new Stats();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            Cursor cursor = db.query(OneEchoContract.StatsTable.TABLE_NAME, null,
                    OneEchoContract.StatsTable.COLUMN_STATS_TYPE + " =?", new String[]{statsType},
                    null, null, null, "1");
            if (cursor != null && cursor.moveToFirst()) {
                // The type is copied back from the row, so it equals the statsType asked for.
                stats.setStatsType(cursor.getString(cursor.getColumnIndex(OneEchoContract.StatsTable.COLUMN_STATS_TYPE)));
                stats.setQuizQuestions(cursor.getInt(cursor.getColumnIndex(OneEchoContract.StatsTable.COLUMN_QUIZ)));
                stats.setQuizScore(cursor.getInt(cursor.getColumnIndex(OneEchoContract.StatsTable.COLUMN_QUIZ_SCORE)));
                stats.setBroadcastQuestions(cursor.getInt(cursor.getColumnIndex(OneEchoContract.StatsTable.COLUMN_CHALLENGE)));
                stats.setBroadcastScore(cursor.getInt(cursor.getColumnIndex(OneEchoContract.StatsTable.COLUMN_CHALLENGE_SCORE)));
                stats.setTotalQuestions(cursor.getInt(cursor.getColumnIndex(OneEchoContract.StatsTable.COLUMN_TOTAL_QUESTIONS)));
                stats.setTotalScore(cursor.getInt(cursor.getColumnIndex(OneEchoContract.StatsTable.COLUMN_TOTAL_SCORE)));
                // Accuracies and proficiency come back as doubles, and the counts and scores above
                // as ints.
                stats.setTotalAccuracy(cursor.getDouble(cursor.getColumnIndex(OneEchoContract.StatsTable.COLUMN_ACCURACY)));
                stats.setProficiency(cursor.getDouble(cursor.getColumnIndex(OneEchoContract.StatsTable.COLUMN_PROFICIENCY)));
                stats.setBroadcastAccuracy(cursor.getDouble(cursor.getColumnIndex(OneEchoContract.StatsTable.COLUMN_BROADCAST_ACCURACY)));
                stats.setQuizAccuracy(cursor.getDouble(cursor.getColumnIndex(OneEchoContract.StatsTable.COLUMN_QUIZ_ACCURACY)));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return stats;
    }
}
