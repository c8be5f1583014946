/*
 * Shows one video from the server, found by an id taken from an intent extra or from a share link,
 * and plays it as an HLS stream through ExoPlayer once the details response says the user may
 * watch it. onCreate lays out the screen, stops the music service and requests the details. The
 * response fills the labels and, if the screen is started, calls preparePlayer, which builds the
 * player through initializePlayer. Lifecycle callbacks release and rebuild the player, keeping its
 * position, while a one-second timer counts playtime and reports it to Piwik once. Clicks cover
 * like, share, comment, buy and a two-step gift flow, each through a Retrofit call.
 */
package com.example.mostafa.afarin.View.Video;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

import okhttp3.ResponseBody;

import org.piwik.sdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The share_video case builds its link from this same pattern, so a shared link reopens this
 * screen. DeepLinkDispatch delivers the {id} segment as a string extra named id and sets
 * is_deep_link_flag, which onCreate checks.
 */
@DeepLink(value = ("http://audio-app.example/share/video/{id}"))
public class SimpleVideoPlayer extends AppCompatActivity implements View.OnClickListener {


    /**
     * Built in preparePlayer with the bandwidth meter as its transfer listener, so downloads feed
     * the speed that adaptive track selection reads.
     */
    private DataSource.Factory mediaDataSourceFactory;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    /**
     * releasePlayer saves this from the old player, but each preparePlayer call sets it back to
     * true first, so a rebuilt player starts playing.
     */
    private boolean shouldAutoPlay;
    private BandwidthMeter bandwidthMeter;
    private Handler mainHandler;
    private DefaultExtractorsFactory extractorsFactory;
    /**
     * Scratch window reused by releasePlayer to ask whether the current timeline window can be
     * seeked.
     */
    private Timeline.Window window;
    /**
     * Position in ms carried across a release. It is C.TIME_UNSET when the window was not seekable
     * and 0 before any release, so the first player of an instance seeks to 0.
     */
    private long playerPosition;
    /**
     * Written and read only in releasePlayer, to pick the timeline window whose seekability is
     * checked.
     */
    private int playerWindow;
    private SimpleExoPlayerView simpleExoPlayerView;
    ImageView change_mode, comment_video, share_video, gift_video, video_player_activity_search_image_view, video_player_activity_playlist_image_view, back_video_player_activity;
    /**
     * Orientation that videoFullMode last requested. It starts false and only that method changes
     * it.
     */
    Boolean full_mode = false;
    TextView like_count_video;
    RelativeLayout root;
    ImageView like_unlike_video;
    /**
     * Server's liked state from the details response. It picks the icon in initializePlayer and
     * decides whether the like_unlike_video case sends a like or an unlike.
     */
    Boolean like_unlike_flag = false;
    /**
     * Playtime in ms counted by timerRunnable, not the player position. onStop resets it to 0, and
     * onSaveInstanceState saves it as "curr".
     */
    private long currentDuration = 0;
    /**
     * Count restored from saved state. On the first ready state of this instance it becomes
     * currentDuration and the seek target.
     */
    private long currentSeek = 0;
    /**
     * Count shown beside the like icon. After each successful request it changes locally by one
     * and is not read again from the server.
     */
    private int like_count;
    TextView video_player_title, video_name, author_video;
    Toolbar toolbar;
    ImageView music_video;
    /**
     * Stays 0 until the first STATE_READY of this activity instance, then stays 1, so the restore
     * seek to currentSeek runs only once.
     */
    private int seek_flag = 0;
    Button buy_video;
    /**
     * Details from the server. It is null until a 200 response arrives, which is why onClick,
     * onStart and onResume check it before use.
     */
    Video video;
    TextView discount_video;
    /**
     * Video id from the intent. It is 0 when the idValue extra is absent on a normal launch.
     */
    int id = 0;
    /**
     * HLS playlist address from the details response. initializePlayer parses it, so no player may
     * be built before the response sets it.
     */
    private String video_url;
    /**
     * Created with the activity on the main thread, so it posts timerRunnable there. Every
     * removeCallbacks call uses this same instance, which is what lets them cancel the loop.
     */
    Handler updateHandler = new Handler();
    /**
     * True while timerRunnable is posted. STATE_READY checks it so it never posts a second copy,
     * which would add 2000 ms per second.
     */
    Boolean timer_start = false;
    /**
     * Each run adds 1000 ms and posts itself again one second later. Ready playback therefore
     * raises currentDuration by 1000 per second; after 30 runs it reaches 30000 and the popularity
     * event is sent.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            currentDuration += 1000;
            // piwikFlag is never reset, while onStop resets currentDuration, so at most one event
            // is sent per activity instance.
            if (currentDuration >= 30000 && piwikFlag == 0) {
                // The action text carries the id from the intent, and the name and value carry the
                // id from the details. video is non-null here because the timer starts only from a
                // player, and a player is built only after the response.
                TrackHelper.track().event("popularity-video", "play-video-" + Integer.toString(id)).name(Integer.toString(video.getId())).value((float) video.getId()).with(Global.getTracker(getBaseContext()));
                piwikFlag = 1;
            }
            // Posts again even after the event fires. Only removeCallbacks in the player listener,
            // onPause or onStop ends the loop.
            updateHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Set by the share button. The next ready state clears it and seeks to currentDuration.
     */
    Boolean share_flag = false;
    private int piwikFlag = 0;
    int playFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The id is read before super.onCreate. A deep link carries it as a string that must parse
        // as an int; otherwise parseInt throws NumberFormatException and creation fails.
        Intent intent = getIntent();
        if (intent.getBooleanExtra("is_deep_link_flag", false)) {
            String idString = intent.getExtras().getString("id");
            id = Integer.parseInt(idString);
        } else {
            id = intent.getIntExtra("idValue", 0);
        }
        super.onCreate(savedInstanceState);
        // Sets Calligraphy's default font path and attribute before setContentView inflates the
        // layout.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf").setFontAttrId(R.attr.fontPath).build());
        // setLayoutDirection exists only from API 17, so older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // With a translucent status bar the content draws under the bar. That is why the toolbar
        // gets a top margin and the spacer below is sized to the bar.
        setStatusBarTranslucent(true);
        setContentView(R.layout.activity_simple_video_player);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Top margin equal to the status bar height puts the toolbar just below the bar. For
        // example, a 72 px bar gives a 72 px margin; it is 0 when the dimen is not found.
        lp.setMargins(0, getStatusBarHeight(), 0, 0);
        toolbar.setLayoutParams(lp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        RelativeLayout tmp_container = (RelativeLayout) findViewById(R.id.tmp_container);
        // Spacer exactly as tall as the status bar, placed under the translucent bar.
        FrameLayout.LayoutParams tmp_container_lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        tmp_container_lp.setMargins(0, 0, 0, 0);
        tmp_container.setLayoutParams(tmp_container_lp);
        simpleExoPlayerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
        // Its click listener is set only in preparePlayer, so the orientation button does nothing
        // until a player has been built.
        change_mode = (ImageView) findViewById(R.id.change_mode);
        comment_video = (ImageView) findViewById(R.id.comment_video);
        comment_video.setOnClickListener(this);
        like_unlike_video = (ImageView) findViewById(R.id.like_unlike_video);
        like_unlike_video.setOnClickListener(this);
        share_video = (ImageView) findViewById(R.id.share_video);
        share_video.setOnClickListener(this);
        like_count_video = (TextView) findViewById(R.id.like_count_video);
        like_count_video.setOnClickListener(this);
        buy_video = (Button) findViewById(R.id.buy_video);
        buy_video.setOnClickListener(this);
        video_player_title = (TextView) findViewById(R.id.video_player_title);
        video_name = (TextView) findViewById(R.id.video_name);
        author_video = (TextView) findViewById(R.id.author_video);
        author_video.setOnClickListener(this);
        discount_video = (TextView) findViewById(R.id.discount_video);
        discount_video.setOnClickListener(this);
        gift_video = (ImageView) findViewById(R.id.gift_video);
        gift_video.setOnClickListener(this);
        root = (RelativeLayout) findViewById(R.id.root);
        music_video = (ImageView) findViewById(R.id.music_video);
        video_player_activity_search_image_view = (ImageView) findViewById(R.id.video_player_activity_search_image_view);
        video_player_activity_search_image_view.setOnClickListener(this);
        video_player_activity_playlist_image_view = (ImageView) findViewById(R.id.video_player_activity_playlist_image_view);
        video_player_activity_playlist_image_view.setOnClickListener(this);
        back_video_player_activity = (ImageView) findViewById(R.id.back_video_player_activity);
        back_video_player_activity.setOnClickListener(this);
        // Runs before the details request is even sent, so the response can still hide the buy and
        // discount views that the portrait branch makes visible here.
        adjustView();
        // Stops background music before any video plays, so the two don't overlap.
        stopPlayer();

        try {
            // An exception while building the client or call is swallowed, as is any network
            // failure in onFailure. In both cases video stays null and only the navigation buttons
            // respond.
            ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<Video> call = apiService.getVideoDetail(id);
            call.enqueue(new Callback<Video>() {
                @Override
                public void onResponse(Call<Video> call, Response<Video> response) {
                    // Only a 200 fills the screen. Any other code leaves video null and no player
                    // is built.
                    if (response.code() == 200) {
                        video = response.body();

                        // Set before either branch below can call preparePlayer, since
                        // initializePlayer parses it.
                        video_url = response.body().getMetaData().getVideoPath();
                        like_unlike_flag = video.getLiked();
                        like_count = video.getMetaData().getLikedCount();
                        like_count_video.setText(Integer.toString(like_count) + " نفر");
                        video_player_title.setText(video.getName());
                        video_name.setText(video.getName());
                        author_video.setText(video.getArtist().getName());
                        // getOwnedByUser picks the mode. 0 shows the price, the buy button and a
                        // toast and builds no player. 3 labels the button as free and plays. Any
                        // other value hides both views and plays.
                        if (video.getMetaData().getOwnedByUser() == 0) {
                            buy_video.setText(Integer.toString(video.getMetaData().getPrice()) + " تومان");
                            Toast.makeText(SimpleVideoPlayer.this, "برای مشاهده ویدئو ابتدا دکمه خرید را فشار دهید", Toast.LENGTH_SHORT).show();
                            buy_video.setVisibility(View.VISIBLE);
                            // A zero discount hides the label instead of showing a zero amount.
                            if (video.getMetaData().getDiscount() != 0)
                                discount_video.setText(Integer.toString(video.getMetaData().getDiscount()) + "\u066a تخفیف");
                            else
                                discount_video.setVisibility(View.GONE);
                        } else if (video.getMetaData().getOwnedByUser() == 3) {
                            buy_video.setText("رایگان");
                            buy_video.setVisibility(View.VISIBLE);
                            discount_video.setVisibility(View.GONE);
                            // preparePlayer needs video_url, which is set a few lines above from
                            // the same response. A screen already left builds it in onStart.
                            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
                                preparePlayer();
                        } else {
                            // Also covers values 1 and 2, the only ones for which SendGift opens
                            // the gift dialog.
                            buy_video.setVisibility(View.GONE);
                            discount_video.setVisibility(View.GONE);
                            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
                                preparePlayer();
                        }

                        // Only when the video has a linked song is the music icon tinted white,
                        // given its image and made clickable.
                        if (video.getHasSong()) {
                            int color = getBaseContext().getResources().getColor(R.color.white);
                            music_video.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                            music_video.setImageResource(R.mipmap.music_list);
                            music_video.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Type "01" opens an album with single=yes, "02" a podcast,
                                    // and "03" an album without the single extra. Any other type
                                    // matches no case and the click does nothing; a null type
                                    // makes the String switch throw NullPointerException.
                                    switch (video.getAlbumType()) {
                                        case "01": {
                                            Intent sIntent = new Intent(getBaseContext(), MusicPlayerActivity.class);
                                            sIntent.putExtra("idValue", video.getAlbumId());
                                            sIntent.putExtra("type", "album");
                                            sIntent.putExtra("single", "yes");
                                            startActivity(sIntent);
                                            break;
                                        }
                                        case "02": {
                                            Intent pIntent = new Intent(getBaseContext(), MusicPlayerActivity.class);
                                            pIntent.putExtra("idValue", video.getAlbumId());
                                            pIntent.putExtra("type", "podcast");
                                            startActivity(pIntent);
                                            break;
                                        }
                                        case "03": {
                                            Intent aIntent = new Intent(getBaseContext(), MusicPlayerActivity.class);
                                            aIntent.putExtra("idValue", video.getAlbumId());
                                            aIntent.putExtra("type", "album");
                                            startActivity(aIntent);
                                            break;
                                        }
                                    }
                                }
                            });
                        }


                    }
                }

                @Override
                public void onFailure(Call<Video> call, Throwable t) {

                }
            });
        } catch (Exception e) {

        }


    }

    /**
     * Call only after video_url is set. Each call makes a new meter, data source factory, handler
     * and window, builds the player, and then enables the orientation button.
     */
    public void preparePlayer() {
        shouldAutoPlay = true;
        bandwidthMeter = new DefaultBandwidthMeter();
        // Util.getUserAgent combines this label with the app version and device details into the
        // HTTP user agent.
        mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), (TransferListener) bandwidthMeter);
        // Handler on the calling main thread. The track selector and the media source deliver
        // their events through it.
        mainHandler = new Handler();
        window = new Timeline.Window();
        initializePlayer();
        change_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoFullMode();
            }
        });
    }

    // Turn the translucent status bar on or off

    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        // Only onCreate calls this, and always with true.
        if (makeTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    // Get status bar height

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimen by name. getIdentifier returns 0 when it
        // is absent, and then the method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // getDimensionPixelSize converts to whole pixels, for example 24dp at density 3.0
            // gives 72.
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // Switch between landscape and portrait

    public void videoFullMode() {
        // Only requests an orientation. The views are arranged by adjustView, which reads the
        // display rotation when onCreate runs.
        if (full_mode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            full_mode = false;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            full_mode = true;
        }
    }

    // Get pixels from dp

    public int dpToPx(int dp) {
        Resources r = getResources();
        // Converts with the display density and rounds. For example, 300 dp at density 2.0 gives
        // 600.0, which rounds to 600.
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
        return px;
    }

    public void adjustView() {
        // Reads the current display rotation rather than the configuration orientation.
        Display getOrient = ((WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int orientation = getOrient.getRotation();
        // Rotation 90 or 270 counts as landscape. The player fills the screen and the overlay
        // controls are hidden; back is INVISIBLE rather than GONE, so it still takes up its space.
        if (orientation != Surface.ROTATION_0 && orientation != Surface.ROTATION_180) {
            FrameLayout.LayoutParams LP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            LP.setMargins(0, 0, 0, 0);
            simpleExoPlayerView.setLayoutParams(LP);
            comment_video.setVisibility(View.GONE);
            like_unlike_video.setVisibility(View.GONE);
            share_video.setVisibility(View.GONE);
            gift_video.setVisibility(View.GONE);
            video_player_activity_search_image_view.setVisibility(View.GONE);
            video_player_activity_playlist_image_view.setVisibility(View.GONE);
            back_video_player_activity.setVisibility(View.INVISIBLE);
            like_count_video.setVisibility(View.GONE);
            discount_video.setVisibility(View.GONE);
            video_player_title.setVisibility(View.GONE);
            video_name.setVisibility(View.GONE);
            author_video.setVisibility(View.GONE);
            buy_video.setVisibility(View.GONE);
            // A black background and the collapse icon mark the full-screen mode.
            root.setBackgroundResource(R.color.black);
            change_mode.setBackgroundResource(R.mipmap.ic_collapse_arrow);
        } else {
            // Portrait keeps the player at 300dp tall and shows every control, including buy and
            // discount, which the details response may hide again.
            FrameLayout.LayoutParams LP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(300));
            LP.setMargins(0, 0, 0, 0);
            simpleExoPlayerView.setLayoutParams(LP);
            comment_video.setVisibility(View.VISIBLE);
            like_unlike_video.setVisibility(View.VISIBLE);
            share_video.setVisibility(View.VISIBLE);
            gift_video.setVisibility(View.VISIBLE);
            video_player_activity_search_image_view.setVisibility(View.VISIBLE);
            video_player_activity_playlist_image_view.setVisibility(View.VISIBLE);
            back_video_player_activity.setVisibility(View.VISIBLE);
            like_count_video.setVisibility(View.VISIBLE);
            discount_video.setVisibility(View.VISIBLE);
            video_player_title.setVisibility(View.VISIBLE);
            video_name.setVisibility(View.VISIBLE);
            author_video.setVisibility(View.VISIBLE);
            buy_video.setVisibility(View.VISIBLE);
            root.setBackgroundResource(R.drawable.toolbar_gradient);
            change_mode.setBackgroundResource(R.mipmap.ic_expand_arrow);

        }
    }

    private void initializePlayer() {
        // Gives the player view focus so the playback controls receive key events.
        simpleExoPlayerView.requestFocus();
        // Adaptive selection switches HLS variants using the same meter that the data source
        // factory reports transfers to.
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveVideoTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(mainHandler, videoTrackSelectionFactory);
        // null means no DRM session manager, and false declines extension decoders.
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl(), null, false);
        simpleExoPlayerView.setPlayer(player);
        // Always true here, because preparePlayer sets shouldAutoPlay just before this method
        // runs.
        player.setPlayWhenReady(shouldAutoPlay);
        // Uri.parse of a null video_url would throw. This is why the player is built only after
        // the details response has set it.
        MediaSource mediaSource = new HlsMediaSource(Uri.parse(video_url), mediaDataSourceFactory, mainHandler, null);
        player.prepare(mediaSource);
        // A player built again when the screen comes back resumes where the released one was, and
        // its first ready state starts the playtime timer again.
        if (playerPosition != C.TIME_UNSET)
            player.seekTo(playerPosition);
        // A fresh player has no timer posted yet. The reset lets its first ready state post the
        // timer.
        timer_start = false;
        // One wait dialog per player build. It shows while buffering, closes when ready or ended,
        // and a touch outside also closes it.
        final Dialog waitDialog = new Dialog(this);
        waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        waitDialog.setContentView(R.layout.wait_dialog);
        waitDialog.setCanceledOnTouchOutside(true);
        player.addListener(new ExoPlayer.EventListener() {

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // When not set to play, the playtime timer is stopped in every state.
                if (playWhenReady) {
                    switch (playbackState) {
                        // buffering state
                        case ExoPlayer.STATE_BUFFERING: {
                            // Buffering pauses the count, so only ready playback adds to
                            // currentDuration.
                            updateHandler.removeCallbacks(timerRunnable);
                            timer_start = false;
                            waitDialog.show();
                            break;
                        }

                        //  Ready
                        case ExoPlayer.STATE_READY: {
                            waitDialog.dismiss();
                            // Runs once per activity instance. currentDuration takes the restored
                            // count and playback moves to it; later players of this instance skip
                            // this and keep the seek to playerPosition made in initializePlayer.
                            if (seek_flag == 0) {
                                seek_flag = 1;
                                currentDuration = currentSeek;
                                // The seek passes through buffering to another ready state.
                                // seek_flag is already 1 by then, so this seek does not repeat.
                                player.seekTo(currentSeek);
                            }
                            if (!timer_start) {
                                updateHandler.postDelayed(timerRunnable, 1000);
                                timer_start = true;
                            }
                            // After a share, the next ready state seeks to currentDuration, the
                            // timer's count in ms. It then clears the flag so this happens only
                            // once.
                            if (share_flag) {
                                share_flag = false;
                                player.seekTo(currentDuration);

                            }
                            break;
                        }

                        // player has ended
                        case ExoPlayer.STATE_ENDED: {
                            // Playback has ended, so the timer stops and the wait dialog closes if
                            // it is still open.
                            updateHandler.removeCallbacks(timerRunnable);
                            timer_start = false;
                            if (waitDialog.isShowing()) {
                                waitDialog.dismiss();
                            }
                            break;
                        }
                        // STATE_IDLE and any other state also stop the count.
                        default: {
                            updateHandler.removeCallbacks(timerRunnable);
                            timer_start = false;
                            break;
                        }
                    }
                } else {
                    updateHandler.removeCallbacks(timerRunnable);
                    timer_start = false;
                }
            }

            @Override
            public void onPositionDiscontinuity() {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {

            }
        });
        // The icon is set only when a player is built. For an unpaid video no player exists, so
        // the icon keeps its layout default.
        if (!like_unlike_flag)
            like_unlike_video.setImageResource(R.mipmap.ic_unlike_song);
        else
            like_unlike_video.setImageResource(R.mipmap.ic_like_song);
    }

    private void releasePlayer() {
        // Does nothing when no player exists, so a second call or a call before any build has no
        // effect.
        if (player != null) {
            // Saved, but preparePlayer sets it back to true before the next build.
            shouldAutoPlay = player.getPlayWhenReady();
            playerWindow = player.getCurrentWindowIndex();
            // Reset first, so an unseekable window leaves TIME_UNSET and the next player skips its
            // seek.
            playerPosition = C.TIME_UNSET;
            Timeline timeline = player.getCurrentTimeline();
            if (timeline != null && timeline.getWindow(playerWindow, window).isSeekable) {
                playerPosition = player.getCurrentPosition();
            }
            // Frees the player. The field becomes null so the next preparePlayer builds a fresh
            // instance.
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    public void stopPlayer() {
        // commit writes ExoPlayerFlag=false synchronously before the service is asked to stop;
        // this class writes the flag but never reads it.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("ExoPlayerFlag", false);
        editor.commit();
        // Passes the stop request to MusicPlayerService as the action extra of a started-service
        // intent.
        Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
        intent.putExtra("action", "stop");
        startService(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("SIMPLEVIDEEOOO", "on start current duratino is : " + Long.toString(currentDuration));
        // From API 24 the player lives from onStart to onStop, since in multi-window mode a paused
        // screen can still be visible. As in the response, a player is built only when details are
        // loaded and the ownership value is not 0.
        if (Util.SDK_INT > 23 && video != null)
            if (video.getMetaData().getOwnedByUser() != 0)
                preparePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("SIMPLEVIDEEOOO", "on resume current duratino is : " + Long.toString(currentDuration));
        // Up to API 23 the player lives from onResume to onPause. The details callback runs on the
        // main thread after these startup callbacks, so the first onResume finds video null and
        // the response builds the player itself.
        if (Util.SDK_INT <= 23 && video != null)
            if (video.getMetaData().getOwnedByUser() != 0)
                preparePlayer();

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("SIMPLEVIDEEOOO", "on pause current duratino is : " + Long.toString(currentDuration));
        // Up to API 23 the player and the timer stop at pause, matching the build in onResume.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
            updateHandler.removeCallbacks(timerRunnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("SIMPLEVIDEEOOO", "on stop current duratino is : " + Long.toString(currentDuration));
        // Clears the playtime count on every API level whenever the screen stops, so the next
        // visible stretch counts again from 0.
        currentDuration = 0;
        // From API 24 the timer and the player stop only here, matching the build in onStart.
        if (Util.SDK_INT > 23) {
            updateHandler.removeCallbacks(timerRunnable);
            releasePlayer();
        }
    }

    @Override
    public void onClick(View v) {
        Log.d("ExoPlayerTAG", "onClick");
        // Until the details have loaded only the navigation buttons act; the others need video.
        if (video == null && v != back_video_player_activity && v != video_player_activity_search_image_view
                && v != video_player_activity_playlist_image_view)
            return;
        // Dispatches on the view id. Ids with no case, such as like_count_video and
        // discount_video, do nothing.
        switch (v.getId()) {
            case R.id.back_video_player_activity: {
                // Closes the screen. Playback stops through onPause and onStop.
                finish();
                break;
            }

            case R.id.video_player_activity_search_image_view: {
                Intent sintent = new Intent(this, SearchActivity.class);
                startActivity(sintent);
                break;
            }
            case R.id.video_player_activity_playlist_image_view: {
                Intent pintent = new Intent(this, PlayListActivity.class);
                startActivity(pintent);
                break;
            }
            case R.id.buy_video: {
                // When Global.isLogin returns false, this case does nothing further.
                if (Global.isLogin(this)) {
                    // A zero price shows a toast instead of opening the purchase dialog.
                    if (video.getMetaData().getPrice() != 0) {
                        final Dialog dialog = new Dialog(this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.buy_dialog);
                        // A touch outside does not close it. The two buttons each dismiss it.
                        dialog.setCanceledOnTouchOutside(false);
                        Button buy_now = (Button) dialog.findViewById(R.id.buy_now);
                        Button increase_credit = (Button) dialog.findViewById(R.id.increase_credit);
                        dialog.show();
                        buy_now.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toast.makeText(SimpleVideoPlayer.this, "خرید", Toast.LENGTH_SHORT).show();
                                // Starts the purchase request. buyVideo reports the result and
                                // relaunches the screen on success.
                                buyVideo(video.getId());
                                dialog.dismiss();
                            }
                        });

                        increase_credit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only shows a toast and closes the dialog; no request is sent.
                                Toast.makeText(SimpleVideoPlayer.this, "نسخه آزمایشی", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });
                    } else
                        Toast.makeText(this, "خرید امکان پذیر نمی باشد", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.gift_video: {
                if (Global.isLogin(this)) {
                    // SendGift checks the ownership value itself before opening the gift dialog.
                    SendGift();
                }
                break;
            }
            case R.id.author_video: {
                // Always true here, because the guard at the top returns while video is null.
                if (video != null) {
                    Intent intent = new Intent(this, ArtistActivity.class);
                    intent.putExtra("code", video.getArtist().getCode());
                    startActivity(intent);
                }
                break;
            }
            case R.id.share_video: {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Same pattern as the @DeepLink on this class, so opening the link starts this
                // screen with the same id.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "http://audio-app.example/share/video/" + Integer.toString(video.getId()));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "اشتراک از طریق").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                // Set after the chooser opens. The next ready state reacts by seeking to
                // currentDuration.
                share_flag = true;
                break;
            }
            case R.id.like_unlike_video: {
                if (Global.isLogin(this)) {
                    // The icon is not changed before the request. On a 200 the icon, flag and
                    // count change together; on any other code, a failure or an exception the icon
                    // is set back to the image it already had and a toast shows.
                    if (!like_unlike_flag) {
                        try {
                            ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                            Call<ResponseBody> call = apiService.likeVideo(video.getId(), true);
                            call.enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    if (response.code() == 200) {
                                        like_unlike_video.setImageResource(R.mipmap.ic_like_song);
                                        like_unlike_flag = true;
                                        // For example, 12 becomes 13 and the label is rewritten
                                        // from the new count.
                                        like_count++;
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
                            ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                            // Mirror of the like branch, sending false. On a 200 the count drops
                            // by one, for example 13 becomes 12.
                            Call<ResponseBody> call = apiService.likeVideo(video.getId(), false);
                            call.enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    if (response.code() == 200) {
                                        like_unlike_video.setImageResource(R.mipmap.ic_unlike_song);
                                        like_unlike_flag = false;
                                        like_count--;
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
                }

                break;
            }
            case R.id.comment_video: {
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("type", "video");
                // The comment screen receives the type, the video id and its score.
                intent.putExtra("id", video.getId());
                intent.putExtra("score", video.getMetaData().getScore());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                playFlag = 0;
                break;
            }
        }
    }

    /**
     * On a 200 the screen finishes and starts again with the same intent, so onCreate reloads the
     * details and the new ownership value decides whether the video plays. A 403 and every other
     * code only show a toast.
     */
    public void buyVideo(int id) {
        try {
            ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<ResponseBody> call = apiService.buyVideo(id);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        Toast.makeText(SimpleVideoPlayer.this, "خرید موفقیت آمیز بود", Toast.LENGTH_SHORT).show();
                        finish();
                        startActivity(getIntent());
                    } else if (response.code() == 403)
                        Toast.makeText(SimpleVideoPlayer.this, "امکان خرید برای شما وجود ندارد", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(SimpleVideoPlayer.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(SimpleVideoPlayer.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }

            });
        } catch (Exception e) {
            Toast.makeText(this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
        }
    }

    public void SendGift() {
        // Only ownership values 1 and 2 open the dialog. 0 and 3 each show a toast, and any other
        // value does nothing.
        if (video.getMetaData().getOwnedByUser() == 1 || video.getMetaData().getOwnedByUser() == 2) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.gift_dialog);
            dialog.setCanceledOnTouchOutside(false);
            final TextView gift_title = (TextView) dialog.findViewById(R.id.gift_title);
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
            // The first click runs the first phase. On a 200 this listener is replaced, so the
            // next click runs the second phase.
            send_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // matches("") is true only for an empty string, so a phone number made only of
                    // spaces passes and is sent.
                    if (gift_tel.getText().toString().matches("")) {
                        gift_email_wrapper.setErrorEnabled(true);
                        gift_email_wrapper.setError("تلفن همراه را وارد نمایید");
                    } else {
                        try {
                            ApiInterface apiService = ApiClient.getClient(SimpleVideoPlayer.this).create(ApiInterface.class);
                            // First phase: sends the video id and the entered phone number. The
                            // reply names the recipient.
                            Call<GiftBody> call = apiService.giftVideoFirstPhase(video.getId(), gift_tel.getText().toString());
                            call.enqueue(new Callback<GiftBody>() {
                                @Override
                                public void onResponse(Call<GiftBody> call, Response<GiftBody> response) {
                                    if (response.code() == 200) {
                                        GiftBody giftBody = response.body();
                                        send_gift.setText("تایید ارسال");
                                        price_title.setVisibility(View.VISIBLE);
                                        price_detail.setVisibility(View.VISIBLE);
                                        reciever_detail_title.setVisibility(View.VISIBLE);
                                        reciever_detail.setVisibility(View.VISIBLE);
                                        price_detail.setText(Integer.toString(video.getMetaData().getPrice()) + " تومان");
                                        // Shows first and last name when both exist, the single
                                        // non-null one when only one does, or the entered phone
                                        // when both are null.
                                        if (giftBody.getFirstname() == null && giftBody.getLastname() == null)
                                            reciever_detail.setText(gift_tel.getText().toString());
                                        else if (giftBody.getFirstname() == null && giftBody.getLastname() != null)
                                            reciever_detail.setText(giftBody.getLastname());
                                        else if (giftBody.getFirstname() != null && giftBody.getLastname() == null)
                                            reciever_detail.setText(giftBody.getFirstname());
                                        else
                                            reciever_detail.setText(giftBody.getFirstname() + " " + giftBody.getLastname());
                                        send_gift.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    ApiInterface apiService = ApiClient.getClient(SimpleVideoPlayer.this).create(ApiInterface.class);
                                                    // Reads the phone field again at this click, so the
                                                    // number sent is whatever the field holds at that
                                                    // moment.
                                                    Call<ResponseBody> call = apiService.giftVideoSecondPhase(video.getId(), gift_tel.getText().toString());
                                                    call.enqueue(new Callback<ResponseBody>() {
                                                        @Override
                                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                            // A 200 closes the dialog. A 404 keeps it open so
                                                            // the number can be changed; other codes close it; a
                                                            // network failure keeps it open.
                                                            if (response.code() == 200) {
                                                                Toast.makeText(SimpleVideoPlayer.this, "هدیه با موفقیت ارسال شد", Toast.LENGTH_SHORT).show();
                                                                dialog.dismiss();
                                                            } else if (response.code() == 404) {
                                                                Toast.makeText(SimpleVideoPlayer.this, "کاربری با تلفن همراه فوق یافت نشد", Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                Toast.makeText(SimpleVideoPlayer.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                                dialog.dismiss();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                            Toast.makeText(SimpleVideoPlayer.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                        }

                                                    });
                                                } catch (Exception e) {
                                                    Toast.makeText(SimpleVideoPlayer.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });

                                        // Replaces the cancel listener with one of the same
                                        // effect, closing the dialog.
                                        cancel_gift.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });


                                    } else if (response.code() == 404) {
                                        // 404, 400 and 302 each show their own toast. The dialog
                                        // stays open in the first phase with its original
                                        // listener.
                                        Toast.makeText(SimpleVideoPlayer.this, "کاربری با تلفن همراه فوق یافت نشد", Toast.LENGTH_SHORT).show();
                                    } else if (response.code() == 400)
                                        Toast.makeText(SimpleVideoPlayer.this, "امکان ارسال هدیه وجود ندارد", Toast.LENGTH_SHORT).show();
                                    else if (response.code() == 302)
                                        Toast.makeText(SimpleVideoPlayer.this, "کاربر " + gift_tel.getText().toString() + " محتوای مورد نظر را دارد", Toast.LENGTH_SHORT).show();
                                    else {
                                        Toast.makeText(SimpleVideoPlayer.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                    }

                                }

                                @Override
                                public void onFailure(Call<GiftBody> call, Throwable t) {
                                    Toast.makeText(SimpleVideoPlayer.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                }

                            });
                        } catch (Exception e) {
                            Toast.makeText(SimpleVideoPlayer.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });
            // Cancel closes the dialog without sending anything.
            cancel_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else if (video.getMetaData().getOwnedByUser() == 0) {
            Toast.makeText(this, "محتوای مورد نظر خریداری نشده است", Toast.LENGTH_SHORT).show();
        } else if (video.getMetaData().getOwnedByUser() == 3) {
            Toast.makeText(this, "امکان هدیه محتوای رایگان موجود نمی باشد", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved under "curr". onStop sets currentDuration to 0, so the stored value depends on
        // whether the framework calls this before or after onStop.
        savedInstanceState.putLong("curr", currentDuration);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Stored in currentSeek, which the first ready state reads to restore playtime and seek
        // there.
        currentSeek = savedInstanceState.getLong("curr", 0);
    }

}
