/*
 * Application class that doubles as a set of static helpers for the screens, most of them reading
 * or writing the private SharedPreferences file "userInformation" that PREF_TAG names. Session
 * state lives there: isLogin and scheduleToken read the token keys, and logOut and logOutByNotif
 * erase them once the server's unregister call answers. saveToDB and checkCover cooperate through
 * the ORMLite SongDB table, where a null song or cover path on a row means that file is still to
 * be fetched and triggers a download notification. The remaining helpers validate input, convert
 * units and times, and launch activities or intents.
 */
package com.example.mostafa.afarin.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.example.mostafa.afarin.Application.MusicPlayerService;
import com.example.mostafa.afarin.Application.NotificationUtil;
import com.example.mostafa.afarin.DataBase.DatabaseHelper;
import com.example.mostafa.afarin.DataBase.SongDB;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.API.TokenClient;
import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.PathResponse;
import com.example.mostafa.afarin.Networking.GsonModel.GCM.unregister;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.Song;
import com.example.mostafa.afarin.Networking.GsonModel.Token.Token;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.View.Initial.FirstActivity;
import com.example.mostafa.afarin.View.Initial.SignUpActivity;
import com.example.mostafa.afarin.View.WebViewActivity;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.piwik.sdk.PiwikApplication;
import org.piwik.sdk.Tracker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Global extends PiwikApplication {
    /**
     * Keys into the "userInformation" preferences file; PREF_TAG is that file's name, though
     * several methods below pass the literal string instead, so the two must stay equal.
     */
    public static final String PREF_TAG = "userInformation";
    public static final String FIRST_NAME_TAG = "firstName";
    public static final String LAST_NAME_TAG = "lastName";
    public static final String GENDER_TAG = "gender";
    public static final String PHONE_TAG = "userPhone";
    public static final String EMAIL_TAG = "email";
    public static final String ADDRESS_TAG = "address";
    public static final String PASS_TAG = "password";
    public static final String FAV_ARTIST_TAG = "favouriteArtist";
    public static final String FAV_GENRE_TAG = "favouriteGenre";
    public static final String FAV_SPORT_TAG = "favouriteSport";
    public static final String USER_TAG = "user";
    public static final String PHONE_PERMISSION = "phonePermission";
    public static final String LATEST_TITLE = "latestTitle";
    public static final String LATEST_NAME = "latestName";
    public static final String LATEST_IMAGE_PATH = "latestImagePath";
    public static final String LATEST_TYPE = "type";
    public static final String LATEST_ID = "id";
    /**
     * Session keys: both logout methods remove exactly these four, and scheduleToken reads the
     * refresh token and the expiry, which it treats as an absolute time in epoch milliseconds.
     */
    public static final String ACCESS_TOKEN_TAG = "ACCESSTOKEN";
    public static final String REFRESH_TOKEN__TAG = "REFRESHTOKEN";
    public static final String TOKEN_TYPE_TAG = "TOKENTYPE";
    public static final String EXPIRE_TIME__TAG = "EXPIRETIME";
    public static final String TIME_TAG = "validTime";

    /**
     * Competition flags, cleared together with the tokens on logout but left alone by
     * removeSharePref.
     */
    public static final String COMP_ACTIVE = "competitionActive";
    public static final String COMP_PARTICIPATE = "competitionParticipate";


    public static final String SITE_URL = "http://www.app-site.example";


    /**
     * Holds the URL last returned by getMp3_128() in saveToDB; it is overwritten on each
     * successful path response and then handed to the song download notification.
     */
    public static String musicURL = "";

    private static final String EMAIL_PATTERN =
            "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    /**
     * 09 followed by exactly nine digits, eleven characters in all; because it is applied with
     * matches(), a twelfth digit or a leading + makes it fail.
     */
    private static final String PHONE_PATTERN = "^(09)[0-9]{9}";

    /**
     * Reassigned on every isValidEmail or isValidPhone call, so these statics only ever hold the
     * last pattern and input checked.
     */
    public static Pattern emailPattern;
    public static Pattern phonePattern;
    public static Matcher emailMatcher;
    public static Matcher phoneMatcher;

    /**
     * Reads the "user" key, or "NOUSER" when nothing is stored, and sets it as the Piwik tracker's
     * user id; the application context must be a PiwikApplication, otherwise the cast throws
     * ClassCastException.
     */
    public static Tracker getTracker(Context mContext) {

        SharedPreferences pref = mContext.getApplicationContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE);

        String id = pref.getString("user", "NOUSER");


        return ((PiwikApplication) mContext.getApplicationContext()).getTracker().setUserId(id);

    }

    /**
     * Requests the permission only when it isn't granted yet, always with request code 0, which is
     * the code the activity's permission result callback will receive.
     */
    public static void requestPermission(Activity context, String permission) {
        if (ContextCompat.checkSelfPermission(context,
                permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context,
                    new String[]{permission},
                    0);
        }
    }

    /**
     * Shows a wait dialog, then sends the stored "regId" (an empty string when none is stored) to
     * the server's unregister call. Only when a response arrives, of any HTTP status, are the
     * tokens and competition flags cleared, the player service stopped and FirstActivity opened;
     * on a network failure the session stays and a toast reports the problem. The context must be
     * able to show a Dialog, such as an Activity.
     */
    public static void logOut(final Context context) {

        try {

            final Dialog waiteDialog = new Dialog(context);
            waiteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            waiteDialog.setContentView(R.layout.wait_dialog);

            // The user can close the dialog early; the request keeps running, and its callbacks
            // still act and dismiss it.
            waiteDialog.setCanceledOnTouchOutside(true);
            waiteDialog.show();

            SharedPreferences pref = context.getSharedPreferences("userInformation", Context.MODE_PRIVATE);
            final String regId = pref.getString("regId", "");

            unregister unregister = new unregister(regId);

            final ApiInterface apiService = ApiClient.getClient(context).create(ApiInterface.class);
            Call<ResponseBody> call = apiService.unregisterGCM(unregister);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    // Reached for every HTTP status, errors included, so the local logout happens
                    // even when the server refuses the unregister.
                    SharedPreferences.Editor editor = pref.edit();
                    editor.remove(ACCESS_TOKEN_TAG);
                    editor.remove(REFRESH_TOKEN__TAG);
                    editor.remove(TOKEN_TYPE_TAG);
                    editor.remove(EXPIRE_TIME__TAG);

                    editor.remove(COMP_ACTIVE);
                    editor.remove(COMP_PARTICIPATE);

                    editor.putBoolean("ExoPlayerFlag", false);
                    // commit() writes synchronously, so the removals are stored before the next
                    // screen starts.
                    editor.commit();

                    Intent intent = new Intent(context, MusicPlayerService.class);
                    intent.putExtra("action", "stop");
                    context.startService(intent);

                    Intent loginIntent = new Intent(context, FirstActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to
                    // signed-in screens; NEW_TASK also lets a non-Activity context start it.
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(loginIntent);
                    Toast.makeText(context, "انجام شد", Toast.LENGTH_SHORT).show();

                    waiteDialog.dismiss();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(context, "مشکل در خروج", Toast.LENGTH_SHORT).show();
                    waiteDialog.dismiss();
                }
            });


        } catch (Exception e) {

            // Only errors thrown while building the dialog or the request land here; the callback
            // code runs later, on its own.
            Log.d("LOGGG", e.toString());

            Toast.makeText(context, "مشکل در خروج", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Same server unregister and local clearing as logOut, but with no dialog or toast; failures,
     * whether from the network or thrown here, leave the session untouched without telling the
     * user.
     */
    public static void logOutByNotif(final Context context) {

        try {


            SharedPreferences pref = context.getSharedPreferences("userInformation", Context.MODE_PRIVATE);
            final String regId = pref.getString("regId", "");

            unregister unregister = new unregister(regId);

            final ApiInterface apiService = ApiClient.getClient(context).create(ApiInterface.class);
            Call<ResponseBody> call = apiService.unregisterGCM(unregister);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    SharedPreferences.Editor editor = pref.edit();
                    editor.remove(ACCESS_TOKEN_TAG);
                    editor.remove(REFRESH_TOKEN__TAG);
                    editor.remove(TOKEN_TYPE_TAG);
                    editor.remove(EXPIRE_TIME__TAG);

                    editor.remove(COMP_ACTIVE);
                    editor.remove(COMP_PARTICIPATE);

                    editor.putBoolean("ExoPlayerFlag", false);
                    editor.commit();

                    Intent intent = new Intent(context, MusicPlayerService.class);
                    intent.putExtra("action", "stop");
                    context.startService(intent);

                    Intent loginIntent = new Intent(context, FirstActivity.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(loginIntent);

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });


        } catch (Exception e) {

            Log.d("LOGGG", e.toString());

        }

    }

    /**
     * Drops only the email, user and password keys and resets ExoPlayerFlag; tokens and
     * competition flags stay, so this does not end the session the way logOut does.
     */
    public static void removeSharePref(Context context) {

        SharedPreferences pref = context.getSharedPreferences(PREF_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(EMAIL_TAG);
        editor.remove(USER_TAG);
        editor.remove(PASS_TAG);
        editor.putBoolean("ExoPlayerFlag", false);
        editor.commit();

    }

    // Converts dp to pixels
    public static int dpToPix(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px, where plain truncation would give 4.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Counts the rows for this songId synchronously, then fetches the download path asynchronously
     * and acts on it in the callback. An existing row gets a download notification only for its
     * song or cover path that is still null, or a toast when both are set; a song with no row gets
     * a new row with null paths and notifications for both files. Notification type 0 carries the
     * song URL and type 1 the cover URL, and checkCover records a cover already on disk instead of
     * downloading it.
     */
    public static void saveToDB(final Context context, final Song item) {

        DatabaseHelper helper = new DatabaseHelper(context);

        try {

            final Dao<SongDB, Integer> dao = helper.getSongDBDao();

            // Counted before the request is sent, so the callback branches on the table as it was
            // at call time.
            final long size = dao.queryBuilder().where().eq("songId", item.getId()).countOf();

            try {

                final ApiInterface apiService = ApiClient.getClient(context).create(ApiInterface.class);
                Call<PathResponse> call = apiService.getDownloadPath(item.getSongMetaData().getPathCode());
                call.enqueue(new Callback<PathResponse>() {
                    @Override
                    public void onResponse(Call<PathResponse> call, Response<PathResponse> response) {

                        // Any status other than 200 only shows the connection-problem toast;
                        // nothing is written.
                        if (response.code() == 200) {

                            musicURL = response.body().getURL().getMp3_128();

                            if (size != 0) {
                                SongDB songObj = null;

                                try {
                                    songObj = dao.queryBuilder()
                                            .where()
                                            .eq("songId", item.getId())
                                            .queryForFirst();
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }

                                // Both paths set means both files are already stored; otherwise
                                // each missing one is handled below.
                                if (!(songObj.getSongCoverPath() != null && songObj.getSongPath() != null)) {

                                    if (!(songObj.getSongCoverPath() != null)) {

                                        // checkCover returns true after saving the path of a cover
                                        // file already on disk, so a download is queued only when
                                        // it returns false.
                                        if (!checkCover(context, item)) {

                                            NotificationUtil.notificationForDLAPK(context,
                                                    item.getSongMetaData().getRealCoverArtPath()
                                                    , item.getId()
                                                    , 1);

                                        }
                                    }

                                    if (!(songObj.getSongPath() != null)) {

                                        NotificationUtil.notificationForDLAPK(context,
                                                musicURL
                                                , item.getId()
                                                , 0);
                                    }


                                } else {
                                    Toast.makeText(context, "آهنگ دانلود شده است", Toast.LENGTH_SHORT).show();
                                }

                            } else {

                                // A new row starts with no song and cover paths, filled in
                                // elsewhere once downloads finish.
                                SongDB songDB = new SongDB(
                                        item.getName()
                                        , item.getId()
                                        , item.getAlbumId()
                                        , null
                                        , null
                                        , item.getSongMetaData().getDuration()
                                        , item.getArtist().getName());

                                // Both SQLException types are caught: Android's unchecked one and
                                // the checked java.sql one that ORMLite declares.
                                try {
                                    // The row must exist before checkCover runs, because
                                    // checkCover looks the row up by songId to store the cover
                                    // path.
                                    dao.create(songDB);

                                    NotificationUtil.notificationForDLAPK(context,
                                            musicURL
                                            , item.getId()
                                            , 0);


                                    if (!checkCover(context, item)) {

                                        NotificationUtil.notificationForDLAPK(context,
                                                item.getSongMetaData().getRealCoverArtPath()
                                                , item.getId()
                                                , 1);

                                    }

                                    Toast.makeText(context, "آهنگ " + item.getName() + " دانلود شد", Toast.LENGTH_SHORT).show();

                                } catch (android.database.SQLException e) {
                                    e.printStackTrace();
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            Toast.makeText(context, "مشکل در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<PathResponse> call, Throwable t) {
                        Toast.makeText(context, "مشکل در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception ex) {
                // Catches errors raised while building the client or request, for example from a
                // null song metadata object, before anything is sent.
                Toast.makeText(context, "مشکل در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }


    }

    /**
     * Takes the text after the last '/' of the cover URL as a file name and looks for it under
     * asemaniStg/cover on external storage: ".../img/c12.jpg" gives "c12.jpg", and a URL with no
     * '/' gives start 0, the whole string. If the file exists, its path is saved on the song's
     * SongDB row and true is returned; a missing file or a failed update returns false.
     */
    public static boolean checkCover(Context context, Song item) {

        boolean checked = false;

        String url = item.getSongMetaData().getRealCoverArtPath();

        int start = url.lastIndexOf("/") + 1;

        String result = url.substring(start, url.length());

        File file = new File(Environment.getExternalStorageDirectory() + "/asemaniStg/cover/" + result);

        if (file.exists()) {

            DatabaseHelper helper = new DatabaseHelper(context);

            try {
                Dao<SongDB, Integer> imageDao = helper.getSongDBDao();
                // queryForFirst returns null when no row matches, so the row for this songId has
                // to exist already; saveToDB calls this only after counting or creating it.
                SongDB imageDB = imageDao.queryBuilder()
                        .where()
                        .eq("songId", item.getId())
                        .queryForFirst();

                imageDB.setSongCoverPath(Environment.getExternalStorageDirectory() + "/asemaniStg/cover/" + result);
                try {
                    // createOrUpdate updates the existing row matched by its id rather than
                    // inserting a duplicate.
                    imageDao.createOrUpdate(imageDB);
                    checked = true;
                } catch (android.database.SQLException e) {
                    e.printStackTrace();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return checked;
    }


    /**
     * Compiles the pattern on every call; matches() requires the whole string to fit, and a null
     * email throws NullPointerException.
     */
    public static boolean isValidEmail(String email) {
        emailPattern = Pattern.compile(EMAIL_PATTERN);

        emailMatcher = emailPattern.matcher(email);

        return emailMatcher.matches();
    }

    public static boolean isValidPhone(String phone) {
        phonePattern = Pattern.compile(PHONE_PATTERN);

        phoneMatcher = phonePattern.matcher(phone);

        return phoneMatcher.matches();
    }

    /**
     * Schedules one refresh at the stored expiry time. With no stored expiry (0), or an expiry
     * already past, the delay is zero or negative and nothing is scheduled. A 200 response saves
     * the new token set with expires_in multiplied by 1000; other statuses and network failures
     * are ignored.
     */
    public static void scheduleToken(final Context context) {

        SharedPreferences pref = context.getSharedPreferences("userInformation", Context.MODE_PRIVATE);

        final String refresh_token = pref.getString(REFRESH_TOKEN__TAG, "");

        long expire_time = pref.getLong(EXPIRE_TIME__TAG, 0);


        Date desiredDate = new Date(expire_time);
        Date currentDate = new Date();

        long desiredTime = desiredDate.getTime();
        long currentTime = currentDate.getTime();
        // Example: an expiry at 10:00:00 with the time now at 09:59:00 gives a delay of 60000 ms.
        long delayTime = desiredTime - currentTime;

        Log.d("TAAG", "schedule refresh token with delay : " + Long.toString(delayTime));

        if (delayTime > 0) {

            // A new executor for each call; shut down once, it still runs the scheduled refresh.
            ScheduledExecutorService worker =
                    Executors.newSingleThreadScheduledExecutor();

            worker.schedule(new Runnable() {
                public void run() {

                    final ApiInterface apiService =
                            TokenClient.getClient(context).create(ApiInterface.class);
                    // Sent with the "refresh_token" grant string and the refresh token as read
                    // when the refresh was scheduled, not when it runs.
                    Call<Token> call = apiService.refreshToken("refresh_token",
                            refresh_token);
                    call.enqueue(new Callback<Token>() {
                        @Override
                        public void onResponse(Call<Token> call, Response<Token> response) {
                            if (response.code() == 200) {

                                ApiClient.saveToSharedPref(
                                        context
                                        , response.body().getAccess_token()
                                        , response.body().getRefresh_token()
                                        , response.body().getToken_type()
                                        , (response.body().getExpires_in() * 1000));
                            }
                        }

                        @Override
                        public void onFailure(Call<Token> call, Throwable t) {

                        }
                    });
                }
            }, delayTime, TimeUnit.MILLISECONDS);
            worker.shutdown();
        }

    }

    /**
     * Returns the first run of four consecutive digits, else an empty string: "ab 123456" gives
     * "1234", and "ab12" gives "".
     */
    public static String extractDigits(String in) {
        Pattern p = Pattern.compile("(\\d{4})");
        Matcher m = p.matcher(in);
        if (m.find()) {
            return m.group(0);
        }
        return "";
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss", adds 12,600,000 ms (3.5 × 3600 × 1000) and returns only
     * "HH:mm:ss", so an input at 22:00:00 gives 01:30:00 and the change of day is lost. Both
     * formatters use the default time zone, and a string that fails to parse returns null.
     */
    public static String convertDate(String startDate) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat s = new SimpleDateFormat("HH:mm:ss");
        String format = null;
        java.util.Date date = null;
        try {
            date = df.parse(startDate);
            // shift the parsed time forward by 3.5 hours
            long newTime = (date.getTime() + (12600000));
            Date newDate = new Date(newTime);
            s = new SimpleDateFormat("HH:mm:ss");
            format = s.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return format;
    }

    /**
     * A missing access token reads as the sentinel "NOTOKEN", and matches() with that literal
     * regex amounts to string equality. With no token it shows a login dialog whose button calls
     * signUpIntent, and it returns false at once without waiting for the user.
     */
    public static boolean isLogin(final Context context) {

        SharedPreferences pref = context.getSharedPreferences("userInformation", Context.MODE_PRIVATE);

        String token = pref.getString(ACCESS_TOKEN_TAG, "NOTOKEN");

        if (token.matches("NOTOKEN")) {

            final Dialog loginDiloag = new Dialog(context);
            loginDiloag.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loginDiloag.setContentView(R.layout.login_dialog);

            loginDiloag.setCanceledOnTouchOutside(true);
            loginDiloag.show();

            Button gotoLogin = (Button) loginDiloag.findViewById(R.id.login);
            gotoLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signUpIntent(context);
                }
            });

            return false;
        } else {

            return true;
        }
    }

    /**
     * Stops playback by resetting ExoPlayerFlag and sending "stop" to the player service, then
     * opens SignUpActivity on top of the current task.
     */
    public static void signUpIntent(Context context) {

        SharedPreferences pref = context.getSharedPreferences("userInformation", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("ExoPlayerFlag", false);
        editor.commit();

        Intent intent = new Intent(context, MusicPlayerService.class);
        intent.putExtra("action", "stop");
        context.startService(intent);

        Intent loginIntent = new Intent(context, SignUpActivity.class);
        context.startActivity(loginIntent);
    }

    /**
     * Passes the page address and title under the keys "URL" and "title", which WebViewActivity
     * has to read under the same names.
     */
    public static void openWebView(Context context, String URL, String title) {

        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("URL", URL);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW; if no app handles it, startActivity
     * throws ActivityNotFoundException.
     */
    public static void openURL(Context context, String URL) {

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(URL));
        context.startActivity(i);
    }

    /**
     * A mailto: URI with ACTION_SENDTO limits the chooser to email apps; Uri.fromParts encodes the
     * address, and the subject and body go in as extras.
     */
    public static void sendMail(Context context, String TO, String SUBJECT, String MESSAGE) {



        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto",TO, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, SUBJECT);
        intent.putExtra(Intent.EXTRA_TEXT, MESSAGE);
        context.startActivity(Intent.createChooser(intent, "Choose an Email client :"));

    }

}
