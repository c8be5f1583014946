package com.example.mostafa.afarin.View;

import android.app.Activity;
import android.os.Bundle;

import com.airbnb.deeplinkdispatch.DeepLinkHandler;

/**
 * Entry for the shared links (the manifest's VIEW/BROWSABLE hosts): the generated DeepLinkDelegate
 * starts the @DeepLink activity whose route matches, with the "id" and "is_deep_link_flag" extras.
 */
@DeepLinkHandler({AppDeepLinkModule.class})
public class DeepLinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dispatches the incoming link, then finishes so this activity never stays in the back
        // stack.
        new DeepLinkDelegate(new AppDeepLinkModuleLoader()).dispatchFrom(this);
        finish();
    }
}
