/*
 * Checks the foundation classes directly, with no screens. Every table OneEchoDbHelper lists can
 * be queried, and an option saves only for an existing question and is removed when that question
 * is deleted. HTML is told apart from plain text by tags or entities, and dates are compared by
 * calendar day.
 */
package com.miletra.rnfelevate;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.miletra.rnfelevate.common.CalculateDays;
import com.miletra.rnfelevate.common.DetectHtml;
import com.miletra.rnfelevate.db.OneEchoDbHelper;
import com.miletra.rnfelevate.db.QuestionOptionRepo;
import com.miletra.rnfelevate.model.AnswerBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the foundation classes carry: the database the repos use, HTML detection, days between dates.
 */
public class FoundationTest extends AppTestBase {

    @Test
    public void databaseHasEveryTableAndDeletesOptionsWithTheirQuestion() {
        SQLiteDatabase db = OneEchoDbHelper.getInstance(app).getWritableDatabase();
        for (String table : OneEchoDbHelper.getTableNames()) {
            // A query on a missing table throws; close releases each cursor.
            db.rawQuery("SELECT * FROM " + table, null).close();
        }
        db.execSQL("INSERT INTO questions_table(questionId, question) VALUES (5, 'q')");
        QuestionOptionRepo options = new QuestionOptionRepo(app);
        AnswerBean option = new AnswerBean();
        option.setId(1);
        option.setLabel("A");
        // Saving works against question 5, which exists, and returns false against 99, which does
        // not.
        assertTrue(options.saveQuestionOption(5, option));
        assertFalse(options.saveQuestionOption(99, option));
        // Deleting the question row directly also removes its options.
        db.delete("questions_table", "questionId=5", null);
        assertEquals(0, options.getOptionsQuiz(5).size());
    }

    @Test
    public void htmlIsToldFromPlainText() {
        assertTrue(DetectHtml.isHtml("a <b>bold</b> one"));
        assertTrue(DetectHtml.isHtml("Tom &amp; Jerry"));
        // Bare < and > and an ampersand outside an entity count as plain text.
        assertFalse(DetectHtml.isHtml("2 < 3 and 5 > 4"));
        assertFalse(DetectHtml.isHtml("AT&T"));
    }

    @Test
    public void daysAreCountedByCalendarDay() throws Exception {
        // Across a month end: 29 March to 1 April is 3 days.
        assertEquals(3, CalculateDays.getNumberOfDaysDifference("2024-03-29", "2024-04-01"));
        // A time on the same day counts as 0, so the second date may carry a time part.
        assertEquals(0, CalculateDays.getNumberOfDaysDifference("2024-03-29", "2024-03-29T10:00:00.000Z"));
        assertEquals(-1, CalculateDays.getNumberOfDaysDifference("2024-03-29", "2024-03-28"));
    }
}
