/*
 * Shows the albums the user has bought in a grid, lets them open one in the music player, and lets
 * them gift one to another phone number. The album list is fetched once from the server in
 * onCreate and replaces the empty `albums` list. The adapter then calls back into songSelected and
 * SendGift with positions into that list. A broadcast receiver is registered in onResume and
 * unregistered in onPause. It listens for "MusicPlayerService" broadcasts, and onResume asks the
 * service to report what is playing, so the mini player bar is shown or hidden from that reply.
 * The "userInformation" shared preferences hold the state the parts share: token, gender, the
 * player flag and the selected song.
 */
package com.example.mostafa.afarin.View.BoughtViews;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.mostafa.afarin.Adapter.AlbumsAdapter;
import com.example.mostafa.afarin.Application.MusicPlayerService;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.Album;
import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.AlbumResponse;
import com.example.mostafa.afarin.Networking.GsonModel.Gift.GiftBody;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.Utils.utils;
import com.example.mostafa.afarin.View.AboutUs;
import com.example.mostafa.afarin.View.Album.AlbumsActivity;
import com.example.mostafa.afarin.View.Album.MusicPlayerActivity;
import com.example.mostafa.afarin.View.GlobalViewUtils.CallBackListener;
import com.example.mostafa.afarin.View.HomeActivity;
import com.example.mostafa.afarin.View.Match.MatchActivity;
import com.example.mostafa.afarin.View.Offline.OfflineActivity;
import com.example.mostafa.afarin.View.PackagesActivity;
import com.example.mostafa.afarin.View.Podcast.PodcastActivity;
import com.example.mostafa.afarin.View.ProfileActivity;
import com.example.mostafa.afarin.View.Radio.RadioActivity;
import com.example.mostafa.afarin.View.Radio.RadioMusicPlayerActivity;
import com.example.mostafa.afarin.View.Recommendation.RecommendationActivity;
import com.example.mostafa.afarin.View.SearchActivity;
import com.example.mostafa.afarin.View.Song.SongActivitty;
import com.example.mostafa.afarin.View.Video.VideoActivity;
import com.example.mostafa.afarin.View.Vote.VoteActivity;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as the drawer's item listener and as the adapter's CallBackListener, so album taps and gift
 * requests arrive here as list positions.
 */
public class BoughtAlbumsActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,CallBackListener {

    RecyclerView recyclerView;
    /**
     * Starts empty and is replaced only by a successful 200 response. Adapter positions index into
     * it, so songSelected and SendGift depend on that load having happened.
     */
    List<Album> albums;
    /**
     * Toolbar icons looked up in onCreate. Only profile, logout, back and search get click
     * listeners here.
     */
    ImageView back,seachImage,payment,profile,logout,setting;
    Button registerGuest;
    Toolbar toolbar ;
    AlbumsAdapter adapter;
    /**
     * Receives the music service's broadcasts. The bar is shown only when the broadcast's
     * "nowPlaying" extra and the stored ExoPlayerFlag are both true; otherwise it is hidden.
     * Views, preferences and click listeners are looked up again on every broadcast, so the
     * listeners always capture the latest stored song.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Declared final because the stop listener below animates this same view.
            final RelativeLayout musicPlayer = (RelativeLayout)findViewById(R.id.music_player_toolbar_bought_album_activity);
            Bundle bundle = intent.getExtras();
            // A broadcast with no extras leaves the bar as it was.
            if (bundle != null) {
                // getBoolean returns false when the key is absent, which hides the bar.
                Boolean nowPlaying = bundle.getBoolean("nowPlaying");
                SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                final Boolean ExoPlayerFlag =  pref.getBoolean("ExoPlayerFlag",false);
                if (nowPlaying && ExoPlayerFlag){
                    musicPlayer.setVisibility(View.VISIBLE);
                    // The bar starts at zero scale and grows to full size over 500 ms, which gives
                    // a pop-in effect.
                    musicPlayer.setScaleX(0);
                    musicPlayer.setScaleY(0);
                    musicPlayer.animate().scaleY(1).scaleX(1).setDuration(500).start();
                    // These defaults apply when nothing is stored: type "album", id 2, placeholder
                    // author and title text, and an empty cover path.
                    final String type = pref.getString("SelectedSongType","album");
                    final int id = pref.getInt("SelectedSongAlbumID",2);
                    final String name = pref.getString("SelectedSongAuthorName","نام مداح");
                    final String title = pref.getString("SelectedSongMusicName","نام نوا");
                    String path = pref.getString("SelectedSongCoverPath","");
                    TextView singer = (TextView) findViewById(R.id.singer);
                    TextView album_title = (TextView) findViewById(R.id.title_album);
                    ImageView avatar = (ImageView) findViewById(R.id.avatar);
                    ImageView play_toolbar = (ImageView) findViewById(R.id.play_toolbar);
                    final VuMeterView mVuMeterView = (VuMeterView) findViewById(R.id.vumeter);
                    // Starts the level meter animation so the bar looks active while something
                    // plays.
                    mVuMeterView.resume(true);
                    singer.setText(name);
                    album_title.setText(title);
                    // Any exception thrown while starting the image load is swallowed, so the rest
                    // of the bar is still filled in.
                    try {
                        Glide.with(BoughtAlbumsActivity.this).load(path).into(avatar);
                    }catch (Exception e){
                    }
                    LinearLayout intent_container = (LinearLayout) findViewById(R.id.intent_container);
                    intent_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // matches treats its argument as a regex that must cover the whole
                            // string, so with these plain words it is an exact comparison. "radio"
                            // opens the radio player with the id, and "offline" opens the offline
                            // list without one. Any other type, including "album", opens the music
                            // player with both id and type.
                            if (type.matches("radio")){
                                Intent intent = new Intent(BoughtAlbumsActivity.this,RadioMusicPlayerActivity.class);
                                intent.putExtra("idValue",id);
                                startActivity(intent);
                            }else if (type.matches("offline")){
                                Intent intent = new Intent(BoughtAlbumsActivity.this,OfflineActivity.class);
                                startActivity(intent);
                            }
                            else {
                                Intent intent = new Intent(BoughtAlbumsActivity.this,MusicPlayerActivity.class);
                                intent.putExtra("idValue",id);
                                intent.putExtra("type",type);
                                startActivity(intent);}
                        }
                    });
                    // Stops playback from the bar. It sends the service a "stop" action and clears
                    // ExoPlayerFlag, so later broadcasts keep the bar hidden. It then animates the
                    // bar away, stops the meter and records a stop event.
                    play_toolbar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(BoughtAlbumsActivity.this,"توقف موسیقی",Toast.LENGTH_SHORT).show();
                            Intent stopService = new Intent(getApplicationContext(),MusicPlayerService.class);
                            stopService.putExtra("action","stop");
                            startService(stopService);
                            SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation",MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("ExoPlayerFlag",false);
                            // commit writes synchronously, so the cleared flag is already stored
                            // when the next broadcast reads it.
                            editor.commit();
                            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(musicPlayer, "scaleX", 1f, 0f);
                            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(musicPlayer, "scaleY", 1f, 0f);
                            AnimatorSet scale = new AnimatorSet();
                            scale.playTogether(scaleDownX, scaleDownY);
                            // The bar's top edge is slid down to its bottom over 1000 ms.
                            // playSequentially then runs the scale-down only after the slide
                            // finishes.
                            int startValue = musicPlayer.getTop();
                            int endValue = musicPlayer.getBottom();
                            ObjectAnimator  top = ObjectAnimator.ofInt(musicPlayer, "top", startValue, endValue).setDuration(1000);
                            AnimatorSet set = new AnimatorSet();
                            set.playSequentially(top,scale);
                            set.start();
                            mVuMeterView.stop(true);
                            // Analytics event named by the song title, with the stored id cast to
                            // float as its value.
                            TrackHelper.track().event("album","stop").name(title).value((float)id).with(Global.getTracker(getBaseContext()));
                        }
                    });
                }else {
                    musicPlayer.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Order matters. The default font is set before setContentView so inflated text uses it. The
     * drawer toggle is synced before the icon is replaced. The grid is configured before the
     * request whose response sets the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a process-wide default font for views inflated through the wrapped context from
        // attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        // setLayoutDirection only exists from API 17, so older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.activity_bought_albums_nav);
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_bought_album_activity);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_bought_album_activity);
        navigationView.setNavigationItemSelectedListener(this);
        // Unchecks the first two drawer entries so neither appears selected while this screen is
        // shown.
        navigationView.getMenu().getItem(0).setChecked(false);
        navigationView.getMenu().getItem(1).setChecked(false);
        // Set after syncState so the app's own menu icon replaces the toggle's default drawer
        // icon.
        toolbar.setNavigationIcon(R.mipmap.ic_menu);
//        Tool bar elements:
        profile=(ImageView)findViewById(R.id.profile);
        payment=(ImageView)findViewById(R.id.payment);
        setting=(ImageView)findViewById(R.id.setting);
        logout=(ImageView)findViewById(R.id.logout);
        back=(ImageView)findViewById(R.id.back);
        seachImage=(ImageView)findViewById(R.id.searchImage);
        registerGuest =(Button)findViewById(R.id.registerGuest);
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation",MODE_PRIVATE);
        // "NOTOKEN" is the fallback used when no token is stored. In that case the user is treated
        // as a guest and the register button is shown.
        String token = pref.getString("ACCESSTOKEN","NOTOKEN");
        // Defaults to "Male". Only an exact "Female" value gets the women's avatar.
        String gender = pref.getString("gender","Male");
        if (token.matches("NOTOKEN")){
            registerGuest.setVisibility(View.VISIBLE);
            registerGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Global.signUpIntent(BoughtAlbumsActivity.this);
                }
            });}
        else {
            registerGuest.setVisibility(View.GONE);
        }
        if (gender.matches("Female")){
            profile.setImageResource(R.mipmap.ic_avatar_women);
        }else {
            profile.setImageResource(R.mipmap.ic_avatar_men);
        }
        seachImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BoughtAlbumsActivity.this,SearchActivity.class);
                startActivity(intent);
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Global.logOut(BoughtAlbumsActivity.this);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BoughtAlbumsActivity.this,ProfileActivity.class);
                startActivity(intent);
            }
        });
//       ReclyclerView config:
        recyclerView = (RecyclerView) findViewById(R.id.bought_album_recycler_view);
        albums = new ArrayList<>();
        // Tablets get 4 columns and phones 2, each with 10 dp of spacing that includes the outer
        // edges.
        if (utils.isTablet(getBaseContext())) {
            RecyclerView.LayoutManager mLayoutManager =
                    new GridLayoutManager(getBaseContext(), 4);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, dpToPx(10), true));
        }else {
            RecyclerView.LayoutManager mLayoutManager =
                    new GridLayoutManager(getBaseContext(), 2);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
                }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Runs once per creation. Returning to the screen through onResume does not refresh the
        // list.
        SendAlbumRequest();
    }
//    Request to Server to get user albums:
    public void SendAlbumRequest(){
        try {
            ApiInterface apiService =
                    ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<AlbumResponse> call= apiService.getBoughtAlbums();
            call.enqueue(new Callback<AlbumResponse>() {
                @Override
                public void onResponse(Call<AlbumResponse>call, Response<AlbumResponse> response) {
                    if (response.code()==200){
                    try{
                        // A null body on a 200 response throws here and lands in the catch's
                        // toast.
                        albums = response.body().getAlbums();
                        // The adapter reports taps back to this activity with type "album", which
                        // the callbacks below rely on.
                        adapter = new AlbumsAdapter(getBaseContext(), albums, BoughtAlbumsActivity.this,"album");
                        recyclerView.setAdapter(adapter);
                    }
                    catch (Exception e){
                    Toast.makeText(getBaseContext(),"اطلاعاتی دریافت نشد ",Toast.LENGTH_SHORT).show();                    }
                        }else if (response.code()==204){
                        Toast.makeText(getBaseContext(),"مداحی خریداری نشده است",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(getBaseContext(),"اطلاعاتی دریافت نشد ",Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<AlbumResponse>call, Throwable t) {
                    Toast.makeText(getBaseContext(),"درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
            });}catch (Exception e){
            Toast.makeText(getBaseContext(),"درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Number of grid columns, used as the divisor for every offset.
         */
        private int spanCount;
        /**
         * Spacing in pixels; dpToPx converts the callers' value.
         */
        private int spacing;
        /**
         * When true, the outer edges and the first row's top also get spacing. When false, only
         * the gaps between items do.
         */
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        public GridSpacingItemDecoration(int spanCount, int spacing) {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column comes from the adapter position modulo the column count; for example,
            // position 5 in a 2-column grid is column 1.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top offset. Every item gets a bottom offset, so each
                // vertical gap is exactly one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, column 0 has no left offset and the last column has no right
                // offset. For 2 columns and spacing 20, column 0 gets 0/10 and column 1 gets 10/0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row except the first gets a top offset, so the top edge has none.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    public int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void buySelectedMusic(int position) {
        //Not used
    }

    @Override
    public void addToPlayList(int position) {
        //Not used
    }

    /**
     * Opens the tapped album in the music player. Before that, it stores the album's type, id,
     * name, artist name and cover path under "latest*" keys, which are separate from the
     * "SelectedSong*" keys the receiver reads. The commit finishes before the player starts. An
     * analytics event then records the album name with its id as the value. The position must be a
     * valid index into the loaded `albums`.
     */
    @Override
    public void songSelected(int position) {
        SharedPreferences pref = getBaseContext().getSharedPreferences("userInformation",MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.putString("type","album");
        editor.putInt("id",albums.get(position).getId());
        editor.putString("latestTitle",albums.get(position).getName());
        editor.putString("latestName",albums.get(position).getArtist().getName());
        editor.putString("latestImagePath",albums.get(position).getMetadata().getRealCoverArtPath());
        editor.commit();
        Intent intent = new Intent(getBaseContext(),MusicPlayerActivity.class);
        intent.putExtra("idValue",albums.get(position).getId());
        intent.putExtra("type","album");
        startActivity(intent);
        TrackHelper.track().event("album","selectedAlbum").name(albums.get(position).getName()).value((float) albums.get(position).getId()).with(Global.getTracker(getBaseContext()));
    }

    /**
     * Allows gifting only when ownedByUser is 1 or 2. A value of 0 or 3 shows a refusal toast, and
     * any other value does nothing. Gifting is a two-phase dialog. The first Send click checks the
     * phone number with the server and, on 200, shows price and receiver. It also swaps the Send
     * listener so the next click performs the second phase, which completes the gift.
     */
    @Override
    public void SendGift(final int position) {
        if (albums.get(position).getMetadata().getOwnedByUser() == 1 || albums.get(position).getMetadata().getOwnedByUser() == 2) {
            final Dialog dialog = new Dialog(BoughtAlbumsActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.gift_dialog);
            // Touching outside does not close the dialog. Only Cancel, a second-phase success, or
            // a non-404 second-phase response closes it.
            dialog.setCanceledOnTouchOutside(false);
            TextView gift_title = (TextView) dialog.findViewById(R.id.gift_title);
            final EditText gift_tel = (EditText) dialog.findViewById(R.id.gift_tel);
            final Button send_gift = (Button) dialog.findViewById(R.id.send_gift);
            final Button cancel_gift = (Button) dialog.findViewById(R.id.cancel_gift);
            final TextInputLayout gift_email_wrapper = (TextInputLayout)dialog.findViewById(R.id.gift_email_wrapper);
            final TextView price_title = (TextView) dialog.findViewById(R.id.price_title);
            final TextView price_detail = (TextView) dialog.findViewById(R.id.price_detail);
            final TextView reciever_detail_title = (TextView) dialog.findViewById(R.id.reciever_detail_title);
            final TextView reciever_detail = (TextView) dialog.findViewById(R.id.reciever_detail);
            // The price and receiver rows stay hidden until the first phase returns 200.
            price_title.setVisibility(View.GONE);
            price_detail.setVisibility(View.GONE);
            reciever_detail_title.setVisibility(View.GONE);
            reciever_detail.setVisibility(View.GONE);
            gift_title.setText("تلفن همراه دوست خود را وارد نمایید");
            dialog.show();
            send_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // matches("") is true only for empty text. A number made only of spaces passes
                    // and is sent as is.
                    if (gift_tel.getText().toString().matches("")){
                        gift_email_wrapper.setErrorEnabled(true);
                        gift_email_wrapper.setError("تلفن همراه را وارد نماییدد");
                    }else {
                        try {
                            ApiInterface apiService =
                                    ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                            // Sends the album id and the typed phone number to the first phase.
                            Call<GiftBody> call= apiService.giftAlbumFirstPhase(albums.get(position).getId(),gift_tel.getText().toString());
                            call.enqueue(new Callback<GiftBody>() {
                                @Override
                                public void onResponse(Call<GiftBody>call, Response<GiftBody> response) {
                                    if (response.code()==200){
                                        GiftBody body = response.body();
                                        send_gift.setText("تایید ارسال");
                                        price_title.setVisibility(View.VISIBLE);
                                        price_detail.setVisibility(View.VISIBLE);
                                        reciever_detail_title.setVisibility(View.VISIBLE);
                                        reciever_detail.setVisibility(View.VISIBLE);
                                        // Shows the album's price as an integer followed by the
                                        // currency word.
                                        price_detail.setText(Integer.toString(albums.get(position).getMetadata().getPrice())+" تومان");
                                        // The receiver label falls back to the typed phone when
                                        // both names are null. It uses whichever single name is
                                        // present, or "first last" when both are.
                                        if (body.getFirstname()==null && body.getLastname()==null){
                                            reciever_detail.setText(gift_tel.getText().toString());
                                        }else if (body.getFirstname()==null && body.getLastname()!=null){
                                            reciever_detail.setText(body.getLastname());
                                        }else if (body.getFirstname()!=null && body.getLastname()==null){
                                            reciever_detail.setText(body.getFirstname());
                                        }else{
                                            reciever_detail.setText(body.getFirstname()+" "+body.getLastname());
                                        }
                                        // Replaces the first-phase listener, so further Send
                                        // clicks go to the second phase only. The phone field is
                                        // read again at click time, so the number sent is whatever
                                        // the field holds then.
                                        send_gift.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    ApiInterface apiService =
                                                            ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                                                    Call<okhttp3.ResponseBody> call = apiService.giftAlbumSecondPhase(albums.get(position).getId(),gift_tel.getText().toString());
                                                    call.enqueue(new Callback<okhttp3.ResponseBody>() {
                                                        @Override
                                                        public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
                                                            // On 200 a success toast is shown and the dialog
                                                            // closes. On 404 the user-not-found toast appears
                                                            // and the dialog stays open for another try. Any
                                                            // other code shows an error toast and closes the
                                                            // dialog. A network failure shows a toast and leaves
                                                            // the dialog open.
                                                            if (response.code() == 200) {
                                                                Toast.makeText(getBaseContext(), "هدیه با موفقیت ارسال شد", Toast.LENGTH_SHORT).show();
                                                                dialog.dismiss();
                                                            } else if (response.code() == 404) {
                                                                Toast.makeText(getBaseContext(),"کاربری با تلفن همراه فوق یافت نشد",Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                                dialog.dismiss();
                                                            }
                                                        }
                                                        @Override
                                                        public void onFailure(Call<okhttp3.ResponseBody>call, Throwable t) {
                                                            Toast.makeText(getBaseContext(),"درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });}catch (Exception e){
                                                    Toast.makeText(getBaseContext(),"درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        // Sets the same Cancel behavior again: a toast, then the
                                        // dialog is dismissed.
                                        cancel_gift.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Toast.makeText(getBaseContext(),"انجام شد",Toast.LENGTH_SHORT).show();
                                                dialog.dismiss();
                                            }
                                        });

                                    }else if (response.code()==404){
                                        Toast.makeText(getBaseContext(),"کاربری با تلفن همراه فوق یافت نشد",Toast.LENGTH_SHORT).show();
                                    }else if (response.code()==302){
                                        Toast.makeText(getBaseContext(),"کاربر "+gift_tel.getText().toString()+" محتوای مورد نظر را دارد",Toast.LENGTH_SHORT).show();
                                    }
                                    else {
                                        Toast.makeText(getBaseContext(),"درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                @Override
                                public void onFailure(Call<GiftBody>call, Throwable t) {
                                    Toast.makeText(getBaseContext(),"درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                }
                            });}catch (Exception e){
                            Toast.makeText(getBaseContext(),"درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // Cancel during phase one shows a toast and dismisses the dialog without contacting
            // the server.
            cancel_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getBaseContext(),"انجام شد",Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            });


        }else if (albums.get(position).getMetadata().getOwnedByUser() == 0){
            Toast.makeText(getBaseContext(),"محتوای مورد نظر خریداری نشده است",Toast.LENGTH_SHORT).show();
        }else if (albums.get(position).getMetadata().getOwnedByUser() == 3){
            Toast.makeText(getBaseContext(),"امکان هدیه محتوای رایگان موجود نمی باشد",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Back closes an open drawer first and only leaves the screen when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_bought_album_activity);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu appear in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_albums) {
            Intent intent = new Intent(BoughtAlbumsActivity.this,AlbumsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_live_radios) {
            Intent intent = new Intent(BoughtAlbumsActivity.this,RadioActivity.class);
            startActivity(intent);
        }else if (id == R.id.podcast) {
            Intent intent = new Intent(BoughtAlbumsActivity.this,PodcastActivity.class);
            startActivity(intent);
        }else if (id == R.id.about_us) {
            Intent intent = new Intent(BoughtAlbumsActivity.this,AboutUs.class);
            startActivity(intent);
        }else if (id == R.id.packages) {
            Intent intent = new Intent(BoughtAlbumsActivity.this,PackagesActivity.class);
            startActivity(intent);
        }else if (id == R.id.home) {
            Intent intent = new Intent(BoughtAlbumsActivity.this,HomeActivity.class);
            startActivity(intent);
        }else if (id == R.id.songs) {
            Intent intent = new Intent(BoughtAlbumsActivity.this,SongActivitty.class);
            startActivity(intent);
        }else if (id == R.id.recoms) {
            Intent intent = new Intent(BoughtAlbumsActivity.this,RecommendationActivity.class);
            startActivity(intent);
        }else if (id == R.id.offline) {
            Intent intent = new Intent(BoughtAlbumsActivity.this,OfflineActivity.class);
            startActivity(intent);
        }else if (id == R.id.vote) {
            Intent intent = new Intent(BoughtAlbumsActivity.this,VoteActivity.class);
            startActivity(intent);
        }else if (id == R.id.video) {
            Intent intent = new Intent(BoughtAlbumsActivity.this,VideoActivity.class);
            startActivity(intent);
        }else if (id == R.id.match) {
            Intent intent = new Intent(BoughtAlbumsActivity.this,MatchActivity.class);
            startActivity(intent);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_bought_album_activity);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context is what lets the font configured in onCreate apply to inflated
        // views. It has to happen here because this runs before onCreate.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registered again by onResume.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        // Records a screen view for analytics each time the screen comes to the front.
        TrackHelper.track().screen("/").title("Bought Album Activity").with(Global.getTracker(getBaseContext()));
        super.onResume();
        // The receiver is registered before the service is asked for "nowPlaying", so the reply
        // broadcast arrives while it is listening. The bar state is refreshed on every resume.
        registerReceiver(receiver, new IntentFilter("MusicPlayerService"));
        Intent musicPlayerService = new Intent(getApplicationContext(),
                MusicPlayerService.class);
        musicPlayerService.putExtra("action", "nowPlaying");
        startService(musicPlayerService);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_bought_album_activity);
        // Sets the drawer listener again and unchecks the first entry, so returning from another
        // screen shows no stale selection.
        navigationView.setNavigationItemSelectedListener(BoughtAlbumsActivity.this);
        navigationView.getMenu().getItem(0).setChecked(false);
    }
}
