/*
 * Shows the player screen for one radio station. It reads the station id from either a deep-link
 * launch or a normal launch, fetches the station details over the network, and fills in the cover,
 * titles, like count, price and ownership state. The radio stream plays in MusicPlayerService:
 * this screen starts and stops it with intents, listens to its "MusicPlayerService" broadcasts
 * while resumed, and keeps its own once-a-second elapsed-time display driven by the status field.
 * When a broadcast arrives with ExoPlayerFlag off and state 0, it plays the station's first ad
 * with its own ExoPlayer inside a dialog, then wires the like and play/pause controls in
 * HandleMusicPlayerEvents. The screen and the service share state through the "userInformation"
 * preferences, mainly SelectedSongAlbumID and ExoPlayerFlag.
 */
package com.example.mostafa.afarin.View.Radio;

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
import android.support.v7.app.AppCompatActivity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.bumptech.glide.Glide;
import com.example.mostafa.afarin.Application.MusicPlayerService;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.Ads.Ads;
import com.example.mostafa.afarin.Networking.GsonModel.Gift.GiftBody;
import com.example.mostafa.afarin.Networking.GsonModel.RadioEPG.EPGRespone;
import com.example.mostafa.afarin.Networking.GsonModel.RadioModel.Radio;
import com.example.mostafa.afarin.Player.PlayerControl;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.Utils.utils;
import com.example.mostafa.afarin.View.CommentActivity;
import com.example.mostafa.afarin.View.Lyric.LyricDialog;
import com.example.mostafa.afarin.View.PlayList.PlayListActivity;
import com.example.mostafa.afarin.View.SearchActivity;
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

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.piwik.sdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The deep-link annotation routes matching share links to this activity. The dispatch library puts
 * the {id} path segment into the extras as the string "id" and sets "is_deep_link_flag", which
 * onCreate checks to choose how to read the id.
 */
@DeepLink("http://player-share.example/share/radio/{id}")
public class RadioMusicPlayerActivity extends AppCompatActivity {

    /**
     * Station id used in every API call, in the share link, and in the receiver's check against
     * SelectedSongAlbumID. A normal launch without the "idValue" extra leaves it at 0.
     */
    private int id;
    ImageView radio_music_player_activity_playlist_image_view;
    ImageView radio_music_player_activity_search_image_view;
    ImageView back_radio_music_player_activity;
    ImageView radio_player_play_pause;
    ImageView album_cover;
    ImageView like_unlike_radio;
    ImageView share_radio;
    ImageView comment_radio;
    ImageView gift_radio;
    ImageView radio_epg;
    ImageView radio_cover;
    ImageView lyric_radio;
    TextView music_title_radio;
    TextView author_title_radio;
    TextView discount_radio;
    TextView like_count_radio;
    TextView radio__name_music_player_activity;
    TextView start_time_radio;
    Button buy_album;
    private int like = 0;
    /**
     * Elapsed milliseconds shown in start_time_radio. The receiver seeds it from the service's
     * "currentDuration" extra, and timerRunnable adds 1000 on each tick while status is 1.
     */
    private int currentDuration = 0;
    /**
     * Local playing state. At 1 the timer advances and the button shows the pause icon; at 0 the
     * button shows play. The play/pause click acts only on exactly 0 or 1.
     */
    private int status = 0;
    /**
     * Score from the station metadata, passed unchanged to the comment screen.
     */
    private int score = 0;
    /**
     * Price after discount, set when the details load. It stays 0 until then, and the buy button
     * refuses any purchase while it is 0.
     */
    private int radioPrice = 0;
    /**
     * Local like counter. It starts from the server value and is then moved by one on each
     * successful like or unlike, not re-fetched.
     */
    private int like_count = 0;
    /**
     * Guards the 30-second popularity event in timerRunnable: 0 until the event is sent, then 1.
     * The event therefore fires at most once per activity instance.
     */
    private int piwikFlag=0;
    /**
     * -1 by default and for deep-link launches. Only the value 1 changes behaviour: the share icon
     * is greyed and its click does nothing.
     */
    private int isVip = -1;
    /**
     * Liked state from the details response. The like handlers flip it only after a 200 reply, so
     * it follows the server rather than the taps.
     */
    private Boolean like_unlike_flag = false;
    /**
     * Ads attached to the station details. adsManager only ever uses the element at index 0.
     */
    List<Ads> adses ;
    /**
     * Created when the activity is constructed, so it is bound to the main looper. That lets
     * timerRunnable update views directly.
     */
    Handler updateHandler = new Handler();
    /**
     * Wraps the ad player. It is assigned each time adsManager starts an ad.
     */
    PlayerControl playerControl;
    /**
     * Null until the details request succeeds. manageAction runs only after it is set, because
     * manageAction reads it directly.
     */
    Radio radio;
    Toolbar toolbar;

    /**
     * Resolves the id, sets up fonts, layout direction and the translucent status bar, binds the
     * views, and then sends the details request. Controls that depend on the details are wired
     * later, from the response and from service broadcasts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent=getIntent();
        // On a deep-link launch the id arrives as text from the URL. parseInt throws
        // NumberFormatException for a non-numeric segment, and isVip stays at -1 on this path.
        if (intent.getBooleanExtra("is_deep_link_flag", false)) {
            Bundle parameters = intent.getExtras();
            String idString = parameters.getString("id");
            id= Integer.parseInt(idString);
        }else{
            id=intent.getIntExtra("idValue",0);
            isVip = intent.getIntExtra("isVip", -1);
        }
        // Sets the process-wide default font for Calligraphy. attachBaseContext wraps this
        // activity's context, so inflated views pick up the font path attribute.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
       // Right-to-left layout direction exists from API 17 on. Older devices keep the default
       // direction.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // With a translucent status bar the content draws under the bar. That is why the toolbar
        // gets a top margin and tmp_container is sized to the bar's height.
        setStatusBarTranslucent(true);
        setContentView(R.layout.activity_radio_music_player);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // set top margin of statusbar height so it won't overlap statusbar
        lp.setMargins(0, getStatusBarHeight(), 0, 0);

        // Applying the layout params before setSupportActionBar keeps the status-bar offset on the
        // toolbar once it becomes the action bar.
        toolbar.setLayoutParams(lp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // tmp_container is given exactly the status bar's height and sits in the area behind the
        // translucent bar. If getStatusBarHeight finds no platform value it collapses to 0 pixels.
        RelativeLayout tmp_container=(RelativeLayout)findViewById(R.id.tmp_container);
        FrameLayout.LayoutParams tmp_container_lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        tmp_container_lp.setMargins(0, 0, 0, 0);
        tmp_container.setLayoutParams(tmp_container_lp);

        // Both radio_cover and album_cover are bound to the same view id, so both fields refer to
        // one ImageView.
        author_title_radio=(TextView)findViewById(R.id.author_title_radio);
        music_title_radio=(TextView)findViewById(R.id.music_title_radio);
        start_time_radio=(TextView)findViewById(R.id.start_time);
        radio_player_play_pause=(ImageView)findViewById(R.id.radio_player_play_pause);
        radio_cover=(ImageView)findViewById(R.id.radio_cover);
        buy_album=(Button)findViewById(R.id.buy_album);
        share_radio=(ImageView)findViewById(R.id.share_radio);
        comment_radio=(ImageView)findViewById(R.id.comment_radio);
        gift_radio=(ImageView)findViewById(R.id.gift_radio);
        radio__name_music_player_activity=(TextView)findViewById(R.id.radio__name_music_player_activity);
        radio_music_player_activity_playlist_image_view = (ImageView) findViewById(R.id.radio_music_player_activity_playlist_image_view);
        radio_music_player_activity_search_image_view = (ImageView) findViewById(R.id.radio_music_player_activity_search_image_view);
        back_radio_music_player_activity = (ImageView) findViewById(R.id.back_radio_music_player_activity);
        album_cover = (ImageView) findViewById(R.id.radio_cover);
        like_unlike_radio = (ImageView) findViewById(R.id.like_unlike_radio);
        discount_radio = (TextView) findViewById(R.id.discount_radio);
        like_count_radio = (TextView) findViewById(R.id.like_count_radio);
        radio_epg = (ImageView) findViewById(R.id.radio_epg);
        lyric_radio = (ImageView) findViewById(R.id.lyric_radio);

        back_radio_music_player_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        radio_music_player_activity_playlist_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent playListIntent = new Intent(RadioMusicPlayerActivity.this, PlayListActivity.class);
                startActivity(playListIntent);
            }
        });

        radio_music_player_activity_search_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RadioMusicPlayerActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        // The purchase dialog opens only for a logged-in user. A radioPrice of 0 means either the
        // details have not loaded or the discounted price is zero, for example price 100 with a
        // 100 percent discount; in both cases only a toast is shown. When not logged in, this
        // listener does nothing further.
        buy_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Global.isLogin(RadioMusicPlayerActivity.this)) {
                    if(radioPrice!=0){
                        final Dialog dialog = new Dialog(RadioMusicPlayerActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.buy_dialog);
                        dialog.setCanceledOnTouchOutside(false);
                        final Button buy_now = (Button) dialog.findViewById(R.id.buy_now);
                        final Button increase_credit = (Button) dialog.findViewById(R.id.increase_credit);
                        dialog.show();

                        // Sends the purchase for the current id and closes the dialog at once. The
                        // result arrives later in buyRadio's callback.
                        buy_now.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toast.makeText(RadioMusicPlayerActivity.this, "خرید" ,Toast.LENGTH_SHORT).show();
                                buyRadio(id);
                                dialog.dismiss();
                            }
                        });

                        // This button only shows a toast and closes the dialog; no credit request
                        // is made.
                        increase_credit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toast.makeText(RadioMusicPlayerActivity.this, "نسخه آزمایشی" ,Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });
                    }else{
                        Toast.makeText(RadioMusicPlayerActivity.this, "خرید امکان پذیر نمی باشد" ,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // Retrofit delivers enqueue callbacks on the Android main thread, so the views can be set
        // directly in onResponse. The outer catch covers only errors while building the client or
        // the call.
        try {
            ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<Radio> call = apiService.getRadioDetail(id);
            call.enqueue(new Callback<Radio>() {
                @Override
                public void onResponse(Call<Radio> call, Response<Radio> response) {
                    // Only 200 counts as success. Any other code shows a toast and logs the code,
                    // and the screen keeps its empty state.
                    if (response.code() == 200) {
                        try {
                            // radio must be assigned before manageAction, because manageAction
                            // reads radio.getLyrics() right away and its handlers read radio
                            // later.
                            radio = response.body();

                            manageAction();

                            radio__name_music_player_activity.setText(radio.getName());
                            score = radio.getRadioMetaData().getScore();
                            adses = radio.getListAds();
                            // Copied before any call to HandleMusicPlayerEvents, which picks the
                            // like icon from this flag.
                            like_unlike_flag=radio.getLiked();
                            // A local lookup of the same cover view as the field. Glide loads the
                            // cover image into it asynchronously.
                            ImageView album_cover = (ImageView) findViewById(R.id.radio_cover);
                            Glide.with(getBaseContext())
                                    .load(radio.getRadioMetaData().getRealCoverArtPath())
                                    .into(album_cover);
                            author_title_radio.setText(radio.getName());
                            music_title_radio.setText(radio.getRadioMetaData().getDescription());
                            like_count = radio.getRadioMetaData().getLikedCount();
                            like_count_radio.setText(Integer.toString(like_count) + " نفر");
                            int price = radio.getRadioMetaData().getPrice();
                            int discount = radio.getRadioMetaData().getDiscount();
                            // Integer arithmetic truncates. Price 10000 with discount 15 gives
                            // 10000 - 150000/100 = 8500. Price 999 with discount 10 gives 999 -
                            // 9990/100 = 999 - 99 = 900.
                            int amounAfterDiscount = price - (price * discount / 100);
                            radioPrice = amounAfterDiscount;

                            // Ownership codes as handled here: 0 shows the price and buy prompt, 3
                            // shows a free label, and any other value hides the buy button.
                            // SendGift treats 1 and 2 as owned.
                            if (radio.getRadioMetaData().getOwnedByUser() == 0) {
                                buy_album.setText(Integer.toString(amounAfterDiscount) + " تومان");
                                Toast.makeText(RadioMusicPlayerActivity.this, "برای گوش دادن به رادیو ابتدا دکمه خرید را فشار دهید." ,Toast.LENGTH_SHORT).show();

                                buy_album.setVisibility(View.VISIBLE);
                                if (radio.getRadioMetaData().getDiscount() != 0) {
                                    discount_radio.setText(Integer.toString(radio.getRadioMetaData().getDiscount()) + "٪ تخفیف");
                                } else {
                                    discount_radio.setVisibility(View.GONE);
                                }
                            } else if (radio.getRadioMetaData().getOwnedByUser() == 3) {
                                buy_album.setText("رایگان");
                                buy_album.setVisibility(View.VISIBLE);
                                discount_radio.setVisibility(View.GONE);

                                Date now = new Date();
                                // The start-date check only warns with a toast. Playback is not
                                // blocked here, and the check is repeated in the owned branch
                                // below.
                                if (now.before(radio.getRadioMetaData().getStartDate())) {
                                    Toast.makeText(RadioMusicPlayerActivity.this, "زمان شروع رادیو فرا نرسیده است" ,Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                buy_album.setVisibility(View.GONE);
                                discount_radio.setVisibility(View.GONE);

                                Date now = new Date();
                                if (now.before(radio.getRadioMetaData().getStartDate())) {
                                    Toast.makeText(RadioMusicPlayerActivity.this, "زمان شروع رادیو فرا نرسیده است" ,Toast.LENGTH_SHORT).show();
                                }
                            }

                            // Asks the service to report its now-playing state for the stored
                            // SelectedSongID, which defaults to 0. The reply arrives as a
                            // broadcast, and the receiver uses it to sync the icon and timer with
                            // any playback already running.
                            SharedPreferences prefs = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                            int SelectedSongID = prefs.getInt("SelectedSongID", 0);
                            Intent tmpservice = new Intent(getApplicationContext(), MusicPlayerService.class);
                            tmpservice.putExtra("SelectedSongID", SelectedSongID);
                            tmpservice.putExtra("action", "nowPlaying");
                            startService(tmpservice);
                        } catch (Exception e) {
                            Toast.makeText(RadioMusicPlayerActivity.this, "اطلاعاتی دریافت نشد" ,Toast.LENGTH_SHORT).show();
                            Log.d("RAADIO","catch is here : "+e.toString());
                        }
                    } else {
                        Toast.makeText(RadioMusicPlayerActivity.this, "اطلاعاتی دریافت نشد" ,Toast.LENGTH_SHORT).show();
                        Log.d("RAADIO","code is : "+Integer.toString(response.code()));
                    }
                }

                @Override
                public void onFailure(Call<Radio> call, Throwable t) {
                    Toast.makeText(RadioMusicPlayerActivity.this, "درخواست نامعتبر می باشد" ,Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e) {
            Toast.makeText(this, "درخواست نامعتبر می باشد" ,Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Wires the comment, gift, share, lyrics and schedule buttons. Several of these handlers read
     * radio, so this is called only from the successful details response.
     */
    public void manageAction(){
        comment_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callCommentActivity = new Intent(RadioMusicPlayerActivity.this, CommentActivity.class);
                callCommentActivity.putExtra("type", "radio");
                callCommentActivity.putExtra("id", id);
                callCommentActivity.putExtra("score", score);
                startActivity(callCommentActivity);
            }
        });

        gift_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Global.isLogin(RadioMusicPlayerActivity.this)) {
                    SendGift();
                }
            }
        });
        // Greying the share icon is only visual. The click handler below checks isVip again and
        // ignores the tap when it is 1.
        if (isVip == 1) {
            int colorGray = getBaseContext().getResources().getColor(R.color.gray_color);
            share_radio.setColorFilter(colorGray, PorterDuff.Mode.SRC_ATOP);
        }

        share_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVip != 1) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text is the same URL pattern that the deep-link annotation
                    // accepts, so opening the shared link lands back on this screen with this id.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "http://player-share.example/share/radio/" + Integer.toString(id));
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "اشتراک از طریق"));
                }
            }
        });

        // Without lyrics no click listener is attached and the icon is greyed, so taps on it do
        // nothing.
        if(radio.getLyrics()!= null) {
            lyric_radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LyricDialog lyricDialog = new LyricDialog(RadioMusicPlayerActivity.this, radio.getLyrics(), radio.getName(), radio.getRadioMetaData().getRealCoverArtPath());
                    lyricDialog.show();
                }
            });
        }else {
            int colorGray = getBaseContext().getResources().getColor(R.color.gray_color);
            lyric_radio.setColorFilter(colorGray, PorterDuff.Mode.SRC_ATOP);
        }
        // Each tap builds a new dialog, shows it at once with empty fields, and sends a fresh
        // schedule request that fills them when the reply arrives.
        radio_epg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(RadioMusicPlayerActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.epg_dialog);
                dialog.setCanceledOnTouchOutside(false);

                final TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
                final TextView current_dialog = (TextView) dialog.findViewById(R.id.current_dialog);
                final TextView previous_dialog = (TextView) dialog.findViewById(R.id.previous_dialog);
                final TextView next_dialog = (TextView) dialog.findViewById(R.id.next_dialog);
                final TextView current_dialog_detail = (TextView) dialog.findViewById(R.id.current_dialog_detail);
                final TextView previous_dialog_detail = (TextView) dialog.findViewById(R.id.previous_dialog_detail);
                final TextView next_dialog_detail = (TextView) dialog.findViewById(R.id.next_dialog_detail);
                Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
                dialog.show();

                dialog_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                try {
                    ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                    Call<EPGRespone> call = apiService.epg(id);
                    call.enqueue(new Callback<EPGRespone>() {
                        @Override
                        public void onResponse(Call<EPGRespone> call, Response<EPGRespone> response) {
                            // The title is set before the code check, so the station name appears
                            // even when there is no schedule.
                            dialog_title.setText(radio.getName());
                            // 200 fills the previous, current and next programmes. 204 writes a
                            // message into the current line only, and any other code writes a
                            // different message there. Global.convertDate formats each start and
                            // end value.
                            if(response.code()==200){
                                current_dialog.setText("برنامه فعلی : "+response.body().getCurrent().getName());
                                previous_dialog.setText("برنامه قبلی : "+response.body().getPrevious().getName());
                                next_dialog.setText("برنامه بعدی : "+response.body().getNext().getName());
                                current_dialog_detail.setText("شروع : "+Global.convertDate(response.body().getCurrent().getStarts())+" - پایان : "+Global.convertDate(response.body().getCurrent().getEnds()));
                                previous_dialog_detail.setText("شروع : "+Global.convertDate(response.body().getPrevious().getStarts())+" - پایان : "+Global.convertDate(response.body().getPrevious().getEnds()));
                                next_dialog_detail.setText("شروع : "+Global.convertDate(response.body().getNext().getStarts())+" - پایان : "+Global.convertDate(response.body().getNext().getEnds()));

                            }else if(response.code()==204){
                                current_dialog.setText("زمان بندی موجود نمی باشد");
                            }else{
                                current_dialog.setText("اطلاعاتی موجود نمی باشد");
                            }
                        }

                        @Override
                        public void onFailure(Call<EPGRespone> call, Throwable t) {
                            Toast.makeText(RadioMusicPlayerActivity.this, "درخواست نامعتبر می باشد" ,Toast.LENGTH_SHORT).show();
                        }
                    });

                }catch (Exception e){
                    Toast.makeText(RadioMusicPlayerActivity.this, "درخواست نامعتبر می باشد" ,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * getPermission runs on every resume. The receiver is registered only between onResume and
     * onPause, so broadcasts sent while paused are missed until the service sends again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPermission();
        registerReceiver(receiver, new IntentFilter(
                "MusicPlayerService"));

        // Records a screen view with the analytics tracker each time the screen resumes.
        TrackHelper.track().screen("/").title("Radio Music Player Activity").with(Global.getTracker(getBaseContext()));
    }

    /**
     * Must stay paired with the registration in onResume: unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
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

    /**
     * Handles the service's status broadcasts. It reads the extras nowPlaying, state, phone and
     * currentDuration, updates the local playing state, and then either resumes the timer, starts
     * the ad flow, or just refreshes the controls.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // getBoolean returns false when the extra is absent, so a broadcast without it
                // never takes the resume branch below.
                Boolean nowPlaying = bundle.getBoolean("nowPlaying");
                int state = bundle.getInt("state",0);
                final String phone = bundle.getString("phone","nothing");
                // matches() compares the whole string, so only the exact values "RINGING" and
                // "OFFHOOK" stop local playback. The default "nothing" does not.
                if(phone.matches("RINGING") || phone.matches("OFFHOOK")){
                    radio_player_play_pause.setBackgroundResource(R.drawable.play);
                    status = 0;
                    updateHandler.removeCallbacks(timerRunnable);
                    // commit() writes synchronously, so the read of ExoPlayerFlag below already
                    // sees false. A phone broadcast that also carries state 0 therefore reaches
                    // adsManager.
                    SharedPreferences prfs = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prfs.edit();
                    editor.putBoolean("ExoPlayerFlag", false);
                    editor.commit();
                }
                // State 2 stops the timer and shows the play icon, but sets status to 1. The
                // timer stays stopped until another broadcast or a tap restarts it.
                if(state == 2){
                    if(utils.isInternetAvailable(getBaseContext())){
                        Toast.makeText(RadioMusicPlayerActivity.this, "در حال خواندن اطلاعات" ,Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(RadioMusicPlayerActivity.this, "عدم دسترسی به شبکه" ,Toast.LENGTH_SHORT).show();
                    }
                    updateHandler.removeCallbacks(timerRunnable);
                    radio_player_play_pause.setBackgroundResource(R.drawable.play);
                    status = 1;
                }

                // The sync condition needs all four parts: the broadcast says playing, a station
                // is selected, it is this station, and the flag is on. For example, with id 42,
                // SelectedSongAlbumID 42 resumes the timer, but 7 means another station and only
                // refreshes the controls.
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                int SelectedSongAlbumID = prefs.getInt("SelectedSongAlbumID", 0);
                Boolean ExoPlayerFlag = prefs.getBoolean("ExoPlayerFlag",false);
                if (nowPlaying && SelectedSongAlbumID != 0 && SelectedSongAlbumID == id && ExoPlayerFlag) {
                    Handler handler;
                    handler = new Handler();
                    // Posting with zero delay runs this on the main looper after onReceive
                    // returns. The final bundle is captured so the duration can still be read
                    // then.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                currentDuration = bundle.getInt("currentDuration");
                                Log.d("MYFFFF", "current duration is : " + Integer.toString(currentDuration));
                                // Removing before posting keeps a single timer chain. Repeated
                                // broadcasts would otherwise stack chains and advance the clock
                                // several seconds per second.
                                updateHandler.removeCallbacks(timerRunnable);
                                updateHandler.postDelayed(timerRunnable, 1000);
                                radio_player_play_pause.setBackgroundResource(R.drawable.pause);
                                status = 1;
                                HandleMusicPlayerEvents();
                            }catch (Exception e){
                                Toast.makeText(RadioMusicPlayerActivity.this, "تاخیر در بروزرسانی" ,Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 0);
                }
                else if(!ExoPlayerFlag && state == 0){
                    // Reached when this screen's playback flag is off and the service reports
                    // state 0. adsManager calls HandleMusicPlayerEvents itself once the ad
                    // finishes or when there is no ad.
                    adsManager();
                } else {
                    // Covers every other broadcast. It only refreshes the icons and handlers; the
                    // timer is not changed.
                    HandleMusicPlayerEvents();
                }
            }
        }
    };

    /**
     * Adds or clears the translucent status bar flag on this activity's window. onCreate calls it
     * with true before setting the content view.
     */
    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        if (makeTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    /**
     * Calligraphy's wrapper must be applied to the base context so that the font path attribute
     * takes effect on views inflated by this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 18;
    /**
     * 64 * 512 = 32768 bytes per buffer segment. With 128 segments the ad's sample source may
     * buffer up to 4194304 bytes.
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 512;
    private static final int BUFFER_SEGMENT_COUNT = 128;
    /**
     * Used only for ads. The radio stream itself plays in MusicPlayerService.
     */
    private ExoPlayer exoPlayer;

    /**
     * Ticks once a second on updateHandler and updates the elapsed-time label only while status is
     * 1. Paused ticks still keep the chain alive.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if(status == 1){
                currentDuration = currentDuration + 1000;
                // Minutes are not wrapped at 60. 65000 ms gives "01:05", and 3725000 ms gives 62
                // minutes and 3725 - 3720 = 5 seconds, shown as "62:05".
                String getDurationInHumanFormat =  String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(currentDuration),
                        TimeUnit.MILLISECONDS.toSeconds(currentDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentDuration)));
                start_time_radio.setText(getDurationInHumanFormat);
                // The 30000 ms threshold counts any duration seeded from a broadcast as well as
                // local ticks. The event uses the station id as its value and needs radio to be
                // loaded.
                if(currentDuration >=30000 && piwikFlag == 0) {
                    TrackHelper.track().event("popularity-radio", "play-radio-" + Integer.toString(id)).name(Integer.toString(radio.getId())).value((float)radio.getId()).with(Global.getTracker(getBaseContext()));
                    piwikFlag = 1;
                }
            }
            // Reposting happens unconditionally. Every start path therefore removes callbacks
            // first or relies on the timer not yet being posted; onDestroy removes it.
            updateHandler.postDelayed(this, 1000);
        }

    };

    /**
     * Plays the station's first ad in a dialog that cannot be cancelled with back or outside
     * touches, and reports the view to the server. It always ends in HandleMusicPlayerEvents,
     * whether the ad ends, fails or is skipped, or when there is no ad. The dialog is built even
     * when there is no ad and is then dismissed without being shown.
     */
    public void adsManager(){
        final Dialog dialog = new Dialog(RadioMusicPlayerActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ads_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        final Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
        final TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);

        // A null or empty ad list skips straight to wiring the controls.
        if(adses != null){
            if(adses.size() != 0){
                try{
                    dialog_title.setText(adses.get(0).getName());
                    // A non-skippable ad hides the cancel button, so the dialog closes only when
                    // playback ends or fails.
                    if(adses.get(0).getSkippable() == false){
                        dialog_cancel.setVisibility(View.GONE);
                    }else{
                        dialog_cancel.setVisibility(View.VISIBLE);
                    }
                    dialog.show();
                    // The ad stream is built in stages: the URL is read through
                    // DefaultUriDataSource, parsed by ExtractorSampleSource into allocator-backed
                    // segments, and decoded by a MediaCodec audio renderer.
                    String url = adses.get(0).getRealPath();
                    Uri uri = Uri.parse(url);
                    Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
                    String userAgent = Util.getUserAgent(getBaseContext(), "EmoPlayerDemo");
                    DataSource dataSource = new DefaultUriDataSource(getBaseContext(), null, userAgent);
                    ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator,
                            BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);
                    MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT);

                    // The factory is asked for one renderer slot, matching the single audio
                    // renderer passed to prepare.
                    exoPlayer = ExoPlayer.Factory.newInstance(1);
                    playerControl = new PlayerControl(exoPlayer);
                    exoPlayer.prepare(audioRenderer);
                    // Playback starts as soon as enough is buffered. That READY-and-playing state
                    // starts the progress ring in the listener below.
                    exoPlayer.setPlayWhenReady(true);
                    try {
                        ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                        // The view report is sent and then ignored: the response is not checked,
                        // failures do nothing, and ad playback continues regardless.
                        Call<ResponseBody> call = apiService.addRadioViewed(radio.getId(),adses.get(0).getId());
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (response.code() == 200) {
                                }
                            }
                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                            }
                        });
                    }catch (Exception e){
                    }
                    exoPlayer.addListener(new ExoPlayer.Listener() {
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            // Once the ad is ready and playing, the ring animates to 100 using the
                            // ad's duration value as the animation length, so it fills as the ad
                            // plays.
                            if (playbackState == ExoPlayer.STATE_READY && playWhenReady) {
                                CircularProgressBar circularProgressBar = (CircularProgressBar) dialog.findViewById(R.id.circular);
                                circularProgressBar.setColor(ContextCompat.getColor(RadioMusicPlayerActivity.this, R.color.progressBarColor));
                                circularProgressBar.setBackgroundColor(ContextCompat.getColor(RadioMusicPlayerActivity.this, R.color.backgroundProgressBarColor));
                                circularProgressBar.setProgressBarWidth(getResources().getDimension(R.dimen.progressBarWidth));
                                circularProgressBar.setBackgroundProgressBarWidth(getResources().getDimension(R.dimen.backgroundProgressBarWidth));
                                int animationDuration = adses.get(0).getDuration();
                                circularProgressBar.setProgressWithAnimation(100, animationDuration);
                            }else if(playbackState == ExoPlayer.STATE_ENDED){
                                dialog.dismiss();
                                if(exoPlayer != null){
                                    exoPlayer.release();
                                }
                                HandleMusicPlayerEvents();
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
                    // Skipping does the same teardown as a natural end, so the controls are wired
                    // either way.
                    dialog_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            if(exoPlayer != null){
                                exoPlayer.release();
                            }
                            HandleMusicPlayerEvents();
                        }
                    });
                    // Records a separate screen event each time an ad starts.
                    TrackHelper.track().screen("/").title("Radio Music Player Activity action : Add Played").with(Global.getTracker(getBaseContext()));
                }catch (Exception e){
                    Toast.makeText(this, "درخواست نامعتبر می باشد" ,Toast.LENGTH_SHORT).show();
                }
            }else{
                dialog.dismiss();
                HandleMusicPlayerEvents();
            }
        }else {
            dialog.dismiss();
            HandleMusicPlayerEvents();
        }
    }

    /**
     * Sends the purchase request. On 200 the activity finishes and restarts itself with the same
     * intent, so the id is read the same way and fresh details show the new ownership. 403 gets
     * its own toast; other codes and failures get a generic one.
     */
    public void buyRadio(int id){
        try {
            ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<ResponseBody> call = apiService.buyRadio(id);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if(response.code() == 200){
                        Toast.makeText(RadioMusicPlayerActivity.this, "خرید موفقیت آمیز بود" ,Toast.LENGTH_SHORT).show();
                        finish();
                        startActivity(getIntent());
                    }else if(response.code() == 403){
                        Toast.makeText(RadioMusicPlayerActivity.this, "امکان خرید برای شما وجود ندارد" ,Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(RadioMusicPlayerActivity.this, "درخواست نامعتبر می باشد" ,Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(RadioMusicPlayerActivity.this, "درخواست نامعتبر می باشد" ,Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            Toast.makeText(this, "درخواست نامعتبر می باشد" ,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gifting is allowed only for ownership codes 1 and 2, and it runs in two phases. The first
     * tap sends the phone number to phase one, which returns recipient names. The send button's
     * listener is then replaced so the next tap confirms through phase two. Codes 0 and 3 get
     * their own toasts; any other code does nothing.
     */
    private void SendGift(){
        if(radio.getRadioMetaData().getOwnedByUser() == 1 || radio.getRadioMetaData().getOwnedByUser() == 2){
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
            // The price and recipient rows stay hidden until phase one succeeds.
            price_title.setVisibility(View.GONE);
            price_detail.setVisibility(View.GONE);
            reciever_detail_title.setVisibility(View.GONE);
            reciever_detail.setVisibility(View.GONE);
            gift_title.setText("تلفن همراه دوست خود را وارد نمایید");
            dialog.show();

            send_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // matches("") is true only for empty text, so a number made only of spaces
                    // still goes to the server.
                    if (gift_tel.getText().toString().matches("")) {
                        gift_email_wrapper.setErrorEnabled(true);
                        gift_email_wrapper.setError("تلفن همراه را وارد نمایید");
                    } else {
                        try {
                            ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                            Call<GiftBody> call = apiService.giftRadioFirstPhase(id,gift_tel.getText().toString());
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
                                        // The price shown is the raw metadata price, not the
                                        // discounted radioPrice.
                                        price_detail.setText(Integer.toString(radio.getRadioMetaData().getPrice()) +" تومان");
                                        // Recipient label: both names null shows the typed number,
                                        // one name present shows that name, and both present shows
                                        // "first last".
                                        if(giftBody.getFirstname() == null && giftBody.getLastname() == null ){
                                            reciever_detail.setText(gift_tel.getText().toString());
                                        }else if(giftBody.getFirstname() == null && giftBody.getLastname() != null ){
                                            reciever_detail.setText(giftBody.getLastname());
                                        }else if(giftBody.getFirstname() != null && giftBody.getLastname() == null ){
                                            reciever_detail.setText(giftBody.getFirstname());
                                        }else{
                                            reciever_detail.setText(giftBody.getFirstname()+" "+giftBody.getLastname());
                                        }

                                        // Replacing the listener makes later taps go to phase two.
                                        // The number is read from the field at tap time, so an
                                        // edit after phase one is what gets sent.
                                        send_gift.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                                                    Call<ResponseBody> call = apiService.giftRadioSecondPhase(id,gift_tel.getText().toString());
                                                    call.enqueue(new Callback<ResponseBody>() {
                                                        @Override
                                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                            if (response.code() == 200) {
                                                                Toast.makeText(RadioMusicPlayerActivity.this, "هدیه با موفقیت ارسال شد" ,Toast.LENGTH_SHORT).show();
                                                                dialog.dismiss();
                                                            } else if (response.code() == 404) {
                                                                Toast.makeText(getBaseContext(), "کاربری با تلفن همراه فوق یافت نشد", Toast.LENGTH_SHORT).show();
                                                            }else{
                                                                Toast.makeText(RadioMusicPlayerActivity.this, "درخواست نامعتبر می باشد" ,Toast.LENGTH_SHORT).show();
                                                                dialog.dismiss();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                            Toast.makeText(RadioMusicPlayerActivity.this, "درخواست نامعتبر می باشد" ,Toast.LENGTH_SHORT).show();
                                                        }
                                                    });

                                                } catch (Exception e) {
                                                    Toast.makeText(RadioMusicPlayerActivity.this, "درخواست نامعتبر می باشد" ,Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });

                                        cancel_gift.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                    } else if(response.code()==404){
                                        Toast.makeText(getBaseContext(), "کاربری با تلفن همراه فوق یافت نشد", Toast.LENGTH_SHORT).show();
                                    } else if(response.code()==400){
                                        Toast.makeText(RadioMusicPlayerActivity.this, "امکان ارسال هدیه وجود ندارد" ,Toast.LENGTH_SHORT).show();
                                    } else if(response.code()==302){
                                        Toast.makeText(RadioMusicPlayerActivity.this, "کاربر "+gift_tel.getText().toString()+" محتوای مورد نظر را دارد" ,Toast.LENGTH_SHORT).show();
                                    }else {
                                        Toast.makeText(RadioMusicPlayerActivity.this, "درخواست نامعتبر می باشد" ,Toast.LENGTH_SHORT).show();
                                    }
                                }
                                @Override
                                public void onFailure(Call<GiftBody> call, Throwable t) {
                                    Toast.makeText(RadioMusicPlayerActivity.this, "درخواست نامعتبر می باشد" ,Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Exception e) {
                            Toast.makeText(RadioMusicPlayerActivity.this, "درخواست نامعتبر می باشد" ,Toast.LENGTH_SHORT).show();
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
        }else {
            if(radio.getRadioMetaData().getOwnedByUser() == 0){
                Toast.makeText(this, "محتوای مورد نظر خریداری نشده است" ,Toast.LENGTH_SHORT).show();
            }else if(radio.getRadioMetaData().getOwnedByUser() == 3){
                Toast.makeText(this, "امکان هدیه محتوای رایگان موجود نمی باشد" ,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when it
     * is not found, and the method then returns 0 pixels.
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
     * Sets the play/pause icon from status and the like icon from like_unlike_flag, then attaches
     * new like and play/pause listeners. It is called after ads and from broadcasts, and each call
     * replaces the previous listeners.
     */
    public void HandleMusicPlayerEvents(){
        if (status == 1) {
            radio_player_play_pause.setBackgroundResource(R.drawable.pause);
        }else {
            radio_player_play_pause.setBackgroundResource(R.drawable.play);
        }
        if(like_unlike_flag == false){
            like_unlike_radio.setImageResource(R.mipmap.ic_unlike_song);
        }else {
            like_unlike_radio.setImageResource(R.mipmap.ic_like_song);
        }
        like_unlike_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Global.isLogin(RadioMusicPlayerActivity.this)){
                // The current flag chooses whether to like or unlike. The icon, flag and count
                // change only on a 200 reply. On any failure the icon is reset to the state it had
                // before the tap.
                if(like_unlike_flag == false){
                    try {
                        ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                        Call<ResponseBody> call = apiService.likeRadio(radio.getId(),true);
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if(response.code() == 200) {
                                    like_unlike_radio.setImageResource(R.mipmap.ic_like_song);
                                    like_unlike_flag = true;
                                    // A successful like moves the counter up by one, for example
                                    // 12 becomes 13, shown with the same suffix as in the details
                                    // response.
                                    like_count = like_count + 1;
                                    like_count_radio.setText(Integer.toString(like_count) + " نفر");
                                }else{
                                    like_unlike_radio.setImageResource(R.mipmap.ic_unlike_song);
                                    Toast.makeText(getBaseContext(),"درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                like_unlike_radio.setImageResource(R.mipmap.ic_unlike_song);
                                Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }catch (Exception e){
                        like_unlike_radio.setImageResource(R.mipmap.ic_unlike_song);
                        Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    try {
                        ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                        Call<ResponseBody> call = apiService.likeRadio(radio.getId(),false);
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if(response.code() == 200){
                                    like_unlike_radio.setImageResource(R.mipmap.ic_unlike_song);
                                    like_unlike_flag = false;
                                    like_count = like_count - 1;
                                    like_count_radio.setText(Integer.toString(like_count) + " نفر");
                                }else{
                                    like_unlike_radio.setImageResource(R.mipmap.ic_like_song);
                                    Toast.makeText(getBaseContext(),"درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                like_unlike_radio.setImageResource(R.mipmap.ic_like_song);
                                Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }catch (Exception e){
                        like_unlike_radio.setImageResource(R.mipmap.ic_like_song);
                        Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    }
                }
                }
            }
        });

        radio_player_play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play and stop both require a network connection and ownership other than 0.
                // Otherwise a toast is shown and nothing changes.
                if(utils.isInternetAvailable(getBaseContext())){
                    if (radio.getRadioMetaData().getOwnedByUser() != 0) {
                        // Stop tells the service to stop, sets status to 0, removes the timer and
                        // clears ExoPlayerFlag. With the flag cleared, later broadcasts no longer
                        // resume this screen's timer.
                        if (status == 1) {
                            try {
                                radio_player_play_pause.setBackgroundResource(R.drawable.play);
                                Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                                intent.putExtra("action", "stop");
                                startService(intent);
                                status = 0;
                                updateHandler.removeCallbacks(timerRunnable);
                                SharedPreferences prfs = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                                SharedPreferences.Editor editor = prfs.edit();
                                editor.putBoolean("ExoPlayerFlag", false);
                                editor.commit();

                                TrackHelper.track().event("radio", "radioStopSong").name(radio.getName()).value((float)radio.getId()).with(Global.getTracker(getBaseContext()));

                            } catch (Exception e) {
                                Toast.makeText(RadioMusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                            }
                        } else if (status == 0) {
                            try {
                                // The selection is written before the service starts. The receiver
                                // later compares SelectedSongAlbumID with id and reads
                                // ExoPlayerFlag to decide whether to resume the timer; the stored
                                // cover, names and URL go into the same preferences.
                                SharedPreferences prfs = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                                SharedPreferences.Editor editor = prfs.edit();
                                editor.putInt("SelectedSongID", radio.getId());
                                editor.putString("SelectedSongCoverPath", radio.getRadioMetaData().getRealCoverArtPath());
                                editor.putString("SelectedSongType", "radio");
                                editor.putString("SelectedSongAuthorName", radio.getRadioMetaData().getDescription());
                                editor.putInt("SelectedSongAlbumID", radio.getId());
                                editor.putString("SelectedSongMusicName", radio.getName());
                                editor.putString("SelectedSongMusicURL", radio.getUrl());
                                editor.putBoolean("ExoPlayerFlag", true);
                                editor.commit();

                                String url = radio.getUrl();

                                Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);

                                // The service gets the stream URL in the intent and starts
                                // playback. The icon and status change right away, without waiting
                                // for a broadcast.
                                intent.putExtra("action", "play");
                                intent.putExtra("URL", url);
                                startService(intent);
                                radio_player_play_pause.setBackgroundResource(R.drawable.pause);
                                status = 1;
                                updateHandler.postDelayed(timerRunnable, 1000);
                                TrackHelper.track().event("radio", "radioPlaySong").name(radio.getName()).value((float)radio.getId()).with(Global.getTracker(getBaseContext()));
                            } catch (Exception e) {
                                Log.d("RADIOERROR",e.toString());
                                Toast.makeText(RadioMusicPlayerActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(RadioMusicPlayerActivity.this, "برای گوش دادن به رادیو ابتدا دکمه خرید را فشار دهید.", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(RadioMusicPlayerActivity.this, "عدم دسترسی به شبکه", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Checks READ_PHONE_STATE on API 23 and above, on every resume. If the system says a rationale
     * should be shown, only a toast appears and no request is made; otherwise the system dialog
     * opens and its result comes back to onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkReadPhoneState = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE);
            if (checkReadPhoneState != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                    Toast.makeText(this, "عدم دسترسی", Toast.LENGTH_SHORT).show();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                            REQUEST_CODE_PERMISSIONS);
                }
            }
        }
    }
    //Permission
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results carrying REQUEST_CODE_PERMISSIONS are handled; any other request code is
        // ignored.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS: {
                boolean response = grantResults.length > 0;
                // The result is true only if every entry is granted. An empty grantResults array
                // (an interrupted request) counts as refused.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        response = response && false;
                    } else {
                        response = response && true;
                    }
                }

                // A grant stores phonePermission as true in the shared preferences. A refusal only
                // shows a toast and writes nothing.
                if (response) {
                    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("phonePermission", true);
                    editor.commit();
                } else {
                    Toast.makeText(this, "برای قطع خودکار نوا حین تماس نیاز به دسترسی وجود دارد", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

}
