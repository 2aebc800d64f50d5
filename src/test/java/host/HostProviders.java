/*
 * Registers Robolectric content providers for the contacts, call-log and media authorities, and
 * offers helpers that insert seed rows through the application's ContentResolver. register must
 * run before any helper or screen query touches these authorities. contact builds on raw and data:
 * it writes a raw contact row, then a name data row, then one phone row per number and an optional
 * email row, all keyed by the returned raw id.
 */
package host;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Registers the stand-ins for Android's contacts, call-log and media providers with Robolectric (tests and the start command) and seeds them for the tests. */
public class HostProviders {
    public static void register() {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    private static ContentResolver cr() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * With no numbers and a null email, only the raw row and its name row are written; the raw
     * contact id is returned.
     */
    public static long contact(String name, int starred, String email, String... numbers) {
        long id = raw(null, starred, name);
        for (String n : numbers) data(id, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, n, Phone.TYPE_MOBILE);
        if (email != null) data(id, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, email, Email.TYPE_HOME);
        return id;
    }

    /**
     * account may be null, which stores a null ACCOUNT_TYPE in the row.
     */
    public static long raw(String account, int starred, String name) {
        ContentValues v = new ContentValues();
        v.put(RawContacts.ACCOUNT_TYPE, account);
        v.put(RawContacts.STARRED, starred);
        // parseId reads the id that the provider appended to the returned Uri.
        long id = ContentUris.parseId(cr().insert(RawContacts.CONTENT_URI, v));
        data(id, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, name, null);
        return id;
    }

    public static long data(long raw, String mime, String key, String value, Integer type) {
        ContentValues v = new ContentValues();
        v.put(Data.RAW_CONTACT_ID, raw);
        v.put(Data.MIMETYPE, mime);
        v.put(key, value);
        // The type goes into DATA2, the column that Phone.TYPE and Email.TYPE share; a null type
        // leaves it empty, as for name rows.
        v.put(Data.DATA2, type);
        return ContentUris.parseId(cr().insert(Data.CONTENT_URI, v));
    }

    public static long call(String number, long date, int type, int duration) {
        ContentValues v = new ContentValues();
        v.put(Calls.NUMBER, number);
        v.put(Calls.DATE, date);
        v.put(Calls.TYPE, type);
        v.put(Calls.DURATION, duration);
        // Every seeded call is cached as a mobile number, while the number, date, type and
        // duration are stored as given.
        v.put(Calls.CACHED_NUMBER_TYPE, Phone.TYPE_MOBILE);
        return ContentUris.parseId(cr().insert(Calls.CONTENT_URI, v));
    }
}
