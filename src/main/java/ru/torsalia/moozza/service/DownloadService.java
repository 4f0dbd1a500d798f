/*
 * Downloads tracks through the system DownloadManager from a started service and stops once every
 * download it enqueued has finished. startDownload sends the track in an Intent, onStartCommand
 * enqueues it on a two-thread pool, and the returned system id is stored in a static map. A
 * receiver registered in onCreate hears completion broadcasts, drops the finished id from the map
 * and stops the service when the map is empty. Broadcasts for ids that are not in the map are
 * ignored.
 */
package ru.torsalia.moozza.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.api.model.Audio;
import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.misc.StatusCodes;
import ru.torsalia.moozza.util.AppUtils;
import ru.torsalia.moozza.util.CacheDirs;

public class DownloadService extends Service {

    // System download ids mapped to the audio being downloaded
    private static final Map<Long, Audio> pendingAudios = Collections.synchronizedMap(new HashMap<>());

    private ExecutorService executor = Executors.newFixedThreadPool(2);

    private BroadcastReceiver completionReceiver = new BroadcastReceiver() {

        private void handleCompletion(long downloadId) {
            pendingAudios.remove(downloadId);
            // The service stops only when a tracked download finishes and leaves the map empty.
            if (pendingAudios.isEmpty()) {
                stopSelf();
            }
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            final long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID,
                    -1
            );
            // A missing extra gives -1, so broadcasts without a usable id end here.
            if (downloadId <= 0) {
                return;
            }
            final Audio audio = pendingAudios.get(downloadId);
            // Skips completions of downloads that this service did not enqueue.
            if (audio == null) {
                return;
            }
            executor.execute(() -> handleCompletion(downloadId));
        }
    };

    public static void startDownload(Context context, BaseSong audio) {
        // A blank or whitespace-only source shows an error and starts nothing.
        if (TextUtils.isEmpty(audio.source().trim())) {
            AppUtils.showMessage(context, R.string.error_track_no_url);
            return;
        }

        final Intent intent = new Intent(context, DownloadService.class);
        // The cast means the caller must pass an Audio; any other BaseSong throws
        // ClassCastException.
        intent.putExtra("audio", (Audio) audio);
        context.startService(intent);
    }


    private void enqueueDownload(Audio audio) {
        long id = CacheDirs.enqueue(this, audio);
        // Only a non-negative id is tracked, so a failed enqueue is never waited on.
        if (id > -1) {
            pendingAudios.put(id, audio);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        StatusCodes.getErrorCode("DownloadService", "onCreate");
        registerReceiver(completionReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StatusCodes.getErrorCode("DownloadService", "onDestroy");
        // Undoes the registration made in onCreate.
        unregisterReceiver(completionReceiver);
        // Queued tasks still run, but new ones are refused.
        executor.shutdown();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        StatusCodes.getErrorCode("DownloadService", "onStartCommand: " + intent);
        // The intent can be null, so it is checked before use.
        if (intent != null) {
            final Audio audio = intent.getParcelableExtra("audio");
            if (audio != null) {
                executor.execute(() -> enqueueDownload(audio));
            }
        }
        // The service is not recreated after being killed.
        return START_NOT_STICKY;
    }
}
