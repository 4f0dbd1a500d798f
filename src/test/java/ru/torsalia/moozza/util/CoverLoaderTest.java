/*
 * Runs CoverLoader.loadCover against the local server's cover search. The test checks that both a
 * found cover and a not-found answer are stored in the database and come back after the server is
 * stopped. It also checks that a failed request stores nothing. load waits for the loader's
 * callback by polling while idling the main looper.
 */
package ru.torsalia.moozza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import ru.torsalia.moozza.BaseTest;
import ru.torsalia.moozza.api.model.Audio;
import ru.torsalia.moozza.db.AppDatabase;

public class CoverLoaderTest extends BaseTest {

    @Test
    public void anAnswerIsStoredOnceAndAFoundCoverIsSet() throws Exception {
        startServer();
        Audio none = audio("Тёплый Ветер", "Осень");
        Audio found = audio("Мира feat. Лекс", "Неон");
        // Only the second pair matches a searchable track, whose cover URL is this one.
        String cover = server.baseUrl() + "/cover/1003.png";
        assertEquals(false, load(none));
        // A search with no result sets "no_img" on the audio and reports false.
        assertEquals("no_img", none.cover);
        assertEquals(true, load(found));
        assertEquals(cover, found.cover);

        // with the search gone the stored answers still come back
        server.stop();
        // Both covers are cleared, so any cover set below can only come from a stored answer.
        none.cover = found.cover = null;
        assertEquals(false, load(none));
        assertEquals("no_img", none.cover);
        assertEquals(true, load(found));
        assertEquals(cover, found.cover);
        // a network error stores nothing
        assertEquals(false, load(audio("Velvet Echo", "Slow Motion")));
        // Answers are looked up by artist and title joined with one space; none exists for a
        // request that failed.
        assertNull(AppDatabase.database().itunesAlbums().getCover("Velvet Echo Slow Motion"));
    }

    private static Audio audio(String artist, String title) {
        Audio audio = new Audio();
        audio.artist = artist;
        audio.title = title;
        return audio;
    }

    /**
     * Boolean rather than boolean, so null means the callback has not run yet. After 200 polls of
     * 20 ms (about 4 s) it returns null, and any assertEquals on it then fails.
     */
    private static Boolean load(Audio audio) throws InterruptedException {
        AtomicReference<Boolean> success = new AtomicReference<>();
        CoverLoader.loadCover(audio, success::set);
        for (int i = 0; i < 200 && success.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return success.get();
    }
}
