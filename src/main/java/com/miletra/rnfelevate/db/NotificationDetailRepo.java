/*
 * Stores broadcast notification details in the local notificationDetailList table and reads them
 * all back. addNotificationDetailData inserts one BroadcastDataBean per row, keeping its id in
 * broadcast_id, and getAllNotificationDetailData returns every row mapped back into beans, highest
 * id first. Errors inside each method's try are logged and reported as false or a shorter list
 * rather than thrown.
 */
package com.miletra.rnfelevate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.miletra.rnfelevate.model.BroadcastDataBean;

import java.util.ArrayList;

public class NotificationDetailRepo {

	private static final String TAG = "NotificationDetailRepo";
	OneEchoDbHelper mDbHelper;
	private Context mContext;

	public NotificationDetailRepo(Context pContext) {
		mContext = pContext;
		mDbHelper = OneEchoDbHelper.getInstance(pContext);
	}


	/**
	 * insertOrThrow turns a constraint or SQL error into an exception, caught here so the method
	 * returns false; opening the database before the try is not covered.
	 */
	public boolean addNotificationDetailData(BroadcastDataBean pNotificationDetailData) {

		boolean result = true;
		SQLiteDatabase lDatabase = mDbHelper.getWritableDatabase();
		try {

			ContentValues cv = new ContentValues();
			cv.put("broadcast_id", pNotificationDetailData.getId());
			cv.put("broadcastType", pNotificationDetailData.getBroadcastType());
			cv.put("message", pNotificationDetailData.getMessage());
			cv.put("factoid", pNotificationDetailData.getFactoid());
			cv.put("factoidImageUrl", pNotificationDetailData.getFactoidImageUrl());
            cv.put("videoType", pNotificationDetailData.getVideoType());
            cv.put("videoUrl", pNotificationDetailData.getVideoUrl());


			lDatabase.insertOrThrow("notificationDetailList", null, cv);
		} catch (Exception e) {
			result = false;
			Log.d(TAG, e.getMessage());
		}

		return result;
	}

	/**
	 * No selection is given, so every row is read; sorting by broadcast_id DESC puts ids 7, 5, 3
	 * in that order. An empty table yields an empty list.
	 */
	public ArrayList<BroadcastDataBean> getAllNotificationDetailData() {
		ArrayList<BroadcastDataBean> lNotificationDetailList = new ArrayList<BroadcastDataBean>();
		SQLiteDatabase lDatabase = mDbHelper.getWritableDatabase();
		Cursor lCursor = null;
		try {
			lCursor = lDatabase.query("notificationDetailList",
					new String[]{

							"broadcast_id",
							"broadcastType",
							"message",
							"factoid",
							"factoidImageUrl",
							"videoType",
							"videoUrl",

					}

					, null, null, null, null, "broadcast_id DESC");

			if (lCursor.moveToFirst()) {
				do {
					lNotificationDetailList.add(mapCursorToNotificationDetail(lCursor));
				} while (lCursor.moveToNext());
			}
			if (lCursor != null)
				lCursor.close();
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
		}

		return lNotificationDetailList;
	}

	/**
	 * broadcast_id is read as a long for the bean's id; if any read throws, the bean is returned
	 * with only the fields set before it.
	 */
	private BroadcastDataBean mapCursorToNotificationDetail(Cursor pCursor) {
		BroadcastDataBean lNotificationDetailData = new BroadcastDataBean();
		try {
			lNotificationDetailData.setId(pCursor.getLong(pCursor.getColumnIndex("broadcast_id")));
			lNotificationDetailData.setBroadcastType(pCursor.getString(pCursor.getColumnIndex("broadcastType")));
			lNotificationDetailData.setMessage(pCursor.getString(pCursor.getColumnIndex("message")));
			lNotificationDetailData.setFactoid(pCursor.getString(pCursor.getColumnIndex("factoid")));
			lNotificationDetailData.setFactoidImageUrl(pCursor.getString(pCursor.getColumnIndex("factoidImageUrl")));
			lNotificationDetailData.setVideoType(pCursor.getString(pCursor.getColumnIndex("videoType")));
			lNotificationDetailData.setVideoUrl(pCursor.getString(pCursor.getColumnIndex("videoUrl")));

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return lNotificationDetailData;
	}

}
