/*
 * Inflates activity_intro, then in the same onCreate reads the stored access token, starts the
 * next screen and finishes, so this screen never stays on the back stack.
 */
package com.example.mostafa.afarin.View.Initial;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.HomeActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The launcher: a stored access token means a signed-in user, whose token refresh is scheduled
 * before Home opens; anyone else lands on FirstActivity.
 */
public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.activity_intro);

        SharedPreferences pref = getApplicationContext().getSharedPreferences("userInformation", MODE_PRIVATE);
        // "NOTOKEN" is the default for a missing key and marks a signed-out user.
        String accessToken = pref.getString("ACCESSTOKEN", "NOTOKEN");

        Intent intent;
        // matches takes a regex, but NOTOKEN has no special characters, so this is an exact
        // comparison.
        if (accessToken.matches("NOTOKEN")) {
            intent = new Intent(IntroActivity.this, FirstActivity.class);
        } else {
            // Scheduled before Home starts, and only for users with a stored token.
            Global.scheduleToken(getBaseContext());
            intent = new Intent(IntroActivity.this, HomeActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so Calligraphy's font applies to activity_intro.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
