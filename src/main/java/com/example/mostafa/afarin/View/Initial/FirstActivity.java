/*
 * Three buttons each start another screen, one of them through Global.signUpIntent. This activity
 * never finishes itself, so back returns here from any of them.
 */
package com.example.mostafa.afarin.View.Initial;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.HomeActivity;

import org.piwik.sdk.TrackHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Where a signed-out user lands: sign up, log in, or go on as a guest.
 */
public class FirstActivity extends AppCompatActivity {

    Button first_sign_up;
    Button first_sign_in;
    Button first_guest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The font and the RTL direction are set before setContentView, so the inflated layout
        // gets both.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.activity_first);

        first_sign_up = (Button) findViewById(R.id.first_sign_up);
        first_sign_in = (Button) findViewById(R.id.first_sign_in);
        first_guest = (Button) findViewById(R.id.first_guest);

        first_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.signUpIntent(FirstActivity.this);
            }
        });

        first_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sign-in runs in its own activity, which opens Home itself on success.
                Intent signInIntent = new Intent(FirstActivity.this, SignInActivity.class);
                startActivity(signInIntent);
            }
        });

        first_guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A guest goes straight to Home with no token check or refresh scheduling, unlike
                // the path in IntroActivity.
                Intent homeActivityIntent = new Intent(FirstActivity.this, HomeActivity.class);
                startActivity(homeActivityIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        // Tracks the screen view before the superclass resume, on every return to this screen.
        TrackHelper.track().screen("/").title("First Activity").with(Global.getTracker(getBaseContext()));
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy needs this wrapped context to apply its font while views inflate.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
