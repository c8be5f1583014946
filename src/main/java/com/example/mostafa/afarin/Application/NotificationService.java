/*
 * Keeps the app in the foreground with an ongoing custom notification while music plays, and
 * reacts to the intent actions sent to it. The STARTFOREGROUND action builds the notification and
 * calls startForeground, and the STOPFOREGROUND action removes it and stops the service. The prev,
 * play and next actions only show a toast and write a log line. Tapping the notification opens
 * AlbumsActivity in a fresh task.
 */
package com.example.mostafa.afarin.Application;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.View.Album.AlbumsActivity;

public class NotificationService extends Service {

    private final String LOG_TAG = "NotificationService";
    Notification status;

    /**
     * Binding is not supported; only start commands reach this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart with a null intent, or an intent without an action, does nothing.
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }
        // Actions are compared as exact literal strings, so senders must use the same text. An
        // unknown action changes nothing.
        if (intent.getAction().equals("Constants.ACTION.STARTFOREGROUND_ACTION")) {
            showNotification();
            Toast.makeText(this, "Service Started", Toast.LENGTH_SHORT).show();
        } else if (intent.getAction().equals("Constants.ACTION.PREV_ACTION")) {
            Toast.makeText(this, "Clicked Previous", Toast.LENGTH_SHORT).show();
            Log.i(LOG_TAG, "Clicked Previous");
        } else if (intent.getAction().equals("Constants.ACTION.PLAY_ACTION")) {
            Toast.makeText(this, "Clicked Play", Toast.LENGTH_SHORT).show();
            Log.i(LOG_TAG, "Clicked Play");
        } else if (intent.getAction().equals("Constants.ACTION.NEXT_ACTION")) {
            Toast.makeText(this, "Clicked Next", Toast.LENGTH_SHORT).show();
            Log.i(LOG_TAG, "Clicked Next");
        } else if (intent.getAction().equals("Constants.ACTION.STOPFOREGROUND_ACTION")) {
            Log.i(LOG_TAG, "Received Stop Foreground Intent");
            Toast.makeText(this, "Service Stoped", Toast.LENGTH_SHORT).show();
            // Passing true to stopForeground also removes the notification before the service
            // stops itself.
            stopForeground(true);
            stopSelf();
        }
        // START_STICKY asks the system to recreate the service after it is killed. Such a restart
        // can deliver a null intent, which the check above handles.
        return START_STICKY;
    }

    public void showNotification() {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
        Intent notificationIntent = new Intent(this, AlbumsActivity.class);
        notificationIntent.setAction("Constants.ACTION.MAIN_ACTION");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With request code 0 and flags 0, an existing matching PendingIntent is returned as it
        // is.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        Intent playIntent = new Intent(this, NotificationService.class);
        playIntent.setAction("Constants.ACTION.PLAY_ACTION");
        PendingIntent pplayIntent = PendingIntent.getService(this, 0,
                playIntent, 0);

        Intent closeIntent = new Intent(this, NotificationService.class);
        closeIntent.setAction("Constants.ACTION.STOPFOREGROUND_ACTION");
        PendingIntent.getService(this, 0,
                closeIntent, 0);

        // Only the play button gets a click handler, and its pending intent starts this service
        // again with PLAY_ACTION.
        remoteViews.setOnClickPendingIntent(R.id.notification_play, pplayIntent);

         // The notification is built empty and then filled in through its public fields, with the
         // RemoteViews layout as its whole content.
         status = new Notification.Builder(this).build();
        status.contentView = remoteViews;
        status.flags = Notification.FLAG_ONGOING_EVENT;
        status.icon = R.mipmap.ic_launcher;
        status.contentIntent = pendingIntent;

        // The id is fixed, so each start replaces the same notification.
        startForeground(101, status);
    }

}
