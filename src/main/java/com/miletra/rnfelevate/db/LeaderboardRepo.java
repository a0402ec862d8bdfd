/*
 * Caches leaderboard rows in the local SQLite table leaderboard and reads them back, keyed by a
 * type string that every query filters on. Rows are written one LeaderboardResponseData per insert
 * and can be cleared all at once or one type at a time. Reads return them as Leaderboard objects
 * ordered by rank or by first name, as distinct team id and name pairs, or as one user's team id.
 * Each method catches and logs exceptions raised inside its try block and signals failure with
 * false, an empty or partial list, or null rather than by throwing.
 */
package com.miletra.rnfelevate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.miletra.rnfelevate.model.Team;
import com.miletra.rnfelevate.ws.model.Leaderboard;
import com.miletra.rnfelevate.ws.model.LeaderboardResponseData;

import java.util.ArrayList;

public class LeaderboardRepo {

    private static final String TAG = "LeaderboardRepo";
    OneEchoDbHelper mDbHelper;
    private Context mContext;

    public LeaderboardRepo(Context pContext) {
        mContext = pContext;
        mDbHelper = OneEchoDbHelper.getInstance(pContext);
    }

    /**
     * Removes every row of the leaderboard table through a null where clause; the table and its
     * schema stay. getWritableDatabase runs outside the try, so a failure to open the database
     * reaches the caller instead of returning false.
     */
    public boolean deleteAndCreateLeaderboardTable() {

        boolean result = true;
        SQLiteDatabase lDatabase = mDbHelper.getWritableDatabase();
        try {
            int deletedRows = lDatabase.delete("leaderboard", null, null);
            Log.d("deleteed rows", Integer.toString(deletedRows));
        } catch (Exception e) {
            result = false;
            Log.d(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Returns true only when at least one row of the given type was deleted, so a type with no
     * rows gives false just as a failure does. Here the database is opened inside the try, so an
     * open failure is also logged and reported as false.
     */
    public boolean deleteLeaderboardRowbyFrameType(String type) {

        boolean result = false;
        try {
            SQLiteDatabase lDatabase = mDbHelper.getWritableDatabase();
            int deletedRows = lDatabase.delete("leaderboard", "type = ?",
                    new String[]{String.valueOf(type)});
            if (deletedRows > 0) {
                result = true;
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return result;
    }


    /**
     * Writes one row from the response object; insertOrThrow makes a constraint or SQL error
     * throw, which is caught and turned into false. Opening the database happens before the try,
     * so that failure is not caught.
     */
    public boolean addLeaderboardData(LeaderboardResponseData pLeaderboardData) {

        boolean result = true;
        SQLiteDatabase lDatabase = mDbHelper.getWritableDatabase();
        try {

            ContentValues cv = new ContentValues();
            cv.put("type", pLeaderboardData.getType());
            cv.put("userId", pLeaderboardData.getUserId());
            cv.put("firstName", pLeaderboardData.getFirstName());
            cv.put("lastName", pLeaderboardData.getLastName());
            cv.put("profileImageUrl", pLeaderboardData.getProfileImageUrl());
            cv.put("totalScore", pLeaderboardData.getTotalScore());
            cv.put("rank", pLeaderboardData.getRank());
            cv.put("teamName", pLeaderboardData.getTeamName());
            cv.put("teamId", pLeaderboardData.getTeamId());
            lDatabase.insertOrThrow("leaderboard", null, cv);
        } catch (Exception e) {
            result = false;
            Log.d(TAG, e.getMessage());
        }

        return result;
    }

    /**
     * Returns all rows of the given type as Leaderboard objects, lowest rank first; no matching
     * rows gives an empty list, never null. If mapping or iteration throws, the list keeps the
     * rows added before the failure.
     */
    public ArrayList<Leaderboard> getAllLeaderboardDataByType(String type) {
        ArrayList<Leaderboard> lLeaderboardList = new ArrayList<Leaderboard>();
        SQLiteDatabase lDatabase = mDbHelper.getWritableDatabase();
        Cursor lCursor = null;
        try {
            lCursor = lDatabase.query("leaderboard",
                    new String[]{
                            "_id",
                            "userId",
                            "firstName",
                            "lastName",
                            "profileImageUrl",
                            "totalScore",
                            "subManagerName",
                            "rank",
                            "teamName",
                            "teamId",
                            "subManagerId",
                            "email"
                    }

                    , "type =?", new String[]{type}, null, null, "rank ASC");

            // moveToFirst is false on an empty cursor, which skips the do-while so it never maps a
            // row that is not there.
            if (lCursor.moveToFirst()) {
                do {
                    Leaderboard lLeaderboardData = mapCursorToLeaderboardData(lCursor);
                    lLeaderboardList.add(lLeaderboardData);
                } while (lCursor.moveToNext());
            }
            if (lCursor != null)
                lCursor.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

        return lLeaderboardList;
    }

    /**
     * Same columns and type filter as getAllLeaderboardDataByType; only the order differs, sorted
     * alphabetically by firstName instead of by rank.
     */
    public ArrayList<Leaderboard> getAllLeaderboardDataByTypeSelectRecipients(String type) {
        ArrayList<Leaderboard> lLeaderboardList = new ArrayList<Leaderboard>();
        SQLiteDatabase lDatabase = mDbHelper.getWritableDatabase();
        Cursor lCursor = null;
        try {
            lCursor = lDatabase.query("leaderboard",
                    new String[]{
                            "_id",
                            "userId",
                            "firstName",
                            "lastName",
                            "profileImageUrl",
                            "totalScore",
                            "subManagerName",
                            "rank",
                            "teamName",
                            "teamId",
                            "subManagerId",
                            "email"
                    }

                    , "type =?", new String[]{type}, null, null, "firstName ASC");

            if (lCursor.moveToFirst()) {
                do {
                    Leaderboard lLeaderboardData = mapCursorToLeaderboardData(lCursor);
                    lLeaderboardList.add(lLeaderboardData);
                } while (lCursor.moveToNext());
            }
            if (lCursor != null)
                lCursor.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

        return lLeaderboardList;
    }

    /**
     * Reads each column by name through getColumnIndex, so the order of the projection does not
     * matter. If one read throws, the fields set before it stay, the rest keep what the new
     * Leaderboard started with, and the partly filled object is still returned.
     */
    private Leaderboard mapCursorToLeaderboardData(Cursor pCursor) {
        Leaderboard lLeaderboardData = new Leaderboard();
        try {
            lLeaderboardData.setUserId(pCursor.getInt(pCursor.getColumnIndex("userId")));
            lLeaderboardData.setFirstName(pCursor.getString(pCursor.getColumnIndex("firstName")));
            lLeaderboardData.setLastName(pCursor.getString(pCursor.getColumnIndex("lastName")));
            lLeaderboardData.setProfileImageUrl(pCursor.getString(pCursor.getColumnIndex("profileImageUrl")));
            lLeaderboardData.setTotalScore(pCursor.getInt(pCursor.getColumnIndex("totalScore")));
            lLeaderboardData.setSubManagerName(pCursor.getString(pCursor.getColumnIndex("subManagerName")));
            lLeaderboardData.setRank(pCursor.getInt(pCursor.getColumnIndex("rank")));
            lLeaderboardData.setTeamName(pCursor.getString(pCursor.getColumnIndex("teamName")));
            lLeaderboardData.setTeamId(pCursor.getInt(pCursor.getColumnIndex("teamId")));
            lLeaderboardData.setSubManagerId(pCursor.getInt(pCursor.getColumnIndex("subManagerId")));
            lLeaderboardData.setEmail(pCursor.getString(pCursor.getColumnIndex("email")));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return lLeaderboardData;
    }

    /**
     * Builds a Team holding only the teamId and teamName of the current cursor row.
     */
    private Team mapCursorToSubManagerIdData(Cursor pCursor) {
        Team lTeam = new Team();
        try {
            lTeam.setId(pCursor.getInt(pCursor.getColumnIndex("teamId")));
            lTeam.setName(pCursor.getString(pCursor.getColumnIndex("teamName")));


        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return lTeam;
    }

    /**
     * The distinct flag makes each teamId and teamName pair appear once: rows (1, A), (1, A) and
     * (2, B) for the type give two entries, sorted by teamName. Each entry is a Leaderboard with
     * only its team fields set.
     */
    public ArrayList<Leaderboard> getAllSubManager(String type) {
        ArrayList<Leaderboard> lLeaderboardList = new ArrayList<Leaderboard>();
        SQLiteDatabase lDatabase = mDbHelper.getWritableDatabase();
        Cursor lCursor = null;
        try {
            // distinct teams of the given type
            lCursor = lDatabase.query(true, "leaderboard",
                    new String[]{

                            "teamId",
                            "teamName",

                    }

                    , "type =?", new String[]{type}, null, null, "teamName ASC",
                    null);

            if (lCursor.moveToFirst()) {
                do {
                    Team subManagerIdData = mapCursorToSubManagerIdData(lCursor);
                    Leaderboard lLeaderboardData = new Leaderboard();
                    lLeaderboardData.setTeamId(subManagerIdData.getId());
                    lLeaderboardData.setTeamName(subManagerIdData.getName());
                    lLeaderboardList.add(lLeaderboardData);

                } while (lCursor.moveToNext());
            }
            if (lCursor != null)
                lCursor.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

        return lLeaderboardList;
    }

    /**
     * Delegates unchanged to getAllSubManager, so both return the same distinct team list.
     */
    public ArrayList<Leaderboard> getAllSubManagerDataByType(String type) {
        return getAllSubManager(type);

    }


    /**
     * Returns a Team with only its id set from the first matching row, or null when the user has
     * no row of that type. The int userId is concatenated into the SQL while type goes through a
     * bound argument, so userId 42 gives "where userId = 42 AND type = ?" with the type bound to
     * the placeholder.
     */
    public Team getUserTeamData(int userId, String type) {
        Team team = null;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String selectTeamQuery = "SELECT teamId FROM leaderboard where userId = " + userId
                + " AND type = ?";

        try {
            Cursor lCursor = db.rawQuery(selectTeamQuery, new String[]{String.valueOf(type)});
            if (lCursor != null) {
                if (lCursor.getCount() > 0) {
                    if (lCursor.moveToFirst()) {
                        team = mapCursorTeamId(lCursor);
                    }
                }
            }
            lCursor.close();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return team;
    }

    /**
     * getUserTeamData selects only teamId, so only the id is set; a failed read returns the Team
     * as it was constructed.
     */
    private Team mapCursorTeamId(Cursor pCursor) {
        Team team = new Team();
        try {

            team.setId(pCursor.getInt(pCursor.getColumnIndex("teamId")));


        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return team;
    }
}
