/*
 * Checks VKApi.audio.get end to end over real HTTP. The first test points the app's "server"
 * preference at a local JDK HttpServer that records the form body and User-Agent of each call. It
 * then checks both, once with a set token and once with the default token used after auth is
 * cleared. The second test signs in to the server started by startServer and checks how that
 * server's tracks are parsed and how an API error answer arrives. Both tests share the Prefs auth
 * state, so each test sets it before calling.
 */
package ru.torsalia.moozza.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import ru.torsalia.moozza.AppContext;
import ru.torsalia.moozza.BaseTest;
import ru.torsalia.moozza.api.model.Audio;
import ru.torsalia.moozza.misc.Prefs;
import ru.torsalia.moozza.net.api.VKApi;

public class VKApiTest extends BaseTest {

    @Test
    public void aCallCarriesLanguageTokenVersionAndUserAgent() throws Exception {
        // AtomicReference carries the values from the server's handler thread to the test thread,
        // which reads them after the blocking call.
        AtomicReference<String> body = new AtomicReference<>();
        AtomicReference<String> agent = new AtomicReference<>();
        // Port 0 lets the system choose a free port; it is read back through
        // getAddress().getPort() when the preference is written.
        HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        capture.createContext("/", exchange -> {
            body.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            agent.set(exchange.getRequestHeaders().getFirst("User-Agent"));
            // An empty VK-style page, so the call succeeds and yields a list of size 0.
            byte[] answer = "{\"response\":{\"count\":0,\"items\":[]}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        capture.start();
        try {
            // commit() writes the preference synchronously, so the next API call already goes to
            // the capture server.
            AppContext.preferences.edit()
                    .putString("server", "http://127.0.0.1:" + capture.getAddress().getPort()).commit();
            Prefs.setAuth("t0ken", 1);

            assertEquals(0, VKApi.audio.get(7, 5).blockingFirst().size());
            // The whole body is compared, so the parameter order is fixed: first the method's own
            // owner_id and count, then lang, access_token and v. An extra or reordered parameter
            // fails here.
            assertEquals("owner_id=7&count=5&lang=en&access_token=t0ken&v=5.131", body.get());
            // Passing the header as the message shows its actual value if the prefix check fails.
            assertTrue(agent.get(), agent.get().startsWith("Moozza/1.0 (Android "));

            Prefs.clearAuth();
            VKApi.audio.get(7, 5).blockingFirst();
            // The '&' on both sides makes sure the default token is the whole access_token value,
            // with another parameter after it.
            assertTrue(body.get(), body.get().contains("&access_token=" + Prefs.getDefaultToken() + "&"));
        } finally {
            capture.stop(0);
        }
    }

    @Test
    public void theStandInsTracksArriveParsedAndARefusedTokenIsAnError() throws Exception {
        startServer();
        signIn("demo", "demo123");
        ArrayList<Audio> audios = VKApi.audio.get(1, 100).blockingFirst();
        // Owner 1's list fits in one page, because count=100 is above its size.
        assertEquals(6, audios.size());
        assertTrue(audios.get(0).cover.endsWith("/cover/1001.png"));
        assertEquals("Мира", audios.get(2).main_artists.get(0).name);
        // This track's answer has no album thumb, so it is parsed with a null cover.
        assertNull(audios.get(2).cover);
        // A track without audio is sent with url "", and it stays an empty string rather than
        // becoming null.
        assertEquals("", audios.get(4).url);

        // The server never issued this token, so it answers with an error object inside an HTTP
        // 200 reply.
        Prefs.setAuth("not-a-token", 1);
        try {
            VKApi.audio.get(1, 100).blockingFirst();
            // fail() throws AssertionError, which is not a RuntimeException, so the catch below
            // cannot swallow it when no error is raised.
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("User authorization failed"));
        }
    }
}
