/*
 * Drives the image, audio, video and file vault screens end to end on a real directory tree under
 * target/vault-storage. Each test feeds a picked file to a screen through its add button and
 * result callback, then checks that the file was moved into a hidden folder under DCIM/mydialer,
 * that the source row or file is gone, and what the grid or list shows. Native graphics and the
 * DecodingMedia shadow make bitmaps decode from real bytes. AsyncTask work runs inline, so results
 * are in place once the main looper is idled. KINDS runs the three list screens through one shared
 * set of popup actions.
 */
package com.welravia.galleryvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.welravia.galleryvault.activity.AudioActivity;
import com.welravia.galleryvault.activity.FileActivity;
import com.welravia.galleryvault.activity.ImageActivity;
import com.welravia.galleryvault.activity.VideoActivity;
import com.welravia.galleryvaultnew.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.Random;

/** The vault screens: images (job 8), audio, video and files with their row popups (job 9). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = VaultScreensTest.DecodingMedia.class)
public class VaultScreensTest {
    /** Android's own getBitmap (decode the Uri's stream); Robolectric's answers a blank 100 x 100 bitmap. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        /**
         * Opens the Uri through the resolver and decodes what it reads; decodeStream returns null
         * for bytes it cannot decode, and try-with-resources closes the stream either way.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
            try (InputStream in = cr.openInputStream(url)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private static final String DCIM = Environment.DIRECTORY_DCIM;
    /**
     * One row per list screen: the activity, the picked file name, the pick MIME type, the hidden
     * folder under DCIM/mydialer, the public folder for restores and the toolbar title; addOne,
     * act and the tests index these columns by position.
     */
    private static final Object[][] KINDS = {
            {AudioActivity.class, "song.mp3", "audio/*", ".maudio", Environment.DIRECTORY_MUSIC, "Audio"},
            {VideoActivity.class, "clip.mp4", "video/*", ".mvideos", DCIM + "/WelraVia", "Videos"},
            {FileActivity.class, "notes.pdf", "*/*", ".mfiles", DCIM + "/WelraVia", "Files"}};

    @Before
    public void setUp() throws Exception {
        host.HostProviders.register();
        // Both storage permissions are granted by default; a test denies one when it needs the
        // request path.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // AsyncTask background work runs on the calling thread, so a copy started in a result
        // callback finishes within it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // One storage root, as on a device (FileProvider keeps the first root it sees for the whole run)
        File root = new File("target/vault-storage").getAbsoluteFile();
        if (root.exists()) {
            // Reverse order deletes children before their parents, so each directory is already
            // empty when its turn comes; this clears files left by earlier tests.
            Files.walk(root.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        // The storage root and every public directory resolve to root, so pub and the screens see
        // the same tree.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
    }

    /**
     * Creates the directory if it is missing; the file itself is not created.
     */
    private static File pub(String dir, String name) {
        File d = Environment.getExternalStoragePublicDirectory(dir);
        d.mkdirs();
        return new File(d, name);
    }

    /**
     * Runs every task queued on the main looper, such as list refreshes and dialogs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 64 x 64 noise PNG in Pictures with its MediaStore row, which the image picker hands back. */
    private Uri pickedImageRow() throws Exception {
        File picked = pub(Environment.DIRECTORY_PICTURES, "cat.png");
        Bitmap noise = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Random r = new Random(1);
        // Full alpha with random RGB; i % 64 is the column and i / 64 the row, so the 4096 steps
        // set each pixel once, and the fixed seed gives the same image on every run.
        for (int i = 0; i < 64 * 64; i++) noise.setPixel(i % 64, i / 64, 0xff000000 | r.nextInt());
        try (FileOutputStream out = new FileOutputStream(picked)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only _data and mime_type are set; the returned Uri carries the new row's id, which the
        // pick result hands back.
        ContentValues v = new ContentValues();
        v.put("_data", picked.getPath());
        v.put("mime_type", "image/png");
        return app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /**
     * Counts the rows the Uri still matches, which is 0 once the screen has deleted the row.
     */
    private int rows(Uri row) {
        try (Cursor c = app.getContentResolver().query(row, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void pickedImageIsHiddenAsJpegRowDroppedAndShownFullScreen() throws Exception {
        Uri row = pickedImageRow();

        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class).setup().get();
        assertEquals("Images", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        activity.findViewById(R.id.btnadd).performClick();
        // The add button starts a pick for a result, and the reply is fed back with the MediaStore
        // row as its data.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));
        // Idle so that the posted save and the grid refresh run.
        idle();

        // Images go to DCIM/mydialer/.mimages, while the other kinds use the folders in KINDS.
        File[] hidden = pub(DCIM, "mydialer/.mimages").listFiles();
        assertEquals(1, hidden.length);
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, giving the type and size without decoding
        // pixels; the PNG must come out re-encoded as a JPEG that is still 64 px wide.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(hidden[0].getPath(), o);
        assertEquals("image/jpeg", o.outMimeType);
        assertEquals(64, o.outWidth);
        // The picked row is deleted from MediaStore once it has been copied.
        assertEquals(0, rows(row));
        GridView grid = activity.findViewById(R.id.gridviewImage);
        assertEquals(1, grid.getAdapter().getCount());
        // The grid's items are file paths.
        assertEquals(hidden[0].getPath(), grid.getAdapter().getItem(0));

        // Clicking a tile opens a dialog whose ImageView must hold a decoded drawable.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        assertTrue(((ImageView) full.findViewById(R.id.iv_image)).getDrawable() != null);
    }

    @Test
    public void withoutStoragePermissionThePickedImageStaysUntilGrantedAndJpegFilesAreListed() throws Exception {
        // A .jpeg of 2048 zero bytes is already in the folder, and the grid lists it even though
        // it cannot be decoded.
        try (FileOutputStream out = new FileOutputStream(pub(DCIM + "/mydialer/.mimages", "old.jpeg"))) {
            out.write(new byte[2048]);
        }
        // With write denied, the save after the pick has to wait for a permission request.
        shadowOf(app).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Uri row = pickedImageRow();
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridviewImage);
        assertEquals(1, grid.getAdapter().getCount());
        activity.findViewById(R.id.btnadd).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));
        idle();
        // The screen asks for permission under code 5 and leaves the folder and the MediaStore row
        // untouched, with no toast.
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(1, pub(DCIM, "mydialer/.mimages").listFiles().length);
        assertEquals(1, rows(row));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // Feeds the grant back as PERMISSION_GRANTED (0); the screen then finishes the pending
        // save, deletes the row and reloads the grid with two items.
        activity.onRequestPermissionsResult(5, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{0});
        idle();
        assertEquals(2, pub(DCIM, "mydialer/.mimages").listFiles().length);
        assertEquals(0, rows(row));
        assertEquals("Your Image is Save", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((GridView) activity.findViewById(R.id.gridviewImage)).getAdapter().getCount());
    }

    /** Starts the kind's screen, picks a new file of it through the add button and returns the screen listing it. */
    private Activity addOne(Object[] kind) throws Exception {
        // The source file lives in Downloads and is passed as a file Uri, not as a MediaStore row.
        File picked = pub(Environment.DIRECTORY_DOWNLOADS, (String) kind[1]);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[4096]);
        }
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) kind[0]).setup().get();
        assertEquals(kind[5], ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        activity.findViewById(R.id.btnadd).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Each kind's pick asks for its own MIME type from KINDS.
        assertEquals(kind[2], pick.getType());
        // No idle runs before these checks, so the source must be gone and the hidden copy present
        // as soon as receiveResult returns.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertFalse(picked.exists());
        assertTrue(pub(DCIM, "mydialer/" + kind[3] + "/" + kind[1]).exists());
        ListView list = activity.findViewById(R.id.listViewFiles);
        // A ListView builds no child rows without layout; populateItems makes the shadow build
        // them so getChildAt works.
        shadowOf(list).populateItems();
        assertEquals(1, list.getChildCount());
        // Each row shows the file name in lblname.
        assertEquals(kind[1], ((TextView) list.getChildAt(0).findViewById(R.id.lblname)).getText().toString());
        return activity;
    }

    /** Opens row 0's popup, picks the action and confirms its dialog. */
    private static ListView act(Activity activity, int action) {
        // Only row 0 is used, since addOne leaves exactly one row.
        ListView list = activity.findViewById(R.id.listViewFiles);
        list.getChildAt(0).findViewById(R.id.ivMore).performClick();
        // ivMore opens a PopupWindow, and the action view is looked up in its content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(action).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle after confirming, so that the action's posted work and the list refresh run before
        // the caller checks them.
        idle();
        return list;
    }

    @Test
    public void restoreMovesTheFileToTheAdaptersFolderAndDropsTheRow() throws Exception {
        // Every kind gets a fresh screen from addOne, but all three share the storage tree set up
        // once for the test.
        for (Object[] kind : KINDS) {
            ListView list = act(addOne(kind), R.id.tvRestore);
            assertFalse(pub(DCIM, "mydialer/" + kind[3] + "/" + kind[1]).exists());
            // Restore puts the file under kind[4]/mydialer, so for example the mp3 ends up as
            // Music/mydialer/song.mp3.
            assertTrue(pub((String) kind[4], "mydialer/" + kind[1]).exists());
            // The adapter count drops to zero, so the row disappears without restarting the
            // screen.
            assertEquals(0, list.getAdapter().getCount());
        }
    }

    @Test
    public void deleteRemovesTheFileAndRow() throws Exception {
        for (Object[] kind : KINDS) {
            ListView list = act(addOne(kind), R.id.tvDelete);
            assertFalse(pub(DCIM, "mydialer/" + kind[3] + "/" + kind[1]).exists());
            assertEquals(0, list.getAdapter().getCount());
        }
    }

    @Test
    public void shareStartsAChooserWithTheFileProviderUri() throws Exception {
        for (Object[] kind : KINDS) {
            Activity activity = addOne(kind);
            act(activity, R.id.tvShare);
            Intent chooser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The send intent is wrapped inside the chooser as EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            // The expected Uri uses the authority package name plus ".provider" and the hidden
            // copy, so the share must point at the vault file rather than the picked source.
            assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".provider",
                    pub(DCIM, "mydialer/" + kind[3] + "/" + kind[1])), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }
}
