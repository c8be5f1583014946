/*
 * Runs ApiClient's Retrofit clients against a local com.sun HttpServer bound to the port named in
 * api_base_url. Each request's path, Authorization header, raw query and body go into four lists
 * indexed by request order. The first test follows a token from saveToSharedPref into the header
 * of later requests, including a client built before the token changed, and checks that the
 * sign-up client sends none. The second checks the paths and form body of login and two video
 * lookups.
 */
package com.example.mostafa.afarin.Networking.API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Networking.GsonModel.AboutUsData;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * listen creates this before each test and stop shuts it after, so every test gets a fresh
     * listener on the same port.
     */
    private HttpServer server;
    /**
     * The handler fills these lists in request order, and the assertions rely on index n holding
     * the n-th request.
     */
    private final List<String> paths = new ArrayList<>();
    private final List<String> authorizations = new ArrayList<>();
    private final List<String> queries = new ArrayList<>();
    private final List<String> bodies = new ArrayList<>();

    @Before
    public void listen() throws Exception {
        // A throw-away listener at the address of the string resource api_base_url.
        Context context = RuntimeEnvironment.getApplication();
        int port = Uri.parse(context.getString(R.string.api_base_url)).getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            authorizations.add(exchange.getRequestHeaders().getFirst("Authorization"));
            queries.add(exchange.getRequestURI().getRawQuery());
            // getRawQuery is null when the URL has no query string, and the body is read in full
            // before the reply is written.
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"email\":\"info@app-site.example\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Every request gets the same 200 JSON reply with an email field, whatever its path.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // A delay of 0 closes the listener at once, so the next test can bind the same port.
        server.stop(0);
    }

    private Response<AboutUsData> aboutUs(Context context) throws Exception {
        return ApiClient.getClient(context).create(ApiInterface.class).getAboutUsData().execute();
    }

    @Test
    public void storedTokenGoesWithEachRequestAndGuestSendsNone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        assertEquals(200, aboutUs(context).code());
        // No token is stored yet, so the first request carries no Authorization header.
        assertNull(authorizations.get(0));
        assertEquals("/khdms/about", paths.get(0));

        long before = System.currentTimeMillis();
        ApiClient.saveToSharedPref(context, "acc-1", "ref-1", "Bearer", 3600 * 1000L);
        Response<AboutUsData> answer = aboutUs(context);
        assertEquals("info@app-site.example", answer.body().getEmail());
        // The header is built as the token type, a space, then the access token.
        assertEquals("Bearer acc-1", authorizations.get(1));

        // The expiry is stored as the absolute time Global.scheduleToken waits for.
        SharedPreferences pref = context.getSharedPreferences("userInformation", 0);
        long expire = pref.getLong("EXPIRETIME", 0);
        // EXPIRETIME is the save time plus 3600000 ms. Bounding it between before + 3600000 and
        // now + 3600000 allows for the milliseconds the save took.
        assertTrue(expire >= before + 3600 * 1000L && expire <= System.currentTimeMillis() + 3600 * 1000L);
        assertEquals("ref-1", pref.getString("REFRESHTOKEN", ""));

        // A refreshed token is read on the next request of the same client.
        ApiInterface same = ApiClient.getClient(context).create(ApiInterface.class);
        // This save happens after same was built, so seeing acc-2 in the header shows the client
        // reads the preferences on each request.
        ApiClient.saveToSharedPref(context, "acc-2", "ref-2", "Bearer", 1000L);
        same.getAboutUsData().execute();
        assertEquals("Bearer acc-2", authorizations.get(2));

        // Sign-up calls go without the token.
        ApiClient.getSignClient(context).create(ApiInterface.class).getAboutUsData().execute();
        assertNull(authorizations.get(3));
    }

    @Test
    public void loginSendsThePasswordInTheBodyAndVideoLookupsAskForVideos() throws Exception {
        ApiInterface api = ApiClient.getClient(RuntimeEnvironment.getApplication()).create(ApiInterface.class);
        api.loginUser("09121234567", "secret12").execute();
        api.getDateVideos("2024-01-01").execute();
        api.getGenreVideos("jazz").execute();
        assertEquals(Arrays.asList("/khdms/login", "/khdms/video/date/2024-01-01", "/khdms/video/genre/jazz"), paths);
        assertNull(queries.get(0));
        // The null query and the pair in the body show the credentials travel form-encoded in the
        // body, not in the URL.
        assertEquals("username=09121234567&password=secret12", bodies.get(0));
    }
}
