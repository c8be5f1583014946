/*
 * Turns each incoming push message into a notification that opens a chosen screen when tapped.
 * onMessageReceived reads the text fields from the message bundle, logs them and passes them to
 * sendNotification. sendNotification picks the target from notifyType and then type, and sends
 * many of the screens to IntroActivity instead when no phone number is stored in the
 * userInformation preferences. The chosen intent is wrapped in a PendingIntent and shown through a
 * custom RemoteViews layout. generateRandom supplies a number from 1 to 100 that serves as both
 * the request code and the notification id.
 */
package com.example.mostafa.afarin.GCM;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.Album.MusicPlayerActivity;
import com.example.mostafa.afarin.View.Initial.IntroActivity;
import com.example.mostafa.afarin.View.Match.MatchActivity;
import com.example.mostafa.afarin.View.PackagesActivity;
import com.example.mostafa.afarin.View.Podcast.PodcastMusicPlayerActivity;
import com.example.mostafa.afarin.View.Radio.RadioMusicPlayerActivity;
import com.example.mostafa.afarin.View.Video.SimpleVideoPlayer;
import com.example.mostafa.afarin.View.Vote.VoteActivity;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.Random;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = MyGcmListenerService.class.getSimpleName();
    /**
     * Name of the preferences file read in sendNotification; the phone number saved in it under
     * PHONE_TAG decides whether content screens can be opened.
     */
    public static final String PREF_TAG = "userInformation";
    public static final String PHONE_TAG = "userPhone";
    public static final String USER_TAG = "user";
    /**
     * Tag for the message-field logs and the logout log; TAG is used only by the two update-branch
     * logs.
     */
    public static final String LOG_TAG = "TAADSK";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // A missing notifyType or type reads as "", which leads to IntroActivity.
        String message = data.getString("message");
        // Bundle.getString returns null for an absent key with no default, so message, title, id
        // and url can be null here; title and message are then passed as null to the ticker and
        // the layout.
        String title = data.getString("title");
        String id = data.getString("id");
        String type = data.getString("type", "");
        String notifyType = data.getString("notifyType", "");
        // Read for every message but used only when notifyType is "update".
        String updateURL = data.getString("url");

        Log.d(LOG_TAG, "From: " + from);
        Log.d(LOG_TAG, "Message: " + message);
        Log.d(LOG_TAG, "title: " + title);
        Log.d(LOG_TAG, "id : " + id);
        Log.d(LOG_TAG, "type : " + type);
        Log.d(LOG_TAG, "notification type : " + notifyType);
        Log.d(LOG_TAG, "update url : " + updateURL);

        if (from.startsWith("/topics/")) {
            // message received from some topic.
        } else {
            // normal downstream message.
        }

        sendNotification(notifyType, title, message, id, type, updateURL);

    }

    /**
     * Chooses a target screen and posts the notification. Example: notifyType "gift", type "song",
     * id "42" and a stored phone give MusicPlayerActivity with type "album" and idValue 42. The
     * same message with no stored phone opens IntroActivity.
     */
    private void sendNotification(String notifyType, String title, String message, String id, String type, String updateURL) {

        SharedPreferences preference = getApplicationContext().getSharedPreferences(PREF_TAG, Context.MODE_PRIVATE);
        // "NOPHONE" is returned when no number is saved. Each phone check below compares against
        // it and sends a user without a number to IntroActivity.
        String phone = preference.getString(PHONE_TAG, "NOPHONE");

        //Initial a custom notification layout
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.general_notification);
        // A missing or non-numeric id opens its screen with id 0.
        int idValue = id != null && id.matches("\\d{1,9}") ? Integer.parseInt(id) : 0;
        // Every path below assigns intent, and the final else at each level is what makes it
        // definitely assigned for the PendingIntent. The \d{1,9} test on id keeps parseInt within
        // int range: nine digits reach at most 999,999,999, below 2,147,483,647, while a ten-digit
        // id such as 1234567890 gives 0.
        Intent intent;
        // String.matches must match the whole string. These literals contain no regex
        // metacharacters, so each check works as exact, case-sensitive equality, and a value such
        // as "New" falls through to the final IntroActivity branch.
        if (notifyType.matches("new")) {
            // The new, expire and gift branches send the same seven types to the same screens.
            // Only the order of the video and podcast checks differs, and that changes nothing
            // because each test is an exact match.
            if (type.matches("album")) {
                if (!phone.matches("NOPHONE")) {
                    intent = new Intent(this, MusicPlayerActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("idValue", idValue);
                } else {
                    intent = new Intent(this, IntroActivity.class);
                }
            } else if (type.matches("video")) {
                if (!phone.matches("NOPHONE")) {
                    intent = new Intent(this, SimpleVideoPlayer.class);
                    intent.putExtra("type", type);
                    intent.putExtra("idValue", idValue);
                } else {
                    intent = new Intent(this, IntroActivity.class);
                }
            } else if (type.matches("podcast")) {
                if (!phone.matches("NOPHONE")) {
                    intent = new Intent(this, PodcastMusicPlayerActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("idValue", idValue);
                } else {
                    intent = new Intent(this, IntroActivity.class);
                }
            } else if (type.matches("radio")) {
                if (!phone.matches("NOPHONE")) {
                    intent = new Intent(this, RadioMusicPlayerActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("idValue", idValue);
                } else {
                    intent = new Intent(this, IntroActivity.class);
                }
            } else if (type.matches("song")) {
                // A song opens the album player: the type extra is rewritten to "album", so the
                // player gets the same extras it would get for an album with this id.
                if (!phone.matches("NOPHONE")) {
                    intent = new Intent(this, MusicPlayerActivity.class);
                    intent.putExtra("type", "album");
                    intent.putExtra("idValue", idValue);
                } else {
                    intent = new Intent(this, IntroActivity.class);
                }
            } else if (type.matches("package")) {
                if (!phone.matches("NOPHONE")) {
                    intent = new Intent(this, PackagesActivity.class);
                    intent.putExtra("type", type);
                    // The packages screen reads the number under the key "id", not under "idValue"
                    // as the player screens do.
                    intent.putExtra("id", idValue);
                } else {
                    intent = new Intent(this, IntroActivity.class);
                }
            } else if (type.matches("playlist")) {
                if (!phone.matches("NOPHONE")) {
                    intent = new Intent(this, MusicPlayerActivity.class);
                    // The player receives "playList" with a capital L, not the incoming
                    // "playlist".
                    intent.putExtra("type", "playList");
                    intent.putExtra("idValue", idValue);
                } else {
                    intent = new Intent(this, IntroActivity.class);
                }
            } else {
                intent = new Intent(this, IntroActivity.class);
            }
        } else if (notifyType.matches("expire")) {
            if (type.matches("album")) {
                if (!phone.matches("NOPHONE")) {
                    intent = new Intent(this, MusicPlayerActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("idValue", idValue);
                } else {
                    intent = new Intent(this, IntroActivity.class);
                }
            } else if (type.matches("podcast")) {
                if (!phone.matches("NOPHONE")) {
                    intent = new Intent(this, PodcastMusicPlayerActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("idValue", idValue);
                } else {
                    intent = new Intent(this, IntroActivity.class);
                }
            } else if (type.matches("video")) {
                if (!phone.matches("NOPHONE")) {
                    intent = new Intent(this, SimpleVideoPlayer.class);
                    intent.putExtra("type", type);
                    intent.putExtra("idValue", idValue);
                } else {
                    intent = new Intent(this, IntroActivity.class);
                }
            } else if (type.matches("radio")) {
                if (!phone.matches("NOPHONE")) {
                    intent = new Intent(this, RadioMusicPlayerActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("idValue", idValue);
                } else {
                    intent = new Intent(this, IntroActivity.class);
                }
            } else if (type.matches("song")) {
                if (!phone.matches("NOPHONE")) {
                    intent = new Intent(this, MusicPlayerActivity.class);
                    intent.putExtra("type", "album");
                    intent.putExtra("idValue", idValue);
                } else {
                    intent = new Intent(this, IntroActivity.class);
                }
            } else if (type.matches("package")) {
                if (!phone.matches("NOPHONE")) {
                    intent = new Intent(this, PackagesActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("id", idValue);
                } else {
                    intent = new Intent(this, IntroActivity.class);
                }
            } else if (type.matches("playlist")) {
                if (!phone.matches("NOPHONE")) {
                    intent = new Intent(this, MusicPlayerActivity.class);
                    intent.putExtra("type", "playList");
                    intent.putExtra("idValue", idValue);
                } else {
                    intent = new Intent(this, IntroActivity.class);
                }
            } else {
                intent = new Intent(this, IntroActivity.class);
            }
        } else if (notifyType.matches("gift")) {
            if (type.matches("album")) {
                if (!phone.matches("NOPHONE")) {
                    intent = new Intent(this, MusicPlayerActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("idValue", idValue);
                } else {
                    intent = new Intent(this, IntroActivity.class);
                }
            } else if (type.matches("podcast")) {
                if (!phone.matches("NOPHONE")) {
                    intent = new Intent(this, PodcastMusicPlayerActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("idValue", idValue);
                } else {
                    intent = new Intent(this, IntroActivity.class);
                }
            } else if (type.matches("video")) {
                if (!phone.matches("NOPHONE")) {
                    intent = new Intent(this, SimpleVideoPlayer.class);
                    intent.putExtra("type", type);
                    intent.putExtra("idValue", idValue);
                } else {
                    intent = new Intent(this, IntroActivity.class);
                }
            } else if (type.matches("radio")) {
                if (!phone.matches("NOPHONE")) {
                    intent = new Intent(this, RadioMusicPlayerActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("idValue", idValue);
                } else {
                    intent = new Intent(this, IntroActivity.class);
                }
            } else if (type.matches("song")) {
                if (!phone.matches("NOPHONE")) {
                    intent = new Intent(this, MusicPlayerActivity.class);
                    intent.putExtra("type", "album");
                    intent.putExtra("idValue", idValue);
                } else {
                    intent = new Intent(this, IntroActivity.class);
                }
            } else if (type.matches("package")) {
                if (!phone.matches("NOPHONE")) {
                    intent = new Intent(this, PackagesActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("id", idValue);
                } else {
                    intent = new Intent(this, IntroActivity.class);
                }
            } else if (type.matches("playlist")) {
                if (!phone.matches("NOPHONE")) {
                    intent = new Intent(this, MusicPlayerActivity.class);
                    intent.putExtra("type", "playList");
                    intent.putExtra("idValue", idValue);
                } else {
                    intent = new Intent(this, IntroActivity.class);
                }
            } else {
                intent = new Intent(this, IntroActivity.class);
            }
        } else if (notifyType.matches("system")) {
            // A system message opens IntroActivity whether or not a phone is stored.
            intent = new Intent(this, IntroActivity.class);
        }else if (notifyType.matches("vote")) {
            // The vote and competition screens get no extras, only the phone check.
            if (!phone.matches("NOPHONE")) {
                intent = new Intent(this, VoteActivity.class);
            } else {
                intent = new Intent(this, IntroActivity.class);
            }
        }else if (notifyType.matches("competition")) {
            if (!phone.matches("NOPHONE")) {
                intent = new Intent(this, MatchActivity.class);
            } else {
                intent = new Intent(this, IntroActivity.class);
            }
        } else if (notifyType.matches("update")) {
            // With a url, a tap opens it through ACTION_VIEW in whatever app handles that link;
            // without one, the tap opens IntroActivity.
            if(updateURL != null) {
                Log.d(TAG, "update yes ");
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(updateURL));
            }else {
                Log.d(TAG, "update no");

                intent = new Intent(this, IntroActivity.class);
            }
        }else if (notifyType.matches("logout")) {
            Log.d(LOG_TAG,"get log out notification");
            intent = new Intent(this, IntroActivity.class);
            // Logout runs as soon as the message arrives, before the notification is built, and
            // not when the user taps it.
            Global.logOutByNotif(getBaseContext());

        } else {
            intent = new Intent(this, IntroActivity.class);
        }


        // The same number is used as the PendingIntent request code and as the notification id.
        // Two messages that draw the same number share one slot: notify replaces the earlier
        // notification, and FLAG_UPDATE_CURRENT overwrites the extras of a matching pending
        // intent.
        int randomID = generateRandom(1, 100);
        PendingIntent pIntent = PendingIntent.getActivity(this, randomID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The custom layout is used as the notification content, so the title and message appear
        // only through the two setTextViewText calls below, which run before build() in notify.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_notif)
                .setTicker(title)
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .setContent(remoteViews);

        // Set Title and Content Text
        remoteViews.setTextViewText(R.id.notification_title, title);
        remoteViews.setTextViewText(R.id.notification_message, message);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(randomID, builder.build());

    }

    /**
     * Generate Random number
     *
     * @param minimum minimum value
     * @param maximum maximum value
     * @return random value
     */
    public int generateRandom(int minimum, int maximum) {

        Random rn = new Random();
        // n is the count of values in [minimum, maximum], so maximum must not be below minimum.
        // When maximum is minimum - 1, n is 0 and the remainder throws ArithmeticException.
        int n = maximum - minimum + 1;
        // A negative nextInt gives a negative remainder, which abs folds back. With n = 100,
        // nextInt -257 gives -257 % 100 = -57, abs 57, and the result 1 + 57 = 58. The remainder's
        // magnitude is always below n, so abs never receives Integer.MIN_VALUE.
        int i = Math.abs(rn.nextInt() % n);
        return minimum + i;
    }
}
