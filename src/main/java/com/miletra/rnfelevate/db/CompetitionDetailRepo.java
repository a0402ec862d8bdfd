/*
 * Caches per-user competition standings in the competitionDetailList table and reads them back for
 * one competition. addCompetitionDetailData writes one row per participant, with the row key taken
 * from the response. getAllCompetitionDetails returns every row for a competition id sorted by
 * rank, turning each back into a CompetitionDetailsRespose through mapCursorToCompetitionList.
 * Both public methods log exceptions and swallow them, so failure shows up as false or as a short
 * or empty list.
 */
package com.miletra.rnfelevate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.miletra.rnfelevate.ws.model.CompetitionDetailsRespose;

import java.util.ArrayList;

public class CompetitionDetailRepo {

    private Context mContext;
    private static final String TAG=CompetitionDetailRepo.class.getSimpleName();

    OneEchoDbHelper mDbHelper;
    public CompetitionDetailRepo(Context _context) {
        mContext = _context;
        mDbHelper = OneEchoDbHelper.getInstance(mContext);
    }
    /**
     * Inserts one participant row; any exception from insertOrThrow, such as a constraint
     * conflict, is logged and reported as false.
     */
    public boolean addCompetitionDetailData(CompetitionDetailsRespose competitionDetailsRespose){
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values;
        long rowId = -1;
        boolean isSuccessfullyInsert=false;
        try {
            values = new ContentValues();
            values.put("userId", competitionDetailsRespose.getUserId());
            values.put("firstName", competitionDetailsRespose.getFirstName());
            values.put("lastName", competitionDetailsRespose.getLastName());
            values.put("profileImageURL",competitionDetailsRespose.getProfileImageURL());
            values.put("teamId", competitionDetailsRespose.getTeamId());
            values.put("teamName", competitionDetailsRespose.getTeamName());
            values.put("totalScore", competitionDetailsRespose.getTotalScore());
            values.put("rank", competitionDetailsRespose.getRank());
            values.put("competition_id", competitionDetailsRespose.getCompetitionId());
            // The _id value comes from the response's getPrimaryKey rather than being generated by
            // SQLite, so the caller decides the row's identity.
            values.put("_id", competitionDetailsRespose.getPrimaryKey());
            rowId = db.insertOrThrow("competitionDetailList", null, values);

            // insertOrThrow returns the new row id on success, so a positive value is taken as
            // proof the row was written.
            if (rowId > 0) {
                // successfully added data
                isSuccessfullyInsert = true;
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());

            isSuccessfullyInsert = false;
        }
        return isSuccessfullyInsert;
    }
    /**
     * Returns rows whose competition_id matches, lowest rank first: stored ranks 3, 1, 2 come back
     * as 1, 2, 3. An id with no rows gives an empty list.
     */
    public ArrayList<CompetitionDetailsRespose> getAllCompetitionDetails(int _competitionID) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ArrayList<CompetitionDetailsRespose> mListCompetitionList = new ArrayList<CompetitionDetailsRespose>();
        try {
            String[] columns = { "userId", "firstName", "lastName","profileImageURL", "teamId",
                    "teamName", "totalScore","rank", "competition_id", "_id"};
            Cursor cursor = db.query(
                    "competitionDetailList",
                    columns, // b. column names
                    "competition_id =?",// c. selections
                    // d. selections args
                    new String[] { Integer.toString(_competitionID)}, null, null,
                    "rank ASC"); // g. order by

            // The do-while runs only after moveToFirst finds a row, so each row is mapped exactly
            // once.
            if (cursor.moveToFirst()) {
                do {
                    CompetitionDetailsRespose competitionDetailsRespose = mapCursorToCompetitionList(cursor);
                    mListCompetitionList.add(competitionDetailsRespose);

                } while (cursor.moveToNext());
            }
            cursor.close();


        } catch (Exception e) {
            Log.d(TAG, e.getMessage());

        }
        return mListCompetitionList;
    }

    /**
     * Copies each selected column into the model. _id is read with getString, which SQLite
     * supplies as text even for numeric values. A missing column throws inside the try and leaves
     * the later fields unset on the returned object.
     */
    private CompetitionDetailsRespose mapCursorToCompetitionList(final Cursor cursor){

        CompetitionDetailsRespose competitionDetailsRespose = new CompetitionDetailsRespose();
        try {
            competitionDetailsRespose.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
            competitionDetailsRespose.setFirstName(cursor.getString(cursor.getColumnIndex("firstName")));
            competitionDetailsRespose.setLastName(cursor.getString(cursor.getColumnIndex("lastName")));
            competitionDetailsRespose.setProfileImageURL(cursor.getString(cursor.getColumnIndex("profileImageURL")));
            competitionDetailsRespose.setTeamId(cursor.getInt(cursor.getColumnIndex("teamId")));
            competitionDetailsRespose.setTeamName(cursor.getString(cursor.getColumnIndex("teamName")));
            competitionDetailsRespose.setTotalScore(cursor.getInt(cursor.getColumnIndex("totalScore")));
            competitionDetailsRespose.setRank(cursor.getInt(cursor.getColumnIndex("rank")));
            competitionDetailsRespose.setCompetitionId(cursor.getInt(cursor.getColumnIndex("competition_id")));
            competitionDetailsRespose.setPrimaryKey(cursor.getString(cursor.getColumnIndex("_id")));

        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
        }
        return competitionDetailsRespose;
    }
}
