/*
 * Keeps files and images in one in-memory SQLite table. An images/media URI limits every query and
 * delete to media_type 1, and insert stamps that type. A trailing id segment becomes the first
 * selection argument.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stands in for Android's media provider (media: files and images, collection and item URIs); registered by the tests and the start command, not by the manifest. */
public class MediaProvider extends ContentProvider {
    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT, mime_type TEXT,"
                + " media_type INTEGER NOT NULL DEFAULT 0, _size INTEGER, date_added INTEGER, date_modified INTEGER)");
        return true;
    }

    private static int base(Uri uri) {
        List<String> s = uri.getPathSegments();
        int base = s.size() >= 2 && s.get(1).equals("file") ? 2 : s.size() >= 3 && s.get(1).equals("images") && s.get(2).equals("media") ? 3 : 0;
        if (base == 0 || s.size() > base + 1) throw new IllegalArgumentException("Unknown URI " + uri);
        return base;
    }

    private static String where(Uri uri, String selection) {
        int base = base(uri);
        String w = (base == 3 ? " AND media_type = 1" : "") + (uri.getPathSegments().size() > base ? " AND _id = ?" : "")
                + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
        // Strips the leading " AND "; when there is no condition at all, null selects every row.
        return w.isEmpty() ? null : w.substring(5);
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() == base(uri)) return selectionArgs;
        List<String> a = new ArrayList<>();
        a.add(uri.getLastPathSegment());
        if (selectionArgs != null) a.addAll(Arrays.asList(selectionArgs));
        return a.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (base(uri) == 3) {
            values = new ContentValues(values);
            values.put("media_type", 1);
        }
        return ContentUris.withAppendedId(uri, db.insertOrThrow("files", "_data", values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", where(uri, selection), args(uri, selectionArgs));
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
