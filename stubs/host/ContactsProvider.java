/*
 * Keeps raw contacts and their data rows in in-memory SQLite, with views standing in for contacts,
 * data, phones, emails and phone_lookup. A contact is the raw contact whose contact_id equals its
 * own _id, and its lookup key is just that id as text.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stands in for Android's contacts provider (com.android.contacts); registered by the tests and the start command, not by the manifest. */
public class ContactsProvider extends ContentProvider {
    static final String PHONE = "vnd.android.cursor.item/phone_v2", EMAIL = "vnd.android.cursor.item/email_v2",
            NAME = "vnd.android.cursor.item/name", PHOTO = "vnd.android.cursor.item/photo";
    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        StringBuilder data = new StringBuilder();
        for (int i = 1; i <= 15; i++) data.append(", data").append(i).append(i < 15 ? " TEXT" : " BLOB");
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, account_type TEXT,"
                + " account_name TEXT, display_name TEXT, starred INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL,"
                + " is_primary INTEGER NOT NULL DEFAULT 0, is_super_primary INTEGER NOT NULL DEFAULT 0" + data + ")");
        db.execSQL("CREATE VIEW contacts AS SELECT r._id AS _id, CAST(r._id AS TEXT) AS lookup, r.display_name AS display_name,"
                + " r.starred AS starred, EXISTS (SELECT 1 FROM data d JOIN raw_contacts x ON d.raw_contact_id = x._id"
                + " WHERE x.contact_id = r._id AND d.mimetype = '" + PHONE + "') AS has_phone_number, NULL AS photo_id,"
                + " NULL AS photo_uri, NULL AS photo_thumb_uri, 0 AS times_contacted, 0 AS last_time_contacted"
                + " FROM raw_contacts r WHERE r._id = r.contact_id");
        db.execSQL("CREATE VIEW data_view AS SELECT d.*, r.contact_id AS contact_id, r.account_type AS account_type,"
                + " r.account_name AS account_name, c.lookup AS lookup, c.display_name AS display_name, c.starred AS starred,"
                + " c.has_phone_number AS has_phone_number, c.photo_id AS photo_id, c.photo_uri AS photo_uri,"
                + " c.photo_thumb_uri AS photo_thumb_uri, c.times_contacted AS times_contacted, c.last_time_contacted AS last_time_contacted"
                + " FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id JOIN contacts c ON c._id = r.contact_id");
        db.execSQL("CREATE VIEW phones AS SELECT * FROM data_view WHERE mimetype = '" + PHONE + "'");
        db.execSQL("CREATE VIEW emails AS SELECT * FROM data_view WHERE mimetype = '" + EMAIL + "'");
        db.execSQL("CREATE VIEW phone_lookup AS SELECT contact_id AS _id, lookup, display_name, starred, has_phone_number, photo_id,"
                + " photo_uri, photo_thumb_uri, data1 AS number, data2 AS type, data3 AS label, data4 AS normalized_number,"
                + " contact_id, _id AS data_id FROM phones");
        return true;
    }

    private static IllegalArgumentException unknown(Uri uri) {
        return new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> s = uri.getPathSegments();
        String p = uri.getPath();
        if (s.size() == 3 && s.get(0).equals("contacts") && s.get(2).equals("photo"))
            return db.query("data_view", projection, "contact_id = ? AND mimetype = ?", new String[]{s.get(1), PHOTO}, null, null, null);
        // Compares every stored phone number with the path's number using PhoneNumberUtils.compare
        // in Java. The view is then limited to the matching data ids, and the caller's selection
        // is added after them.
        if (s.size() == 2 && s.get(0).equals("phone_lookup")) {
            List<String> args = new ArrayList<>();
            StringBuilder in = new StringBuilder();
            try (Cursor c = db.query("phones", new String[]{"_id", "data1"}, null, null, null, null, null)) {
                while (c.moveToNext()) {
                    if (!PhoneNumberUtils.compare(c.getString(1), s.get(1))) continue;
                    in.append(args.isEmpty() ? "?" : ",?");
                    args.add(c.getString(0));
                }
            }
            if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
            String where = "data_id IN (" + in + ")" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
            return db.query("phone_lookup", projection, where, args.toArray(new String[0]), null, null, sortOrder);
        }
        if (s.size() == 2 && s.get(0).equals("data") && TextUtils.isDigitsOnly(s.get(1)))
            return db.query("data_view", projection, "_id = ?", new String[]{s.get(1)}, null, null, sortOrder);
        String view = p.equals("/contacts") ? "contacts" : p.equals("/raw_contacts") ? "raw_contacts" : p.equals("/data") ? "data_view"
                : p.equals("/data/phones") ? "phones" : p.equals("/data/emails") ? "emails" : null;
        if (view == null) throw unknown(uri);
        return db.query(view, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uri.getPath().equals("/raw_contacts")) {
            long id = db.insertOrThrow("raw_contacts", "account_type", values);
            db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = ?", new Object[]{id});
            return ContentUris.withAppendedId(uri, id);
        }
        if (!uri.getPath().equals("/data")) throw unknown(uri);
        long id = db.insertOrThrow("data", null, values);
        // Only a name row sets off aggregation. display_name comes from data1, or else from data2
        // and data3 joined by a space. The raw contact then joins the lowest-numbered other raw
        // contact that has the same name and a different account type, and the whole group takes
        // the highest starred value.
        if (NAME.equals(values.getAsString("mimetype"))) {
            Object[] raw = {values.getAsLong("raw_contact_id")};
            db.execSQL("UPDATE raw_contacts SET display_name = (SELECT COALESCE(data1, TRIM(IFNULL(data2, '') || ' ' || IFNULL(data3, '')))"
                    + " FROM data WHERE _id = ?) WHERE _id = ?", new Object[]{id, raw[0]});
            db.execSQL("UPDATE raw_contacts SET contact_id = IFNULL((SELECT o.contact_id FROM raw_contacts o WHERE o._id <> raw_contacts._id"
                    + " AND o.display_name = raw_contacts.display_name AND IFNULL(o.account_type, '') <> IFNULL(raw_contacts.account_type, '')"
                    + " ORDER BY o._id LIMIT 1), _id) WHERE _id = ?", raw);
            db.execSQL("UPDATE raw_contacts SET starred = (SELECT MAX(o.starred) FROM raw_contacts o WHERE o.contact_id = raw_contacts.contact_id)"
                    + " WHERE contact_id = (SELECT contact_id FROM raw_contacts WHERE _id = ?)", raw);
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!uri.getPath().equals("/contacts")) throw unknown(uri);
        return db.update("raw_contacts", values, "contact_id IN (SELECT _id FROM contacts"
                + (TextUtils.isEmpty(selection) ? "" : " WHERE " + selection) + ")", selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> s = uri.getPathSegments();
        // Deletion works only by lookup key: the data rows of every raw contact in that contact go
        // first, then the raw contacts themselves.
        if (s.size() < 3 || !s.get(0).equals("contacts") || !s.get(1).equals("lookup")) throw unknown(uri);
        String[] key = {s.get(2)};
        String contact = "contact_id IN (SELECT _id FROM contacts WHERE lookup = ?)";
        db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE " + contact + ")", key);
        return db.delete("raw_contacts", contact, key);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
