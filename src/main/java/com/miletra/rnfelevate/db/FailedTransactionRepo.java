/*
 * Keeps a queue of operations that could not be completed, each row holding a transactionType
 * string and a transactionData payload under an _id. createFailedTransaction adds an entry.
 * getFailedTransactions and getFailedBookMarkTransactions read entries back as FailedTransaction
 * objects carrying their _id. updateBookmarkFailedTransaction and deleteFailedTransaction use that
 * _id to rewrite the payload or remove the entry. Every method catches its exceptions, logs them,
 * and reports failure through its return value.
 */
package com.miletra.rnfelevate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.miletra.rnfelevate.ws.model.FailedTransaction;

import java.util.ArrayList;

public class FailedTransactionRepo {
    OneEchoDbHelper mDbHelper;
    private Context mContext;
    private final static String TAG = FailedTransactionRepo.class.getSimpleName();

    public FailedTransactionRepo(Context context) {
        mContext = context;
        mDbHelper = OneEchoDbHelper.getInstance(mContext);
    }

    /**
     * Adds one entry without setting _id, so the id a caller later passes to update or delete
     * comes from reading the row back. Returns true unless insertOrThrow throws.
     */
    public boolean createFailedTransaction(FailedTransaction failedTransaction) {

        boolean isSaved = false;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("transactionType", failedTransaction.getTransactionType());
            contentValues.put("transactionData", failedTransaction.getTransactionData());
            db.insertOrThrow("transactions", null, contentValues);
            // successfully added data
            isSaved = true;
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            isSaved = false;
        }

        return isSaved;
    }

    /**
     * Replaces only transactionData of the row with this _id. The type is neither changed nor
     * checked, so it works on an entry of any type. An id with no matching row updates 0 rows and
     * returns false.
     */
    public boolean updateBookmarkFailedTransaction(int id, String transactionData) {
        boolean isSaved = false;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("transactionData", transactionData);
            int updatedRows = db.update("transactions", contentValues, "_id =?", new String[] { Integer.toString(id)});
            if (updatedRows > 0) {
                // successfully updated data
                isSaved = true;
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            isSaved = false;
        }

        return isSaved;
    }

    /**
     * Reads every entry of every type, in the order SQLite yields them. Passing null for the
     * columns selects all of them, which is why _id, transactionType and transactionData can each
     * be read by name below.
     */
    public ArrayList<FailedTransaction> getFailedTransactions() {
        ArrayList<FailedTransaction> arrayFailedTransactions = new ArrayList<>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            String[] columns = { "_id", "transactionType", "transactionData"};
            // build query
            Cursor cursor = db.query("transactions", // a. table
                    null, // b. column names
                    null, // c. selections
                    null, // d. selections args
                    null, // e. group by
                    null, // f. having
                    null, // g. order by
                    null); // h. limit
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // A new object per row, so each list element carries its own _id for a
                        // later update or delete.
                        FailedTransaction failedTransaction = new FailedTransaction();
                        failedTransaction.set_id(cursor.getInt(cursor
                                .getColumnIndex("_id")));
                        failedTransaction.setTransactionType(cursor.getString(cursor
                                .getColumnIndex("transactionType")));
                        failedTransaction.setTransactionData(cursor.getString(cursor
                                .getColumnIndex("transactionData")));
                        arrayFailedTransactions.add(failedTransaction);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return arrayFailedTransactions;
    }
    /**
     * Get failed bookmark Transactions
     */
    public ArrayList<FailedTransaction> getFailedBookMarkTransactions() {
        ArrayList<FailedTransaction> arrayFailedTransactions = new ArrayList<>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            String[] selectionArgs = {"bookmark"};
            String[] columns = { "_id", "transactionType", "transactionData"};
            // build query
            Cursor cursor = db.query("transactions", // a. table
                    null, // b. column names
                    "transactionType =?",
                    selectionArgs, // d. selections args
                    null, // e. group by
                    null, // f. having
                    null, // g. order by
                    null); // h. limit
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        FailedTransaction failedTransaction = new FailedTransaction();
                        failedTransaction.set_id(cursor.getInt(cursor
                                .getColumnIndex("_id")));
                        failedTransaction.setTransactionType(cursor.getString(cursor
                                .getColumnIndex("transactionType")));
                        failedTransaction.setTransactionData(cursor.getString(cursor
                                .getColumnIndex("transactionData")));
                        arrayFailedTransactions.add(failedTransaction);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return arrayFailedTransactions;
    }

    /**
     * Removes the entry with the given _id and returns true only when a row was actually deleted.
     * Calling it twice for the same id returns false the second time.
     */
    public boolean deleteFailedTransaction(int _id) {
        boolean isDeleted = false;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            String deleteQuery = "_id =?";
            int deletedRows = db.delete("transactions",
                    deleteQuery, new String[] { Integer.toString(_id) });
            Log.d(TAG,Integer.toString(deletedRows));
            if (deletedRows > 0) {
                isDeleted = true;
            }
        } catch (Exception e) {
            Log.d(TAG,e.getMessage());
        }

        return isDeleted;
    }
}
