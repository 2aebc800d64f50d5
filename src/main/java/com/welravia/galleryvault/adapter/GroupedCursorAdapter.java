/*
 * Gives a cursor adapter two view types, based on whether each row continues the group of the row
 * above it. The type is worked out on demand by moving the adapter's shared cursor; binding rows
 * is left to subclasses.
 */
package com.welravia.galleryvault.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

/**
 * Cursor adapter with two view types: a row gets type 1 when its value in the group
 * column equals the previous row's value, and type 0 otherwise.
 */
public abstract class GroupedCursorAdapter extends CursorAdapter {

    private final String groupColumn;
    /**
     * Column index used when no group column name was given.
     */
    private final int fallbackColumn = 0;

    public GroupedCursorAdapter(final Context context, final Cursor cursor, final String groupColumn) {
        super(context, cursor);
        this.groupColumn = groupColumn;
    }

    /**
     * Steps the cursor back one row to read the previous value, then forward again, so the cursor
     * ends where it started. A null previous value always counts as a new group.
     */
    public boolean isSameGroupAsPrevious(final Cursor cursor) {
        if (cursor.isFirst()) {
            return false;
        }
        final int columnIndex = (this.groupColumn != null) ? cursor.getColumnIndex(this.groupColumn) : this.fallbackColumn;
        cursor.moveToPrevious();
        final String previousValue = cursor.getString(columnIndex);
        cursor.moveToNext();
        return previousValue != null && previousValue.equals(cursor.getString(columnIndex));
    }

    public int getItemViewType(final int position) {
        final Cursor cursor = this.getCursor();
        // Positions the cursor first, because the comparison reads the row before the cursor's
        // current one.
        cursor.moveToPosition(position);
        return this.isSameGroupAsPrevious(cursor) ? 1 : 0;
    }

    public int getViewTypeCount() {
        return 2;
    }
}
