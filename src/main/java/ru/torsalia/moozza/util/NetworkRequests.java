package ru.torsalia.moozza.util;

import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import ru.torsalia.moozza.AppContext;
import ru.torsalia.moozza.misc.AuthInterceptor;

/**
 * The app's one HTTP client. When the "server" setting holds a base address (such as
 * http://127.0.0.1:8080), every request goes there instead, with its path kept.
 */
public class NetworkRequests {
    private static OkHttpClient client;

    /**
     * Synchronized, so calls from several threads still build only one client.
     */
    public static synchronized OkHttpClient client() {
        if (client == null) {
            // Interceptors run in the order they are added, so AuthInterceptor sees the request
            // after its host has been changed.
            client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
                    .addInterceptor(new AuthInterceptor())
                    .build();
        }
        return client;
    }

    private static Request redirect(Request request) {
        // Read on every request, so a changed setting applies without rebuilding the client.
        String server = AppContext.preferences.getString("server", null);
        // An empty or unparsable setting sends requests to their own address.
        HttpUrl base = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
        if (base == null) {
            return request;
        }
        // Only the scheme, host and port are taken from the setting. The request's path and query
        // stay, and any path in the setting is ignored. A base without a port gets its scheme's
        // default port, such as 80 for http.
        HttpUrl url = request.url().newBuilder()
                .scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return request.newBuilder().url(url).build();
    }

    /**
     * The body of a GET, fetched off the main thread; an answer other than 2xx is an error.
     */
    public static Single<String> get(String url) {
        return Single.fromCallable(() -> {
            // Try-with-resources closes the response, including when the status check throws.
            try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                // The whole body is read into memory.
                return response.body().string();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The body of a POST, whatever the status: the API's answers carry their own errors.
     */
    public static String post(String url, RequestBody body) throws IOException {
        // Blocks the calling thread, so callers must be off the main thread.
        try (Response response = client().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return response.body().string();
        }
    }
}
