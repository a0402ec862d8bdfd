package com.miletra.rnfelevate.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database, creating every table of {@link OneEchoContract}, with foreign keys on
 * (deleting a question or a survey deletes its options and questions).
 * One helper is kept for the running application.
 */
public class OneEchoDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "OneEcho.db";
    /**
     * Raising this makes onUpgrade drop every table, so all stored data is lost.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * One helper for the application, so every repo shares one helper and its connection.
     */
    private static OneEchoDbHelper sInstance;

    private final Context mContext;

    private OneEchoDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * @param context any context of the app
     * @return the helper of the running application
     */
    public static synchronized OneEchoDbHelper getInstance(Context context) {
        // The application context keeps the helper from holding an Activity. The given context is
        // used when there is none.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Compared by identity, so a different application context gets a new helper.
        if (sInstance == null || sInstance.mContext != appContext) {
            if (sInstance != null) {
                // another application (as in tests): its database is not this one
                sInstance.close();
            }
            sInstance = new OneEchoDbHelper(appContext);
        }
        return sInstance;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // SQLite leaves foreign keys off on each new connection. onConfigure runs on every open,
        // before onCreate and onUpgrade, so cascading deletes always apply.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Also run by onUpgrade after every table is dropped.
        db.execSQL(OneEchoContract.SQL_CREATE_USERS);
        db.execSQL(OneEchoContract.SQL_CREATE_LEADERBOARD);
        db.execSQL(OneEchoContract.SQL_CREATE_QUESTION_RESPONSE);
        db.execSQL(OneEchoContract.SQL_CREATE_STATS);
        db.execSQL(OneEchoContract.SQL_CREATE_CHALLENGES);
        db.execSQL(OneEchoContract.SQL_CREATE_TRANSACTIONS);
        db.execSQL(OneEchoContract.SQL_CREATE_TOPIC);
        db.execSQL(OneEchoContract.SQL_CREATE_SUB_CATEGORY);
        db.execSQL(OneEchoContract.SQL_CREATE_CATEGORY);
        db.execSQL(OneEchoContract.SQL_CREATE_QUESTIONS);
        db.execSQL(OneEchoContract.SQL_CREATE_QUESTION_OPTION);
        db.execSQL(OneEchoContract.SQL_CREATE_SURVEYS);
        db.execSQL(OneEchoContract.SQL_CREATE_SURVEY_QUESTIONS);
        db.execSQL(OneEchoContract.SQL_CREATE_SURVEY_QUESTION_OPTION);
        db.execSQL(OneEchoContract.SQL_CREATE_NOTIFICATION_DETAIL);
        db.execSQL(OneEchoContract.SQL_CREATE_COMPETITION_LIST);
        db.execSQL(OneEchoContract.SQL_CREATE_COMPETITION_DETAIL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // the data is the server's: an older database is dropped and made again
        for (String table : getTableNames()) {
            // With foreign keys on, dropping a table first deletes its rows. Dropping the tables
            // that refer to others first keeps those deletes from meeting rows that still point at
            // them.
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        db.execSQL(OneEchoContract.SQL_DELETE_QUESTIONS_OLD);
        onCreate(db);
    }

    /**
     * @return the name of every table, the tables that others refer to last
     */
    public static String[] getTableNames() {
        // A new table belongs here, after the tables referring to it, and in onCreate. Otherwise
        // an upgrade would not drop it.
        return new String[]{
                OneEchoContract.SurveyQuestionOption.TABLE_NAME,
                OneEchoContract.SurveyQuestionsTable.TABLE_NAME,
                OneEchoContract.SurveyTable.TABLE_NAME,
                OneEchoContract.QuestionOption.TABLE_NAME,
                OneEchoContract.QuestionsTable.TABLE_NAME,
                OneEchoContract.UserTable.TABLE_NAME,
                OneEchoContract.LeaderboardTable.TABLE_NAME,
                OneEchoContract.QuestionResponseTable.TABLE_NAME,
                OneEchoContract.StatsTable.TABLE_NAME,
                OneEchoContract.ChallengesTable.TABLE_NAME,
                OneEchoContract.TransactionsTable.TABLE_NAME,
                OneEchoContract.TopicTable.TABLE_NAME,
                OneEchoContract.SubCategoryTable.TABLE_NAME,
                OneEchoContract.CategoryTable.TABLE_NAME,
                OneEchoContract.NotificationListDetailTable.TABLE_NAME,
                OneEchoContract.CompetitionListTable.TABLE_NAME,
                OneEchoContract.CompetitionListDetailTable.TABLE_NAME
        };
    }
}
