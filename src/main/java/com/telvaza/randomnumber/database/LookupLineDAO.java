/*
 * Maps LookupLine objects to rows of the LookupLine table, where each row carries a HeadId that
 * groups it under one head. The constructor takes the connection from MyDBHelper. Lines can be
 * saved one at a time through insert, update or insertUpdate, read one at a time or by head, and
 * removed one at a time or by head. Every read builds objects through getRecord, which relies on
 * the column order fixed by CREATE_TABLE_LOOKUPLINE. Call close once when done, because the
 * constructor took a reference on the shared connection.
 */
package com.telvaza.randomnumber.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class LookupLineDAO {
    //對應 CREATE TABLE 裡的欄位名稱 pay attention PRIMARY KEY!!!
    public static final String KEY_ID = "Id";

    public static final String TABLE_NAME_LOOKUPLINE = "LookupLine";
    public static final String LINE_HEADID_COLUMN = "HeadId";
    public static final String LINE_NAME_COLUMN = "Name";
    public static final String LINE_ATTRIBUTE1_COLUMN = "Attribute1";

    /**
     * Column order here is the index order getRecord uses: Id 0, HeadId 1, Name 2, Attribute1 3.
     * HeadId has no constraint, so the table does not check that a matching head exists.
     */
    public static final String CREATE_TABLE_LOOKUPLINE = "CREATE TABLE " + TABLE_NAME_LOOKUPLINE +
            " (" +
            KEY_ID + " INTEGER PRIMARY KEY, " +     // INTEGER 可以存儲long 的永久ID
            LINE_HEADID_COLUMN + " INTEGER, " +
            LINE_NAME_COLUMN + " CHAR(1000), " +
            LINE_ATTRIBUTE1_COLUMN + " CHAR(1000)" +
            ")";

    // 實際運作資料庫的工具類別
    private SQLiteDatabase db;

    // 建構子，一般的應用都不需要修改
    public LookupLineDAO(Context context) {
        // Each construction acquires one more reference on the shared connection, and close
        // releases it.
        db = MyDBHelper.getDatabase(context);
    }

    // 關閉資料庫，一般的應用都不需要修改
    public void close() {
        db.close();
    }

    /**
     * If getById finds no row with item's id, the item is inserted and its id is updated to the
     * new key. Otherwise that row is overwritten. The item is returned either way.
     */
    public LookupLine insertUpdate(LookupLine item) {
        LookupLine result = getById(item.getId());
        if (result == null){
            result = insert(item);
            //id的值在執行insert的時候產生，需要將item的id更新成db的id
            item.setId(result.getId());
        }else{
            update(item);
        }
        return item;
    }

    // 新增參數指定的物件
    public LookupLine insert(LookupLine item) {
        // 建立準備新增資料的ContentValues物件
        ContentValues cv = new ContentValues();

        // 加入ContentValues物件包裝的新增資料
        // 第一個參數是欄位名稱， 第二個參數是欄位的資料
        cv.put(LINE_NAME_COLUMN, item.getName());
        // Id is left out so that SQLite assigns it. The key returned by insert, or -1 if the
        // insert fails, becomes item's id.
        cv.put(LINE_HEADID_COLUMN, item.getHeadId());
        cv.put(LINE_ATTRIBUTE1_COLUMN, item.getAttribute1());

        // 執行新增與取得對應資料表的主鍵
        // 第二個參數是沒有指定欄位值的預設值
        long id = db.insert(TABLE_NAME_LOOKUPLINE, null, cv);

        // 設定編號，是由真實數據表的主鍵指定的
        item.setId(id);

        // 回傳結果
        return item;
    }

    // 修改參數指定的物件
    public boolean update(LookupLine item) {
        // 建立準備修改資料的ContentValues物件
        ContentValues cv = new ContentValues();

        // 加入ContentValues物件包裝的修改資料
        // 第一個參數是欄位名稱， 第二個參數是欄位的資料
        cv.put(LINE_HEADID_COLUMN, item.getHeadId());
        // HeadId is rewritten along with the other columns, so an update can move a line under
        // another head. update returns true only when a row with item's id existed.
        cv.put(LINE_NAME_COLUMN, item.getName());
        cv.put(LINE_ATTRIBUTE1_COLUMN, item.getAttribute1());

        // 設定修改資料的條件為編號
        // 格式為「欄位名稱=資料」
        String where = KEY_ID + "=" + item.getId();

        // 執行修改資料並回傳修改的資料數量是否成功
        return db.update(TABLE_NAME_LOOKUPLINE, cv, where, null) > 0;
    }

    // 刪除參數指定編號的資料
    public boolean delete(long id) {
        // 設定條件為編號，格式為「欄位名稱=資料」
        String where = KEY_ID + "=" + id;
        // 刪除指定編號資料並回傳刪除是否成功
        return db.delete(TABLE_NAME_LOOKUPLINE, where, null) > 0;
    }

    /**
     * Removes every line whose HeadId matches in one statement; for example, headId 7 removes all
     * lines under head 7. It returns false when that head had no lines.
     */
    public boolean deleteByHeadId(long headId) {
        // 設定條件為HeadId，格式為「欄位名稱=資料」
        String where = LINE_HEADID_COLUMN + "=" + headId;
        // 刪除指定HeadId的資料並回傳刪除是否成功
        return db.delete(TABLE_NAME_LOOKUPLINE, where, null) > 0;
    }

    // 讀取所有資料
    public Cursor getCursor() {
        // Returns an open cursor over every row. The caller must close it.
        return db.query(TABLE_NAME_LOOKUPLINE, null, null, null, null, null, null, null);
    }

    // 讀取所有資料
    public List<LookupLine> getAll() {
        // Every row becomes an object, and the cursor is closed before the list is returned.
        List<LookupLine> result = new ArrayList<LookupLine>();
        Cursor cursor = db.query(TABLE_NAME_LOOKUPLINE, null, null, null, null, null, null, null);

        while (cursor.moveToNext()) {
            result.add(getRecord(cursor));
        }

        cursor.close();
        return result;
    }

    // 讀取指定HeadId的所有資料
    public List<LookupLine> getByHeadId(long headId) {
        // Returns the lines of one head, or an empty list when there are none. Order is
        // unspecified because the query has no ORDER BY.
        List<LookupLine> result = new ArrayList<LookupLine>();
        String where = LINE_HEADID_COLUMN + "=" + headId;
        Cursor cursor = db.query(TABLE_NAME_LOOKUPLINE, null, where, null, null, null, null, null);

        while (cursor.moveToNext()) {
            result.add(getRecord(cursor));
        }

        cursor.close();
        return result;
    }


    // 讀取指定編號的資料物件
    public LookupLine getById(long id) {
        // 準備回傳結果用的物件
        LookupLine item = null;

        // 使用編號為查詢條件
        String where = KEY_ID + "=" + id;
        // 執行查詢
        Cursor result = db.query(
                TABLE_NAME_LOOKUPLINE, null, where,
                null, null, null, null, null);

        // 如果有查詢結果
        if (result.moveToFirst()) {
            // 讀取包裝一筆資料的物件
            item = getRecord(result);
        }

        // 關閉Cursor物件
        result.close();
        // 回傳結果
        return item;
    }

    // 把Cursor目前的資料包裝為物件
    public LookupLine getRecord(Cursor cursor) {
        // 準備回傳結果用的物件
        LookupLine result = new LookupLine();

        // These indices follow CREATE_TABLE_LOOKUPLINE order, which holds because queries pass
        // null for columns. The cursor must already be on a row.
        result.setId(cursor.getLong(0));
        result.setHeadId(cursor.getLong(1));
        result.setName(cursor.getString(2));
        result.setAttribute1(cursor.getString(3));

        // 回傳結果
        return result;
    }


    // 建立範例資料
    public void sample() {

        // Inserts one line with Name "1" and an empty Attribute1. HeadId is never set here, so the
        // row stores whatever a new LookupLine holds by default.
        LookupLine item = new LookupLine();
        item.setName("1");
        item.setAttribute1("");
        insert(item);
    }
}
