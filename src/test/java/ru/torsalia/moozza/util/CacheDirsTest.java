package ru.torsalia.moozza.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ru.torsalia.moozza.BaseTest;
import ru.torsalia.moozza.api.model.Audio;

public class CacheDirsTest extends BaseTest {

    @Test
    public void theBitrateComesFromTheTracksSizeAndGivesItsSizeBack() throws Exception {
        startServer();
        Audio audio = new Audio();
        audio.url = server.baseUrl() + "/audio/1004.wav";
        audio.duration = 176;
        int bitrate = CacheDirs.loadBitrate(audio).blockingGet();
        assertEquals(128000, bitrate);
        assertEquals(16000 * 176, CacheDirs.estimateSize(audio, bitrate));
    }
}
