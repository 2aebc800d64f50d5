package com.welravia.galleryvault.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.welravia.galleryvault.database.CallScreenDatabase;

import java.util.ArrayList;

/**
 * Reads the call log into CallLogEntry objects. All calls append to one list, so repeated
 * loadCallLog calls on the same helper add to earlier results.
 */
public class CallLogHelper {

    final ArrayList<CallLogEntry> calls = new ArrayList<>();
    final String[] projection = new String[]{
            CallLog.Calls._ID,
            CallLog.Calls.NUMBER,
            CallLog.Calls.DATE,
            CallLog.Calls.TYPE,
            CallLog.Calls.CACHED_NUMBER_TYPE
    };
    final Context context;

    public CallLogHelper(Context context) {
        this.context = context;
    }

    /**
     * True when id matches, ignoring case, a contact_id in "tblreject". Any failure counts as not
     * rejected.
     */
    private Boolean isContactRejected(String id) {
        try {
            CallScreenDatabase db = new CallScreenDatabase(context);
            db.open();
            Cursor rejectCursor = db.queryAll("tblreject");
            if ((rejectCursor != null) && (rejectCursor.getCount() > 0)) {
                while (rejectCursor.moveToNext()) {
                    String contactId = rejectCursor.getString(rejectCursor
                            .getColumnIndex("contact_id"));

                    if (contactId.equalsIgnoreCase(id)) {
                        rejectCursor.close();
                        db.close();
                        return true;
                    }
                }

            }
            if (rejectCursor != null) {
                rejectCursor.close();
            }
            db.close();
        } catch (Exception e) {
            Log.i("", "" + e);
        }
        return false;
    }

    public ArrayList<CallLogEntry> loadCallLog(int from) {
        // A from value of 1 limits the query to type 3 (Calls.MISSED_TYPE). Any other value
        // selects every row through an always-true clause.
        String cond = "0=0";
        if (from == 1)
            cond = "type=3";
        try {
            // Without READ_CALL_LOG granted, a toast is shown and the list is returned as it
            // stands.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "Permission denied", Toast.LENGTH_SHORT).show();
                return calls;
            }
            Cursor cursor = context.getContentResolver().query(Calls.CONTENT_URI, projection,
                    cond,
                    null,
                    Calls.DATE + " DESC");
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    // Columns follow projection order: id, number, date, type, cached number type.
                    // Each entry starts with count 1.
                    calls.add(new CallLogEntry(cursor.getString(0), cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), 1));
                }

            }
            if (cursor != null) {
                cursor.close();
            }


            // Merge consecutive calls of the same number and type into one entry
            for (int i = 0; i < calls.size(); i++) {
                // j is decremented and then incremented, so it stays at i+1. Removing entry j
                // moves the next entry into that slot, and the loop ends at the first mismatch or
                // at the end of the list.
                for (int j = i + 1; j < calls.size(); j--, j++) {
                    // Merges only when the numbers match by PhoneNumberUtils.compare, entry i's
                    // ids aren't rejected, and the types are equal ignoring case.
                    if (PhoneNumberUtils.compare(calls.get(i).getNumber(), calls.get(j).getNumber())
                            && !isContactRejected(calls.get(i).getIds())
                            && (calls.get(i).getType().equalsIgnoreCase(calls.get(j).getType()))
                            ) {


                        calls.get(i).setCount(calls.get(i).getCount() + 1);
                        // ids accumulates, for example "12" becomes "12,11" after merging row 11.
                        calls.get(i).setIds(calls.get(i).getIds() + "," + calls.get(j).getIds());

                        calls.remove(j);

                    } else break;
                }
            }

        } catch (NullPointerException e) {
            Log.i("", "" + e);
        } catch (Exception e) {
        }
        return calls;
    }


}
