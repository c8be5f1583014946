package com.example.mostafa.afarin.Networking.API;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.mostafa.afarin.R;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the server named by the string resource api_base_url and keeps
 * the tokens it hands out; a stored access token goes with every request, read per request.
 */
public class ApiClient {

    public static Retrofit getClient(Context context) {
        // The application context outlives the caller, so the interceptor holds no activity or
        // fragment.
        final Context appContext = context.getApplicationContext();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // Read on every request, so a token saved after this client was built is used by
                // the next call.
                SharedPreferences pref = appContext.getSharedPreferences("userInformation", Context.MODE_PRIVATE);
                String token = pref.getString("ACCESSTOKEN", "NOTOKEN");
                Request request = chain.request();
                // With no stored token the request goes out unchanged, without an Authorization
                // header.
                if (!token.equals("NOTOKEN")) {
                    // Example: type "Bearer" and token "abc" give "Bearer abc"; header() replaces
                    // any Authorization already set.
                    request = request.newBuilder().header("Authorization",
                            pref.getString("TOKENTYPE", "Bearer") + " " + token).build();
                }
                return chain.proceed(request);
            }
        }).build();
        return build(appContext, client);
    }

    /**
     * The client of sign-up, code check and code resend, which come before any token.
     */
    public static Retrofit getSignClient(Context context) {
        // A plain client with no interceptor, so no Authorization header is added.
        return build(context, new OkHttpClient());
    }

    /**
     * Package-private so TokenClient shares the base URL and Gson converter; Retrofit requires the
     * base URL to end with "/".
     */
    static Retrofit build(Context context, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Stores the tokens; the expiry is kept as the absolute time, in ms, when they run out.
     */
    public static void saveToSharedPref(Context context, String accessToken, String refreshToken,
                                        String tokenType, long expiresIn) {
        // expiresIn must be in ms. Example: 3600000 at time T stores T+3600000.
        context.getSharedPreferences("userInformation", Context.MODE_PRIVATE).edit()
                .putString("ACCESSTOKEN", accessToken)
                .putString("REFRESHTOKEN", refreshToken)
                .putString("TOKENTYPE", tokenType)
                .putLong("EXPIRETIME", System.currentTimeMillis() + expiresIn)
                .apply();
    }
}
