/*
 * Shows the user's purchased videos in a grid fetched from the server, and lets the user play one
 * or send it as a gift. onCreate builds the drawer, toolbar icons and grid, then SendVideoRequest
 * fills the shared videos list. The adapter and every per-item callback index that list by
 * position. Playing a video writes the choice to the "userInformation" preferences before opening
 * the player; gifting runs a two-step server exchange inside one dialog. While the screen is
 * resumed, a broadcast receiver shows or hides a mini player bar using a playback flag and track
 * details kept in those same preferences.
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
import com.example.mostafa.afarin.Adapter.VideoAdapter;
import com.example.mostafa.afarin.Application.MusicPlayerService;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.Gift.GiftBody;
import com.example.mostafa.afarin.Networking.GsonModel.Video.Video;
import com.example.mostafa.afarin.Networking.GsonModel.Video.VideoResponse;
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
import com.example.mostafa.afarin.View.Video.SimpleVideoPlayer;
import com.example.mostafa.afarin.View.Video.VideoActivity;
import com.example.mostafa.afarin.View.Vote.VoteActivity;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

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
 * Acts as the drawer's item listener and as the CallBackListener handed to the VideoAdapter, so
 * taps on grid items come back here as songSelected and SendGift with an adapter position.
 */
public class BoughtVideoActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, CallBackListener {

    /**
     * Starts empty in onCreate and is replaced by the server list on a successful fetch. The
     * adapter is built on this same list, so positions passed back by the adapter index into it
     * directly.
     */
    List<Video> videos;
    VideoAdapter adapter;
    RecyclerView recyclerView;
    Button registerGuest;
    ImageView profile, payment, setting, logout, searchImage;
    ImageView back;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Configured before setContentView so the views inflated below pick up this default font;
        // the context wrapping in attachBaseContext is what lets Calligraphy apply it.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        // setLayoutDirection exists only from API 17, so older devices skip this and keep their
        // default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        setContentView(R.layout.activity_bought_video_nav);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_bought_video_activity);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle as the drawer listener keeps its indicator in step as the drawer
        // opens and closes; syncState then matches the indicator to the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();


        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_bought_video_activity);
        navigationView.setNavigationItemSelectedListener(this);
        // Clears the checked state on the first two menu entries, since this screen matches none
        // of the drawer destinations.
        navigationView.getMenu().getItem(0).setChecked(false);
        navigationView.getMenu().getItem(1).setChecked(false);

        // Set after syncState, which installs the toggle's own indicator, so the custom menu icon
        // is the one that shows.
        toolbar.setNavigationIcon(R.mipmap.ic_menu);

        profile = (ImageView) findViewById(R.id.profile);
        payment = (ImageView) findViewById(R.id.payment);
        setting = (ImageView) findViewById(R.id.setting);
        logout = (ImageView) findViewById(R.id.logout);
        searchImage = (ImageView) findViewById(R.id.searchImage);
        back = (ImageView) findViewById(R.id.back);
        registerGuest = (Button) findViewById(R.id.registerGuest);


        // "NOTOKEN" and "Male" are the fallbacks when nothing is stored under these keys. matches
        // takes a regular expression, but neither literal holds special characters, so each test
        // is an exact whole-string comparison.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        String accessToken = pref.getString("ACCESSTOKEN", "NOTOKEN");
        String gender = pref.getString("gender", "Male");
        // With no stored token the guest sign-up button is shown and wired to the sign-up flow;
        // with any stored token it is hidden.
        if (accessToken.matches("NOTOKEN")) {
            registerGuest.setVisibility(View.VISIBLE);
            registerGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Global.signUpIntent(BoughtVideoActivity.this);
                }
            });
        } else {
            registerGuest.setVisibility(View.GONE);
        }
        // Only the exact value "Female" picks the women avatar; a missing key or any other value
        // falls through to the men avatar.
        if (gender.matches("Female")) {
            profile.setImageResource(R.mipmap.ic_avatar_women);
        } else {
            profile.setImageResource(R.mipmap.ic_avatar_men);
        }


        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BoughtVideoActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.logOut(BoughtVideoActivity.this);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish returns to whatever activity started this one rather than opening a new
                // screen.
                finish();
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BoughtVideoActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.bought_video_recycler_view);
        videos = new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager;
        // Tablets get four columns and phones two. The decoration's span count must match the
        // layout manager's, because getItemOffsets uses it to work out each item's column.
        if (utils.isTablet(getBaseContext())) {
            mLayoutManager = new GridLayoutManager(getBaseContext(), 4);
            recyclerView.setLayoutManager(mLayoutManager);
            // The 10dp spacing is converted once here, e.g. to 20 pixels on a density-2.0 screen,
            // and the decoration keeps that pixel value.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, dpToPx(10), true));
        } else {
            mLayoutManager = new GridLayoutManager(getBaseContext(), 2);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));

        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Called last so the recyclerView field is already assigned when the response callback
        // sets the adapter on it.
        SendVideoRequest();
    }

    /**
     * Fetches purchased videos asynchronously, so the grid stays empty until the reply arrives.
     * Retrofit on Android runs these callbacks on the main thread, so they may touch views and
     * show toasts directly. The outer catch covers failures while building the client or the call,
     * before any request goes out.
     */
    private void SendVideoRequest() {
        try {
            ApiInterface apiService =
                    ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<VideoResponse> call = apiService.getBoughtVideos();
            call.enqueue(new Callback<VideoResponse>() {
                @Override
                public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                    // A 200 reply replaces the list and attaches a fresh adapter. A 204 means the
                    // server sent no content, so the grid gets no adapter and a notice is shown.
                    // Any other status shows a generic toast.
                    if (response.code() == 200) {
                        // The catch turns any exception while reading the body or building the
                        // adapter, such as a null body, into the same toast as a non-200 status.
                        try {
                            videos = response.body().getVideos();
                            adapter = new VideoAdapter(getBaseContext(), videos, BoughtVideoActivity.this);
                            recyclerView.setAdapter(adapter);
                        } catch (Exception e) {
                            Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.code() == 204) {
                        Toast.makeText(getBaseContext(), "ویدئو خریداری نشده است", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getBaseContext(), "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                    }
                }

                // Called for transport failures such as no network or a body that cannot be
                // parsed. HTTP error codes do not come here; they reach onResponse.
                @Override
                public void onFailure(Call<VideoResponse> call, Throwable t) {
                    Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * applyDimension multiplies dp by the display density, and Math.round rounds the result to
     * whole pixels. For example, 10dp at density 1.5 gives 15.0, which returns 15.
     */
    public int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Stores the chosen video as the latest item in "userInformation", then opens the player with
     * its id and the "video" type. commit writes synchronously, so the values are stored before
     * the next screen starts. The analytics event sent afterwards carries the id both as the event
     * name string and as its numeric value.
     */
    @Override
    public void songSelected(int position) {
        SharedPreferences pref = getBaseContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("type", "video");
        editor.putInt("id", videos.get(position).getId());

        editor.putString("latestTitle", videos.get(position).getName());
        editor.putString("latestName", videos.get(position).getArtist().getName());
        editor.putString("latestImagePath", videos.get(position).getMetaData().getRealCoverArthPath());
        editor.commit();

        Intent intent = new Intent(BoughtVideoActivity.this, SimpleVideoPlayer.class);
        intent.putExtra("idValue", videos.get(position).getId());
        intent.putExtra("type", "video");
        startActivity(intent);
        TrackHelper.track().event("video", "selectedVideo")
                .name(Integer.toString(videos.get(position).getId()))
                .value((float) videos.get(position).getId())
                .with(Global.getTracker(getBaseContext()));
    }

    @Override
    public void buySelectedMusic(int position) {

    }

    @Override
    public void addToPlayList(int id) {

    }

    /**
     * Runs from the adapter's gift action for a grid position. The dialog's views are captured as
     * finals so the network callbacks below can update them after the requests return.
     */
    @Override
    public void SendGift(final int position) {
        // Branches on the video's ownedByUser code: 1 or 2 opens the gift dialog, 0 and 3 each
        // show their own toast, and any other value does nothing.
        if (videos.get(position).getMetaData().getOwnedByUser() == 1 || videos.get(position).getMetaData().getOwnedByUser() == 2) {

            final Dialog dialog = new Dialog(BoughtVideoActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.gift_dialog);
            // Taps outside do not close the dialog; the back key still cancels it, because
            // setCancelable is left at its default.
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


            // The price and receiver rows stay hidden until the first step succeeds and supplies a
            // receiver.
            price_title.setVisibility(View.GONE);
            price_detail.setVisibility(View.GONE);
            reciever_detail_title.setVisibility(View.GONE);
            reciever_detail.setVisibility(View.GONE);
            gift_title.setText("تلفن همراه دوست خود را وارد نمایید");
            dialog.show();

            // First step of gifting. An empty phone field shows an error on the wrapper instead of
            // sending. matches("") is true only for the empty string, so a field holding only
            // spaces is still sent.
            send_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (gift_tel.getText().toString().matches("")) {
                        gift_email_wrapper.setErrorEnabled(true);
                        gift_email_wrapper.setError("تلفن همراه را وارد نمایید");
                    } else {
                        try {
                            ApiInterface apiService =
                                    ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                            // The phone number is read from the field at click time; the request
                            // carries the video id and that number.
                            Call<GiftBody> call = apiService.giftVideoFirstPhase(videos.get(position).getId(), gift_tel.getText().toString());
                            call.enqueue(new Callback<GiftBody>() {
                                @Override
                                public void onResponse(Call<GiftBody> call, Response<GiftBody> response) {

                                    // On 200 the dialog switches to its confirm state: the button
                                    // label changes and the price and receiver rows appear. The
                                    // button's listener is then replaced below, so the next tap
                                    // runs the second step instead of repeating the first.
                                    if (response.code() == 200) {
                                        GiftBody giftBody = response.body();

                                        send_gift.setText("تایید ارسال");

                                        price_title.setVisibility(View.VISIBLE);
                                        price_detail.setVisibility(View.VISIBLE);
                                        reciever_detail_title.setVisibility(View.VISIBLE);
                                        reciever_detail.setVisibility(View.VISIBLE);

                                        price_detail.setText(Integer.toString(videos.get(position).getMetaData().getPrice()) + " تومان");
                                        // Builds the receiver label from whichever names the reply
                                        // holds. Both null shows the typed number, one null shows
                                        // the other name, and both present gives "first last",
                                        // e.g. first "X" and last "Y" become "X Y".
                                        if (giftBody.getFirstname() == null && giftBody.getLastname() == null) {
                                            reciever_detail.setText(gift_tel.getText().toString());
                                        } else if (giftBody.getFirstname() == null && giftBody.getLastname() != null) {
                                            reciever_detail.setText(giftBody.getLastname());
                                        } else if (giftBody.getFirstname() != null && giftBody.getLastname() == null) {
                                            reciever_detail.setText(giftBody.getFirstname());
                                        } else {
                                            reciever_detail.setText(giftBody.getFirstname() + " " + giftBody.getLastname());
                                        }

                                        // Second step, confirming the gift. The number is read
                                        // from the field again here, so it is whatever the field
                                        // holds at this tap. A 200 shows success and dismisses. A
                                        // 404 keeps the dialog open so the number can be changed.
                                        // Other codes show a generic toast and dismiss.
                                        send_gift.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    ApiInterface apiService =
                                                            ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                                                    Call<ResponseBody> call = apiService.giftVideoSecondPhase(videos.get(position).getId(), gift_tel.getText().toString());
                                                    call.enqueue(new Callback<ResponseBody>() {
                                                        @Override
                                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                            if (response.code() == 200) {
                                                                Toast.makeText(getBaseContext(), "هدیه با موفقیت ارسال شد", Toast.LENGTH_SHORT).show();
                                                                dialog.dismiss();
                                                            } else if (response.code() == 404) {

                                                                Toast.makeText(getBaseContext(), "کاربری با تلفن همراه فوق یافت نشد", Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                                dialog.dismiss();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                            // A transport failure leaves the dialog open in its
                                                            // confirm state, so a further tap retries the second
                                                            // step.
                                                            Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                } catch (Exception e1) {
                                                    Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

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

                                        // Every non-200 reply from the first step leaves the
                                        // dialog open with the first-step listener still attached,
                                        // so the user can edit the number and tap again. 404, 400
                                        // and 302 each get their own message; any other status
                                        // gets a generic one.
                                        Toast.makeText(getBaseContext(), "کاربری با تلفن همراه فوق یافت نشد", Toast.LENGTH_SHORT).show();
                                    } else if (response.code() == 400) {
                                        Toast.makeText(getBaseContext(), "امکان ارسال هدیه وجود ندارد", Toast.LENGTH_SHORT).show();
                                    } else if (response.code() == 302) {
                                        // The 302 message includes the typed number so the user
                                        // sees which recipient was refused.
                                        Toast.makeText(getBaseContext(), "کاربر " + gift_tel.getText().toString() + " محتوای مورد نظر را دارد", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<GiftBody> call, Throwable t) {
                                    Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                }
                            });

                        } catch (Exception e) {
                            Toast.makeText(getBaseContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // Cancel closes the dialog at either step without any server call, discarding
            // progress; a later SendGift builds a new dialog from scratch.
            cancel_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else if (videos.get(position).getMetaData().getOwnedByUser() == 0) {
            Toast.makeText(getBaseContext(), "محتوای مورد نظر خریداری نشده است", Toast.LENGTH_SHORT).show();
        } else if (videos.get(position).getMetaData().getOwnedByUser() == 3) {
            Toast.makeText(getBaseContext(), "امکان هدیه محتوای رایگان موجود نمی باشد", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back first closes an open drawer. Only when the drawer is already closed does it fall
     * through to the default, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_bought_video_activity);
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
        // Each known id starts its screen on top of this one without finishing it, and an unknown
        // id starts nothing. In every case the drawer is closed and true is returned, which marks
        // the tapped item as selected.
        int id = item.getItemId();

        if (id == R.id.nav_albums) {
            Intent intent = new Intent(BoughtVideoActivity.this, AlbumsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_live_radios) {
            Intent intent = new Intent(BoughtVideoActivity.this, RadioActivity.class);
            startActivity(intent);
        } else if (id == R.id.podcast) {
            Intent intent = new Intent(BoughtVideoActivity.this, PodcastActivity.class);
            startActivity(intent);
        } else if (id == R.id.about_us) {
            Intent intent = new Intent(BoughtVideoActivity.this, AboutUs.class);
            startActivity(intent);
        } else if (id == R.id.packages) {
            Intent intent = new Intent(BoughtVideoActivity.this, PackagesActivity.class);
            startActivity(intent);
        } else if (id == R.id.home) {
            Intent intent = new Intent(BoughtVideoActivity.this, HomeActivity.class);
            startActivity(intent);
        } else if (id == R.id.songs) {
            Intent intent = new Intent(BoughtVideoActivity.this, SongActivitty.class);
            startActivity(intent);
        } else if (id == R.id.recoms) {
            Intent intent = new Intent(BoughtVideoActivity.this, RecommendationActivity.class);
            startActivity(intent);
        } else if (id == R.id.offline) {
            Intent intent = new Intent(BoughtVideoActivity.this, OfflineActivity.class);
            startActivity(intent);
        } else if (id == R.id.vote) {
            Intent intent = new Intent(BoughtVideoActivity.this, VoteActivity.class);
            startActivity(intent);
        } else if (id == R.id.video) {
            Intent intent = new Intent(BoughtVideoActivity.this, VideoActivity.class);
            startActivity(intent);
        } else if (id == R.id.match) {
            Intent intent = new Intent(BoughtVideoActivity.this, MatchActivity.class);
            startActivity(intent);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_bought_video_activity);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Wraps the base context so Calligraphy can apply the configured font to views inflated by
     * this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Adds spacing around each grid cell so that the gaps between columns come out equal. As an
     * inner, non-static class, each instance holds a reference to the activity.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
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
            int position = parent.getChildAdapterPosition(view); // item position
            // For example, position 5 with 2 columns is column 1, and position 6 wraps back to
            // column 0.
            int column = position % spanCount; // item column

            // With includeEdge, the outer edges get the full spacing and each inner gap is split
            // between its two neighbours so it also sums to spacing. For 4 columns and spacing 10,
            // integer division gives left/right of 10/2, 8/5, 5/7 and 3/10. Each adjacent pair
            // (2+8, 5+5, 7+3) adds to 10. Multiplying before dividing truncates each value only
            // once.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing while every row gets bottom spacing. Rows
                // therefore sit spacing apart, and the grid has spacing above and below.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without includeEdge, the outer edges get nothing and the inner gaps are split
                // the same way. For 2 columns and spacing 10, column 0 gets left 0 and right 5,
                // and column 1 gets left 5 and right 0. Top spacing goes on every row after the
                // first.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Unregistering here stops the receiver from touching views while the screen is not in the
     * foreground. unregisterReceiver throws if no registration exists, and pairing it with
     * onResume rules that out.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Registered again by onResume.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        // Tracks a screen view at path "/" with a title naming this screen. It runs on every
        // resume, not once per creation.
        TrackHelper.track().screen("/")
                .title("Bought Video Activity")
                .with(Global.getTracker(getBaseContext()));
        super.onResume();
        // Registered before the service is started, so any broadcast with this action sent in
        // response to the "nowPlaying" request can reach the receiver.
        registerReceiver(receiver, new IntentFilter("MusicPlayerService"));
        Intent serviceIntent = new Intent(getApplicationContext(), MusicPlayerService.class);
        serviceIntent.putExtra("action", "nowPlaying");
        startService(serviceIntent);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_bought_video_activity);
        navigationView.setNavigationItemSelectedListener(this);
        // Unchecked again on each resume, because a drawer selection made before leaving may have
        // checked it.
        navigationView.getMenu().getItem(0).setChecked(false);
    }

    /**
     * Shows or hides the mini player bar each time a "MusicPlayerService" broadcast arrives, and
     * ignores a broadcast without extras. The bar is shown only when the broadcast says something
     * is playing and the stored ExoPlayerFlag is also true; any other combination hides it. Each
     * showing re-reads the stored track details and re-attaches the click listeners, replacing
     * earlier ones, so they use the newest values.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final RelativeLayout musicPlayer = (RelativeLayout) findViewById(R.id.music_player_toolbar_bought_video_activity);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {

                // getBoolean returns false when the key is absent, which counts as nothing
                // playing.
                Boolean nowPlaying = bundle.getBoolean("nowPlaying");
                SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                Boolean ExoPlayerFlag = pref.getBoolean("ExoPlayerFlag", false);
                if (nowPlaying == true && ExoPlayerFlag) {
                    musicPlayer.setVisibility(View.VISIBLE);
                    // Starts from scale zero and grows to full size over 500 ms on every
                    // qualifying broadcast, including repeated ones while the bar is already
                    // visible.
                    musicPlayer.setScaleX(0);
                    musicPlayer.setScaleY(0);
                    musicPlayer.animate().scaleY(1).scaleX(1).setDuration(500).start();

                    // These defaults apply only when no screen has stored a selection yet. They
                    // fill the labels and the target id but do not reflect a real track.
                    final String type = pref.getString("SelectedSongType", "album");
                    final int id = pref.getInt("SelectedSongAlbumID", 2);
                    final String name = pref.getString("SelectedSongAuthorName", "نام مداح");
                    final String title = pref.getString("SelectedSongMusicName", "نام نوا");
                    String path = pref.getString("SelectedSongCoverPath", "");

                    final TextView singer = (TextView) findViewById(R.id.singer);
                    TextView album_title = (TextView) findViewById(R.id.title_album);
                    ImageView avatar = (ImageView) findViewById(R.id.avatar);
                    ImageView play_toolbar = (ImageView) findViewById(R.id.play_toolbar);
                    final VuMeterView mVuMeterView = (VuMeterView) findViewById(R.id.vumeter);
                    mVuMeterView.resume(true);
                    singer.setText(name);
                    album_title.setText(title);
                    // A failure while starting the cover load is swallowed and the avatar stays as
                    // it was, so a bad path does not stop the rest of the bar from being set up.
                    try {
                        Glide.with(BoughtVideoActivity.this).load(path).into(avatar);
                    } catch (Exception e) {

                    }

                    LinearLayout intent_container = (LinearLayout) findViewById(R.id.intent_container);
                    intent_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Routes by the stored type. "radio" opens the radio player with the
                            // id, and "offline" opens the offline list without an id. Anything
                            // else, including the "album" fallback, opens the music player with
                            // both id and type.
                            if (type.matches("radio")) {
                                Intent intent = new Intent(BoughtVideoActivity.this, RadioMusicPlayerActivity.class);
                                intent.putExtra("idValue", id);
                                startActivity(intent);
                            } else if (type.matches("offline")) {
                                Intent intent = new Intent(BoughtVideoActivity.this, OfflineActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(BoughtVideoActivity.this, MusicPlayerActivity.class);
                                intent.putExtra("idValue", id);
                                intent.putExtra("type", type);
                                startActivity(intent);
                            }
                        }
                    });

                    // Stops playback through the service and clears ExoPlayerFlag, so later
                    // broadcasts hide the bar instead of showing it.
                    play_toolbar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(BoughtVideoActivity.this, "توقف موسیقی", Toast.LENGTH_SHORT).show();
                            Intent serviceIntent = new Intent(getApplicationContext(), MusicPlayerService.class);
                            serviceIntent.putExtra("action", "stop");
                            startService(serviceIntent);

                            SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("ExoPlayerFlag", false);
                            editor.commit();

                            ObjectAnimator scaleX = ObjectAnimator.ofFloat(musicPlayer, "scaleX", 1, 0);
                            ObjectAnimator scaleY = ObjectAnimator.ofFloat(musicPlayer, "scaleY", 1, 0);
                            AnimatorSet scale = new AnimatorSet();
                            scale.playTogether(scaleX, scaleY);

                            // The bar first slides its top edge down to its bottom over 1000 ms,
                            // then both scales shrink to zero; playSequentially runs the two
                            // animations in that order. The bar stays VISIBLE at zero scale until
                            // a later broadcast sets it GONE.
                            int startValue = musicPlayer.getTop();
                            int endValue = musicPlayer.getBottom();

                            ObjectAnimator top = ObjectAnimator.ofInt(musicPlayer, "top", startValue, endValue).setDuration(1000);
                            AnimatorSet set = new AnimatorSet();
                            set.playSequentially(top, scale);
                            set.start();
                            mVuMeterView.stop(true);

                            // Logged under the "album" category whatever the stored type is, with
                            // the track title as name and the stored id as value.
                            TrackHelper.track().event("album", "stop")
                                    .name(title)
                                    .value((float) id)
                                    .with(Global.getTracker(getBaseContext()));
                        }
                    });
                } else {
                    // Hides the bar without animation, whether nothing is playing or the flag was
                    // cleared.
                    musicPlayer.setVisibility(View.GONE);
                }
            }
        }
    };
}
