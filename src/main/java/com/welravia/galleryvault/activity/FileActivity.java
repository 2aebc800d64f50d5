/*
 * Shows the contents of a hidden folder under the public DCIM directory and lets the user add
 * files to it through the system content picker. onCreate builds the folder path from folderName
 * and wires the views. On every onResume, and again after a successful pick, loadFiles calls the
 * overridable scanFolder and makeAdapter and installs a fresh adapter. Subclass constructors
 * change title, folderName and mimeType, and constructors run before onCreate reads them.
 */
package com.welravia.galleryvault.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.welravia.galleryvault.adapter.FileAdapter;
import com.welravia.galleryvault.helper.BannerAdHelper;
import com.welravia.galleryvault.helper.BitmapUtils;
import com.welravia.galleryvault.helper.MediaFileScanner;
import com.welravia.galleryvaultnew.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lists the files hidden in DCIM/mydialer/.mfiles; a picked file is moved there. AudioActivity and
 * VideoActivity are the same screen with their own title, folder, picker type, scan and rows.
 */
public class FileActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * title and folderName are read once in onCreate, while mimeType is read on each tap of the
     * add button.
     */
    String title = "Files";
    String folderName = ".mfiles";
    String mimeType = "*/*";
    FloatingActionButton addButton;
    BaseAdapter adapter;
    TextView emptyText;
    ListView listView;
    /**
     * Assigned in onCreate, so scanFolder and the pick handling rely on onCreate having run first.
     */
    File folder;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_vault_files);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // Integer.MIN_VALUE is 0x80000000, the value of
            // WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which
            // setStatusBarColor needs in order to take effect.
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary1));
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0.0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(this.title);
        // Relies on setDisplayHomeAsUpEnabled above having installed the up arrow, since without
        // it getNavigationIcon could return null.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        BitmapUtils.applyNightMode(findViewById(R.id.viewNightMode));
        // With folderName ".maudio" this resolves to the DCIM directory plus /mydialer/.maudio.
        // mkdirs also creates missing parents, and its boolean result is ignored.
        this.folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/mydialer/" + this.folderName);
        this.folder.mkdirs();
        this.addButton = (FloatingActionButton) findViewById(R.id.btnadd);
        this.emptyText = (TextView) findViewById(R.id.tv_no_data);
        this.listView = (ListView) findViewById(R.id.listViewFiles);
        this.addButton.setOnClickListener(this);
        BannerAdHelper.showBannerAd(this, (LinearLayout) findViewById(R.id.linear_ads_bottom));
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
        // Rescanning here picks up any change made while another screen was in front, including
        // the return from the picker.
        loadFiles();
    }

    private void loadFiles() {
        ArrayList<String> arrayList = scanFolder();
        // A new adapter is built each time instead of notifying the old one. The list comes from
        // scanFolder, so with the default scan it is the scanner's shared static list.
        this.adapter = makeAdapter(arrayList);
        this.listView.setAdapter(this.adapter);
        // The empty-state text is visible only when the scan found nothing.
        this.emptyText.setVisibility(arrayList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnadd) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(this.mimeType);
            // Request code 100 is matched in onActivityResult to recognise this pick.
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is Activity.RESULT_OK. A cancelled picker, another request code, or a result without
        // a URI is ignored.
        if (i2 == -1 && i == 100 && intent != null && intent.getData() != null) {
            moveIntoFolder(this, intent.getData(), this.folder);
            loadFiles();
        }
    }

    ArrayList<String> scanFolder() {
        MediaFileScanner.validFiles.clear();
        MediaFileScanner.collectValidFiles(this.folder);
        return MediaFileScanner.validFiles;
    }

    BaseAdapter makeAdapter(ArrayList<String> files) {
        return new FileAdapter(this, files);
    }

    /** Copies the picked content into folder under its display name, then deletes a plain-file source. */
    static void moveIntoFolder(Activity activity, Uri uri, File folder) {
        // This is the fallback name if the provider gives no display name: the URI's last path
        // segment.
        String name = uri.getLastPathSegment();
        // "_display_name" is the OpenableColumns.DISPLAY_NAME column. The name is taken only when
        // the first row exists and is non-null.
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // The folder is recreated in case it was removed since onCreate.
        folder.mkdirs();
        // FileOutputStream truncates, so a file of the same name already in the folder is
        // overwritten.
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(new File(folder, name))) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the copy.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // If the copy fails, the method returns before the delete below, so the source is
            // never removed after an incomplete copy.
            return;
        }
        // Only file: URIs are deleted this way. Content: sources are copied but left in place, so
        // for them the move is only a copy.
        if ("file".equals(uri.getScheme())) {
            new File(uri.getPath()).delete();
        }
    }
}
