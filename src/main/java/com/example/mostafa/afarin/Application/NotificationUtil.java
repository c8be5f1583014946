/*
 * Starts DLService to download a URL into a folder under external storage chosen by type.
 */
package com.example.mostafa.afarin.Application;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

public final class NotificationUtil {

    public static void notificationForDLAPK(Context context, String url,int songID,int type) {
        // Type 0 uses the music folder and type 1 the cover folder. Any other type starts nothing.
        if(type==0) {
            notificationForDLAPK(context, url, songID, type, Environment.getExternalStorageDirectory() + "/asemaniStg/music/");
        }
        else if(type==1) {
            notificationForDLAPK(context, url, songID, type, Environment.getExternalStorageDirectory() + "/asemaniStg/cover/");
        }
    }

    public static void notificationForDLAPK(Context context, String url, int songID,int type, String path) {

        Intent intent = new Intent(context, DLService.class);
        intent.putExtra("url", url);
        intent.putExtra("path", path);
        // A random id from 0 to 1023 is drawn on each call.
        intent.putExtra("id", (int) (Math.random() * 1024));
        intent.putExtra("songID", songID);
        intent.putExtra("type", type);

        context.startService(intent);
    }
}
