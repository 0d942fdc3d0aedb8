/*
 * Stores named settings as Code/Value text pairs in the MyConfig table, using a connection that
 * the constructor takes from MyDBHelper. Settings are found by code with getByCode but changed
 * through update by id, so a caller reads a row first to get its id. getRecord maps rows by the
 * column order in CREATE_TABLE_MYCONFIG.
 */
package com.telvaza.randomnumber.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class MyConfigDAO {
    public static final String KEY_ID = "Id";

    public static final String TABLE_NAME_MYCONFIG = "MyConfig";
    public static final String CONFIG_CODE_COLUMN = "Code";
    public static final String CONFIG_VALUE_COLUMN = "Value";

    // 使用上面的常數，完成建立資料表的SQL指令
    public static final String CREATE_TABLE_MYCONFIG = "CREATE TABLE " + TABLE_NAME_MYCONFIG +
            " (" +
            KEY_ID + " INTEGER PRIMARY KEY, " +
            CONFIG_CODE_COLUMN + " CHAR(300), " +
            CONFIG_VALUE_COLUMN + " CHAR(1000) " +
            ")";

    // 實際運作資料庫的工具類別
    private SQLiteDatabase db;

    // 建構式，一般狀態下都不需要修改
    public MyConfigDAO(Context context) {
        // Each construction acquires one more reference on the shared connection, and close
        // releases it.
        db = MyDBHelper.getDatabase(context);
    }

    // 關閉資料庫，一般狀態下都不需要修改
    public void close() {
        db.close();
    }

    // 新增參數指定的物件
    public MyConfig insert(MyConfig item) {
        // 建立準備新增資料的ContentValues物件
        ContentValues cv = new ContentValues();

        // 加入ContentValues物件包裝的新增資料
        cv.put(CONFIG_CODE_COLUMN, item.getCode());
        // Id is left out so that SQLite assigns it, and the returned key (or -1 on failure)
        // becomes item's id. The table has no UNIQUE constraint on Code, so a second row with the
        // same Code is accepted.
        cv.put(CONFIG_VALUE_COLUMN, item.getValue());

        // 執行新增與取得對應資料表的主鍵
        long id = db.insert(TABLE_NAME_MYCONFIG, null, cv);

        // 設定編號，是由真實數據表的主鍵指定的
        item.setId(id);

        // 回傳結果
        return item;
    }

    // 修改參數指定的物件
    public boolean update(MyConfig item) {
        // 建立準備修改資料的ContentValues物件
        ContentValues cv = new ContentValues();

        cv.put(CONFIG_CODE_COLUMN, item.getCode());
        cv.put(CONFIG_VALUE_COLUMN, item.getValue());

        // Matches on id, not on code, so the item must come from a read or an insert that set its
        // id.
        String where = KEY_ID + "=" + item.getId();

        // 執行修改資料並回傳修改的資料數量是否成功
        return db.update(TABLE_NAME_MYCONFIG, cv, where, null) > 0;
    }

    // 刪除參數指定編號的資料
    public boolean delete(long id) {
        // 設定條件為編號，格式為「欄位名稱=資料」
        String where = KEY_ID + "=" + id;

        // 刪除指定編號資料並回傳刪除是否成功
        return db.delete(TABLE_NAME_MYCONFIG, where, null) > 0;
    }

    // 讀取所有資料
    public Cursor getCursor() {
        // Returns an open cursor over every row. The caller must close it.
        return db.query(
                TABLE_NAME_MYCONFIG, null, null, null, null, null, null, null);
    }

    /**
     * Code is passed as a bound argument rather than spliced into the SQL, and String.valueOf
     * turns a null code into the text "null". If several rows share a code, the loop keeps the
     * last one the cursor returns. It returns null when none match.
     */
    public MyConfig getByCode(String code){
        MyConfig result = null;
        String where = CONFIG_CODE_COLUMN + "=?";
        Cursor cursor = db.query(TABLE_NAME_MYCONFIG, null, where, new String[]{String.valueOf(code)}, null, null, null, null);

        while (cursor.moveToNext()) {
            result = getRecord(cursor);
        }

        cursor.close();
        return result;
    }

    // 把Cursor目前的資料包裝為物件
    public MyConfig getRecord(Cursor cursor) {
        // 準備回傳結果用的物件
        MyConfig result = new MyConfig();

        // Indices are Id 0, Code 1, Value 2, following the table order. The cursor must already be
        // on a row.
        result.setId(cursor.getLong(0));
        result.setCode(cursor.getString(1));
        result.setValue(cursor.getString(2));

        // 回傳結果
        return result;
    }

}
