package com.example.mostafa.afarin.Application;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.example.mostafa.afarin.DataBase.DatabaseHelper;
import com.example.mostafa.afarin.DataBase.SongDB;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads one file for a saved song, started by NotificationUtil.notificationForDLAPK. Type 0 is
 * the mp3, written as path + songID + ".mp3" with songPath stored without ".mp3" (the player adds
 * it); type 1 is the cover, written under its URL's file name as Global.checkCover looks for it,
 * with songCoverPath the full file path. Then it broadcasts "DLService" with download=finished.
 * Requests are handled one at a time on a worker thread.
 */
public class DLService extends IntentService {

    private static final String LOG_TAG = "DLService";

    public DLService() {
        super("DLService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        String path = intent.getStringExtra("path");
        // A missing songID reads as 0, and a missing type falls to the mp3 case.
        int songID = intent.getIntExtra("songID", 0);
        int type = intent.getIntExtra("type", 0);

        // Example: songID 42 gives the file path+"42.mp3" and stores path+"42"; a cover URL ending
        // "/c.jpg" gives "c.jpg".
        String name = (type == 0) ? Integer.toString(songID) : url.substring(url.lastIndexOf("/") + 1);
        File file = new File(path + name + ((type == 0) ? ".mp3" : ""));
        try {
            // Makes any missing folders before the file is opened.
            file.getParentFile().mkdirs();
            InputStream in = new URL(url).openStream();
            OutputStream out = new FileOutputStream(file);
            // Copies in 8 KB chunks; read returns -1 only at end of stream.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.close();
            in.close();

            // Only the downloaded file's column is written, so the two downloads of one song do
            // not overwrite each other's path.
            UpdateBuilder<SongDB, Integer> update = new DatabaseHelper(this).getSongDBDao().updateBuilder();
            update.updateColumnValue((type == 0) ? SongDB.FIELD_NAME_SONG_PATH : SongDB.FIELD_NAME_SONG_COVER_PATH,
                    new SelectArg(path + name));
            // Every row with this song id gets the path; with no matching row nothing changes, and
            // the broadcast still goes out.
            update.where().eq(SongDB.FIELD_NAME_SONG_ID, new SelectArg(songID));
            update.update();

            // Sent only after both the file and the row are written, so receivers can read the new
            // path at once.
            sendBroadcast(new Intent("DLService").putExtra("download", "finished"));
        } catch (Exception e) {
            // A failed download leaves the row's path as it was and sends no broadcast.
            Log.e(LOG_TAG, "download failed: " + url, e);
            // Removes a partial file so a cut-off download is not found later.
            file.delete();
        }
    }
}
