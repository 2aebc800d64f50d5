package f.k.a;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Small image picker written from its callers: starts the system's image picker and reads back the picked files' paths. */
public final class a {
    private static Context appContext;
    private final Activity activity;

    private a(Activity activity) {
        this.activity = activity;
    }

    public static a b(Activity activity) {
        appContext = activity.getApplicationContext();
        return new a(activity);
    }

    public k_2 a(Set<b> types, boolean mediaTypeExclusive) {
        return new k_2(activity, types);
    }

    public static List<String> e(Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                paths.add(path(clip.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            paths.add(path(data.getData()));
        }
        return paths;
    }

    private static String path(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = appContext.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
