/*
 * Keeps a grid of images from a hidden folder under the public DCIM directory and adds to it. The
 * add button opens a picker, and onActivityResult decodes the chosen file into bitmap and records
 * its path in imagePath. SaveImageTask then writes a JPEG copy into the folder on a background
 * thread. When the copy is written, onPostExecute removes the MediaStore row for the picked path
 * and calls onResume, which refills the static MediaFileScanner.imageFiles list from the folder
 * and rebuilds the adapter. bitmap, imagePath and saved are shared by the picker result, the task
 * and saveBitmap, so a save only has data to work on after a pick.
 */
package com.welravia.galleryvault.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.welravia.galleryvault.adapter.ImageAdapter;
import com.welravia.galleryvault.helper.BannerAdHelper;
import com.welravia.galleryvault.helper.BitmapUtils;
import com.welravia.galleryvault.helper.MediaFileScanner;
import com.welravia.galleryvaultnew.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Decoded in onActivityResult and read by saveBitmapWithPermission on the task's thread; it
     * stays set after a save, so the permission retry in onRequestPermissionsResult writes the
     * same image.
     */
    Bitmap bitmap;
    FloatingActionButton addButton;
    ImageAdapter adapter;
    TextView emptyText;
    GridView gridView;
    /**
     * Path of the last picked file, empty until a pick succeeds; onPostExecute deletes the
     * MediaStore entry for this path, not for the new copy.
     */
    private String imagePath = "";
    /** Set by saveBitmap once the JPEG copy is written; only then is the original dropped. */
    private boolean saved;
    ProgressDialog progressDialog;
    /**
     * Grid position of the last tapped cell, used as an index into MediaFileScanner.imageFiles, so
     * that list must still be in the adapter's order.
     */
    private int selectedIndex = 0;

    /**
     * Shows a spinner, saves off the main thread, then reports and refreshes on the main thread;
     * every save creates a new instance because an AsyncTask executes only once.
     */
    private class SaveImageTask extends AsyncTask<Void, Void, Void> {
        final Context context;

        public SaveImageTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reset before each attempt so that a failed save, or one waiting on the permission
            // prompt, does not inherit true from an earlier run.
            saved = false;
            saveBitmapWithPermission();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ImageActivity.this);
            // Style 0 is the spinner style; the dialog is kept in the field so onPostExecute can
            // dismiss it.
            progressDialog.setProgressStyle(0);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        /**
         * Runs after every background run. Only when saveBitmap wrote the copy does it toast and
         * delete the MediaStore row matching imagePath.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (saved) {
                Toast.makeText(this.context, "Your Image is Save", Toast.LENGTH_SHORT).show();
                File file = new File(imagePath);
                deleteFromMediaStore(getContentResolver(), file);
            }
            // Re-reads the folder so a new copy shows in the grid; this runs whether or not
            // anything was saved.
            onResume();
        }
    }

    /**
     * Below API 23, permissions are granted at install time. From API 23 on, the bitmap is written
     * only if WRITE_EXTERNAL_STORAGE is granted (0 is PERMISSION_GRANTED); otherwise it is
     * requested with code 5, nothing is written yet, and onRequestPermissionsResult saves again.
     */
    private void saveBitmapWithPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            saveBitmap(this.bitmap);
        } else if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            saveBitmap(this.bitmap);
        } else if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 5);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary1));
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0.0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getResources().getString(R.string.images));
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        BitmapUtils.applyNightMode(findViewById(R.id.viewNightMode));
        // Creates the hidden folder on launch; mkdir creates only the last level, whereas
        // saveBitmap calls mkdirs and also creates missing parents.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/mydialer/.mimages");
        if (!file.exists()) {
            file.mkdir();
        }
        this.addButton = (FloatingActionButton) findViewById(R.id.btnadd);
        this.emptyText = (TextView) findViewById(R.id.tv_no_data);
        this.gridView = (GridView) findViewById(R.id.gridviewImage);
        this.addButton.setOnClickListener(this);
        // Passes the tapped adapter position on to showFullScreenImage.
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                showFullScreenImage(parent, view, position, id);
            }
        };
        this.gridView.setOnItemClickListener(itemClickListener);
        BannerAdHelper.showBannerAd(this, (LinearLayout) findViewById(R.id.linear_ads_bottom));
    }

    /**
     * Opens a translucent dialog that fills the display. The 1.0 factors leave the metrics
     * unchanged, so a 1080x2340 display gives a 1080x2340 window. Feature 1 is the platform's
     * no-title feature and flag 1024 its full-screen window flag.
     */
    private void showFullScreenImage(AdapterView adapterView, View view, int i, long j) {
        this.selectedIndex = i;
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        double heightPx = (double) displayMetrics.heightPixels;
        double height = heightPx * 1.0d;
        double widthPx = (double) displayMetrics.widthPixels;
        double width = widthPx * 1.0d;
        dialog.requestWindowFeature(1);
        dialog.getWindow().setFlags(1024, 1024);
        dialog.setContentView(R.layout.activity_full_screen_view);
        dialog.getWindow().setLayout((int) width, (int) height);
        dialog.setCanceledOnTouchOutside(true);
        ((ImageView) dialog.findViewById(R.id.iv_image)).setImageURI(Uri.parse(MediaFileScanner.imageFiles.get(this.selectedIndex)));
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static list is cleared in place and refilled by collectImages, and the adapter below
        // is built on that same list instance.
        ArrayList<String> arrayList = MediaFileScanner.imageFiles;
        arrayList.clear();
        MediaFileScanner.collectImages(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/mydialer/.mimages"));
        ImageAdapter imageAdapter = new ImageAdapter(this, arrayList);
        this.adapter = imageAdapter;
        this.gridView.setAdapter(imageAdapter);
        // 0 is VISIBLE and 8 is GONE, so the empty-state text shows only when the folder yielded
        // no images.
        if (arrayList.size() == 0) {
            this.emptyText.setVisibility(0);
        } else {
            this.emptyText.setVisibility(8);
        }
    }

    /**
     * Names files by pattern yyyyMMdd_HHmmss.jpg. Two saves within the same second get the same
     * name, and FileOutputStream truncates, so the second save replaces the first. Quality 100 is
     * the maximum JPEG quality. Any exception is printed and leaves saved false.
     */
    public void saveBitmap(Bitmap image) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/mydialer/.mimages");
        file.mkdirs();
        String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        StringBuilder sb = new StringBuilder();
        sb.append(format);
        sb.append(".jpg");
        String fileName = sb.toString();
        File imageFile = new File(file, fileName);
        imageFile.renameTo(imageFile);
        String scanPath = imageFile.getAbsolutePath();
        Log.d("cache uri=", scanPath);
        // try-with-resources closes the stream once more after the explicit close. saved turns
        // true only if compress, flush and close all return without throwing.
        try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
            image.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            saved = true;
            // Asks the media scanner to index the new file by its file Uri.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(scanPath))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 5 matches the request in saveBitmapWithPermission. A new task starts only if the
        // first requested permission was granted, so after a denial the picked image stays
        // unsaved.
        if (requestCode == 5 && grantResults.length > 0 && grantResults[0] == 0) {
            new SaveImageTask(this).execute(new Void[0]);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnadd) {
            // Opens the image picker; the chosen path comes back in onActivityResult with request code 100
            f.k.a.k_2 selectionCreator = f.k.a.a.b(this).a(f.k.a.b.h(), false);
            selectionCreator.g(true);
            selectionCreator.h(R.style.Matisse_Dracula);
            selectionCreator.a(true);
            selectionCreator.d(1);
            selectionCreator.e(-1);
            selectionCreator.i(0.85f);
            selectionCreator.c(new f.k.a.l.b.a());
            selectionCreator.f(false);
            selectionCreator.b(100);
        }
    }

    /**
     * Deletes MediaStore Files rows whose _data column equals the file's path. The canonical path
     * is tried first, with the absolute path used if canonicalisation throws. If nothing matched
     * and the absolute form differs from the canonical one, for example because of ".." segments
     * or symlinks, a second delete tries the absolute form. Only index rows are removed here; the
     * file on disk is left alone.
     */
    public void deleteFromMediaStore(ContentResolver contentResolver, File file) {
        String str = null;
        try {
            str = file.getCanonicalPath();
        } catch (IOException e) {
        }
        if (str == null) {
            str = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        if (contentResolver.delete(contentUri, "_data=?", new String[]{str}) == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(str)) {
                contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
            }
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is RESULT_OK and 100 is the picker's request code; only the first selected path is
        // used.
        if (i2 == -1 && i == 100) {
            this.imagePath = (String) ((ArrayList) f.k.a.a.e(intent)).get(0);
            try {
                // Wraps the file in a content Uri from this app's FileProvider, whose authority is
                // the package name plus ".provider", so getBitmap can open it through the
                // ContentResolver. An IOException here skips the save entirely.
                Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(this.imagePath));
                this.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                new SaveImageTask(this).execute(new Void[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
