/*
 * An Android screen that loads one video's details by id and plays its HLS stream with ExoPlayer
 * once the user owns the video or it is free. onCreate reads the id and fetches the details
 * asynchronously. A successful reply fills the views and, for playable ownership codes, calls
 * preparePlayer; that loads the playlist, whose callback onSingleManifest builds the renderers,
 * asks for audio focus and starts playback plus a one-second timer. The fields playFlag and
 * currentDuration are shared by the timer, the play button, the seek bar and the comments button.
 * onClick also runs the like, buy, gift, share and quality actions, and onDestroy releases the
 * player.
 */
package com.example.mostafa.afarin.View.Video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.example.mostafa.afarin.Application.MusicPlayerService;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.Gift.GiftBody;
import com.example.mostafa.afarin.Networking.GsonModel.Video.Video;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.Album.MusicPlayerActivity;
import com.example.mostafa.afarin.View.ArtistActivity;
import com.example.mostafa.afarin.View.CommentActivity;
import com.example.mostafa.afarin.View.PlayList.PlayListActivity;
import com.example.mostafa.afarin.View.SearchActivity;
import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.hls.DefaultHlsTrackSelector;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsMasterPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.hls.PtsTimestampAdjusterProvider;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;
import com.google.android.exoplayer.util.MimeTypes;
import com.google.android.exoplayer.util.PlayerControl;
import com.google.android.exoplayer.util.Util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.piwik.sdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The annotation registers this activity for the shared-video link pattern. The router passes the
 * {id} path segment as the "id" string extra and sets the boolean "is_deep_link_flag", which
 * onCreate checks to pick the id source. The share action builds links in the same pattern, so a
 * shared link reopens this screen.
 */
@DeepLink("http://audio-share.example/share/video/{id}")
public class VideoPlayer extends AppCompatActivity implements ManifestFetcher.ManifestCallback<HlsPlaylist>, ExoPlayer.Listener, HlsSampleSource.EventListener, AudioManager.OnAudioFocusChangeListener, View.OnClickListener {

    /**
     * Allocation unit of the DefaultAllocator: 64 * 1024 = 65,536 bytes.
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    /**
     * Multiplied by the segment size, this gives the HlsSampleSource buffer: 254 * 65,536 =
     * 16,646,144 bytes.
     */
    private static final int MAIN_BUFFER_SEGMENTS = 254;
    /**
     * Name of the SharedPreferences file that onResume writes the ExoPlayerFlag into.
     */
    public static final String PREF_TAG = "userInformation";
    /**
     * Id of the quality menu item to show as checked. It stays 0, the header item's id, until the
     * user picks a track.
     */
    private int qualitySelected = 0;
    /**
     * Stays null until the detail request returns 200; most click branches and the timer read it,
     * so they depend on that reply.
     */
    Video video;
    /**
     * Serves both as the source id given to HlsSampleSource and as the renderer index for track
     * queries. That works because the video renderer is passed first to player.prepare.
     */
    public static final int TYPE_VIDEO = 0;
    Toolbar toolbar;
    ImageView btn_play, btn_quality;
    private SurfaceView surface;

    /**
     * Null until onSingleManifest runs; pushSurface returns early while it is null.
     */
    private TrackRenderer videoRenderer;
    private MediaCodecAudioTrackRenderer audioRenderer;
    private ManifestFetcher<HlsPlaylist> playlistFetcher;
    private String userAgent;
    private Handler mainHandler;
    private ExoPlayer player;
    private AudioManager am;
    private PlayerControl playerControl;
    private String video_url;
    ImageView back_video_player_activity;
    TextView author_video,discount_video,video_name;
    Button buy_video;
    ImageView comment_video, like_unlike_video, share_video, music_video, gift_video;
    /**
     * Liked state as reported by the server. The click handler flips it only after the server
     * answers 200.
     */
    Boolean like_unlike_flag = false;
    TextView like_count_video, video_player_title;
    SeekBar seekBar;
    /**
     * Created when the activity is constructed on the main thread, so posted runnables run on the
     * UI thread.
     */
    Handler updateHandler = new Handler();
    /**
     * Played time in milliseconds as counted by the timer, not read from the player. A user seek
     * sets it, and leaving for comments resets it to 0.
     */
    private int currentDuration = 0;
    private int like_count = 0;
    /**
     * Becomes 1 after the analytics event is sent, so each activity instance sends it at most
     * once.
     */
    private int piwikFlag = 0;
    private TextView txt_playState, start_time_video, end_time_video;
    ImageView video_player_activity_search_image_view, video_player_activity_playlist_image_view;
    int id = 0;
    /**
     * 1 while the screen treats the video as playing; it gates the timer and decides whether the
     * play button starts or pauses.
     */
    int playFlag = 0;

    /**
     * Ticks once per second while posted. When playFlag is 1 it advances the counter, moves the
     * seek bar and rewrites the elapsed and remaining labels. It reposts itself on every tick,
     * even when paused, so only removeCallbacks stops it.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (playFlag == 1) {

                // The counter grows by a fixed 1000 ms per tick instead of reading the player
                // position.
                currentDuration = currentDuration + 1000;
                seekBar.setProgress(currentDuration);

                // Minutes, then leftover seconds. For example, 75,000 ms gives 1 minute and 75 -
                // 60 = 15 seconds, shown as "01:15".
                String start_time_value = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(currentDuration),
                        TimeUnit.MILLISECONDS.toSeconds(currentDuration) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentDuration))
                );
                start_time_video.setText(start_time_value);

                // The remaining time uses the server-reported duration. For example, 200,000 -
                // 75,000 = 125,000 ms is shown as "02:05" followed by a minus sign.
                long remainTime = video.getMetaData().getDuration() - currentDuration;
                String remain_time_value = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(remainTime),
                        TimeUnit.MILLISECONDS.toSeconds(remainTime) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remainTime))
                );
                end_time_video.setText(remain_time_value + "-");

                // The event fires on the first tick where the counted time reaches 30,000 ms.
                // Seeking past 30 seconds also triggers it on the next tick.
                if (currentDuration >= (30 * 1000) && piwikFlag == 0) {
                    // track by piwik
                    TrackHelper.track().event("popularity-video", "play-video-" + Integer.toString(id))
                            .name(Integer.toString(video.getId()))
                            .value((float) video.getId())
                            .with(Global.getTracker(getBaseContext()));
                    piwikFlag = 1;
                }


            }
            // Reposting happens outside the playFlag check, so the timer keeps cycling during
            // pause until it is removed.
            updateHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // A deep-link launch carries the id as a string; Integer.parseInt throws on a non-numeric
        // segment.
        boolean deepLinkFlag = intent.getBooleanExtra("is_deep_link_flag", false);
        if (deepLinkFlag) {
            String idString = intent.getExtras().getString("id");
            id = Integer.parseInt(idString);

        } else {
            // A normal launch passes the id as an int extra; if the extra is missing, id is 0.
            id = intent.getIntExtra("idValue", 0);
        }
        // The default font is configured before setContentView, so the inflated text views pick it
        // up through the context wrapped in attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // Right to left; the call exists only from API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // The status bar is made translucent before the layout is set, so content draws beneath
        // it. The toolbar margin and the placeholder below both use the status bar height to
        // compensate.
        setStatusBarTranslucent(true);
        setContentView(R.layout.activity_video_player);
        // Inflate tool bar
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Update status bar padding
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A top margin equal to the status bar height keeps the toolbar out from under the
        // translucent bar.
        lp.setMargins(0, getStatusBarHeight(), 0, 0);
        toolbar.setLayoutParams(lp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Update status bar translucent
        RelativeLayout tmp_container = (RelativeLayout) findViewById(R.id.tmp_container);
        // The placeholder container gets exactly the status bar's height, filling the strip behind
        // the bar.
        FrameLayout.LayoutParams tmp_container_lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        tmp_container_lp.setMargins(0, 0, 0, 0);
        tmp_container.setLayoutParams(tmp_container_lp);

        surface = (SurfaceView) findViewById(R.id.surface_view);
        btn_play = (ImageView) findViewById(R.id.btn_play);
        btn_quality = (ImageView) findViewById(R.id.btn_quality);
        start_time_video = (TextView) findViewById(R.id.start_time_video);
        end_time_video = (TextView) findViewById(R.id.end_time_video);
        // Almost every control routes its taps to this activity's onClick, which dispatches on the
        // view id.
        btn_quality.setOnClickListener(this);
        btn_play.setOnClickListener(this);

        comment_video = (ImageView) findViewById(R.id.comment_video);
        comment_video.setOnClickListener(this);

        like_unlike_video = (ImageView) findViewById(R.id.like_unlike_video);
        like_unlike_video.setOnClickListener(this);

        share_video = (ImageView) findViewById(R.id.share_video);
        share_video.setOnClickListener(this);


        like_count_video = (TextView) findViewById(R.id.like_count_video);
        like_count_video.setOnClickListener(this);

        buy_video = (Button)findViewById(R.id.buy_video);
        buy_video.setOnClickListener(this);

        video_player_title = (TextView) findViewById(R.id.video_player_title);
        video_name = (TextView) findViewById(R.id.video_name);

        author_video = (TextView) findViewById(R.id.author_video);
        author_video.setOnClickListener(this);

        discount_video = (TextView)findViewById(R.id.discount_video);
        discount_video.setOnClickListener(this);

        gift_video = (ImageView) findViewById(R.id.gift_video);
        gift_video.setOnClickListener(this);

        seekBar = (SeekBar) findViewById(R.id.video_seekbar);
        // The music icon gets no listener here; it gets one only after the details show the video
        // has a song.
        music_video = (ImageView) findViewById(R.id.music_video);

        // Update Search
        video_player_activity_search_image_view = (ImageView) findViewById(R.id.video_player_activity_search_image_view);
        video_player_activity_search_image_view.setOnClickListener(this);

        // Update Play list
        video_player_activity_playlist_image_view = (ImageView) findViewById(R.id.video_player_activity_playlist_image_view);
        video_player_activity_playlist_image_view.setOnClickListener(this);

        // pop the back stack to simulate up navigation
        back_video_player_activity = (ImageView) findViewById(R.id.back_video_player_activity);
        back_video_player_activity.setOnClickListener(this);


        // The detail request is enqueued asynchronously. Retrofit delivers the callbacks on the
        // Android main thread, so the view updates inside them run on the UI thread. An exception
        // thrown while building the client is swallowed.
        try {
            ApiInterface apiService =
                    ApiClient.getClient(getBaseContext()).create(ApiInterface.class);

            Call<Video> call = apiService.getVideoDetail(id);

            call.enqueue(new Callback<Video>() {
                @Override
                public void onResponse(Call<Video> call, Response<Video> response) {
                    // Only 200 fills the screen; other codes and onFailure leave video null, so
                    // only the navigation buttons act (see onClick).
                    if (response.code() == 200) {
                        // video must be assigned before preparePlayer runs, because
                        // onSingleManifest and the timer read its metadata.
                        video = response.body();
                        // preparePlayer reads this playlist address, so it has to be set before
                        // that call.
                        video_url = response.body().getMetaData().getVideoPath();

                        like_unlike_flag = video.getLiked();
                        like_count = video.getMetaData().getLikedCount();

                        like_count_video.setText(Integer.toString(like_count) + " نفر");
                        video_player_title.setText(video.getName());
                        video_name.setText(video.getName());
                        author_video.setText(video.getArtist().getName());

                        // The play icon and disabled quality button are the starting state.
                        // Quality is enabled only when the player reports the ready state and its
                        // tracks are known.
                        btn_play.setBackgroundResource(R.drawable.play);
                        btn_quality.setEnabled(false);

                        // The three branches treat ownership 0 as unpurchased, 3 as free, and any
                        // other value as owned. Only the unpurchased branch skips preparePlayer,
                        // so no player exists for it.
                        if (video.getMetaData().getOwnedByUser() == 0){
                            buy_video.setText(Integer.toString(video.getMetaData().getPrice()) + " تومان");
                            Toast.makeText(VideoPlayer.this, "برای مشاهده ویدئو ابتدا دکمه خرید را فشار دهید", Toast.LENGTH_SHORT).show();
                            buy_video.setVisibility(View.VISIBLE);
                            // A non-zero discount is shown as a percentage; a zero discount hides
                            // the label.
                            if (video.getMetaData().getDiscount() != 0){
                                discount_video.setText(Integer.toString(video.getMetaData().getDiscount()) + "٪ تخفیف");
                            }
                            else{
                                discount_video.setVisibility(View.GONE);
                            }
                        }
                        else if (video.getMetaData().getOwnedByUser() == 3){
                            // A free video still shows the buy button, with a free label; tapping
                            // it goes to the price check in onClick.
                            buy_video.setText("رایگان");
                            buy_video.setVisibility(View.VISIBLE);
                            discount_video.setVisibility(View.GONE);
                            // Free and owned videos start loading and playing as soon as the
                            // details arrive.
                            preparePlayer();
                        }
                        else{
                            buy_video.setVisibility(View.GONE);
                            discount_video.setVisibility(View.GONE);
                            preparePlayer();
                        }
                        if (video.getHasSong()) {
                            // The white tint marks the music icon as active; without a song it
                            // keeps its layout default and has no listener.
                            int color = getBaseContext().getResources().getColor(R.color.white);
                            music_video.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                            music_video.setImageResource(R.mipmap.music_list);
                            music_video.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // album type codes: "01" single, "02" podcast, "03" album
                                    switch (video.getAlbumType()) {
                                        // Each album type opens the music player with the album
                                        // id; only the first case adds the "single" extra. A type
                                        // matching none of the cases does nothing.
                                        case "01":
                                            Intent sIntent = new Intent(getBaseContext() , MusicPlayerActivity.class);
                                            sIntent.putExtra("idValue", video.getAlbumId());
                                            sIntent.putExtra("type", "album");
                                            sIntent.putExtra("single", "yes");
                                            startActivity(sIntent);
                                            break;
                                        case "03":
                                            Intent aIntent = new Intent(getBaseContext() , MusicPlayerActivity.class);
                                            aIntent.putExtra("idValue", video.getAlbumId());
                                            aIntent.putExtra("type", "album");
                                            startActivity(aIntent);
                                            break;
                                        case "02":
                                            Intent pIntent = new Intent(getBaseContext() , MusicPlayerActivity.class);
                                            pIntent.putExtra("idValue", video.getAlbumId());
                                            pIntent.putExtra("type", "podcast");
                                            startActivity(pIntent);
                                            break;

                                    }
                                }
                            });
                        }
                    }
                }

                // A failed request leaves video null, so the screen keeps its layout defaults and
                // onClick ignores content buttons.
                @Override
                public void onFailure(Call<Video> call, Throwable t) {
                }
            });

        } catch (Exception e) {

        }
        Log.d("ExoPlayerTAG", "onCreate");
    }

    /**
     * Builds the player and starts an asynchronous playlist load; the rest of the setup continues
     * in onSingleManifest. It sets playFlag and the pause icon at once, before any media has
     * loaded. It needs video_url to be set, and creates the AudioManager reference that
     * requestFocus and onDestroy use.
     */
    public void preparePlayer() {
        playFlag = 1;
        btn_play.setBackgroundResource(R.drawable.pause);
        // The renderer count of 2 must match the two renderers later passed to player.prepare:
        // video, then audio.
        player = ExoPlayer.Factory.newInstance(2);
        playerControl = new PlayerControl(player);
        am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mainHandler = new Handler();
        // The user agent is built from the app's package info plus the given name; both the
        // playlist fetch and segment downloads send it.
        userAgent = Util.getUserAgent(this, "MainActivity");
        HlsPlaylistParser parser = new HlsPlaylistParser();
        playlistFetcher = new ManifestFetcher<HlsPlaylist>(video_url,
                new DefaultUriDataSource(this, userAgent), parser);
        // Loads the playlist once. The result arrives on the main looper as onSingleManifest on
        // success, or onSingleManifestError on failure.
        playlistFetcher.singleLoad(mainHandler.getLooper(), this);
    }

    /**
     * Assembles the HLS pipeline from the loaded playlist: allocator and load control, bandwidth
     * meter, chunk source, one shared sample source, and the video and audio renderers. It then
     * attaches the surface, prepares the player and starts playback if focus is granted.
     */
    @Override
    public void onSingleManifest(HlsPlaylist manifest) {
        Log.d("ExoPlayerTAG", "onSingleManifest");
        @SuppressWarnings("deprecation")
        LoadControl loadControl = new DefaultLoadControl(new
                DefaultAllocator(BUFFER_SEGMENT_SIZE));
        // A single bandwidth meter is shared by the segment data source and the chunk source, so
        // variant choice uses the measured download speed.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        PtsTimestampAdjusterProvider timestampAdjusterProvider =
                new PtsTimestampAdjusterProvider();

        if (manifest instanceof HlsMasterPlaylist) {
            HlsMasterPlaylist masterPlaylist = (HlsMasterPlaylist) manifest;
            if (!masterPlaylist.subtitles.isEmpty()) {

            }

        }
        DataSource dataSource = new DefaultUriDataSource(this, bandwidthMeter, userAgent);
        HlsChunkSource chunkSource = new HlsChunkSource(true, dataSource, manifest,
                DefaultHlsTrackSelector.newDefaultInstance(this), bandwidthMeter,
                timestampAdjusterProvider,
                5000, 5000);
        // The sample source gets a 16,646,144-byte buffer and reports load events on mainHandler.
        // Its source id is TYPE_VIDEO (0), which is the sourceId the onLoad callbacks receive.
        HlsSampleSource sampleSource = new HlsSampleSource(chunkSource, loadControl,
                MAIN_BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE, mainHandler,
                this, TYPE_VIDEO);
        // Both renderers read from the same sample source, which supplies the stream's video and
        // audio tracks.
        MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(this,
                sampleSource, MediaCodecSelector.DEFAULT,
                MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource,
                MediaCodecSelector.DEFAULT);
        // The fields must be assigned before pushSurface, because pushSurface checks the field,
        // not the local variable.
        this.videoRenderer = videoRenderer;
        this.audioRenderer = audioRenderer;
        // Hands the SurfaceView's surface to the video renderer without waiting for the playback
        // thread to receive it.
        pushSurface(false);
        // Order sets renderer indices: video is 0 and audio is 1. The quality menu's TYPE_VIDEO
        // track queries rely on this.
        player.prepare(videoRenderer, audioRenderer);
        player.addListener(this);

        // If focus is refused, the player stays prepared but not playing and the timer is not
        // posted.
        if (requestFocus()) {
            player.setPlayWhenReady(true);
            updateHandler.postDelayed(timerRunnable, 1000);
            // The like icon is set only here, after focus is granted; until then it keeps its
            // layout default.
            if (!like_unlike_flag) {
                like_unlike_video.setImageResource(R.mipmap.ic_unlike_song);
            } else {
                like_unlike_video.setImageResource(R.mipmap.ic_like_song);
            }
        }

    }

    /**
     * Requests long-term focus on the music stream and returns true only when it is granted. It
     * needs am, which preparePlayer sets.
     */
    public boolean requestFocus() {
        Log.d("ExoPlayerTAG", "requestFocus");
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == am.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Sends the surface to the video renderer on the player's thread. The blocking variant waits
     * until the message is handled; this class only calls it with false.
     */
    private void pushSurface(boolean blockForSurfacePush) {
        Log.d("ExoPlayerTAG", "pushSurface");
        if (videoRenderer == null) {
            return;
        }

        if (blockForSurfacePush) {
            player.blockingSendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE,
                    surface.getHolder().getSurface());
        } else {
            player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE,
                    surface.getHolder().getSurface());
        }
    }


    /**
     * A playlist load failure is only logged; no renderers are built, so the player never
     * prepares.
     */
    @Override
    public void onSingleManifestError(IOException e) {
        Log.d("ExoPlayerTAG", "onSingleManifestError");

    }

    /**
     * Reacts to player state changes. Ended stops the timer and shows the play icon. Ready enables
     * quality selection and sets up the seek bar.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d("ExoPlayerTAG", "onPlayerStateChanged");
        String text = "";
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                text += "buffering";
                break;
            // Playback has ended: pausing, removing the timer and clearing playFlag put the screen
            // back in its paused state. currentDuration is kept.
            case ExoPlayer.STATE_ENDED:
                playerControl.pause();
                updateHandler.removeCallbacks(timerRunnable);

                playFlag = 0;
                btn_play.setBackgroundResource(R.drawable.play);

                text += "ended";
                break;
            case ExoPlayer.STATE_IDLE:
                text += "idle";
                break;
            case ExoPlayer.STATE_PREPARING:
                text += "preparing";
                break;
            // Runs each time the player becomes ready, including after buffering or a seek, so the
            // seek bar listener is reinstalled and replaces the previous one.
            case ExoPlayer.STATE_READY:
                text += "ready";
                btn_quality.setEnabled(true);
                seekBar.setProgress(currentDuration);
                // The seek bar maximum comes from the server metadata in milliseconds, the same
                // unit as currentDuration and seekTo.
                seekBar.setMax(video.getMetaData().getDuration());
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Also runs for the setProgress calls made by the timer each second; only
                        // a change from the user seeks the player.
                        if (fromUser) {
                            // Seeking takes milliseconds, the same unit as the seek bar range.
                            // Syncing currentDuration makes the timer continue counting from the
                            // new position.
                            player.seekTo(progress);
                            currentDuration = progress;
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                break;
            default:
                text += "unknown";
                break;

        }

    }

    @Override
    public void onPlayWhenReadyCommitted() {
        Log.d("ExoPlayerTAG", "onPlayWhenReadyCommitted");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.d("ExoPlayerTAG", "onPlayerError");
    }

    /**
     * The load callbacks arrive on mainHandler with sourceId equal to TYPE_VIDEO. Like the other
     * sample source callbacks here, they only log.
     */
    @Override
    public void onLoadStarted(int sourceId, long length, int type, int trigger, Format
            format, long mediaStartTimeMs, long mediaEndTimeMs) {

        Log.d("ExoPlayerTAG", "onLoadStarted");
    }

    @Override
    public void onLoadCompleted(int sourceId, long bytesLoaded, int type, int
            trigger, Format format, long mediaStartTimeMs, long
                                        mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs) {
        Log.d("ExoPlayerTAG", "onLoadCompleted");

    }

    @Override
    public void onLoadCanceled(int sourceId, long bytesLoaded) {
        Log.d("ExoPlayerTAG", "onLoadCanceled");
    }

    @Override
    public void onLoadError(int sourceId, IOException e) {
        Log.d("ExoPlayerTAG", "onLoadError");

    }

    @Override
    public void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs, long mediaEndTimeMs) {
        Log.d("ExoPlayerTAG", "onUpstreamDiscarded");
    }

    @Override
    public void onDownstreamFormatChanged(int sourceId, Format format, int trigger, long mediaTimeMs) {
        Log.d("ExoPlayerTAG", "onDownstreamFormatChanged");
    }

    /**
     * Focus changes are only logged; the player state is not changed here.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d("ExoPlayerTAG", "onAudioFocusChange");
    }

    /**
     * Handles every button on the screen. Most branches read video, which is still null until the
     * detail request succeeds; until then only the navigation buttons act.
     */
    @Override
    public void onClick(android.view.View v) {
        Log.d("ExoPlayerTAG", "onClick");
        // These three views are exempt because their branches do not touch video. Every other tap
        // is dropped while the details are missing.
        if (video == null && v != back_video_player_activity && v != video_player_activity_search_image_view
                && v != video_player_activity_playlist_image_view)
            return;
        switch (v.getId()) {
            case R.id.back_video_player_activity:
                finish();
                break;
            case R.id.video_player_activity_search_image_view:
                Intent sintent = new Intent(this, SearchActivity.class);
                startActivity(sintent);
                break;
            case R.id.video_player_activity_playlist_image_view:
                Intent pintent = new Intent(this, PlayListActivity.class);
                startActivity(pintent);
                break;
            // A non-zero price opens the purchase dialog; a zero price, as with free videos, only
            // shows a toast.
            case R.id.buy_video:
                if (video.getMetaData().getPrice() != 0 ){

                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.buy_dialog);
                    // Touches outside the dialog do not close it; its two buttons dismiss it.
                    dialog.setCanceledOnTouchOutside(false);

                    Button buy_now = (Button)dialog.findViewById(R.id.buy_now);
                    Button increase_credit = (Button)dialog.findViewById(R.id.increase_credit);

                    dialog.show();

                    buy_now.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(VideoPlayer.this, "خرید", Toast.LENGTH_SHORT).show();
                            // buyVideo runs asynchronously; if it succeeds, the activity restarts
                            // with the new ownership.
                            buyVideo(video.getId());
                            dialog.dismiss();
                        }
                    });
                    increase_credit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The credit button only shows a toast and closes the dialog.
                            Toast.makeText(VideoPlayer.this, "نسخه آزمایشی", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                }
                else{
                    Toast.makeText(this, "خرید امکان پذیر نمی باشد", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.gift_video:
                SendGift();
                break;
            case R.id.author_video:
                if (video != null){
                    Intent intent = new Intent(VideoPlayer.this, ArtistActivity.class);
                    intent.putExtra("code", video.getArtist().getCode());
                    startActivity(intent);
                }
                break;
            case R.id.share_video:
                final Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The flag is also added to the chooser intent itself.
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The shared text is the deep-link address with the video id appended, so opening
                // it routes back to this activity.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "http://audio-share.example/share/video/" + Integer.toString(video.getId()));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "اشتراک از طریق").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case R.id.like_unlike_video:
                // Liking sends true and unliking sends false. The local flag and count change only
                // on a 200 reply. On any other reply, a failure or an exception, the icon is set
                // back to the state it had before the tap.
                if (!like_unlike_flag) {
                    try {
                        ApiInterface apiService =
                                ApiClient.getClient(getBaseContext()).create(ApiInterface.class);

                        Call<ResponseBody> call = apiService.likeVideo(video.getId(),true);

                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                if (response.code() == 200) {
                                    like_unlike_video.setImageResource(R.mipmap.ic_like_song);
                                    like_unlike_flag = true;
                                    // The count moves by one locally without refetching; for
                                    // example, 12 likes become 13.
                                    like_count += 1;
                                    like_count_video.setText(Integer.toString(like_count) + " نفر");
                                } else {
                                    like_unlike_video.setImageResource(R.mipmap.ic_unlike_song);
                                    Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                like_unlike_video.setImageResource(R.mipmap.ic_unlike_song);
                                Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

                            }
                        });

                    } catch (Exception e) {
                        like_unlike_video.setImageResource(R.mipmap.ic_unlike_song);
                        Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

                    }

                } else {
                    try {
                        ApiInterface apiService =
                                ApiClient.getClient(getBaseContext()).create(ApiInterface.class);

                        Call<ResponseBody> call = apiService.likeVideo(video.getId(),false);

                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                if (response.code() == 200) {
                                    like_unlike_video.setImageResource(R.mipmap.ic_unlike_song);
                                    like_unlike_flag = false;
                                    like_count -= 1;
                                    like_count_video.setText(Integer.toString(like_count) + " نفر");
                                } else {
                                    like_unlike_video.setImageResource(R.mipmap.ic_like_song);
                                    Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                like_unlike_video.setImageResource(R.mipmap.ic_like_song);
                                Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

                            }
                        });

                    } catch (Exception e) {
                        like_unlike_video.setImageResource(R.mipmap.ic_like_song);
                        Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

                    }

                }

                break;
            case R.id.comment_video:
                // The comments screen receives the content type, the video id and its score.
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("type", "video");
                intent.putExtra("id", video.getId());
                intent.putExtra("score", video.getMetaData().getScore());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Leaving for comments pauses the player, stops the timer and resets the counter to
                // 0.
                if (playerControl != null)
                    playerControl.pause();
                updateHandler.removeCallbacks(timerRunnable);

                playFlag = 0;
                currentDuration = 0;
                btn_play.setBackgroundResource(R.drawable.play);
                break;
            case R.id.btn_play:
                // A start is refused only for unpurchased videos. Every other ownership value had
                // preparePlayer called when the details loaded, so playerControl exists here.
                if (playFlag == 0) {
                    if (video.getMetaData().getOwnedByUser() == 0){
                        Toast.makeText(VideoPlayer.this, "برای مشاهده ویدئو ابتدا دکمه خرید را فشار دهید", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // Starting resumes the player and reposts the timer, which counts on from
                        // the current currentDuration.
                        playerControl.start();
                        updateHandler.postDelayed(timerRunnable, 1000);
                        playFlag = 1;
                        btn_play.setBackgroundResource(R.drawable.pause);
                    }

                } else {

                    // Pausing also removes the timer, so the counter stops advancing until play is
                    // pressed again.
                    playerControl.pause();
                    updateHandler.removeCallbacks(timerRunnable);

                    playFlag = 0;
                    btn_play.setBackgroundResource(R.drawable.play);
                }
                break;
            // Builds a menu of the player's video tracks. It needs a prepared player, which is
            // guaranteed because the button is enabled only once the player is ready.
            case R.id.btn_quality:
                PopupMenu popupMenu = new PopupMenu(this, v);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Menu ids are track index + 1, so subtracting 1 gives the track index;
                        // the header item (id 0) selects nothing.
                        if (item.getItemId() == 0)
                            return false;
                        player.setSelectedTrack(TYPE_VIDEO, item.getItemId() - 1);
                        qualitySelected = item.getItemId();
                        return false;
                    }
                });
                // Item 0 in group 0 is a header. Track items sit in group 1 with id and order
                // equal to track index + 1.
                Menu menu = popupMenu.getMenu();
                menu.add(0, 0, 0, "کیفیت تصویر");

                for (int i = 0; i < player.getTrackCount(TYPE_VIDEO); i++) {
                    MediaFormat mediaFormat = player.getTrackFormat(TYPE_VIDEO, i);

                    // Only video tracks get items. An adaptive track is listed as automatic;
                    // others show the width followed by "p", so width 1280 becomes "1280p".
                    if (MimeTypes.isVideo(mediaFormat.mimeType)) {
                        if (mediaFormat.adaptive)
                            menu.add(1, i + 1, i + 1, "خودکار");
                        else
                            menu.add(1, i + 1, i + 1, mediaFormat.width + "p");
                    }
                }
                // Group 1 is exclusively checkable, so checking one quality item unchecks the
                // others.
                menu.setGroupCheckable(1, true, true);
                // Before any choice, qualitySelected is 0, so the header item is the one looked
                // up.
                menu.findItem(qualitySelected).setChecked(true);
                popupMenu.show();
                break;

        }

    }

    /**
     * Sends the purchase request and reports the result in a toast. On success it restarts the
     * screen so the details, including ownership, are fetched again.
     */
    public void buyVideo(int id){
        try {
            ApiInterface apiService =
                    ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<ResponseBody> call = apiService.buyVideo(id);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200){
                        Toast.makeText(VideoPlayer.this, "خرید موفقیت آمیز بود", Toast.LENGTH_SHORT).show();
                        // getIntent still carries the original id extras, so the new instance
                        // loads the same video and now finds it owned.
                        finish();
                        startActivity(getIntent());
                    }
                    else if (response.code() == 403){
                        // A 403 reply gets its own message; other non-200 replies and failures
                        // share the generic one.
                        Toast.makeText(VideoPlayer.this, "امکان خرید برای شما وجود ندارد", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(VideoPlayer.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(VideoPlayer.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

                }
            });

        }
        catch (Exception e){
            Toast.makeText(this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // The player, its timer and the audio focus end with the screen.
        updateHandler.removeCallbacks(timerRunnable);
        // player and am stay null when preparePlayer never ran, for example for an unpurchased
        // video.
        if (player != null)
            player.release();
        if (am != null)
            am.abandonAudioFocus(this);
        super.onDestroy();
    }

    /**
     * Each time this screen comes to the front it records ExoPlayerFlag as false and tells the
     * music service to stop, so background audio does not play over the video.
     */
    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences pref = getApplicationContext().getSharedPreferences(PREF_TAG, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean("ExoPlayerFlag", false);
        // commit writes synchronously, so the flag is stored before the service is told to stop.
        editor.commit();

        Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
        intent.putExtra("action", "stop");
        startService(intent);
    }

    /**
     * Adds or clears the translucent status bar window flag; onCreate calls it with true before
     * setting the layout.
     */
    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        if (makeTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Looks up the platform's status bar height in pixels by resource name. getIdentifier returns
     * 0 when the name is not found, so the result stays 0 and the margins collapse.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Wrapping the base context lets the font library apply the default font set in onCreate to
     * inflated text views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Two-phase gift flow, offered only for ownership 1 or 2. The first phase sends the friend's
     * phone number and gets back the recipient's names; the dialog then shows price and recipient
     * and rebinds the send button. The second tap commits the gift. Unpurchased and free videos
     * get a toast instead; other ownership values do nothing.
     */
    public void SendGift() {

        if (video.getMetaData().getOwnedByUser() == 1 || video.getMetaData().getOwnedByUser() ==2 ) {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.gift_dialog);
            dialog.setCanceledOnTouchOutside(false);

            TextView gift_title = (TextView) dialog.findViewById(R.id.gift_title);
            final EditText gift_tel = (EditText) dialog.findViewById(R.id.gift_tel);
            final Button send_gift = (Button) dialog.findViewById(R.id.send_gift);
            final Button cancel_gift = (Button) dialog.findViewById(R.id.cancel_gift);
            final TextInputLayout gift_email_wrapper = (TextInputLayout) dialog.findViewById(R.id.gift_email_wrapper);
            final TextView price_title = (TextView) dialog.findViewById(R.id.price_title);
            final TextView price_detail = (TextView) dialog.findViewById(R.id.price_detail);
            final TextView reciever_detail_title = (TextView) dialog.findViewById(R.id.reciever_detail_title);
            final TextView reciever_detail = (TextView) dialog.findViewById(R.id.reciever_detail);

            // The price and recipient rows stay hidden until the first phase succeeds.
            price_title.setVisibility(View.GONE);
            price_detail.setVisibility(View.GONE);
            reciever_detail_title.setVisibility(View.GONE);
            reciever_detail.setVisibility(View.GONE);

            gift_title.setText("تلفن همراه دوست خود را وارد نمایید");
            dialog.show();

            send_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final String gift_tel_Value = gift_tel.getText().toString();

                    // A blank field shows an error on the input wrapper instead of calling the
                    // server.
                    if (!gift_tel_Value.matches("")) {
                        try {
                            ApiInterface apiService =
                                    ApiClient.getClient(VideoPlayer.this).create(ApiInterface.class);
                            Call<GiftBody> call = apiService.giftVideoFirstPhase(video.getId(), gift_tel.getText().toString());

                            call.enqueue(new Callback<GiftBody>() {
                                @Override
                                public void onResponse(Call<GiftBody> call, Response<GiftBody> response) {
                                    // The first phase succeeded: the button text changes to a
                                    // confirmation label and the price and recipient rows appear.
                                    if (response.code() == 200) {
                                        GiftBody giftBody = response.body();
                                        send_gift.setText("تایید ارسال");
                                        price_title.setVisibility(View.VISIBLE);
                                        price_detail.setVisibility(View.VISIBLE);
                                        reciever_detail_title.setVisibility(View.VISIBLE);
                                        reciever_detail.setVisibility(View.VISIBLE);
                                        price_detail.setText(Integer.toString(video.getMetaData().getPrice()) + " تومان");
                                        // The recipient label uses whichever names exist. Both
                                        // present gives "first last", one present gives that name
                                        // alone, and neither falls back to the typed phone number.
                                        if (giftBody.getFirstname() == null && giftBody.getLastname() == null) {
                                            reciever_detail.setText(gift_tel.getText().toString());
                                        } else if (giftBody.getFirstname() == null && giftBody.getLastname() != null) {
                                            reciever_detail.setText(giftBody.getLastname());

                                        } else if (giftBody.getFirstname() != null && giftBody.getLastname() == null) {
                                            reciever_detail.setText(giftBody.getFirstname());

                                        } else {
                                            reciever_detail.setText(giftBody.getFirstname() + " " + giftBody.getLastname());
                                        }
                                        // Second API for posting
                                        send_gift.setOnClickListener(new View.OnClickListener() {
                                            // This listener replaces the first-phase one on the
                                            // same button, so the next tap confirms the gift. The
                                            // phone field is read again here, so a number edited
                                            // after the lookup is sent without another first
                                            // phase.
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    ApiInterface apiService =
                                                            ApiClient.getClient(VideoPlayer.this).create(ApiInterface.class);
                                                    Call<ResponseBody> call = apiService.giftVideoSecondPhase(video.getId(), gift_tel.getText().toString());

                                                    call.enqueue(new Callback<ResponseBody>() {
                                                        @Override
                                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                            // Success and unexpected codes close the dialog. A
                                                            // 404 and a network failure leave it open so the
                                                            // number can be changed and sent again.
                                                            if (response.code() == 200) {
                                                                Toast.makeText(VideoPlayer.this, "هدیه با موفقیت ارسال شد", Toast.LENGTH_SHORT).show();
                                                                dialog.dismiss();
                                                            } else if (response.code() == 404) {
                                                                Toast.makeText(VideoPlayer.this, "کاربری با تلفن همراه فوق یافت نشد", Toast.LENGTH_SHORT).show();

                                                            } else {
                                                                Toast.makeText(VideoPlayer.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                                dialog.dismiss();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                            Toast.makeText(VideoPlayer.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });

                                                } catch (Exception e) {
                                                    Toast.makeText(VideoPlayer.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

                                                }
                                            }
                                        });

                                        // The cancel button is rebound to the same dismissal, so
                                        // it still closes the dialog after the first phase.
                                        cancel_gift.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });

                                    } else if (response.code() == 404) {
                                        // A first-phase error leaves the dialog in its first
                                        // phase. The codes are 404 for no user with that number,
                                        // 400 when gifting is not allowed, and 302 when the
                                        // recipient already owns the video, each with its own
                                        // message.
                                        Toast.makeText(VideoPlayer.this, "کاربری با تلفن همراه فوق یافت نشد", Toast.LENGTH_SHORT).show();
                                    } else if (response.code() == 400) {
                                        Toast.makeText(VideoPlayer.this, "امکان ارسال هدیه وجود ندارد", Toast.LENGTH_SHORT).show();
                                    } else if (response.code() == 302) {
                                        Toast.makeText(VideoPlayer.this, "کاربر " + gift_tel.getText().toString() + " محتوای مورد نظر را دارد" , Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(VideoPlayer.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<GiftBody> call, Throwable t) {
                                    Toast.makeText(VideoPlayer.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

                                }

                            });

                        } catch (Exception e) {
                            Toast.makeText(VideoPlayer.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        gift_email_wrapper.setErrorEnabled(true);
                        gift_email_wrapper.setError("تلفن همراه را وارد نمایید");
                    }
                }
            });

            // Cancel simply closes the dialog; no request is sent.
            cancel_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else if (video.getMetaData().getOwnedByUser() == 0) {
            // Unpurchased videos cannot be gifted, so only a message is shown.
            Toast.makeText(this, "محتوای مورد نظر خریداری نشده است", Toast.LENGTH_SHORT).show();
        } else if (video.getMetaData().getOwnedByUser() == 3) {
            // Free videos cannot be gifted either.
            Toast.makeText(this, "امکان هدیه محتوای رایگان موجود نمی باشد", Toast.LENGTH_SHORT).show();
        }


    }

}
