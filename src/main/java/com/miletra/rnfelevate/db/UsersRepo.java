package com.miletra.rnfelevate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.model.Team;
import com.miletra.rnfelevate.model.User;
import com.miletra.rnfelevate.model.UserData;
import com.miletra.rnfelevate.model.UserInfo;
import com.miletra.rnfelevate.ws.model.UserInfoResponse;

/**
 * Reads and writes rows of the "users" table, each selected by its userId. The read methods return
 * a default object, or 0, both when no row matches and when an error is caught, so callers cannot
 * tell the two apart.
 */
public class UsersRepo {
    OneEchoDbHelper mDbHelper;
    private static final String TAG = "UsersRepo";
    private Context mContext;

    /**
     * The context is kept for resource lookups in the error logs. The helper is obtained through
     * getInstance rather than constructed here.
     */
    public UsersRepo(Context context) {
        this.mContext = context;
        mDbHelper = OneEchoDbHelper.getInstance(mContext);
    }

    /**
     * Inserts a new row from the server response. insertOrThrow throws instead of returning -1, so
     * any rejected insert, such as one refused by a table constraint, ends in the catch and yields
     * false.
     */
    public boolean saveUserInformation(UserInfoResponse userInfo) {
        boolean isDataBaseEntrySuccess = true;

        // Gets the data repository in write mode
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("userId", userInfo.getUserId());
            values.put("firstName", userInfo.getFirstName());
            values.put("lastName", userInfo.getLastName());
            values.put("email", userInfo.getEmail());
            values.put("userRole", userInfo.getRole());
            values.put("weeklyRank", userInfo.getWeeklyRank());
            values.put("teamId", userInfo.getTeamId());
            // At insert time an image URL or team name without valid content is stored as ""
            // rather than as the raw value. updateUserInfo writes both fields as received, so
            // later values may differ in form.
            values.put("profileImageUrl", CommonMethods.isValidStringContent(userInfo.getProfileImageURL()) ? userInfo.getProfileImageURL() : "");
            values.put("emailVarified", userInfo.getEmailConfirmed());
            values.put("teamName", userInfo.getTeamName() != null && CommonMethods.isValidStringContent(userInfo.getTeamName()) ? userInfo.getTeamName() : "");
            values.put("totalScore", userInfo.getTotalScore());
            // Insert the new row
            db.insertOrThrow(
                    "users",
                    null,
                    values);
        } catch (Exception e) {
            Log.d(TAG, mContext.getResources().getString(R.string.UserRepo_addUserData_error1));
            isDataBaseEntrySuccess = false;
        }
        return isDataBaseEntrySuccess;
    }


    /**
     * Returns true even when no row has this userId, because update reports 0 rows without
     * throwing. Only updateUserInfoEmailVerification checks the count.
     */
    public boolean updateTotalScore(int userId, int totalScore) {
        boolean isDataBaseEntrySuccess = true;

        // Gets the data repository in write mode
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("totalScore", totalScore);
            String selection = "userId =?";
            String[] selectionArgs = {Integer.toString(userId)};
            db.update(
                    "users",
                    values,
                    selection,
                    selectionArgs);

        } catch (Exception e) {
            Log.d(TAG, mContext.getResources().getString(R.string.UserRepo_addUserData_error1));
            isDataBaseEntrySuccess = false;
        }
        return isDataBaseEntrySuccess;
    }

    /**
     * Returns 0 both when the user has no row and when the query fails.
     */
    public int getTotalScore(int userId) {
        int totalScore = 0;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            String[] projection = {
                    "totalScore"
            };

            String selection = "userId =?";
            String[] selectionArgs = {Integer.toString(userId)};

            // "1" is the orderBy argument, so the query becomes ORDER BY 1 and sorts by the first
            // projected column. It does not limit the result, and only the first row is read
            // below.
            Cursor c = db.query(
                    "users",  // The table to query
                    projection,            // The array of columns to return (pass null to get all)
                    selection,             // The columns for the WHERE clause
                    selectionArgs,          // The values for the WHERE clause
                    null,                  // don't group the rows
                    null,                  // don't filter by row groups
                    "1"                 // The sort order
            );

            if (c != null && c.moveToFirst()) {

                // getColumnIndex returns -1 for a column that is not in the projection, and
                // reading index -1 throws. Every column read here must stay listed in the
                // projection.
                totalScore = c.getInt(c.getColumnIndex("totalScore"));

            }
            c.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return totalScore;
    }

    /**
     * Only the fields read below are filled; the other projected columns are fetched but not
     * copied. If any read throws, the catch returns the user with only the fields set before that
     * point.
     */
    public User getUserInfo(int userId) {

        // Gets the data repository in write mode
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        User user = new User();
        try {
            String[] projection = {
                    "firstName",
                    "lastName",
                    "profileImageUrl",
                    "email",
                    "managerName",
                    "subManagerName",
                    "quizAsked",
                    "challengeAsked",
                    "totalAsked",
                    "totalScore",
                    "totalAccuracy",
                    "teamName",
                    "emailVarified",
                    "userRole",
                    "weeklyRank",
                    "teamId"

            };

            String selection = "userId =?";
            String[] selectionArgs = {Integer.toString(userId)};

            Cursor c = db.query(
                    "users",  // The table to query
                    projection,            // The array of columns to return (pass null to get all)
                    selection,             // The columns for the WHERE clause
                    selectionArgs,          // The values for the WHERE clause
                    null,                  // don't group the rows
                    null,                  // don't filter by row groups
                    "1"                 // The sort order
            );

            if (c != null && c.moveToFirst()) {

                user.setFirstName(c.getString(c.getColumnIndex("firstName")));
                user.setLastName(c.getString(c.getColumnIndex("lastName")));
                user.setProfileImageUrl(c.getString(c.getColumnIndex("profileImageUrl")));
                user.setEmail(c.getString(c.getColumnIndex("email")));
                user.setWeeklyRank(c.getInt(c.getColumnIndex("weeklyRank")));

                // A boolean written to emailVarified is stored as 1 or 0, so getString gives "1"
                // for true. If the value is NULL, getString returns null and this call throws, so
                // the catch returns the user without totalScore.
                if (c.getString(c.getColumnIndex("emailVarified")).equalsIgnoreCase("1")) {
                    user.setEmailConfirmed(true);
                } else {
                    user.setEmailConfirmed(false);
                }
                user.setTotalScore(c.getInt(c.getColumnIndex("totalScore")));
            }
            c.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return user;
    }

    /**
     * Follows the same pattern as getUserInfo but fills userId, role and team name. Returns an
     * empty UserInfo when no row matches.
     */
    public UserInfo getUserInfoData(int userId) {

        // Gets the data repository in write mode
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        UserInfo user = new UserInfo();
        try {
            String[] projection = {
                    "userId",
                    "firstName",
                    "lastName",
                    "email",
                    "userRole",
                    "profileImageUrl",
                    "emailVarified",
                    "totalScore",
                    "teamName"
            };

            String selection = "userId =?";
            String[] selectionArgs = {Integer.toString(userId)};

            Cursor c = db.query(
                    "users",  // The table to query
                    projection,            // The array of columns to return (pass null to get all)
                    selection,             // The columns for the WHERE clause
                    selectionArgs,          // The values for the WHERE clause
                    null,                  // don't group the rows
                    null,                  // don't filter by row groups
                    "1"                 // The sort order
            );

            if (c != null && c.moveToFirst()) {
                user.setUserId(c.getInt(c.getColumnIndex("userId")));
                user.setFirstName(c.getString(c.getColumnIndex("firstName")));
                user.setLastName(c.getString(c.getColumnIndex("lastName")));
                user.setEmail(c.getString(c.getColumnIndex("email")));
                user.setRole(c.getString(c.getColumnIndex("userRole")));
                user.setProfileImageURL(c.getString(c.getColumnIndex("profileImageUrl")));
                if (c.getString(c.getColumnIndex("emailVarified")).equalsIgnoreCase("1")) {
                    user.setEmailConfirmed(true);
                } else {
                    user.setEmailConfirmed(false);
                }
                user.setTotalScore(c.getInt(c.getColumnIndex("totalScore")));
                user.setTeamName(c.getString(c.getColumnIndex("teamName")));
            }
            c.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return user;
    }

    /**
     * emailVarified and totalScore are not read here, so those fields keep their defaults on the
     * returned User.
     */
    public User getUserInfoForSettings(int userId) {

        // Gets the data repository in write mode
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        User user = new User();
        try {
            String[] projection = {
                    "firstName",
                    "lastName",
                    "email",
                    "profileImageUrl",
                    "subManagerName",
                    "managerName",
                    "teamName",
                    "weeklyRank"
            };

            String selection = "userId =?";
            String[] selectionArgs = {Integer.toString(userId)};

            Cursor c = db.query(
                    "users",  // The table to query
                    projection,            // The array of columns to return (pass null to get all)
                    selection,             // The columns for the WHERE clause
                    selectionArgs,          // The values for the WHERE clause
                    null,                  // don't group the rows
                    null,                  // don't filter by row groups
                    "1"                 // The sort order
            );

            if (c != null && c.moveToFirst()) {
                user.setFirstName(c.getString(c.getColumnIndex("firstName")));
                user.setLastName(c.getString(c.getColumnIndex("lastName")));
                user.setEmail(c.getString(c.getColumnIndex("email")));
                user.setProfileImageUrl(c.getString(c.getColumnIndex("profileImageUrl")));
                user.setWeeklyRank(c.getInt(c.getColumnIndex("weeklyRank")));
                user.setTeamName(c.getString(c.getColumnIndex("teamName")));
            }
            c.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return user;
    }

    /**
     * Reads the quiz counters together with the total columns, which getChallengeData reads as
     * well.
     */
    public UserData getQuizData(int userId) {

        // Gets the data repository in write mode
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        UserData quizData = new UserData();
        try {
            String[] projection = {
                    "quizAsked",
                    "quizScore",
                    "quizCorrect",
                    "quizAccuracy",
                    "totalAsked",
                    "totalScore",
                    "totalCorrect",
                    "totalAccuracy"

            };

            String selection = "userId =?";
            String[] selectionArgs = {Integer.toString(userId)};

            // orderBy is null here, unlike the other single-user reads. The order only matters if
            // several rows share the userId.
            Cursor c = db.query(
                    "users",  // The table to query
                    projection,            // The array of columns to return (pass null to get all)
                    selection,             // The columns for the WHERE clause
                    selectionArgs,          // The values for the WHERE clause
                    null,                  // don't group the rows
                    null,                  // don't filter by row groups
                    null                 // The sort order
            );
            if (c != null && c.moveToFirst()) {
                quizData.setQuizAsked(c.getInt(c.getColumnIndex("quizAsked")));
                quizData.setQuizCorrect(c.getInt(c.getColumnIndex("quizCorrect")));
                quizData.setQuizScore(c.getInt(c.getColumnIndex("quizScore")));
                quizData.setQuizAccuracy(c.getDouble(c.getColumnIndex("quizAccuracy")));

                quizData.setTotalAsked(c.getInt(c.getColumnIndex("totalAsked")));
                quizData.setTotalScore(c.getInt(c.getColumnIndex("totalScore")));
                quizData.setTotalCorrect(c.getInt(c.getColumnIndex("totalCorrect")));
                quizData.setTotalAccuracy(c.getDouble(c.getColumnIndex("totalAccuracy")));
            }
            c.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return quizData;
    }

    /**
     * The total columns are also written by updateChallengeData and updateTotalScore, and whatever
     * quizData carries replaces them. Pass totals that already include the other counters, for
     * example values loaded with getQuizData and then incremented.
     */
    public boolean updateQuizData(int userId, UserData quizData) {
        boolean isDataBaseEntrySuccess = true;

        // Gets the data repository in write mode
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("quizAsked", quizData.getQuizAsked());
            values.put("quizCorrect", quizData.getQuizCorrect());
            values.put("quizScore", quizData.getQuizScore());
            values.put("quizAccuracy", quizData.getQuizAccuracy());

            values.put("totalAsked", quizData.getTotalAsked());
            values.put("totalScore", quizData.getTotalScore());
            values.put("totalCorrect", quizData.getTotalCorrect());
            values.put("totalAccuracy", quizData.getTotalAccuracy());

            String selection = "userId =?";
            String[] selectionArgs = {Integer.toString(userId)};

            db.update(
                    "users",
                    values,
                    selection,
                    selectionArgs);

        } catch (Exception e) {
            Log.d(TAG, mContext.getResources().getString(R.string.UserRepo_addUserData_error1));
            isDataBaseEntrySuccess = false;
        }
        return isDataBaseEntrySuccess;
    }

    public UserData getChallengeData(int userId) {

        // Gets the data repository in write mode
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        UserData challengeData = new UserData();
        try {
            String[] projection = {
                    "challengeAsked",
                    "challengeScore",
                    "challengeCorrect",
                    "challengeAccuracy",
                    "totalAsked",
                    "totalScore",
                    "totalCorrect",
                    "totalAccuracy"

            };

            String selection = "userId =?";
            String[] selectionArgs = {Integer.toString(userId)};

            Cursor c = db.query(
                    "users",  // The table to query
                    projection,            // The array of columns to return (pass null to get all)
                    selection,             // The columns for the WHERE clause
                    selectionArgs,          // The values for the WHERE clause
                    null,                  // don't group the rows
                    null,                  // don't filter by row groups
                    null                 // The sort order
            );
            if (c != null && c.moveToFirst()) {
                challengeData.setChallengeAsked(c.getInt(c.getColumnIndex("challengeAsked")));
                challengeData.setChallengeCorrect(c.getInt(c.getColumnIndex("challengeCorrect")));
                challengeData.setChallengeScore(c.getInt(c.getColumnIndex("challengeScore")));
                challengeData.setChallengeAccuracy(c.getDouble(c.getColumnIndex("challengeAccuracy")));

                challengeData.setTotalAsked(c.getInt(c.getColumnIndex("totalAsked")));
                challengeData.setTotalScore(c.getInt(c.getColumnIndex("totalScore")));
                challengeData.setTotalCorrect(c.getInt(c.getColumnIndex("totalCorrect")));
                challengeData.setTotalAccuracy(c.getDouble(c.getColumnIndex("totalAccuracy")));
            }
            c.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return challengeData;
    }

    /**
     * This mirrors updateQuizData for the challenge columns and overwrites the shared totals in
     * the same way. Unlike the quiz path, it logs the exception message at error level.
     */
    public boolean updateChallengeData(int userId, UserData challengeData) {
        boolean isDataBaseEntrySuccess = true;

        // Gets the data repository in write mode
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("challengeAsked", challengeData.getChallengeAsked());
            values.put("challengeCorrect", challengeData.getChallengeCorrect());
            values.put("challengeScore", challengeData.getChallengeScore());
            values.put("challengeAccuracy", challengeData.getChallengeAccuracy());

            values.put("totalAsked", challengeData.getTotalAsked());
            values.put("totalScore", challengeData.getTotalScore());
            values.put("totalCorrect", challengeData.getTotalCorrect());
            values.put("totalAccuracy", challengeData.getTotalAccuracy());

            String selection = "userId =?";
            String[] selectionArgs = {Integer.toString(userId)};

            db.update(
                    "users",
                    values,
                    selection,
                    selectionArgs);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            isDataBaseEntrySuccess = false;
        }
        return isDataBaseEntrySuccess;
    }

    /**
     * Changes only firstName and returns true even when no row matched.
     */
    public boolean updateFirstName(int userId, String name) {
        boolean isDataBaseEntrySuccess = true;

        // Gets the data repository in write mode
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("firstName", name);

            String selection = "userId =?";
            String[] selectionArgs = {Integer.toString(userId)};
            db.update(
                    "users",
                    values,
                    selection,
                    selectionArgs);

        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            isDataBaseEntrySuccess = false;
        }
        return isDataBaseEntrySuccess;
    }

    public boolean updateLastName(int userId, String name) {
        boolean isDataBaseEntrySuccess = true;

        // Gets the data repository in write mode
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("lastName", name);

            String selection = "userId =?";
            String[] selectionArgs = {Integer.toString(userId)};
            db.update(
                    "users",
                    values,
                    selection,
                    selectionArgs);

        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            isDataBaseEntrySuccess = false;
        }
        return isDataBaseEntrySuccess;
    }

    /**
     * The URL is stored as given, including null or "". saveUserInformation instead replaces
     * invalid content with "".
     */
    public boolean updateUserProfileImageUrl(int userId, String profileImageUrl) {
        boolean isDataBaseEntrySuccess = true;

        // Gets the data repository in write mode
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("profileImageUrl", profileImageUrl);

            String selection = "userId =?";
            String[] selectionArgs = {Integer.toString(userId)};
            db.update(
                    "users",
                    values,
                    selection,
                    selectionArgs);

        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            isDataBaseEntrySuccess = false;
        }
        return isDataBaseEntrySuccess;
    }

    /**
     * Updates every profile column except userId, which only selects the row. The team name and
     * image URL are written as received, without the "" substitution that saveUserInformation
     * applies.
     */
    public boolean updateUserInfo(UserInfoResponse userInfo) {
        boolean isDataBaseEntrySuccess = true;

        // Gets the data repository in write mode
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("firstName", userInfo.getFirstName());
            values.put("lastName", userInfo.getLastName());
            values.put("email", userInfo.getEmail());
            values.put("userRole", userInfo.getRole());
            values.put("profileImageUrl", userInfo.getProfileImageURL());
            values.put("emailVarified", userInfo.getEmailConfirmed());
            values.put("totalScore", userInfo.getTotalScore());
            values.put("teamName", userInfo.getTeamName());
            values.put("weeklyRank", userInfo.getWeeklyRank());
            values.put("teamId", userInfo.getTeamId());

            String selection = "userId =?";
            String[] selectionArgs = {Integer.toString(userInfo.getUserId())};
            db.update(
                    "users",
                    values,
                    selection,
                    selectionArgs);

        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            isDataBaseEntrySuccess = false;
        }
        return isDataBaseEntrySuccess;
    }

    /**
     * Reads teamId from whichever row the table returns first, with no userId filter. Returns null
     * when the table is empty or the query throws.
     */
    public Team getUserTeamData() {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        Team team = null;
        try {
            Cursor cur = db.rawQuery("SELECT teamId FROM users", null);

            if (cur != null && cur.getCount() > 0) {
                if (cur.moveToFirst()) {
                    team = mapCursorTeamId(cur);
                }
            }
            cur.close();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return team;

    }

    /**
     * If reading teamId throws, the Team is still returned with its default id.
     */
    private Team mapCursorTeamId(Cursor dbCursor) {
        Team team = new Team();
        try {

            team.setId(dbCursor.getInt(dbCursor
                    .getColumnIndex("teamId")));

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return team;
    }

    /**
     * Unlike the other updates, this returns true only when at least one row matched. A userId
     * with no row gives false without any log entry.
     */
    public boolean updateUserInfoEmailVerification(int userId, boolean emailVarified) {
        boolean isDataBaseEntrySuccess = false;

        // Gets the data repository in write mode
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            // A Boolean value is bound as 1 or 0, which the readers compare against the string
            // "1".
            values.put("emailVarified", emailVarified);

            String selection = "userId =?";
            String[] selectionArgs = {Integer.toString(userId)};
            int cnt = db.update(
                    "users",
                    values,
                    selection,
                    selectionArgs);

            if (cnt > 0) {
                isDataBaseEntrySuccess = true;
            }


        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return isDataBaseEntrySuccess;
    }

}
