/*
 * Caches the list of competitions in the competitionList table. addCompetitionListData writes one
 * row per competition from the service response. getAllCompetitionListDataRespose reads every row
 * back ordered by startDate descending, mapping each through mapCursorToCompetitionList into the
 * same response type. Exceptions are logged and turned into a false result or a partial list.
 */
package com.miletra.rnfelevate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.miletra.rnfelevate.ws.model.CompetitionDataRespose;

import java.util.ArrayList;

public class CompetitionListRepo {

    private Context mContext;
    private static final String TAG=CompetitionListRepo.class.getSimpleName();


    OneEchoDbHelper mDbHelper;

    public CompetitionListRepo(Context _context) {
        mContext = _context;
        mDbHelper = OneEchoDbHelper.getInstance(mContext);
    }
    /**
     * Returns true whenever insertOrThrow does not throw. Nothing here looks for an existing
     * competition_id, so a repeat call adds a second row unless the table's schema rejects it;
     * then the exception is logged and false is returned.
     */
    public boolean addCompetitionListData(CompetitionDataRespose competitionDataRespose){
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values;
        boolean isSuccessfullyInsert=false;
        try {
            values = new ContentValues();
            values.put("competition_id", competitionDataRespose.getId());
            values.put("title", competitionDataRespose.getTitle());
            values.put("startDate", competitionDataRespose.getStartDate());
            values.put("endDate", competitionDataRespose.getEndDate());
            values.put("scheduleBroadcastId", competitionDataRespose.getScheduleBroadcastId());
            values.put("reward", competitionDataRespose.getReward());
            db.insertOrThrow("competitionList", null, values);

            // successfully added data
            isSuccessfullyInsert = true;
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());

            isSuccessfullyInsert = false;
        }
        return isSuccessfullyInsert;
    }
    /**
     * Returns all cached competitions with no filter. An empty table yields an empty list, and a
     * failure after some rows were mapped returns those rows.
     */
    public ArrayList<CompetitionDataRespose> getAllCompetitionListDataRespose() {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ArrayList<CompetitionDataRespose> mListCompetitonList = new ArrayList<CompetitionDataRespose>();
        try {
            String[] columns = { "competition_id", "title", "startDate",
                    "endDate", "scheduleBroadcastId","reward"};
            // startDate DESC sorts by SQLite's comparison of the stored values; dates kept as text
            // come out newest first only if their format also sorts correctly as text.
            Cursor cursor = db.query(
                    "competitionList",
                    columns, // b. column names
                    null,// c. selections
                    // d. selections args
                    null, null, null,
                    "startDate DESC"); // g. order by

            if (cursor.moveToFirst()) {
                do {
                    CompetitionDataRespose mCompetitionDataRespose = mapCursorToCompetitionList(cursor);
                    mListCompetitonList.add(mCompetitionDataRespose);

                } while (cursor.moveToNext());
            }
            cursor.close();


        } catch (Exception e) {
            Log.d(TAG, e.getMessage());

        }
        return mListCompetitonList;
    }

    /**
     * Reverses the column mapping used on insert, so competition_id becomes the model's id. A
     * missing column makes getColumnIndex return -1, the read throws, and the partly filled object
     * is still returned.
     */
    private CompetitionDataRespose mapCursorToCompetitionList(final Cursor cursor){

        CompetitionDataRespose competitionDataRespose = new CompetitionDataRespose();
        try {
            competitionDataRespose.setId(cursor.getInt(cursor.getColumnIndex("competition_id")));
            competitionDataRespose.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            competitionDataRespose.setStartDate(cursor.getString(cursor.getColumnIndex("startDate")));
            competitionDataRespose.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));
            competitionDataRespose.setScheduleBroadcastId(cursor.getInt(cursor.getColumnIndex("scheduleBroadcastId")));
            competitionDataRespose.setReward(cursor.getString(cursor.getColumnIndex("reward")));
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
        }
        return competitionDataRespose;
    }
}
