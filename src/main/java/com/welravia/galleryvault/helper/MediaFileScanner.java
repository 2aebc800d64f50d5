/*
 * Walks the direct children of one directory, in reverse listing order, and appends the paths that
 * pass a filter to one of four shared static lists. Each collect method fills its own list, and
 * none clears it, so scanning the same directory twice adds every match twice. Subfolders are not
 * entered. File type is judged by whether the path contains an extension anywhere, not only at its
 * end.
 */
package com.welravia.galleryvault.helper;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class MediaFileScanner {



    public static void collectValidFiles(File dir) {
        File listFile[] = dir.listFiles();
        // listFiles gives null when dir is not a directory or cannot be read, and then nothing is
        // added.
        if (listFile == null) {
            System.out.println("Empty Folder");
        } else {
            for (int i = listFile.length - 1; i >= 0; i--) {
                final String path = listFile[i].toString();
                File file = new File(path);
                Log.d(file.length() + "", file.length() + "");
                // Files of 1024 bytes or less are only logged and skipped, and nothing is deleted
                // here; a 1025-byte file is kept whatever its type.
                if (file.length() <= 1024) {
                    Log.i("Invalid Image", "Delete Image");
                }else{
                    validFiles.add(path);
                }

                System.out.println(path);
            }
        }
    }

    /**
     * These lists are static, so every caller shares them and their content lasts as long as the
     * class.
     */
    public static final ArrayList<String> imageFiles = new ArrayList<String>();
    public static final ArrayList<String> videoFiles = new ArrayList<String>();
    public static final ArrayList<String> audioFiles = new ArrayList<String>();
    public static final ArrayList<String> validFiles = new ArrayList<String>();


    public static void collectImages(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile == null) {
            System.out.println("Empty Folder");
        } else {
            for (int i = listFile.length - 1; i >= 0; i--) {
                final String path = listFile[i].toString();
                File file = new File(path);
                Log.d(file.length() + "", file.length() + "");
                if (file.length() <= 1024) {
                    Log.i("Invalid Image", "Delete Image");
                } else {

                    // contains matches anywhere in the path, so "/x/a.jpg.bak" counts as an image
                    // while an upper-case ".JPG" does not.
                    if (file.toString().contains(".jpg") || (file.toString().contains(".png") || file.toString().contains(".jpeg"))) {
                        imageFiles.add(path);
                    }

                }


                System.out.println(path);
            }
        }

    }

    public static void collectVideos(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile == null) {
            System.out.println("Empty Folder");
        } else {
            for (int i = listFile.length - 1; i >= 0; i--) {
                final String path = listFile[i].toString();
                File file = new File(path);
                Log.d(file.length() + "", file.length() + "");
                if (file.length() <= 1024) {
                    Log.i("Invalid Image", "Delete Image");
                } else {

                    // Same size rule as for images; only paths containing .mp4, .3gp or .mkv go to
                    // videoFiles.
                    if (file.toString().contains(".mp4") || (file.toString().contains(".3gp") || file.toString().contains(".mkv")))
                    {
                        videoFiles.add(path);
                    }

                }


                System.out.println(path);
            }
        }
    }

    public static void collectAudio(File dir) {

        File listFile[] = dir.listFiles();
        // Audio has no size threshold, and a null listing just returns without a message.
        if (listFile != null) {
            for (int i = listFile.length - 1; i >= 0; i--) {
                final String path = listFile[i].toString();
                File file = new File(path);
                   if (file.toString().contains(".mp3") || (file.toString().contains(".avi") || file.toString().contains(".amr")
                        || file.toString().contains(".wav") || file.toString().contains(".m4r"))) {
                    audioFiles.add(path);
                }

            }

        }

    }


}
