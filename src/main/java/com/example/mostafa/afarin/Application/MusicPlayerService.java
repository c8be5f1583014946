/*
 * Plays one audio track at a time with an ExoPlayer and reports its state through broadcasts on
 * the NOTIFICATION action. Start commands carry an "action" extra that chooses play, stop, pause,
 * resume, seek, a status broadcast or stopping the service, and bound clients reach the same
 * methods through LocalBinder. Each play first tears down the previous player. It then builds a
 * new one from a path fetched over Retrofit, from a local .mp3 file or from a direct URI. End and
 * error broadcasts also set the ExoPlayerFlag preference to false, and a call-state listener
 * pauses playback during calls by sending this service a pause command.
 */
package com.example.mostafa.afarin.Application;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.PathResponse;
import com.example.mostafa.afarin.Player.PlayerControl;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.Util;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MusicPlayerService extends Service {

    // Broadcast action and shared preferences name
    public static final String NOTIFICATION = "MusicPlayerService";
    /**
     * The ExoPlayerFlag entry in this private preferences file is set to false on track end and on
     * error.
     */
    public static final String PREF_TAG = "userInformation";

    /**
     * Together these give each sample source a buffer target of 128 × 32 768 = 4 194 304 bytes (4
     * MiB), allocated in 32 KiB segments.
     */
    private static final int BUFFER_SEGMENT_SIZE = 32 * 1024;
    private static final int BUFFER_SEGMENT_COUNT = 128;
    private final IBinder mBinder = new LocalBinder();
    private ExoPlayer exoPlayer;
    /**
     * Wraps the current exoPlayer. Every branch that builds a player sets both fields together,
     * and stopMusic clears both together, so null here means no player is loaded.
     */
    PlayerControl playerControl ;

    private int songDuration,songID;
    // The pending path request of a remote play, cancelled when the player stops.
    private Call<PathResponse> pathCall;
    /**
     * Kept so that onDestroy can unregister the same instance that was registered.
     */
    private PhoneStateListener phoneStateListener;

    public String getString() {
        return "FROM SERVICE";
    }

   /**
   * Class used for the client Binder. Because we know this service always
   * runs in the same process as its clients, we don't need to deal with IPC.
   */
   public class LocalBinder extends Binder {
     public MusicPlayerService getService() {
         // Return this instance of MusicPlayerService so clients can call public methods
         return MusicPlayerService.this;
     }
   }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent leaves action null, so the switch is skipped and only the superclass
        // result is returned.
        String action = null;
        if(intent != null)
        {
            action = intent.getExtras().getString("action");
            // Every non-null start intent sets songID, not only play commands. An intent without
            // the extra gives 0.
            songID = intent.getExtras().getInt("SelectedSongID");
        }
        if(action != null) {
            switch (action) {
                case "play":
                    String typeURL = intent.getExtras().getString("URL");
                    String pathCode = intent.getExtras().getString("pathCode");
                    // The old player and any pending path request are stopped before the new
                    // source is built, so the previous track does not keep playing alongside the
                    // new one.
                    stopMusic();
                    playMusic(typeURL,pathCode);
                    // The notification service is asked to go foreground at once, before a remote
                    // track has loaded and whether or not loading later succeeds.
                    startService(new Intent(this, NotificationService.class).setAction("Constants.ACTION.STARTFOREGROUND_ACTION"));
                    // The call-state listener is registered once and unregistered at destroy.
                    phoneListener();
                    break;
                case "stop":
                    stopMusic();
                    startService(new Intent(this, NotificationService.class).setAction("Constants.ACTION.STOPFOREGROUND_ACTION"));
                    break;
                case "stopService":
                    // When the service is destroyed, onDestroy releases the player and unregisters
                    // the call listener.
                    stopSelf();
                    break;
                case "nowPlaying":
                    // The current playing flag, position and song id are answered as a broadcast,
                    // not as a return value.
                    broadcastIntent();
                    break;
                case "seekTo":
                    int seekTo = intent.getExtras().getInt("seekToTime");
                    // A missing seekToTime extra is passed on as 0.
                    SeekTo(seekTo);
                    break;
                case "pause":
                    pauseMusic();
                    break;
                case "playpause":
                    playPauseMusic();
                    break;
            }

        }

       // The superclass result decides how the system restarts this service after it is killed.
       return super.onStartCommand(intent, flags, startId);

    }


    /**
     * Does nothing while no player is loaded. Otherwise the position goes to PlayerControl
     * unchanged.
     */
    public void SeekTo(int seekTo) {
        if(exoPlayer != null && playerControl != null)
            playerControl.seekTo(seekTo);
    }

    /**
     * typeURL chooses the source. "Preview" or "MP3_128" fetch a remote path by pathCode,
     * "offline" plays the local file pathCode + ".mp3", and any other non-null value is itself
     * parsed as the media URI. A null typeURL does nothing.
     */
    public void playMusic(String typeURL,String pathCode) {

        if (typeURL != null) {

            // With these literal patterns, matches succeeds only on the exact, case-sensitive
            // whole string. For example, "preview" or "Preview1" falls through to the last branch
            // and is parsed as a URI.
            if (typeURL.matches("Preview") || typeURL.matches("MP3_128")) {
                try {


                    // Any exception thrown while building or queuing the request is turned into an
                    // error broadcast and does not end the command.
                    ApiInterface apiService =
                            ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                    pathCall = apiService.getPath(pathCode);
                    // The request is asynchronous; a stop or a newer play cancels it, and its
                    // answer is then dropped.
                    pathCall.enqueue(new Callback<PathResponse>() {

                        @Override
                        public void onResponse(Call<PathResponse> call, Response<PathResponse> response) {
                            if (call.isCanceled())
                                return;
                            // Only status 200 builds a player. Any other code, such as 404, sends
                            // the error broadcast.
                            int statusCode = response.code();


                            if (statusCode == 200) {

                                String URL = "";

                                if (typeURL.matches("Preview"))
                                {
                                      URL = response.body().getURL().getPreview();
                                }
                                else if (typeURL.matches("MP3_128"))
                                {
                                      URL = response.body().getURL().getMp3_128();
                                }

                                Uri uri = Uri.parse(URL);

                                // Each branch builds the same pipeline: URI, then
                                // DefaultUriDataSource, then ExtractorSampleSource with the 4 MiB
                                // target, then one audio renderer. That is why the player below is
                                // created with exactly one renderer slot.
                                Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
                                String userAgent = Util.getUserAgent(getBaseContext(), "EmoPlayerDemo");
                                DataSource dataSource = new DefaultUriDataSource(getBaseContext(), null, userAgent);
                                ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator, BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);
                                MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT);
                                // The player is created only here, after the reply arrives. Until
                                // then exoPlayer is null, so pause and seek do nothing and
                                // nowPlaying reports false.
                                exoPlayer = ExoPlayer.Factory.newInstance(1);
                                playerControl = new PlayerControl(exoPlayer);
                                // prepare followed by setPlayWhenReady(true) starts playback as
                                // soon as enough data is buffered.
                                exoPlayer.prepare(audioRenderer);
                                exoPlayer.setPlayWhenReady(true);

                                exoPlayer.addListener(new ExoPlayer.Listener() {
                                    @Override
                                    public void onPlayerStateChanged(boolean playWhenReady, int state) {

                                        if (state == ExoPlayer.STATE_ENDED)
                                            broadcastEndMusic();
                                    }

                                    @Override
                                    public void onPlayWhenReadyCommitted() {

                                    }

                                    @Override
                                    public void onPlayerError(ExoPlaybackException error) {
                                        broadcastErorMusic();
                                    }
                                });
                            } else {

                                broadcastErorMusic();
                            }
                        }

                        @Override
                        public void onFailure(Call<PathResponse> call, Throwable t) {
                            // A failure caused by cancel is ignored, so stopping or replacing a
                            // song does not report an error.
                            if (!call.isCanceled())
                                broadcastErorMusic();
                        }

                    });

                } catch (Exception e) {
                    broadcastErorMusic();
                }

            } else if (typeURL.matches("offline")) {

                // pathCode is a file path without its extension. For example, "/sdcard/x/5" plays
                // "/sdcard/x/5.mp3".
                Uri uri = Uri.fromFile(new File(pathCode + ".mp3"));
                Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
                String userAgent = Util.getUserAgent(getBaseContext(), "EmoPlayerDemo");
                DataSource dataSource = new DefaultUriDataSource(getBaseContext(), null, userAgent);
                ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator, BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);
                MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT);
                exoPlayer = ExoPlayer.Factory.newInstance(1);
                playerControl = new PlayerControl(exoPlayer);
                exoPlayer.prepare(audioRenderer);
                exoPlayer.setPlayWhenReady(true);


                exoPlayer.addListener(new ExoPlayer.Listener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int state) {
                        if (state == ExoPlayer.STATE_ENDED)
                            broadcastEndMusic();
                        // Only this offline listener also sends a status broadcast on each state
                        // change that arrives with playWhenReady true.
                        if (playWhenReady)
                            broadcastIntent();
                    }

                    @Override
                    public void onPlayWhenReadyCommitted() {

                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        broadcastErorMusic();
                    }
                });

            }
            else {

                // Here typeURL itself is the address, and pathCode plays no part.
                Uri uri = Uri.parse(typeURL);

                Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
                String userAgent = Util.getUserAgent(getBaseContext(), "EmoPlayerDemo");
                DataSource dataSource = new DefaultUriDataSource(getBaseContext(), null, userAgent);
                ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator, BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);
                MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT);
                exoPlayer = ExoPlayer.Factory.newInstance(1);
                playerControl = new PlayerControl(exoPlayer);
                exoPlayer.prepare(audioRenderer);
                exoPlayer.setPlayWhenReady(true);

                exoPlayer.addListener(new ExoPlayer.Listener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int state) {
                        if (state == ExoPlayer.STATE_ENDED)
                            broadcastEndMusic();
                    }

                    @Override
                    public void onPlayWhenReadyCommitted() {

                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        broadcastErorMusic();
                    }
                });

            }

        }
    }

    /**
     * Pausing keeps the player and its position. Only stopMusic releases them.
     */
    public void pauseMusic() {
        if(exoPlayer != null)
            exoPlayer.setPlayWhenReady(false);
    }

    /**
     * Only resumes: it sets playWhenReady to true and never pauses, so it does not toggle.
     */
    public void playPauseMusic() {
        if(exoPlayer != null)
            exoPlayer.setPlayWhenReady(true);
    }

    /**
     * Cancels a pending path request and releases the player; the fields are cleared, so a later
     * pause or seek does nothing and nothing is reported playing.
     */
    public void stopMusic() {
        if(pathCall != null)
            pathCall.cancel();
        if(exoPlayer !=null)
            exoPlayer.release();
        exoPlayer = null;
        playerControl = null;
    }

    /**
     * With no player, only nowPlaying=false is sent, without the position or song id extras, so
     * receivers must allow for those extras being absent.
     */
    public void broadcastIntent() {
        Intent intent = new Intent(MusicPlayerService.NOTIFICATION);

        if (playerControl != null) {
            intent.putExtra("nowPlaying", this.playerControl.isPlaying());
            intent.putExtra("currentDuration", this.playerControl.getCurrentPosition());
            intent.putExtra("SelectedSongID", this.songID);
        } else {
            intent.putExtra("nowPlaying", false);
        }

        sendBroadcast(intent);
    }

    public void broadcastEndMusic() {

        // The end broadcast goes out only while a player exists and still reports STATE_ENDED.
        // Once stopMusic has cleared exoPlayer, this sends nothing.
        if (exoPlayer != null)
            if (exoPlayer.getPlaybackState() == ExoPlayer.STATE_ENDED) {
                Intent intent = new Intent(MusicPlayerService.NOTIFICATION);
                // State 1 marks a finished track and state 2 an error. commit writes the flag
                // synchronously before the broadcast is sent.
                intent.putExtra("state", 1);
                intent.putExtra("nowPlaying", false);

                SharedPreferences pref = getApplicationContext().getSharedPreferences(PREF_TAG, MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("ExoPlayerFlag", false);
                editor.commit();
                sendBroadcast(intent);
            }
    }

    /**
     * Sends state 2 and clears the same preference flag as on end, also when no player was built.
     */
    public void broadcastErorMusic() {

        Intent intent = new Intent(MusicPlayerService.NOTIFICATION);
        intent.putExtra("state", 2);
        intent.putExtra("nowPlaying",false);

        SharedPreferences pref = getApplicationContext().getSharedPreferences(PREF_TAG, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("ExoPlayerFlag", false);
        editor.commit();

        sendBroadcast(intent);
    }



    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        // The player is released first. Then the listener instance kept in the field is
        // unregistered with LISTEN_NONE, so call events stop reaching this service.
        stopMusic();
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (phoneStateListener != null && mgr != null)
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    public Boolean nowPlaying() {
        return ((playerControl != null) ? this.playerControl.isPlaying() : false);
    }

    public int currentDuration() {
       return this.playerControl.getCurrentPosition();
    }

    /**
     * Returns the id from the latest non-null start intent, which every command updates, not only
     * the one that loaded the current track.
     */
    public int SelectedSongID() {
        return this.songID;
    }


    /**
     * Registers, once, a call-state listener that on ringing or off-hook pauses playback by sending
     * a "pause" start command to this service, then broadcasts the phone state.
     */
    public void phoneListener() {
        if (phoneStateListener != null)
            return;
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing and off-hook are handled alike apart from the phone extra. The idle state
            // sends nothing, so playback is not resumed when a call ends.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                //Incoming call: Pause music
                Intent serviceIntent = new Intent(getApplicationContext(), MusicPlayerService.class);
                serviceIntent.putExtra("action", "pause");
                // Pausing goes through a start command rather than a direct call, so it runs
                // afterwards in onStartCommand.
                startService(serviceIntent);
                Intent intent = new Intent(MusicPlayerService.NOTIFICATION);
                intent.putExtra("phone", "RINGING");
                sendBroadcast(intent);
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                //A call is dialing, active or on hold
                Intent serviceIntent = new Intent(getApplicationContext(), MusicPlayerService.class);
                serviceIntent.putExtra("action", "pause");
                startService(serviceIntent);
                Intent intent = new Intent(MusicPlayerService.NOTIFICATION);
                intent.putExtra("phone", "OFFHOOK");
                sendBroadcast(intent);
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

      // If no telephony service exists, the listener stays in the field but is never registered,
      // and later calls still return early.
      TelephonyManager mgr = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
     if(mgr != null) {
    mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
     }
    }



}
