/*
 * Wraps one SQLite database holding six call-related tables: a main log, block and reject lists,
 * recordings, contacts and speed-dial entries. A caller constructs the wrapper, calls open() to
 * build the helper and get a writable handle, then uses the synchronized insert, query and delete
 * methods, and finally calls close(). The nested helper creates all six tables the first time the
 * database file is opened, at schema version 1. The constructor's context goes into a static
 * field, so whichever instance was constructed last supplies the context that every later open()
 * uses.
 */
package com.welravia.galleryvault.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

public class CallScreenDatabase {

    /**
     * Set by the helper's constructor; read only to show the toast when table creation fails.
     */
    static Context hostContext;
    /**
     * Static, so constructing another instance replaces it for every instance.
     */
    private static Context appContext;
    /**
     * Both stay null until open() succeeds, and each data method dereferences database, so calling
     * one before a successful open() throws a NullPointerException.
     */
    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;

    public CallScreenDatabase(Context context) {
        appContext = context;
    }

    /**
     * Each builder returns the DDL for one table; apart from the autoincrement id, every column is
     * TEXT, including times, dates and numbers.
     */
    private static String mainTableSql() {
        return "create table tblmain("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT,"
                + "number TEXT,"
                + "time TEXT); ";
    }

    private static String blockTableSql() {
        return "create table tblblock("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "contact_id TEXT,"
                + "number TEXT); ";
    }

    private static String recordingTableSql() {
        return "create table tblrecording("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "time TEXT,"
                + "date TEXT,"
                + "path TEXT,"
                + "number TEXT); ";
    }

    private static String rejectTableSql() {
        return "create table tblreject("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "contact_id TEXT,"
                + "number TEXT); ";
    }

    private static String contactTableSql() {
        return "create table tblcontact("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "number TEXT); ";
    }

    private static String speedDialTableSql() {
        return "create table tblspeeddial("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "dial_no TEXT,"
                + "number TEXT); ";
    }

    public void close() {
        this.dbHelper.close();
    }

    /**
     * A null whereClause deletes every row of the table.
     */
    public synchronized void deleteRows(String table, String whereClause, String[] whereArgs) {
        this.database.delete(table, whereClause, whereArgs);
    }

    /**
     * True only when at least one row was removed.
     */
    public synchronized boolean deleteRowsIfAny(String table, String whereClause, String[] whereArgs) {
        return this.database.delete(table, whereClause, whereArgs) > 0;
    }

    /**
     * The selection takes no arguments, so any values must already be written into its text;
     * queryWithArgs binds them from an array instead.
     */
    public synchronized Cursor queryRows(String table, String selection) {
        return this.database.query(table, null, selection, null, null, null, null);
    }

    /**
     * Returns null when the query throws, for example on an unknown table name, so callers must
     * check for null before using the cursor.
     */
    public synchronized Cursor queryAll(String table) {
        Cursor cursor = null;
        try {
            cursor = this.database.query(table, null, null, null, null, null, null);
        } catch (Exception e) {
            Log.i("EXE", "" + e);
        }
        return cursor;
    }

    public synchronized void insertRow(String table, ContentValues contentValues) {
        this.database.insert(table, null, contentValues);
    }

    /**
     * Failures are logged and swallowed, so after a failed open the fields keep whatever they held
     * before.
     */
    public void open() {
        try {
            this.dbHelper = new DatabaseHelper(appContext);
            this.database = this.dbHelper.getWritableDatabase();
        } catch (Exception e) {
            Log.i("open", "" + e);
        }
    }

    public synchronized Cursor queryWithArgs(String table, String selection, String[] selectionArgs) {
        return this.database.query(table, null, selection, selectionArgs, null, null, null);
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // The file name and version 1 fix the schema; onUpgrade runs only when this number is
            // raised above the version already stored on the device.
            super(context, "os10callscreen", null, 1);
            hostContext = context;
        }

        @Override
        public synchronized SQLiteDatabase getWritableDatabase() {
            return super.getWritableDatabase();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL(CallScreenDatabase.recordingTableSql());
                db.execSQL(CallScreenDatabase.contactTableSql());
                db.execSQL(CallScreenDatabase.mainTableSql());
                db.execSQL(CallScreenDatabase.blockTableSql());
                db.execSQL(CallScreenDatabase.rejectTableSql());
                db.execSQL(CallScreenDatabase.speedDialTableSql());
            } catch (SQLException e) {
                Toast.makeText(hostContext, "Table not created", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
