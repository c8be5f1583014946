/*
 * Lists the signed-in user's playlists from the server in a RecyclerView and handles the adapter's
 * rename, delete and select callbacks, which open a confirm dialog or start the player. State
 * shared across methods is the playLists field, filled by the list request and indexed by adapter
 * position in each callback, and the "userInformation" preferences, which hold login state, player
 * state and the last selection. A broadcast receiver is registered in onResume and removed in
 * onPause; it listens for "MusicPlayerService" broadcasts and shows or hides a mini-player bar.
 * onResume registers the receiver before starting MusicPlayerService with a "nowPlaying" action,
 * so any broadcast the service sends in response can be caught. A navigation drawer and toolbar
 * icons lead to other screens.
 */
package com.example.mostafa.afarin.View.PlayList;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.example.mostafa.afarin.Adapter.PlayListAdapter;
import com.example.mostafa.afarin.Application.MusicPlayerService;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.PlayList.PlayList;
import com.example.mostafa.afarin.Networking.GsonModel.PlayList.playListResponse;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.AboutUs;
import com.example.mostafa.afarin.View.Album.AlbumsActivity;
import com.example.mostafa.afarin.View.Album.MusicPlayerActivity;
import com.example.mostafa.afarin.View.GlobalViewUtils.PlayListCallBackListener;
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

import java.util.List;

import okhttp3.ResponseBody;

import org.piwik.sdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as the callback for both the drawer menu and the playlist adapter; the three adapter
 * callbacks each take a position that is used directly as an index into playLists.
 */
public class PlayListActivity extends AppCompatActivity
         implements  NavigationView.OnNavigationItemSelectedListener, PlayListCallBackListener{
    Toolbar toolbar;
    ImageView profile,payment,setting,logout,back,searchImage;
    Button registerGuest;
    RecyclerView recyclerView;
    TextView add_new_play_list;
    PlayListAdapter mAdapter;
    /**
     * Null until the list request returns 200; after that it is the same list handed to the
     * adapter, which keeps callback positions and list indexes in step.
     */
    List<PlayList> playLists;

    /**
     * Rebuilds the mini-player bar on each broadcast, reading the track details from preferences
     * rather than from the intent; only the nowPlaying flag comes from the broadcast itself.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // Declared final because the stop listener below animates this same view after the
            // broadcast has been handled.
            final RelativeLayout musicPlayer = (RelativeLayout) findViewById(R.id.music_player_toolbar_play_list_activity);
            // When a broadcast has no extras, the bar keeps whatever state it already had.
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                Boolean nowPlaying = bundle.getBoolean("nowPlaying");
                SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation",

                        MODE_PRIVATE);

                // Both flags must be true to show the bar. For example, nowPlaying true with
                // ExoPlayerFlag false hides it; the stop button writes false here, so later
                // broadcasts keep it hidden until the flag is set true again.
                Boolean ExoPlayerFlag = pref.getBoolean("ExoPlayerFlag", false);

                if (nowPlaying && ExoPlayerFlag)
                {
                        musicPlayer.setVisibility(View.VISIBLE);
                        // Scale is reset to 0 before animating to 1 over 500 ms, so the bar pops
                        // in again on every matching broadcast, including repeats while it is
                        // already visible.
                        musicPlayer.setScaleX(0);
                        musicPlayer.setScaleY(0);
                        musicPlayer.animate().scaleY(1).scaleX(1).setDuration(500).start();
                        // Defaults apply when the keys are missing: type "album" and id 2 send a
                        // tap to MusicPlayerActivity with those values.
                        final String type = pref.getString("SelectedSongType","album");
                        final int id = pref.getInt("SelectedSongAlbumID",2);
                        final String name = pref.getString("SelectedSongAuthorName","نام مداح");
                        final String title = pref.getString("SelectedSongMusicName","نام نوا");
                        final String path = pref.getString("SelectedSongCoverPath","");
                        TextView singer = (TextView) findViewById(R.id.singer);
                        TextView  album_title= (TextView) findViewById(R.id.title_album);
                        ImageView avatar= (ImageView) findViewById(R.id.avatar);
                        ImageView play_toolbar  = (ImageView) findViewById(R.id.play_toolbar);
                        singer.setText(name);
                        album_title.setText(title);
                        // A failed image load is ignored and the avatar keeps its previous image.
                        try {
                            Glide.with(PlayListActivity.this).load(path).into(avatar);
                        }catch (Exception e){

                        }
                        LinearLayout intent_container = (LinearLayout) findViewById(R.id.intent_container);
                        // The listener is replaced on each broadcast, so it always uses the type
                        // and id read from the latest broadcast.
                        intent_container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // matches performs a full-string regex match; "radio" and
                                // "offline" contain no regex metacharacters, so this behaves like
                                // equals. "radio" opens the radio player with the id, "offline"
                                // opens the offline list with no extras, and any other type opens
                                // MusicPlayerActivity with both id and type.
                                if (type.matches("radio")){
                                    Intent intent = new Intent(PlayListActivity.this, RadioMusicPlayerActivity.class);
                                    intent.putExtra("idValue",id);
                                    startActivity(intent);
                                }else if(type.matches("offline")){

                                    Intent intent = new Intent(PlayListActivity.this, OfflineActivity.class);
                                    startActivity(intent);
                                }
                                else {
                                    Intent intent = new Intent(PlayListActivity.this, MusicPlayerActivity.class);
                                    intent.putExtra("idValue",id);
                                    intent.putExtra("type",type);
                                    startActivity(intent);
                                }

                            }

                        });

                        play_toolbar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Stops playback by sending a "stop" action to the service, then
                                // clears ExoPlayerFlag so the next broadcast hides the bar instead
                                // of showing it again.
                                Toast.makeText(PlayListActivity.this, "توقف موسیقی", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                                intent.putExtra("action","stop");
                                startService(intent);
                                SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation",

                                        MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putBoolean("ExoPlayerFlag",false);
                                // commit writes synchronously, so the flag is already false for
                                // any broadcast that arrives right after.
                                editor.commit();

                                // Shrinks the bar to zero on both axes; the view stays VISIBLE but
                                // scaled to nothing until a later broadcast sets it GONE or shows
                                // it again.
                                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(musicPlayer, "scaleX", 1f, 0f);
                                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(musicPlayer, "scaleY", 1f, 0f);
                                AnimatorSet scale = new AnimatorSet();
                                scale.playTogether(scaleDownX, scaleDownY);



                                // Animates the top edge from its current value down to the bottom
                                // over 1000 ms, then runs the shrink, because playSequentially
                                // starts scale only after top finishes.
                                int startValue=musicPlayer.getTop();
                                int endValue=musicPlayer.getBottom();

                                ObjectAnimator top= ObjectAnimator.ofInt(musicPlayer,"top",startValue,endValue);
                                top.setDuration(1000);
                                AnimatorSet set=new AnimatorSet();
                                set.playSequentially(top,scale);
                                set.start();

                                // Logged under the "album" category whatever the stored type is,
                                // with the id sent as a float value.
                                TrackHelper.track().event("album", "stop").name(title).value((float) id).with(Global.getTracker(getBaseContext()));
                            }
                        });
                }else {
                    musicPlayer.setVisibility(View.GONE);
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the global default font before the layout is inflated; attachBaseContext wraps the
        // context so inflated text views pick this font up.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        // Forces right-to-left layout on API 17 and above; earlier versions keep the default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.activity_play_list_nav);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        profile = (ImageView) findViewById(R.id.profile);
        payment = (ImageView) findViewById(R.id.payment);
        setting = (ImageView) findViewById(R.id.setting);
        logout  = (ImageView) findViewById(R.id.logout);
        back    = (ImageView) findViewById(R.id.back);
        searchImage    = (ImageView) findViewById(R.id.searchImage);
        registerGuest= (Button) findViewById(R.id.registerGuest);
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation",

                MODE_PRIVATE);
        // Missing keys fall back to "Male" and the "NOTOKEN" sentinel. Only an exact "Female"
        // picks the women's avatar; any other value gives the men's.
        String gender = pref.getString("gender", "Male");
        String accessToken = pref.getString("ACCESSTOKEN", "NOTOKEN");
        if (gender.matches("Female")){
            profile.setImageResource(R.mipmap.ic_avatar_women);
        }else {
            profile.setImageResource(R.mipmap.ic_avatar_men);
        }
        // The sentinel means no token is stored, so a guest sees the register button and its
        // sign-up handler; signed-in users have it removed from the layout.
        if (accessToken.matches("NOTOKEN")){
            registerGuest.setVisibility(View.VISIBLE);
            registerGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Global.signUpIntent(PlayListActivity.this);

                }
            });
        }else {
            registerGuest.setVisibility(View.GONE);
        }




        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PlayListActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Global.logOut(PlayListActivity.this);
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i=new Intent(PlayListActivity.this,ProfileActivity.class);
                startActivity(i);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The layout manager is attached now, but the adapter arrives asynchronously, so the list
        // stays empty until a 200 response.
        recyclerView = (RecyclerView) findViewById(R.id.play_list_recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Only logged-in users request playlists; for others playLists stays null and no adapter
        // is set.
        if (Global.isLogin(this)){
            try {

                final ApiInterface apiService =
                        ApiClient.getClient(this).create(ApiInterface.class);

                Call<playListResponse> call = apiService.getPlayLists();

                // Retrofit runs the request off the main thread and delivers the callbacks on the
                // main thread, so the views can be updated directly inside them.
                call.enqueue(new Callback<playListResponse>() {
                    @Override
                    public void onResponse(Call<playListResponse> call, Response<playListResponse> response) {

                        try {
                            // 200 builds the adapter with this activity as both context and
                            // callback listener; 204 means the user has no playlists; any other
                            // code shows a failure toast. A 200 with a null body throws and lands
                            // in the catch below, showing the same failure toast.
                            if (response.code()==200){
                                playLists = response.body().getPlaylists();
                                Toast.makeText(PlayListActivity.this, "با موفقیت دریافت شد", Toast.LENGTH_SHORT).show();

                                mAdapter = new PlayListAdapter(PlayListActivity.this,playLists,PlayListActivity.this,1);
                                recyclerView.setAdapter(mAdapter);

                            }else       if (response.code()==204){
                                Toast.makeText(PlayListActivity.this, "پلی لیستی موجود نمی باشد", Toast.LENGTH_SHORT).show();

                            }else {
                                Toast.makeText(PlayListActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();

                            }
                        }catch (Exception r){
                            Toast.makeText(PlayListActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onFailure(Call<playListResponse> call, Throwable t) {

                    }
                });
            }catch (Exception e){
                // Catches failures that happen while building the client or the call, before
                // anything is queued.
                Toast.makeText(this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
            }
        }



        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_play_list_activity);
        // Ties the drawer to the toolbar's navigation button so the button opens and closes it.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_play_list_activity);
        navigationView.setNavigationItemSelectedListener(this);
        // Clears the checked state of the first two drawer items so no screen appears selected.
        navigationView.getMenu().getItem(0).setChecked(false);
        navigationView.getMenu().getItem(1).setChecked(false);
        // Set after syncState so this custom menu icon replaces the indicator the toggle puts on
        // the toolbar.
        toolbar.setNavigationIcon(R.mipmap.ic_menu);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Registered again by onResume.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen view is recorded on every resume, not only on first creation.
        TrackHelper.track().screen("/").title("PlayList Activity").with(Global.getTracker(getBaseContext()));

        // Registered here and removed in onPause, so broadcasts are handled only while the screen
        // is in the foreground.
        registerReceiver(receiver, new IntentFilter(
                "MusicPlayerService"));
        // Sent after registering, so the receiver is already listening when the service answers
        // the "nowPlaying" request.
        Intent serviceIntent = new Intent(getApplicationContext(), MusicPlayerService.class);
        serviceIntent.putExtra("action", "nowPlaying");
        startService(serviceIntent);

        // Runs again on each resume so the first drawer item is cleared after returning from
        // another screen.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_play_list_activity);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().getItem(0).setChecked(false);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_play_list_activity);
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu items are handled here; every selection goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a dialog showing the current name of the playlist at the given adapter position and
     * sends a new name to the server on confirm.
     */
    @Override
    public void renamePlayList(final int position) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rename_play_list_dialog);
        // Taps outside do not close the dialog; it closes through the cancel button, the back key
        // or a successful save.
        dialog.setCanceledOnTouchOutside(false);
        Button rename_play_list_button = (Button) dialog.findViewById(R.id.rename_play_list_button);
        Button cancel_rename_play_list_button = (Button) dialog.findViewById(R.id.cancel_rename_play_list_button);
        TextView play_list_name = (TextView) dialog.findViewById(R.id.play_list_name);
        // Assumes position is a valid index into playLists, which holds because the adapter was
        // built from this list.
        play_list_name.setText(playLists.get(position).getName());
        dialog.show();

        rename_play_list_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Looked up on each click so the current text of the field is read at the time of
               // the tap.
               EditText new_name_play_list = (EditText) dialog.findViewById(R.id.new_name_play_list);
                    // matches("") is true only for an empty string, so a name of only spaces, such
                    // as "  ", passes this check and is sent.
                    if (!new_name_play_list.getText().toString().matches("")){

                        try {
                            final ApiInterface apiService =
                                    ApiClient.getClient(PlayListActivity.this).create(ApiInterface.class);

                            // The server receives the playlist's id, not its position, together
                            // with the new name.
                            Call<ResponseBody> call = apiService.renamePlayLists(playLists.get(position).getId(),new_name_play_list.getText().toString());

                            call.enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                    // On 200 the dialog is dismissed, then the activity finishes
                                    // and relaunches with its own intent; the new instance runs
                                    // onCreate again and fetches the renamed list.
                                    if (response.code()==200){


                                        Toast.makeText(PlayListActivity.this, "با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                        finish();
                                        startActivity(getIntent());

                                    }else {
                                        // On any other code the dialog stays open so the user can
                                        // try again.
                                        Toast.makeText(PlayListActivity.this, "ذخیره نشد", Toast.LENGTH_SHORT).show();
                                    }

                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    Toast.makeText(PlayListActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

                                }
                            });
                        }catch (Exception e){
                            Toast.makeText(PlayListActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                        }

                }else {
                    Toast.makeText(PlayListActivity.this, "نام جدید نباید خالی باشد", Toast.LENGTH_SHORT).show();

                }

            }
        });

        cancel_rename_play_list_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses without sending anything to the server.
                Toast.makeText(PlayListActivity.this, "تغییرات ذخیره نشد", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

    /**
     * Same flow as rename without an input field: the dialog shows the name and the confirm button
     * deletes that playlist on the server by its id.
     */
    @Override
    public void deletePlayList(final int position) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_play_list_dialog);
        dialog.setCanceledOnTouchOutside(false);
        Button delete_play_list_button = (Button) dialog.findViewById(R.id.delete_play_list_button);
        Button cancel_delete_play_list_button = (Button) dialog.findViewById(R.id.cancel_delete_play_list_button);
        TextView play_list_name = (TextView) dialog.findViewById(R.id.play_list_name);
        play_list_name.setText(playLists.get(position).getName());
        dialog.show();

        delete_play_list_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    try {
                        final ApiInterface apiService =
                                ApiClient.getClient(PlayListActivity.this).create(ApiInterface.class);

                        // The id is read when the button is tapped, from the list the adapter was
                        // built from.
                        Call<ResponseBody> call = apiService.deletePlayLists(playLists.get(position).getId());

                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                // Success reloads the screen the same way as a rename, so the
                                // deleted playlist is gone after the fresh fetch.
                                if (response.code()==200){


                                    Toast.makeText(PlayListActivity.this, "با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                    finish();
                                    startActivity(getIntent());

                                }else {
                                    // A non-200 response leaves the dialog open and the list
                                    // unchanged.
                                    Toast.makeText(PlayListActivity.this, "ذخیره نشد", Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                Toast.makeText(PlayListActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }catch (Exception e){
                        Toast.makeText(PlayListActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    }

            }
        });

        cancel_delete_play_list_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(PlayListActivity.this, "تغییرات ذخیره نشد", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void selectPlayList(final int position) {
        // A zero-width non-joiner follows the colon in the toast text, before the playlist name.
        Toast.makeText(this, "پلی لیست :\u200c"+playLists.get(position).getName(), Toast.LENGTH_SHORT).show();

        // Records the selection as the latest played item, with a placeholder name and an empty
        // image path, because a playlist has no single cover.
        SharedPreferences pref = getSharedPreferences("userInformation",

                MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("type","playList");
        editor.putInt("id",playLists.get(position).getId());
        editor.putString("latestTitle",playLists.get(position).getName());
        editor.putString("latestName","sampleName");
        editor.putString("latestImagePath","");
        // commit writes synchronously, so the values are stored before the player screen starts.
        editor.commit();

        // The player receives the playlist id and the "playList" type both as extras and in
        // preferences.
        Intent intent = new Intent(PlayListActivity.this, MusicPlayerActivity.class);
        intent.putExtra("idValue",playLists.get(position).getId());
        intent.putExtra("type","playList");

        startActivity(intent);

        // Logs the selection with the playlist name as label and its id as value.
        TrackHelper.track().event("playList", "selectedPlayList").name(playLists.get(position).getName()).value((float) playLists.get(position).getId()).with(Global.getTracker(getBaseContext()));

    }

    /**
     * Each recognised menu id starts its screen; an id that matches none starts nothing, but the
     * drawer still closes and true is returned, marking the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_albums) {
            Intent intent = new Intent(this, AlbumsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_live_radios) {
            Intent intent = new Intent(this, RadioActivity.class);
            startActivity(intent);
        } else if (id == R.id.podcast) {
            Intent intent = new Intent(this, PodcastActivity.class);
            startActivity(intent);
        } else if (id == R.id.about_us) {
            Intent intent = new Intent(this, AboutUs.class);
            startActivity(intent);
        } else if (id == R.id.packages) {
            Intent intent = new Intent(this, PackagesActivity.class);
            startActivity(intent);
        } else if (id == R.id.home) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        } else if (id == R.id.songs) {
            Intent intent = new Intent(this, SongActivitty.class);
            startActivity(intent);
        } else if (id == R.id.recoms) {
            Intent intent = new Intent(this, RecommendationActivity.class);
            startActivity(intent);
        } else if (id == R.id.offline) {
            Intent intent = new Intent(this, OfflineActivity.class);
            startActivity(intent);
        }else if (id == R.id.vote) {
            Intent intent = new Intent(this, VoteActivity.class);
            startActivity(intent);
        }else if (id == R.id.video) {
            Intent intent = new Intent(this, VideoActivity.class);
            startActivity(intent);
        }else if (id == R.id.match) {
            Intent intent = new Intent(this, MatchActivity.class);
            startActivity(intent);
        }

        // Closes the drawer after starting the new screen, so it is already shut when the user
        // comes back here.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_play_list_activity);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Wraps the base context so the Calligraphy font set in onCreate is applied to inflated views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Must run here, before any view is inflated, for the wrapped context to take effect.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
