package com.telvaza.randomnumber.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.telvaza.randomnumber.HelpConstant;

/**
 * Opens the shared database and creates the LookupHead, LookupLine, MyConfig and Category tables.
 */
public class MyDBHelper extends SQLiteOpenHelper {
    private static String TAG = "MyDBHelper";
    public static final String DATABASE_NAME = "RandomNumber_B.db"; // 資料庫名字
    public static final int VERSION = 1; // 資料庫版本
    /**
     * A single static connection is shared by every DAO; each DAO's close() releases only its own
     * reference to it.
     */
    private static SQLiteDatabase database; // 資料庫物件

    public MyDBHelper(Context context, String name,
                      SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    // 需要資料庫的元件呼叫這個方法，這個方法在一般的應用都不需要修改
    public static SQLiteDatabase getDatabase(Context context) {
        // Opens on first use, or again once the connection has been closed; the first caller's
        // context is the one passed to the helper.
        if (database == null || !database.isOpen()) {
            database = new MyDBHelper(context, DATABASE_NAME, null, VERSION).getWritableDatabase();
            Log.i(TAG, "database == null getDatabase(Context context)");
        }
        Log.i(TAG, "getDatabase(Context context)");
        // Each caller holds its own reference, so one DAO's close() leaves the connection open for
        // the others.
        database.acquireReference();
        return database;
    }

    // 當資料庫第一次被建立時執行，例如：建立資料表、初始化資料
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate");
        db.execSQL(LookupHeadDAO.CREATE_TABLE_LOOKUPHEAD);
        db.execSQL(LookupLineDAO.CREATE_TABLE_LOOKUPLINE);
        db.execSQL(MyConfigDAO.CREATE_TABLE_MYCONFIG);
        db.execSQL(CategoryDAO.CREATE_TABLE_CATEGORY);
        // Seeding runs inside onCreate's transaction, so the tables and config rows are created
        // together.
        initData(db);
    }

    // 當資料庫需要升級時執行
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onCreate runs again on the same tables without dropping them.
        Log.i(TAG, "onUpgrade");
        // 呼叫onCreate建立新版的資料表
        onCreate(db);
    }
    private void initData(SQLiteDatabase db){
        // Both settings start at "0", which means no head has been chosen yet.
        String[][] initConfigData = new String[][]{{HelpConstant.RandomListHeadId,"0"},{HelpConstant.LuckyWheelHeadId,"0"}};
        for (int i = 0; i < initConfigData.length; i++) {
            ContentValues cv = new ContentValues();
            // 加入ContentValues物件包裝的新增資料
            cv.put(MyConfigDAO.CONFIG_CODE_COLUMN, initConfigData[i][0]);
            cv.put(MyConfigDAO.CONFIG_VALUE_COLUMN, initConfigData[i][1]);
            // 執行新增
            db.insert(MyConfigDAO.TABLE_NAME_MYCONFIG, null, cv);
        }
    }
}
