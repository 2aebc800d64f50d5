package com.welravia.galleryvault.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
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
import java.util.ArrayList;

/** Lists the videos hidden in DCIM/mydialer/.mvideos; a picked video is moved there. */
public class VideoActivity extends AppCompatActivity implements View.OnClickListener {
    FloatingActionButton addButton;
    FileAdapter adapter;
    TextView emptyText;
    ListView listView;
    File folder;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_vault_files);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary1));
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0.0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("Videos");
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        BitmapUtils.applyNightMode(findViewById(R.id.viewNightMode));
        this.folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/mydialer/.mvideos");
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
        loadFiles();
    }

    private void loadFiles() {
        ArrayList<String> arrayList = MediaFileScanner.videoFiles;
        arrayList.clear();
        MediaFileScanner.collectVideos(this.folder);
        this.adapter = new FileAdapter(this, arrayList);
        this.listView.setAdapter(this.adapter);
        this.emptyText.setVisibility(arrayList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnadd) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i2 == -1 && i == 100 && intent != null && intent.getData() != null) {
            FileActivity.moveIntoFolder(this, intent.getData(), this.folder);
            loadFiles();
        }
    }
}
