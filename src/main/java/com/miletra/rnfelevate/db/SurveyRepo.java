/*
 * Keeps the list of surveys in the "surveys" table together with an isPlayed flag.
 * saveSurveyInformation adds a survey only when isSurveyExist finds no row with that id, starting
 * it with isPlayed 0. updateSurveyStatus changes the flag later. getSurveys lists surveys by flag,
 * optionally narrowed to one id, and deleteSurvey removes a survey row by id. Failures are logged
 * and returned as false or an empty list.
 */
package com.miletra.rnfelevate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.miletra.rnfelevate.model.SurveyBean;

import java.util.ArrayList;

public class SurveyRepo {
	private Context mContext;
    private static final String TAG = SurveyRepo.class.getSimpleName();
    OneEchoDbHelper mDbHelper;

    public SurveyRepo(Context context) {
        mContext = context;
        mDbHelper = OneEchoDbHelper.getInstance(context);
    }
    public boolean saveSurveyInformation(int id, String name, String datetime) {
        // The existence check and the insert run under the same helper lock, so two concurrent
        // calls of this method cannot both insert the same id.
        synchronized (mDbHelper) {
            boolean flag = false;
            try {
                // This stays -1 when the survey already exists, so saving a duplicate id returns
                // false even though nothing failed.
                long row_id = -1;
            	if (!isSurveyExist(id)) {
            		SQLiteDatabase db = mDbHelper.getWritableDatabase();

            		ContentValues values = new ContentValues();
            		values.put("surveyId", id);
            		values.put("surveyName", name);
            		values.put("datetime", datetime);
            		values.put("isPlayed", 0);

            		row_id = db.insertOrThrow("surveys", null, values);
            	}
                if (row_id > 0) {
                	flag = true;
                }
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }

            return flag;
        }
    }

    public ArrayList<SurveyBean> getSurveys(int isPlayed, int surveyId) {
        ArrayList<SurveyBean> surveys = new ArrayList<SurveyBean>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            Cursor cursor;
            // A positive id narrows the result to that single survey. Zero or a negative id lists
            // every survey with the given flag, ordered by id ascending. For example,
            // getSurveys(0, 0) returns all unplayed surveys.
            if (surveyId > 0)
				cursor = db.query("surveys", null,
						"isPlayed=? AND surveyId =?", new String[] { String.valueOf(isPlayed), String.valueOf(surveyId) }, null, null, null);
            else
            	cursor = db.query("surveys", null,
    					"isPlayed=?",new String[] { String.valueOf(isPlayed) }, null, null, "surveyId ASC");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SurveyBean model = new SurveyBean();
                    // Only id, name and datetime are copied; isPlayed is implied by the filter
                    // that was used.
                    model.setId(cursor.getInt(cursor.getColumnIndex("surveyId")));
                    model.setName(cursor.getString(cursor.getColumnIndex("surveyName")));
                    model.setDatetime(cursor.getString(cursor.getColumnIndex("datetime")));
                    surveys.add(model);
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

        return surveys;
    }
    
    public boolean isSurveyExist(int id) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        boolean isExist = false;
        try {
            Cursor cursor = db.query("surveys", new String[] {"surveyId"},
            		"surveyId =?", new String[] {Integer.toString(id)}, null, null, null);
            // Only the row count matters, which is why the projection asks for the surveyId column
            // alone.
            if (cursor.getCount()> 0) {
            	isExist = true;
            }
            cursor.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

        return isExist;
    }

    public boolean updateSurveyStatus(int surveyId, int isPlayed) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        boolean flag = false;
        try {
            ContentValues values = new ContentValues();
            // Callers pass the flag value directly; the inserts start it at 0.
            values.put("isPlayed", isPlayed);

            String whereClause = "surveyId =?";
            String[] whereArgs = new String[] { Integer.toString(surveyId) };

            long updatedStatus = db.update("surveys", values, whereClause,
                    whereArgs);
            // update returns the number of matched rows, so an unknown survey id yields false.
            if (updatedStatus > 0) {
            	flag = true;
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return flag;
    }
    
	public boolean deleteSurvey(int id) {
		SQLiteDatabase sqlDatabase = mDbHelper.getWritableDatabase();
		boolean flag = false;
		try {
			String whereClause = "surveyId =?";
			String[] whereArgs = new String[] { Integer.toString(id) };
			long returnCode = sqlDatabase.delete("surveys", whereClause, whereArgs);
			// Logs how many survey rows were deleted, normally 0 or 1 because saves skip existing
			// ids.
			Log.d(TAG, Integer.toString((int)returnCode));
			if (returnCode > 0) {
				flag = true;
			}
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
		}
		return flag;
	}
}
