/*
 * Maps LookupHead objects to rows of the LookupHead table, using a SQLite connection that the
 * constructor takes from MyDBHelper and keeps for the life of the object. Writes go through
 * insert, update or insertUpdate; insertUpdate chooses between the other two by looking the id up
 * with getById. Reads build objects with getRecord, which relies on the column order fixed by
 * CREATE_TABLE_LOOKUPHEAD. Call close once when done, because the constructor took a reference on
 * the shared connection.
 */
package com.telvaza.randomnumber.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class LookupHeadDAO {

    //對應 CREATE TABLE 裡的欄位名稱 pay attention PRIMARY KEY!!!
    public static final String KEY_ID = "Id";

    public static final String TABLE_NAME_LOOKUPHEAD = "LookupHead";
    public static final String HEAD_NAME_COLUMN = "Name";
    public static final String HEAD_TYPE_COLUMN = "Type";
    public static final String HEAD_SELECTSIZE_COLUMN = "SelectSize";
    public static final String HEAD_ATTRIBUTE1_COLUMN = "Attribute1";

    /**
     * Column order here is the index order getRecord reads: Id 0, Type 1, Name 2, SelectSize 3,
     * Attribute1 4. Adding or moving a column means changing getRecord too. Id is INTEGER PRIMARY
     * KEY, so SQLite assigns it when an insert leaves it out.
     */
    public static final String CREATE_TABLE_LOOKUPHEAD = "CREATE TABLE " + TABLE_NAME_LOOKUPHEAD +
            " (" +
            KEY_ID + " INTEGER PRIMARY KEY, " +     // INTEGER 可以存儲long
            HEAD_TYPE_COLUMN + " INTEGER, " +
            HEAD_NAME_COLUMN + " CHAR(1000), " +
            HEAD_SELECTSIZE_COLUMN + " INTEGER, " +
            HEAD_ATTRIBUTE1_COLUMN + " CHAR(1000)" +
            ")";

    // 實際運作資料庫的工具類別
    private SQLiteDatabase db;

    // 建構子，一般的應用都不需要修改
    public LookupHeadDAO(Context context) {
        // Each construction acquires one more reference on the shared connection, and close
        // releases it.
        db = MyDBHelper.getDatabase(context);
    }

    // 關閉資料庫，一般的應用都不需要修改
    public void close() {
        db.close();
    }

    /**
     * If getById finds no row with item's id, the item is inserted and receives the new key.
     * Otherwise the existing row is overwritten. The same item object is returned in both cases.
     */
    public LookupHead insertUpdate(LookupHead item) {
        LookupHead result = getById(item.getId());
        if (result == null){
            result = insert(item);
            //id的值在執行insert的時候產生，需要將item的id更新成db的id
            item.setId(result.getId());
        }else{
            // The update result is not checked, because getById has just found the row.
            update(item);
        }
        return item;
    }

    // 新增參數指定的物件
    public LookupHead insert(LookupHead item) {
        // 建立準備新增資料的ContentValues物件
        ContentValues cv = new ContentValues();

        // 加入ContentValues物件包裝的新增資料
        // 第一個參數是欄位名稱， 第二個參數是欄位的資料
        cv.put(HEAD_TYPE_COLUMN, item.getType());
        // Id is left out so that SQLite assigns it. The key returned by insert, or -1 if the
        // insert fails, becomes item's id.
        cv.put(HEAD_NAME_COLUMN, item.getName());
        cv.put(HEAD_SELECTSIZE_COLUMN, item.getSelectSize());
        cv.put(HEAD_ATTRIBUTE1_COLUMN, item.getAttribute1());

        // 執行新增與取得對應資料表的主鍵
        // 第二個參數是沒有指定欄位值的預設值
        long id = db.insert(TABLE_NAME_LOOKUPHEAD, null, cv);

        // 設定編號，是由真實數據表的主鍵指定的
        item.setId(id);

        // 回傳結果
        return item;
    }

    // 修改參數指定的物件
    public boolean update(LookupHead item) {
        // 建立準備修改資料的ContentValues物件
        ContentValues cv = new ContentValues();

        // 加入ContentValues物件包裝的修改資料
        // 第一個參數是欄位名稱， 第二個參數是欄位的資料
        cv.put(HEAD_TYPE_COLUMN, item.getType());
        // Writes all four data columns and matches on item's id, so update returns true only when
        // a row with that id existed.
        cv.put(HEAD_NAME_COLUMN, item.getName());
        cv.put(HEAD_SELECTSIZE_COLUMN, item.getSelectSize());
        cv.put(HEAD_ATTRIBUTE1_COLUMN, item.getAttribute1());

        // 設定修改資料的條件為編號
        // 格式為「欄位名稱=資料」
        String where = KEY_ID + "=" + item.getId();

        // 執行修改資料並回傳修改的資料數量是否成功
        return db.update(TABLE_NAME_LOOKUPHEAD, cv, where, null) > 0;
    }

    // 刪除參數指定編號的資料
    public boolean delete(long id) {
        // 設定條件為編號，格式為「欄位名稱=資料」
        String where = KEY_ID + "=" + id;
        // 刪除指定編號資料並回傳刪除是否成功
        return db.delete(TABLE_NAME_LOOKUPHEAD, where, null) > 0;
    }

    // 讀取所有資料
    public Cursor getCursor() {
        // Returns an open cursor over every row and column. The caller owns it and must close it.
        return db.query(TABLE_NAME_LOOKUPHEAD, null, null, null, null, null, null, null);
    }

    /**
     * Collects every row whose Type equals type and returns an empty list when none match. Rows
     * come in no set order because the query has no ORDER BY.
     */
    public List<LookupHead> getListByType(long type){
        List<LookupHead> result = new ArrayList<LookupHead>();
        String where = HEAD_TYPE_COLUMN + "=" + type;
        Cursor cursor = db.query(TABLE_NAME_LOOKUPHEAD, null, where, null, null, null, null, null);

        // moveToNext starts before the first row, so the loop visits each row once and stops after
        // the last.
        while (cursor.moveToNext()) {
            result.add(getRecord(cursor));
        }

        cursor.close();
        return result;
    }

    // 讀取所有資料
    public List<LookupHead> getAll() {
        // Works like getListByType without a filter: every row becomes an object, and the cursor
        // is closed before returning.
        List<LookupHead> result = new ArrayList<LookupHead>();
        Cursor cursor = db.query(TABLE_NAME_LOOKUPHEAD, null, null, null, null, null, null, null);

        while (cursor.moveToNext()) {
            result.add(getRecord(cursor));
        }

        cursor.close();
        return result;
    }

    // 讀取指定編號的資料物件
    public LookupHead getById(long id) {
        // 準備回傳結果用的物件
        LookupHead item = null;

        // 使用編號為查詢條件
        String where = KEY_ID + "=" + id;
        // 執行查詢
        Cursor result = db.query(
                TABLE_NAME_LOOKUPHEAD, null, where,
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
    public LookupHead getRecord(Cursor cursor) {
        // 準備回傳結果用的物件
        LookupHead result = new LookupHead();

        // These indices are valid because every query passes null for columns and so receives all
        // columns in table order. The cursor must already be on a row.
        result.setId(cursor.getLong(0));
        result.setType(cursor.getLong(1));
        result.setName(cursor.getString(2));
        result.setSelectSize(cursor.getLong(3));
        result.setAttribute1(cursor.getString(4));

        // 回傳結果
        return result;
    }


    public void initData() {
    }

}
