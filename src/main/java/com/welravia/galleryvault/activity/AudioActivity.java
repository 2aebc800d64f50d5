/*
 * Specializes the shared hidden-folder screen for audio. The constructor sets the fields that
 * FileActivity reads in onCreate and onClick. The two overrides supply the scan and the row
 * adapter.
 */
package com.welravia.galleryvault.activity;

import android.widget.BaseAdapter;

import com.welravia.galleryvault.adapter.AudioAdapter;
import com.welravia.galleryvault.helper.MediaFileScanner;

import java.util.ArrayList;

/** Lists the audio files hidden in DCIM/mydialer/.maudio; a picked audio file is moved there. */
public class AudioActivity extends FileActivity {
    public AudioActivity() {
        title = "Audio";
        folderName = ".maudio";
        mimeType = "audio/*";
    }

    @Override
    ArrayList<String> scanFolder() {
        // audioFiles is static and shared, so it is emptied before the scan refills it. The
        // adapter then receives that same list object.
        MediaFileScanner.audioFiles.clear();
        MediaFileScanner.collectAudio(this.folder);
        return MediaFileScanner.audioFiles;
    }

    @Override
    BaseAdapter makeAdapter(ArrayList<String> files) {
        return new AudioAdapter(this, files);
    }
}
