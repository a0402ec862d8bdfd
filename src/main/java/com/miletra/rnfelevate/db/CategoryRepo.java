/*
 * Stores and reads a four-level hierarchy in SQLite: categories, sub-categories linked by
 * categoryId, topics linked by subCategoryId, and questions in questions_table linked by topicId.
 * Each add method writes one row and takes the parent id as an argument, so the caller must supply
 * the parent level's id; nothing here checks that the parent row exists. Each getter walks one
 * level, taking the parent id as a string and returning every child as a Category whose id and
 * name fields hold the child's own id and name at any level.
 */
package com.miletra.rnfelevate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.model.Category;
import com.miletra.rnfelevate.model.Topic;
import com.miletra.rnfelevate.ws.model.CategoryResponse_Category;
import com.miletra.rnfelevate.ws.model.CategoryResponse_SubCategory;

import java.util.ArrayList;

public class CategoryRepo {
	OneEchoDbHelper mDbHelper;
	private Context mContext;
	public static final String TAG = CategoryRepo.class.getName();

	public CategoryRepo(Context _context) {
		mContext = _context;
		mDbHelper = OneEchoDbHelper.getInstance(mContext);
	}


	/**
	 * Inserts one Category row from the web-service model. insertOrThrow raises on a failed
	 * insert, such as a constraint conflict, and the catch logs it and returns false, so callers
	 * get a boolean instead of an exception.
	 */
	public boolean addCategoryInfo(CategoryResponse_Category categoryResponse_category){
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		ContentValues values;
		try {
			values = new ContentValues();
			values.put("categoryId", categoryResponse_category.getCategoryId());
			values.put("categoryName", categoryResponse_category.getCategoryName());
			db.insertOrThrow("Category", null,values);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG,mContext.getResources().getString(R.string.UserRepo_addUserData_error1));
			return false;
		}
	}
	/**
	 * The categoryId argument, not a field of the response object, links the new row to its
	 * category; getAllSubCategories filters on it.
	 */
	public boolean addSubCategoryInfo(CategoryResponse_SubCategory categoryResponse_subCategory,int categoryId){
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		ContentValues values;
		try {
			values = new ContentValues();
			values.put("subCategoryId", categoryResponse_subCategory.getSubCategoryId());
			values.put("subCategoryName", categoryResponse_subCategory.getSubCategoryName());
			values.put("categoryId",categoryId);
			db.insertOrThrow("SubCategory", null,values);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG,mContext.getResources().getString(R.string.UserRepo_addUserData_error1));
			return false;
		}
	}
	/**
	 * Stores a topic under the given subCategoryId, which getAllTopic later uses as its filter.
	 */
	public boolean addTopicInfo(Topic topic,int subCategoryId){
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		ContentValues values;
		try {
			values = new ContentValues();
			values.put("topicId", topic.getTopicId());
			values.put("topicName", topic.getTopicName());
			values.put("subCategoryId", subCategoryId);
			db.insertOrThrow("Topic", null,values);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG,mContext.getResources().getString(R.string.UserRepo_addUserData_error1));
			return false;
		}
	}

	/**
	 * Returns every category in the order SQLite yields them, since no order by is given. An empty
	 * table gives an empty list, and after an exception the rows mapped so far are still returned.
	 */
	public ArrayList<Category> getAllCategories() {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		ArrayList<Category> categoryInfos = new ArrayList<Category>();
		try {
			Cursor mCursor = db.query("Category",
					new String[] { "categoryId",
							"categoryName" }, null, null, null,
				null,null);

			// moveToFirst is false on an empty result, which skips the do-while so no row is read
			// from an empty cursor.
			if (mCursor.moveToFirst()) {
				do{
					Category mCategoryInfo = mapCursorToCategory(mCursor);
					categoryInfos.add(mCategoryInfo);
				}while(mCursor.moveToNext());
			}
			mCursor.close();
		} catch (Exception e) {
			Log.d(TAG,e.getMessage());
		}
		return categoryInfos;
	}

	/**
	 * Builds a Category from the current row. If a column is missing, getColumnIndex gives -1 and
	 * the read throws; the catch logs it and returns the object with only the fields set before
	 * the failure.
	 */
	private Category mapCursorToCategory(final Cursor cursor) {
		Category mCategoryInfo = new Category();
		try {
			mCategoryInfo.setCategoryId(cursor.getInt(cursor.getColumnIndex("categoryId")));
			mCategoryInfo.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return mCategoryInfo;
	}
	/**
	 * Reuses Category for sub-category rows: subCategoryId goes into the id field and
	 * subCategoryName into the name field.
	 */
	private Category mapCursorToSubCategory(final Cursor cursor) {
		Category mCategoryInfo = new Category();
		try {
			mCategoryInfo.setCategoryId(cursor.getInt(cursor.getColumnIndex("subCategoryId")));
			mCategoryInfo.setCategoryName(cursor.getString(cursor.getColumnIndex("subCategoryName")));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return mCategoryInfo;
	}
	private Category mapCursorToTopic(final Cursor cursor) {
		Category mCategoryInfo = new Category();
		try {
			mCategoryInfo.setCategoryId(cursor.getInt(cursor.getColumnIndex("topicId")));
			mCategoryInfo.setCategoryName(cursor.getString(cursor.getColumnIndex("topicName")));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return mCategoryInfo;
	}
	/**
	 * Question rows map questionId to id and the question text to name, so getQuestion returns
	 * them as Category objects too.
	 */
	private Category mapCursorToQuestion(final Cursor cursor) {
		Category mCategoryInfo = new Category();
		try {
			mCategoryInfo.setCategoryId(cursor.getInt(cursor.getColumnIndex("questionId")));
			mCategoryInfo.setCategoryName(cursor.getString(cursor.getColumnIndex("question")));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return mCategoryInfo;
	}

	/**
	 * Lists sub-categories whose categoryId equals the argument, bound through the ? placeholder;
	 * an id with no children gives an empty list.
	 */
	public ArrayList<Category> getAllSubCategories(String mCategoryId) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		ArrayList<Category> categoryInfos = new ArrayList<Category>();
		try {
			Cursor mCursor = db.query("SubCategory",
					new String[] { "subCategoryId",
							"subCategoryName" }, "categoryId =?", new String[]{mCategoryId}, null,
					null,null);

			if (mCursor.moveToFirst()) {
				do{
					Category mCategoryInfo = mapCursorToSubCategory(mCursor);
					categoryInfos.add(mCategoryInfo);
				}while(mCursor.moveToNext());
			}
			mCursor.close();
		} catch (Exception e) {
			Log.d(TAG,e.getMessage());
		}
		return categoryInfos;
	}

	/**
	 * Lists topics for one sub-category: passing "4" returns every Topic row with subCategoryId 4,
	 * each as a Category.
	 */
	public ArrayList<Category> getAllTopic(String mSubCategoryId) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		ArrayList<Category> categoryInfos = new ArrayList<Category>();
		try {
			Cursor mCursor = db.query("Topic",
					new String[] { "topicId",
							"topicName" }, "subCategoryId =?", new String[]{mSubCategoryId}, null,
					null,null);

			if (mCursor.moveToFirst()) {
				do{
					Category mCategoryInfo = mapCursorToTopic(mCursor);
					categoryInfos.add(mCategoryInfo);
				}while(mCursor.moveToNext());
			}
			mCursor.close();
		} catch (Exception e) {
			Log.d(TAG,e.getMessage());
		}
		return categoryInfos;
	}

	/**
	 * Reads questions for one topic from questions_table, which no method in this class writes to.
	 */
	public ArrayList<Category> getQuestion(String mTopicID) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		ArrayList<Category> categoryInfos = new ArrayList<Category>();
		try {
			Cursor mCursor = db.query("questions_table",
					new String[] { "questionId",
							"question" }, "topicId =?", new String[]{mTopicID}, null,
				null,null);

			if (mCursor.moveToFirst()) {
				do{
					Category mCategoryInfo = mapCursorToQuestion(mCursor);
					categoryInfos.add(mCategoryInfo);
				}while(mCursor.moveToNext());
			}
			mCursor.close();
		} catch (Exception e) {
			Log.d(TAG,e.getMessage());
		}
		return categoryInfos;
	}
}
