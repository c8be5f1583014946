/*
 * Shows three lists of videos in swipeable tabs, each a VideoFragment told which list to load by
 * an int "type" argument (0, 1 or 2). A navigation drawer and toolbar icons lead to the app's
 * other screens. Each time the screen resumes, it registers a broadcast receiver and asks
 * MusicPlayerService for "nowPlaying". The service's reply, together with the "userInformation"
 * shared preferences, decides whether a mini player bar appears. The same preferences supply the
 * access token and gender that set up the guest button and the avatar, and the fragment callback
 * can rename the third tab through changeTabName.
 */
package com.example.mostafa.afarin.View.Video;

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
import android.util.Log;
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
import com.example.mostafa.afarin.View.Song.SongActivitty;
import com.example.mostafa.afarin.View.Vote.VoteActivity;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.TrackHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements three callbacks: drawer item clicks, VideoFragment's interaction hook (left empty
 * here), and fragmentCallBack, whose changeTabName renames the third tab.
 */
public class VideoActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,VideoFragment.OnFragmentInteractionListener,fragmentCallBack {

    /**
     * viewPager and tabLayout are kept as fields because changeTabName needs both after onCreate
     * has returned.
     */
    ViewPager viewPager;
    TabLayout tabLayout;
    Toolbar toolbar;
    ImageView profile;
    ImageView payment;
    ImageView setting;
    ImageView searchImage;
    Button registerGuest;
    ImageView logout;
    ImageView back;


    /**
     * Handles broadcasts sent with the "MusicPlayerService" action. The bar is shown only when the
     * intent has extras, "nowPlaying" is true and the stored ExoPlayerFlag is true; in every other
     * case it is set to GONE.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        public void onReceive(Context aContext, Intent anIntent) {
            // Declared final because the stop listener below captures it to animate the bar away.
            final RelativeLayout musicPlayer = (RelativeLayout)VideoActivity.this.findViewById(R.id.music_player_toolbar_video_activity);
            Bundle extras = anIntent.getExtras();
            if(extras != null) {
                // getBoolean returns false when the key is absent, so a reply without "nowPlaying"
                // hides the bar.
                Boolean nowPlaying = extras.getBoolean("nowPlaying");
                SharedPreferences pref = VideoActivity.this.getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                Boolean ExoPlayerFlag = pref.getBoolean("ExoPlayerFlag", false);
                if (nowPlaying && ExoPlayerFlag) {
                    musicPlayer.setVisibility(View.VISIBLE);
                    // The bar starts at scale 0 and grows to full size over 500 ms, so it pops in
                    // instead of appearing at once.
                    musicPlayer.setScaleX(0.0f);
                    musicPlayer.setScaleY(0.0f);
                    musicPlayer.animate().scaleY(1).scaleX(1).setDuration(500).start();
                    // Fallbacks apply when the player never stored a track: type "album", id 2 and
                    // placeholder text for the names. Cover path falls back to an empty string.
                    final String type = pref.getString("SelectedSongType", "album");
                    final int id = pref.getInt("SelectedSongAlbumID", 2);
                    String name = pref.getString("SelectedSongAuthorName", "نام مداح");
                    final String title = pref.getString("SelectedSongMusicName", "نام نوا");
                    String path = pref.getString("SelectedSongCoverPath", "");
                    TextView singer = (TextView) VideoActivity.this.findViewById(R.id.singer);
                    TextView album_title = (TextView) VideoActivity.this.findViewById(R.id.title_album);
                    ImageView avatar = (ImageView) VideoActivity.this.findViewById(R.id.avatar);
                    ImageView play_toolbar = (ImageView) VideoActivity.this.findViewById(R.id.play_toolbar);
                    final VuMeterView mVuMeterView = (VuMeterView) VideoActivity.this.findViewById(R.id.vumeter);
                    // Restarts the level meter animation so it moves while a track is reported as
                    // playing.
                    mVuMeterView.resume(true);
                    // If setting the texts or starting the Glide load throws, the values are
                    // logged under the MYEVENT tag and the bar stays visible.
                    try {
                        singer.setText(name);
                        album_title.setText(title);
                        Glide.with(VideoActivity.this).load(path).into(avatar);
                    } catch (Exception e) {
                        Log.d("MYEVENT", e.toString());
                        Log.d("MYEVENT", "name : " + name);
                        Log.d("MYEVENT", "title : " + title);
                        Log.d("MYEVENT", "path : " + path);
                    }
                    // A new listener is set on every broadcast and replaces the old one, so clicks
                    // use the type and id from the latest reply.
                    LinearLayout intent_container = (LinearLayout) VideoActivity.this.findViewById(R.id.intent_container);
                                intent_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // String.matches treats its argument as a regex that must cover the
                            // whole string; these literal patterns therefore act like equals.
                            // "radio" opens the radio player with the id, and "offline" opens the
                            // offline list with no extras. Any other type, including the default
                            // "album", opens MusicPlayerActivity with both id and type.
                            if (type.matches("radio")) {
                                Intent mIntent = new Intent(VideoActivity.this, RadioMusicPlayerActivity.class);
                                mIntent.putExtra("idValue", id);
                                startActivity(mIntent);
                            } else if (type.matches("offline")){
                                Intent mIntent = new Intent(VideoActivity.this, OfflineActivity.class);
                                startActivity(mIntent);
                            } else {
                                Intent mIntent = new Intent(VideoActivity.this, MusicPlayerActivity.class);
                                mIntent.putExtra("idValue", id);
                                mIntent.putExtra("type", type);
                                startActivity(mIntent);
                            }
                        }
                    });
                    play_toolbar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stopping sends the "stop" action to the service and clears
                            // ExoPlayerFlag, so later "nowPlaying" replies keep the bar hidden.
                            // commit writes synchronously before the animation begins.
                            Toast.makeText(VideoActivity.this, "توقف موسیقی", Toast.LENGTH_SHORT).show();
                            Intent mIntent = new Intent(getApplicationContext(), MusicPlayerService.class);
                            mIntent.putExtra("action", "stop");
                            startService(mIntent);
                            SharedPreferences mSettings = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                            SharedPreferences.Editor spEditor = mSettings.edit();
                            spEditor.putBoolean("ExoPlayerFlag", false);
                            spEditor.commit();
                            ObjectAnimator anim1 = ObjectAnimator.ofFloat(musicPlayer, "scaleX", 1f, 0f);
                            ObjectAnimator anim2 = ObjectAnimator.ofFloat(musicPlayer, "scaleY", 1f, 0f);
                            AnimatorSet visibilityAnimation = new AnimatorSet();
                            visibilityAnimation.playTogether(anim1, anim2);
                            int startValue = musicPlayer.getTop();
                            int endValue = musicPlayer.getBottom();
                            // Runs in order: the bar's top edge slides from its top to its bottom
                            // over 1000 ms, then both scales shrink from 1 to 0 together.
                            ObjectAnimator slide = ObjectAnimator.ofInt(musicPlayer, "top", startValue, endValue).setDuration(1000);
                            AnimatorSet set = new AnimatorSet();
                            set.playSequentially(slide, visibilityAnimation);
                            set.start();
                            mVuMeterView.stop(true);
                            // Records an "album"/"stop" analytics event named after the track,
                            // with the id as a float value (id 2 becomes 2.0).
                            TrackHelper.track().event("album", "stop").name(title).value((float) id).with(Global.getTracker(VideoActivity.this.getBaseContext()));
                        }
                    });

                } else {
                    musicPlayer.setVisibility(View.GONE);
                }
            } else {
                musicPlayer.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default font is configured before setContentView, so the views inflated below pick
        // it up through the wrapped context from attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // Layout direction exists only from API 17, so right-to-left is forced only on those
        // versions.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        setContentView(R.layout.activity_video_nav);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        viewPager = (ViewPager) findViewById(R.id.video_viewpager);
        // The adapter must be in place before setupWithViewPager, because the tabs are built from
        // its count and page titles.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.video_tabs);
        tabLayout.setupWithViewPager(viewPager);


        // Applies the custom font to tabs that setupWithViewPager has just created.
        utils.applyFontedTab(VideoActivity.this, viewPager, tabLayout);

        DrawerLayout drawer = findViewById(R.id.drawer_layout_video_activity);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState draws the toggle to match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view_video_activity);
        navigationView.setNavigationItemSelectedListener(this);

        // Marks the third drawer item as checked; onResume repeats this.
        navigationView.getMenu().getItem(2).setChecked(true);
        // Set after syncState, so this menu icon replaces the icon drawn by the toggle.
        toolbar.setNavigationIcon(R.mipmap.ic_menu);
        profile = (ImageView)findViewById(R.id.profile);
        payment = (ImageView)findViewById(R.id.payment);
        setting = (ImageView)findViewById(R.id.setting);
        logout = (ImageView)findViewById(R.id.logout);
        back = (ImageView)findViewById(R.id.back);
        searchImage = (ImageView)findViewById(R.id.searchImage);
        registerGuest = (Button)findViewById(R.id.registerGuest);

        // A missing token is stored as the default "NOTOKEN", which marks a guest. Only then is
        // the sign-up button shown and wired.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        final String token = pref.getString("ACCESSTOKEN","NOTOKEN");
        String gender = pref.getString("gender", "Male");
        if (token.matches("NOTOKEN")) {
            registerGuest.setVisibility(View.VISIBLE);
            registerGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Global.signUpIntent(VideoActivity.this);
                }
            });
        } else {
            registerGuest.setVisibility(View.GONE);
        }

        // Any gender value other than exactly "Female", including the "Male" default, gets the
        // men's avatar.
        if(gender.matches("Female"))
            profile.setImageResource(R.mipmap.ic_avatar_women);
        else
            profile.setImageResource(R.mipmap.ic_avatar_men);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen and returns to whatever activity is below it in the back
                // stack.
                finish();
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.logOut(VideoActivity.this);
            }
        });
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(VideoActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoActivity.this, ProfileActivity.class);
                startActivity(intent);

            }
        });

    }

    /**
     * Builds the three tabs in order. The order of addFragment calls fixes the positions: type 0
     * at position 0, type 1 at 1 and type 2 at 2. Position 2 is the tab that changeTabName
     * rewrites.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        Bundle bundleNewrelease=new Bundle();
        bundleNewrelease.putInt("type",0);
        VideoFragment newrelease = new VideoFragment();
        newrelease.setArguments(bundleNewrelease);
        adapter.addFragment(newrelease, "جدیدترین ها");

        Bundle bundleMostListen=new Bundle();
        bundleMostListen.putInt("type",1);
        VideoFragment mostListen = new VideoFragment();
        mostListen.setArguments(bundleMostListen);
        adapter.addFragment(mostListen, "پربازدیدترین ها");

        Bundle bundleBestSeller=new Bundle();
        bundleBestSeller.putInt("type",2);
        VideoFragment bestSeller = new VideoFragment();
        bestSeller.setArguments(bundleBestSeller);
        adapter.addFragment(bestSeller, "مناسبتی");

        // Attached only after all three fragments are added, since getCount reads the list size.
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Keeps two parallel lists in which index i holds page i's fragment and title. addFragment
     * appends to both together, so the lists stay the same length.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in setupViewPager. FragmentPagerAdapter calls getItem
            // only when the manager has no fragment for that position yet.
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
            // Read by TabLayout when it builds the tab labels.
            return mFragmentTitleList.get(position);
        }
    }



    @Override
    public void changeTabName(String name) {
        // Replaces the label of the tab at position 2 and keeps the custom font.
        utils.applyFontedTabAt(VideoActivity.this, viewPager, tabLayout, 2, name);
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer. Only when the drawer is already closed does it leave
        // the screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_video_activity);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true makes the inflated menu show; item clicks fall through to the default
        // handling below.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registered again by onResume.
        unregisterReceiver(receiver);
    }

    /**
     * The receiver is registered before the service is asked for "nowPlaying", so the reply
     * broadcast is not missed; onPause unregisters it.
     */
    @Override
    protected void onResume() {
        // Each resume is logged as a screen view in analytics.
        TrackHelper.track().screen("/").title("Video Activity").with(Global.getTracker(this.getBaseContext()));
        super.onResume();
        registerReceiver(receiver, new IntentFilter("MusicPlayerService"));
        Intent mIntent = new Intent(getApplicationContext(), MusicPlayerService.class);
        mIntent.putExtra("action", "nowPlaying");
        startService(mIntent);
        // The listener is set and the third item re-checked on every resume, so that item is
        // marked each time this screen comes back to the foreground.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_video_activity);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().getItem(2).setChecked(true);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_albums) {
            Intent mIntent = new Intent(this,AlbumsActivity.class);
            startActivity(mIntent);
        } else if (id == R.id.nav_live_radios) {
            Intent mIntent = new Intent(this, RadioActivity.class);
            startActivity(mIntent);
        } else if (id == R.id.podcast) {
            Intent mIntent = new Intent(this, PodcastActivity.class);
            startActivity(mIntent);
        } else if (id == R.id.about_us) {
            Intent mIntent = new Intent(this, AboutUs.class);
            startActivity(mIntent);
        } else if (id == R.id.packages) {
            Intent mIntent = new Intent(this, PackagesActivity.class);
            startActivity(mIntent);
        }

        else if (id == R.id.home) {
            Intent mIntent = new Intent(this, HomeActivity.class);
            startActivity(mIntent);
        }

        else if (id == R.id.songs) {
            Intent mIntent = new Intent(this, SongActivitty.class);
            startActivity(mIntent);
        }

        else if (id == R.id.recoms) {
            Intent mIntent = new Intent(this, RecommendationActivity.class);
            startActivity(mIntent);
        }

        else if (id == R.id.offline) {
            Intent mIntent = new Intent(this, OfflineActivity.class);
            startActivity(mIntent);
        }

        else if (id == R.id.vote) {
            Intent mIntent = new Intent(this, VoteActivity.class);
            startActivity(mIntent);
        }

        else if (id == R.id.video) {
        } else if (id == R.id.match) {
            Intent mIntent = new Intent(this, MatchActivity.class);
            startActivity(mIntent);
        }

        // Every branch reaches this point, so the drawer closes, and returning true marks the
        // clicked item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_video_activity);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Wraps the base context with Calligraphy so that inflated text views use the font path set up
     * in onCreate.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
