package com.example.mostafa.afarin.Networking.API;

import android.content.Context;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The client of the OAuth2 token endpoint (password and refresh_token grants).
 */
public class TokenClient {

    public static Retrofit getClient(Context context) {
        // No interceptor, so no stored access token goes to the token endpoint.
        return ApiClient.build(context, new OkHttpClient());
    }
}
