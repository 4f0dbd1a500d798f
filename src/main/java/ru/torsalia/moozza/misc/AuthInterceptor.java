/*
 * OkHttp interceptor that appends lang, access_token and v form parameters to each request that
 * has a body, then reposts the rebuilt body with a User-Agent header. Requests without a body pass
 * through unchanged.
 */
package ru.torsalia.moozza.misc;

import android.text.TextUtils;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Interceptor;

import okio.Okio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

import ru.torsalia.moozza.net.UserAgents;

public class AuthInterceptor extends FormParamWriter {
    private String language = Locale.getDefault().getLanguage();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String token = Prefs.getAccessToken();
        if (TextUtils.isEmpty(token)){
            token = Prefs.getDefaultToken();
        }
        // The original body is copied into an in-memory sink, and the parameters are appended
        // after it, each as &key=value.
        okio.BufferedSink sink = Okio.buffer(Okio.sink(new ByteArrayOutputStream()));
        RequestBody body = chain.request().body();
        Request request;
        if (body != null) {
            body.writeTo(sink);

            writeParam(sink, "lang", language);
            writeParam(sink, "access_token", token);
            writeParam(sink, "v", "5.131");

             // The new body keeps the original content type, and builder.post makes the request a
             // POST whatever its method was.
             body = RequestBody.create(body.contentType(), sink.buffer().readByteArray());
             Request.Builder builder = chain.request().newBuilder();
            builder.post(body);
            builder.addHeader("User-Agent", UserAgents.getUserAgent());
            request = builder.build();
        } else {
            request = chain.request();
        }
        return chain.proceed(request);
    }
}
