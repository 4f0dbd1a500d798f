/*
 * Sends a download request for track 1002 to CacheDownloadService through DownloadService's intent
 * path, as the app does. Robolectric does not run a started service by itself, so the test takes
 * the queued intent and drives the service's create and start by hand. It then polls the cache
 * counters while idling the main looper, and expects both counters to reach the full WAV size.
 */
package ru.torsalia.moozza.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.util.Pair;

import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import ru.torsalia.moozza.BaseTest;
import ru.torsalia.moozza.util.CacheDirs;

public class CacheDownloadServiceTest extends BaseTest {

    @Test
    public void aTrackSentToTheServiceEndsUpFullyCached() throws Exception {
        startServer();
        // the DownloadManager waits for a validated network, which Robolectric's is not by default
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The validated capability is attached to the active network, so the manager's network
        // requirement is met.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // as BaseAudiosFragment.cacheSongs sends track 1002 (187 s)
        DownloadRequest request = new DownloadRequest.Builder("1002", Uri.parse(server.baseUrl() + "/audio/1002.wav"))
                .setCustomCacheKey("1002").setData("Полина Ветрова – Дорога домой".getBytes()).build();
        // Under Robolectric this only records a startService intent; the next two lines deliver
        // it.
        DownloadService.sendAddDownload(context, CacheDownloadService.class, request, false);
        Intent intent = shadowOf((Application) context).getNextStartedService();
        // Runs onCreate and then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(CacheDownloadService.class, intent).create().startCommand(0, 1);

        // The server's WAV is 8000 Hz 16-bit mono, so 187 s gives 187 × 16000 = 2,992,000 data
        // bytes plus the 44-byte header, which is 2,992,044.
        long size = 44 + 16000 * 187;
        // Polls at most 200 × 50 ms, about 10 s; idling the main looper lets the download
        // manager's main-thread callbacks run between checks.
        for (int i = 0; i < 200 && !CacheDirs.getCacheCounters("1002").second.equals(size); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Pair<Long, Long> counters = CacheDirs.getCacheCounters("1002");
        // The cast picks assertEquals(long, long); with a long and a Long the call would be
        // ambiguous and would not compile.
        assertEquals(size, (long) counters.first);
        assertEquals(size, (long) counters.second);
    }
}
