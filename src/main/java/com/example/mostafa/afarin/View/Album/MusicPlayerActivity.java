package com.example.mostafa.afarin.View.Album;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.bumptech.glide.Glide;
import com.example.mostafa.afarin.Adapter.MusicRecyclerAdapter;
import com.example.mostafa.afarin.Application.MusicPlayerService;
import com.example.mostafa.afarin.Model.Music;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.Ads.Ads;
import com.example.mostafa.afarin.Networking.GsonModel.Gift.GiftBody;
import com.example.mostafa.afarin.Networking.GsonModel.PlayList.PlayListCreate;
import com.example.mostafa.afarin.Networking.GsonModel.PlayList.PlayListSong;
import com.example.mostafa.afarin.Networking.GsonModel.PlayList.SinglePlayList;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.SingleAlbum;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.Song;
import com.example.mostafa.afarin.Player.PlayerControl;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.Utils.utils;
import com.example.mostafa.afarin.View.ArtistActivity;
import com.example.mostafa.afarin.View.CommentActivity;
import com.example.mostafa.afarin.View.GlobalViewUtils.CallBackListener;
import com.example.mostafa.afarin.View.GlobalViewUtils.DividerItemDecorationRecyclerView;
import com.example.mostafa.afarin.View.GlobalViewUtils.SelectedPlayListCallBack;
import com.example.mostafa.afarin.View.Lyric.LyricDialog;
import com.example.mostafa.afarin.View.PlayList.PlayListActivity;
import com.example.mostafa.afarin.View.PlayList.PlayListDialog;
import com.example.mostafa.afarin.View.SearchActivity;
import com.example.mostafa.afarin.View.Video.SimpleVideoPlayer;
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
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.piwik.sdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@DeepLink({"http://player.example/share/album/{id}"})
public class MusicPlayerActivity extends AppCompatActivity implements CallBackListener, SelectedPlayListCallBack {

    // Ad playback buffer: adsManager gives ExtractorSampleSource segments of 32768 bytes and a
    // total of BUFFER_SEGMENT_COUNT × BUFFER_SEGMENT_SIZE = 128 × 32768 = 4,194,304 bytes (4 MiB).
    private static final int BUFFER_SEGMENT_COUNT = 128;
    private static final int BUFFER_SEGMENT_SIZE = 32768;

    // View references bound in onCreate with findViewById; they are null until setContentView has
    // run, so no listener or callback may touch them before that point.
    TextView author_title;
    Toolbar toolbar;
    TextView music_title;
    TextView start_time;
    TextView end_time;
    ImageView prev;
    ImageView next;
    ImageView play_pause;
    ImageView add_to_fav;
    ImageView like_unlike;
    ImageView shuffle;
    ImageView replay;
    ImageView album_cover;
    NestedScrollView nsv;
    Button buy_album;
    TextView album_name_music_player_activity;
    ImageView back_music_player_activity;
    ImageView music_player_activity_playlist_image_view;
    ImageView music_player_activity_search_image_view;
    ImageView share_album;
    ImageView comment_album;
    ImageView gift_album;
    ImageView download_album;
    ImageView video_music;
    ImageView artist_icon_album;
    TextView like_count_album;
    ImageView lyric_album;
    // Selects which detail request onCreate makes and which branches playSong, the trackers and
    // the gift methods take: "album", "podcast" or "playList". It is compared with String.matches,
    // a whole-string regex match, so these plain words behave like equality checks.
    String typeAction;
    // Album-level ads taken from an album or podcast response; never set for playlists, so the
    // receiver's album-ad branch cannot run there.
    List<Ads> adses;
    PlayerControl playerControl;
    SeekBar seekbar;
    // Track list of the loaded item, null until a detail response arrives. Every per-song list
    // below is index-aligned with it, and currentMusicPosition indexes into all of them at once,
    // which is why shuffle reorders them together.
    List<Song> songs;
    // Holds only the ad player; adsManager creates a new instance for each ad and releases it when
    // the ad ends, fails or is skipped.
    private ExoPlayer exoPlayer;
    private List<Music> musicList = new ArrayList<>();
    // Per-song playlist name from the response; the empty string marks a song that is in no
    // playlist, which likeManager shows with the ic_unlike favourite icon and treats as "add" on
    // tap.
    private List<String> playListName = new ArrayList<>();
    // Per-song liked state from Song.getLiked, changed only when a like or unlike request returns
    // HTTP 200.
    private List<Boolean> like_unlike_list = new ArrayList<>();
    // singlePlayList is set only by the "playList" response and singleAlbum only by "album" and
    // "podcast" responses; readers choose between them by typeAction or by the stored "type"
    // preference.
    private SinglePlayList singlePlayList;
    private SingleAlbum singleAlbum;
    private RecyclerView recyclerView;
    private MusicRecyclerAdapter mAdapter;
    // Id of the album, podcast or playlist; the initial value is replaced in onCreate in both
    // branches, from the deep link segment or from the idValue extra (default 2). It is also
    // compared against SelectedSongAlbumID in the receiver.
    private int id = 3;
    // Length in milliseconds of what is playing: the song's metadata duration for owned songs, or
    // 30000 for previews. timerRunnable stops once currentDuration passes it, and the seek bar
    // uses it as its maximum.
    private int duration = 0;
    // Index of the current song into songs and its parallel lists; prev and next keep it within
    // 0..songs.size()-1, and the end-of-track paths add one with a modulo by songs.size().
    private int currentMusicPosition = 0;
    // 1 while the screen shows playback (pause drawable), 0 otherwise; play_pause chooses between
    // starting or resuming and pausing by it, and timerRunnable only redraws when it is 1.
    private int playValue = 0;
    private int likeValue = 0;
    private int flagValue = 0;
    private int albumPrice = 0;
    // Per-song ad marker: adsManager sets the current song's entry to 1 for start, middle and end
    // ads, and playSong, timerRunnable and the receiver only start an ad while the entry is still
    // 0.
    List<Integer> adsFlag = new ArrayList<>();
    // Per-song like counter shown in like_count_album as a number followed by a fixed suffix; like
    // and unlike responses add or subtract one locally instead of fetching the count again.
    List<Integer> likeCount = new ArrayList<>();
    // Becomes 1 when the album-level ad (AdType 0) starts playing, so the receiver does not start
    // it a second time for this screen instance.
    int albumAdFlag = 0;
    int shuffle_flag = 0;
    // When 1, the receiver's end-of-list step restarts at position 0 instead of pausing and
    // stopping.
    int replay_flag = 0;
    // Per-song marker so timerRunnable sends the 30-second popularity event only once per song.
    private List<Integer> piwikFlag = new ArrayList<>();
    private boolean nowPlaying = true;
    // Position in milliseconds as this screen tracks it; written by the seek bar listener, by the
    // receiver from the broadcast, and by timerRunnable in 1000 ms steps. play_pause treats 0 as
    // "not started yet" and calls playSong instead of resuming.
    private int currentDuration = 0;
    // When 1, a seek bar change is forwarded to the service as a seekTo. timerRunnable sets it to
    // 0 before moving the bar so its own updates are not sent back, and onStopTrackingTouch sets
    // it to 1 again.
    private int seekFlag = 1;
    // Album or podcast score passed on to CommentActivity; reset to 0 for playlists.
    private int score = 0;
    // Main-looper handler that runs timerRunnable; playSong and the receiver remove pending
    // callbacks before posting, so they do not start a second tick chain.
    Handler updateHandler = new Handler();
    // Value of the "single" extra; "yes" hides the album buy button. It is null when an in-app
    // launch omits the extra and "" for deep links, and both skip the check.
    String single = "";
    public int getId() {
        return id;
    }

    public void setId() {
        this.id = id;
    }


    // Set only from mConnection; mBound records whether onStop has a binding to release.
    MusicPlayerService mService;
    boolean mBound = false;

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        // unbindService throws IllegalArgumentException for a connection that is not bound, so the
        // call is guarded by mBound and the flag is cleared right after.
        super.onStop();
        // Unbind from the service
        if (mBound) {
            unbindService(mConnection);
            mBound = false;
        }
    }

    /**
     * Callbacks for service binding
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Bound to the service: cast the IBinder and get the service instance
            MusicPlayerService.LocalBinder binder = (MusicPlayerService.LocalBinder) service;
            // The cast only works when the service hands back its MusicPlayerService.LocalBinder,
            // which gives direct access to the service object.
            mService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Android calls this when the connection is lost, not after unbindService, which is
            // why onStop clears mBound itself; mService keeps its last reference.
            mBound = false;
        }
    };


    @Override
    public void onBackPressed() {
        // finish() after the default handling closes the screen even when the default back
        // handling would not.
        super.onBackPressed();
        finish();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launch intent comes in two shapes: a deep link carrying a string "id", or an in-app
        // launch with an int "idValue", a "type" string and an optional "single" string.
        Intent linkIntent = getIntent();
        // getBooleanExtra returns false when the extra is absent, so ordinary in-app launches take
        // the else branch.
        boolean deepLinked = linkIntent.getBooleanExtra("is_deep_link_flag", false);
        if (deepLinked) {
            Bundle parameters = linkIntent.getExtras();
            String idString = parameters.getString("id");
            // Integer.parseInt throws NumberFormatException for a missing or non-numeric id, and
            // nothing here catches it.
            id = Integer.parseInt(idString);
            // Deep links always load an album, and single stays "" so it never hides the buy
            // button.
            typeAction = "album";
        } else {
            Intent intent = getIntent();
            id = intent.getIntExtra("idValue", 2);
            // typeAction must be present: a switch on a null String throws NullPointerException,
            // and a value other than the three cases loads nothing at all.
            typeAction = intent.getStringExtra("type");
            single = intent.getStringExtra("single");
        }
        // Calligraphy's default font is configured here, before setContentView inflates the
        // layout, and attachBaseContext wraps the context so inflated text views pick it up.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // View.setLayoutDirection exists from API 17 (JELLY_BEAN_MR1); older devices keep the
        // layout's own direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // With a translucent status bar the window draws under it, which is why the toolbar and
        // tmp_container below are offset or sized by getStatusBarHeight().
        setStatusBarTranslucent(true);

        setContentView(R.layout.activity_music_player);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pushes the toolbar below the status bar: if getStatusBarHeight() returns 63, the toolbar
        // starts 63 pixels from the top; with 0 it starts at the very top.
        lp.setMargins(0, getStatusBarHeight(), 0, 0);
        toolbar.setLayoutParams(lp);
        setSupportActionBar(toolbar);
        // The toolbar shows no title text; names go into music_title and
        // album_name_music_player_activity instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        RelativeLayout tmp_container = (RelativeLayout) findViewById(R.id.tmp_container);
        // A strip exactly as tall as the status bar, so whatever tmp_container shows sits behind
        // the translucent bar.
        FrameLayout.LayoutParams tmp_container_lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        tmp_container_lp.setMargins(0, 0, 0, 0);
        tmp_container.setLayoutParams(tmp_container_lp);


        author_title = (TextView) findViewById(R.id.author_title);
        music_title = (TextView) findViewById(R.id.music_title);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        play_pause = (ImageView) findViewById(R.id.play_pause);
        add_to_fav = (ImageView) findViewById(R.id.add_to_fav_album_player);
        like_unlike = (ImageView) findViewById(R.id.like_unlike);
        prev = (ImageView) findViewById(R.id.prev);
        next = (ImageView) findViewById(R.id.next);
        shuffle = (ImageView) findViewById(R.id.shuffle);
        replay = (ImageView) findViewById(R.id.replay);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        // Starts in the "play" look; playSong, play_pause, the phone handling and the receiver
        // switch between the play and pause drawables.
        play_pause.setBackgroundResource(R.drawable.play);
        buy_album = (Button) findViewById(R.id.buy_album);
        nsv = (NestedScrollView) findViewById(R.id.player_items);
        album_cover = (ImageView) findViewById(R.id.album_cover);
        album_name_music_player_activity = (TextView) findViewById(R.id.album_name_music_player_activity);
        music_player_activity_playlist_image_view = (ImageView) findViewById(R.id.music_player_activity_playlist_image_view);
        music_player_activity_search_image_view = (ImageView) findViewById(R.id.music_player_activity_search_image_view);
        back_music_player_activity = (ImageView) findViewById(R.id.back_music_player_activity);
        share_album = (ImageView) findViewById(R.id.share_album);
        comment_album = (ImageView) findViewById(R.id.comment_album);
        gift_album = (ImageView) findViewById(R.id.gift_album);
        download_album = (ImageView) findViewById(R.id.download_album);
        discount_album = (TextView) findViewById(R.id.discount_album);
        lyric_album = (ImageView) findViewById(R.id.lyric_album);
        artist_icon_album = (ImageView) findViewById(R.id.artist_icon_album);
        like_count_album = (TextView) findViewById(R.id.like_count_album);
        video_music = (ImageView) findViewById(R.id.video_music);
        back_music_player_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        music_player_activity_playlist_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MusicPlayerActivity.this, PlayListActivity.class);
                startActivity(intent);
            }
        });
        music_player_activity_search_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MusicPlayerActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.music_player_recycler);
        // With nested scrolling off, the outer NestedScrollView (nsv) scrolls the list and the
        // player together; nsv.fullScroll(FOCUS_UP) is later used to jump back to the controls.
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecorationRecyclerView(this, LinearLayoutManager.VERTICAL));
        // albumPrice is the discounted price from an album or podcast response; it stays 0 for
        // playlists and becomes 0 when the discount is 100, and in those cases only a toast is
        // shown.
        buy_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (albumPrice != 0) {
                    // The confirm dialog ignores outside taps; buy_now calls buyAlbum(id), which
                    // restarts this screen on success, and increase_credit only shows a toast and
                    // closes.
                    final Dialog dialog = new Dialog(MusicPlayerActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.buy_dialog);
                    dialog.setCanceledOnTouchOutside(false);
                    Button buy_now = (Button) dialog.findViewById(R.id.buy_now);
                    Button increase_credit = (Button) dialog.findViewById(R.id.increase_credit);
                    dialog.show();
                    buy_now.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buyAlbum(id);
                            Toast.makeText(MusicPlayerActivity.this, "خرید", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                    increase_credit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(MusicPlayerActivity.this, "نسخه آزمایشی", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(MusicPlayerActivity.this, "خرید امکان پذیر نمی باشد", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // All three cases share one shape: fetch the detail by id, fill songs and the parallel
        // lists, build the adapter, set headers and icons, ask the service for its state, then
        // call HandleMusicPlayerEvents one second later.
        switch (typeAction) {
            case "playList":
                try {
                    // Client creation sits inside the try, so a synchronous failure building the
                    // client or the call only shows a toast.
                    ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                    Call<SinglePlayList> call = apiService.getPlayListDetail(id);
                    call.enqueue(new Callback<SinglePlayList>() {
                        @Override
                        public void onResponse(Call<SinglePlayList> call, Response<SinglePlayList> response) {
                            // Only HTTP 200 counts as success; an exception while reading the
                            // body, such as a null body or missing song metadata, is caught below
                            // and ends in a toast with the screen left empty.
                            if (response.code() == 200) {
                                try {
                                    // handle success
                                    singlePlayList = response.body();
                                    songs = singlePlayList.getSongs();
                                    // adsFlag and likeCount get one entry per song here and the
                                    // other three lists get theirs in the loop below, so all five
                                    // end up songs.size() long and aligned with songs.
                                    for (int i = 0; i < songs.size(); i++) {
                                        adsFlag.add(0);
                                        likeCount.add(songs.get(i).getSongMetaData().getLikedCount());
                                    }
                                    score = 0;
                                    // A new adapter is created for each response with this
                                    // activity as its listener, and the songs reach it through
                                    // setSongs.
                                    mAdapter = new MusicRecyclerAdapter(MusicPlayerActivity.this, musicList, 1, MusicPlayerActivity.this);
                                    recyclerView.setAdapter(mAdapter);
                                    mAdapter.setSongs(songs);
                                    // Playlists get no buy button and no artist icon; albumPrice
                                    // stays 0 as well.
                                    buy_album.setVisibility(View.GONE);
                                    artist_icon_album.setVisibility(View.GONE);
                                    MusicPlayerActivity.this.setTitle(singlePlayList.getName());

                                    // The cover is the first song's cover art; an empty playlist
                                    // keeps the layout's default image.
                                    if (singlePlayList != null && singlePlayList.getSongs() != null && singlePlayList.getSongs().size() != 0) {
                                        Glide.with(getBaseContext()).load(singlePlayList.getSongs().get(0).getSongMetaData().getRealCoverArtPath()).into(album_cover);
                                    }


                                    // Tapping the cover scrolls the outer NestedScrollView to its
                                    // top, back to the player controls.
                                    album_cover.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            nsv.fullScroll(ScrollView.FOCUS_UP);
                                        }
                                    });
                                    // A playlist has no artist, so the author line is cleared and
                                    // the playlist name fills both title views.
                                    author_title.setText("");
                                    music_title.setText(singlePlayList.getName());
                                    album_name_music_player_activity.setText(singlePlayList.getName());

                                    for (int i = 0; i < songs.size(); i++) {
                                        playListName.add(songs.get(i).getPlaylistName());
                                        like_unlike_list.add(songs.get(i).getLiked());
                                        piwikFlag.add(0);
                                    }


                                    // likeManager reads playListName and like_unlike_list at
                                    // currentMusicPosition, so it must run after the loop above
                                    // has filled them.
                                    likeManager();
                                    // SelectedSongID is the song playSong last stored, possibly
                                    // from a different album; it goes to the service with action
                                    // "nowPlaying", and the receiver later checks the stored album
                                    // id and type against this screen before resyncing.
                                    SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                                    int SelectedSongID = pref.getInt("SelectedSongID", 0);
                                    Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                                    intent.putExtra("SelectedSongID", SelectedSongID);
                                    intent.putExtra("action", "nowPlaying");
                                    startService(intent);
                                    // HandleMusicPlayerEvents runs one second later on the main
                                    // looper; it reads songs.get(currentMusicPosition) and
                                    // likeCount at that index, so it requires at least one song.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            HandleMusicPlayerEvents();
                                        }
                                    }, 1000);


                                } catch (Exception e) {
                                    Toast.makeText(MusicPlayerActivity.this, "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(MusicPlayerActivity.this, "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<SinglePlayList> call, Throwable t) {
                            // Network errors and conversion errors end here with a toast; songs
                            // stays null and likeManager, which checks for null, does nothing.
                            Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }


                break;
            case "album":

                try {
                    ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                    Call<SingleAlbum> call = apiService.getAlbumDetail(id);
                    call.enqueue(new Callback<SingleAlbum>() {
                        @Override
                        public void onResponse(Call<SingleAlbum> call, Response<SingleAlbum> response) {
                            if (response.code() == 200) {
                                try {
                                    // handle success
                                    singleAlbum = response.body();
                                    songs = singleAlbum.getSongs();
                                    for (int i = 0; i < songs.size(); i++) {
                                        adsFlag.add(0);
                                        likeCount.add(songs.get(i).getSongMetaData().getLikedCount());
                                    }


                                    // The score is forwarded to CommentActivity; adses keeps the
                                    // album-level ads that the receiver may play once before the
                                    // first song.
                                    score = singleAlbum.getAlbumMetaData().getScore();
                                    adses = singleAlbum.getListAds();
                                    mAdapter = new MusicRecyclerAdapter(MusicPlayerActivity.this, musicList, 1, MusicPlayerActivity.this);
                                    recyclerView.setAdapter(mAdapter);
                                    mAdapter.setSongs(songs);
                                    int album_title_price = singleAlbum.getAlbumMetaData().getPrice();
                                    int discount = singleAlbum.getAlbumMetaData().getDiscount();
                                    // The discount is a whole-number percentage applied with
                                    // integer arithmetic: price 12000 and discount 25 give 12000 -
                                    // 300000 / 100 = 9000; price 999 and discount 10 give 999 -
                                    // 9990 / 100 = 999 - 99 = 900, the fraction being dropped.
                                    int DiscountedValue = album_title_price - album_title_price * discount / 100;
                                    albumPrice = DiscountedValue;
                                    // ownedByUser picks the button state: 0 shows the discounted
                                    // price and, if the discount is not 0, a percentage badge; 3
                                    // shows a fixed label with no badge; any other value hides
                                    // both the button and the badge.
                                    if (singleAlbum.getAlbumMetaData().getOwnedByUser() == 0) {
                                        buy_album.setText(Integer.toString(DiscountedValue) + " تومان");
                                        buy_album.setVisibility(View.VISIBLE);
                                        if (singleAlbum.getAlbumMetaData().getDiscount() != 0) {
                                            discount_album.setText(Integer.toString(singleAlbum.getAlbumMetaData().getDiscount()) + "٪ تخفیف");
                                        } else {
                                            discount_album.setVisibility(View.GONE);
                                        }
                                    } else if (singleAlbum.getAlbumMetaData().getOwnedByUser() == 3) {
                                        buy_album.setText("رایگان");
                                        buy_album.setVisibility(View.VISIBLE);
                                        discount_album.setVisibility(View.GONE);
                                    } else {
                                        buy_album.setVisibility(View.GONE);
                                        discount_album.setVisibility(View.GONE);
                                    }
                                    // A "single" extra equal to "yes" hides the button even for
                                    // unowned albums; null and "" skip this check.
                                    if (single != null && single.matches("yes")) {
                                        buy_album.setVisibility(View.GONE);
                                    }


                                    MusicPlayerActivity.this.setTitle(singleAlbum.getName());


                                    for (int i = 0; i < songs.size(); i++) {
                                        playListName.add(songs.get(i).getPlaylistName());
                                        like_unlike_list.add(songs.get(i).getLiked());
                                        piwikFlag.add(0);
                                    }


                                    likeManager();
                                    // Glide loads the album cover asynchronously into album_cover.
                                    Glide.with(getBaseContext()).load(singleAlbum.getAlbumMetaData().getRealCoverArtPath()).into(album_cover);
                                    album_cover.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            nsv.fullScroll(ScrollView.FOCUS_UP);
                                        }
                                    });
                                    // The artist name opens ArtistActivity with the artist's code;
                                    // the listener reads singleAlbum at tap time.
                                    author_title.setText(singleAlbum.getArtist().getName());
                                    author_title.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(MusicPlayerActivity.this, ArtistActivity.class);
                                            intent.putExtra("code", singleAlbum.getArtist().getCode());
                                            startActivity(intent);
                                        }
                                    });
                                    music_title.setText(singleAlbum.getName());
                                    album_name_music_player_activity.setText(singleAlbum.getName());
                                    // manageActions wires share, comment and gift; it needs
                                    // singleAlbum, which is why only the album and podcast
                                    // branches call it.
                                    manageActions();
                                    SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                                    int SelectedSongID = pref.getInt("SelectedSongID", 0);
                                    Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                                    intent.putExtra("SelectedSongID", SelectedSongID);
                                    intent.putExtra("action", "nowPlaying");
                                    startService(intent);
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            HandleMusicPlayerEvents();
                                        }
                                    }, 1000);


                                } catch (Exception e) {
                                    Toast.makeText(MusicPlayerActivity.this, "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(MusicPlayerActivity.this, "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<SingleAlbum> call, Throwable t) {
                            Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }

                break;
            // Same flow as "album" but requested through getPodcastDetail, and without the
            // "single" check on the buy button.
            case "podcast":
                try {
                    ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                    Call<SingleAlbum> call = apiService.getPodcastDetail(id);
                    call.enqueue(new Callback<SingleAlbum>() {
                        @Override
                        public void onResponse(Call<SingleAlbum> call, Response<SingleAlbum> response) {
                            if (response.code() == 200) {
                                try {
                                    // handle success
                                    singleAlbum = response.body();
                                    songs = singleAlbum.getSongs();
                                    for (int i = 0; i < songs.size(); i++) {
                                        adsFlag.add(0);
                                        likeCount.add(songs.get(i).getSongMetaData().getLikedCount());
                                    }


                                    score = singleAlbum.getAlbumMetaData().getScore();
                                    adses = singleAlbum.getListAds();
                                    mAdapter = new MusicRecyclerAdapter(MusicPlayerActivity.this, musicList, 1, MusicPlayerActivity.this);
                                    recyclerView.setAdapter(mAdapter);
                                    mAdapter.setSongs(songs);
                                    int album_title_price = singleAlbum.getAlbumMetaData().getPrice();
                                    int discount = singleAlbum.getAlbumMetaData().getDiscount();
                                    // Same integer discount formula as the album branch: price
                                    // 5000 with discount 20 gives 5000 - 100000 / 100 = 4000.
                                    int DiscountedValue = album_title_price - album_title_price * discount / 100;
                                    albumPrice = DiscountedValue;
                                    if (singleAlbum.getAlbumMetaData().getOwnedByUser() == 0) {
                                        buy_album.setText(Integer.toString(DiscountedValue) + " تومان");
                                        buy_album.setVisibility(View.VISIBLE);
                                        if (singleAlbum.getAlbumMetaData().getDiscount() != 0) {
                                            discount_album.setText(Integer.toString(singleAlbum.getAlbumMetaData().getDiscount()) + "٪ تخفیف");
                                        } else {
                                            discount_album.setVisibility(View.GONE);
                                        }
                                    } else if (singleAlbum.getAlbumMetaData().getOwnedByUser() == 3) {
                                        buy_album.setText("رایگان");
                                        buy_album.setVisibility(View.VISIBLE);
                                        discount_album.setVisibility(View.GONE);
                                    } else {
                                        buy_album.setVisibility(View.GONE);
                                        discount_album.setVisibility(View.GONE);
                                    }

                                    MusicPlayerActivity.this.setTitle(singleAlbum.getName());

                                    for (int i = 0; i < songs.size(); i++) {
                                        playListName.add(songs.get(i).getPlaylistName());
                                        like_unlike_list.add(songs.get(i).getLiked());
                                        piwikFlag.add(0);
                                    }


                                    likeManager();
                                    album_cover.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            nsv.fullScroll(ScrollView.FOCUS_UP);
                                        }
                                    });
                                    // Cover and artist views are filled the same way as in the
                                    // album branch, with the listener reading singleAlbum at tap
                                    // time.
                                    Glide.with(getBaseContext()).load(singleAlbum.getAlbumMetaData().getRealCoverArtPath()).into(album_cover);
                                    author_title.setText(singleAlbum.getArtist().getName());
                                    author_title.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(MusicPlayerActivity.this, ArtistActivity.class);
                                            intent.putExtra("code", singleAlbum.getArtist().getCode());
                                            startActivity(intent);
                                        }
                                    });
                                    music_title.setText(singleAlbum.getName());
                                    album_name_music_player_activity.setText(singleAlbum.getName());
                                    manageActions();
                                    SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                                    int SelectedSongID = pref.getInt("SelectedSongID", 0);
                                    Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                                    intent.putExtra("SelectedSongID", SelectedSongID);
                                    intent.putExtra("action", "nowPlaying");
                                    startService(intent);
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            HandleMusicPlayerEvents();
                                        }
                                    }, 1000);


                                } catch (Exception e) {
                                    Toast.makeText(MusicPlayerActivity.this, "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(MusicPlayerActivity.this, "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<SingleAlbum> call, Throwable t) {
                            Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }

                break;
        }


    }

    // Refreshes the favourite and like icons for currentMusicPosition and attaches fresh click
    // handlers; it runs after each detail response, from playSong and from selectedPlayListName,
    // and each call replaces the earlier listeners. The "type" preference is read once per call
    // and captured by the handlers: "singleSong" sends item type "01" with playlist requests,
    // anything else "03".
    public void likeManager() {
        // Does nothing until a detail response has set songs.
        if (songs != null) {

            SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
            final String type = pref.getString("type", "album");
            // String.matches("") is true only for the empty string, the marker for a song in no
            // playlist.
            if (playListName.get(currentMusicPosition).matches("")) {
                add_to_fav.setImageResource(R.mipmap.ic_unlike);
            } else {
                add_to_fav.setImageResource(R.mipmap.ic_like);
            }


            // Auto-unboxing the stored Boolean decides the like icon for the current song.
            if (like_unlike_list.get(currentMusicPosition)) {
                like_unlike.setImageResource(R.mipmap.ic_like_song);
            } else {
                like_unlike.setImageResource(R.mipmap.ic_unlike_song);
            }
            // Acts only when Global.isLogin returns true. A song in no playlist opens
            // PlayListDialog, which is given this activity as its callback; a song already in a
            // playlist is removed from it instead.
            add_to_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Global.isLogin(MusicPlayerActivity.this)) {
                        if (playListName.get(currentMusicPosition).matches("")) {
                            if (type.matches("singleSong")) {
                                PlayListDialog playListDialog = new PlayListDialog(MusicPlayerActivity.this, songs.get(currentMusicPosition).getId(), "01", MusicPlayerActivity.this);
                                playListDialog.show();
                            } else {
                                PlayListDialog playListDialog = new PlayListDialog(MusicPlayerActivity.this, songs.get(currentMusicPosition).getId(), "03", MusicPlayerActivity.this);
                                playListDialog.show();
                            }


                        } else {
                            PlayListSong playListSong;
                            if (type.matches("singleSong")) {
                                playListSong = new PlayListSong(songs.get(currentMusicPosition).getId(), "01");
                            } else {
                                playListSong = new PlayListSong(songs.get(currentMusicPosition).getId(), "03");
                            }
                            List<Object> playListSongs = new ArrayList<>();
                            playListSongs.add(playListSong);
                            // PlayListCreate carries the playlist name and a one-item song list,
                            // so the delete request removes only the current song.
                            PlayListCreate playListCreate = new PlayListCreate(songs.get(currentMusicPosition).getPlaylistName(), playListSongs);
                            try {
                                ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                                Call<ResponseBody> call = apiService.deleteItemPlayLists(playListCreate);
                                call.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        // On 200 the entry becomes "" so the next tap adds instead
                                        // of removes; on any other code, failure or exception the
                                        // icon goes back to the in-playlist state.
                                        if (response.code() == 200) {
                                            Toast.makeText(MusicPlayerActivity.this, "آهنگ " + songs.get(currentMusicPosition).getName() + " از پلی لیست " + songs.get(currentMusicPosition).getPlaylistName() + " حذف شد", Toast.LENGTH_SHORT).show();
                                            add_to_fav.setImageResource(R.mipmap.ic_unlike);
                                            playListName.set(currentMusicPosition, "");
                                        } else {
                                            add_to_fav.setImageResource(R.mipmap.ic_like);
                                            Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        add_to_fav.setImageResource(R.mipmap.ic_like);
                                        Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            } catch (Exception e) {
                                add_to_fav.setImageResource(R.mipmap.ic_like);
                                Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }
            });
            like_unlike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Global.isLogin(MusicPlayerActivity.this)) {
                        // Likes are not applied ahead of the response: the icon, like_unlike_list
                        // and likeCount change only on HTTP 200, and every error path puts the
                        // icon back to its previous state.
                        if (!like_unlike_list.get(currentMusicPosition)) {

                            try {
                                ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                                Call<ResponseBody> call = apiService.likeSong(songs.get(currentMusicPosition).getId(), true);
                                call.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        if (response.code() == 200) {
                                            like_unlike.setImageResource(R.mipmap.ic_like_song);
                                            like_unlike_list.set(currentMusicPosition, true);
                                            // The count moves by one locally, e.g. 41 becomes 42
                                            // on like and 41 again after an unlike.
                                            likeCount.set(currentMusicPosition, likeCount.get(currentMusicPosition) + 1);
                                            like_count_album.setText(Integer.toString(likeCount.get(currentMusicPosition)) + " نفر");
                                        } else {
                                            like_unlike.setImageResource(R.mipmap.ic_unlike_song);
                                            Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        like_unlike.setImageResource(R.mipmap.ic_unlike_song);
                                        Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            } catch (Exception e) {
                                like_unlike.setImageResource(R.mipmap.ic_unlike_song);
                                Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            try {
                                ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                                Call<ResponseBody> call = apiService.likeSong(songs.get(currentMusicPosition).getId(), false);
                                call.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        if (response.code() == 200) {
                                            like_unlike.setImageResource(R.mipmap.ic_unlike_song);
                                            like_unlike_list.set(currentMusicPosition, false);
                                            likeCount.set(currentMusicPosition, likeCount.get(currentMusicPosition) - 1);
                                            like_count_album.setText(Integer.toString(likeCount.get(currentMusicPosition)) + " نفر");
                                        } else {
                                            like_unlike.setImageResource(R.mipmap.ic_like_song);
                                            Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        like_unlike.setImageResource(R.mipmap.ic_like_song);
                                        Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            } catch (Exception e) {
                                like_unlike.setImageResource(R.mipmap.ic_like_song);
                                Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }
            });
        }
    }

    // Discount badge next to the buy button; set only by the album and podcast responses and
    // hidden when the discount is 0 or the item is not in the unowned state.
    TextView discount_album;

    // Reads the "type" preference rather than typeAction: for "playList" the share, comment and
    // gift icons are grayed and get no click handlers. Otherwise singleAlbum must already be
    // loaded, since getIsVip() is read right away and again inside the share handler.
    public void manageActions() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        String type = pref.getString("type", "album");
        int color = getBaseContext().getResources().getColor(R.color.gray_color);
        if (type.matches("playList")) {
            share_album.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            comment_album.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            gift_album.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            // A VIP album's share icon is grayed, and the handler below does nothing unless
            // getIsVip() is 0.
            if (singleAlbum.getIsVip() == 1) {
                share_album.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            share_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (singleAlbum.getIsVip() == 0) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "http://player.example/share/album/" + Integer.toString(id));
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "اشتراک از طریق"));
                    }
                }
            });

            comment_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MusicPlayerActivity.this, CommentActivity.class);
                    // CommentActivity receives the type, the id and the score; e.g. an album with
                    // id 57 and score 4 sends "album", 57 and 4.
                    intent.putExtra("type", typeAction);
                    intent.putExtra("id", id);
                    intent.putExtra("score", score);
                    startActivity(intent);
                }
            });


            gift_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Gifting is offered only when Global.isLogin returns true; SendGift then
                    // checks ownership.
                    if (Global.isLogin(MusicPlayerActivity.this)) {
                        SendGift();
                    }
                }
            });
        }

    }

    // Sets the end-time label and like count for the current song and attaches the shuffle,
    // replay, play/pause, prev, next, lyric, download and video handlers. It is called after each
    // detail response and again after the album-level ad; each setOnClickListener replaces the
    // earlier handler. songs must be non-empty and the parallel lists filled.
    public void HandleMusicPlayerEvents() {
        int duration = songs.get(currentMusicPosition).getSongMetaData().getDuration();
        // Milliseconds to "mm:ss": 185000 ms gives toMinutes 3 and toSeconds 185 - 180 = 5, shown
        // as "03:05"; a length of 100 minutes or more prints three minute digits.
        String end_time_value = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
        end_time.setText(end_time_value);
        like_count_album.setText(Integer.toString(likeCount.get(currentMusicPosition)) + " نفر");

        shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning shuffle on reorders the lists once; turning it off only restores the
                // icon and the flag, and the shuffled order stays.
                if (shuffle_flag == 0) {
                    shuffle_flag = 1;
                    shuffle.setImageResource(R.mipmap.ic_shuffle_accent);
                    int color = getResources().getColor(R.color.main_green);
                    shuffle.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    Toast.makeText(MusicPlayerActivity.this, "ترتیب تصادفی اعمال شد", Toast.LENGTH_SHORT).show();
                    // Shuffling reorders songs in place, and the parallel lists (adsFlag,
                    // likeCount, playListName, like_unlike_list, piwikFlag) in the same order.
                    long seed = System.nanoTime();
                    // Each list gets its own Random with the same seed; because every list has
                    // songs.size() elements, Collections.shuffle draws the same sequence of swaps
                    // for each, which keeps them aligned.
                    for (List<?> list : Arrays.<List<?>>asList(songs, adsFlag, likeCount, playListName, like_unlike_list, piwikFlag))
                        Collections.shuffle(list, new Random(seed));
                    if (typeAction.matches("album") || typeAction.matches("podcast")) {
                        TrackHelper.track().event("album", "shuffle").name(singleAlbum.getName()).value((float) singleAlbum.getId()).with(Global.getTracker(getBaseContext()));
                    } else if (typeAction.matches("playList")) {
                        TrackHelper.track().event("playList", "shuffle").name(singlePlayList.getName()).value((float) singlePlayList.getId()).with(Global.getTracker(getBaseContext()));
                    }
                    // Only the adapter is refreshed; currentMusicPosition keeps its number, so it
                    // now refers to whichever song the shuffle moved to that index.
                    mAdapter.notifyDataSetChanged();
                } else {
                    shuffle.setImageResource(R.mipmap.ic_shuffle);
                    shuffle_flag = 0;
                    shuffle.clearColorFilter();
                }
            }
        });

        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replay_flag is read only by the receiver's end-of-list step, where 1 restarts
                // from position 0 after the last song.
                if (replay_flag == 0) {
                    Toast.makeText(MusicPlayerActivity.this, "تکرار خودکار فعال شد", Toast.LENGTH_SHORT).show();
                    replay_flag = 1;
                    replay.setImageResource(R.mipmap.ic_repeat_accent);
                    int color = getResources().getColor(R.color.main_green);
                    replay.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    if (typeAction.matches("album") || typeAction.matches("podcast")) {
                        TrackHelper.track().event("album", "replay").name(singleAlbum.getName()).value((float) singleAlbum.getId()).with(Global.getTracker(getBaseContext()));
                    } else if (typeAction.matches("playList")) {
                        TrackHelper.track().event("playList", "replay").name(singlePlayList.getName()).value((float) singlePlayList.getId()).with(Global.getTracker(getBaseContext()));
                    }
                } else {
                    replay.setImageResource(R.mipmap.ic_repeat);
                    replay_flag = 0;
                    replay.clearColorFilter();
                }
            }
        });
        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // utils.isInternetAvailable gates both starting and pausing; when it returns false
                // only a toast appears and nothing changes.
                if (utils.isInternetAvailable(getBaseContext())) {
                    if (playValue == 0) {
                        play_pause.setBackgroundResource(R.drawable.pause);
                        // currentDuration 0 means nothing has started for this song, so playSong
                        // sends a full play request; otherwise playPauseSong(1) resumes and
                        // reposts the timer.
                        if (currentDuration == 0) {
                            playSong(currentMusicPosition);
                            playValue = 1;
                        } else {
                            playPauseSong(1);
                            playValue = 1;
                        }
                    } else {
                        // pauseSong also removes timerRunnable, so the clock stays at the current
                        // currentDuration until play resumes.
                        pauseSong();
                        play_pause.setBackgroundResource(R.drawable.play);
                        playValue = 0;
                    }
                } else {
                    Toast.makeText(MusicPlayerActivity.this, "عدم دسترسی به شبکه", Toast.LENGTH_SHORT).show();
                }

            }
        });


        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At position 0 the tap does nothing. Otherwise the position moves first, because
                // playSong reads the song at both its argument and currentMusicPosition and
                // expects them to be equal.
                if (currentMusicPosition > 0) {
                    currentMusicPosition -= 1;
                    currentDuration = 0;
                    playSong(currentMusicPosition);
                    if (typeAction.matches("album") || typeAction.matches("podcast")) {
                        TrackHelper.track().event("album", "prev").name(songs.get(currentMusicPosition).getName()).value((float) songs.get(currentMusicPosition).getId()).with(Global.getTracker(getBaseContext()));
                    } else if (typeAction.matches("playList")) {
                        TrackHelper.track().event("playList", "prev").name(songs.get(currentMusicPosition).getName()).value((float) songs.get(currentMusicPosition).getId()).with(Global.getTracker(getBaseContext()));
                    }
                    // Leaves the VU meter visible only on the new current row, looking rows up
                    // with recyclerView.getChildAt(i).
                    for (int i = 0; i < songs.size(); i++) {
                        VuMeterView vuMeterView = (VuMeterView) recyclerView.getChildAt(i).findViewById(R.id.equlizer);
                        if (i == currentMusicPosition) {
                            vuMeterView.setVisibility(View.VISIBLE);
                        } else {
                            vuMeterView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last song the tap does nothing; unlike the receiver's replay path, there
                // is no wrap to the first song.
                if (currentMusicPosition + 1 < songs.size()) {
                    currentMusicPosition += 1;
                    currentDuration = 0;


                    playSong(currentMusicPosition);

                    if (typeAction.matches("album") || typeAction.matches("podcast")) {
                        TrackHelper.track().event("album", "next").name(songs.get(currentMusicPosition).getName()).value((float) songs.get(currentMusicPosition).getId()).with(Global.getTracker(getBaseContext()));
                    } else if (typeAction.matches("playList")) {
                        TrackHelper.track().event("playList", "next").name(songs.get(currentMusicPosition).getName()).value((float) songs.get(currentMusicPosition).getId()).with(Global.getTracker(getBaseContext()));
                    }
                    for (int i = 0; i < songs.size(); i++) {
                        VuMeterView vuMeterView = (VuMeterView) recyclerView.getChildAt(i).findViewById(R.id.equlizer);
                        if (i == currentMusicPosition) {
                            vuMeterView.setVisibility(View.VISIBLE);
                        } else {
                            vuMeterView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // Lyric availability is decided once, for the song that is current when this method runs:
        // with lyrics, the icon opens LyricDialog for whatever song is current at tap time;
        // without lyrics it is grayed and gets no new handler.
        if (songs.get(currentMusicPosition).getLyrics() != null) {
            lyric_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LyricDialog lyricDialog = new LyricDialog(MusicPlayerActivity.this, songs.get(currentMusicPosition).getLyrics(), songs.get(currentMusicPosition).getName(), songs.get(currentMusicPosition).getSongMetaData().getRealCoverArtPath());
                    lyricDialog.show();

                }
            });
        } else {
            int colorNotClickable = getBaseContext().getResources().getColor(R.color.gray_color);
            lyric_album.setColorFilter(colorNotClickable, PorterDuff.Mode.SRC_ATOP);
        }


        download_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Download needs ownership of the current song (ownedByUser not 0); owned songs
                // are handed to Global.saveToDB, and unowned ones only get a toast.
                if (songs != null) {
                    if (songs.get(currentMusicPosition).getSongMetaData().getOwnedByUser() == 0) {
                        Toast.makeText(MusicPlayerActivity.this, "محتوای مورد نظر خریداری نشده است", Toast.LENGTH_SHORT).show();
                    } else {
                        Global.saveToDB(getBaseContext(), songs.get(currentMusicPosition));
                    }
                }

            }
        });


        // The video icon follows the song that is current when this method runs and opens
        // SimpleVideoPlayer with that song's video id and type "video"; otherwise it is INVISIBLE,
        // so it keeps its space in the layout.
        if (songs != null) {
            if (songs.get(currentMusicPosition).isHasVideo()) {
                video_music.setVisibility(View.VISIBLE);
                video_music.setImageResource(R.mipmap.ic_video);
                video_music.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MusicPlayerActivity.this, SimpleVideoPlayer.class);
                        intent.putExtra("idValue", songs.get(currentMusicPosition).getVideo_id());
                        intent.putExtra("type", "video");
                        startActivity(intent);

                    }
                });
            } else {
                video_music.setVisibility(View.INVISIBLE);
            }
        } else {
            video_music.setVisibility(View.INVISIBLE);
        }


    }

    // Called with a row position from the adapter: shows that row's meter, makes it current and
    // plays it, with the same ad and preview rules as any other start.
    @Override
    public void songSelected(int position) {
        for (int i = 0; i < songs.size(); i++) {
            VuMeterView vuMeterView = (VuMeterView) recyclerView.getChildAt(i).findViewById(R.id.equlizer);
            if (i == position) {
                vuMeterView.setVisibility(View.VISIBLE);
            } else {
                vuMeterView.setVisibility(View.GONE);
            }
        }
        // currentMusicPosition must be set before playSong, which reads duration, like count and
        // pathCode at currentMusicPosition.
        currentMusicPosition = position;
        playSong(position);
    }

    // Buys a single song by row position after confirmation. On 200 the activity finishes and
    // starts again with the same intent so ownership is loaded afresh; 403 and every other code,
    // failure or exception only show a toast.
    @Override
    public void buySelectedMusic(final int position) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.buy_dialog);
        dialog.setCanceledOnTouchOutside(false);
        Button buy_now = (Button) dialog.findViewById(R.id.buy_now);
        Button increase_credit = (Button) dialog.findViewById(R.id.increase_credit);
        dialog.show();
        buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes at once, before the request is sent, so the result is reported
                // only by toasts.
                dialog.dismiss();
                try {
                    ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                    Call<ResponseBody> call = apiService.buySong(songs.get(position).getId());
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.code() == 200) {
                                Toast.makeText(MusicPlayerActivity.this, "خرید موفقیت آمیز بود", Toast.LENGTH_SHORT).show();
                                MusicPlayerActivity.this.finish();
                                // getIntent() still returns this activity's launch intent after
                                // finish(), so the restart reuses idValue, type and single, or the
                                // deep-link extras.
                                startActivity(getIntent());
                            } else if (response.code() == 403) {
                                Toast.makeText(MusicPlayerActivity.this, "امکان خرید برای شما وجود ندارد", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MusicPlayerActivity.this, "مشکل در خرید", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(MusicPlayerActivity.this, "مشکل در خرید", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(MusicPlayerActivity.this, "مشکل در خرید", Toast.LENGTH_SHORT).show();
                }
            }
        });
        increase_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Toast.makeText(MusicPlayerActivity.this, "نسخه آزمایشی", Toast.LENGTH_SHORT).show();
            }
        });
    }


    // Same choice as the favourite button: item type "01" when the stored "type" preference is
    // "singleSong", "03" otherwise, for the song id given by the caller.
    @Override
    public void addToPlayList(int id) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        String type = pref.getString("type", "album");
        if (type.matches("singleSong")) {
            PlayListDialog playListDialog = new PlayListDialog(MusicPlayerActivity.this, id, "01", MusicPlayerActivity.this);
            playListDialog.show();
        } else {
            PlayListDialog playListDialog = new PlayListDialog(MusicPlayerActivity.this, id, "03", MusicPlayerActivity.this);
            playListDialog.show();
        }
    }

    // Starts a song through the service and resets the clock, seek bar and meters. All callers
    // pass currentMusicPosition, and the body relies on that: duration, like count and pathCode
    // are read at currentMusicPosition, name, ids and ads at position. Playlists skip ads; albums
    // and podcasts first hand an unplayed start ad ("01") to adsManager, which calls playSong
    // again afterwards. Owned songs (ownedByUser not 0) play in full with URL "MP3_128"; the rest
    // play a 30-second preview with URL "Preview".
    public void playSong(final int position) {
        music_title.setText(songs.get(position).getName());

        if (typeAction.matches("playList")) {
            // Refreshes the favourite and like icons for the new song before playback starts.
            likeManager();
            if (songs.get(position).getSongMetaData().getOwnedByUser() != 0) {

                final SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);


                // The clock restarts at 0 and the bar's maximum becomes the song length in
                // milliseconds, so bar progress and currentDuration use the same unit.
                currentDuration = 0;
                seekbar.setProgress(currentDuration);
                // Full length from metadata, e.g. 212000 ms gives toMinutes 3 and 212 - 180 = 32
                // seconds, shown as "03:32".
                duration = songs.get(currentMusicPosition).getSongMetaData().getDuration();
                seekbar.setMax(duration);
                String end_time_value = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(duration),
                        TimeUnit.MILLISECONDS.toSeconds(duration) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
                );
                end_time.setText(end_time_value);
                like_count_album.setText(Integer.toString(likeCount.get(currentMusicPosition)) + " نفر");
                try {
                    // Scrolls the outer view back to the player so the new song's controls are on
                    // screen.
                    nsv.fullScroll(ScrollView.FOCUS_UP);
                    playValue = 1;
                    play_pause.setBackgroundResource(R.drawable.pause);
                    // stopSong commits ExoPlayerFlag false; the editor below commits it true
                    // again, and the receiver's resync branch only runs while it is true, so this
                    // order matters.
                    stopSong();
                    SharedPreferences.Editor editor = pref.edit();
                    // These keys describe the now-playing track: onCreate sends SelectedSongID
                    // with "nowPlaying", and the receiver compares SelectedSongAlbumID with id and
                    // SelectedSongType with typeAction.
                    editor.putInt("SelectedSongID", songs.get(position).getSongMetaData().getId());
                    editor.putString("SelectedSongCoverPath", songs.get(position).getSongMetaData().getRealCoverArtPath());
                    if (typeAction.matches("album") || typeAction.matches("podcast")) {
                        editor.putString("SelectedSongType", "album");
                        editor.putString("SelectedSongAuthorName", singleAlbum.getArtist().getName());
                        editor.putInt("SelectedSongAlbumID", singleAlbum.getId());
                    } else if (typeAction.matches("playList")) {
                        editor.putString("SelectedSongType", "playList");
                        editor.putString("SelectedSongAuthorName", "sampleName");
                        editor.putInt("SelectedSongAlbumID", singlePlayList.getId());
                    }

                    editor.putString("SelectedSongMusicName", songs.get(position).getName());
                    editor.putString("SelectedSongMusicURL", songs.get(position).getSongMetaData().getPathCode());
                    editor.putBoolean("ExoPlayerFlag", true);
                    // commit() writes synchronously, so the values are stored before the play
                    // intent reaches the service.
                    editor.commit();
                    Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                    intent.putExtra("action", "play");
                    intent.putExtra("URL", "MP3_128");
                    intent.putExtra("pathCode", songs.get(currentMusicPosition).getSongMetaData().getPathCode());
                    startService(intent);
                    // Removing first keeps a single tick chain; the first tick comes one second
                    // after the play intent.
                    updateHandler.removeCallbacks(timerRunnable);
                    updateHandler.postDelayed(timerRunnable, 1000);


                    seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Only changes made while seekFlag is 1 reach the service as a seekTo,
                            // with progress in milliseconds, the same unit as the bar's maximum.
                            if (seekFlag == 1) {
                                Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                                intent.putExtra("action", "seekTo");
                                intent.putExtra("seekToTime", progress);
                                startService(intent);
                                TrackHelper.track().event("album", "seek").name(songs.get(position).getName()).value((float) songs.get(position).getId()).with(Global.getTracker(getBaseContext()));
                            }
                            // The position is taken from every change, including the timer's own
                            // setProgress calls.
                            currentDuration = progress;

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {


                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            seekFlag = 1;
                        }
                    });


                    // A toast names the song, then only this row's meter stays visible.
                    Toast.makeText(MusicPlayerActivity.this, songs.get(position).getName(), Toast.LENGTH_SHORT).show();
                    for (int i = 0; i < songs.size(); i++) {
                        VuMeterView vuMeterView = (VuMeterView) recyclerView.getChildAt(i).findViewById(R.id.equlizer);
                        if (i == position) {
                            vuMeterView.setVisibility(View.VISIBLE);
                        } else {
                            vuMeterView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Any exception inside the try ends here with a toast; steps already done,
                    // such as stopSong and the preference writes, stay in effect.
                    Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Unowned playlist songs play as a preview: a toast, a DemoPlayAlbumSong event,
                // and a length fixed at 30000 ms.
                Toast.makeText(MusicPlayerActivity.this, "پخش دمویی آهنگ", Toast.LENGTH_SHORT).show();
                TrackHelper.track().event("album", "DemoPlayAlbumSong").name(songs.get(position).getName()).value((float) songs.get(position).getId()).with(Global.getTracker(getBaseContext()));

                final SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);


                currentDuration = 0;
                seekbar.setProgress(currentDuration);
                // 30000 ms gives toMinutes 0 and toSeconds 30, so the label reads "00:30", and
                // timerRunnable stops on the tick that reaches 31000.
                duration = 30000;
                seekbar.setMax(duration);
                String end_time_value = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(duration),
                        TimeUnit.MILLISECONDS.toSeconds(duration) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
                );
                end_time.setText(end_time_value);
                like_count_album.setText(Integer.toString(likeCount.get(currentMusicPosition)) + " نفر");
                try {
                    nsv.fullScroll(ScrollView.FOCUS_UP);
                    playValue = 1;
                    play_pause.setBackgroundResource(R.drawable.pause);

                    stopSong();
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("SelectedSongID", songs.get(position).getSongMetaData().getId());
                    editor.putString("SelectedSongCoverPath", songs.get(position).getSongMetaData().getRealCoverArtPath());
                    if (typeAction.matches("album") || typeAction.matches("podcast")) {
                        editor.putString("SelectedSongType", "album");
                        editor.putString("SelectedSongAuthorName", singleAlbum.getArtist().getName());
                        editor.putInt("SelectedSongAlbumID", singleAlbum.getId());
                    } else if (typeAction.matches("playList")) {
                        editor.putString("SelectedSongType", "playList");
                        editor.putString("SelectedSongAuthorName", "sampleName");
                        editor.putInt("SelectedSongAlbumID", singlePlayList.getId());
                    }

                    editor.putString("SelectedSongMusicName", songs.get(position).getName());
                    editor.putString("SelectedSongMusicURL", songs.get(position).getSongMetaData().getPathCode());
                    editor.putBoolean("ExoPlayerFlag", true);
                    editor.commit();

                    Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                    intent.putExtra("action", "play");
                    // Same request as for a full song but with URL "Preview"; the pathCode is the
                    // song's own.
                    intent.putExtra("URL", "Preview");
                    intent.putExtra("pathCode", songs.get(currentMusicPosition).getSongMetaData().getPathCode());
                    startService(intent);
                    updateHandler.removeCallbacks(timerRunnable);
                    updateHandler.postDelayed(timerRunnable, 1000);

                    seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (seekFlag == 1) {
                                Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                                intent.putExtra("action", "seekTo");
                                intent.putExtra("seekToTime", progress);
                                startService(intent);
                                TrackHelper.track().event("album", "seek").name(songs.get(position).getName()).value((float) songs.get(position).getId()).with(Global.getTracker(getBaseContext()));
                            }
                            currentDuration = progress;

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {


                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            seekFlag = 1;
                        }
                    });
                    Toast.makeText(MusicPlayerActivity.this, songs.get(position).getName(), Toast.LENGTH_SHORT).show();
                    for (int i = 0; i < songs.size(); i++) {
                        VuMeterView vuMeterView = (VuMeterView) recyclerView.getChildAt(i).findViewById(R.id.equlizer);
                        if (i == position) {
                            vuMeterView.setVisibility(View.VISIBLE);
                        } else {
                            vuMeterView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
            }


        } else {

            // Albums and podcasts look at the song's first ad: a "01" ad not yet played (adsFlag
            // 0) runs before the song through adsManager(ads, 1, 0), which sets adsFlag to 1 and
            // then calls playSong again, this time reaching the else branch. getListAds() must not
            // be null here; a song without ads needs an empty list.
            if (songs.get(position).getListAds().size() != 0) {
                if (songs.get(position).getListAds().get(0).getPlayPosition().matches("01") && adsFlag.get(position) == 0) {
                    Toast.makeText(MusicPlayerActivity.this, "پخش تبلیغ در شروع آهنگ " + songs.get(position).getName(), Toast.LENGTH_SHORT).show();
                    adsManager(songs.get(position).getListAds(), 1, 0);
                } else {
                    // The song has ads but no pending start ad; the rest mirrors the playlist
                    // branch.
                    likeManager();


                    if (songs.get(position).getSongMetaData().getOwnedByUser() != 0) {

                        final SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);


                        currentDuration = 0;
                        seekbar.setProgress(currentDuration);
                        // Full length for an owned album song, in milliseconds; the seek bar and
                        // timer both use it.
                        duration = songs.get(currentMusicPosition).getSongMetaData().getDuration();
                        seekbar.setMax(duration);
                        String end_time_value = String.format("%02d:%02d",
                                TimeUnit.MILLISECONDS.toMinutes(duration),
                                TimeUnit.MILLISECONDS.toSeconds(duration) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
                        );
                        end_time.setText(end_time_value);
                        like_count_album.setText(Integer.toString(likeCount.get(currentMusicPosition)) + " نفر");
                        try {
                            nsv.fullScroll(ScrollView.FOCUS_UP);
                            playValue = 1;
                            play_pause.setBackgroundResource(R.drawable.pause);
                            // The stop before the new play also hides all meters; the loop further
                            // down shows the new one.
                            stopSong();
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putInt("SelectedSongID", songs.get(position).getSongMetaData().getId());
                            editor.putString("SelectedSongCoverPath", songs.get(position).getSongMetaData().getRealCoverArtPath());
                            if (typeAction.matches("album") || typeAction.matches("podcast")) {
                                editor.putString("SelectedSongType", "album");
                                editor.putString("SelectedSongAuthorName", singleAlbum.getArtist().getName());
                                editor.putInt("SelectedSongAlbumID", singleAlbum.getId());
                            } else if (typeAction.matches("playList")) {
                                editor.putString("SelectedSongType", "playList");
                                editor.putString("SelectedSongAuthorName", "sampleName");
                                editor.putInt("SelectedSongAlbumID", singlePlayList.getId());
                            }

                            editor.putString("SelectedSongMusicName", songs.get(position).getName());
                            editor.putString("SelectedSongMusicURL", songs.get(position).getSongMetaData().getPathCode());
                            editor.putBoolean("ExoPlayerFlag", true);
                            editor.commit();
                            Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                            intent.putExtra("action", "play");
                            // "MP3_128" is the URL value used for every owned song; only previews
                            // send a different one.
                            intent.putExtra("URL", "MP3_128");
                            intent.putExtra("pathCode", songs.get(currentMusicPosition).getSongMetaData().getPathCode());
                            startService(intent);
                            updateHandler.removeCallbacks(timerRunnable);
                            updateHandler.postDelayed(timerRunnable, 1000);

                            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    if (seekFlag == 1) {
                                        Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                                        intent.putExtra("action", "seekTo");
                                        intent.putExtra("seekToTime", progress);
                                        startService(intent);
                                        TrackHelper.track().event("album", "seek").name(songs.get(position).getName()).value((float) songs.get(position).getId()).with(Global.getTracker(getBaseContext()));
                                    }
                                    currentDuration = progress;

                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {


                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {
                                    seekFlag = 1;
                                }
                            });


                            Toast.makeText(MusicPlayerActivity.this, songs.get(position).getName(), Toast.LENGTH_SHORT).show();
                            for (int i = 0; i < songs.size(); i++) {
                                VuMeterView vuMeterView = (VuMeterView) recyclerView.getChildAt(i).findViewById(R.id.equlizer);
                                if (i == position) {
                                    vuMeterView.setVisibility(View.VISIBLE);
                                } else {
                                    vuMeterView.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Unowned album and podcast songs also play as a 30-second preview, after
                        // any start ad has run.
                        Toast.makeText(MusicPlayerActivity.this, "پخش دمویی آهنگ", Toast.LENGTH_SHORT).show();
                        TrackHelper.track().event("album", "DemoPlayAlbumSong").name(songs.get(position).getName()).value((float) songs.get(position).getId()).with(Global.getTracker(getBaseContext()));

                        final SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);


                        currentDuration = 0;
                        seekbar.setProgress(currentDuration);
                        // Previews are always 30000 ms here, whatever the song's metadata says.
                        duration = 30000;
                        seekbar.setMax(duration);
                        String end_time_value = String.format("%02d:%02d",
                                TimeUnit.MILLISECONDS.toMinutes(duration),
                                TimeUnit.MILLISECONDS.toSeconds(duration) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
                        );
                        end_time.setText(end_time_value);
                        like_count_album.setText(Integer.toString(likeCount.get(currentMusicPosition)) + " نفر");
                        try {
                            nsv.fullScroll(ScrollView.FOCUS_UP);
                            playValue = 1;
                            play_pause.setBackgroundResource(R.drawable.pause);

                            stopSong();
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putInt("SelectedSongID", songs.get(position).getSongMetaData().getId());
                            editor.putString("SelectedSongCoverPath", songs.get(position).getSongMetaData().getRealCoverArtPath());
                            if (typeAction.matches("album") || typeAction.matches("podcast")) {
                                editor.putString("SelectedSongType", "album");
                                editor.putString("SelectedSongAuthorName", singleAlbum.getArtist().getName());
                                editor.putInt("SelectedSongAlbumID", singleAlbum.getId());
                            } else if (typeAction.matches("playList")) {
                                editor.putString("SelectedSongType", "playList");
                                editor.putString("SelectedSongAuthorName", "sampleName");
                                editor.putInt("SelectedSongAlbumID", singlePlayList.getId());
                            }

                            editor.putString("SelectedSongMusicName", songs.get(position).getName());
                            editor.putString("SelectedSongMusicURL", songs.get(position).getSongMetaData().getPathCode());
                            editor.putBoolean("ExoPlayerFlag", true);
                            editor.commit();

                            Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                            intent.putExtra("action", "play");
                            intent.putExtra("URL", "Preview");
                            intent.putExtra("pathCode", songs.get(currentMusicPosition).getSongMetaData().getPathCode());
                            startService(intent);
                            updateHandler.removeCallbacks(timerRunnable);
                            updateHandler.postDelayed(timerRunnable, 1000);

                            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    if (seekFlag == 1) {
                                        Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                                        intent.putExtra("action", "seekTo");
                                        intent.putExtra("seekToTime", progress);
                                        startService(intent);
                                        TrackHelper.track().event("album", "seek").name(songs.get(position).getName()).value((float) songs.get(position).getId()).with(Global.getTracker(getBaseContext()));
                                    }
                                    currentDuration = progress;

                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {


                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {
                                    seekFlag = 1;
                                }
                            });
                            Toast.makeText(MusicPlayerActivity.this, songs.get(position).getName(), Toast.LENGTH_SHORT).show();
                            for (int i = 0; i < songs.size(); i++) {
                                VuMeterView vuMeterView = (VuMeterView) recyclerView.getChildAt(i).findViewById(R.id.equlizer);
                                if (i == position) {
                                    vuMeterView.setVisibility(View.VISIBLE);
                                } else {
                                    vuMeterView.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                        }


                    }

                }
            } else {
                // A song with an empty ad list goes straight to the owned or preview path.
                likeManager();


                if (songs.get(position).getSongMetaData().getOwnedByUser() != 0) {

                    final SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);


                    currentDuration = 0;
                    seekbar.setProgress(currentDuration);
                    // Same duration source as above: metadata length in milliseconds for owned
                    // songs.
                    duration = songs.get(currentMusicPosition).getSongMetaData().getDuration();
                    seekbar.setMax(duration);
                    String end_time_value = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(duration),
                            TimeUnit.MILLISECONDS.toSeconds(duration) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
                    );
                    end_time.setText(end_time_value);
                    like_count_album.setText(Integer.toString(likeCount.get(currentMusicPosition)) + " نفر");
                    try {
                        nsv.fullScroll(ScrollView.FOCUS_UP);
                        playValue = 1;
                        play_pause.setBackgroundResource(R.drawable.pause);
                        stopSong();
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt("SelectedSongID", songs.get(position).getSongMetaData().getId());
                        editor.putString("SelectedSongCoverPath", songs.get(position).getSongMetaData().getRealCoverArtPath());
                        if (typeAction.matches("album") || typeAction.matches("podcast")) {
                            editor.putString("SelectedSongType", "album");
                            editor.putString("SelectedSongAuthorName", singleAlbum.getArtist().getName());
                            editor.putInt("SelectedSongAlbumID", singleAlbum.getId());
                        } else if (typeAction.matches("playList")) {
                            editor.putString("SelectedSongType", "playList");
                            editor.putString("SelectedSongAuthorName", "sampleName");
                            editor.putInt("SelectedSongAlbumID", singlePlayList.getId());
                        }

                        editor.putString("SelectedSongMusicName", songs.get(position).getName());
                        editor.putString("SelectedSongMusicURL", songs.get(position).getSongMetaData().getPathCode());
                        editor.putBoolean("ExoPlayerFlag", true);
                        editor.commit();
                        Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                        intent.putExtra("action", "play");
                        intent.putExtra("URL", "MP3_128");
                        intent.putExtra("pathCode", songs.get(currentMusicPosition).getSongMetaData().getPathCode());
                        startService(intent);
                        updateHandler.removeCallbacks(timerRunnable);
                        updateHandler.postDelayed(timerRunnable, 1000);

                        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                if (seekFlag == 1) {
                                    Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                                    intent.putExtra("action", "seekTo");
                                    intent.putExtra("seekToTime", progress);
                                    startService(intent);
                                    TrackHelper.track().event("album", "seek").name(songs.get(position).getName()).value((float) songs.get(position).getId()).with(Global.getTracker(getBaseContext()));
                                }
                                currentDuration = progress;

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {


                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                seekFlag = 1;
                            }
                        });


                        Toast.makeText(MusicPlayerActivity.this, songs.get(position).getName(), Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < songs.size(); i++) {
                            VuMeterView vuMeterView = (VuMeterView) recyclerView.getChildAt(i).findViewById(R.id.equlizer);
                            if (i == position) {
                                vuMeterView.setVisibility(View.VISIBLE);
                            } else {
                                vuMeterView.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MusicPlayerActivity.this, "پخش دمویی آهنگ", Toast.LENGTH_SHORT).show();
                    TrackHelper.track().event("album", "DemoPlayAlbumSong").name(songs.get(position).getName()).value((float) songs.get(position).getId()).with(Global.getTracker(getBaseContext()));

                    final SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);


                    currentDuration = 0;
                    seekbar.setProgress(currentDuration);
                    // Preview length fixed at 30000 ms, shown as "00:30".
                    duration = 30000;
                    seekbar.setMax(duration);
                    String end_time_value = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(duration),
                            TimeUnit.MILLISECONDS.toSeconds(duration) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
                    );
                    end_time.setText(end_time_value);
                    like_count_album.setText(Integer.toString(likeCount.get(currentMusicPosition)) + " نفر");
                    try {
                        nsv.fullScroll(ScrollView.FOCUS_UP);
                        playValue = 1;
                        play_pause.setBackgroundResource(R.drawable.pause);

                        stopSong();
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt("SelectedSongID", songs.get(position).getSongMetaData().getId());
                        editor.putString("SelectedSongCoverPath", songs.get(position).getSongMetaData().getRealCoverArtPath());
                        if (typeAction.matches("album") || typeAction.matches("podcast")) {
                            editor.putString("SelectedSongType", "album");
                            editor.putString("SelectedSongAuthorName", singleAlbum.getArtist().getName());
                            editor.putInt("SelectedSongAlbumID", singleAlbum.getId());
                        } else if (typeAction.matches("playList")) {
                            editor.putString("SelectedSongType", "playList");
                            editor.putString("SelectedSongAuthorName", "sampleName");
                            editor.putInt("SelectedSongAlbumID", singlePlayList.getId());
                        }

                        editor.putString("SelectedSongMusicName", songs.get(position).getName());
                        editor.putString("SelectedSongMusicURL", songs.get(position).getSongMetaData().getPathCode());
                        editor.putBoolean("ExoPlayerFlag", true);
                        editor.commit();

                        Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                        intent.putExtra("action", "play");
                        intent.putExtra("URL", "Preview");
                        intent.putExtra("pathCode", songs.get(currentMusicPosition).getSongMetaData().getPathCode());
                        startService(intent);
                        updateHandler.removeCallbacks(timerRunnable);
                        updateHandler.postDelayed(timerRunnable, 1000);

                        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                if (seekFlag == 1) {
                                    Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                                    intent.putExtra("action", "seekTo");
                                    intent.putExtra("seekToTime", progress);
                                    startService(intent);
                                    TrackHelper.track().event("album", "seek").name(songs.get(position).getName()).value((float) songs.get(position).getId()).with(Global.getTracker(getBaseContext()));
                                }
                                currentDuration = progress;

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {


                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                seekFlag = 1;
                            }
                        });
                        Toast.makeText(MusicPlayerActivity.this, songs.get(position).getName(), Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < songs.size(); i++) {
                            VuMeterView vuMeterView = (VuMeterView) recyclerView.getChildAt(i).findViewById(R.id.equlizer);
                            if (i == position) {
                                vuMeterView.setVisibility(View.VISIBLE);
                            } else {
                                vuMeterView.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    }


                }

            }
        }
    }

    // Ticks once per second while playback is shown, advancing currentDuration by 1000 ms on its
    // own. It does not read the player's position; the position is corrected only when the
    // service's broadcast supplies "currentDuration". Past the end of the track it stops, and
    // onDestroy removes it.
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // The clock moves before the end check, so with duration 185000 the last update shows
            // 185000 and the tick that reaches 186000 ends the chain.
            currentDuration += 1000;
            if (currentDuration <= duration) {
                // While playValue is 0 the clock still moves but the bar and labels stay as they
                // are; pauseSong normally removes the runnable before that happens.
                if (playValue == 1) {
                    // seekFlag 0 keeps this setProgress from being forwarded as a seekTo by the
                    // seek bar listener.
                    seekFlag = 0;
                    seekbar.setProgress(currentDuration);
                    String start_time_value = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(currentDuration),
                            TimeUnit.MILLISECONDS.toSeconds(currentDuration) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentDuration))
                    );
                    start_time.setText(start_time_value);
                    // Remaining time, e.g. 185000 - 60000 = 125000 ms, shown as "02:05" followed
                    // by a minus sign.
                    int remainingTime = duration - currentDuration;
                    String remain_time_value = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(remainingTime),
                            TimeUnit.MILLISECONDS.toSeconds(remainingTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remainingTime))
                    );
                    end_time.setText(remain_time_value + "-");

                    final SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                    final String type = pref.getString("type", "album");
                    // The popularity event fires once per song, on the first tick at or past 30000
                    // ms; its category and action depend on the "type" preference and include this
                    // screen's id.
                    if (currentDuration >= 30000 && piwikFlag.get(currentMusicPosition) == 0) {

                        if (type.matches("singleSong")) {
                            TrackHelper.track().event("popularity-singleSong", "play-singleSong-" + Integer.toString(id)).name(Integer.toString(songs.get(currentMusicPosition).getId())).value((float) songs.get(currentMusicPosition).getId()).with(Global.getTracker(getBaseContext()));
                        } else {
                            TrackHelper.track().event("popularity-album", "play-album-" + Integer.toString(id)).name(Integer.toString(songs.get(currentMusicPosition).getId())).value((float) songs.get(currentMusicPosition).getId()).with(Global.getTracker(getBaseContext()));
                        }
                        piwikFlag.set(currentMusicPosition, 1);


                    }
                    // A mid-song ad ("02") starts at half the metadata duration, e.g. at 100000 ms
                    // for a 200000 ms song, and adsManager(…, 2, 1) pauses and later resumes the
                    // song. In a 30-second preview, duration is 30000, so that 200000 ms song
                    // never reaches its 100000 ms threshold.
                    if (currentDuration >= songs.get(currentMusicPosition).getSongMetaData().getDuration() / 2
                            && songs.get(currentMusicPosition).getListAds() != null
                            && adsFlag.get(currentMusicPosition) == 0
                            && songs.get(currentMusicPosition).getListAds().size() != 0
                            && songs.get(currentMusicPosition).getListAds().get(0).getPlayPosition().matches("02")) {
                        adsManager(songs.get(currentMusicPosition).getListAds(), 2, 1);
                    }

                }
            } else {
                // Ends without reposting; playSong, playPauseSong(1) or the receiver's resync
                // start the chain again.
                updateHandler.removeCallbacks(this);
                return;
            }
            updateHandler.postDelayed(this, 1000);
        }
    };

    // Tells the service to stop, records a stop event, commits ExoPlayerFlag false and hides every
    // row's meter. It leaves timerRunnable, playValue and the play/pause icon alone, which callers
    // set themselves.
    public void stopSong() {
        final SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // ExoPlayerFlag false keeps the receiver out of its resync branch and, together with state
        // 0, lets it consider the album-level ad.
        editor.putBoolean("ExoPlayerFlag", false);
        editor.commit();
        TrackHelper.track().event("album", "stop").name(songs.get(currentMusicPosition).getName()).value((float) songs.get(currentMusicPosition).getId()).with(Global.getTracker(getBaseContext()));
        Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
        intent.putExtra("action", "stop");
        startService(intent);
        for (int i = 0; i < songs.size(); i++) {
            VuMeterView vuMeterView = (VuMeterView) recyclerView.getChildAt(i).findViewById(R.id.equlizer);
            vuMeterView.setVisibility(View.GONE);
        }
    }

    // Like stopSong but sends "pause" and also removes timerRunnable, so currentDuration keeps its
    // value and play_pause later resumes with playPauseSong.
    public void pauseSong() {

        final SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("ExoPlayerFlag", false);
        editor.commit();
        TrackHelper.track().event("album", "pause").name(songs.get(currentMusicPosition).getName()).value((float) songs.get(currentMusicPosition).getId()).with(Global.getTracker(getBaseContext()));
        Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
        intent.putExtra("action", "pause");
        startService(intent);
        for (int i = 0; i < songs.size(); i++) {
            VuMeterView vuMeterView = (VuMeterView) recyclerView.getChildAt(i).findViewById(R.id.equlizer);
            vuMeterView.setVisibility(View.GONE);
        }
        updateHandler.removeCallbacks(timerRunnable);

    }

    // Resumes through the service's "playpause" action, commits ExoPlayerFlag true and shows only
    // the current row's meter. flagUpdateHandler 0 skips posting timerRunnable: adsManager passes
    // 0 after a mid-song ad, play_pause passes 1.
    public void playPauseSong(int flagUpdateHandler) {
        final SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("ExoPlayerFlag", true);
        editor.commit();
        TrackHelper.track().event("album", "playAlbumSong").name(songs.get(currentMusicPosition).getName()).value((float) songs.get(currentMusicPosition).getId()).with(Global.getTracker(getBaseContext()));
        Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
        intent.putExtra("action", "playpause");
        startService(intent);
        for (int i = 0; i < songs.size(); i++) {
            VuMeterView vuMeterView = (VuMeterView) recyclerView.getChildAt(i).findViewById(R.id.equlizer);
            if (i == currentMusicPosition) {
                vuMeterView.setVisibility(View.VISIBLE);
            } else {
                vuMeterView.setVisibility(View.GONE);
            }
        }
        if (flagUpdateHandler != 0) {
            updateHandler.postDelayed(timerRunnable, 1000);
        }
    }

    // Wrapping the base context lets Calligraphy apply the configured font to every view this
    // activity inflates.
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    // Adds or clears FLAG_TRANSLUCENT_STATUS on the window; onCreate passes true, so content
    // extends under the status bar.
    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        if (makeTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    // Registers the receiver for broadcasts with action "MusicPlayerService"; onPause unregisters
    // it, so updates are handled only while the screen is in the foreground. getPermission runs on
    // every resume, so a missing permission is checked again each time.
    @Override
    protected void onResume() {
        super.onResume();
        getPermission();
        TrackHelper.track().screen("/").title("Music Player Activity").with(Global.getTracker(getBaseContext()));
        registerReceiver(receiver, new IntentFilter("MusicPlayerService"));
    }

    // Shows a blocking ad dialog and plays the first ad in TrackAdses through a local ExoPlayer,
    // then resumes. How it resumes depends on AdType.
    public void adsManager(final List<Ads> TrackAdses, final int AdType, final int playPosition) {
        // A mid-song ad (AdType 2) pauses so playPauseSong can resume at the same point; start,
        // end and album ads stop the current song instead.
        if (AdType == 2) {
            pauseSong();
        } else {
            stopSong();
        }

        // AdType 0 is the album-level ad, tracked by albumAdFlag instead; start and end ads mark
        // the current song in adsFlag so its ad is not offered again.
        if (AdType != 0)
            adsFlag.set(currentMusicPosition, 1);
        Handler handler = new Handler();
        // The dialog and the ad player are set up one second after the song was paused or stopped.
        handler.postDelayed(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(MusicPlayerActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.ads_dialog);

                dialog.setCanceledOnTouchOutside(false);
                // Neither back nor outside taps close the dialog; only the cancel button, shown
                // for skippable ads, or the end of ad playback does.
                dialog.setCancelable(false);
                Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
                if (TrackAdses != null) {
                    if (TrackAdses.size() != 0) {
                        dialog_title.setText(TrackAdses.get(0).getName());
                        if (TrackAdses.get(0).getSkippable()) {
                            dialog_cancel.setVisibility(View.VISIBLE);
                        } else {
                            dialog_cancel.setVisibility(View.GONE);
                        }
                        dialog.show();
                        String url = TrackAdses.get(0).getRealPath();
                        Uri uri = Uri.parse(url);
                        // ExoPlayer 1.x pipeline: a URI data source, an extractor sample source
                        // using the 4 MiB buffer from the constants, and one audio renderer, which
                        // is why the factory is asked for one renderer.
                        Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
                        String userAgent = Util.getUserAgent(MusicPlayerActivity.this.getBaseContext(), "EmoPlayerDemo");
                        DataSource dataSource = new DefaultUriDataSource(MusicPlayerActivity.this.getBaseContext(), null, userAgent);
                        ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator,
                                BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);


                        MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(
                                sampleSource, MediaCodecSelector.DEFAULT);

                        exoPlayer = ExoPlayer.Factory.newInstance(1);
                        playerControl = new PlayerControl(exoPlayer);
                        exoPlayer.prepare(audioRenderer);
                        // setPlayWhenReady(true) starts the ad as soon as enough of it has
                        // buffered.
                        exoPlayer.setPlayWhenReady(true);

                        if (AdType == 0) {
                            // albumAdFlag is set as the ad starts, so later broadcasts do not
                            // start the album ad twice; the album and ad ids go to addAlbumViewed,
                            // and its response code is only logged.
                            albumAdFlag = 1;
                            try {
                                ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                                Call<ResponseBody> call = apiService.addAlbumViewed(singleAlbum.getId(), TrackAdses.get(0).getId());
                                call.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                                        Log.d("TAAAG", "add album viewed : " + Integer.toString(response.code()));
                                        if (response.code() == 200) {

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    }
                                });
                            } catch (Exception e) {

                            }
                        } else {
                            // Song ads report the song and ad ids to addSongViewed; the response
                            // code is only logged and failures are ignored.
                            try {
                                ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                                Call<ResponseBody> call = apiService.addSongViewed(songs.get(currentMusicPosition).getId(), TrackAdses.get(0).getId());
                                call.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                                        Log.d("TAAAG", "add song viewed : " + Integer.toString(response.code()));
                                        if (response.code() == 200) {

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    }
                                });
                            } catch (Exception e) {

                            }
                            // For an end-of-song ad (playPosition 2) the position moves to the
                            // next song now, so the playSong after the ad plays it; with 5 songs
                            // and position 3 it becomes 4 % 5 = 4.
                            if (playPosition == 2) {
                                currentMusicPosition += 1;
                                currentMusicPosition = currentMusicPosition % songs.size();
                            }
                            // Takes the ad length off the clock, e.g. 95000 - 15000 = 80000 ms;
                            // for start and end ads the following playSong sets the clock back to
                            // 0.
                            currentDuration = currentDuration - TrackAdses.get(0).getDuration();
                        }

                        exoPlayer.addListener(new ExoPlayer.Listener() {
                            @Override
                            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                // Once the ad is ready and playing, the circular bar animates to
                                // 100 over the ad's duration in milliseconds, so it fills as the
                                // ad finishes.
                                if (playbackState == ExoPlayer.STATE_READY && playWhenReady) {
                                    CircularProgressBar circularProgressBar = (CircularProgressBar) dialog.findViewById(R.id.circular);
                                    circularProgressBar.setColor(ContextCompat.getColor(MusicPlayerActivity.this, R.color.progressBarColor));
                                    circularProgressBar.setBackgroundColor(ContextCompat.getColor(MusicPlayerActivity.this, R.color.backgroundProgressBarColor));
                                    circularProgressBar.setProgressBarWidth(getResources().getDimension(R.dimen.progressBarWidth));
                                    circularProgressBar.setBackgroundProgressBarWidth(getResources().getDimension(R.dimen.backgroundProgressBarWidth));
                                    int animationDuration = TrackAdses.get(0).getDuration();
                                    circularProgressBar.setProgressWithAnimation(100, animationDuration);
                                } else if (playbackState == ExoPlayer.STATE_ENDED) {
                                    dialog.dismiss();
                                    if (exoPlayer != null) {
                                        exoPlayer.release();
                                    }
                                    if (AdType == 2) {
                                        playPauseSong(0);
                                    } else if (AdType == 0) {
                                        HandleMusicPlayerEvents();
                                    } else {
                                        playSong(currentMusicPosition);
                                    }

                                }
                            }


                            @Override
                            public void onPlayWhenReadyCommitted() {

                            }

                            @Override
                            public void onPlayerError(ExoPlaybackException e) {
                                // A failed ad ends as if it had played out.
                                onPlayerStateChanged(false, ExoPlayer.STATE_ENDED);
                            }
                        });
                        // Skipping closes the dialog, releases the player and resumes with the
                        // same AdType rules as a finished ad.
                        dialog_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                if (exoPlayer != null) {
                                    exoPlayer.release();
                                    if (AdType == 2) {
                                        playPauseSong(0);
                                    } else if (AdType == 0) {
                                        HandleMusicPlayerEvents();
                                    } else {
                                        playSong(currentMusicPosition);
                                    }
                                }
                            }
                        });
                        // A screen event is recorded each time an ad player is set up.
                        TrackHelper.track().screen("/").title("Music Player Activity action : Add Played").with(Global.getTracker(getBaseContext()));
                    } else {
                        // An empty ad list never shows the dialog and resumes at once by the same
                        // AdType rules.
                        dialog.dismiss();
                        if (AdType == 2) {
                            playPauseSong(0);
                        } else if (AdType == 0) {
                            HandleMusicPlayerEvents();
                        } else {
                            playSong(currentMusicPosition);
                        }
                    }
                } else {
                    // A null ad list is handled the same way as an empty one.
                    dialog.dismiss();
                    if (AdType == 2) {
                        playPauseSong(0);
                    } else if (AdType == 0) {
                        HandleMusicPlayerEvents();
                    } else {
                        playSong(currentMusicPosition);
                    }
                }


            }
        }, 1000);

    }

    // Balanced with registerReceiver in onResume; unregisterReceiver throws
    // IllegalArgumentException for a receiver that is not registered, so the pair must stay
    // together.
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        // The position timer ends with the screen.
        updateHandler.removeCallbacks(timerRunnable);
        super.onDestroy();
    }

    // Handles broadcasts with the "MusicPlayerService" action. A phone call state and state 2 are
    // handled first; then at most one of three branches runs: a resync with the now-playing song,
    // the album-level ad, or the step after a track for state 1.
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("FFFLLLAAAGGG", "broadcast reciever");
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Log.d("FFFLLLAAAGGG", "bundle != null");

                // getBoolean and getInt return false and 0 for missing keys, so a broadcast
                // without now-playing data cannot enter the resync branch.
                final Boolean nowPlaying = bundle.getBoolean("nowPlaying");
                final int SelectedSongID = bundle.getInt("SelectedSongID");

                // phone defaults to "nothing", which matches neither call state.
                String phone = bundle.getString("phone", "nothing");
                // During a ringing or off-hook call the screen shows the play icon, stops its
                // clock, hides the current row's meter and commits ExoPlayerFlag false; playValue
                // keeps its value.
                if (phone.matches("RINGING") || phone.matches("OFFHOOK")) {
                    play_pause.setBackgroundResource(R.drawable.play);
                    updateHandler.removeCallbacks(timerRunnable);
                    VuMeterView vuMeterView = (VuMeterView) recyclerView.getChildAt(currentMusicPosition).findViewById(R.id.equlizer);
                    vuMeterView.setVisibility(View.INVISIBLE);
                    SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("ExoPlayerFlag", false);
                    editor.commit();
                }

                int state = bundle.getInt("state", 0);
                // state 2 pauses through pauseSong, shows the play icon and sets playValue to 0,
                // with a toast chosen by whether the network is reachable.
                if (state == 2) {
                    if (utils.isInternetAvailable(getBaseContext())) {
                        Toast.makeText(MusicPlayerActivity.this, "در حال خواندن اطلاعات", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MusicPlayerActivity.this, "عدم دسترسی به شبکه", Toast.LENGTH_SHORT).show();
                    }

                    updateHandler.removeCallbacks(timerRunnable);
                    pauseSong();
                    play_pause.setBackgroundResource(R.drawable.play);
                    playValue = 0;
                }

                SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                // These values were written by playSong, stopSong, pauseSong and playPauseSong and
                // are read again on every broadcast.
                final int SelectedID = pref.getInt("SelectedSongAlbumID", 0);
                String SelectedSongType = pref.getString("SelectedSongType", "album");
                Boolean ExoPlayerFlag = pref.getBoolean("ExoPlayerFlag", false);
                // Resync only when the broadcast says nowPlaying and the stored album id,
                // ExoPlayerFlag and song type all match this screen, e.g. SelectedSongAlbumID 57
                // with id 57 and SelectedSongType "album" with typeAction "album"; the SelectedID
                // != 0 test keeps an unset preference from matching.
                if (nowPlaying && SelectedID != 0 && SelectedID == id && ExoPlayerFlag && typeAction.matches(SelectedSongType)) {

                    Log.d("FFFLLLAAAGGG", "case aval");

                    // Posted with no delay, so the resync runs after onReceive returns, on the
                    // main looper.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                // Makes the row whose metadata id equals the broadcast's
                                // SelectedSongID current and shows its meter; if none matches, the
                                // position stays as it was.
                                for (int i = 0; i < songs.size(); i++) {
                                    if (songs.get(i).getSongMetaData().getId() == SelectedSongID) {
                                        duration = songs.get(i).getSongMetaData().getDuration();
                                        VuMeterView vuMeterView = (VuMeterView) recyclerView.getChildAt(i).findViewById(R.id.equlizer);
                                        vuMeterView.setVisibility(View.VISIBLE);
                                        currentMusicPosition = i;
                                    }
                                }

                                // The broadcast's position (0 if absent) becomes both the clock
                                // and the bar position before the timer is restarted.
                                currentDuration = bundle.getInt("currentDuration");
                                seekbar.setProgress(currentDuration);
                                duration = songs.get(currentMusicPosition).getSongMetaData().getDuration();
                                seekbar.setMax(duration);
                                String end_time_value = String.format("%02d:%02d",
                                        TimeUnit.MILLISECONDS.toMinutes(duration),
                                        TimeUnit.MILLISECONDS.toSeconds(duration) -
                                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
                                );
                                end_time.setText(end_time_value);
                                like_count_album.setText(Integer.toString(likeCount.get(currentMusicPosition)) + " نفر");
                                play_pause.setBackgroundResource(R.drawable.pause);
                                playValue = 1;
                                updateHandler.removeCallbacks(timerRunnable);
                                updateHandler.postDelayed(timerRunnable, 1000);
                                // Same seek forwarding as in playSong, except that it records a
                                // screen event instead of a seek event.
                                seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                        if (seekFlag == 1) {
                                            Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                                            intent.putExtra("action", "seekTo");
                                            intent.putExtra("seekToTime", progress);
                                            startService(intent);
                                            TrackHelper.track().screen("/").title("Music Player Activity action : seekBar changed").with(Global.getTracker(getBaseContext()));
                                        }
                                        currentDuration = progress;

                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {


                                    }

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                        seekFlag = 1;
                                    }
                                });
                            } catch (Exception e) {
                                // Any exception in the resync, such as songs still being null
                                // before the detail response, only shows a toast.
                                Toast.makeText(MusicPlayerActivity.this, "تاخیر در بروزرسانی", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 0);


                } else if (ExoPlayerFlag == false && state == 0) {

                    Log.d("FFFLLLAAAGGG", " ! exo palyer flag");


                    // With ExoPlayerFlag false and state 0, the album-level ads play once (while
                    // albumAdFlag is 0) through adsManager(adses, 0, 0), which re-wires the
                    // controls afterwards.
                    if (adses != null && adses.size() != 0 && albumAdFlag == 0) {
                        adsManager(adses, 0, 0);
                    }

                } else if (state == 1) {

                    Log.d("FFFLLLAAAGGG", "state = 1");

                    // Before the last song, an unplayed end ad ("03") runs first through
                    // adsManager(ads, 1, 2), which moves the position itself; otherwise the next
                    // song plays. With 5 songs and position 3 the next position is 4 % 5 = 4.
                    if (currentMusicPosition < songs.size() - 1) {
                        // getListAds() must not be null here either; a song without ads needs an
                        // empty list.
                        if (songs.get(currentMusicPosition).getListAds().size() != 0) {
                            if (songs.get(currentMusicPosition).getListAds().get(0).getPlayPosition().matches("03") && adsFlag.get(currentMusicPosition) == 0) {
                                Toast.makeText(MusicPlayerActivity.this, "پخش تبلیغ در انتهای آهنگ " + songs.get(currentMusicPosition).getName(), Toast.LENGTH_SHORT).show();
                                adsManager(songs.get(currentMusicPosition).getListAds(), 1, 2);
                            } else {
                                currentMusicPosition += 1;
                                currentMusicPosition = currentMusicPosition % songs.size();
                                playSong(currentMusicPosition);
                            }
                        } else {
                            currentMusicPosition += 1;
                            currentMusicPosition = currentMusicPosition % songs.size();
                            playSong(currentMusicPosition);
                        }
                    } else {
                        // After the last song, replay_flag 1 restarts at position 0; otherwise
                        // playback is paused and stopped, the play icon shown and playValue set to
                        // 0.
                        if (replay_flag == 1) {
                            currentMusicPosition = 0;
                            playSong(currentMusicPosition);
                        } else {
                            pauseSong();
                            stopSong();
                            play_pause.setBackgroundResource(R.drawable.play);
                            playValue = 0;
                        }
                    }
                }
            }
        }
    };


    // Buys the album or podcast with the given id. On 200 it finishes and relaunches with the same
    // intent so the reloaded detail shows the new ownership; 403, other codes, failures and
    // exceptions only show toasts.
    public void buyAlbum(int id) {
        try {
            ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<ResponseBody> call = apiService.buyAlbum(id);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        Toast.makeText(MusicPlayerActivity.this, "خرید موفقیت آمیز بود", Toast.LENGTH_SHORT).show();
                        MusicPlayerActivity.this.finish();
                        startActivity(getIntent());
                    } else if (response.code() == 403) {
                        Toast.makeText(MusicPlayerActivity.this, "امکان خرید برای شما وجود ندارد", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MusicPlayerActivity.this, "مشکل در خرید", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(MusicPlayerActivity.this, "مشکل در خرید", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(MusicPlayerActivity.this, "مشکل در خرید", Toast.LENGTH_SHORT).show();
        }
    }


    // Looks up the platform dimension "status_bar_height" by name and returns its pixel size; when
    // the resource id is 0 it returns 0, and onCreate then applies no offset.
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // Album gift in two phases on one dialog: the first send checks the recipient with
    // giftAlbumFirstPhase and shows price and name, then the same button is rebound to
    // giftAlbumSecondPhase, which sends the gift. Only ownedByUser 1 or 2 opens the dialog; 0 and
    // 3 show toasts, other values do nothing, and playlists get a toast.
    private void SendGift() {
        if (typeAction.matches("playList")) {
            Toast.makeText(this, "پلی لیست قابلیت اشتراک گذاری ندارد", Toast.LENGTH_SHORT).show();
        } else {
            if (singleAlbum.getAlbumMetaData().getOwnedByUser() == 1 || singleAlbum.getAlbumMetaData().getOwnedByUser() == 2) {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.gift_dialog);
                dialog.setCanceledOnTouchOutside(false);
                TextView gift_title = (TextView) dialog.findViewById(R.id.gift_title);
                final EditText gift_tel = (EditText) dialog.findViewById(R.id.gift_tel);
                final Button send_gift = (Button) dialog.findViewById(R.id.send_gift);
                Button cancel_gift = (Button) dialog.findViewById(R.id.cancel_gift);
                final TextInputLayout gift_email_wrapper = (TextInputLayout) dialog.findViewById(R.id.gift_email_wrapper);
                final TextView price_title = (TextView) dialog.findViewById(R.id.price_title);
                final TextView price_detail = (TextView) dialog.findViewById(R.id.price_detail);
                final TextView reciever_detail_title = (TextView) dialog.findViewById(R.id.reciever_detail_title);
                final TextView reciever_detail = (TextView) dialog.findViewById(R.id.reciever_detail);

                // Price and recipient rows stay hidden until the first phase returns 200.
                price_title.setVisibility(View.GONE);
                price_detail.setVisibility(View.GONE);
                reciever_detail_title.setVisibility(View.GONE);
                reciever_detail.setVisibility(View.GONE);
                gift_title.setText("ایمیل دوست خود را وارد نمایید :\u200c");

                dialog.show();
                send_gift.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only an empty string is rejected; whitespace-only input goes to the
                        // server.
                        if (gift_tel.getText().toString().matches("")) {
                            gift_email_wrapper.setErrorEnabled(true);
                            gift_email_wrapper.setError("ایمیل را وارد نمایید");
                        } else {

                            try {
                                ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                                Call<GiftBody> call = apiService.giftAlbumFirstPhase(id, gift_tel.getText().toString());
                                call.enqueue(new Callback<GiftBody>() {
                                    @Override
                                    public void onResponse(Call<GiftBody> call, Response<GiftBody> response) {
                                        if (response.code() == 200) {
                                            final GiftBody giftBody = response.body();
                                            // From here the dialog is in its confirm phase: the
                                            // relabelled button sends the second request.
                                            send_gift.setText("تایید ارسال");
                                            price_title.setVisibility(View.VISIBLE);
                                            price_detail.setVisibility(View.VISIBLE);
                                            reciever_detail_title.setVisibility(View.VISIBLE);
                                            reciever_detail.setVisibility(View.VISIBLE);
                                            // Shows the album's undiscounted getPrice(), not
                                            // albumPrice.
                                            price_detail.setText(Integer.toString(singleAlbum.getAlbumMetaData().getPrice()) + " تومان");
                                            // Recipient label: both names null shows the typed
                                            // text, one null shows the other, both present shows
                                            // first and last name joined by a space.
                                            if (giftBody.getFirstname() == null && giftBody.getLastname() == null)
                                                reciever_detail.setText(((gift_tel.getText().toString())));
                                            else if (giftBody.getFirstname() == null && giftBody.getLastname() != null)
                                                reciever_detail.setText(giftBody.getLastname());
                                            else if (giftBody.getFirstname() != null && giftBody.getLastname() == null)
                                                reciever_detail.setText(giftBody.getFirstname());
                                            else reciever_detail.setText(giftBody.getFirstname() + " " + giftBody.getLastname());
                                            // Replacing the listener means a later tap runs the
                                            // second phase instead of repeating the first.
                                            send_gift.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    try {
                                                        ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                                                        Call<ResponseBody> call = apiService.giftAlbumSecondPhase(id, gift_tel.getText().toString());
                                                        call.enqueue(new Callback<ResponseBody>() {
                                                            @Override
                                                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                                // 200 closes the dialog with a success toast, 404
                                                                // leaves it open, other codes close it, and a
                                                                // network failure leaves it open.
                                                                if (response.code() == 200) {
                                                                    Toast.makeText(MusicPlayerActivity.this, "هدیه با موفقیت ارسال شد", Toast.LENGTH_SHORT).show();
                                                                    dialog.dismiss();
                                                                } else if (response.code() == 404) {
                                                                    Toast.makeText(MusicPlayerActivity.this, "کاربری با ایمیل فوق یافت نشد", Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                                    dialog.dismiss();
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                                Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                            cancel_gift.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                }
                                            });
                                        } else if (response.code() == 404) {
                                            // First-phase errors leave the dialog in its first
                                            // phase: 404, 400 and 302 have their own toasts, any
                                            // other code a generic one.
                                            Toast.makeText(MusicPlayerActivity.this, "کاربری با ایمیل فوق یافت نشد", Toast.LENGTH_SHORT).show();
                                        } else if (response.code() == 400) {
                                            Toast.makeText(MusicPlayerActivity.this, "امکان ارسال هدیه وجود ندارد", Toast.LENGTH_SHORT).show();
                                        } else if (response.code() == 302) {
                                            Toast.makeText(MusicPlayerActivity.this, "کاربر " + gift_tel.getText().toString() + "این محتوا را دارد", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<GiftBody> call, Throwable t) {
                                        Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (Exception e) {
                                Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
                cancel_gift.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            } else if (singleAlbum.getAlbumMetaData().getOwnedByUser() == 0) {
                Toast.makeText(this, "محتوای مورد نظر خریداری نشده است", Toast.LENGTH_SHORT).show();
            } else if (singleAlbum.getAlbumMetaData().getOwnedByUser() == 3) {
                Toast.makeText(this, "امکان هدیه محتوای رایگان موجود نمی باشد", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Song version of the gift flow for the row at position: giftSongFirstPhase and
    // giftSongSecondPhase use the song id and the song's own price, while the ownership checks,
    // the playlist refusal and the two-phase dialog match the album version.
    @Override
    public void SendGift(final int position) {
        if (typeAction.matches("playList")) {
            Toast.makeText(this, "پلی لیست قابلیت اشتراک گذاری ندارد", Toast.LENGTH_SHORT).show();
        } else {
            if (songs.get(position).getSongMetaData().getOwnedByUser() == 1 || songs.get(position).getSongMetaData().getOwnedByUser() == 2) {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.gift_dialog);
                dialog.setCanceledOnTouchOutside(false);
                TextView gift_title = (TextView) dialog.findViewById(R.id.gift_title);
                final EditText gift_tel = (EditText) dialog.findViewById(R.id.gift_tel);
                final Button send_gift = (Button) dialog.findViewById(R.id.send_gift);
                Button cancel_gift = (Button) dialog.findViewById(R.id.cancel_gift);
                final TextInputLayout gift_email_wrapper = (TextInputLayout) dialog.findViewById(R.id.gift_email_wrapper);
                final TextView price_title = (TextView) dialog.findViewById(R.id.price_title);
                final TextView price_detail = (TextView) dialog.findViewById(R.id.price_detail);
                final TextView reciever_detail_title = (TextView) dialog.findViewById(R.id.reciever_detail_title);
                final TextView reciever_detail = (TextView) dialog.findViewById(R.id.reciever_detail);

                price_title.setVisibility(View.GONE);
                price_detail.setVisibility(View.GONE);
                reciever_detail_title.setVisibility(View.GONE);
                reciever_detail.setVisibility(View.GONE);
                // The same gift_tel field is used; only the title and error texts differ from the
                // album version.
                gift_title.setText("تلفن همراه دوست خود را وارد نمایید");

                dialog.show();

                send_gift.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (gift_tel.getText().toString().matches("")) {
                            gift_email_wrapper.setErrorEnabled(true);
                            gift_email_wrapper.setError("تلفن همراه را وارد نمایید");
                        } else {

                            try {
                                ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                                Call<GiftBody> call = apiService.giftSongFirstPhase(songs.get(position).getId(), gift_tel.getText().toString());
                                call.enqueue(new Callback<GiftBody>() {
                                    @Override
                                    public void onResponse(Call<GiftBody> call, Response<GiftBody> response) {
                                        if (response.code() == 200) {
                                            final GiftBody giftBody = response.body();
                                            send_gift.setText("تایید ارسال");
                                            price_title.setVisibility(View.VISIBLE);
                                            price_detail.setVisibility(View.VISIBLE);
                                            reciever_detail_title.setVisibility(View.VISIBLE);
                                            reciever_detail.setVisibility(View.VISIBLE);
                                            // Shows the song's getPrice() from its metadata.
                                            price_detail.setText(Integer.toString(songs.get(position).getSongMetaData().getPrice()) + " تومان");
                                            if (giftBody.getFirstname() == null && giftBody.getLastname() == null)
                                                reciever_detail.setText(((gift_tel.getText().toString())));
                                            else if (giftBody.getFirstname() == null && giftBody.getLastname() != null)
                                                reciever_detail.setText(giftBody.getLastname());
                                            else if (giftBody.getFirstname() != null && giftBody.getLastname() == null)
                                                reciever_detail.setText(giftBody.getFirstname());
                                            else reciever_detail.setText(giftBody.getFirstname() + " " + giftBody.getLastname());


                                            send_gift.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    try {
                                                        ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                                                        Call<ResponseBody> call = apiService.giftSongSecondPhase(songs.get(position).getId(), gift_tel.getText().toString());
                                                        call.enqueue(new Callback<ResponseBody>() {
                                                            @Override
                                                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                                // Same outcomes as the album second phase: 200
                                                                // closes, 404 leaves the dialog open, other codes
                                                                // close it.
                                                                if (response.code() == 200) {
                                                                    Toast.makeText(MusicPlayerActivity.this, "هدیه با موفقیت ارسال شد", Toast.LENGTH_SHORT).show();
                                                                    dialog.dismiss();
                                                                } else if (response.code() == 404) {
                                                                    Toast.makeText(MusicPlayerActivity.this, "کاربری با تلفن همراه فوق یافت نشد", Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                                    dialog.dismiss();
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                                Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                            cancel_gift.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                }
                                            });
                                        } else if (response.code() == 404) {
                                            Toast.makeText(MusicPlayerActivity.this, "کاربری با تلفن همراه فوق یافت نشد", Toast.LENGTH_SHORT).show();
                                        } else if (response.code() == 400) {
                                            Toast.makeText(MusicPlayerActivity.this, "امکان ارسال هدیه وجود ندارد", Toast.LENGTH_SHORT).show();
                                        } else if (response.code() == 302) {
                                            Toast.makeText(MusicPlayerActivity.this, "کاربر " + gift_tel.getText().toString() + " محتوای مورد نظر را دارد", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<GiftBody> call, Throwable t) {
                                        Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (Exception e) {
                                Toast.makeText(MusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
                cancel_gift.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            } else if (songs.get(position).getSongMetaData().getOwnedByUser() == 0) {
                Toast.makeText(this, "محتوای مورد نظر خریداری نشده است", Toast.LENGTH_SHORT).show();
            } else if (songs.get(position).getSongMetaData().getOwnedByUser() == 3) {
                Toast.makeText(this, "امکان هدیه محتوای رایگان موجود نمی باشد", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Receives a playlist name and song id from PlayListDialog; every song with that id gets the
    // name, and likeManager refreshes the icons for the current song once per match.
    @Override
    public void selectedPlayListName(String SelectedPlayListName, int songId) {
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).getId() == songId) {
                playListName.set(i, SelectedPlayListName);
                likeManager();
            }
        }
    }

    // Request code for the READ_PHONE_STATE request; onRequestPermissionsResult switches on it.
    private static final int REQUEST_CODE_PERMISSIONS = 20;

    // Runtime check for READ_PHONE_STATE on API 23 and above; earlier versions grant it at
    // install, so nothing is done there. When Android reports that a rationale should be shown,
    // only a toast appears and no request is made.
    @TargetApi(Build.VERSION_CODES.M)
    private void getPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int phone = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

            if ((phone != PackageManager.PERMISSION_GRANTED)) {
                if ((ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE))) {
                    Toast.makeText(this, "عدم دسترسی", Toast.LENGTH_SHORT).show();
                } else {
                    requestPermissions(
                            new String[]{
                                    Manifest.permission.READ_PHONE_STATE
                            },
                            REQUEST_CODE_PERMISSIONS);
                }
            }
        }
    }

    // Grants are combined with &, so one denial makes userAllowed false, while an empty
    // grantResults leaves it true and stores phonePermission true. Only a grant is stored; a
    // denial shows a toast and leaves any stored value untouched.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS: {
                boolean userAllowed = true;
                for (int result : grantResults) {
                    userAllowed = userAllowed & (result == PackageManager.PERMISSION_GRANTED);
                }
                if (userAllowed) {
                    SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("phonePermission", true);
                    editor.commit();
                } else {
                    Toast.makeText(MusicPlayerActivity.this, "برای قطع خودکار نوا حین تماس نیاز به دسترسی وجود دارد", Toast.LENGTH_SHORT).show();
                }


                break;
            }
            default:
                break;
        }
    }
}
