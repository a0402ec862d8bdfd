/*
 * Holds the app's SQLite schema as string constants. Nested classes supply the table and column
 * names, and the string fields build CREATE TABLE, DROP TABLE IF EXISTS and ALTER TABLE ADD COLUMN
 * statements by joining those names with the type suffixes below. The joining happens once, when
 * the class loads, so renaming one constant changes both the DDL and every query that uses that
 * constant. No code here runs SQL; callers pass these strings to the database themselves. Foreign
 * keys refer to other tables and columns by the same name constants, so the referenced names must
 * stay in step with their own CREATE statements.
 */
package com.miletra.rnfelevate.db;

import android.provider.BaseColumns;

/**
 * Has no instance state and no methods: only static strings and nested classes that hold names.
 */
public class OneEchoContract {

    /**
     * The name "questions" differs from QuestionsTable's "questions_table". Within this class it
     * feeds only SQL_DELETE_QUESTIONS_OLD.
     */
    public static final String QUESTION_TABLE_OLD = "questions";
    /**
     * Goes between column definitions. Each CREATE string leaves it off before the closing " )" so
     * that the last column has no trailing comma.
     */
    public static final String COMMA_SEP = ",";
    /**
     * Every type suffix starts with a space so it can be appended straight after a column name, as
     * in "surveyName" + TEXT_TYPE giving "surveyName TEXT".
     */
    private static final String TEXT_TYPE = " TEXT";
    /**
     * A column declared exactly INTEGER PRIMARY KEY becomes an alias for SQLite's rowid, so SQLite
     * fills it in when an insert leaves it null.
     */
    private static final String INT_TYPE = " INTEGER";
    /**
     * SQLite gives a DATETIME column NUMERIC affinity, so it keeps whatever text or number is
     * written; it does not check that the value is a date.
     */
    private static final String DATE_TIME = " DATETIME";
    private static final String BOOL_TYPE = " BOOL";
    /**
     * SQLite reads VARCHAR as TEXT affinity and ignores the length in parentheses. A value stored
     * in a VARCHAR(30) column is not cut to 30 characters.
     */
    private static final String VARCHAR_TYPE = " VARCHAR";
    /**
     * DOUBLE gets REAL affinity in SQLite, so an integer written here is stored as a
     * floating-point value.
     */
    private static final String DOUBLE_TYPE = " DOUBLE";

    /**
     * Names for the surveys table. Implementing BaseColumns adds the _ID and _COUNT names, but
     * SQL_CREATE_SURVEYS creates no _id column; surveyId is the key.
     */
    public abstract static class SurveyTable implements BaseColumns {
        public static final String TABLE_NAME = "surveys";
        public static final String COLUMN_SURVEY_ID = "surveyId";
        public static final String COLUMN_SURVEY_NAME = "surveyName";
        /**
         * Stored as VARCHAR(30), which means plain text; any ordering by this column compares
         * strings.
         */
        public static final String COLUMN_SURVEY_DATE_TIME = "datetime";
        /**
         * Declared with DEFAULT 0, so a survey inserted without this value reads back 0.
         */
        public static final String COLUMN_SURVEY_IS_PLAYED = "isPlayed";
    }

    /**
     * Names for survey_questions. Each row belongs to one survey through surveyId and has
     * questionId as its primary key.
     */
    public abstract static class SurveyQuestionsTable implements BaseColumns {
        public static final String TABLE_NAME = "survey_questions";
        /**
         * Created NOT NULL with a foreign key to surveys.surveyId, so every question row must
         * carry a survey id.
         */
        public static final String COLUMN_SURVEY_ID = "surveyId";
        public static final String COLUMN_SURVEY_QUESTION_ID = "questionId";
        public static final String COLUMN_QUESTION_TYPE = "type";
        public static final String COLUMN_SURVEY_QUESTION = "question";
        public static final String COLUMN_SURVEY_LABEL1 = "label1";
        public static final String COLUMN_SURVEY_LABEL10 = "label10";
        public static final String COLUMN_SURVEY_ANSWER = "answer";
        /**
         * Stored as TEXT, with no format enforced by the table.
         */
        public static final String COLUMN_SURVEY_RESPONSE_TIME = "responseTime";
    }

    /**
     * A non-static inner class, but its fields are compile-time constants, so
     * SurveyQuestionOption.TABLE_NAME can be read without an instance.
     */
    public abstract class SurveyQuestionOption implements BaseColumns {
        public static final String TABLE_NAME = "survey_question_options";
        /**
         * Points at survey_questions.questionId through the foreign key declared in
         * SQL_CREATE_SURVEY_QUESTION_OPTION.
         */
        public static final String COLUMN_SURVEY_QUESTION_ID = "questionId";
        public static final String COLUMN_OPTION_ID = "optionId";
        public static final String COLUMN_OPTION_LABEL ="label";
    }

    /**
     * Names for notificationDetailList. The constant COLUMN_NOTIFICATION_ID maps to the column
     * "broadcast_id", which is the table's primary key.
     */
    public abstract static class NotificationListDetailTable implements BaseColumns {
        public static final String TABLE_NAME = "notificationDetailList";
        public static final String COLUMN_NOTIFICATION_ID = "broadcast_id";
        public static final String COLUMN_BROADCAST_TYPE = "broadcastType";
        public static final String COLUMN_NOTIFICATION_MESSAGE = "message";
        public static final String COLUMN_NOTIFICATION_FACTOID = "factoid";
        public static final String COLUMN_NOTIFICATION_FACTOID_IMAGE_URL = "factoidImageUrl";
        public static final String COLUMN_NOTIFICATION_VIDEO_TYPE = "videoType";
        public static final String COLUMN_NOTIFICATION_VIDEO_URL = "videoUrl";
    }

    /**
     * Expands to "CREATE TABLE surveys (surveyId INTEGER PRIMARY KEY,surveyName TEXT,datetime
     * VARCHAR(30),isPlayed INTEGER DEFAULT 0 )". It has no IF NOT EXISTS, so running it when the
     * table already exists throws an SQL error.
     */
    public static final String SQL_CREATE_SURVEYS =
            "CREATE TABLE " + SurveyTable.TABLE_NAME + " (" +
                    SurveyTable.COLUMN_SURVEY_ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    SurveyTable.COLUMN_SURVEY_NAME + TEXT_TYPE + COMMA_SEP +
                    SurveyTable.COLUMN_SURVEY_DATE_TIME + VARCHAR_TYPE + "(30)" +COMMA_SEP +
                    SurveyTable.COLUMN_SURVEY_IS_PLAYED + INT_TYPE +" DEFAULT 0" +

                    " )";

    /**
     * The PRIMARY KEY clause takes its name from QuestionResponseTable.COLUMN_QUESTION_ID. Both
     * that constant and COLUMN_SURVEY_QUESTION_ID are "questionId", so changing either one alone
     * would make the key point at a different column name. ON DELETE CASCADE removes a survey's
     * questions when the survey row is deleted, but only while SQLite foreign-key enforcement is
     * switched on for the connection.
     */
    public static final String SQL_CREATE_SURVEY_QUESTIONS =
            "CREATE TABLE " + SurveyQuestionsTable.TABLE_NAME + " (" +
                    SurveyQuestionsTable.COLUMN_SURVEY_ID + INT_TYPE + " NOT NULL" + COMMA_SEP +
                    SurveyQuestionsTable.COLUMN_SURVEY_QUESTION_ID + INT_TYPE + COMMA_SEP +
                    SurveyQuestionsTable.COLUMN_QUESTION_TYPE + VARCHAR_TYPE + "(50)" +COMMA_SEP +
                    SurveyQuestionsTable.COLUMN_SURVEY_QUESTION + TEXT_TYPE + COMMA_SEP +
                    SurveyQuestionsTable.COLUMN_SURVEY_LABEL1 + TEXT_TYPE + COMMA_SEP +
                    SurveyQuestionsTable.COLUMN_SURVEY_LABEL10 + TEXT_TYPE + COMMA_SEP +
                    SurveyQuestionsTable.COLUMN_SURVEY_ANSWER + TEXT_TYPE + COMMA_SEP +
                    SurveyQuestionsTable.COLUMN_SURVEY_RESPONSE_TIME + TEXT_TYPE +

                    ", PRIMARY KEY ('"+QuestionResponseTable.COLUMN_QUESTION_ID +"')"+
                    ", FOREIGN KEY ('"+SurveyQuestionsTable.COLUMN_SURVEY_ID +"') "+
                    "REFERENCES " +SurveyTable.TABLE_NAME+"('"+SurveyTable.COLUMN_SURVEY_ID+"') "+
                    " ON DELETE CASCADE "+

                    " )";

    /**
     * Declares no primary key, so the same questionId and optionId pair can be inserted more than
     * once. The cascade chain reaches all the way down: deleting a survey removes its questions,
     * and each question removed takes its options with it, as long as foreign keys are enforced.
     */
    public static final String SQL_CREATE_SURVEY_QUESTION_OPTION =
            "CREATE TABLE " + SurveyQuestionOption.TABLE_NAME + " (" +
                    SurveyQuestionOption.COLUMN_SURVEY_QUESTION_ID + INT_TYPE + " NOT NULL" + COMMA_SEP +
                    SurveyQuestionOption.COLUMN_OPTION_ID + INT_TYPE + COMMA_SEP +
                    SurveyQuestionOption.COLUMN_OPTION_LABEL + TEXT_TYPE +

                    ", FOREIGN KEY ('"+SurveyQuestionOption.COLUMN_SURVEY_QUESTION_ID +"') "+
                    "REFERENCES " +SurveyQuestionsTable.TABLE_NAME+"('"+SurveyQuestionsTable.COLUMN_SURVEY_QUESTION_ID+"') "+
                    " ON DELETE CASCADE "+

                    " )";

    /**
     * Uses IF NOT EXISTS, so it can run again on a database that already has the table without
     * raising an error. broadcast_id is INTEGER PRIMARY KEY and therefore the rowid alias.
     */
    public static final String SQL_CREATE_NOTIFICATION_DETAIL =
            "CREATE TABLE IF NOT EXISTS " + NotificationListDetailTable.TABLE_NAME + " (" +
                    NotificationListDetailTable.COLUMN_NOTIFICATION_ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    NotificationListDetailTable.COLUMN_BROADCAST_TYPE + TEXT_TYPE + COMMA_SEP +
                    NotificationListDetailTable.COLUMN_NOTIFICATION_MESSAGE + TEXT_TYPE + COMMA_SEP +
                    NotificationListDetailTable.COLUMN_NOTIFICATION_FACTOID + TEXT_TYPE + COMMA_SEP +
                    NotificationListDetailTable.COLUMN_NOTIFICATION_FACTOID_IMAGE_URL + TEXT_TYPE +COMMA_SEP +
                    NotificationListDetailTable.COLUMN_NOTIFICATION_VIDEO_TYPE + TEXT_TYPE + COMMA_SEP +
                    NotificationListDetailTable.COLUMN_NOTIFICATION_VIDEO_URL + TEXT_TYPE +
                    " )";

    /**
     * Names for competitionList, with one row for each competition_id.
     */
    public abstract static class CompetitionListTable implements BaseColumns {
        public static final String TABLE_NAME = "competitionList";
        public static final String COLUMN_COMPETITION_ID = "competition_id";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_START_DATE = "startDate";
        public static final String COLUMN_END_DATE = "endDate";
        /**
         * Holds an integer id only; no foreign key ties it to any other table.
         */
        public static final String COLUMN_SCHEDULE_BROADCAST_ID = "scheduleBroadcastId";
        public static final String COLUMN_REWARD = "reward";
    }

    /**
     * Plain CREATE TABLE, so it fails if the table already exists. competition_id is the rowid
     * alias.
     */
    public static final String SQL_CREATE_COMPETITION_LIST =
            "CREATE TABLE " + CompetitionListTable.TABLE_NAME + " (" +
                    CompetitionListTable.COLUMN_COMPETITION_ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    CompetitionListTable.COLUMN_TITLE + TEXT_TYPE + COMMA_SEP +
                    CompetitionListTable.COLUMN_START_DATE + TEXT_TYPE + COMMA_SEP +
                    CompetitionListTable.COLUMN_END_DATE + TEXT_TYPE + COMMA_SEP +
                    CompetitionListTable.COLUMN_SCHEDULE_BROADCAST_ID + INT_TYPE + COMMA_SEP +
                    CompetitionListTable.COLUMN_REWARD + TEXT_TYPE +
                    " )";


    /**
     * Names for competitionDetailList, which holds per-user score and rank rows. Rows are grouped
     * by the competition_id value alone.
     */
    public abstract static class CompetitionListDetailTable implements BaseColumns {
        public static final String TABLE_NAME = "competitionDetailList";
        public static final String COLUMN_USER_ID = "userId";
        public static final String COLUMN_FIRST_NAME = "firstName";
        public static final String COLUMN_LAST_NAME = "lastName";
        public static final String COLUMN_PROFILEIMAGE_URL = "profileImageURL";
        public static final String COLUMN_TEAM_ID = "teamId";
        public static final String COLUMN_TEAM_NAME = "teamName";
        public static final String COLUMN_TOTAL_SCORE= "totalScore";
        public static final String COLUMN_RANK = "rank";
        /**
         * Has the same "competition_id" name as CompetitionListTable.COLUMN_COMPETITION_ID, so the
         * two tables can be joined on it. No foreign key is declared, so detail rows stay when
         * their competition row is deleted.
         */
        public static final String COLUMN_COMPETITION_ID ="competition_id";
    }

    /**
     * Here _id is TEXT PRIMARY KEY, not an INTEGER one, so it is not a rowid alias. SQLite will
     * not fill it in; the caller must supply the value, and a repeated value fails the insert with
     * a constraint error.
     */
    public static final String SQL_CREATE_COMPETITION_DETAIL=
            "CREATE TABLE " + CompetitionListDetailTable.TABLE_NAME + " (" +
                    BaseColumns._ID + TEXT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    CompetitionListDetailTable.COLUMN_USER_ID + INT_TYPE + COMMA_SEP +
                    CompetitionListDetailTable.COLUMN_FIRST_NAME + TEXT_TYPE + COMMA_SEP +
                    CompetitionListDetailTable.COLUMN_LAST_NAME + TEXT_TYPE + COMMA_SEP +
                    CompetitionListDetailTable.COLUMN_PROFILEIMAGE_URL + TEXT_TYPE + COMMA_SEP +
                    CompetitionListDetailTable.COLUMN_TEAM_ID + INT_TYPE + COMMA_SEP +
                    CompetitionListDetailTable.COLUMN_TEAM_NAME + TEXT_TYPE + COMMA_SEP +
                    CompetitionListDetailTable.COLUMN_TOTAL_SCORE + INT_TYPE + COMMA_SEP +
                    CompetitionListDetailTable.COLUMN_RANK + INT_TYPE + COMMA_SEP +
                    CompetitionListDetailTable.COLUMN_COMPETITION_ID + INT_TYPE +

                    " )";

    /**
     * Names for questions_table. Most of the content columns are TEXT, while topic, category and
     * section are each stored as both an id and a name.
     */
    public abstract static class QuestionsTable implements BaseColumns {
        public static final String TABLE_NAME = "questions_table";
        public static final String COLUMN_TOPIC_ID = "topicId";
        public static final String COLUMN_TOPIC_NAME = "topicName";
        /**
         * The primary key of questions_table and the target of question_options' foreign key.
         */
        public static final String COLUMN_QUESTION_ID = "questionId";
        public static final String COLUMN_QUESTION_TITLE = "question";
        public static final String COLUMN_AUTHOR_NAME = "authorName";
        public static final String COLUMN_FACTOID = "factoid";
        public static final String COLUMN_FACTOID_IMAGE = "factoid_image_url";
        public static final String COLUMN_YOUTUBE_URL = "youtube_url";
        public static final String COLUMN_VIDEO_TYPE = "videoType";
        public static final String COLUMN_VIDEO_URL = "videoUrl";
        public static final String COLUMN_MORE_INFO = "moreInfo";
        /**
         * Defaults to 0 both in SQL_CREATE_QUESTIONS and in SQL_ALTER_QUESTIONS_BOOKMARK, so an
         * unset bookmark reads 0 whichever way the column was created.
         */
        public static final String COLUMN_BOOKMARK= "bookmark";
        public static final String COLUMN_CATEGORY_ID = "categoryId";
        public static final String COLUMN_CATEGORY_NAME = "categoryName";
        public static final String COLUMN_SECTION_ID = "sectionId";
        public static final String COLUMN_SECTION_NAME = "sectionName";
        public static final String COLUMN_QUESTION_TAGS = "questionTags";
        /**
         * The constant says SYNC_DATE and the column is "syncDate". Its DATETIME type gives
         * NUMERIC affinity.
         */
        public static final String COLUMN_LAST_SYNC_DATE = "syncDate";
    }
    /**
     * Non-static like SurveyQuestionOption, but its constant fields can still be read through the
     * class name.
     */
    public abstract class QuestionOption implements BaseColumns {
        public static final String TABLE_NAME = "question_options";
        public static final String COLUMN_QUESTION_ID = "questionId";
        public static final String COLUMN_OPTION_ID = "optionId";
        public static final String COLUMN_OPTION_LABEL ="label";
        public static final String COLUMN_CORRECT ="correct";
    }

    /**
     * IF NOT EXISTS lets this run again without error. On a fresh table, columns follow the order
     * written here. Columns added later by the ALTER strings go at the end of an existing table
     * instead, so column positions can differ between databases; read cursor values by column
     * name, not by index.
     */
    public static final String SQL_CREATE_QUESTIONS =
            "CREATE TABLE IF NOT EXISTS " + QuestionsTable.TABLE_NAME + " (" +
                    QuestionsTable.COLUMN_QUESTION_ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    QuestionsTable.COLUMN_QUESTION_TITLE + TEXT_TYPE + COMMA_SEP +
                    QuestionsTable.COLUMN_FACTOID + TEXT_TYPE + COMMA_SEP +
                    QuestionsTable.COLUMN_FACTOID_IMAGE + TEXT_TYPE + COMMA_SEP +
                    QuestionsTable.COLUMN_YOUTUBE_URL + TEXT_TYPE + COMMA_SEP +
                    QuestionsTable.COLUMN_VIDEO_TYPE + TEXT_TYPE + COMMA_SEP +
                    QuestionsTable.COLUMN_VIDEO_URL + TEXT_TYPE + COMMA_SEP +
                    QuestionsTable.COLUMN_MORE_INFO + TEXT_TYPE + COMMA_SEP +
                    QuestionsTable.COLUMN_AUTHOR_NAME + TEXT_TYPE + COMMA_SEP +
                    QuestionsTable.COLUMN_QUESTION_TAGS + TEXT_TYPE + COMMA_SEP +
                    QuestionsTable.COLUMN_TOPIC_ID + INT_TYPE + COMMA_SEP +
                    QuestionsTable.COLUMN_TOPIC_NAME + TEXT_TYPE + COMMA_SEP +
                    QuestionsTable.COLUMN_CATEGORY_ID + INT_TYPE + COMMA_SEP +
                    QuestionsTable.COLUMN_CATEGORY_NAME + TEXT_TYPE + COMMA_SEP +
                    QuestionsTable.COLUMN_SECTION_ID + INT_TYPE + COMMA_SEP +
                    QuestionsTable.COLUMN_SECTION_NAME + TEXT_TYPE + COMMA_SEP +
                    QuestionsTable.COLUMN_BOOKMARK + INT_TYPE +" DEFAULT 0"+ COMMA_SEP +
                    QuestionsTable.COLUMN_LAST_SYNC_DATE + DATE_TIME +
                    " )";
    /**
     * Each option row must name a question, and rows cascade away when their questions_table row
     * is deleted, if foreign keys are enforced. No key stops duplicate options.
     */
    public static final String SQL_CREATE_QUESTION_OPTION =
            "CREATE TABLE IF NOT EXISTS " + QuestionOption.TABLE_NAME + " (" +
                    QuestionOption.COLUMN_QUESTION_ID + INT_TYPE + "  NOT NULL" + COMMA_SEP +
                    QuestionOption.COLUMN_OPTION_ID + INT_TYPE + COMMA_SEP +
                    QuestionOption.COLUMN_OPTION_LABEL + TEXT_TYPE + COMMA_SEP +
                    QuestionOption.COLUMN_CORRECT + INT_TYPE +

                    ", FOREIGN KEY ('"+QuestionOption.COLUMN_QUESTION_ID +"') "+
                    "REFERENCES " +QuestionsTable.TABLE_NAME+"('"+QuestionsTable.COLUMN_QUESTION_ID+"') "+
                    " ON DELETE CASCADE "+
                    " )";
    /**
     * Drops "questions", not "questions_table". IF EXISTS makes it do nothing when that table is
     * absent.
     */
    public static final String SQL_DELETE_QUESTIONS_OLD =
            "DROP TABLE IF EXISTS "+ QUESTION_TABLE_OLD;

    /**
     * _id is the rowid alias. The final teamId column is appended with no type, so SQLite gives it
     * no affinity and stores each value as passed, whereas SQL_USER_ALTER_TEAM_ID adds it as
     * INTEGER. emailVarified has no default here, so rows in a table built this way read NULL
     * unless the value is set.
     */
    public static final String SQL_CREATE_USERS =
            "CREATE TABLE " + UserTable.TABLE_NAME + " (" +
                    BaseColumns._ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    UserTable.COLUMN_USER_ID + INT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_USER_FIRST_NAME + TEXT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_USER_LAST_NAME + TEXT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_USER_EMAIL + TEXT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_USER_ROLE + TEXT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_DESIGNATION + TEXT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_MANAGER_NAME + TEXT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_SUB_MANAGER_NAME + TEXT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_PROFILE_IMAGE_URL + TEXT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_PIN + INT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_QUIZ_ASKED + INT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_QUIZ_CORRECT + INT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_QUIZ_SCORE + INT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_QUIZ_ACCURACY + INT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_CHALLENGE_ASKED + INT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_CHALLENGE_CORRECT + INT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_CHALLENGE_SCORE + INT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_CHALLENGE_ACCURACY + INT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_TOTAL_ASKED + INT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_TOTAL_SCORE + INT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_TOTAL_CORRECT + INT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_TOTAL_ACCURACY + INT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_TEAM_NAME + TEXT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_EMAIL_VARIFIED + TEXT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_WEEKLY_RANK + INT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_TEAM_ID + " )";

    /**
     * Names for the users table. Note the spelling "emailVarified" in COLUMN_EMAIL_VARIFIED;
     * queries must use the constant or that exact spelling.
     */
    public abstract static class UserTable implements BaseColumns {
        public static final String TABLE_NAME = "users";
        public static final String COLUMN_USER_ID = "userId";
        public static final String COLUMN_USER_FIRST_NAME = "firstName";
        public static final String COLUMN_USER_LAST_NAME = "lastName";
        public static final String COLUMN_USER_EMAIL = "email";
        public static final String COLUMN_USER_ROLE = "userRole";
        public static final String COLUMN_DESIGNATION = "designation";
        public static final String COLUMN_MANAGER_NAME = "managerName";
        public static final String COLUMN_SUB_MANAGER_NAME = "subManagerName";
        public static final String COLUMN_PROFILE_IMAGE_URL = "profileImageUrl";
        public static final String COLUMN_PIN = "pin";
        public static final String COLUMN_QUIZ_ASKED = "quizAsked";
        public static final String COLUMN_QUIZ_CORRECT = "quizCorrect";
        public static final String COLUMN_QUIZ_SCORE = "quizScore";
        public static final String COLUMN_CHALLENGE_ASKED = "challengeAsked";
        public static final String COLUMN_CHALLENGE_CORRECT = "challengeCorrect";
        public static final String COLUMN_CHALLENGE_SCORE = "challengeScore";
        public static final String COLUMN_TOTAL_ASKED = "totalAsked";
        public static final String COLUMN_TOTAL_SCORE= "totalScore";
        public static final String COLUMN_TOTAL_CORRECT= "totalCorrect";
        public static final String COLUMN_TEAM_NAME = "teamName";
        public static final String COLUMN_EMAIL_VARIFIED = "emailVarified";
        public static final String COLUMN_WEEKLY_RANK = "weeklyRank";
        public static final String COLUMN_TEAM_ID = "teamId";
        /**
         * The three accuracy columns are INTEGER in SQL_CREATE_USERS. Under SQLite's INTEGER
         * affinity, 87.0 is stored as 87, while 87.5 stays a real value.
         */
        public static final String COLUMN_QUIZ_ACCURACY = "quizAccuracy";
        public static final String COLUMN_CHALLENGE_ACCURACY = "challengeAccuracy";
        public static final String COLUMN_TOTAL_ACCURACY = "totalAccuracy";

    }

    /**
     * DROP TABLE IF EXISTS runs without error when the table is missing; the table's rows are lost
     * along with it.
     */
    public static final String SQL_DELETE_USERS =
            "DROP TABLE IF EXISTS "+ UserTable.TABLE_NAME;

    /**
     * _id is the rowid alias. Rows of several kinds can sit side by side, told apart by the text
     * in the type column.
     */
    public static final String SQL_CREATE_LEADERBOARD =
            "CREATE TABLE " + LeaderboardTable.TABLE_NAME + " (" +
                    LeaderboardTable._ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    LeaderboardTable.COLUMN_TYPE + TEXT_TYPE + COMMA_SEP +
                    LeaderboardTable.COLUMN_SUBMANAGER_ID + INT_TYPE + COMMA_SEP +
                    LeaderboardTable.COLUMN_SUBMANAGER_NAME + TEXT_TYPE + COMMA_SEP +
                    LeaderboardTable.COLUMN_SUBMANAGER_IMAGE + TEXT_TYPE + COMMA_SEP +
                    LeaderboardTable.COLUMN_USER_ID + INT_TYPE + COMMA_SEP +
                    LeaderboardTable.COLUMN_FIRST_NAME + TEXT_TYPE + COMMA_SEP +
                    LeaderboardTable.COLUMN_LAST_NAME + TEXT_TYPE + COMMA_SEP +
                    LeaderboardTable.COLUMN_PROFILE_IMAGE_URL + TEXT_TYPE + COMMA_SEP +
                    LeaderboardTable.COLUMN_TOTAL_SCORE + INT_TYPE + COMMA_SEP +
                    LeaderboardTable.COLUMN_RANK + INT_TYPE + COMMA_SEP +
                    LeaderboardTable.COLUMN_TEAM_RANK + TEXT_TYPE + COMMA_SEP +
                    LeaderboardTable.COLUMN_TEAM_NAME + TEXT_TYPE + COMMA_SEP +
                    LeaderboardTable.COLUMN_TEAM_ID + INT_TYPE + COMMA_SEP +
                    LeaderboardTable.COLUMN_EMAIL + TEXT_TYPE + " )";

    /**
     * Names for the leaderboard table, which holds both individual user entries and sub-manager
     * fields.
     */
    public abstract static class LeaderboardTable implements BaseColumns {
        public static final String TABLE_NAME = "leaderboard";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_SUBMANAGER_ID = "subManagerId";
        public static final String COLUMN_SUBMANAGER_NAME = "subManagerName";
        public static final String COLUMN_SUBMANAGER_IMAGE = "subManagerImage";
        public static final String COLUMN_USER_ID = "userId";
        public static final String COLUMN_FIRST_NAME = "firstName";
        public static final String COLUMN_LAST_NAME ="lastName";
        public static final String COLUMN_PROFILE_IMAGE_URL = "profileImageUrl";
        public static final String COLUMN_TOTAL_SCORE = "totalScore";
        public static final String COLUMN_RANK = "rank";
        /**
         * Unlike COLUMN_RANK, this is created as TEXT. Sorting by it therefore compares strings,
         * so "10" comes before "9".
         */
        public static final String COLUMN_TEAM_RANK = "teamRank";
        public static final String COLUMN_TEAM_NAME = "teamName";
        public static final String COLUMN_TEAM_ID = "teamId";
        public static final String COLUMN_EMAIL = "email";

    }

    public static final String SQL_DELETE_LEADERBOARD=
            "DROP TABLE IF EXISTS "+ LeaderboardTable.TABLE_NAME;

    /**
     * QuestionAnswerResponse has _id as its rowid alias. No key or unique constraint covers
     * questionId or userId, so the same user and question can be recorded more than once.
     */
    public static final String SQL_CREATE_QUESTION_RESPONSE =
            "CREATE TABLE " + QuestionResponseTable.TABLE_NAME + " (" +
                    BaseColumns._ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    QuestionResponseTable.COLUMN_QUESTION_ID + INT_TYPE + COMMA_SEP +
                    QuestionResponseTable.COLUMN_QUESTION_TYPE + TEXT_TYPE + COMMA_SEP +
                    QuestionResponseTable.COLUMN_USER_ID + INT_TYPE + COMMA_SEP +
                    QuestionResponseTable.COLUMN_QUESTION_SCORE + INT_TYPE + COMMA_SEP +
                    QuestionResponseTable.COLUMN_RESPONSE_TIME + TEXT_TYPE + COMMA_SEP +
                    QuestionResponseTable.COLUMN_DIRTY_BIT + INT_TYPE + " )";

    /**
     * Names for QuestionAnswerResponse. Its COLUMN_QUESTION_ID value is also reused by
     * SQL_CREATE_SURVEY_QUESTIONS for that table's primary key.
     */
    public abstract static class QuestionResponseTable implements BaseColumns {
        public static final String TABLE_NAME = "QuestionAnswerResponse";
        public static final String COLUMN_QUESTION_ID = "questionId";
        public static final String COLUMN_QUESTION_TYPE = "questionType";
        public static final String COLUMN_USER_ID = "userId";
        public static final String COLUMN_QUESTION_SCORE = "questionScore";
        public static final String COLUMN_RESPONSE_TIME = "responseTime";
        public static final String COLUMN_DIRTY_BIT = "dirtyBit";

    }

    public static final String SQL_DELETE_QUESTION_RESPONSE =
            "DROP TABLE IF EXISTS "+ QuestionResponseTable.TABLE_NAME;

    /**
     * Counts and scores are INTEGER, while the two accuracy columns are DOUBLE and so hold real
     * values. _id is the rowid alias.
     */
    public static final String SQL_CREATE_STATS =
            "CREATE TABLE " + StatsTable.TABLE_NAME + " (" +
                    StatsTable._ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    StatsTable.COLUMN_STATS_TYPE + INT_TYPE + COMMA_SEP +
                    StatsTable.COLUMN_QUIZ + INT_TYPE + COMMA_SEP +
                    StatsTable.COLUMN_QUIZ_SCORE + INT_TYPE + COMMA_SEP +
                    StatsTable.COLUMN_CHALLENGE + INT_TYPE + COMMA_SEP +
                    StatsTable.COLUMN_CHALLENGE_SCORE + INT_TYPE + COMMA_SEP +
                    StatsTable.COLUMN_TOTAL_QUESTIONS+ INT_TYPE + COMMA_SEP +
                    StatsTable.COLUMN_TOTAL_CORRECT+ INT_TYPE + COMMA_SEP +
                    StatsTable.COLUMN_TOTAL_SCORE+ INT_TYPE + COMMA_SEP +
                    StatsTable.COLUMN_ACCURACY+ INT_TYPE + COMMA_SEP +
                    StatsTable.COLUMN_PROFICIENCY+ INT_TYPE + COMMA_SEP +
                    StatsTable.COLUMN_BROADCAST_ACCURACY+ DOUBLE_TYPE + COMMA_SEP +
                    StatsTable.COLUMN_QUIZ_ACCURACY+ DOUBLE_TYPE +


                    " )";

    /**
     * Names for the Stats table. The constant names and the column names do not line up one to
     * one, so always go through the constants.
     */
    public abstract static class StatsTable implements BaseColumns {
        public static final String TABLE_NAME = "Stats";
        public static final String COLUMN_STATS_TYPE = "statsType";
        public static final String COLUMN_QUIZ_SCORE = "quizScore";
        /**
         * COLUMN_QUIZ maps to the column "leaderboard", and COLUMN_CHALLENGE on the next line maps
         * to "quiz".
         */
        public static final String COLUMN_QUIZ ="leaderboard";
        public static final String COLUMN_CHALLENGE = "quiz";
        public static final String COLUMN_CHALLENGE_SCORE = "challengeScore";
        public static final String COLUMN_TOTAL_QUESTIONS = "totalQuestions";
        public static final String COLUMN_TOTAL_CORRECT= "totalCorrectAnswers";
        public static final String COLUMN_TOTAL_SCORE= "totalScore";
        public static final String COLUMN_ACCURACY= "accuracy";
        public static final String COLUMN_PROFICIENCY= "proficiency";
        /**
         * Both this column and COLUMN_QUIZ_ACCURACY are REAL in SQL_CREATE_STATS and in their
         * ALTER strings, so the two creation paths agree on type.
         */
        public static final String COLUMN_BROADCAST_ACCURACY = "broadcastAccuracy";
        public static final String COLUMN_QUIZ_ACCURACY= "quizAccuracy";

    }

    public static final String SQL_DELETE_STATS=
            "DROP TABLE IF EXISTS "+ StatsTable.TABLE_NAME;

    /**
     * Each row pairs one challengeId with one questionId. No unique constraint covers the pair, so
     * inserting the same pair twice gives two rows.
     */
    public static final String SQL_CREATE_CHALLENGES =
            "CREATE TABLE " + ChallengesTable.TABLE_NAME + " (" +
                    BaseColumns._ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    ChallengesTable.COLUMN_CHALLENGE_ID+ INT_TYPE + COMMA_SEP +
                    ChallengesTable.COLUMN_QUESTION_ID + INT_TYPE + " )";

    /**
     * Names for the challenges link table.
     */
    public abstract static class ChallengesTable implements BaseColumns {
        public static final String TABLE_NAME = "challenges";
        public static final String COLUMN_CHALLENGE_ID = "challengeId";
        public static final String COLUMN_QUESTION_ID = "questionId";
    }

    public static final String SQL_DELETE_CHALLENGES =
            "DROP TABLE IF EXISTS "+ ChallengesTable.TABLE_NAME;


    /**
     * Type and data are both free TEXT. _id is the rowid alias, so SQLite assigns it when the
     * insert leaves it out.
     */
    public static final String SQL_CREATE_TRANSACTIONS =
            "CREATE TABLE " + TransactionsTable.TABLE_NAME + " (" +
                    BaseColumns._ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    TransactionsTable.COLUMN_TRANSACTION_TYPE + TEXT_TYPE + COMMA_SEP +
                    TransactionsTable.COLUMN_TRANSACTION_DATA + TEXT_TYPE + " )";

    /**
     * Names for the transactions table; its data column is an opaque text value.
     */
    public abstract static class TransactionsTable implements BaseColumns {
        public static final String TABLE_NAME = "transactions";
        public static final String COLUMN_TRANSACTION_TYPE = "transactionType";
        public static final String COLUMN_TRANSACTION_DATA= "transactionData";
    }

    public static final String SQL_DELETE_TRANSACTIONS =
            "DROP TABLE IF EXISTS "+ TransactionsTable.TABLE_NAME;


    /**
     * Names for Topic. subCategoryId links to SubCategory by value only; no foreign key is
     * declared.
     */
    public abstract static class TopicTable implements BaseColumns {
        public static final String TABLE_NAME = "Topic";
        public static final String COLUMN_TOPIC_ID = "topicId";
        public static final String COLUMN_TOPIC_NAME = "topicName";
        public static final String COLUMN_SUB_CATEGORY_ID = "subCategoryId";

    }

    /**
     * topicId is the rowid alias, so a repeated topicId fails the insert.
     */
    public static final String SQL_CREATE_TOPIC =
            "CREATE TABLE " + TopicTable.TABLE_NAME + " (" +
                    TopicTable.COLUMN_TOPIC_ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    TopicTable.COLUMN_SUB_CATEGORY_ID + INT_TYPE + COMMA_SEP +
                    TopicTable.COLUMN_TOPIC_NAME + TEXT_TYPE +" )";

    public static final String SQL_DELETE_TOPIC=
            "DROP TABLE IF EXISTS "+ TopicTable.TABLE_NAME;

    /**
     * Names for SubCategory, whose categoryId links to Category by value only.
     */
    public abstract static class SubCategoryTable implements BaseColumns {
        public static final String TABLE_NAME = "SubCategory";
        public static final String COLUMN_SUB_CATEGORY_ID = "subCategoryId";
        public static final String COLUMN_SUB_CATEGORY_NAME = "subCategoryName";
        public static final String COLUMN_CATEGORY_ID = "categoryId";

    }

    /**
     * Declares no primary key, so several rows can share one subCategoryId; each row is told apart
     * only by its hidden rowid.
     */
    public static final String SQL_CREATE_SUB_CATEGORY =
            "CREATE TABLE " + SubCategoryTable.TABLE_NAME + " (" +
                    SubCategoryTable.COLUMN_SUB_CATEGORY_ID + INT_TYPE + COMMA_SEP +
                    SubCategoryTable.COLUMN_CATEGORY_ID + INT_TYPE + COMMA_SEP +
                    SubCategoryTable.COLUMN_SUB_CATEGORY_NAME + TEXT_TYPE +" )";

    public static final String SQL_DELETE_SUB_CATEGORY=
            "DROP TABLE IF EXISTS "+ SubCategoryTable.TABLE_NAME;

    /**
     * Names for Category.
     */
    public abstract static class CategoryTable implements BaseColumns {
        public static final String TABLE_NAME = "Category";
        public static final String COLUMN_CATEGORY_ID = "categoryId";
        public static final String COLUMN_CATEGORY_NAME = "categoryName";

    }

    /**
     * Has no key either, so duplicate categoryId rows are allowed.
     */
    public static final String SQL_CREATE_CATEGORY =
            "CREATE TABLE " + CategoryTable.TABLE_NAME + " (" +
                    CategoryTable.COLUMN_CATEGORY_ID + INT_TYPE + COMMA_SEP +
                    CategoryTable.COLUMN_CATEGORY_NAME + TEXT_TYPE +" )";


    public static final String SQL_DELETE_CATEGORY=
            "DROP TABLE IF EXISTS "+ CategoryTable.TABLE_NAME;

    /**
     * ADD COLUMN appends the column at the end of the table and fails with a duplicate-column
     * error if it already exists. SQL_CREATE_QUESTIONS already includes categoryName, so this
     * applies only to a questions_table that was created without it. Existing rows read NULL here.
     */
    public static final String SQL_ALTER_QUESTIONS_CATEGORY_NAME =
            "ALTER TABLE " +QuestionsTable.TABLE_NAME +
                    " ADD COLUMN " +QuestionsTable.COLUMN_CATEGORY_NAME+ TEXT_TYPE;

    /**
     * Same rule as the ALTER above: it fails on a table that already has topicName.
     */
    public static final String SQL_ALTER_QUESTIONS_TOPIC_NAME =
            "ALTER TABLE " +QuestionsTable.TABLE_NAME +
                    " ADD COLUMN " +QuestionsTable.COLUMN_TOPIC_NAME+ TEXT_TYPE;

    /**
     * leaderboard already gets teamName from SQL_CREATE_LEADERBOARD, so this succeeds only on a
     * table without it.
     */
    public static final String SQL_LEADERBOARD_ALTER_TEAM_NAME =
            "ALTER TABLE " +LeaderboardTable.TABLE_NAME +
                    " ADD COLUMN " +LeaderboardTable.COLUMN_TEAM_NAME+ TEXT_TYPE;

    /**
     * Adds teamId as INTEGER to the end of leaderboard. Existing rows get NULL.
     */
    public static final String SQL_LEADERBOARD_ALTER_TEAM_ID =
            "ALTER TABLE " +LeaderboardTable.TABLE_NAME +
                    " ADD COLUMN " +LeaderboardTable.COLUMN_TEAM_ID+ INT_TYPE;
    /**
     * The video columns are also in SQL_CREATE_QUESTIONS. Running this on a table built by that
     * statement fails with a duplicate-column error.
     */
    public static final String SQL_QUESTION_ALTER_VIDEO_TYPE=
            "ALTER TABLE " +QuestionsTable.TABLE_NAME +
                    " ADD COLUMN " +QuestionsTable.COLUMN_VIDEO_TYPE+ TEXT_TYPE;

    /**
     * Adds videoUrl as TEXT; existing question rows read NULL.
     */
    public static final String SQL_QUESTION_ALTER_VIDEO_URL=
            "ALTER TABLE " +QuestionsTable.TABLE_NAME +
                    " ADD COLUMN " +QuestionsTable.COLUMN_VIDEO_URL+ TEXT_TYPE;

    /**
     * Adds youtube_url as TEXT and fails if the column is already present.
     */
    public static final String SQL_ALTER_YOUTUBE_URL=
            "ALTER TABLE " +QuestionsTable.TABLE_NAME +
                    " ADD COLUMN " +QuestionsTable.COLUMN_YOUTUBE_URL+ TEXT_TYPE;

    /**
     * The column added is "factoid_image_url".
     */
    public static final String SQL_ALTER_QUESTIONS_IMAGE=
            "ALTER TABLE " +QuestionsTable.TABLE_NAME +
                    " ADD COLUMN " +QuestionsTable.COLUMN_FACTOID_IMAGE+ TEXT_TYPE;

    /**
     * The DEFAULT 0 fills every existing question row with 0 as well, not only rows inserted
     * later.
     */
    public static final String SQL_ALTER_QUESTIONS_BOOKMARK =
            "ALTER TABLE " +QuestionsTable.TABLE_NAME +
                    " ADD COLUMN " +QuestionsTable.COLUMN_BOOKMARK+ INT_TYPE+" DEFAULT 0";

    /**
     * Writes the type as a literal " DATETIME", which gives the same text as DATE_TIME.
     */
    public static final String SQL_ALTER_QUESTIONS_LAST_SYNC_TIME =
            "ALTER TABLE "+QuestionsTable.TABLE_NAME+
                    " ADD COLUMN "+QuestionsTable.COLUMN_LAST_SYNC_DATE+" DATETIME";

    /**
     * users already has teamName when it is created by SQL_CREATE_USERS, so this succeeds only on
     * a table without it.
     */
    public static final String SQL_USER_ALTER_TEAM_NAME =
            "ALTER TABLE " + UserTable.TABLE_NAME +
                    " ADD COLUMN " + UserTable.COLUMN_TEAM_NAME + TEXT_TYPE;

    /**
     * Adds teamId with INTEGER affinity, unlike the untyped teamId column in SQL_CREATE_USERS.
     */
    public static final String SQL_USER_ALTER_TEAM_ID =
            "ALTER TABLE " +UserTable.TABLE_NAME +
                    " ADD COLUMN " +UserTable.COLUMN_TEAM_ID+ INT_TYPE;

    /**
     * Existing user rows read 'Y' after this runs, while rows in a table made by SQL_CREATE_USERS
     * read NULL until the value is set.
     */
    public static final String SQL_USER_ALTER_EMAIL_VARIFIED =
            "ALTER TABLE " +UserTable.TABLE_NAME +
                    " ADD COLUMN " +UserTable.COLUMN_EMAIL_VARIFIED+ TEXT_TYPE+" default 'Y'";

    /**
     * Adds weeklyRank as INTEGER; existing rows read NULL.
     */
    public static final String SQL_USER_ALTER_WEEKLY_RANK =
            "ALTER TABLE " +UserTable.TABLE_NAME +
                    " ADD COLUMN " +UserTable.COLUMN_WEEKLY_RANK+ INT_TYPE;

    /**
     * Adds the email column to leaderboard; existing rows read NULL.
     */
    public static final String SQL_ALTER_LEADERBOARD_EMAIL_ID=
            "ALTER TABLE " +LeaderboardTable.TABLE_NAME +
                    " ADD COLUMN " +LeaderboardTable.COLUMN_EMAIL+ TEXT_TYPE;
    /**
     * Adds proficiency as INTEGER to Stats, matching its type in SQL_CREATE_STATS.
     */
    public static final String SQL_STATS_ALTER_PROFICIENCY=
            "ALTER TABLE " +StatsTable.TABLE_NAME +
                    " ADD COLUMN " +StatsTable.COLUMN_PROFICIENCY+ INT_TYPE;

    /**
     * Adds broadcastAccuracy as REAL; existing Stats rows read NULL.
     */
    public static final String SQL_STATS_ALTER_BROADCAST_ACCURACY=
            "ALTER TABLE " +StatsTable.TABLE_NAME +
                    " ADD COLUMN " +StatsTable.COLUMN_BROADCAST_ACCURACY+ DOUBLE_TYPE;

    /**
     * Adds quizAccuracy as REAL. Like every ALTER here, it fails if Stats already has the column.
     */
    public static final String SQL_STATS_ALTER_QUIZ_ACCURACY=
            "ALTER TABLE " +StatsTable.TABLE_NAME +
                    " ADD COLUMN " +StatsTable.COLUMN_QUIZ_ACCURACY+ DOUBLE_TYPE;
}
