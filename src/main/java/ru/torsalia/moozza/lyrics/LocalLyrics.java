package ru.torsalia.moozza.lyrics;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import ru.torsalia.moozza.api.model.Audio;
import ru.torsalia.moozza.misc.Prefs;
import ru.torsalia.moozza.util.FileUtils;

/**
 * Lyrics kept on the device: "artist - title.txt" in the music folder, beside the downloads.
 */
public class LocalLyrics {

    /**
     * The saved lyrics of the track, or null when there are none.
     */
    public static String get(Audio audio) {
        File file = file(audio);
        // A missing file and a folder of that name both count as no lyrics.
        if (!file.isFile()) {
            return null;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return source.readUtf8();
        } catch (IOException e) {
            // A read failure is treated the same as having no lyrics.
            return null;
        }
    }

    static void save(Audio audio, String text) throws IOException {
        File file = file(audio);
        // The music folder may not exist yet. If mkdirs fails, opening the file throws the
        // IOException.
        file.getParentFile().mkdirs();
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeUtf8(text);
        }
    }

    private static File file(Audio audio) {
        // The name comes from FileUtils.fileName in the same folder as enqueue's downloads, so
        // lyrics sit beside the track's file.
        return new File(Prefs.getMusicDir(), FileUtils.fileName(audio) + ".txt");
    }
}
