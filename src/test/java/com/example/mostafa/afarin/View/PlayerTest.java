package com.example.mostafa.afarin.View;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.example.mostafa.afarin.AppTest;
import com.example.mostafa.afarin.Application.MusicPlayerService;

import org.junit.After;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Base of the playback job tests: runs the services the app starts (one instance per class, as
 * the system does) while the main looper and its clock advance.
 */
public abstract class PlayerTest extends AppTest {

    /**
     * Keyed by service class name, one controller per class, so repeated starts reach the same
     * instance.
     */
    protected final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** Releases the test's player, so that no answer of its stream reaches a later test. */
    @After
    public void stopPlayer() {
        // Sends "stop" only when this test actually started the player.
        ServiceController<? extends Service> c = services.get(MusicPlayerService.class.getName());
        if (c != null) {
            c.withIntent(new Intent(app, MusicPlayerService.class).putExtra("action", "stop")).startCommand(0, 1);
        }
    }

    /** Starts the services the app asked for, then runs the looper until the condition holds. */
    protected boolean play(Callable<Boolean> condition) throws Exception {
        return await(() -> {
            runServices();
            return condition.call();
        });
    }

    protected void runServices() throws Exception {
        Intent intent;
        // Stops are handled before starts, so a service stopped and started again between two
        // passes is rebuilt from a fresh instance.
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = services.remove(intent.getComponent().getClassName());
            if (c != null) {
                c.destroy();
            }
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> c = services.get(name);
            if (c == null) {
                // The first start of a class builds and creates the service; later starts only
                // deliver the new intent.
                c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, c);
            }
            c.withIntent(intent).startCommand(0, 1);
        }
    }

    /** Moves the clock on by ms, running services and network answers on the way. */
    protected void advance(long ms) throws Exception {
        // Steps are 500 ms so services started in between run before the next slice. When ms is
        // not a multiple of 500 the last step overshoots, e.g. 1200 ms advances 1500.
        for (long t = 0; t < ms; t += 500) {
            runServices();
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            // A real sleep gives network answers from background threads time to arrive between
            // slices.
            Thread.sleep(20);
        }
        settle(100);
        runServices();
    }

    protected <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> c = services.get(type.getName());
        // Returns null when the service was never started or has since been stopped.
        return c == null ? null : type.cast(c.get());
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
