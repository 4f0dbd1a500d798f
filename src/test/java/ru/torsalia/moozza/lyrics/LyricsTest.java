/*
 * Tests lyrics lookup. RemoteLyrics.fetch with true asks the server and keeps the text in
 * LocalLyrics, so the text is still there after the server stops, while fetch with false then
 * returns an empty string. A track the server has no text for gives an empty string, and nothing
 * is stored for it.
 */
package ru.torsalia.moozza.lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import ru.torsalia.moozza.BaseTest;
import ru.torsalia.moozza.api.model.Audio;

public class LyricsTest extends BaseTest {

    @Test
    public void fetchedLyricsAreKeptOnTheDevice() throws Exception {
        startServer();
        signIn("demo", "demo123");
        Audio audio = new Audio();
        audio.id = 1004;
        audio.artist = "Glass Harbor";
        audio.title = "Midnight Drive";
        String text = "City lights are fading slow\nMidnight drive, nowhere to go";
        assertNull(LocalLyrics.get(audio));
        assertEquals(text, RemoteLyrics.fetch(audio, true));

        // Stopping the server shows that the text now comes from device storage and not from a new
        // request.
        server.stop();
        assertEquals(text, LocalLyrics.get(audio));
        assertEquals("", RemoteLyrics.fetch(audio, false));
    }

    @Test
    public void aTrackWithoutLyricsGivesNothing() throws Exception {
        startServer();
        signIn("demo", "demo123");
        Audio audio = new Audio();
        audio.id = 1002;
        audio.artist = "Полина Ветрова";
        audio.title = "Дорога домой";
        assertEquals("", RemoteLyrics.fetch(audio, true));
        assertNull(LocalLyrics.get(audio));
    }
}
