package com.telvaza.randomnumber.database;

import android.database.sqlite.SQLiteDatabase;

import org.robolectric.util.ReflectionHelpers;

/** MyDBHelper keeps its connection in a static field: each test drops the last test's, so the DAOs open its own. */
public final class FreshDatabase {
    private FreshDatabase() {}

    public static void reset() {
        SQLiteDatabase db = ReflectionHelpers.getStaticField(MyDBHelper.class, "database");
        while (db != null && db.isOpen()) db.close(); // one reference for each DAO that holds it
        ReflectionHelpers.setStaticField(MyDBHelper.class, "database", null);
    }
}
