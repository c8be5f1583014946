/*
 * Hosts a tabbed screen of three song lists, with a navigation drawer, a header of account
 * shortcuts and a mini-player bar that reflects what the music service reports. Each time the
 * screen resumes, it registers a broadcast receiver and then starts the music service with a
 * "nowPlaying" action. Incoming broadcasts show or hide the mini-player based on the "nowPlaying"
 * extra and the "ExoPlayerFlag" preference. The bar's text, cover and click targets are filled
 * from the "SelectedSong..." keys in the "userInformation" preferences. The receiver is
 * unregistered on pause, so updates only arrive while the screen is in the foreground.
 */
package com.example.mostafa.afarin.View.Song;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.mostafa.afarin.Application.MusicPlayerService;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.Utils.utils;
import com.example.mostafa.afarin.View.AboutUs;
import com.example.mostafa.afarin.View.Album.AlbumsActivity;
import com.example.mostafa.afarin.View.Album.MusicPlayerActivity;
import com.example.mostafa.afarin.View.GlobalViewUtils.fragmentCallBack;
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
import com.example.mostafa.afarin.View.Video.VideoActivity;
import com.example.mostafa.afarin.View.Vote.VoteActivity;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.TrackHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SongActivitty extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        SongFragment.OnFragmentInteractionListener, fragmentCallBack {



    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;

    ImageView profile;
    ImageView payment;
    ImageView setting;
    ImageView logout;
    ImageView searchImage;
    ImageView back;
    Button registerGuest;

    /**
     * Only broadcasts with the action "MusicPlayerService" reach this receiver, because onResume
     * registers it with that filter. It looks views up on each call rather than caching them, and
     * a broadcast with no extras leaves the mini-player's visibility unchanged.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final RelativeLayout musicPlayer = (RelativeLayout) findViewById(R.id.music_player_toolbar_song_activity);

            // if bundle is not null
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing "nowPlaying" extra reads as false, so the bar is hidden on the else
                // branch below.
                Boolean nowPlaying = bundle.getBoolean("nowPlaying");
                if (nowPlaying) {

                    SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                    // Both conditions must hold for the bar to show: the broadcast must say
                    // something is playing, and the stored flag must be true. The stop button
                    // below clears this flag, so later broadcasts keep the bar hidden until
                    // something else sets it again.
                    Boolean ExoPlayerFlag = pref.getBoolean("ExoPlayerFlag", false);

                    if (ExoPlayerFlag) {

                        musicPlayer.setVisibility(View.VISIBLE);

                        // Starting from zero scale makes the half-second animation on the next
                        // line grow the bar out from its centre each time a positive broadcast
                        // arrives.
                        musicPlayer.setScaleX(0);
                        musicPlayer.setScaleY(0);

                        musicPlayer.animate().scaleY(1).scaleX(1).setDuration(500).start();

                        // Each value falls back to a fixed default when its key was never written.
                        // An empty cover path simply gives Glide nothing useful to load into the
                        // avatar.
                        final String type = pref.getString("SelectedSongType", "album");
                        final int id = pref.getInt("SelectedSongAlbumID", 2);
                        final String name = pref.getString("SelectedSongAuthorName", "نام مداح");
                        final String title = pref.getString("SelectedSongMusicName", "نام نوا");
                        String path = pref.getString("SelectedSongCoverPath", "");

                        TextView singer = (TextView) findViewById(R.id.singer);
                        TextView album_title = (TextView) findViewById(R.id.title_album);
                        ImageView avatar = (ImageView) findViewById(R.id.avatar);
                        ImageView play_toolbar = (ImageView) findViewById(R.id.play_toolbar);
                        final VuMeterView mVuMeterView = (VuMeterView) findViewById(R.id.vumeter);

                        // Restarts the level meter animation so it matches the playing state; the
                        // stop handler below calls stop on this same view.
                        mVuMeterView.resume(true);

                        singer.setText(name);
                        album_title.setText(title);
                        // A load failure is swallowed so that a bad cover path cannot stop the
                        // rest of the bar from being set up.
                        try {
                            Glide.with(SongActivitty.this).load(path).into(avatar);
                        } catch (Exception e) {

                        }

                        LinearLayout intent_container = (LinearLayout) findViewById(R.id.intent_container);

                        // The listener captures the type and id read at the time of this
                        // broadcast, so a later broadcast replaces it with fresh values.
                        intent_container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // String.matches compares against the whole string as a regular
                                // expression; with these plain literals it behaves like equals.
                                // Any type other than "radio" or "offline", including the default
                                // "album", opens the album player with both the id and the type.
                                if (type.matches("radio")) {
                                    Intent intent1 = new Intent(SongActivitty.this, RadioMusicPlayerActivity.class);
                                    intent1.putExtra("idValue", id);
                                    startActivity(intent1);
                                } else if (type.matches("offline")) {
                                    Intent intent1 = new Intent(SongActivitty.this, OfflineActivity.class);
                                    startActivity(intent1);

                                } else {
                                    Intent intent1 = new Intent(SongActivitty.this, MusicPlayerActivity.class);
                                    intent1.putExtra("idValue", id);
                                    intent1.putExtra("type", type);
                                    startActivity(intent1);
                                }

                            }
                        });

                        play_toolbar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Stopping takes several steps in order: a toast, a "stop" action
                                // sent to the service, clearing the stored flag, the collapse
                                // animation, stopping the meter, and finally an analytics event.
                                Toast.makeText(SongActivitty.this, "توقف موسیقی", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
                                intent.putExtra("action", "stop");
                                startService(intent);

                                SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putBoolean("ExoPlayerFlag", false);
                                // commit writes synchronously, so the flag is already false if
                                // onBackPressed or another broadcast reads it right after this
                                // click.
                                editor.commit();

                                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(musicPlayer,
                                        "scaleX", 1f, 0f);
                                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(musicPlayer,
                                        "scaleY", 1f, 0f);

                                AnimatorSet scale = new AnimatorSet();
                                scale.playTogether(scaleDownX, scaleDownY);

                                // The bar's top edge is first slid down to its bottom over one
                                // second, which collapses its height. The scale-down runs after
                                // that, because the set plays its animators sequentially. For
                                // example, with top 100 and bottom 160 the top moves from 100 to
                                // 160, and then both axes shrink from 1 to 0.
                                int startValue = musicPlayer.getTop();
                                int endValue = musicPlayer.getBottom();
                                ObjectAnimator anim = ObjectAnimator.ofInt(musicPlayer, "top", startValue, endValue).setDuration(1000);

                                AnimatorSet set = new AnimatorSet();
                                set.playSequentially(anim, scale);
                                set.start();

                                mVuMeterView.stop(true);

                                // Records a stop event in the "album" category, with the song
                                // title as the name and the numeric id converted to a float as the
                                // value.
                                TrackHelper.track().event("album", "stop").name(title).value((float) id).with(Global.getTracker(getBaseContext()));

                            }
                        });

                    } else {
                        musicPlayer.setVisibility(View.GONE);
                    }


                } else {
                    musicPlayer.setVisibility(View.GONE);
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default font has to be configured before setContentView so that the inflated views
        // pick it up through the context wrapped in attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // Layout direction is only available from API 17, so on older devices the layout keeps its
        // default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.activity_song_nav);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        viewPager = (ViewPager) findViewById(R.id.song_viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.song_tabs);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setupWithViewPager(viewPager);

        // Called after the tabs are linked to the pager, so that the tabs it styles already exist.
        utils.applyFontedTab(this,viewPager,tabLayout);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_song_activity);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_song_activity);
        navigationView.setNavigationItemSelectedListener(this);

        // highlight item
        Menu menu = navigationView.getMenu();
        // Marks the sixth drawer entry (index 5) as checked. onResume repeats this, so the
        // highlight is restored when the user returns to this screen.
        menu.getItem(5).setChecked(true);

        // navigation icon
        toolbar.setNavigationIcon(R.mipmap.ic_menu);


        // view assign

        profile = (ImageView) findViewById(R.id.profile);
        payment = (ImageView) findViewById(R.id.payment);
        setting = (ImageView) findViewById(R.id.setting);
        logout = (ImageView) findViewById(R.id.logout);
        searchImage = (ImageView) findViewById(R.id.searchImage);
        back = (ImageView) findViewById(R.id.back);
        registerGuest = (Button) findViewById(R.id.registerGuest);

        // get shared pref

        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        // "NOTOKEN" is both the fallback and the value that is tested, so a missing token counts
        // as a guest.
        String accessToken = pref.getString("ACCESSTOKEN", "NOTOKEN");
        String gender = pref.getString("gender", "Male");


        // Guests get a visible register button that hands off to Global.signUpIntent; signed-in
        // users have the button hidden.
        if (accessToken.matches("NOTOKEN")) {
            registerGuest.setVisibility(View.VISIBLE);
            registerGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Global.signUpIntent(SongActivitty.this);
                }
            });
        } else {
            registerGuest.setVisibility(View.GONE);
        }

        // Only the exact value "Female" selects the women's avatar; anything else, including the
        // "Male" default, gets the men's avatar.
        if (gender.matches("Female")) {
            profile.setImageResource(R.mipmap.ic_avatar_women);
        } else {
            profile.setImageResource(R.mipmap.ic_avatar_men);
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent1 = new Intent(SongActivitty.this, SearchActivity.class);
                startActivity(intent1);

            }
        });


        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The logout button delegates all of its work to Global.logOut with this activity
                // as the argument.
                Global.logOut(SongActivitty.this);

            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent1 = new Intent(SongActivitty.this, ProfileActivity.class);
                startActivity(intent1);

            }
        });

    }

    @Override
    public void onBackPressed() {

        Boolean ExoPlayerFlag = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE).getBoolean("ExoPlayerFlag", false);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_song_activity);
        // An open drawer takes priority: Back only closes it and does nothing else.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // When the stored player flag is set, Back sends the user to the device home screen
            // instead of finishing. This activity then stays on the back stack behind whatever
            // task comes forward.
            if (ExoPlayerFlag) { // if a player is alive go to home
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            } else {
                super.onBackPressed();
            }

        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No items are handled here; every selection goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the three tabs in a fixed order. Each tab is a SongFragment whose "type" argument (0,
     * 1 or 2) matches its tab position, so the tab at index 2 is the one changeTabName relabels.
     */
    private void setupViewPager(ViewPager viewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        Bundle bundleNewrelease = new Bundle();
        bundleNewrelease.putInt("type",0);

        SongFragment newrelease = new SongFragment();
        newrelease.setArguments(bundleNewrelease);
        adapter.addFragment(newrelease, "جدیدترین ها");

        Bundle bundleMostListen = new Bundle();
        bundleMostListen.putInt("type",1);

        SongFragment mostListen = new SongFragment();
        mostListen.setArguments(bundleMostListen);
        adapter.addFragment(mostListen, "پربازدیدترین ها");

        Bundle bundleBestSeller = new Bundle();
        bundleBestSeller.putInt("type",2);

        SongFragment bestSeller = new SongFragment();
        bestSeller.setArguments(bundleBestSeller);
        adapter.addFragment(bestSeller, "مناسبتی");

        viewPager.setAdapter(adapter);
    }


    /**
     * Required by the fragment listener interface; interactions are ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }


    /**
     * Called back from fragments through fragmentCallBack. It always targets tab index 2 and
     * passes the new name to the shared styling helper so the relabelled tab keeps the custom
     * font.
     */
    @Override
    public void changeTabName(String name) {
        utils.applyFontedTabAt(this,viewPager,tabLayout,2,name);
    }


    /**
     * Keeps fragments and their titles in two parallel lists. Items are only ever added in pairs
     * through addFragment, so the same index refers to a matching fragment and title.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks for positions from 0 up to getCount minus 1. A position outside that
            // range would throw from the list.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Each recognised id opens its screen on top of this one without finishing it. The songs entry
     * and any unknown id open nothing. The drawer is closed in every case, and returning true
     * marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_albums) {

            Intent intent1 = new Intent(SongActivitty.this, AlbumsActivity.class);
            startActivity(intent1);

        } else if (id == R.id.nav_live_radios) {

            Intent intent1 = new Intent(SongActivitty.this, RadioActivity.class);
            startActivity(intent1);

        } else if (id == R.id.podcast) {

            Intent intent1 = new Intent(SongActivitty.this, PodcastActivity.class);
            startActivity(intent1);

        } else if (id == R.id.about_us) {

            Intent intent1 = new Intent(SongActivitty.this, AboutUs.class);
            startActivity(intent1);

        } else if (id == R.id.packages) {

            Intent intent1 = new Intent(SongActivitty.this, PackagesActivity.class);
            startActivity(intent1);

        } else if (id == R.id.home) {

            Intent intent1 = new Intent(SongActivitty.this, HomeActivity.class);
            startActivity(intent1);

        } else if (id == R.id.songs) {
            // already on this screen
        } else if (id == R.id.recoms) {

            Intent intent1 = new Intent(SongActivitty.this, RecommendationActivity.class);
            startActivity(intent1);

        } else if (id == R.id.offline) {

            Intent intent1 = new Intent(SongActivitty.this, OfflineActivity.class);
            startActivity(intent1);

        } else if (id == R.id.vote) {

            Intent intent1 = new Intent(SongActivitty.this, VoteActivity.class);
            startActivity(intent1);

        }  else if (id == R.id.video) {

            Intent intent1 = new Intent(SongActivitty.this, VideoActivity.class);
            startActivity(intent1);

        }  else if (id == R.id.match) {

            Intent intent1 = new Intent(SongActivitty.this, MatchActivity.class);
            startActivity(intent1);

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_song_activity);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onPause() {
        // Unregistering here pairs with the registration in onResume. Since every pause follows a
        // resume, the receiver is registered whenever this line runs.
        super.onPause();
        // Registered again by onResume.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {

        // Reports a screen view to the analytics tracker on every resume, including a return from
        // another activity.
        TrackHelper.track().screen("/").title("Song Activity").with(Global.getTracker(getBaseContext()));


        super.onResume();
        // The receiver is registered before the service is asked to report its state, so any
        // broadcast it sends back in response can be received.
        registerReceiver(receiver, new IntentFilter(
                "MusicPlayerService"));

        Intent intent = new Intent(getApplicationContext(), MusicPlayerService.class);
        intent.putExtra("action", "nowPlaying");
        startService(intent);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_song_activity);
        // Reattaching the listener and re-checking the item mirrors what onCreate does, so the
        // drawer's state is refreshed each time the screen comes back.
        navigationView.setNavigationItemSelectedListener(this);

        // highlight item
        Menu menu = navigationView.getMenu();
        menu.getItem(5).setChecked(true);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the font library apply the default font set up in
        // onCreate to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
