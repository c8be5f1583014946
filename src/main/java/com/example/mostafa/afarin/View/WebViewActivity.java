/*
 * Opens one web page inside the app, under a title bar with a back button. The page URL and the
 * title both come from the starting intent's extras. Each resume records a screen view with the
 * tracker.
 */
package com.example.mostafa.afarin.View;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;

import org.piwik.sdk.TrackHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the page of extra "URL" under the title of extra "title" (see Global.openWebView).
 */
public class WebViewActivity extends AppCompatActivity {

    WebView web_view;
    TextView web_view_title;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        // Layout direction can only be set on API 17 and later, so older devices keep the default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.activity_web_view);

        web_view = (WebView) findViewById(R.id.web_view);
        web_view_title = (TextView) findViewById(R.id.web_view_title);
        back = (ImageView) findViewById(R.id.back);

        // Both extras are read from the intent that started this screen. The title is shown before
        // the page starts loading.
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("URL");
        String title = bundle.getString("title");

        web_view_title.setText(title);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Links open inside this view rather than in a browser.
        web_view.setWebViewClient(new WebViewClient());
        // The URL is loaded as given, after the client is set, so that links followed from the
        // page also stay in this view.
        web_view.loadUrl(url);
    }

    @Override
    protected void onResume() {
        // Tracks a screen view on every resume under its own title.
        TrackHelper.track().screen("/").title("Web View Activity").with(Global.getTracker(getBaseContext()));
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
