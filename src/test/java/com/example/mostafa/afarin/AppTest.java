package com.example.mostafa.afarin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.net.Uri;

import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.API.TokenClient;
import com.example.mostafa.afarin.Networking.GsonModel.Token.Token;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.server.StubServer;

/**
 * Base of the job tests: the server stand-in runs in-process at the app's api_base_url, with a
 * fresh state for each test; helpers log an account in and let network answers arrive.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    protected static final String TEL = "09121234567";
    protected static final String PASSWORD = "secret12";

    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // The support library's LocalBroadcastManager is a process-wide singleton: earlier tests'
        // screens would stay registered in it.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // mInstance is a private static field. Access must be opened, and setting it on a null
        // target clears the singleton.
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // Takes only the port from api_base_url, so the app's own requests reach the in-process
        // server.
        server = StubServer.start(Uri.parse(app.getString(R.string.api_base_url)).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences("userInformation", 0);
    }

    /**
     * A verified account whose tokens are stored as the app's sign-in stores them.
     */
    protected void loggedIn() throws Exception {
        server.addUser(TEL, PASSWORD);
        Token token = TokenClient.getClient(app).create(ApiInterface.class)
                .getAccessToken("password", TEL, PASSWORD).execute().body();
        // expires_in arrives in seconds and is stored in milliseconds; 3600 becomes 3600000. 1000L
        // keeps the product a long.
        ApiClient.saveToSharedPref(app, token.getAccess_token(), token.getRefresh_token(),
                token.getToken_type(), token.getExpires_in() * 1000L);
        prefs().edit().putString("userPhone", TEL).putString("user", TEL).commit();
    }

    /**
     * Runs the main looper (and its clock) until the condition holds or ten seconds pass.
     */
    protected boolean await(Callable<Boolean> condition) throws Exception {
        // In PAUSED looper mode, posted work runs only when the looper is idled. Each round idles,
        // sleeps so network threads can deliver, then idles and moves the clock 20 ms for delayed
        // posts.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        // One last check after the deadline, so a condition met on the final round still counts.
        return condition.call();
    }

    /**
     * Lets pending network answers arrive for the given time.
     */
    protected void settle(long ms) throws Exception {
        final long end = System.currentTimeMillis() + ms;
        // The condition only watches wall time, so this keeps running the looper for ms
        // milliseconds.
        await(() -> System.currentTimeMillis() >= end);
    }

    /** Each screen hears the player's reports while resumed, and no longer once paused. */
    @SafeVarargs
    protected final void letGoOfThePlayerWhenPaused(Class<? extends Activity>... screens) {
        Intent playerReport = new Intent("MusicPlayerService");
        for (Class<? extends Activity> screen : screens) {
            // setup() runs the screen through resume, where it must hold exactly one receiver for
            // the "MusicPlayerService" action.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
            assertEquals(screen.getSimpleName(), 1, shadowOf(app).getReceiversForIntent(playerReport).size());
            c.pause();
            assertEquals(screen.getSimpleName(), 0, shadowOf(app).getReceiversForIntent(playerReport).size());
            c.stop().destroy();
        }
    }
}
