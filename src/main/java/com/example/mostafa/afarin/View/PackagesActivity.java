/*
 * Shows the packages a user can buy, loaded from the server, inside a screen with a navigation
 * drawer and header buttons. onCreate sets fonts, right-to-left layout, the drawer and the header
 * buttons from stored user preferences, then requests the package list asynchronously. On a 200
 * reply it builds a PackageAdapter with this activity as its PackageCallBackListener, so buy and
 * extend taps in a row come back to buyPackage and extendPackage with that row's position.
 * buyPackage opens a confirm dialog whose buy button calls buyPackageNow, which posts the purchase
 * and restarts the screen on success. packageList is the state they share: the load callback sets
 * it and buyPackage reads it by position.
 */
package com.example.mostafa.afarin.View;

import android.app.Dialog;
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.mostafa.afarin.Adapter.PackageAdapter;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.PackageModel.Package;
import com.example.mostafa.afarin.Networking.GsonModel.PackageModel.PackageResponse;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.Album.AlbumsActivity;
import com.example.mostafa.afarin.View.GlobalViewUtils.PackageCallBackListener;
import com.example.mostafa.afarin.View.Match.MatchActivity;
import com.example.mostafa.afarin.View.Offline.OfflineActivity;
import com.example.mostafa.afarin.View.Podcast.PodcastActivity;
import com.example.mostafa.afarin.View.Radio.RadioActivity;
import com.example.mostafa.afarin.View.Recommendation.RecommendationActivity;
import com.example.mostafa.afarin.View.Song.SongActivitty;
import com.example.mostafa.afarin.View.Video.VideoActivity;
import com.example.mostafa.afarin.View.Vote.VoteActivity;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as the drawer's item listener and as the adapter's callback target for the buy and extend
 * actions on each package row.
 */
public class PackagesActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener , PackageCallBackListener {

    Toolbar toolbar;
    ImageView profile;
    ImageView payment;
    ImageView setting;
    ImageView logout;
    ImageView searchImage;
    Button transaction;
    Button credit;
    ImageView back;
    /**
     * Stays null until the package request returns 200; every position that buyPackage receives
     * indexes into this list.
     */
    List<Package> packageList;
    RecyclerView recyclerView;
    Button registerGuest;
    /**
     * Created only after a successful load, so the list stays empty until the network reply
     * arrives.
     */
    PackageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Configured before setContentView so the views inflated below get this default font
        // through the wrapper set up in attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        // Right-to-left direction exists only from API 17; older devices keep the default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);}
        setContentView(R.layout.activity_packages_nav);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        // The toggle links the toolbar button to the drawer, and syncState makes the toolbar icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.navView);
        navigationView.setNavigationItemSelectedListener(this);

        // Highlights the tenth drawer item as the current screen; onResume repeats this when the
        // user comes back.
        navigationView.getMenu().getItem(9).setChecked(true);

        // Set after syncState so this custom icon is the one shown instead of the toggle's own.
        toolbar.setNavigationIcon(R.mipmap.ic_menu);

        profile = (ImageView) findViewById(R.id.profile);
        payment = (ImageView) findViewById(R.id.payment);
        setting = (ImageView)findViewById(R.id.setting);
        logout = (ImageView)findViewById(R.id.logout);
        searchImage = (ImageView)findViewById(R.id.searchImage);
        transaction = (Button)findViewById(R.id.transaction);
        credit = (Button)findViewById(R.id.credit);
        back = (ImageView)findViewById(R.id.back);
        registerGuest = (Button)findViewById(R.id.registerGuest);

        // A missing token falls back to "NOTOKEN", which marks a guest; matches is a regex test on
        // the whole string, so only that exact text counts.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        String accessToken = pref.getString("ACCESSTOKEN" , "NOTOKEN");
        String gender = pref.getString("gender" , "Male");
        // Guests get a visible sign-up button; users with a token have it removed from the layout.
        if (accessToken.matches("NOTOKEN")) {
            registerGuest.setVisibility(View.VISIBLE);
            registerGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Global.signUpIntent(PackagesActivity.this);
                }
            });
        } else registerGuest.setVisibility(View.GONE);

        // Only the exact value "Female" selects the women avatar; a missing gender defaults to
        // "Male" and gets the men avatar like any other value.
        if(gender.matches("Female") ) profile.setImageResource(R.mipmap.ic_avatar_women);
        else profile.setImageResource(R.mipmap.ic_avatar_men);

        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent search = new Intent(PackagesActivity.this,SearchActivity.class);
                startActivity(search);
            }
        });

        // The credit button only shows a toast.
        credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(PackagesActivity.this , "نسخه آزمایشی" , Toast.LENGTH_SHORT).show();
            }
        });

        transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PackagesActivity.this , TransactionActivity.class);
                startActivity(intent);
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.logOut(PackagesActivity.this);
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PackagesActivity.this , ProfileActivity.class);
                startActivity(intent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The layout manager and animator are set now, but the adapter is attached later by the
        // network callback.
        recyclerView = (RecyclerView)findViewById(R.id.packageRecycler);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Covers only the synchronous client setup and enqueue; an exception there shows a toast
        // but leaves the credit and transaction buttons visible.
        try {
            ApiInterface apiService =ApiClient.getClient(this).create(ApiInterface.class);

            Call<PackageResponse> call = apiService.getPackage();

            call.enqueue(new Callback<PackageResponse>() {
                @Override
                public void onResponse(Call<PackageResponse> call, Response<PackageResponse> response) {
                    // Reply codes are dispatched by value: 200 fills the list, 204 reports that
                    // there are no packages, and any other code such as 500 reports a failed load;
                    // both non-200 paths hide the credit and transaction buttons.
                    int statusCode = response.code();

                    if(statusCode == 200){
                        try {
                            // If the body is null or reading it throws, the catch below treats it
                            // like a failed load.
                            packageList = response.body().getPackages();

                            // The activity is passed twice, once as the context and once as the
                            // listener that receives buy and extend callbacks.
                            mAdapter = new PackageAdapter(PackagesActivity.this, packageList, PackagesActivity.this);
                            recyclerView.setAdapter(mAdapter);
                        }catch (Exception e){
                            Toast.makeText(PackagesActivity.this , "اطلاعاتی دریافت نشد ",Toast.LENGTH_SHORT).show();
                            disableButtons();
                        }

                    }else if(statusCode == 204){
                        Toast.makeText(PackagesActivity.this , "بسته موجود نمی باشد",Toast.LENGTH_SHORT).show();
                            disableButtons();
                        }
                    else {
                        Toast.makeText(PackagesActivity.this , "اطلاعاتی دریافت نشد ",Toast.LENGTH_SHORT).show();
                            disableButtons();
                        }

                }

                // Runs when no HTTP reply is received, for example a network error, and gets the
                // same button hiding as a failed load.
                @Override
                public void onFailure(Call<PackageResponse> call, Throwable t) {
                    Toast.makeText(PackagesActivity.this , "درخواست نامعتبر می باشد",Toast.LENGTH_SHORT).show();
                    disableButtons();
                }
            });
        }catch (Exception e){Toast.makeText(this , "درخواست نامعتبر می باشد",Toast.LENGTH_SHORT).show();}
    }

    /**
     * Called on every unsuccessful load path inside the callbacks, so account actions are hidden
     * when no packages are shown.
     */
    public void disableButtons(){
        credit.setVisibility(View.GONE);
        transaction.setVisibility(View.GONE);
    }
    /**
     * Back first closes an open drawer and leaves the activity only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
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
     * No toolbar menu item is handled here; everything goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each matching item starts its screen without finishing this one, so Back returns here. The
     * packages item does nothing because this is that screen, and unknown ids only close the
     * drawer. Returning true shows the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_albums) {
            Intent intent = new Intent(this , AlbumsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_live_radios) {
            Intent intent = new Intent(this , RadioActivity.class);
            startActivity(intent);
        } else if (id == R.id.podcast) {
            Intent intent = new Intent(this , PodcastActivity.class);
            startActivity(intent);
        } else if (id == R.id.about_us) {
            Intent intent = new Intent(this , AboutUs.class);
            startActivity(intent);
        } else if (id == R.id.packages) {
            // already on this screen
        } else if (id == R.id.home) {
            Intent intent = new Intent(this , HomeActivity.class);
            startActivity(intent);
        } else if (id == R.id.songs) {
            Intent intent = new Intent(this , SongActivitty.class);
            startActivity(intent);
        } else if (id == R.id.recoms) {
            Intent intent = new Intent(this , RecommendationActivity.class);
            startActivity(intent);
        }else if (id == R.id.offline) {
            Intent intent = new Intent(this , OfflineActivity.class);
            startActivity(intent);
        }else if (id == R.id.vote) {
            Intent intent = new Intent(this , VoteActivity.class);
            startActivity(intent);
        }else if (id == R.id.video) {
            Intent intent = new Intent(this , VideoActivity.class);
            startActivity(intent);
        }else if (id == R.id.match) {
            Intent intent = new Intent(this , MatchActivity.class);
            startActivity(intent);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Wrapping the base context lets the Calligraphy library apply the configured fonts during
     * layout inflation.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * position comes from the adapter and is final so the click listener below can use it.
     * Touching outside the dialog does not close it; only its two buttons dismiss it explicitly.
     */
    @Override
    public void buyPackage(final int position) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.buy_dialog);
        dialog.setCanceledOnTouchOutside(false);
        Button buy_now = (Button)dialog.findViewById(R.id.buy_now);
        Button increase_credit = (Button)dialog.findViewById(R.id.increase_credit);

        dialog.show();

        buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(PackagesActivity.this , "خرید",Toast.LENGTH_SHORT).show();
                // Turns the row position into the server id of that package, for example position
                // 0 gives the first package in the loaded list.
                buyPackageNow(packageList.get(position).getId());
                dialog.dismiss();
            }
        });

        // Only shows a toast and closes the dialog; no credit request is made.
        increase_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(PackagesActivity.this , "نسخه آزمایشی",Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

    /**
     * Extending a package only shows a toast; position is not used.
     */
    @Override
    public void extendPackage(int position) {
        Toast.makeText(this, "نسخه آزمایشی", Toast.LENGTH_SHORT).show();
    }

    /**
     * Re-registers the listener and re-checks the tenth item so the drawer highlight is right
     * after returning from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        NavigationView navigationView = (NavigationView) findViewById(R.id.navView);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().getItem(9).setChecked(true);
    }

    /**
     * Posts a purchase for the given package id. 200 shows a success toast and restarts the
     * screen, 403 says buying is not allowed for this user, and any other code or a network
     * failure shows a general purchase error.
     */
    public void buyPackageNow(int id){
        try {
            ApiInterface apiService =ApiClient.getClient(getBaseContext()).create(ApiInterface.class);

            Call<ResponseBody> call = apiService.buyPackage(id);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    int statusCode = response.code();

                    if(statusCode == 200){
                        Toast.makeText(PackagesActivity.this , "خرید موفقیت آمیز بود",Toast.LENGTH_SHORT).show();
                        // restart the screen so the package list is reloaded
                        finish();
                        // finish runs before the same intent is started again, so this instance is
                        // removed and the new one runs onCreate and fetches an updated package
                        // list.
                        startActivity(getIntent());
                    }else
                    if (statusCode == 403){
                        Toast.makeText(PackagesActivity.this , "امکان خرید برای شما وجود ندارد",Toast.LENGTH_SHORT).show();
                    }else
                    Toast.makeText(PackagesActivity.this , "مشکل در خرید" ,Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network or conversion failures get the same general purchase error toast as
                    // unexpected status codes.
                    Toast.makeText(PackagesActivity.this , "مشکل در خرید" ,Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){Toast.makeText(this , "مشکل در خرید" ,Toast.LENGTH_SHORT).show();}
    }

}
