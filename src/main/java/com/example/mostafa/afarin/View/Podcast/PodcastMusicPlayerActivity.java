/*
 * Shows one podcast album, loaded from the server by id, as a track list with a player, and
 * controls playback by sending action intents to MusicPlayerService instead of playing the tracks
 * itself. onCreate finds the id, loads the album, and fills several lists that stay index-parallel
 * with songs (ad flags, like counts, playlist names, liked states, analytics flags). It then
 * starts the service and, one second later, wires the controls in HandleMusicPlayerEvents. A
 * one-second timerRunnable estimates the position locally, while a broadcast receiver, registered
 * in onResume and unregistered in onPause, resyncs that position, reacts to calls and track ends,
 * and advances the queue. Ads play in a local ExoPlayer inside a modal dialog through adsManager,
 * which stops or pauses the service first and resumes the matching step when the ad finishes or is
 * skipped.
 */
package com.example.mostafa.afarin.View.Podcast;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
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

/**
 * A deep-link target: when the launching intent carries is_deep_link_flag, onCreate reads the
 * path's {id} segment from the "id" string extra. As CallBackListener it receives row actions from
 * MusicRecyclerAdapter (select, buy, add to playlist, gift), and as SelectedPlayListCallBack it
 * receives the playlist a PlayListDialog stored a track in.
 */
@DeepLink("http://podcasts.example/share/podcast/{id}")
public class PodcastMusicPlayerActivity extends AppCompatActivity implements CallBackListener, SelectedPlayListCallBack {
    ImageView podcast_music_player_activity_playlist_image_view, podcast_music_player_activity_search_image_view,
            podcast_back_music_player_activity, video_music;

    RecyclerView recyclerView;
    Toolbar toolbar;
    TextView discount_podcast, like_count_podcast, author_title, podcast_album_name_music_player_activity, music_title, start_time, end_time;
    Button buy_album;
    ImageView play_pause;
    ImageView add_to_fav_podcast_player;
    ImageView like_unlike;
    ImageView more;
    ImageView prev;
    ImageView next;
    ImageView shuffle;
    ImageView replay;
    ImageView share_podcast;
    ImageView gift_podcast;
    ImageView comment_podcast;
    ImageView download_podcast;
    ImageView lyric_podcast;


    SeekBar seekbar;

    /**
     * Assigned together with each ad ExoPlayer in adsManager and wraps that player; the service's
     * playback is not routed through it.
     */
    PlayerControl playerControl;
    /**
     * Allocator segment size for the ad player, 64 * 512 = 32768 bytes; together with
     * BUFFER_SEGMENT_COUNT it caps the ad source buffer at 128 * 32768 = 4194304 bytes (4 MiB).
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 512;
    private static final int BUFFER_SEGMENT_COUNT = 128;
    /**
     * Ad-only player, rebuilt for every ad in adsManager and released when the ad ends, fails or
     * is skipped; track playback runs in MusicPlayerService, not here.
     */
    private ExoPlayer exoPlayer;


    //list values
    private List<Music> musicList = new ArrayList<>();
    /**
     * Created in the album response callback, so it is null until the album loads; the shuffle
     * handler calls notifyDataSetChanged on it after reordering songs.
     */
    private MusicRecyclerAdapter mAdapter;
    /**
     * Null until the album response arrives; manageActions, HandleMusicPlayerEvents, playSong,
     * SendGift and the resync path all dereference it, so they work only after a successful load.
     */
    private SingleAlbum singleAlbum;
    /**
     * Podcast id used for the detail request, the share link, comments, buying, album gifting and
     * the popularity event name, and compared with the stored SelectedSongAlbumID in the receiver;
     * onCreate always overwrites the initial 3.
     */
    private int id = 3;
    /**
     * Price after discount, set from the album response; while it is 0 (before load, or a zero
     * price) the buy button only shows a toast instead of the purchase dialog.
     */
    private int podcastPrice = 0;
    /**
     * Length in ms of the track being played, or a fixed 30000 for a preview; timerRunnable stops
     * its chain once currentDuration passes it and uses it to compute the remaining time.
     */
    private int duration = 0;
    /**
     * Estimated playback position in ms, advanced by 1000 per timer tick, mirrored from the seek
     * bar, reset to 0 for a new track and overwritten by the service broadcast; while it is 0, the
     * play button starts the track with playSong instead of resuming.
     */
    private int currentDuration = 0;
    /**
     * Tracks in play order; the shuffle handler reorders this list in place, and adsFlag,
     * likeCount, playListName, like_unlike_list and piwikFlag must keep the same length and order
     * so one index addresses the same track in all of them.
     */
    List<Song> songs;
    /**
     * Album-level ads from the response; the receiver shows the first of them once, when nothing
     * is playing and albumAdFlag is still 0.
     */
    List<Ads> adses;
    /**
     * Per-track 0/1 flags; adsManager sets an entry to 1 for any track-level ad so that the
     * pre-roll, mid-roll or post-roll check for that track does not fire again.
     */
    List<Integer> adsFlag = new ArrayList<>();
    /**
     * Set to 1 once the album ad starts.
     */
    int albumAdFlag = 0;
    /**
     * 0/1 toggle for the shuffle button; switching it back to 0 changes only the icon and does not
     * restore the earlier order.
     */
    int shuffle_flag = 0;
    /**
     * When 1, the receiver restarts from track 0 after the last track ends instead of stopping.
     */
    int replay_flag = 0;
    /**
     * Per-track playlist name; an empty string means the track is in no playlist, which picks the
     * outline icon and makes the favourite button open PlayListDialog rather than delete.
     */
    private List<String> playListName = new ArrayList<>();
    /**
     * Per-track liked state from the server, flipped locally after a successful like or unlike
     * request.
     */
    private List<Boolean> like_unlike_list = new ArrayList<>();
    /**
     * Per-track 0/1 flags; an entry becomes 1 once the 30-second popularity event has been sent
     * for that track, so it is reported at most once per screen.
     */
    private List<Integer> piwikFlag = new ArrayList<>();
    /**
     * Per-track like counts shown under the player, incremented or decremented after a successful
     * like or unlike.
     */
    List<Integer> likeCount = new ArrayList<>();
    /**
     * Index into songs and its parallel lists for the track the screen treats as current; changed
     * by prev, next, row selection, the receiver's resync and end-of-track handling, and a
     * post-roll ad.
     */
    public int currentMusicPosition = 0;
    /**
     * 1 while the screen shows the pause icon; the timer updates the seek bar and labels only when
     * it is 1, and the play button uses it to choose between pausing and starting or resuming.
     */
    private int playValue = 0;
    private int likeValue = 0;
    private int flagValue = 0;
    private int score = 0;
    /**
     * 1 means a seek-bar change should be sent to the service as seekTo; the timer sets it to 0
     * right before its own setProgress so that tick is not echoed as a seek, and
     * onStopTrackingTouch sets it back to 1.
     */
    private int seekFlag = 1;


    //permission
    private static final int REQUEST_CODE_PERMISSIONS = 19;


    public int getId() {
        return id;
    }

    public void setId() {
        this.id = id;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Finds the podcast id, applies the font setup, forced RTL layout and translucent status bar,
     * binds views and the handlers that need no album data, then requests the album
     * asynchronously; everything that depends on the album is configured inside the response
     * callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Deep Link
        Intent intent_deepLink = getIntent();
        // A deep link supplies the id as a string; Integer.parseInt throws NumberFormatException
        // for a non-numeric value, and nothing in onCreate catches it.
        if (intent_deepLink.getBooleanExtra("is_deep_link_flag", false)) {
            Bundle parameters = intent_deepLink.getExtras();
            String idString = parameters.getString("id");
            id = Integer.parseInt(idString);
        } else {
            Intent intent = getIntent();
            // A normal launch passes the id as an int extra; 15 is used when the extra is absent.
            id = intent.getIntExtra("idValue", 15);
        }
        //Deep Link


        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // setLayoutDirection exists only from API 17, so older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // With the translucent status bar the layout is drawn beneath it, which is why the toolbar
        // and tmp_container below are sized from getStatusBarHeight.
        setStatusBarTranslucent(true);

        setContentView(R.layout.activity_podcast_music_player);


        //Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The top margin pushes the toolbar below the status bar so the translucent bar does not
        // cover it; if the height lookup returns 0 the margin is 0.
        lp.setMargins(0, getStatusBarHeight(), 0, 0);
        toolbar.setLayoutParams(lp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //Toolbar

        //Tmp Container For Status Bar Color : Begin
        RelativeLayout tmp_container = (RelativeLayout) findViewById(R.id.tmp_container_podcast);
        // This container is exactly as tall as the status bar, so it fills the area behind the
        // translucent bar.
        FrameLayout.LayoutParams tmp_container_lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        tmp_container_lp.setMargins(0, 0, 0, 0);
        tmp_container.setLayoutParams(tmp_container_lp);
        //Tmp Container For Status Bar Color : End

        //find view : Begin
        author_title = (TextView) findViewById(R.id.podcast_author_title);
        music_title = (TextView) findViewById(R.id.podcast_music_title);
        start_time = (TextView) findViewById(R.id.podcast_start_time);
        end_time = (TextView) findViewById(R.id.podcast_end_time);
        play_pause = (ImageView) findViewById(R.id.podcast_play_pause);
        add_to_fav_podcast_player = (ImageView) findViewById(R.id.add_to_fav_podcast_player);
        like_unlike = (ImageView) findViewById(R.id.like_unlike_podcast);
        more = (ImageView) findViewById(R.id.podcast_more);
        prev = (ImageView) findViewById(R.id.podcast_prev);
        next = (ImageView) findViewById(R.id.podcast_next);
        shuffle = (ImageView) findViewById(R.id.podcast_shuffle);
        replay = (ImageView) findViewById(R.id.podcast_replay);
        seekbar = (SeekBar) findViewById(R.id.podcast_seekbar);
        buy_album = (Button) findViewById(R.id.buy_album);
        podcast_album_name_music_player_activity = (TextView) findViewById(R.id.podcast_album_name_music_player_activity);
        podcast_music_player_activity_playlist_image_view = (ImageView) findViewById(R.id.podcast_music_player_activity_playlist_image_view);
        podcast_music_player_activity_search_image_view = (ImageView) findViewById(R.id.podcast_music_player_activity_search_image_view);
        podcast_back_music_player_activity = (ImageView) findViewById(R.id.podcast_back_music_player_activity);
        share_podcast = (ImageView) findViewById(R.id.share_podcast);
        gift_podcast = (ImageView) findViewById(R.id.gift_podcast);
        comment_podcast = (ImageView) findViewById(R.id.comment_podcast);
        download_podcast = (ImageView) findViewById(R.id.download_podcast);
        discount_podcast = (TextView) findViewById(R.id.discount_podcast);
        lyric_podcast = (ImageView) findViewById(R.id.lyric_podcast);
        like_count_podcast = (TextView) findViewById(R.id.like_count_podcast);
        video_music = (ImageView) findViewById(R.id.video_music);
        //find view : End


        podcast_back_music_player_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        podcast_music_player_activity_playlist_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PodcastMusicPlayerActivity.this, PlayListActivity.class);
                startActivity(intent);
            }
        });
        podcast_music_player_activity_search_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PodcastMusicPlayerActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        // Starts with the play icon because nothing is assumed to be playing; the receiver's
        // resync switches it to pause if the service reports a track of this podcast.
        play_pause.setBackgroundResource(R.drawable.play);
        // Works only for a logged-in user, otherwise this handler does nothing more. A zero
        // podcastPrice gives a toast, and any other price opens the buy dialog, whose buy_now runs
        // buyAlbum and whose increase_credit only dismisses it with a toast.
        buy_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Global.isLogin(PodcastMusicPlayerActivity.this)) {
                    if (podcastPrice != 0) {
                        final Dialog dialog = new Dialog(PodcastMusicPlayerActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.buy_dialog);
                        // With outside touches ignored, the dialog closes only through its buttons
                        // or the back key.
                        dialog.setCanceledOnTouchOutside(false);


                        //find view
                        Button buy_now = dialog.findViewById(R.id.buy_now);
                        Button increase_credit = dialog.findViewById(R.id.increase_credit);


                        dialog.show();

                        buy_now.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                Toast.makeText(PodcastMusicPlayerActivity.this, "خرید", Toast.LENGTH_SHORT).show();
                                buyAlbum();
                            }
                        });


                        increase_credit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                Toast.makeText(PodcastMusicPlayerActivity.this, "نسخه آزمایشی", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        Toast.makeText(PodcastMusicPlayerActivity.this, "خرید امکان پذیر نمی باشد", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.podcast_music_player_recycler);
        // Nested scrolling is disabled so the list scrolls with the enclosing NestedScrollView
        // instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecorationRecyclerView(this, LinearLayoutManager.VERTICAL));


        // Catches synchronous failures while building the client or the call; network failures
        // arrive in onFailure instead.
        try {
            ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<SingleAlbum> call = apiService.getPodcastDetail(id);
            call.enqueue(new Callback<SingleAlbum>() {
                @Override
                public void onResponse(Call<SingleAlbum> call, Response<SingleAlbum> response) {
                    // Only 200 counts as success. Any exception while filling the screen, such as
                    // a null field or an empty songs list, is caught by the inner catch and shown
                    // as a single toast, which can leave the screen partly filled.
                    if (response.code() == 200) {
                        try {
                            singleAlbum = response.body();


                            songs = singleAlbum.getSongs();
                            // First pass over songs: one 0 ad flag and the server like count per
                            // track, in song order, starting the index-parallel lists.
                            for (int i = 0; i < songs.size(); i++) {
                                adsFlag.add(0);
                                likeCount.add(songs.get(i).getSongMetaData().getLikedCount());

                            }


                            adses = singleAlbum.getListAds();


                            score = singleAlbum.getAlbumMetaData().getScore();

                            // The adapter starts from the empty musicList and then receives songs;
                            // the activity is both its context and its CallBackListener, so row
                            // taps reach songSelected, buySelectedMusic, addToPlayList and
                            // SendGift(int).
                            mAdapter = new MusicRecyclerAdapter(PodcastMusicPlayerActivity.this, musicList, 1, PodcastMusicPlayerActivity.this);

                            recyclerView.setAdapter(mAdapter);
                            mAdapter.setSongs(songs);


                            int price = singleAlbum.getAlbumMetaData().getPrice();
                            int discount = singleAlbum.getAlbumMetaData().getDiscount();
                            // Integer arithmetic truncates the discount: price 12500 with 15
                            // percent gives 1875 and a final 10625, and price 999 with 10 percent
                            // gives 99 (99.9 truncated) and a final 900.
                            int dicountPrice = price * discount / 100;
                            price = price - dicountPrice;

                            podcastPrice = price;

                            // Ownership code 0 shows the discounted price and, if there is a
                            // discount, its label; 3 shows a free label without discount; any
                            // other value hides both. SendGift treats 1 and 2 as giftable.
                            if (singleAlbum.getAlbumMetaData().getOwnedByUser() == 0) {
                                buy_album.setText(Integer.toString(price) + " تومان");
                                buy_album.setVisibility(View.VISIBLE);
                                if (singleAlbum.getAlbumMetaData().getDiscount() != 0) {
                                    discount_podcast.setText(Integer.toString(singleAlbum.getAlbumMetaData().getDiscount()) + "٪ تخفیف");
                                } else {
                                    discount_podcast.setVisibility(View.GONE);
                                }
                            } else if (singleAlbum.getAlbumMetaData().getOwnedByUser() == 3) {
                                buy_album.setText("رایگان");
                                buy_album.setVisibility(View.VISIBLE);
                                discount_podcast.setVisibility(View.GONE);
                            } else {
                                buy_album.setVisibility(View.GONE);
                                discount_podcast.setVisibility(View.GONE);
                            }
                            setTitle(singleAlbum.getName());

                            // Second pass completes the parallel lists with playlist name, liked
                            // state and analytics flag per track; likeManager further down indexes
                            // playListName and like_unlike_list, so it must run after this loop.
                            for (int i = 0; i < songs.size(); i++) {
                                playListName.add(songs.get(i).getPlaylistName());
                                like_unlike_list.add(songs.get(i).getLiked());
                                piwikFlag.add(0);
                            }
                            ImageView album_cover = (ImageView) findViewById(R.id.podcast_album_cover);
                            // Tapping the cover scrolls the player back to its top.
                            album_cover.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.podcast_player_items);
                                    nestedScrollView.fullScroll(ScrollView.FOCUS_UP);
                                }
                            });
                            Glide.with(getBaseContext())
                                    .load(singleAlbum.getAlbumMetaData().getRealCoverArtPath())
                                    .into(album_cover);

                            author_title.setText(singleAlbum.getArtist().getName());
                            author_title.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(PodcastMusicPlayerActivity.this, ArtistActivity.class);
                                    intent.putExtra("code", singleAlbum.getArtist().getCode());
                                    startActivity(intent);
                                }
                            });
                            music_title.setText(singleAlbum.getName());
                            podcast_album_name_music_player_activity.setText(singleAlbum.getName());


                            // currentMusicPosition is still 0 here, so the end label shows the
                            // first track's length; an album with no songs throws
                            // IndexOutOfBoundsException here, which the inner catch turns into a
                            // toast.
                            duration = singleAlbum.getSongs().get(currentMusicPosition).getSongMetaData().getDuration();

                            // Formats ms as minutes and leftover seconds: 185000 ms is 3 minutes
                            // and 185 - 180 = 5 seconds, giving "03:05"; %02d is a minimum width,
                            // so 6000000 ms prints "100:00".
                            String end_time_value = String.format("%02d:%02d",
                                    TimeUnit.MILLISECONDS.toMinutes(duration),
                                    TimeUnit.MILLISECONDS.toSeconds(duration) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
                            );
                            end_time.setText(end_time_value);
                            like_count_podcast.setText(Integer.toString(likeCount.get(currentMusicPosition)) + " نفر");

                            likeManager();

                            //player intent : Begin

                            SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                            int SelectedSongID = pref.getInt("SelectedSongID", 0);
                            final Intent serviceIntent_player = new Intent(getApplicationContext(), MusicPlayerService.class);
                            serviceIntent_player.putExtra("SelectedSongID", SelectedSongID);
                            serviceIntent_player.putExtra("action", "nowPlaying");
                            startService(serviceIntent_player);
                            // Controls are wired one second later, so until then the play, prev,
                            // next and similar buttons have no listeners, and a resync broadcast
                            // may arrive first.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    HandleMusicPlayerEvents();
                                }
                            }, 1000);

                            //player intent : End

                            manageActions();

                        } catch (Exception exeption) {
                            Toast.makeText(PodcastMusicPlayerActivity.this, "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PodcastMusicPlayerActivity.this, "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SingleAlbum> call, Throwable t) {
                    // Network or conversion failure of the album request; the screen stays empty
                    // apart from the static views.
                    Toast.makeText(PodcastMusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(PodcastMusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs singleAlbum loaded. For a VIP album (getIsVip() == 1) the share icon is grayed and its
     * handler does nothing, because sharing runs only when the flag is 0.
     */
    public void manageActions() {
        int grayColor = getBaseContext().getResources().getColor(R.color.gray_color);
        if (singleAlbum.getIsVip() == 1) {
            share_podcast.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
        }

        share_podcast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (singleAlbum.getIsVip() == 0) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text is the public podcast link built from the current id, the
                    // same pattern the DeepLink annotation matches.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "http://podcasts.example/share/podcast/" + Integer.toString(id));
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "اشتراک از طریق"));
                }
            }
        });
        // Opens comments for this podcast, passing the type, the podcast id and the album score
        // read from the response.
        comment_podcast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PodcastMusicPlayerActivity.this, CommentActivity.class);
                intent.putExtra("type", "podcast");
                intent.putExtra("id", id);
                intent.putExtra("score", score);
                startActivity(intent);
            }
        });
        // Album-level gifting through the private no-argument SendGift, only for logged-in users.
        gift_podcast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Global.isLogin(PodcastMusicPlayerActivity.this)) {
                    SendGift();
                }
            }
        });
    }

    /**
     * Buys the whole podcast. On 200 the activity finishes and restarts with the same intent, so
     * the album reloads with its new ownership and button state; 403 and other codes or failures
     * give different toasts.
     */
    public void buyAlbum() {
        try {
            ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<ResponseBody> call = apiService.buyPodcast(id);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        Toast.makeText(PodcastMusicPlayerActivity.this, "خرید موفقیت آمیز بود", Toast.LENGTH_SHORT).show();
                        finish();
                        startActivity(getIntent());
                    } else {
                        if (response.code() == 403) {
                            Toast.makeText(PodcastMusicPlayerActivity.this, "امکان خرید برای شما وجود ندارد", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PodcastMusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(PodcastMusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(PodcastMusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Refreshes the end-time and like labels for the current track and attaches the handlers for
     * shuffle, replay, play/pause, prev, next, more, lyrics, download and video. It runs one
     * second after load and again after an album ad; each call replaces the earlier listeners, and
     * the lyric and video decisions use the track current at that moment.
     */
    public void HandleMusicPlayerEvents() {


        int thisDuration = songs.get(currentMusicPosition).getSongMetaData().getDuration();

        String end_time_value = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(thisDuration),
                TimeUnit.MILLISECONDS.toSeconds(thisDuration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(thisDuration))
        );
        end_time.setText(end_time_value);
        like_count_podcast.setText(Integer.toString(likeCount.get(currentMusicPosition)) + " نفر");

        // Toggles shuffle; turning it on reorders the tracks once, and turning it off resets only
        // the icon and the flag.
        shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (shuffle_flag == 0) {
                    shuffle_flag = 1;

                    shuffle.setImageResource(R.mipmap.ic_shuffle_accent);
                    int main_green = getResources().getColor(R.color.main_green);
                    shuffle.setColorFilter(main_green, PorterDuff.Mode.SRC_ATOP);


                    Toast.makeText(PodcastMusicPlayerActivity.this, "ترتیب تصادفی اعمال شد", Toast.LENGTH_SHORT).show();
                    // Reorders songs in place, the parallel lists in the same order, and refreshes
                    // the adapter.
                    long seed = System.nanoTime();
                    // Each list gets its own Random from the same seed, and all six lists have the
                    // same size, so Collections.shuffle applies the identical permutation to each
                    // and index i still names one track everywhere. currentMusicPosition is not
                    // changed, so it then indexes whichever track moved into that slot.
                    for (List<?> list : Arrays.<List<?>>asList(songs, adsFlag, likeCount, playListName, like_unlike_list, piwikFlag))
                        Collections.shuffle(list, new Random(seed));

                    // Analytics event for the shuffle, tagged with the album name and id.
                    TrackHelper.track().event("podcast", "shuffle").name(singleAlbum.getName()).value((float) singleAlbum.getId()).
                            with(Global.getTracker(getBaseContext()));

                    mAdapter.notifyDataSetChanged();

                } else {
                    // Only the icon and flag reset; songs keeps its shuffled order.
                    shuffle.setImageResource(R.mipmap.ic_shuffle);
                    shuffle_flag = 0;
                    shuffle.clearColorFilter();
                }
            }
        });

        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only flips replay_flag and the icon; the flag is read by the receiver when the
                // last track finishes.
                if (replay_flag == 0) {
                    Toast.makeText(PodcastMusicPlayerActivity.this, "تکرار خودکار فعال شد", Toast.LENGTH_SHORT).show();
                    replay_flag = 1;

                    replay.setImageResource(R.mipmap.ic_repeat_accent);
                    int main_green = getResources().getColor(R.color.main_green);
                    replay.setColorFilter(main_green, PorterDuff.Mode.SRC_ATOP);

                    TrackHelper.track().event("podcast", "replay").name(singleAlbum.getName()).value((float) singleAlbum.getId()).
                            with(Global.getTracker(getBaseContext()));


                } else {
                    replay.setImageResource(R.mipmap.ic_repeat);
                    replay.clearColorFilter();
                    replay_flag = 0;
                }
            }
        });


        // Needs network access. When not playing, a currentDuration of 0 (nothing started yet or a
        // new track) starts the current track with playSong, while any other value resumes with
        // playPauseSong(1), which also restarts the timer. When playing, pauseSong stops the timer
        // and the service.
        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (utils.isInternetAvailable(getBaseContext())) {
                    if (playValue == 0) {
                        play_pause.setBackgroundResource(R.drawable.pause);
                        if (currentDuration == 0) {
                            playSong(currentMusicPosition);
                            playValue = 1;
                        } else {
                            playPauseSong(1);
                            playValue = 1;
                        }

                    } else {
                        pauseSong();
                        play_pause.setBackgroundResource(R.drawable.play);
                        playValue = 0;
                    }
                } else {
                    Toast.makeText(PodcastMusicPlayerActivity.this, "عدم دسترسی به شبکه", Toast.LENGTH_SHORT).show();
                }
            }
        });


        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At index 0 nothing happens; there is no wrap to the last track.
                if (currentMusicPosition > 0) {
                    currentMusicPosition = currentMusicPosition - 1;
                    // Resetting the estimate makes a later press of the play button start the
                    // track afresh instead of resuming.
                    currentDuration = 0;
                    playSong(currentMusicPosition);

                    TrackHelper.track().event("podcast", "prev").name(songs.get(currentMusicPosition).getName()).value((float) songs.get(currentMusicPosition).getId()).
                            with(Global.getTracker(getBaseContext()));

                    // Runs after playSong because its stopSong hides every meter; this loop then
                    // shows the meter only on the new current row, taking RecyclerView child i as
                    // the row for song i.
                    for (int i = 0; i < songs.size(); i++) {
                        VuMeterView vuMeterView = recyclerView.getChildAt(i).findViewById(R.id.equlizer);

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
            public void onClick(View view) {
                // At the last track nothing happens; next does not wrap to the first track.
                if (currentMusicPosition + 1 < songs.size()) {
                    currentMusicPosition = currentMusicPosition + 1;
                    currentDuration = 0;
                    playSong(currentMusicPosition);

                    TrackHelper.track().event("podcast", "next").name(songs.get(currentMusicPosition).getName()).value((float) songs.get(currentMusicPosition).getId()).
                            with(Global.getTracker(getBaseContext()));
                    for (int i = 0; i < songs.size(); i++) {
                        VuMeterView vuMeterView = recyclerView.getChildAt(i).findViewById(R.id.equlizer);
                        if (i == currentMusicPosition) {
                            vuMeterView.setVisibility(View.VISIBLE);
                        } else {
                            vuMeterView.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });


        // Opens the album menu (flag 0) handled by MyMenuItemClickListener and logs a "more"
        // event.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(more, 0);
                TrackHelper.track().event("podcast", "more").name(singleAlbum.getName()).value((float) singleAlbum.getId()).
                        with(Global.getTracker(getBaseContext()));
            }
        });


        // Decided once, for the track current when this method runs: with lyrics the click opens
        // LyricDialog with the track at click time; without them the icon is grayed and this call
        // sets no listener.
        if (songs.get(currentMusicPosition).getLyrics() != null) {
            lyric_podcast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LyricDialog lyricDialog = new LyricDialog(
                            PodcastMusicPlayerActivity.this,
                            songs.get(currentMusicPosition).getLyrics(),
                            songs.get(currentMusicPosition).getName(),
                            songs.get(currentMusicPosition).getSongMetaData().getRealCoverArtPath()
                    );
                    lyricDialog.show();
                }
            });
        } else {
            int grayColor = getBaseContext().getResources().getColor(R.color.gray_color);
            lyric_podcast.setColorFilter(grayColor, PorterDuff.Mode.SRC_ATOP);
        }

        // A track with ownership code 0 cannot be downloaded and only gets a toast; any other code
        // hands the song to Global.saveToDB.
        download_podcast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (songs != null) {
                    if (songs.get(currentMusicPosition).getSongMetaData().getOwnedByUser() == 0) {
                        Toast.makeText(PodcastMusicPlayerActivity.this, "محتوای مورد نظر خریداری نشده است", Toast.LENGTH_SHORT).show();
                    } else {
                        Global.saveToDB(getBaseContext(), songs.get(currentMusicPosition));
                    }
                }
            }
        });

        // The video button is shown only when the current track has a video, and it opens the
        // video player with that track's video id; INVISIBLE rather than GONE keeps its space in
        // the layout.
        if (songs != null) {
            if (songs.get(currentMusicPosition).isHasVideo()) {
                video_music.setVisibility(View.VISIBLE);
                video_music.setImageResource(R.mipmap.ic_video);
                video_music.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PodcastMusicPlayerActivity.this, SimpleVideoPlayer.class);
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

    /**
     * Only flag 0 builds and shows a menu; any other flag does nothing.
     */
    private void showPopupMenu(View view, int flag) {
        if (flag == 0) {
            PopupMenu popup = new PopupMenu(this, view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_album, popup.getMenu());
            popup.setOnMenuItemClickListener(new PodcastMusicPlayerActivity.MyMenuItemClickListener());
            popup.show();
        }
    }

    /**
     * Row-selection callback from the adapter: marks the meter on the tapped row, makes it the
     * current track and plays it.
     */
    @Override
    public void songSelected(int position) {

        for (int i = 0; i < songs.size(); i++) {
            VuMeterView vuMeterView = recyclerView.getChildAt(i).findViewById(R.id.equlizer);
            if (i == position) {
                vuMeterView.setVisibility(View.VISIBLE);
            } else {
                vuMeterView.setVisibility(View.GONE);
            }
        }
        currentMusicPosition = position;
        playSong(position);
    }

    /**
     * Per-track purchase from the adapter: the dialog's buy_now posts buySong for
     * songs.get(position) and, on 200, restarts the activity so ownership reloads; 403, other
     * codes and failures give different toasts, and increase_credit only dismisses with a toast.
     */
    @Override
    public void buySelectedMusic(final int position) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.buy_dialog);
        dialog.setCanceledOnTouchOutside(false);

        //find view
        Button buy_now = dialog.findViewById(R.id.buy_now);
        Button increase_credit = dialog.findViewById(R.id.increase_credit);

        dialog.show();

        buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                try {
                    ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                    Call<ResponseBody> call = apiService.buySong(songs.get(position).getId());
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.code() == 200) {
                                Toast.makeText(PodcastMusicPlayerActivity.this, "خرید موفقیت آمیز بود", Toast.LENGTH_SHORT).show();
                                finish();
                                startActivity(getIntent());
                            } else {
                                if (response.code() == 403) {
                                    Toast.makeText(PodcastMusicPlayerActivity.this, "امکان خرید برای شما وجود ندارد", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(PodcastMusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(PodcastMusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(PodcastMusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
            }
        });


        increase_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Toast.makeText(PodcastMusicPlayerActivity.this, "نسخه آزمایشی", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the playlist picker for the given song id with the "02" type code also used by
     * likeManager and the menu; the chosen playlist comes back through selectedPlayListName.
     */
    @Override
    public void addToPlayList(int id) {
        PlayListDialog playListDialog = new PlayListDialog(PodcastMusicPlayerActivity.this, id, "02", PodcastMusicPlayerActivity.this);
        playListDialog.show();
    }

    /**
     * Per-track gifting: ownership 1 or 2 opens the two-phase gift dialog, 0 and 3 give different
     * toasts, and any other code does nothing. The first request checks the phone number and
     * returns the recipient's name; the send button is then relabeled and its listener replaced so
     * the next press sends the second-phase request.
     */
    @Override
    public void SendGift(final int position) {

        if (songs.get(position).getSongMetaData().getOwnedByUser() == 1 ||
                songs.get(position).getSongMetaData().getOwnedByUser() == 2) {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.gift_dialog);
            dialog.setCanceledOnTouchOutside(false);

            //find view
            TextView gift_title = dialog.findViewById(R.id.gift_title);
            final EditText gift_tel = dialog.findViewById(R.id.gift_tel);
            final Button send_gift = dialog.findViewById(R.id.send_gift);
            final Button cancel_gift = dialog.findViewById(R.id.cancel_gift);
            final TextInputLayout gift_email_wrapper = dialog.findViewById(R.id.gift_email_wrapper);
            final TextView price_title = dialog.findViewById(R.id.price_title);
            final TextView price_detail = dialog.findViewById(R.id.price_detail);
            final TextView reciever_detail_title = dialog.findViewById(R.id.reciever_detail_title);
            final TextView reciever_detail = dialog.findViewById(R.id.reciever_detail);
            // The price and recipient rows stay hidden until the first phase succeeds and fills
            // them.
            price_title.setVisibility(View.GONE);
            price_detail.setVisibility(View.GONE);
            reciever_detail_title.setVisibility(View.GONE);
            reciever_detail.setVisibility(View.GONE);


            gift_title.setText("تلفن همراه دوست خود را وارد نمایید");

            dialog.show();

            send_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // String.matches("") is true only for empty text, so a field holding only
                    // spaces passes and is sent to the server.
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
                                    // 200 moves the dialog to confirmation; 404, 400 and 302 each
                                    // give their own toast, and the dialog stays open for another
                                    // try.
                                    if (response.code() == 200) {
                                        GiftBody giftBody = response.body();

                                        send_gift.setText("تایید ارسال");

                                        price_title.setVisibility(View.VISIBLE);
                                        price_detail.setVisibility(View.VISIBLE);
                                        reciever_detail_title.setVisibility(View.VISIBLE);
                                        reciever_detail.setVisibility(View.VISIBLE);


                                        // Shows the track's list price from its metadata.
                                        price_detail.setText(Integer.toString(songs.get(position).getSongMetaData().getPrice()) + " تومان");

                                        // Recipient label: the phone number when both names are
                                        // null, the one name that exists when only one is null,
                                        // otherwise "first last".
                                        if (giftBody.getFirstname() == null && giftBody.getLastname() == null) {
                                            reciever_detail.setText(gift_tel.getText().toString());
                                        } else if (giftBody.getFirstname() == null && giftBody.getLastname() != null) {
                                            reciever_detail.setText(giftBody.getLastname());
                                        } else if (giftBody.getFirstname() != null && giftBody.getLastname() == null) {
                                            reciever_detail.setText(giftBody.getFirstname());
                                        } else {
                                            reciever_detail.setText(giftBody.getFirstname() + " " + giftBody.getLastname());
                                        }

                                        send_gift.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                                                    Call<ResponseBody> call = apiService.giftSongSecondPhase(songs.get(position).getId(), gift_tel.getText().toString());
                                                    call.enqueue(new Callback<ResponseBody>() {
                                                        @Override
                                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                            // On 200 the dialog closes; on 404 it stays open and
                                                            // pressing again repeats the second phase with
                                                            // whatever number the field now holds; other codes
                                                            // close it after a toast.
                                                            if (response.code() == 200) {
                                                                Toast.makeText(PodcastMusicPlayerActivity.this, "هدیه با موفقیت ارسال شد", Toast.LENGTH_SHORT).show();
                                                                dialog.dismiss();
                                                            } else {
                                                                if (response.code() == 404) {
                                                                    Toast.makeText(PodcastMusicPlayerActivity.this, "کاربری با تلفن همراه فوق یافت نشد", Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    Toast.makeText(PodcastMusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                                    dialog.dismiss();
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                            Toast.makeText(PodcastMusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    Toast.makeText(PodcastMusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });

                                        // Cancel is rebound here as well, with the same dismiss
                                        // behaviour as the original binding.
                                        cancel_gift.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });

                                    } else {
                                        if (response.code() == 404) {
                                            Toast.makeText(PodcastMusicPlayerActivity.this, "کاربری با تلفن همراه فوق یافت نشد", Toast.LENGTH_SHORT).show();
                                        } else if (response.code() == 400) {
                                            Toast.makeText(PodcastMusicPlayerActivity.this, "امکان ارسال هدیه وجود ندارد", Toast.LENGTH_SHORT).show();
                                        } else if (response.code() == 302) {
                                            Toast.makeText(PodcastMusicPlayerActivity.this, "کاربر " + gift_tel.getText().toString() + " محتوای مورد نظر را دارد", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(PodcastMusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<GiftBody> call, Throwable t) {
                                    Toast.makeText(PodcastMusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Exception e) {
                            Toast.makeText(PodcastMusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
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


    //region play song

    public void playSong(int position) {
        // Every caller in this class passes currentMusicPosition, so position and
        // currentMusicPosition name the same track below. If the track's first ad has play
        // position "01" and its ad flag is still 0, a pre-roll ad runs first and adsManager calls
        // playSong again afterwards; otherwise, an owned track streams "MP3_128" with its real
        // length, while ownership 0 streams "Preview" with a fixed 30000 ms length.
        music_title.setText(songs.get(position).getName());
        if (songs.get(position).getListAds().size() != 0) {
            if (songs.get(position).getListAds().get(0).getPlayPosition().matches("01") &&
                    adsFlag.get(position) == 0) {
                Toast.makeText(this, "پخش تبلیغ در شروع آهنگ " + songs.get(position).getName(), Toast.LENGTH_SHORT).show();
                adsManager(songs.get(position).getListAds(), 1, 0);
            } else {

                // Updates the favourite and like icons and their handlers for the track about to
                // play.
                likeManager();

                if (songs.get(position).getSongMetaData().getOwnedByUser() != 0) {

                    // Position and progress reset before the new max is set, so the seek bar
                    // starts at 0 for the new track.
                    currentDuration = 0;

                    //region progress Bar values
                    seekbar.setProgress(currentDuration);

                    duration = singleAlbum.getSongs().get(currentMusicPosition).getSongMetaData().getDuration();

                    // Max is in ms, so progress values match the ms the seek listener sends as
                    // seekToTime.
                    seekbar.setMax(duration);

                    String end_time_value = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(duration),
                            TimeUnit.MILLISECONDS.toSeconds(duration) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
                    );
                    end_time.setText(end_time_value);

                    like_count_podcast.setText(Integer.toString(likeCount.get(currentMusicPosition)) + " نفر");
                    //endregion

                    try {
                        // Scrolls to the top and switches to the playing state; stopSong then
                        // stops the previous playback, sets ExoPlayerFlag to false and hides all
                        // meters before the prefs are rewritten.
                        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.podcast_player_items);
                        nestedScrollView.fullScroll(ScrollView.FOCUS_UP);
                        playValue = 1;
                        play_pause.setBackgroundResource(R.drawable.pause);
                        stopSong();

                        // These keys describe the new track; the receiver compares
                        // SelectedSongAlbumID with id and reads ExoPlayerFlag, and onCreate sends
                        // SelectedSongID with its nowPlaying request. commit writes synchronously,
                        // so the values are stored before the service is started.
                        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);


                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt("SelectedSongID", songs.get(position).getSongMetaData().getId());
                        editor.putString("SelectedSongCoverPath", songs.get(position).getSongMetaData().getRealCoverArtPath());
                        editor.putString("SelectedSongType", "podcast");
                        editor.putString("SelectedSongAuthorName", singleAlbum.getArtist().getName());
                        editor.putInt("SelectedSongAlbumID", singleAlbum.getId());
                        editor.putString("SelectedSongMusicName", songs.get(position).getName());
                        editor.putString("SelectedSongMusicURL", songs.get(position).getSongMetaData().getPathCode());
                        editor.putBoolean("ExoPlayerFlag", true);
                        editor.commit();

                        //Intent : Begin
                        Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                        intent.putExtra("action", "play");
                        intent.putExtra("URL", "MP3_128");
                        intent.putExtra("pathCode", songs.get(currentMusicPosition).getSongMetaData().getPathCode());
                        startService(intent);
                        //Intent : End

                        updateHandler.removeCallbacks(timerRunnable);
                        // The removeCallbacks just before this keeps a single timer chain; without
                        // it every new track would add a chain and the estimate would advance by
                        // 2000 ms or more per second.
                        updateHandler.postDelayed(timerRunnable, 1000);

                        // A new listener replaces the old one on every play. With seekFlag at 1,
                        // each progress change is sent as seekTo and logged; the progress is
                        // always copied into currentDuration, including the timer's own updates.
                        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                                if (seekFlag == 1) {
                                    final Intent serviceIntent = new Intent(getApplicationContext(), MusicPlayerService.class);

                                    serviceIntent.putExtra("action", "seekTo");
                                    serviceIntent.putExtra("seekToTime", i);

                                    startService(serviceIntent);

                                    TrackHelper.track().event("podcast", "seek").name(songs.get(position).getName()).value((float) songs.get(position).getId()).
                                            with(Global.getTracker(getBaseContext()));

                                }
                                currentDuration = i;
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                seekFlag = 1;
                            }
                        });
                        // Shows the track name once playback has been requested.
                        Toast.makeText(this, songs.get(position).getName(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //demo section
                    Toast.makeText(this, "پخش دمویی آهنگ", Toast.LENGTH_SHORT).show();

                    // Preview playback of an unowned track is logged as its own analytics event.
                    TrackHelper.track().event("podcast", "DemoPlayPodcastSong").name(songs.get(position).getName()).value((float) songs.get(position).getId()).
                            with(Global.getTracker(getBaseContext()));

                    currentDuration = 0;

                    //region progress Bar values
                    seekbar.setProgress(currentDuration);

                    // Previews are capped at 30000 ms: the seek bar max is 30000, the end label
                    // reads "00:30", and the timer chain stops after its 31st tick at 31000 ms.
                    duration = 30000;

                    seekbar.setMax(duration);

                    String end_time_value = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(duration),
                            TimeUnit.MILLISECONDS.toSeconds(duration) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
                    );
                    end_time.setText(end_time_value);

                    like_count_podcast.setText(Integer.toString(likeCount.get(currentMusicPosition)) + " نفر");
                    //endregion

                    try {
                        // Same sequence as the owned branch above; only the 30000 ms length and
                        // the service's URL value differ.
                        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.podcast_player_items);
                        nestedScrollView.fullScroll(ScrollView.FOCUS_UP);
                        playValue = 1;
                        play_pause.setBackgroundResource(R.drawable.pause);
                        stopSong();

                        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);


                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt("SelectedSongID", songs.get(position).getSongMetaData().getId());
                        editor.putString("SelectedSongCoverPath", songs.get(position).getSongMetaData().getRealCoverArtPath());
                        editor.putString("SelectedSongType", "podcast");
                        editor.putString("SelectedSongAuthorName", singleAlbum.getArtist().getName());
                        editor.putInt("SelectedSongAlbumID", singleAlbum.getId());
                        editor.putString("SelectedSongMusicName", songs.get(position).getName());
                        editor.putString("SelectedSongMusicURL", songs.get(position).getSongMetaData().getPathCode());
                        editor.putBoolean("ExoPlayerFlag", true);
                        editor.commit();

                        //Intent : Begin
                        Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                        intent.putExtra("action", "play");
                        // "Preview" asks the service for the preview version instead of "MP3_128".
                        intent.putExtra("URL", "Preview");
                        intent.putExtra("pathCode", songs.get(currentMusicPosition).getSongMetaData().getPathCode());
                        startService(intent);
                        //Intent : End

                        updateHandler.removeCallbacks(timerRunnable);
                        updateHandler.postDelayed(timerRunnable, 1000);

                        // Same seek handling as in the owned branch, so a drag inside the 30000 ms
                        // preview is sent to the service as a seekTo in ms.
                        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                                if (seekFlag == 1) {
                                    final Intent serviceIntent = new Intent(getApplicationContext(), MusicPlayerService.class);

                                    serviceIntent.putExtra("action", "seekTo");
                                    serviceIntent.putExtra("seekToTime", i);

                                    startService(serviceIntent);

                                    TrackHelper.track().event("podcast", "seek").name(songs.get(position).getName()).value((float) songs.get(position).getId()).
                                            with(Global.getTracker(getBaseContext()));

                                }
                                currentDuration = i;
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                seekFlag = 1;
                            }
                        });
                        Toast.makeText(this, songs.get(position).getName(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            // A track with no ads skips the pre-roll check; the owned and preview branches that
            // follow repeat the two above.
            likeManager();
            if (songs.get(position).getSongMetaData().getOwnedByUser() != 0) {

                currentDuration = 0;

                //region progress Bar values
                seekbar.setProgress(currentDuration);

                // Reads the length of the current track from the album so the seek bar and end
                // label match it.
                duration = singleAlbum.getSongs().get(currentMusicPosition).getSongMetaData().getDuration();

                seekbar.setMax(duration);

                String end_time_value = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(duration),
                        TimeUnit.MILLISECONDS.toSeconds(duration) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
                );
                end_time.setText(end_time_value);

                like_count_podcast.setText(Integer.toString(likeCount.get(currentMusicPosition)) + " نفر");
                //endregion

                try {
                    NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.podcast_player_items);
                    nestedScrollView.fullScroll(ScrollView.FOCUS_UP);
                    playValue = 1;
                    play_pause.setBackgroundResource(R.drawable.pause);
                    stopSong();

                    SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);


                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("SelectedSongID", songs.get(position).getSongMetaData().getId());
                    editor.putString("SelectedSongCoverPath", songs.get(position).getSongMetaData().getRealCoverArtPath());
                    editor.putString("SelectedSongType", "podcast");
                    editor.putString("SelectedSongAuthorName", singleAlbum.getArtist().getName());
                    editor.putInt("SelectedSongAlbumID", singleAlbum.getId());
                    editor.putString("SelectedSongMusicName", songs.get(position).getName());
                    editor.putString("SelectedSongMusicURL", songs.get(position).getSongMetaData().getPathCode());
                    editor.putBoolean("ExoPlayerFlag", true);
                    editor.commit();

                    //Intent : Begin
                    Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                    intent.putExtra("action", "play");
                    // Full-quality request, the same as the owned branch with ads.
                    intent.putExtra("URL", "MP3_128");
                    intent.putExtra("pathCode", songs.get(currentMusicPosition).getSongMetaData().getPathCode());
                    startService(intent);
                    //Intent : End

                    updateHandler.removeCallbacks(timerRunnable);
                    // As above, one timer chain per track.
                    updateHandler.postDelayed(timerRunnable, 1000);

                    seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                            if (seekFlag == 1) {
                                final Intent serviceIntent = new Intent(getApplicationContext(), MusicPlayerService.class);

                                serviceIntent.putExtra("action", "seekTo");
                                serviceIntent.putExtra("seekToTime", i);

                                startService(serviceIntent);

                                TrackHelper.track().event("podcast", "seek").name(songs.get(position).getName()).value((float) songs.get(position).getId()).
                                        with(Global.getTracker(getBaseContext()));

                            }
                            currentDuration = i;
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            seekFlag = 1;
                        }
                    });
                    Toast.makeText(this, songs.get(position).getName(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
            } else {
                //demo section
                Toast.makeText(this, "پخش دمویی آهنگ", Toast.LENGTH_SHORT).show();

                // Preview logging for tracks without ads.
                TrackHelper.track().event("podcast", "DemoPlayPodcastSong").name(songs.get(position).getName()).value((float) songs.get(position).getId()).
                        with(Global.getTracker(getBaseContext()));

                currentDuration = 0;

                //region progress Bar values
                seekbar.setProgress(currentDuration);

                // Same 30000 ms preview cap as the earlier preview branch.
                duration = 30000;

                seekbar.setMax(duration);

                String end_time_value = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(duration),
                        TimeUnit.MILLISECONDS.toSeconds(duration) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
                );
                end_time.setText(end_time_value);

                like_count_podcast.setText(Integer.toString(likeCount.get(currentMusicPosition)) + " نفر");
                //endregion

                try {
                    NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.podcast_player_items);
                    nestedScrollView.fullScroll(ScrollView.FOCUS_UP);
                    playValue = 1;
                    play_pause.setBackgroundResource(R.drawable.pause);
                    stopSong();

                    SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);


                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("SelectedSongID", songs.get(position).getSongMetaData().getId());
                    editor.putString("SelectedSongCoverPath", songs.get(position).getSongMetaData().getRealCoverArtPath());
                    editor.putString("SelectedSongType", "podcast");
                    editor.putString("SelectedSongAuthorName", singleAlbum.getArtist().getName());
                    editor.putInt("SelectedSongAlbumID", singleAlbum.getId());
                    editor.putString("SelectedSongMusicName", songs.get(position).getName());
                    editor.putString("SelectedSongMusicURL", songs.get(position).getSongMetaData().getPathCode());
                    editor.putBoolean("ExoPlayerFlag", true);
                    editor.commit();

                    //Intent : Begin
                    Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                    intent.putExtra("action", "play");
                    // Preview request for a track without ads.
                    intent.putExtra("URL", "Preview");
                    intent.putExtra("pathCode", songs.get(currentMusicPosition).getSongMetaData().getPathCode());
                    startService(intent);
                    //Intent : End

                    updateHandler.removeCallbacks(timerRunnable);
                    // As above, one timer chain per preview.
                    updateHandler.postDelayed(timerRunnable, 1000);

                    seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                            if (seekFlag == 1) {
                                final Intent serviceIntent = new Intent(getApplicationContext(), MusicPlayerService.class);

                                serviceIntent.putExtra("action", "seekTo");
                                serviceIntent.putExtra("seekToTime", i);

                                startService(serviceIntent);

                                TrackHelper.track().event("podcast", "seek").name(songs.get(position).getName()).value((float) songs.get(position).getId()).
                                        with(Global.getTracker(getBaseContext()));

                            }
                            currentDuration = i;
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            seekFlag = 1;
                        }
                    });
                    Toast.makeText(this, songs.get(position).getName(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Logs a stop for the current track, sets ExoPlayerFlag to false so the receiver does not
     * resync, tells the service to stop and hides every row's meter. It needs songs loaded and a
     * valid currentMusicPosition, and it does not touch the timer.
     */
    public void stopSong() {

        TrackHelper.track().event("podcast", "stop").name(songs.get(currentMusicPosition).getName()).value((float) songs.get(currentMusicPosition).getId()).
                with(Global.getTracker(getBaseContext()));


        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("ExoPlayerFlag", false);
        editor.commit();


        Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);

        intent.putExtra("action", "stop");

        startService(intent);

        for (int i = 0; i < songs.size(); i++) {
            VuMeterView vuMeterView = recyclerView.getChildAt(i).findViewById(R.id.equlizer);
            vuMeterView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets ExoPlayerFlag to false, sends pause, hides all meters and removes the timer callbacks,
     * so the estimate freezes at its current value until playback resumes.
     */
    public void pauseSong() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("ExoPlayerFlag", false);
        editor.commit();

        TrackHelper.track().event("album", "pause").name(songs.get(currentMusicPosition).getName()).value((float) songs.get(currentMusicPosition).getId()).
                with(Global.getTracker(getBaseContext()));

        Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
        intent.putExtra("action", "pause");
        startService(intent);
        for (int i = 0; i < songs.size(); i++) {
            VuMeterView vuMeterView = recyclerView.getChildAt(i).findViewById(R.id.equlizer);
            vuMeterView.setVisibility(View.GONE);
        }

        updateHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Resumes playback: sets ExoPlayerFlag to true, sends the "playpause" action and shows the
     * meter only on the current row. A nonzero flagUpdateHandler restarts the timer; adsManager
     * passes 0 after a mid-roll ad and leaves the timer as it is.
     */
    public void playPauseSong(int flagUpdateHandler) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("ExoPlayerFlag", true);
        editor.commit();

        TrackHelper.track().event("album", "playPodcastSong").name(songs.get(currentMusicPosition).getName()).value((float) songs.get(currentMusicPosition).getId()).
                with(Global.getTracker(getBaseContext()));

        Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
        intent.putExtra("action", "playpause");
        startService(intent);
        for (int i = 0; i < songs.size(); i++) {
            VuMeterView vuMeterView = recyclerView.getChildAt(i).findViewById(R.id.equlizer);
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

    //endregion

    Handler updateHandler = new Handler();

    /**
     * Ticks once a second on the main-thread handler; it only estimates position from elapsed
     * ticks and never reads the real position from the service.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // The estimate advances even while playValue is 0. Example for a 185000 ms track: the
            // 185th tick reaches 185000 and still updates the screen, and the 186th gives 186000,
            // which ends the chain.
            currentDuration = currentDuration + 1000;
            // Once the estimate passes duration, the else branch removes pending callbacks and the
            // tick ends; onDestroy removes it too.
            if (currentDuration <= duration) {
                // When playValue is 0 the tick changes nothing on screen but keeps re-posting
                // itself.
                if (playValue == 1) {

                    // Clearing seekFlag first stops the progress listener from sending this
                    // setProgress to the service as a seek.
                    seekFlag = 0;
                    seekbar.setProgress(currentDuration);

                    String start_time_value = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(currentDuration),
                            TimeUnit.MILLISECONDS.toSeconds(currentDuration) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentDuration))
                    );
                    start_time.setText(start_time_value);

                    // Example: a duration of 185000 and a position of 60000 leave 125000 ms, shown
                    // as "02:05" followed by a "-".
                    int remainTime = duration - currentDuration;

                    String remain_time_value = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(remainTime),
                            TimeUnit.MILLISECONDS.toSeconds(remainTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remainTime))
                    );
                    end_time.setText(remain_time_value + "-");

                    // After 30000 ms of estimated listening, one popularity event per track is
                    // sent, named with the podcast id; piwikFlag keeps it from repeating, and the
                    // flags move with their tracks when shuffled.
                    if (currentDuration >= 30000 && piwikFlag.get(currentMusicPosition) == 0) {
                        TrackHelper.track().event("popularity-podcast", "play-podcast-" + Integer.toString(id)).
                                name(Integer.toString(songs.get(currentMusicPosition).getId())).value((float) songs.get(currentMusicPosition).getId()).
                                with(Global.getTracker(getBaseContext()));
                        piwikFlag.set(currentMusicPosition, 1);
                    }
                    // Mid-roll check at half the server-side length, using integer division: for
                    // 185000 ms the threshold is 92500, so the 93000 tick is the first to pass it.
                    // A preview stops at 30000 ms, so a track longer than 60000 ms never reaches
                    // this point in preview mode.
                    if (currentDuration >= songs.get(currentMusicPosition).getSongMetaData().getDuration() / 2) {
                        Log.d("addddddd", "time bishtar az 1 2");
                        if (songs.get(currentMusicPosition).getListAds() != null) {
                            Log.d("addddddd", "song ad list not null");
                            Log.d("addddddd", "ads flag : " + Integer.toString(adsFlag.get(currentMusicPosition)));
                            Log.d("addddddd", "ad list size : " + songs.get(currentMusicPosition).getListAds().size());
                            if (adsFlag.get(currentMusicPosition) == 0 &&
                                    songs.get(currentMusicPosition).getListAds().size() != 0) {
                                Log.d("addddddd", "nemidonam");
                                // Only an ad with play position "02" runs here, as AdType 2 with
                                // playPosition 1, which pauses rather than stops the track so
                                // playPauseSong can resume it.
                                if (songs.get(currentMusicPosition).getListAds().get(0).getPlayPosition().matches("02")) {
                                    Log.d("addddddd", "play position 02");
                                    adsManager(songs.get(currentMusicPosition).getListAds(), 2, 1);
                                }
                            }
                        }
                    }

                }
            } else {
                updateHandler.removeCallbacks(timerRunnable);
                return;
            }
            // Re-posting itself makes the chain; the branch above returns instead, which ends it.
            updateHandler.postDelayed(this, 1000);
        }
    };


    /**
     * The Calligraphy wrapper must wrap the base context so the default font configured in
     * onCreate applies to the views this activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    //region StatusBar
    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        // true adds the translucent status flag, false clears it; onCreate only ever passes true.
        if (makeTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    //endregion

    @Override
    protected void onResume() {
        // Requests the phone-state permission and logs the screen view. The receiver is registered
        // here and unregistered in onPause, so service broadcasts sent while the screen is not in
        // the foreground are missed.
        super.onResume();
        getPermission();
        TrackHelper.track().screen("/").title("Podcast Music Player Activity").
                with(Global.getTracker(getBaseContext()));
        registerReceiver(receiver, new IntentFilter("MusicPlayerService"));
    }

    //music receiver : Begin

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts without extras are ignored. Missing keys fall back to false for
            // nowPlaying, 0 for SelectedSongID and state, and "nothing" for phone.
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                final Boolean nowPlaying = bundle.getBoolean("nowPlaying");
                final int SelectedSongID = bundle.getInt("SelectedSongID");
                final int state = bundle.getInt("state", 0);
                final String phone = bundle.getString("phone", "nothing");

                // During a ringing or active call the screen shows the play icon, stops the timer,
                // hides the current row's meter and sets ExoPlayerFlag to false so no resync
                // follows; playValue itself is not changed here.
                if (phone.matches("RINGING") || phone.matches("OFFHOOK")) {
                    play_pause.setBackgroundResource(R.drawable.play);
                    updateHandler.removeCallbacks(timerRunnable);
                    VuMeterView vuMeterView = recyclerView.getChildAt(currentMusicPosition).findViewById(R.id.equlizer);
                    vuMeterView.setVisibility(View.INVISIBLE);

                    //Stop ExoPlayer : Begin
                    SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("ExoPlayerFlag", false);
                    editor.commit();

                    //Stop ExoPlayer : End
                }


                // State 2 gives a toast that depends on network availability, then pauses playback
                // and shows the play icon.
                if (state == 2) {
                    if (utils.isInternetAvailable(getBaseContext())) {
                        Toast.makeText(PodcastMusicPlayerActivity.this, "در حال خواندن اطلاعات", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PodcastMusicPlayerActivity.this, "عدم دسترسی به شبکه", Toast.LENGTH_SHORT).show();
                    }

                    updateHandler.removeCallbacks(timerRunnable);
                    pauseSong();
                    play_pause.setBackgroundResource(R.drawable.play);
                    playValue = 0;

                }
                SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                int SelectedID = pref.getInt("SelectedSongAlbumID", 0);


                Boolean ExoPlayerFlag = pref.getBoolean("ExoPlayerFlag", false);


                // Resyncs only when the broadcast says something is playing, a non-zero stored
                // album id equals this podcast's id, and the prefs say playback is active, so a
                // track from another album does not take over this screen.
                if (nowPlaying && SelectedID != 0 && SelectedID == id && ExoPlayerFlag) {

                    Handler handler = new Handler();
                    // Posted with zero delay, so it runs after the current message and still on
                    // the main thread.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // Finds the broadcast track by metadata id among the current
                                // (possibly shuffled) songs; if no track matches,
                                // currentMusicPosition stays as it was, and if several match, the
                                // last one wins.
                                for (int i = 0; i < songs.size(); i++) {
                                    if (songs.get(i).getSongMetaData().getId() == SelectedSongID) {

                                        duration = songs.get(i).getSongMetaData().getDuration();

                                        VuMeterView vuMeterView = recyclerView.getChildAt(i).findViewById(R.id.equlizer);
                                        vuMeterView.setVisibility(View.VISIBLE);

                                        currentMusicPosition = i;
                                    }
                                }
                                // The service's position replaces the local estimate, and the
                                // timer restarts from it.
                                currentDuration = bundle.getInt("currentDuration");

                                seekbar.setProgress(currentDuration);

                                duration = singleAlbum.getSongs().get(currentMusicPosition).getSongMetaData().getDuration();

                                seekbar.setMax(duration);

                                String end_time_value = String.format("%02d:%02d",
                                        TimeUnit.MILLISECONDS.toMinutes(duration),
                                        TimeUnit.MILLISECONDS.toSeconds(duration) -
                                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
                                );
                                end_time.setText(end_time_value);

                                like_count_podcast.setText(Integer.toString(likeCount.get(currentMusicPosition)) + " نفر");

                                play_pause.setBackgroundResource(R.drawable.pause);
                                playValue = 1;

                                updateHandler.removeCallbacks(timerRunnable);
                                updateHandler.postDelayed(timerRunnable, 1000);


                                // Same seek behaviour as in playSong, but it logs a screen event
                                // instead of a podcast seek event.
                                seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {


                                        if (seekFlag == 1) {
                                            final Intent serviceIntent = new Intent(getApplicationContext(), MusicPlayerService.class);

                                            serviceIntent.putExtra("action", "seekTo");
                                            serviceIntent.putExtra("seekToTime", i);

                                            startService(serviceIntent);

                                            TrackHelper.track().screen("/").title("Music Player Activity action : seekBar changed").
                                                    with(Global.getTracker(getBaseContext()));

                                        }
                                        currentDuration = i;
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
                                // Reached, for example, when a broadcast arrives before the album
                                // has loaded and songs is still null.
                                Toast.makeText(PodcastMusicPlayerActivity.this, "تاخیر در بروزرسانی", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 0);
                } else if (!ExoPlayerFlag && state == 0) {
                    // With nothing playing (ExoPlayerFlag false and state 0), the album ad runs
                    // once, as AdType 0; after it, HandleMusicPlayerEvents wires the controls
                    // again.
                    if (adses != null && adses.size() != 0 && albumAdFlag == 0) {
                        adsManager(adses, 0, 0);
                    }

                } else if (state == 1) {
                    // State 1 advances the queue. Before the last track, a first ad with position
                    // "03" that has not run yet plays as a post-roll (AdType 1, playPosition 2),
                    // which moves to the next track itself; otherwise the next track starts.
                    // Example: 5 tracks at position 3 give (3 + 1) % 5 = 4.
                    if (currentMusicPosition < songs.size() - 1) {
                        if (songs.get(currentMusicPosition).getListAds().size() != 0) {
                            if (songs.get(currentMusicPosition).getListAds().get(0).getPlayPosition().matches("03") &&
                                    adsFlag.get(currentMusicPosition) == 0) {
                                adsManager(songs.get(currentMusicPosition).getListAds(), 1, 2);
                            }
                            else{
                                currentMusicPosition = currentMusicPosition + 1;
                                currentMusicPosition = currentMusicPosition % songs.size();
                                playSong(currentMusicPosition);
                            }
                        }
                        else{
                            currentMusicPosition = currentMusicPosition + 1;
                            currentMusicPosition = currentMusicPosition % songs.size();
                            playSong(currentMusicPosition);
                        }

                    }

                    else {

                        // After the last track, replay restarts from track 0; otherwise playback
                        // is paused and stopped and the play icon shown. A position "03" ad on the
                        // last track is not played.
                        if(replay_flag == 1){
                            currentMusicPosition = 0;
                            playSong(currentMusicPosition);
                        }
                        else{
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
    //music receiver : End

    //region Ad
    public void adsManager(final List<Ads> trackAdses, final int AdType, final int playPosition) {
        // AdType 0 is the album ad, 1 a track pre-roll or post-roll, and 2 a mid-roll; only a
        // mid-roll pauses the service so it can resume at the same point, and the others stop it.
        // playPosition 2 marks a post-roll that advances to the next track. Only the first ad in
        // the list is ever played.
        if (AdType == 2) {
            pauseSong();
        } else {
            stopSong();
        }

        // Track-level ads mark the current track's flag so the same check does not run the ad
        // again; the album ad uses albumAdFlag instead.
        if (AdType != 0) {
            adsFlag.set(currentMusicPosition, 1);
            Log.d("addddddd", "baraye : " + Integer.toString(currentMusicPosition) + " adFlag shod 1");
        }


        Handler handler = new Handler();
        // The ad dialog and player are built one second after playback was stopped or paused.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                final Dialog dialog = new Dialog(PodcastMusicPlayerActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.ads_dialog);
                dialog.setCanceledOnTouchOutside(false);
                // Neither the back key nor an outside touch closes this dialog; only the skip
                // button (when shown) or the ad's end does.
                dialog.setCancelable(false);

                Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);


                if (trackAdses != null) {
                    if (trackAdses.size() != 0) {

                        dialog_title.setText(trackAdses.get(0).getName());

                        // The skip button appears only for ads marked skippable.
                        if (!trackAdses.get(0).getSkippable()) {
                            dialog_cancel.setVisibility(View.GONE);
                        } else {
                            dialog_cancel.setVisibility(View.VISIBLE);

                        }
                        dialog.show();

                        String url = trackAdses.get(0).getRealPath();


                        Uri uri = Uri.parse(url);
                        // Single-renderer audio pipeline: 32768-byte allocator segments, an
                        // extractor source capped at 128 segments (4194304 bytes) and a MediaCodec
                        // audio renderer; newInstance(1) matches that one renderer.
                        Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
                        String userAgent = Util.getUserAgent(getBaseContext(), "EmoPlayerDemo");
                        DataSource dataSource = new DefaultUriDataSource(getBaseContext(), null, userAgent);
                        ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator,
                                BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);
                        MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT);
                        // A fresh player for every ad replaces the field; the previous one was
                        // released when its own ad ended or was skipped.
                        exoPlayer = ExoPlayer.Factory.newInstance(1);
                        playerControl = new PlayerControl(exoPlayer);
                        exoPlayer.prepare(audioRenderer);
                        exoPlayer.setPlayWhenReady(true);


                        // Podcast ad. It sets albumAdFlag so the receiver does not repeat it, and
                        // reports the view against the podcast id. The report's result is only
                        // logged.
                        if (AdType == 0) {
                            albumAdFlag = 1;
                            try {
                                ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                                Call<ResponseBody> call = apiService.addPodcastViewed(singleAlbum.getId(), trackAdses.get(0).getId());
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
                            try {
                                ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                                // Track-level ads report the view against the current track rather
                                // than the podcast; the result is only logged.
                                Call<ResponseBody> call = apiService.addSongViewed(songs.get(currentMusicPosition).getId(), trackAdses.get(0).getId());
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
                            // For a post-roll the index moves to the next track before the ad
                            // ends, so the end handler's playSong(currentMusicPosition) starts
                            // that next track; for example, 2 becomes 3.
                            if (playPosition == 2) {
                                currentMusicPosition = currentMusicPosition + 1;
                                currentMusicPosition = currentMusicPosition % songs.size();

                            }
                            // Moves the estimate back by the ad length in ms: 93000 with a 15000
                            // ms ad gives 78000. For AdType 1, the later playSong resets it to 0
                            // anyway.
                            currentDuration = currentDuration - trackAdses.get(0).getDuration();

                        }


                        exoPlayer.addListener(new ExoPlayer.Listener() {
                            @Override
                            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                // Once the ad is buffered and playing, the circular ring animates
                                // from its start to 100 over the ad's duration in ms, acting as a
                                // countdown.
                                if (playbackState == ExoPlayer.STATE_READY && playWhenReady) {

                                    final CircularProgressBar circularProgressBar = (CircularProgressBar) dialog.findViewById(R.id.circular);


                                    circularProgressBar.setColor(ContextCompat.getColor(PodcastMusicPlayerActivity.this, R.color.progressBarColor));
                                    circularProgressBar.setBackgroundColor(ContextCompat.getColor(PodcastMusicPlayerActivity.this, R.color.backgroundProgressBarColor));
                                    circularProgressBar.setProgressBarWidth(getResources().getDimension(R.dimen.progressBarWidth));
                                    circularProgressBar.setBackgroundProgressBarWidth(getResources().getDimension(R.dimen.backgroundProgressBarWidth));


                                    int animationDuration = trackAdses.get(0).getDuration();

                                    circularProgressBar.setProgressWithAnimation(100, animationDuration);


                                } else if (playbackState == ExoPlayer.STATE_ENDED) {
                                    dialog.dismiss();

                                    if (exoPlayer != null) {
                                        exoPlayer.release();
                                    }

                                    // Resume rule shared with the skip and empty-list paths: a
                                    // mid-roll resumes with playPauseSong(0), the album ad rewires
                                    // the controls, and pre-roll or post-roll calls playSong for
                                    // the current index.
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
                            public void onPlayerError(ExoPlaybackException error) {
                                // A failed ad ends as if it had played out.
                                onPlayerStateChanged(false, ExoPlayer.STATE_ENDED);
                            }
                        });

                        // Skipping closes the dialog, releases the player and resumes with the
                        // same rule as a finished ad; if exoPlayer is null, nothing resumes.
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


                        // Logs that an ad was played once it has been set up.
                        TrackHelper.track().screen("/").title("Music Player Activity action : Add Played").
                                with(Global.getTracker(getBaseContext()));
                    } else {
                        // With an empty ad list, no dialog was shown and playback resumes at once
                        // with the same rule.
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


    //endregion

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerReceiver in onResume; unregistering a receiver that is not registered
        // throws, so the two calls must stay balanced.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        // The position timer ends with the screen.
        updateHandler.removeCallbacks(timerRunnable);
        super.onDestroy();
    }

    /**
     * Reads the platform's status_bar_height dimension; when the resource is missing it returns 0,
     * which collapses the toolbar margin and the tmp container to nothing.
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
     * Handles the album popup menu. Add-favourite opens the playlist picker for the current track,
     * gift runs album gifting, share only shows a toast, and comment opens comments with the same
     * extras as manageActions. Every path returns true, so the menu treats each click as consumed.
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        public MyMenuItemClickListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.action_add_favourite:

                    Toast.makeText(PodcastMusicPlayerActivity.this, "به علاقمندی ها اضافه شد", Toast.LENGTH_SHORT).show();
                    PlayListDialog playListDialog = new PlayListDialog(PodcastMusicPlayerActivity.this, songs.get(currentMusicPosition).getId(), "02", PodcastMusicPlayerActivity.this);
                    playListDialog.show();

                    return true;
                case R.id.action_gift:
                    SendGift();
                    return true;
                case R.id.action_share:
                    Toast.makeText(PodcastMusicPlayerActivity.this, "به اشتراک گذاشته شد", Toast.LENGTH_SHORT).show();
                    return true;
                case R.id.action_comment:
                    Intent intent = new Intent(PodcastMusicPlayerActivity.this, CommentActivity.class);
                    intent.putExtra("type", "podcast");
                    intent.putExtra("id", id);
                    intent.putExtra("score", score);
                    startActivity(intent);
                    return true;
                default:
                    Toast.makeText(PodcastMusicPlayerActivity.this, "پیش فرض", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    }

    /**
     * Album-level version of the two-phase gift flow: it checks the album's ownership code, sends
     * the podcast id instead of a song id, and shows the album's list price (getPrice, without the
     * discount) in the confirmation step.
     */
    private void SendGift() {


        if (singleAlbum.getAlbumMetaData().getOwnedByUser() == 1 ||
                singleAlbum.getAlbumMetaData().getOwnedByUser() == 2) {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.gift_dialog);
            dialog.setCanceledOnTouchOutside(false);

            //find view
            TextView gift_title = dialog.findViewById(R.id.gift_title);
            final EditText gift_tel = dialog.findViewById(R.id.gift_tel);
            final Button send_gift = dialog.findViewById(R.id.send_gift);
            final Button cancel_gift = dialog.findViewById(R.id.cancel_gift);
            final TextInputLayout gift_email_wrapper = dialog.findViewById(R.id.gift_email_wrapper);
            final TextView price_title = dialog.findViewById(R.id.price_title);
            final TextView price_detail = dialog.findViewById(R.id.price_detail);
            final TextView reciever_detail_title = dialog.findViewById(R.id.reciever_detail_title);
            final TextView reciever_detail = dialog.findViewById(R.id.reciever_detail);
            price_title.setVisibility(View.GONE);
            price_detail.setVisibility(View.GONE);
            reciever_detail_title.setVisibility(View.GONE);
            reciever_detail.setVisibility(View.GONE);

            gift_title.setText("تلفن همراه دوست خود را وارد نمایید");

            dialog.show();

            send_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only empty text is rejected, as in the per-track gift dialog.
                    if (gift_tel.getText().toString().matches("")) {
                        gift_email_wrapper.setErrorEnabled(true);
                        gift_email_wrapper.setError("تلفن همراه را وارد نمایید");
                    } else {
                        try {
                            ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                            Call<GiftBody> call = apiService.giftPodcastFirstPhase(id, gift_tel.getText().toString());
                            call.enqueue(new Callback<GiftBody>() {
                                @Override
                                public void onResponse(Call<GiftBody> call, Response<GiftBody> response) {
                                    // A successful first phase switches the send button to
                                    // confirmation and shows the price and recipient rows.
                                    if (response.code() == 200) {
                                        GiftBody giftBody = response.body();

                                        send_gift.setText("تایید ارسال");

                                        price_title.setVisibility(View.VISIBLE);
                                        price_detail.setVisibility(View.VISIBLE);
                                        reciever_detail_title.setVisibility(View.VISIBLE);
                                        reciever_detail.setVisibility(View.VISIBLE);


                                        price_detail.setText(Integer.toString(singleAlbum.getAlbumMetaData().getPrice()) + " تومان");

                                        // Same recipient-label fallback as the per-track flow.
                                        if (giftBody.getFirstname() == null && giftBody.getLastname() == null) {
                                            reciever_detail.setText(gift_tel.getText().toString());
                                        } else if (giftBody.getFirstname() == null && giftBody.getLastname() != null) {
                                            reciever_detail.setText(giftBody.getLastname());
                                        } else if (giftBody.getFirstname() != null && giftBody.getLastname() == null) {
                                            reciever_detail.setText(giftBody.getFirstname());
                                        } else {
                                            reciever_detail.setText(giftBody.getFirstname() + " " + giftBody.getLastname());
                                        }

                                        send_gift.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                                                    Call<ResponseBody> call = apiService.giftPodcastSecondPhase(id, gift_tel.getText().toString());
                                                    call.enqueue(new Callback<ResponseBody>() {
                                                        @Override
                                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                            // On 200 the dialog closes; a 404 keeps it open for
                                                            // a corrected number, and other codes close it after
                                                            // a toast.
                                                            if (response.code() == 200) {
                                                                Toast.makeText(PodcastMusicPlayerActivity.this, "هدیه با موفقیت ارسال شد", Toast.LENGTH_SHORT).show();
                                                                dialog.dismiss();
                                                            } else {
                                                                if (response.code() == 404) {
                                                                    Toast.makeText(PodcastMusicPlayerActivity.this, "کاربری با تلفن همراه فوق یافت نشد", Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    Toast.makeText(PodcastMusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                                    dialog.dismiss();
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                            Toast.makeText(PodcastMusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    Toast.makeText(PodcastMusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });

                                        cancel_gift.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });

                                    } else {
                                        // 404, 400 and 302 each have their own toast; the dialog
                                        // stays open in every case.
                                        if (response.code() == 404) {
                                            Toast.makeText(PodcastMusicPlayerActivity.this, "کاربری با تلفن همراه فوق یافت نشد", Toast.LENGTH_SHORT).show();
                                        } else if (response.code() == 400) {
                                            Toast.makeText(PodcastMusicPlayerActivity.this, "امکان ارسال هدیه وجود ندارد", Toast.LENGTH_SHORT).show();
                                        } else if (response.code() == 302) {
                                            Toast.makeText(PodcastMusicPlayerActivity.this, "کاربر " + gift_tel.getText().toString() + " محتوای مورد نظر را دارد", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(PodcastMusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<GiftBody> call, Throwable t) {
                                    Toast.makeText(PodcastMusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Exception e) {
                            Toast.makeText(PodcastMusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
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
            Toast.makeText(PodcastMusicPlayerActivity.this, "محتوای مورد نظر خریداری نشده است", Toast.LENGTH_SHORT).show();
        } else if (singleAlbum.getAlbumMetaData().getOwnedByUser() == 3) {
            Toast.makeText(PodcastMusicPlayerActivity.this, "امکان هدیه محتوای رایگان موجود نمی باشد", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Syncs the favourite and like icons with the current track and rebinds both handlers; while
     * songs is null it does nothing. Handlers read currentMusicPosition when a click or response
     * happens, not when they are bound.
     */
    public void likeManager() {
        if (songs != null) {
            // An empty playlist name means the track is in no playlist, giving the outline icon
            // and the add path on click.
            if (playListName.get(currentMusicPosition).matches("")) {
                add_to_fav_podcast_player.setImageResource(R.mipmap.ic_unlike);
            } else {
                add_to_fav_podcast_player.setImageResource(R.mipmap.ic_like);
            }
            if (like_unlike_list.get(currentMusicPosition)) {
                like_unlike.setImageResource(R.mipmap.ic_like_song);
            } else {
                like_unlike.setImageResource(R.mipmap.ic_unlike_song);
            }


            add_to_fav_podcast_player.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Global.isLogin(PodcastMusicPlayerActivity.this)) {
                        // Not in a playlist: the picker adds it and reports back through
                        // selectedPlayListName. In a playlist: a delete request is sent for this
                        // song, under its current playlist name with type "02", and on 200 the
                        // name is cleared so the next click adds again.
                        if (playListName.get(currentMusicPosition).matches("")) {
                            //add to playlist
                            PlayListDialog playListDialog = new PlayListDialog(PodcastMusicPlayerActivity.this,
                                    songs.get(currentMusicPosition).getId(), "02",
                                    PodcastMusicPlayerActivity.this);
                            playListDialog.show();

                        } else {
                            //delete item from playlist
                            PlayListSong playListSong = new PlayListSong(songs.get(currentMusicPosition).getId(), "02");
                            List<Object> playListSongs = new ArrayList<>();
                            playListSongs.add(playListSong);
                            PlayListCreate playListCreate = new PlayListCreate(songs.get(currentMusicPosition).getPlaylistName(), playListSongs);

                            try {
                                ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                                Call<ResponseBody> call = apiService.deleteItemPlayLists(playListCreate);
                                call.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        if (response.code() == 200) {
                                            add_to_fav_podcast_player.setImageResource(R.mipmap.ic_unlike);
                                            playListName.set(currentMusicPosition, "");
                                        } else {
                                            // Any failure restores the filled icon, since the
                                            // track is still in its playlist.
                                            add_to_fav_podcast_player.setImageResource(R.mipmap.ic_like);
                                            Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        add_to_fav_podcast_player.setImageResource(R.mipmap.ic_like);
                                        Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (Exception e) {
                                add_to_fav_podcast_player.setImageResource(R.mipmap.ic_like);
                                Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                }
            });


            like_unlike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Global.isLogin(PodcastMusicPlayerActivity.this)) {
                        // Likes or unlikes through likeSong with true or false. Only a 200 flips
                        // the stored state and moves the count by one, for example 41 to 42 on a
                        // like; any failure restores the previous icon.
                        if (!like_unlike_list.get(currentMusicPosition)) {

                            //like api
                            try {
                                ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                                Call<ResponseBody> call = apiService.likeSong(songs.get(currentMusicPosition).getId(), true);
                                call.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        if (response.code() == 200) {
                                            like_unlike.setImageResource(R.mipmap.ic_like_song);
                                            like_unlike_list.set(currentMusicPosition, true);
                                            likeCount.set(currentMusicPosition, likeCount.get(currentMusicPosition) + 1);

                                            like_count_podcast.setText(Integer.toString(likeCount.get(currentMusicPosition)) + " نفر");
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
                            //unlike api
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
                                            like_count_podcast.setText(Integer.toString(likeCount.get(currentMusicPosition)) + " نفر");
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

    /**
     * Result from PlayListDialog: each track whose id matches gets the chosen playlist name, and
     * likeManager refreshes the icons; ids not in this album change nothing.
     */
    @Override
    public void selectedPlayListName(String SelectedPlayListName, int songId) {


        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).getId() == songId) {
                playListName.set(i, SelectedPlayListName);
                likeManager();
            }
        }
    }

    /**
     * Runtime permissions exist only from API 23, so older versions skip the check. If the user
     * already refused and a rationale is due, only a toast appears; otherwise the system request
     * is shown and its result arrives in onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPhoneState = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE);
            if (readPhoneState != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                    Toast.makeText(PodcastMusicPlayerActivity.this, "عدم دسترسی", Toast.LENGTH_SHORT).show();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                            REQUEST_CODE_PERMISSIONS);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only this activity's request code is handled; any other code falls through the switch
        // without effect.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS:
                boolean canUsePhonePermission = grantResults.length > 0;
                for (int result : grantResults) {
                    // Every entry must be granted. An empty grantResults array counts as
                    // refused.
                    canUsePhonePermission &= result == PackageManager.PERMISSION_GRANTED;
                }
                // A grant is recorded as phonePermission = true in the shared prefs; a refusal
                // shows a toast and leaves the stored value unchanged.
                if (canUsePhonePermission) {
                    SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("phonePermission", true);
                    editor.commit();
                } else {
                    Toast.makeText(PodcastMusicPlayerActivity.this, "برای قطع خودکار نوا حین تماس نیاز به دسترسی وجود دارد", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


}
