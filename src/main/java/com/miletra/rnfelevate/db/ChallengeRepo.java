package com.miletra.rnfelevate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Stores pending challenge questions, one row per (challengeId, questionId) pair, and drives the
 * launcher badge count from them.
 */
public class ChallengeRepo {

	private Context mContext;
	private static final String TAG = ChallengeRepo.class.getSimpleName();


	OneEchoDbHelper mDbHelper;

	public ChallengeRepo(Context _context) {
		mContext = _context;
		mDbHelper = OneEchoDbHelper.getInstance(mContext);
	}

	/**
	 * Returns false both when the pair already exists and when the insert fails. It returns true
	 * only for a newly inserted row, because _id stays -1 when the existence check skips the
	 * insert.
	 */
	public boolean saveChallengeInformation(int challangeID,
                                            int questionId) {
		boolean isSuccess = false;
		SQLiteDatabase db;
		ContentValues values;
		try {
			long _id = -1;
			if(!isChallengeQuestionExist(challangeID, questionId)){
				db = mDbHelper.getWritableDatabase();
				values = new ContentValues();
				values.put("challengeId", challangeID);
				values.put("questionId", questionId);
				_id = db.insertOrThrow("challenges",
						null, values);
			}
			if (_id > 0) {
				// successfully added data
				isSuccess = true;
			}
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * The LIMIT is appended to the order-by string, so only the row with the lowest challengeId is
	 * read. The map is empty when the table is empty, so callers must check for missing keys
	 * before unboxing to int.
	 */
	public HashMap<String,Integer> getChallenge() {
		HashMap<String,Integer> challenge = new HashMap<String, Integer>();
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		try {
			String[] columns = { "challengeId",
					"questionId" };
			Cursor cursor = db.query("challenges", columns,
					null, null, null, null,"challengeId ASC LIMIT 1");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					challenge.put("challengeId", cursor.getInt(cursor.getColumnIndex("challengeId")));
					challenge.put("questionId", cursor.getInt(cursor.getColumnIndex("questionId")));
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
		}
		return challenge;
	}

    /**
     * Number of distinct challenge ids stored in the challenges table.
     *
     * @return number of active challenges
     */
    public int getNoOfAciveChallenges() {
        int noOfActiveChallenges = 0;
        Cursor cursor = null;
        // Using the bare column name as the WHERE clause keeps only rows whose challengeId is
        // non-zero and non-NULL. With the distinct flag this counts distinct ids: for example,
        // rows (5,1), (5,2) and (7,3) give 2.
        String selection = "challengeId";
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // Unlike the other reads, this has no try/catch, so query errors reach the caller,
        // including updateBadgeCounter.
        cursor = db.query(true,"challenges", // a. table
                new String[]{"challengeId"}, // b. column names
                selection, // c. selections
                null, // d. selections args
                null, // e. group by
                null, // f. having
                null, // g. order by
                null); // h. limit

        if (cursor != null && cursor.getCount() > 0){
            noOfActiveChallenges = cursor.getCount();
        }
        if (cursor != null) {
            cursor.close();
        }

        return noOfActiveChallenges;
    }

	/**
	 * check the challange exist in table or not
	 *
	 * @param mChallangeId
	 * @return true or false
	 */
	public boolean isChallengeExist(int mChallangeId) {

		boolean isExist = false;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		try {
			String[] columns = { "challengeId" };
			Cursor cursor = db.query("challenges", columns,
					"challengeId =?",
					new String[] { Integer.toString(mChallangeId) }, null,
					null, null);
			if (cursor != null && cursor.getCount() > 0) {
				isExist = true;
			}
			cursor.close();
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
		}
		return isExist;
	}
	/**
	 * check the challange question exist in table or not
	 *
	 * @param mChallangeId
	 * @param mQuestionId
	 * @return true or false
	 */
	public boolean isChallengeQuestionExist(int mChallangeId, int mQuestionId) {

		boolean isExist = false;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		try {
			String[] columns = { "challengeId","questionId"};
			Cursor cursor = db.query(
					"challenges",
					columns,
					"challengeId =? AND questionId =?",
					new String[] { Integer.toString(mChallangeId),
							Integer.toString(mQuestionId) }, null, null,
					null);
			if (cursor != null && cursor.getCount() > 0) {
				isExist = true;
			}
			cursor.close();
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
		}
		return isExist;
	}

	/**
	 * delete all rows belonging to the given challengeID
	 *
	 * @param mChallengeId
	 * @return true or false
	 */
	public boolean deleteChallenge(int mChallengeId) {
		boolean isSuccess = false;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		try {
			int _id = 0;
			// Returns false when no row matched as well as when the delete fails. The deleted
			// count is logged either way.
			_id = db.delete("challenges",
					"challengeId =?",
					new String[] { Integer.toString(mChallengeId) });
			Log.d(TAG,Integer.toString(_id));
			if (_id > 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			Log.d(TAG,e.getMessage());
		}
		return isSuccess;
	}
	/**
	 * delete only the given question which belongs to the challengeID
	 *
	 * @param mChallengeId
	 * @param mQuestionId
	 * @return true or false
	 */
	public boolean deleteChallengeQuestionID(int mChallengeId,int mQuestionId) {
		boolean isSuccess = false;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		try {
			int _id = 0;
			// Removes just the one pair. Other questions of the same challenge stay and still
			// count toward the badge.
			_id = db.delete("challenges",
					"challengeId =? AND questionId =?",
					new String[] { Integer.toString(mChallengeId),Integer.toString(mQuestionId)});
			Log.d(TAG,Integer.toString(_id));
			if (_id > 0) {
				isSuccess = true;
			}
		} catch (Exception e) {
			Log.d(TAG,e.getMessage());
		}
		return isSuccess;
	}

    /**
     * Shows the number of active challenges as the launcher icon badge
     * @param context
     */
    public static void updateBadgeCounter(Context context) {
        // Using the application context keeps the repo from holding on to the caller's context.
        // The badge calls still use the context passed in.
        ChallengeRepo challengeRepo = new ChallengeRepo(context.getApplicationContext());
        int activeChallenges = challengeRepo.getNoOfAciveChallenges();
        // A count of 0 clears the badge instead of showing zero.
        if (activeChallenges == 0) {
            // remove the badge from icon
            ShortcutBadger.removeCount(context);
        } else {
            // update the badge counter
            ShortcutBadger.applyCount(context, activeChallenges);
        }
    }
}
