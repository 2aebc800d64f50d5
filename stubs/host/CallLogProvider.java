/*
 * Keeps calls in an in-memory SQLite table reached only through /calls, and query honours a limit
 * query parameter; update always throws here, while the platform's call log accepts updates.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** Stands in for Android's call-log provider (call_log); registered by the tests and the start command, not by the manifest. */
public class CallLogProvider extends ContentProvider {
    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER, duration INTEGER, type INTEGER,"
                + " new INTEGER, name TEXT, numbertype INTEGER, numberlabel TEXT, photo_id INTEGER NOT NULL DEFAULT 0)");
        return true;
    }

    private static void check(Uri uri) {
        if (!uri.getPath().equals("/calls")) throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        check(uri);
        return db.query("calls", projection, selection, selectionArgs, null, null, sortOrder, uri.getQueryParameter("limit"));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        check(uri);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), db.insertOrThrow("calls", "number", values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        check(uri);
        return db.delete("calls", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
