package ru.torsalia.moozza.misc;

import android.text.TextUtils;

import f.a0;
import f.b0;
import f.c0;
import f.u;

import g.l;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

import ru.torsalia.moozza.net.UserAgents;

/**
 * Adds language, token and API version to every request that has a body.
 */
public class AuthInterceptor extends FormParamWriter {
    private String language = Locale.getDefault().getLanguage();

    @Override
    public c0 a(u.a_2 chain) throws IOException {
        String token = Prefs.getAccessToken();
        // Falls back to the default token when the user has none stored.
        if (TextUtils.isEmpty(token)){
            token = Prefs.getDefaultToken();
        }
        g.d_2 sink = l.c(l.g(new ByteArrayOutputStream()));
        b0 body = chain.f().a();
        a0 request;
        // Requests without a body are passed through without the extra parameters or the
        // User-Agent header.
        if (body != null) {
            body.f(sink);

            // The parameters are written after the original body, each with a leading ampersand.
            writeParam(sink, "lang", language);
            writeParam(sink, "access_token", token);
            writeParam(sink, "v", String.valueOf(5.131));

             // The body is rebuilt from the buffered bytes with the original content type.
             body = b0.c(body.b(), sink.h().i1());
             a0.a_2 builder = chain.f().h();
            builder.g(body);
            builder.a("User-Agent", UserAgents.getUserAgent());
            request = builder.b();
        } else {
            request = chain.f();
        }
        return chain.c(request);
    }
}
