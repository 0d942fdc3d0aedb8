/*
 * Wraps one SQLite table of categories, each row holding an auto-assigned id, a name and a flaga
 * text column, and turns rows into Category objects and back. The constructor takes its database
 * handle from MyDBHelper.getDatabase, and every later call uses that one handle until close() is
 * called. Writes build a ContentValues from a Category, and reads funnel each cursor row through
 * getRecord. Rows whose flaga is null or empty form the plain list that the edit screen shows.
 */
package com.telvaza.randomnumber.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CategoryDAO {

    /**
     * Table name used in every query and in the CREATE statement below.
     */
    public static final String TABLE_NAME_CATEGORY = "mytablecategory";

    // 表格欄位名稱
    public static final String KEY_ID = "_id";
    /**
     * getRecord reads columns by position, so name must stay second and flaga third after _id.
     */
    public static final String CATEGORY_NAME_COLUMN = "name";
    public static final String CATEGORY_FLAGA_COLUMN = "flaga";

    // 使用上面宣告的變數建立表格的SQL指令
    public static final String CREATE_TABLE_CATEGORY = "CREATE TABLE " + TABLE_NAME_CATEGORY
            + " (" + KEY_ID + " INTEGER PRIMARY KEY, " +
            CATEGORY_NAME_COLUMN + " CHAR(100), " +
            CATEGORY_FLAGA_COLUMN + " CHAR(100)" +
            ")";

    // 與資料庫之間的連接
    private SQLiteDatabase db;

    /**
     * Opens or reuses the database before any query runs; every other method assumes db is set.
     */
    public CategoryDAO(Context context) {
        db = MyDBHelper.getDatabase(context);
    }

    // 關閉資料庫
    public void close() {
        // After this, calls on the same object use a closed handle.
        db.close();
    }

    // 插入一筆資料
    public Category insert(Category mObj) {
        // 建立准備要新增的資料 ContentValues物件
        ContentValues cv = new ContentValues();
        // 加入ContentValues物件包裝的新增資料
        // 第一個參數是欄位名稱,
        // 第二個參數是欄位的資料
        cv.put(CATEGORY_NAME_COLUMN, mObj.getName());
        // Only name and flaga are written, so SQLite assigns the _id for the INTEGER PRIMARY KEY.
        cv.put(CATEGORY_FLAGA_COLUMN, mObj.getFlaga());
        // 執行SQL指令,若新增成功,會回傳新增資料的id,否則,返回 - 1
        long id = db.insert(TABLE_NAME_CATEGORY, null, cv);
        // The returned row id, or -1 on failure, is copied into the caller's object so it can
        // later be used by update or delete.
        mObj.setId(id);
        // 回傳結果
        return mObj;
    }

    // 修改參數指定的物件
    public boolean update(Category mObj) {
        // 建立準備修改資料的ContentValues物件
        ContentValues cv = new ContentValues();
        // Both columns are overwritten, so a null flaga in the object clears the stored value.
        cv.put(CATEGORY_NAME_COLUMN, mObj.getName());
        cv.put(CATEGORY_FLAGA_COLUMN, mObj.getFlaga());
        // 設定修改資料 WHERE 的 條件 (where_clause)
        String where = KEY_ID + "=" + mObj.getId();
        // 執行修改資料並回傳修改的資料數量是否成功
        return db.update(TABLE_NAME_CATEGORY, cv, where, null) > 0;
    }

    // 刪除參數指定編號的資料
    public boolean delete(long id) {
        // 設定條件為按編號
        String where = KEY_ID + "=" + id;
        // 刪除指定編號的資料是否成功
        return db.delete(TABLE_NAME_CATEGORY, where, null) > 0;
    }

    // 讀取所有資料
    public Cursor getCursor() {
        // The caller owns the returned cursor and must close it; a null projection returns columns
        // in table order.
        return db.query(TABLE_NAME_CATEGORY, null, null, null, null, null, null, null);
    }

    // 讀取所有
    public List<Category> getAll() {
        List<Category> result = new ArrayList<>();
        // Each row is converted by getRecord and the cursor is closed before returning, so an
        // empty table gives an empty list, not null.
        Cursor cursor = db.query(TABLE_NAME_CATEGORY, null, null, null, null, null, null, null);

        while (cursor.moveToNext()) {
            result.add(getRecord(cursor));
        }

        cursor.close();
        return result;
    }

    // 讀取所有flaga為空的資料
    public List<Category> getAll_Null() {
        List<Category> result = new ArrayList<>();
        // Matches both null and empty-string flaga, so rows inserted with flaga "" (as sample and
        // the edit screen do) are included.
        Cursor cursor = db.query(TABLE_NAME_CATEGORY, null, CATEGORY_FLAGA_COLUMN + " is null or " + CATEGORY_FLAGA_COLUMN + " = ''", null, null, null, null, null);

        while (cursor.moveToNext()) {
            result.add(getRecord(cursor));
        }

        cursor.close();
        return result;
    }

    // 讀取所有指定flaga的資料
    public List<Category> getAll_ByType(String strFlag) {
        List<Category> result = new ArrayList<>();
        String where = CATEGORY_FLAGA_COLUMN + "=?";
        // The flag is passed as a bound argument rather than joined into the SQL string.
        Cursor cursor = db.query(TABLE_NAME_CATEGORY, null, where, new String[]{strFlag}, null, null, null, null);

        while (cursor.moveToNext()) {
            result.add(getRecord(cursor));
        }

        cursor.close();
        return result;
    }

    // 讀取指定編號的Category
    public Category getFromId(long id) {
        // Category物件
        Category mData = null;
        // 設定查詢條件
        String where = KEY_ID + "=" + id;
        // 執行查詢
        Cursor result = db.query(
                TABLE_NAME_CATEGORY, null, where, null, null, null, null, null);

        // 如果有查詢結果
        if (result.moveToFirst()) {
            // 讀取包裝一筆Category資料的物件
            mData = getRecord(result);
        }

        // Closed whether or not a row was found; the result stays null when no row has that id.
        result.close();

        // 回傳結果
        return mData;
    }

    // 把Cursor目前的資料包裝為物件
    public Category getRecord(Cursor cursor) {
        // 準備回傳結果用的物件
        Category mObj = new Category();

        // Indexes 0, 1, 2 match _id, name, flaga in CREATE_TABLE_CATEGORY, so the cursor must come
        // from a full-row query.
        mObj.setId(cursor.getLong(0));
        mObj.setName(cursor.getString(1));
        mObj.setFlaga(cursor.getString(2));
        // 回傳結果
        return mObj;
    }

    // 取得資料數量
    public int getCount() {
        int result = 0;
        // COUNT(*) always returns a single row, so the zero default is used only if that row
        // cannot be read.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME_CATEGORY, null);

        if (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }

        cursor.close();
        return result;
    }

    /**
     * Inserts three rows with empty flaga, so all of them appear in getAll_Null; two share the
     * name "2", since names have no uniqueness constraint.
     */
    public void sample() {
        // 新增3筆Category資料
        Category category = new Category();
        category.setName("1");
        category.setFlaga("");
        insert(category);
        category = new Category();
        category.setName("2");
        category.setFlaga("");
        insert(category);
        category = new Category();
        category.setName("2");
        category.setFlaga("");
        insert(category);
    }
}
