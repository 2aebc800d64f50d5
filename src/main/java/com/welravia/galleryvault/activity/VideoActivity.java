/*
 * Specializes the shared hidden-folder screen for videos with its constructor fields and its own
 * scan. It keeps FileActivity's default FileAdapter rows.
 */
package com.welravia.galleryvault.activity;

import com.welravia.galleryvault.helper.MediaFileScanner;

import java.util.ArrayList;

/** Lists the videos hidden in DCIM/mydialer/.mvideos; a picked video is moved there. */
public class VideoActivity extends FileActivity {
    public VideoActivity() {
        title = "Videos";
        folderName = ".mvideos";
        mimeType = "video/*";
    }

    @Override
    ArrayList<String> scanFolder() {
        // videoFiles is static and shared, so it is emptied before each rescan refills it.
        MediaFileScanner.videoFiles.clear();
        MediaFileScanner.collectVideos(this.folder);
        return MediaFileScanner.videoFiles;
    }
}
