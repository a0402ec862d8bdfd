/*
 * Stores quiz questions in the SQLite table questions_table and answer attempts in
 * QuestionAnswerResponse, using a database helper obtained once per repository. Answer options are
 * kept outside these tables: they are written through CommonMethods after a successful question
 * insert or update, and reattached by question id on every read. Id lists given as comma-separated
 * strings go through toIdList, which rebuilds them from parsed numbers before they are spliced
 * into IN and NOT IN clauses. The read methods map cursor rows into QuestionDB objects, and the
 * browse methods run nested GROUP BY queries to assemble a topic → category → section tree. Most
 * methods wrap their database work in try/catch, log the exception and return a default such as
 * false, 0, an empty string, an empty list or a blank object, so callers learn of failures only
 * through return values.
 */
package com.miletra.rnfelevate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.model.CategoryDBBean;
import com.miletra.rnfelevate.model.Question;
import com.miletra.rnfelevate.model.QuestionDB;
import com.miletra.rnfelevate.model.QuestionResponse;
import com.miletra.rnfelevate.model.SectionDBBean;
import com.miletra.rnfelevate.model.SubCategoryDBBean;
import com.miletra.rnfelevate.model.TopicDisplayBean;
import com.miletra.rnfelevate.model.TopicsDBBean;

import java.util.ArrayList;

public class QuestionsRepo {
    private static final String TAG = "QuestionsRepo";
    /**
     * Context used to reach the answer-option storage in CommonMethods and the string resources;
     * kept for the repository's lifetime.
     */
    private Context mContext;
    /**
     * Shared helper returned by OneEchoDbHelper.getInstance; each method asks it for a writable
     * database instead of holding one in a field.
     */
    OneEchoDbHelper mDbHelper;
    public QuestionsRepo(Context context) {
        this.mContext = context;
        this.mDbHelper = OneEchoDbHelper.getInstance(context);
    }

    /**
     * Empties questions_table with a single delete that has no where clause. Returns true whenever
     * the delete does not throw, even if the table was already empty. Only table rows are removed;
     * options saved through CommonMethods are not touched here.
     */
    public boolean deleteQuestionsFromTable() {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        boolean status = false;
        try {
            // Delete All Rows
            db.delete("questions_table", null, null);
            status = true;
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return status;
    }

    /**
     * Deletes the row with the given questionId using a bound argument. True means no exception,
     * not that a row existed, so an unknown id still returns true.
     */
    public boolean deleteQuestionFromTable(int questionId) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        boolean status = false;
        try {
            String selectionClause = "questionId =?";
            String[] selectionArgs = new String[]{Integer.toString(questionId)};
            db.delete("questions_table", selectionClause, selectionArgs);
            status = true;
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return status;
    }

    /**
     * Keeps only questions whose topicId appears in topicIds and deletes the rest. Example:
     * topicIds "3,5" with rows in topics 3, 4 and 5 removes the topic 4 rows and returns true; if
     * nothing is removed it returns false. A null argument becomes NOT IN (NULL), which SQL
     * evaluates as unknown for every row, so nothing is deleted.
     */
    public boolean deleteUnSubScribedTopicsQuestionFromTable(String topicIds) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        boolean status = false;
        try {
            // toIdList rebuilds the list from parsed numbers. A non-numeric entry throws
            // NumberFormatException, which the catch below turns into a false result with nothing
            // deleted.
            String selectionClause = "topicId NOT IN (" + toIdList(topicIds) + ")";
            int count = db.delete("questions_table", selectionClause, null);
            if (count > 0) {
                status = true;
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return status;
    }

    /**
     * Same pattern keyed on questionId: deletes every stored question not listed in questionIds
     * and reports true only if at least one row went.
     */
    public boolean deleteUnSubScribedQuestionsQuestionFromTable(String questionIds) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        boolean status = false;
        try {
            String selectionClause = "questionId NOT IN (" + toIdList(questionIds) + ")";
            int count = db.delete("questions_table", selectionClause, null);
            if (count > 0) {
                status = true;
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return status;
    }

    /**
     * Makes the bookmark column mirror the given id list in two updates: listed questions get 1
     * and the others get 0. Example: stored ids 1, 2, 3 and input "2" marks row 2, clears rows 1
     * and 3, and returns true. The result is true if either update matched a row.
     */
    public boolean updateBookmarkIfQuestionIdExist(String questionIds) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        boolean status = false;
        try {
            ContentValues values = new ContentValues();
            values.put("bookmark", 1);
            // The id list is computed once and shared by both clauses, so the IN and NOT IN
            // updates test the same set.
            String idList = toIdList(questionIds);
            String selectionClause = "questionId IN (" + idList + ")";
            String unbookmarkedClause = "questionId NOT IN (" + idList + ")";
            int count = db.update("questions_table", values, selectionClause, null);

            // ContentValues.put replaces the earlier bookmark value, so the same object carries 0
            // into the second update.
            values.put("bookmark", 0);
            int unbookmarkedCount = db.update("questions_table", values, unbookmarkedClause, null);
            if (count > 0 || unbookmarkedCount > 0) {
                status = true;
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return status;
    }

    /**
     * Inserts a question only when its id is not already stored. For an existing id it returns
     * false without writing, so changes to stored questions go through updateQuestion. Answer
     * options are saved through CommonMethods only after the insert returns a positive row id, so
     * a failed insert does not save options.
     */
    public boolean addQuestion(Question question) {
        // Current date and time, stored as the sync date
        String currentDateAndTime = CommonMethods.getTimeSSSZFormat();

        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        boolean status = false;

        // The existence check is a separate query that runs before the insert.
        boolean isFlagQuestionExist = checkQuestionExistence(question.getId());

        if (!isFlagQuestionExist) {
            try {
                ContentValues values = new ContentValues();
                values.put("questionId", question.getId());
                values.put("categoryId", question.getCategoryId());
                values.put("categoryName", question.getCategoryName());
                values.put("sectionId", question.getSectionId());
                values.put("sectionName", question.getSectionName());
                values.put("topicId", question.getTopicId());
                values.put("topicName", question.getTopicName());
                values.put("question", question.getQuestion());
                values.put("factoid", question.getFactoid());
                values.put("authorName", question.getAuthor());
                values.put("moreInfo", question.getMoreInfoLink());
                values.put("questionTags", question.getQuestionTags());
                values.put("factoid_image_url", question.getFactoidImageURL());
                values.put("youtube_url", question.getYoutubeLink());
                values.put("bookmark", question.getBookmarked());
                // syncDate records when this device stored the row; getLastSyncDate reads the
                // maximum of this column.
                values.put("syncDate", currentDateAndTime);
                values.put("videoUrl", question.getVideoUrl());
                values.put("videoType", question.getVideoType());


                // insertOrThrow raises an exception rather than returning -1 on failure, so errors
                // reach the catch and status stays false.
                long rowId = db.insertOrThrow("questions_table", null, values);
                if (rowId > 0) {
                    CommonMethods.saveQuestionOption(mContext, question.getId(), question.getAnswers());

                    status = true;
                }
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
        return status;
    }

    /**
     * Returns true when at least one row carries the id; the cursor over all columns is used only
     * for its row count. A query error is logged and reported as false, and addQuestion then
     * treats the id as absent and attempts the insert.
     */
    public boolean checkQuestionExistence(int questionId) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        boolean flagExist = false;
        try {
            Cursor cursor = db.query("questions_table", null, "questionId =?", new String[]{Integer.toString(questionId)}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                flagExist = true;
            }
            cursor.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return flagExist;
    }

    /**
     * Overwrites every column except questionId on the row matching question.getId() and refreshes
     * syncDate. Nothing is inserted for an unknown id: zero updated rows leave status false and
     * skip the option update, so options are replaced only when the row exists.
     */
    public boolean updateQuestion(Question question) {
        // Current date and time, stored as the sync date
        String currentDateAndTime = CommonMethods.getTimeSSSZFormat();

        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        boolean status = false;

        try {
            ContentValues values = new ContentValues();
            values.put("categoryId", question.getCategoryId());
            values.put("categoryName", question.getCategoryName());
            values.put("sectionId", question.getSectionId());
            values.put("sectionName", question.getSectionName());
            values.put("topicId", question.getTopicId());
            values.put("topicName", question.getTopicName());
            values.put("question", question.getQuestion());
            values.put("factoid", question.getFactoid());
            values.put("authorName", question.getAuthor());
            values.put("moreInfo", question.getMoreInfoLink());
            values.put("questionTags", question.getQuestionTags());

            values.put("factoid_image_url", question.getFactoidImageURL());
            values.put("youtube_url", question.getYoutubeLink());

            values.put("bookmark", question.getBookmarked());
            values.put("syncDate", currentDateAndTime);

            values.put("videoUrl", question.getVideoUrl());
            values.put("videoType", question.getVideoType());


            String mSelectionClause = "questionId =?";
            int mRowsUpdated = db.update("questions_table", values, mSelectionClause, new String[]{Integer.toString(question.getId())});

            if (mRowsUpdated > 0) {
                CommonMethods.updateQuestionOption(mContext, question.getId(), question.getAnswers());

                status = true;
            }
        } catch (Exception e) {
            Log.d(TAG, mContext.getResources().getString(R.string.UserRepo_addUserData_error1));
        }
        return status;
    }

    /**
     * Picks one row at random from the whole table and attaches its options. With an empty table
     * the cursor has no first row, and the method returns the blank QuestionDB created at the
     * start, never null, so callers must inspect its fields instead of testing for null.
     */
    public QuestionDB getRandomQuestion() {
        QuestionDB randomQuestion = new QuestionDB();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            // The orderBy argument is placed after ORDER BY in the generated SQL, so "RANDOM()
            // LIMIT 1" both shuffles the rows and keeps a single one.
            Cursor mCursor = db.query("questions_table", null, null, null, null, null, "RANDOM() LIMIT 1");
            if (mCursor != null && mCursor.moveToFirst()) {
                randomQuestion = mapCursorToQuestionInfo(mCursor);

                if (randomQuestion != null) {
                    // Options are not stored in questions_table; they are fetched from
                    // CommonMethods storage by question id and attached here.
                    randomQuestion.setAnswers(CommonMethods.getQuestionOptions(mContext, randomQuestion.getId()));
                }
            }
            mCursor.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return randomQuestion;
    }

    /**
     * Same random pick, limited to one categoryId passed as a bound argument. A category with no
     * questions yields a blank QuestionDB.
     */
    public QuestionDB getRandomQuestion(int categoryId) {
        QuestionDB randomQuestion = new QuestionDB();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            String selectionClause = "categoryId =?";
            String[] selectionArgs = new String[]{Integer.toString(categoryId)};
            Cursor mCursor = db.query("questions_table", null, selectionClause, selectionArgs, null, null, "RANDOM() LIMIT 1");
            if (mCursor != null && mCursor.moveToFirst()) {
                randomQuestion = mapCursorToQuestionInfo(mCursor);

                if (randomQuestion != null) {
                    randomQuestion.setAnswers(CommonMethods.getQuestionOptions(mContext, randomQuestion.getId()));
                }
            }
            mCursor.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return randomQuestion;
    }

    /**
     * Loads one question by id with its options, or returns a blank QuestionDB when the id is not
     * stored.
     */
    public QuestionDB getQuestionBasedOnQuestionId(int questionId) {
        QuestionDB question = new QuestionDB();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String selectionClause = "questionId =?";
        String[] selectionArgs = new String[]{Integer.toString(questionId)};
        try {
            // Passing "1" as orderBy gives ORDER BY 1, which sorts on the first result column;
            // only the first row is read either way.
            Cursor mCursor = db.query("questions_table", null, selectionClause, selectionArgs, null, null, "1");
            if (mCursor != null && mCursor.moveToFirst()) {
                question = mapCursorToQuestionInfo(mCursor);

                if (question != null) {
                    question.setAnswers(CommonMethods.getQuestionOptions(mContext, question.getId()));
                }
            }
            mCursor.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return question;
    }

    /**
     * Copies every question column that addQuestion writes, except syncDate, from the cursor's
     * current row into a new QuestionDB. getColumnIndex returns -1 for a missing column and the
     * read then fails. The catch logs this and returns the object with the fields set so far, so
     * the result can be partial but is never null.
     */
    private QuestionDB mapCursorToQuestionInfo(Cursor _cursor) {
        QuestionDB _mQuestion = new QuestionDB();
        try {
            _mQuestion.setId(_cursor.getInt(_cursor.getColumnIndex("questionId")));
            _mQuestion.setQuestion(_cursor.getString(_cursor.getColumnIndex("question")));
            _mQuestion.setFactoid(_cursor.getString(_cursor.getColumnIndex("factoid")));
            _mQuestion.setFactoidImageURL(_cursor.getString(_cursor.getColumnIndex("factoid_image_url")));
            _mQuestion.setYoutubeLink(_cursor.getString(_cursor.getColumnIndex("youtube_url")));

            _mQuestion.setVideoType(_cursor.getString(_cursor.getColumnIndex("videoType")));
            _mQuestion.setVideoUrl(_cursor.getString(_cursor.getColumnIndex("videoUrl")));

            _mQuestion.setMoreInfoLink(_cursor.getString(_cursor.getColumnIndex("moreInfo")));
            _mQuestion.setAuthor(_cursor.getString(_cursor.getColumnIndex("authorName")));
            _mQuestion.setQuestionTags(_cursor.getString(_cursor.getColumnIndex("questionTags")));
            _mQuestion.setCategoryId(_cursor.getInt(_cursor.getColumnIndex("categoryId")));
            _mQuestion.setCategoryName(_cursor.getString(_cursor.getColumnIndex("categoryName")));
            _mQuestion.setSectionId(_cursor.getInt(_cursor.getColumnIndex("sectionId")));
            _mQuestion.setSectionName(_cursor.getString(_cursor.getColumnIndex("sectionName")));
            _mQuestion.setTopicId(_cursor.getInt(_cursor.getColumnIndex("topicId")));
            _mQuestion.setTopicName(_cursor.getString(_cursor.getColumnIndex("topicName")));
            // bookmark is an integer flag: 1 for bookmarked and 0 otherwise, as written by the
            // bookmark update methods below.
            _mQuestion.setBookmarked(_cursor.getInt(_cursor.getColumnIndex("bookmark")));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return _mQuestion;
    }


    /**
     * Loads one question by id through mapCursorToQuestionDetails, with options attached, or
     * returns a blank QuestionDB when no row matches.
     */
    public QuestionDB getQuestionDetailsBasedOnQuestionId(int questionId) {
        QuestionDB question = new QuestionDB();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String selectionClause = "questionId =?";
        String[] selectionArgs = new String[]{Integer.toString(questionId)};
        try {
            Cursor mCursor = db.query("questions_table", null, selectionClause, selectionArgs, null, null, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                question = mapCursorToQuestionDetails(mCursor);
                if (question != null) {
                    question.setAnswers(CommonMethods.getQuestionOptions(mContext, question.getId()));
                }
            }
            mCursor.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return question;
    }

    /**
     * Reads the same columns as mapCursorToQuestionInfo. A column added to questions_table must be
     * added to all three question mappers to appear on every read path.
     */
    private QuestionDB mapCursorToQuestionDetails(Cursor _cursor) {
        QuestionDB _mQuestion = new QuestionDB();
        try {
            _mQuestion.setId(_cursor.getInt(_cursor.getColumnIndex("questionId")));
            _mQuestion.setQuestion(_cursor.getString(_cursor.getColumnIndex("question")));
            _mQuestion.setFactoid(_cursor.getString(_cursor.getColumnIndex("factoid")));
            _mQuestion.setFactoidImageURL(_cursor.getString(_cursor.getColumnIndex("factoid_image_url")));
            _mQuestion.setYoutubeLink(_cursor.getString(_cursor.getColumnIndex("youtube_url")));

            _mQuestion.setVideoType(_cursor.getString(_cursor.getColumnIndex("videoType")));
            _mQuestion.setVideoUrl(_cursor.getString(_cursor.getColumnIndex("videoUrl")));

            _mQuestion.setMoreInfoLink(_cursor.getString(_cursor.getColumnIndex("moreInfo")));
            _mQuestion.setAuthor(_cursor.getString(_cursor.getColumnIndex("authorName")));
            _mQuestion.setQuestionTags(_cursor.getString(_cursor.getColumnIndex("questionTags")));
            _mQuestion.setCategoryId(_cursor.getInt(_cursor.getColumnIndex("categoryId")));
            _mQuestion.setCategoryName(_cursor.getString(_cursor.getColumnIndex("categoryName")));
            _mQuestion.setSectionId(_cursor.getInt(_cursor.getColumnIndex("sectionId")));
            _mQuestion.setSectionName(_cursor.getString(_cursor.getColumnIndex("sectionName")));
            _mQuestion.setTopicId(_cursor.getInt(_cursor.getColumnIndex("topicId")));
            _mQuestion.setTopicName(_cursor.getString(_cursor.getColumnIndex("topicName")));
            _mQuestion.setBookmarked(_cursor.getInt(_cursor.getColumnIndex("bookmark")));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return _mQuestion;
    }

    /**
     * Same lookup as getQuestionDetailsBasedOnQuestionId, but mapped with
     * mapCursorToQuestionAllData, the mapper the list queries below also use.
     */
    public QuestionDB getQuestionAllDataBasedOnQuestionId(int questionId) {
        QuestionDB question = new QuestionDB();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String selectionClause = "questionId =?";
        String[] selectionArgs = new String[]{Integer.toString(questionId)};
        try {
            Cursor mCursor = db.query("questions_table", null, selectionClause, selectionArgs, null, null, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                question = mapCursorToQuestionAllData(mCursor);

                if (question != null) {
                    question.setAnswers(CommonMethods.getQuestionOptions(mContext, question.getId()));
                }
            }
            mCursor.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return question;
    }

    /**
     * Used by this single-id lookup and by all three list queries (by topic, by section, and the
     * nested section lookup), so a change here affects all of them.
     */
    private QuestionDB mapCursorToQuestionAllData(Cursor _cursor) {
        QuestionDB _mQuestion = new QuestionDB();
        try {
            _mQuestion.setId(_cursor.getInt(_cursor.getColumnIndex("questionId")));
            _mQuestion.setQuestion(_cursor.getString(_cursor.getColumnIndex("question")));
            _mQuestion.setFactoid(_cursor.getString(_cursor.getColumnIndex("factoid")));
            _mQuestion.setFactoidImageURL(_cursor.getString(_cursor.getColumnIndex("factoid_image_url")));
            _mQuestion.setYoutubeLink(_cursor.getString(_cursor.getColumnIndex("youtube_url")));

            _mQuestion.setVideoType(_cursor.getString(_cursor.getColumnIndex("videoType")));
            _mQuestion.setVideoUrl(_cursor.getString(_cursor.getColumnIndex("videoUrl")));

            _mQuestion.setMoreInfoLink(_cursor.getString(_cursor.getColumnIndex("moreInfo")));
            _mQuestion.setAuthor(_cursor.getString(_cursor.getColumnIndex("authorName")));
            _mQuestion.setQuestionTags(_cursor.getString(_cursor.getColumnIndex("questionTags")));
            _mQuestion.setCategoryId(_cursor.getInt(_cursor.getColumnIndex("categoryId")));
            _mQuestion.setCategoryName(_cursor.getString(_cursor.getColumnIndex("categoryName")));
            _mQuestion.setSectionId(_cursor.getInt(_cursor.getColumnIndex("sectionId")));
            _mQuestion.setSectionName(_cursor.getString(_cursor.getColumnIndex("sectionName")));
            _mQuestion.setTopicId(_cursor.getInt(_cursor.getColumnIndex("topicId")));
            _mQuestion.setTopicName(_cursor.getString(_cursor.getColumnIndex("topicName")));
            _mQuestion.setBookmarked(_cursor.getInt(_cursor.getColumnIndex("bookmark")));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return _mQuestion;
    }

    /**
     * Records one answer attempt in QuestionAnswerResponse and returns the new SQLite row id. The
     * initial 0 is returned when the insert throws, so 0 means nothing was stored.
     */
    public long addQuestionResponse(QuestionResponse response) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        long status = 0;

        try {
            ContentValues values = new ContentValues();
            values.put("questionId", response.getQuestionId());
            values.put("userId", response.getUserId());
            values.put("questionType", response.getQuestionType());
            values.put("questionScore", response.getQuestionScore());
            values.put("responseTime", response.getResponseTime());

            // dirtyBit is not set here, so the new row takes whatever value the table gives that
            // column by default.
            status = db.insertOrThrow("QuestionAnswerResponse", null, values);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return status;
    }

    /**
     * Sets dirtyBit on the response row whose _id equals responseId. Status starts true and
     * becomes false only on an exception, so a responseId that matches no row still reports
     * success.
     */
    public boolean updateQuestionResponseDirtyBit(long responseId, int dirtyBit) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        boolean status = true;

        try {
            ContentValues values = new ContentValues();
            values.put("dirtyBit", dirtyBit);

            String mSelectionClause = "_id =?";
            db.update("QuestionAnswerResponse", values, mSelectionClause, new String[]{Long.toString(responseId)});
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            status = false;
        }
        return status;
    }

    /**
     * Sets bookmark to bookmarkState for one question. As with the dirty-bit update, true means
     * only that no exception occurred, even when the id is not stored.
     */
    public boolean updateQuestionBookmark(int questionId, int bookmarkState) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        boolean status = true;

        try {
            ContentValues values = new ContentValues();
            values.put("bookmark", bookmarkState);

            String mSelectionClause = "questionId =?";
            db.update("questions_table", values, mSelectionClause, new String[]{Integer.toString(questionId)});
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            status = false;
        }
        return status;
    }

    public boolean updateQuestionNewRating(int questionId, float rating, int totalRating, float totalScore) {
        return false;
    }

    /**
     * DatabaseUtils.queryNumEntries runs a COUNT over questions_table. 0 is returned both for an
     * empty table and after an error.
     */
    public long getQuestionsCount() {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        long count = 0;
        try {
            count = DatabaseUtils.queryNumEntries(db, "questions_table");
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return count;
    }

    /**
     * Returns the greatest stored syncDate text, used as the last local sync time. There are three
     * possible results: the stored maximum, "-1" when the table is empty, and "" when the query
     * throws.
     */
    public String getLastSyncDate() {
        String lastSyncDate = "";
        // One constant holds the expression, so the same text both requests the aggregate and
        // looks up its column in the cursor.
        final String maxSyncDateColumn = "MAX(syncDate)";
        String[] columns = {maxSyncDateColumn};

        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            String selectionClause = null;
            Cursor cursor = db.query("questions_table",
                    columns,
                    selectionClause, null,
                    null, null, null);

            // An aggregate query without GROUP BY returns exactly one row even for an empty table,
            // where MAX yields NULL; that NULL is what becomes "-1" below.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                lastSyncDate = cursor.getString(cursor.getColumnIndex(maxSyncDateColumn));
                if (lastSyncDate == null) {
                    lastSyncDate = "-1";
                }
            }
            cursor.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return lastSyncDate;
    }

    /**
     * Lists every stored questionId as a decimal string, in the order SQLite returns them. An
     * empty table gives an empty list.
     */
    public ArrayList<String> getQuestionsIdsFromTable() {
        ArrayList<String> listQuestionIds = new ArrayList<String>();
        final String countColumn = "questionId";
        String[] countQuery = {countColumn};

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        try {
            Cursor mCursor = db.rawQuery("Select questionId from questions_table", null);

            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    listQuestionIds.add(String.valueOf(mCursor.getInt(mCursor.getColumnIndex("questionId"))));
                } while (mCursor.moveToNext());
            }
            mCursor.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

        return listQuestionIds;
    }

    /**
     * Builds a browse tree of all stored questions: topics sorted by name, each holding its
     * categories sorted by name, each holding its sections sorted by name. Each level is a
     * separate GROUP BY query run once per parent, so T topics with C categories in total cost 1 +
     * T + C queries. For example, 2 topics with 3 categories in total need 6 queries.
     */
    public ArrayList<TopicsDBBean> getAllTopicsDataFromQuestions() {
        ArrayList<TopicsDBBean> listTopics = new ArrayList<>();
        ArrayList<CategoryDBBean> listCategory = new ArrayList<>();
        ArrayList<SectionDBBean> listSection = new ArrayList<>();
        TopicsDBBean topic = new TopicsDBBean();
        CategoryDBBean category = new CategoryDBBean();
        SectionDBBean section = new SectionDBBean();
        QuestionDB question = new QuestionDB();
        TopicDisplayBean oneTopicDisplay = new TopicDisplayBean();

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        try {
            String sqlSelectQuery = "Select questionId,categoryId,categoryName,sectionId,sectionName,topicId,topicName"
                    + " From questions_table GROUP BY topicId ORDER BY topicName ASC ";

            // GROUP BY topicId gives one row per topic. SQLite fills the other selected columns
            // from a single row of that group, so a topic's category and section fields describe
            // just one of its questions.
            Cursor mCursor = db.rawQuery(sqlSelectQuery, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    listCategory = new ArrayList<>();
                    topic = mapCursorToTopics(mCursor);
                    listTopics.add(topic);

                    // The tree is assembled inside oneTopicDisplay's list, and that list is what
                    // the method returns.
                    oneTopicDisplay.getmListTopics().add(topic);

                    // Add categories of the topic
                    String sqlCategoryQuery = "Select questionId,categoryId,categoryName,sectionId,sectionName,topicId,topicName"
                            + " From questions_table where topicId = " + topic.getTopicId() + " GROUP BY categoryId ORDER BY categoryName ASC ";
                    // The topic id is concatenated into the SQL; it comes from the integer column
                    // just read.
                    Cursor categoryCursor = db.rawQuery(sqlCategoryQuery, null);
                    if (categoryCursor != null && categoryCursor.moveToFirst()) {
                        do {
                            listSection = new ArrayList<>();
                            category = mapCursorToCategory(categoryCursor);
                            listCategory.add(category);

                            // The category is attached to the last topic in the list, which is the
                            // topic appended just above. The topic must therefore be appended
                            // before its categories are queried.
                            oneTopicDisplay.getmListTopics().get((oneTopicDisplay.getmListTopics().size()) - 1).getmListCategories().add(category);

                            // Add sections of the category
                            String sqlSectionQuery = "Select questionId,categoryId,categoryName,sectionId,sectionName,topicId,topicName"
                                    + " From questions_table where topicId = " + topic.getTopicId() + " AND categoryId = " + category.getCategoryId() + " GROUP BY sectionId ORDER BY sectionName ASC ";
                            Cursor sectionCursor = db.rawQuery(sqlSectionQuery, null);
                            if (sectionCursor != null && sectionCursor.moveToFirst()) {
                                do {
                                    section = mapCursorToSection(sectionCursor);
                                    listSection.add(section);

                                    // Same rule one level down: the section goes to the last
                                    // category of the last topic, which is the category added in
                                    // the current iteration.
                                    oneTopicDisplay.getmListTopics().get((oneTopicDisplay.getmListTopics().size()) - 1).getmListCategories().get((oneTopicDisplay.getmListTopics().get((oneTopicDisplay.getmListTopics().size()) - 1).getmListCategories().size()) - 1).getmListSection().add(section);

                                } while (sectionCursor.moveToNext());
                            }
                            // Each inner cursor is closed before the outer cursor moves on, so at
                            // most three cursors are open at once.
                            sectionCursor.close();

                        }
                        while (categoryCursor.moveToNext());
                    }
                    categoryCursor.close();

                } while (mCursor.moveToNext());
            }
            mCursor.close();
        } catch (Exception e) {
            // An exception ends the walk, and the method then returns the tree built up to that
            // point, so a partial tree is possible.
            Log.d(TAG, e.getMessage());
        }
        return oneTopicDisplay.getmListTopics();
    }

    /**
     * Same tree, restricted at every level to the given question ids, with each section also
     * carrying its list of questions. Returns null rather than an empty list when
     * CommonMethods.isValidList rejects questionIds.
     */
    public ArrayList<TopicsDBBean> getAllTopicsDataFromQuestions(ArrayList<Long> questionIds) {
        ArrayList<TopicsDBBean> listTopics = new ArrayList<>();
        ArrayList<CategoryDBBean> listCategory = new ArrayList<>();
        ArrayList<SectionDBBean> listSection = new ArrayList<>();
        TopicsDBBean topic = new TopicsDBBean();
        CategoryDBBean category = new CategoryDBBean();
        SectionDBBean section = new SectionDBBean();
        QuestionDB question = new QuestionDB();
        TopicDisplayBean oneTopicDisplay = new TopicDisplayBean();

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        try {
            if (!CommonMethods.isValidList(questionIds)) {
                return null;
            }

            // The id string is built once and reused in all the nested queries, including the
            // per-section question lookup.
            String categoryQuestionsIds = CommonMethods.convertListToCommaSeparatedStrings(questionIds);
            String sqlSelectQuery = "Select questionId,categoryId,categoryName,sectionId,sectionName,topicId,topicName"
                    + " From questions_table where questionId IN (" + categoryQuestionsIds + ") GROUP BY topicId ORDER BY topicName ASC ";

            Cursor mCursor = db.rawQuery(sqlSelectQuery, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    listCategory = new ArrayList<>();
                    topic = mapCursorToTopics(mCursor);
                    listTopics.add(topic);

                    oneTopicDisplay.getmListTopics().add(topic);

                    // Add categories of the topic
                    String sqlCategoryQuery = "Select questionId,categoryId,categoryName,sectionId,sectionName,topicId,topicName"
                            + " From questions_table where topicId = " + topic.getTopicId() + " AND questionId IN (" + categoryQuestionsIds + ") GROUP BY categoryId ORDER BY categoryName ASC ";
                    Cursor categoryCursor = db.rawQuery(sqlCategoryQuery, null);
                    if (categoryCursor != null && categoryCursor.moveToFirst()) {
                        do {
                            listSection = new ArrayList<>();
                            category = mapCursorToCategory(categoryCursor);
                            listCategory.add(category);

                            oneTopicDisplay.getmListTopics().get((oneTopicDisplay.getmListTopics().size()) - 1).getmListCategories().add(category);

                            // Add sections of the category, each with its questions
                            String sqlSectionQuery = "Select questionId,categoryId,categoryName,sectionId,sectionName,topicId,topicName"
                                    + " From questions_table where topicId = " + topic.getTopicId() + " AND categoryId = " + category.getCategoryId() + " AND questionId IN (" + categoryQuestionsIds + ") GROUP BY sectionId ORDER BY sectionName ASC ";
                            Cursor sectionCursor = db.rawQuery(sqlSectionQuery, null);
                            if (sectionCursor != null && sectionCursor.moveToFirst()) {
                                do {
                                    section = mapCursorToSection(sectionCursor);
                                    listSection.add(section);

                                    // Loads this section's questions with their options, matching
                                    // the section id and the same id list. This adds one query per
                                    // section, so the total becomes 1 + T + C + S queries plus one
                                    // option lookup per question.
                                    section.setListQuestions(getQuestionAllDataBasedOnSectionId(String.valueOf(section.getSectionId()), categoryQuestionsIds));

                                    oneTopicDisplay.getmListTopics().get((oneTopicDisplay.getmListTopics().size()) - 1).getmListCategories().get((oneTopicDisplay.getmListTopics().get((oneTopicDisplay.getmListTopics().size()) - 1).getmListCategories().size()) - 1).getmListSection().add(section);

                                } while (sectionCursor.moveToNext());
                            }
                            sectionCursor.close();
                        }
                        while (categoryCursor.moveToNext());
                    }
                    categoryCursor.close();

                } while (mCursor.moveToNext());
            }
            mCursor.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return oneTopicDisplay.getmListTopics();
    }

    /**
     * Maps the six location columns (category, section and topic ids and names) that the nested
     * browse queries select. The three mappers used by the tree read identical columns and differ
     * only in the bean type they fill.
     */
    private CategoryDBBean mapCursorToCategory(Cursor _cursor) {
        CategoryDBBean _mCategory = new CategoryDBBean();
        try {
            _mCategory.setCategoryId(_cursor.getInt(_cursor.getColumnIndex("categoryId")));
            _mCategory.setCategoryName(_cursor.getString(_cursor.getColumnIndex("categoryName")));
            _mCategory.setSectionId(_cursor.getInt(_cursor.getColumnIndex("sectionId")));
            _mCategory.setSectionName(_cursor.getString(_cursor.getColumnIndex("sectionName")));
            _mCategory.setTopicId(_cursor.getInt(_cursor.getColumnIndex("topicId")));
            _mCategory.setTopicName(_cursor.getString(_cursor.getColumnIndex("topicName")));

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return _mCategory;
    }

    private SubCategoryDBBean mapCursorToSubCategory(Cursor _cursor) {
        SubCategoryDBBean _mSubCategory = new SubCategoryDBBean();
        try {
            _mSubCategory.setCategoryId(_cursor.getInt(_cursor.getColumnIndex("categoryId")));
            _mSubCategory.setCategoryName(_cursor.getString(_cursor.getColumnIndex("categoryName")));
            _mSubCategory.setSectionId(_cursor.getInt(_cursor.getColumnIndex("sectionId")));
            _mSubCategory.setSectionName(_cursor.getString(_cursor.getColumnIndex("sectionName")));
            _mSubCategory.setTopicId(_cursor.getInt(_cursor.getColumnIndex("topicId")));
            _mSubCategory.setTopicName(_cursor.getString(_cursor.getColumnIndex("topicName")));

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return _mSubCategory;
    }

    private SectionDBBean mapCursorToSection(Cursor _cursor) {
        SectionDBBean _mSection = new SectionDBBean();
        try {
            _mSection.setCategoryId(_cursor.getInt(_cursor.getColumnIndex("categoryId")));
            _mSection.setCategoryName(_cursor.getString(_cursor.getColumnIndex("categoryName")));
            _mSection.setSectionId(_cursor.getInt(_cursor.getColumnIndex("sectionId")));
            _mSection.setSectionName(_cursor.getString(_cursor.getColumnIndex("sectionName")));
            _mSection.setTopicId(_cursor.getInt(_cursor.getColumnIndex("topicId")));
            _mSection.setTopicName(_cursor.getString(_cursor.getColumnIndex("topicName")));

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return _mSection;
    }

    /**
     * Used for the outer topic rows; its category and section fields come from whichever row
     * SQLite kept for the group.
     */
    private TopicsDBBean mapCursorToTopics(Cursor _cursor) {
        TopicsDBBean _mTopic = new TopicsDBBean();
        try {
            _mTopic.setCategoryId(_cursor.getInt(_cursor.getColumnIndex("categoryId")));
            _mTopic.setCategoryName(_cursor.getString(_cursor.getColumnIndex("categoryName")));
            _mTopic.setSectionId(_cursor.getInt(_cursor.getColumnIndex("sectionId")));
            _mTopic.setSectionName(_cursor.getString(_cursor.getColumnIndex("sectionName")));
            _mTopic.setTopicId(_cursor.getInt(_cursor.getColumnIndex("topicId")));
            _mTopic.setTopicName(_cursor.getString(_cursor.getColumnIndex("topicName")));

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return _mTopic;
    }

    /**
     * Returns all questions in the given topics, one entry per questionId, each with its answer
     * options attached.
     */
    public ArrayList<QuestionDB> getQuestionAllDataBasedOnTopicId(ArrayList<String> topicIds) {
        ArrayList<QuestionDB> listQuestions = new ArrayList<>();
        QuestionDB question = new QuestionDB();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            String questionsIds = "";
            if (topicIds != null && topicIds.size() > 0) {
                for (String topicId : topicIds) {
                    // For ["4","9"] the loop builds "4,9,"; the check below strips the trailing
                    // comma to give "4,9" before toIdList parses it.
                    questionsIds = questionsIds + topicId + ",";
                }
            }

            if (questionsIds.lastIndexOf(",") == questionsIds.length() - 1) {
                questionsIds = questionsIds.substring(0, questionsIds.length() - 1);
            }

            // SELECT * with GROUP BY questionId collapses any rows that share an id into one
            // result row.
            String sqlSelectQuery = "Select * From questions_table where topicId IN (" + toIdList(questionsIds) + ") GROUP BY questionId";

            Cursor mCursor = db.rawQuery(sqlSelectQuery, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    question = mapCursorToQuestionAllData(mCursor);

                    if (question != null) {
                        question.setAnswers(CommonMethods.getQuestionOptions(mContext, question.getId()));
                        listQuestions.add(question);
                    }
                } while (mCursor.moveToNext());
            }
            mCursor.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return listQuestions;
    }

    /**
     * Same as the topic version but keyed on sectionId. Entries are joined with commas, and
     * CommonMethods.trimEndCharacter removes the trailing comma.
     */
    public ArrayList<QuestionDB> getQuestionAllDataBasedOnSectionId(ArrayList<String> sectionIds) {
        ArrayList<QuestionDB> listQuestions = new ArrayList<>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        try {
            String sectionQuestionsIds = "";
            if (CommonMethods.isValidList(sectionIds)) {
                for (String sectionId : sectionIds) {
                    sectionQuestionsIds = sectionQuestionsIds + sectionId + ",";
                }
            }

            sectionQuestionsIds = CommonMethods.trimEndCharacter(sectionQuestionsIds, ",");
            String sqlSelectQuery = "Select * From questions_table where sectionId IN (" + toIdList(sectionQuestionsIds) + ") GROUP BY questionId";
            Cursor mCursor = db.rawQuery(sqlSelectQuery, null);

            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    QuestionDB oneQuestion = mapCursorToQuestionAllData(mCursor);

                    if (oneQuestion != null) {
                        oneQuestion.setAnswers(CommonMethods.getQuestionOptions(mContext, oneQuestion.getId()));
                        listQuestions.add(oneQuestion);
                    }
                } while (mCursor.moveToNext());
            }
            mCursor.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return listQuestions;
    }

    /**
     * Takes both id lists as comma-separated strings and returns questions that lie in one of the
     * sections and whose id is also in the question list. The tree builder above calls it with a
     * single section id.
     */
    public ArrayList<QuestionDB> getQuestionAllDataBasedOnSectionId(String sectionIds, String categoryQuestionsIds) {
        ArrayList<QuestionDB> listQuestions = new ArrayList<>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            String sqlSelectQuery = "Select * From questions_table where sectionId IN (" + toIdList(sectionIds) + ") AND questionId IN (" + toIdList(categoryQuestionsIds) + ") GROUP BY questionId";
            Cursor mCursor = db.rawQuery(sqlSelectQuery, null);

            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    QuestionDB oneQuestion = mapCursorToQuestionAllData(mCursor);

                    if (oneQuestion != null) {
                        oneQuestion.setAnswers(CommonMethods.getQuestionOptions(mContext, oneQuestion.getId()));
                        listQuestions.add(oneQuestion);
                    }
                } while (mCursor.moveToNext());
            }
            mCursor.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return listQuestions;
    }

    /**
     * Clears the bookmark on every question not in bookmarkedQuestionIds and leaves the listed
     * ones as they are. Returns true if the clause matched at least one row; SQLite counts rows
     * already at 0 as updated. Combined with updateBookmark, in either order, it gives the same
     * end state as updateBookmarkIfQuestionIdExist, because the two sets do not overlap.
     */
    public boolean resetBookmark(String bookmarkedQuestionIds) {
        boolean status = false;
        SQLiteDatabase database = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("bookmark", 0);

        try {
            String mSelectionClause = "questionId NOT IN (" + toIdList(bookmarkedQuestionIds) + ")";
            int rowCount = database.update("questions_table", values, mSelectionClause, null);
            if (rowCount > 0) {
                status = true;
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return status;
    }

    /**
     * Sets bookmark to 1 for every listed question. Returns false when no listed id is stored or
     * the list fails to parse.
     */
    public boolean updateBookmark(String bookmarkedQuestionIds) {
        boolean status = false;
        SQLiteDatabase database = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("bookmark", 1);

        try {
            String mSelectionClause = "questionId IN (" + toIdList(bookmarkedQuestionIds) + ")";
            int rowCount = database.update("questions_table", values, mSelectionClause, null);
            if (rowCount > 0) {
                status = true;
            }

        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return status;
    }

    /**
     * Normalizes a comma-separated id string before it goes into SQL: each piece has its double
     * quotes removed and is trimmed, blank pieces are skipped, and the rest are parsed as long and
     * joined again. Example: the input "12", 7,,"3" (quote marks included) becomes 12,7,3. A
     * non-numeric piece throws NumberFormatException, which each caller's catch absorbs. Null
     * yields the literal NULL, and both IN (NULL) and NOT IN (NULL) match no rows.
     */
    private static String toIdList(String ids) {
        if (ids == null) {
            return "NULL";
        }
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            String trimmed = id.replace("\"", "").trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            // The parsed long is appended rather than the raw text, so the output is in canonical
            // number form and leading zeros disappear ("007" becomes 7).
            sb.append(Long.parseLong(trimmed));
        }
        return sb.toString();
    }

    /**
     * Reports whether the number of stored rows whose questionId is in the list equals the list
     * size. Each stored row is counted once, so duplicates in the list make it fail: [5, 5] with
     * question 5 stored gives size 2 against a count of 1 and returns false. It also returns false
     * for a list that CommonMethods.isValidList rejects.
     */
    public boolean isQuestionIdCountMatch(ArrayList<Long> questionIds) {
        boolean status = false;
        SQLiteDatabase database = mDbHelper.getWritableDatabase();

        try {
            String categoryQuestionsIds = CommonMethods.convertListToCommaSeparatedStrings(questionIds);
            // The string from CommonMethods.convertListToCommaSeparatedStrings is spliced in
            // directly, without going through toIdList.
            String mSelectionClause = "questionId IN (" + categoryQuestionsIds + ")";

            Cursor cursor = database.rawQuery("Select COUNT(questionId) FROM questions_table where " + mSelectionClause, null);
            // -1 marks that no count was read; no list has size -1, so it forces a false result.
            int storedCount = -1;

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                storedCount = cursor.getInt((cursor.getColumnIndex("COUNT(questionId)")));
            }
            cursor.close();

            // status starts false, so an exception anywhere above also yields false.
            if (CommonMethods.isValidList(questionIds) && questionIds.size() == storedCount) {
                status = true;
            } else {
                status = false;
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return status;
    }
}
