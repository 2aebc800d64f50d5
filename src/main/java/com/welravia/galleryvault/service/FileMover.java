/*
 * Moves one file by copying it through file channels into a "mydialer" folder under outputPath,
 * then deleting the original.
 */
package com.welravia.galleryvault.service;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class FileMover {
    /**
     * inputPath is the full source path; inputFile is only the name the copy gets inside
     * outputPath/mydialer.
     */
    public static void moveFile(Context context,String inputPath, String inputFile, String outputPath) {

        Log.e("TAG", "moveFile: "+inputPath );
        Log.e("TAG", "moveFile: "+inputFile );
        Log.e("TAG", "moveFile: "+outputPath );

        try {
            // Parent folders and an empty target file are created first so the output stream can
            // open the path.
            if (!new File(outputPath +"/mydialer/" + inputFile).getParentFile().exists()) {
                new File(outputPath+ "/mydialer/" + inputFile).getParentFile().mkdirs();
            }
            if (!new File(outputPath +"/mydialer/" + inputFile).exists()) {
                new File(outputPath+ "/mydialer/" + inputFile).createNewFile();
            }
            FileChannel source=new FileInputStream(inputPath).getChannel();
            try (FileChannel destination=new FileOutputStream(outputPath +"/mydialer/" + inputFile).getChannel()){
                destination.transferFrom(source,0, source.size());
            } finally {
                if (source!=null) {
                    source.close();
                }
            }
          // The source is deleted only after the copy returns, and the toast shows only if that
          // delete succeeds.
          if (new File(inputPath).delete()) {
                Toast.makeText(context, "File Restored at: "+outputPath, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Any failure is only printed, so the caller gets no signal, and a copy that throws
            // leaves the source in place.
            e.printStackTrace();
        }

    }
}
