package ru.torsalia.moozza.lyrics;

import java.io.IOException;

import ru.torsalia.moozza.api.model.Audio;
import ru.torsalia.moozza.misc.StatusCodes;
import ru.torsalia.moozza.net.api.VKApi;

/**
 * Lyrics from the API.
 */
public class RemoteLyrics {

    /**
     * Blocks until the API answers; with save, non-empty lyrics are kept where LocalLyrics finds
     * them. Returns "" when the track has none or the request fails.
     */
    public static String fetch(Audio audio, boolean save) {
        String text;
        try {
            // Network and API failures come out of the blocking call as RuntimeException.
            text = VKApi.audio.getLyrics(audio.id).blockingFirst();
        } catch (RuntimeException e) {
            return "";
        }
        if (save && !text.isEmpty()) {
            try {
                LocalLyrics.save(audio, text);
            } catch (IOException e) {
                // A failed save is only logged, and the fetched text is still returned.
                StatusCodes.getErrorCode("RemoteLyrics", "save: " + e);
            }
        }
        return text;
    }
}
