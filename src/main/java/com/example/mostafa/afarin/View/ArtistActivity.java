/*
 * Shows one artist's page. It reads the artist code from the launching intent and makes a single
 * network call for that artist. From the reply it fills four horizontal rows (albums, podcasts,
 * single songs and videos) plus the name, the follower count and a follow button. The lists from
 * the reply are kept in fields, so the select callbacks below index by position into the same
 * lists the adapters were given. Follow state and count live in fields and change only after the
 * server answers 200 to a follow or unfollow request. Tapping an item saves its details to shared
 * preferences, opens the matching player and sends a tracking event.
 */
package com.example.mostafa.afarin.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mostafa.afarin.Adapter.HorizentalAdapter;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.Album;
import com.example.mostafa.afarin.Networking.GsonModel.Artist.ArtistResponse;
import com.example.mostafa.afarin.Networking.GsonModel.RadioModel.Radio;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.Song;
import com.example.mostafa.afarin.Networking.GsonModel.Video.Video;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.Album.AlbumsActivity;
import com.example.mostafa.afarin.View.Album.MusicPlayerActivity;
import com.example.mostafa.afarin.View.GlobalViewUtils.HorizentalCallBackListener;
import com.example.mostafa.afarin.View.Match.MatchActivity;
import com.example.mostafa.afarin.View.Offline.OfflineActivity;
import com.example.mostafa.afarin.View.Podcast.PodcastActivity;
import com.example.mostafa.afarin.View.Podcast.PodcastMusicPlayerActivity;
import com.example.mostafa.afarin.View.Radio.RadioActivity;
import com.example.mostafa.afarin.View.Recommendation.RecommendationActivity;
import com.example.mostafa.afarin.View.Song.SongActivitty;
import com.example.mostafa.afarin.View.Video.SimpleVideoPlayer;
import com.example.mostafa.afarin.View.Video.VideoActivity;
import com.example.mostafa.afarin.View.Vote.VoteActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.piwik.sdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as its own drawer listener and as the HorizentalCallBackListener passed to every adapter it
 * builds, so the select methods at the bottom receive positions in the row that was tapped.
 */
public class ArtistActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        HorizentalCallBackListener {


    /**
     * Made visible in both branches of manageFollowing, but its click handler is attached only
     * when the server reported a follow state.
     */
    Button follow;
    Toolbar toolbar;
    ImageView profile, payment, setting, logout, back;
    TextView name;
    Button registerGuest;
    /**
     * These three fields belong to this page, so a second artist page opened on top of it keeps
     * its own values.
     */
    public String artistCode = "0";
    /**
     * Null until the artist reply arrives, and stays null if the reply carries no follow state;
     * manageFollowing treats null as "show the button but attach no handler".
     */
    public Boolean followedByThisUser = null;
    /**
     * Copied once from the server, then moved by exactly one on each successful follow or
     * unfollow; it is never fetched again, so other users' changes do not show until the page is
     * reopened.
     */
    public int number_of_followers = 0;
    TextView numFollowers;
    ImageView searchImage;
    RecyclerView podcastRV;
    TextView podcastTitle;
    HorizentalAdapter podcastsAdapter;
    RecyclerView albumRV;
    TextView albumTitle;
    HorizentalAdapter albumsAdapter;
    TextView videoTitle;
    RecyclerView videoRV;
    HorizentalAdapter videosAdapter;
    TextView songTitle;
    RecyclerView songRV;
    HorizentalAdapter songsAdapter;
    /**
     * These five lists start empty, and the artist reply replaces each reference with whatever the
     * server sent, which may be null.
     */
    List<Album> albums = new ArrayList<>();
    List<Album> podcasts = new ArrayList<>();
    List<Song> songs = new ArrayList<>();
    List<Video> videos = new ArrayList<>();
    List<Radio> radios = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayoutDirection exists only from API 17, so older devices keep the default direction
        // while newer ones are forced right-to-left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // The default font must be configured before setContentView inflates the layout, because
        // the Calligraphy wrapper from attachBaseContext applies it while views are inflated.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        // If the intent has no "code" extra this assigns null over the "0" default, and that null
        // is what getArtist and the follow requests later receive.
        artistCode = getIntent().getStringExtra("code");
        setContentView(R.layout.activity_artist_nav);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawerLayout);
        // The toggle links the toolbar's navigation button to the drawer, and syncState makes the
        // icon match whether the drawer is open right now.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.navView);
        navigationView.setNavigationItemSelectedListener(this);
        // Clears the check on the first two menu items so no section looks selected while an
        // artist page is shown.
        navigationView.getMenu().getItem(0).setChecked(false);
        navigationView.getMenu().getItem(1).setChecked(false);

        // Replaces the icon the toggle just installed with the app's own menu icon; the toggle
        // still opens and closes the drawer.
        toolbar.setNavigationIcon(R.mipmap.ic_menu);
        numFollowers = findViewById(R.id.numFollowers);
        podcastTitle = findViewById(R.id.podcastTitle);
        searchImage = findViewById(R.id.searchImage);
        podcastRV = findViewById(R.id.podcastRV);
        albumTitle = findViewById(R.id.albumTitle);
        videoTitle = findViewById(R.id.videoTitle);
        albumRV = findViewById(R.id.albumRV);
        videoRV = findViewById(R.id.videoRV);
        songTitle = findViewById(R.id.songTitle);
        songRV = findViewById(R.id.songRV);
        profile = findViewById(R.id.profile);
        payment = findViewById(R.id.payment);
        setting = findViewById(R.id.setting);
        logout = findViewById(R.id.logout);
        follow = findViewById(R.id.follow);
        back = findViewById(R.id.back);
        name = findViewById(R.id.name);

        registerGuest = findViewById(R.id.registerGuest);

        // The select methods below write to the same "userInformation" preferences file.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE);
        String accessToken = pref.getString("ACCESSTOKEN", "NOTOKEN");
        String gender = pref.getString("gender", "Male");

        // "NOTOKEN" has no regex metacharacters, so matches behaves like equals: only a missing
        // token, which falls back to the default, marks the user as a guest and shows the register
        // button.
        if (accessToken.matches("NOTOKEN")) {
            registerGuest.setVisibility(View.VISIBLE);
            registerGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Global.signUpIntent(ArtistActivity.this);
                }
            });
        } else {
            registerGuest.setVisibility(View.GONE);
        }

        // Only the exact value "Female" picks the women's avatar; a missing gender defaults to
        // "Male", and any other value also gets the men's avatar.
        if (gender.matches("Female"))
            profile.setImageResource(R.mipmap.ic_avatar_women);
        else
            profile.setImageResource(R.mipmap.ic_avatar_men);


        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ArtistActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ArtistActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Global.logOut(ArtistActivity.this);


            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Each RecyclerView gets its own horizontal LinearLayoutManager, because one layout
        // manager cannot be attached to two RecyclerViews.
        LinearLayoutManager layoutManager_albums = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        albumRV.setLayoutManager(layoutManager_albums);
        LinearLayoutManager layoutManager_podcasts = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        podcastRV.setLayoutManager(layoutManager_podcasts);
        LinearLayoutManager layoutManager_single_song = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        songRV.setLayoutManager(layoutManager_single_song);
        LinearLayoutManager layoutManager_video = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        videoRV.setLayoutManager(layoutManager_video);


        ApiInterface apiService =
                ApiClient.getClient(getBaseContext()).create(ApiInterface.class);

        // One request brings everything on the page, and Retrofit runs the enqueue callbacks on
        // the main thread, so they may touch views directly.
        Call<ArtistResponse> call = apiService.getArtist(artistCode);

        call.enqueue(new Callback<ArtistResponse>() {
            @Override
            public void onResponse(Call<ArtistResponse> call, Response<ArtistResponse> response) {


                // Only 200 is parsed. 204 gets a message saying this artist has no data, and every
                // other code gets a generic message; all three paths hide the four rows through
                // artistNotFound.
                if (response.code() == 200) {
                    // Any exception while reading the reply, such as a null body, null contents or
                    // null upi, lands in the catch. The rows are filled before the name is read,
                    // so an exception from getUpi still hides rows that already received adapters.
                    try {

                        albums = response.body().getArtistContents().getAlbums();
                        podcasts = response.body().getArtistContents().getPodcasts();
                        radios = response.body().getArtistContents().getRadios();
                        songs = response.body().getArtistContents().getSongs();
                        videos = response.body().getArtistContents().getVideos();

                        // adapter type codes: 0 albums, 1 podcasts, 3 single songs, 4 videos
                        if (albums != null) {
                            if (albums.size() != 0) {
                                // Every adapter receives the same radios, songs and videos
                                // references and its own type code. The second argument holds the
                                // album-like list, which is why the podcasts adapter gets podcasts
                                // there and the others get albums.
                                albumsAdapter = new HorizentalAdapter(ArtistActivity.this, albums, radios, songs, videos, 0, ArtistActivity.this);
                                albumRV.setAdapter(albumsAdapter);
                            } else {
                                albumTitle.setVisibility(View.GONE);
                                albumRV.setVisibility(View.GONE);
                            }
                        }
                        if (podcasts != null) {
                            if (podcasts.size() != 0) {
                                podcastsAdapter = new HorizentalAdapter(ArtistActivity.this, podcasts, radios, songs, videos, 1, ArtistActivity.this);
                                podcastRV.setAdapter(podcastsAdapter);
                            } else {
                                podcastTitle.setVisibility(View.GONE);
                                podcastRV.setVisibility(View.GONE);
                            }
                        }
                        if (radios != null) {
                        }
                        if (songs != null) {

                            if (songs.size() != 0) {
                                songsAdapter = new HorizentalAdapter(ArtistActivity.this, albums, radios, songs, videos, 3, ArtistActivity.this);
                                songRV.setAdapter(songsAdapter);
                            } else {
                                songTitle.setVisibility(View.GONE);
                                songRV.setVisibility(View.GONE);
                            }

                        }
                        if (videos != null) {
                            if (videos.size() != 0) {
                                videosAdapter = new HorizentalAdapter(ArtistActivity.this, albums, radios, songs, videos, 4, ArtistActivity.this);
                                videoRV.setAdapter(videosAdapter);
                            } else {
                                videoTitle.setVisibility(View.GONE);
                                videoRV.setVisibility(View.GONE);

                            }

                        }
                        // The name is built from both parts. For example, first "Ali" with last
                        // null gives "Ali", while first null with last "Rezaei" gives " Rezaei"
                        // with a leading space.
                        String artistName = "";
                        if (response.body().getUpi().getFirstName() != null)
                            artistName += response.body().getUpi().getFirstName();
                        if (response.body().getUpi().getLastName() != null)
                            artistName += " " + response.body().getUpi().getLastName();

                        name.setText(artistName);
                        // The count is followed by a Persian suffix, and the follow callbacks
                        // rebuild the label in the same format after changing number_of_followers.
                        numFollowers.setText(Integer.toString(response.body().getCountOfFollower()) + " دنبال کننده");
                        // Both follow fields must be set before manageFollowing runs, because it
                        // reads them to pick the button text and whether to attach a handler.
                        followedByThisUser = response.body().getUpi().getFollowed();
                        number_of_followers = response.body().getCountOfFollower();
                        manageFollowing();

                    } catch (Exception e) {

                        artistNotFound();
                        Toast.makeText(ArtistActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 204) {
                    // A 204 reply has no body to parse, so this branch only hides the rows and
                    // shows its message.
                    artistNotFound();
                    Toast.makeText(ArtistActivity.this, "اطلاعات این مداح موجود نمی باشد", Toast.LENGTH_SHORT).show();

                } else {
                    artistNotFound();
                    Toast.makeText(ArtistActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<ArtistResponse> call, Throwable t) {
                // Reached when the request could not be sent or its reply could not be converted
                // into ArtistResponse. The page is treated the same as an artist with no data.
                artistNotFound();
                Toast.makeText(ArtistActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hides the title and list of all four rows. The name, the follower count and the follow
     * button are left as they are.
     */
    public void artistNotFound() {
        albumTitle.setVisibility(View.GONE);
        albumRV.setVisibility(View.GONE);

        podcastTitle.setVisibility(View.GONE);
        podcastRV.setVisibility(View.GONE);

        songTitle.setVisibility(View.GONE);
        songRV.setVisibility(View.GONE);

        videoTitle.setVisibility(View.GONE);
        videoRV.setVisibility(View.GONE);
    }

    /**
     * Sets up the follow button from followedByThisUser. A server-reported state gets the matching
     * text and a handler that sends a follow or an unfollow request. A null state shows "follow"
     * with no handler.
     */
    public void manageFollowing() {

        if (followedByThisUser != null) {
            follow.setVisibility(View.VISIBLE);
            if (followedByThisUser != null && followedByThisUser)
                follow.setText(R.string.followed);
            else
                follow.setText(R.string.follow);

            // toggles follow state on the server for logged-in users
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A guest who taps the button gets no request and no message.
                    if (Global.isLogin(ArtistActivity.this)) {
                        // Unboxing does not throw here, because this handler is attached only in
                        // the non-null branch and the callbacks below assign only true or false.
                        if (!followedByThisUser) {

                            try {
                                ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                                Call<ResponseBody> call = apiService.followingRequest(artistCode);

                                call.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        // The button text and count change only on 200, so a
                                        // 12-follower artist shows 13 after a successful follow.
                                        // Any other status changes nothing and shows no message.
                                        if (response.code() == 200) {
                                            followedByThisUser = true;
                                            follow.setText(R.string.followed);
                                            number_of_followers++;
                                            numFollowers.setText(Integer.toString(number_of_followers) + " دنبال کننده");
                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        Toast.makeText(ArtistActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (Exception e) {
                                // This catch covers only exceptions thrown while building the
                                // client or enqueuing the call. Errors in the reply reach
                                // onFailure or the status check instead.
                                Toast.makeText(ArtistActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            try {
                                ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);

                                Call<ResponseBody> call = apiService.unfollowingRequest(artistCode);

                                call.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        // Mirrors the follow branch: on 200 a count of 13 drops
                                        // back to 12 and the button returns to "follow". Other
                                        // statuses are ignored.
                                        if (response.code() == 200) {
                                            followedByThisUser = false;
                                            follow.setText(R.string.follow);
                                            number_of_followers--;
                                            numFollowers.setText(Integer.toString(number_of_followers) + " دنبال کننده");
                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        Toast.makeText(ArtistActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (Exception e) {
                                Toast.makeText(ArtistActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }
            });
        } else {
            // With no follow state from the server the button still appears with "follow" text,
            // but this call attaches no click listener to it.
            follow.setVisibility(View.VISIBLE);
            follow.setText(R.string.follow);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is looked up again rather than kept in a field. This runs on every resume,
        // including the first one right after onCreate, and clears the first menu item's check
        // each time.
        NavigationView navigationView = findViewById(R.id.navView);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().getItem(0).setChecked(false);

    }

    @Override
    public void onBackPressed() {
        // When the drawer is open, Back only closes it; otherwise the activity handles Back
        // normally and finishes.
        DrawerLayout drawer = findViewById(R.id.drawerLayout);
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
        return true;
    }

    /**
     * No menu item is handled here; every selection goes straight to the framework's default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each known id starts its section on top of this page, which stays on the back stack.
        // Unknown ids start nothing, and the drawer is closed in every case.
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
        } else if (id == R.id.vote) {

            Intent intent = new Intent(this, VoteActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.video) {

            Intent intent = new Intent(this, VideoActivity.class);
            startActivity(intent);
        } else if (id == R.id.match) {

            Intent intent = new Intent(this, MatchActivity.class);
            startActivity(intent);
        }


        DrawerLayout drawer = findViewById(R.id.drawerLayout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as the selected one in the NavigationView.
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the font set up in onCreate to text
        // views as they are inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * The tapped album's details are written to the shared "userInformation" file under the keys
     * type, id, latestTitle, latestName and latestImagePath. commit writes them synchronously, so
     * they are on disk before the player starts. Position indexes the albums field, which the
     * reply set.
     */
    @Override
    public void selectAlbum(int position) {
        SharedPreferences pref = getSharedPreferences("userInformation", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("type", "album");
        editor.putInt("id", albums.get(position).getId());
        editor.putString("latestTitle", albums.get(position).getName());
        editor.putString("latestName", albums.get(position).getArtist().getName());
        editor.putString("latestImagePath", albums.get(position).getMetadata().getRealCoverArtPath());
        editor.commit();

        // The player receives the album id under "idValue" and the same type string that was just
        // saved.
        Intent intent = new Intent(this, MusicPlayerActivity.class);
        intent.putExtra("idValue", albums.get(position).getId());
        intent.putExtra("type", "album");
        startActivity(intent);

        // Sends a tracking event with category album and action selectedAlbum, the album name as
        // its name and the id cast to float as its value. A float holds integers exactly only up
        // to 16,777,216, so larger ids are rounded.
        TrackHelper.track().event("album", "selectedAlbum").name(albums.get(position).getName()).value((float) albums.get(position).getId()).with(Global.getTracker(getBaseContext()));

    }

    /**
     * Same steps as selectAlbum, but reads from the podcasts list, saves type "podcast" and opens
     * the podcast player.
     */
    @Override
    public void selectPodcast(int position) {
        SharedPreferences pref = getSharedPreferences("userInformation", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("type", "podcast");
        editor.putInt("id", podcasts.get(position).getId());
        editor.putString("latestTitle", podcasts.get(position).getName());
        editor.putString("latestName", podcasts.get(position).getArtist().getName());
        editor.putString("latestImagePath", podcasts.get(position).getMetadata().getRealCoverArtPath());
        editor.commit();

        Intent intent = new Intent(this, PodcastMusicPlayerActivity.class);
        intent.putExtra("idValue", podcasts.get(position).getId());
        intent.putExtra("type", "podcast");
        startActivity(intent);

        TrackHelper.track().event("podcast", "selectedPodcast").name(podcasts.get(position).getName()).value((float) podcasts.get(position).getId()).with(Global.getTracker(getBaseContext()));

    }

    @Override
    public void selectRadio(int position) {
    }

    @Override
    public void selectedSingleSong(int position) {

        // A single song is saved and opened as its album. For example, a song with album id 7
        // stores id 7 with type "album", and MusicPlayerActivity starts with idValue 7.
        SharedPreferences pref = getSharedPreferences("userInformation", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("type", "album");
        editor.putInt("id", songs.get(position).getAlbumId());
        editor.putString("latestTitle", songs.get(position).getName());
        editor.putString("latestName", songs.get(position).getArtist().getName());
        editor.putString("latestImagePath", songs.get(position).getSongMetaData().getRealCoverArtPath());
        editor.commit();

        Intent intent = new Intent(this, MusicPlayerActivity.class);
        intent.putExtra("idValue", songs.get(position).getAlbumId());
        intent.putExtra("type", "album");
        startActivity(intent);

        // Songs are tracked by id, sent both as the event name in string form and as the float
        // value.
        TrackHelper.track().event("singleSong", "selectedSingleSong").name(Integer.toString(songs.get(position).getId())).value((float) songs.get(position).getId()).with(Global.getTracker(getBaseContext()));


    }

    /**
     * Same preferences steps as the other select methods, using the video's own id and type
     * "video", before it opens SimpleVideoPlayer.
     */
    @Override
    public void selectedVideo(int position) {

        SharedPreferences pref = getSharedPreferences("userInformation", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("type", "video");
        editor.putInt("id", videos.get(position).getId());
        editor.putString("latestTitle", videos.get(position).getName());
        editor.putString("latestName", videos.get(position).getArtist().getName());
        editor.putString("latestImagePath", videos.get(position).getMetaData().getRealCoverArthPath());
        editor.commit();

        Intent intent = new Intent(this, SimpleVideoPlayer.class);
        intent.putExtra("idValue", videos.get(position).getId());
        intent.putExtra("type", "video");
        startActivity(intent);

        // Videos are tracked by id as well, as the name string and as the float value; the same
        // rounding above 16,777,216 applies.
        TrackHelper.track().event("video", "selectedVideo").name(Integer.toString(videos.get(position).getId())).value((float) videos.get(position).getId()).with(Global.getTracker(getBaseContext()));


    }
}
