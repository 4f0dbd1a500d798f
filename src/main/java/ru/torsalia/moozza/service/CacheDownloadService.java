/*
 * Runs the media library's background download service for cached tracks and shows progress,
 * completion and failure notifications for it. The download manager comes from CacheDirs, and a
 * DownloadNotifier listener is attached to it each time the service asks for it. The ongoing
 * foreground notification lists each download's request data as text, one download per line. The
 * notification helper must exist before the base class starts, so onCreate builds it first.
 */
package ru.torsalia.moozza.service;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.scheduler.Scheduler;
import com.google.android.exoplayer2.util.NotificationUtil;
import com.google.android.exoplayer2.util.Util;

import java.util.List;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.util.CacheDirs;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;

public class CacheDownloadService extends com.google.android.exoplayer2.offline.DownloadService {

    private DownloadNotificationHelper notificationHelper;

    /**
     * Uses foreground notification id 100 on the "moozza-downloads" channel, with 0 meaning no
     * channel description resource. The finished-download notifications start at 101 so they never
     * replace the foreground one.
     */
    public CacheDownloadService() {
        super(100, DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
                "moozza-downloads",
                R.string.exo_download_notification_channel_name, 0);
    }

    @Override
    protected DownloadManager getDownloadManager() {
        DownloadManager downloadManager = CacheDirs.getDownloadManager();
        // The notifier gets the helper field, so it must already be set, which onCreate ensures.
        downloadManager.addListener(new DownloadNotifier(this, notificationHelper, 101));
        return downloadManager;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads) {
        // Stays null for an empty list, so the progress notification then shows no text.
        String contentText = null;
        if (!downloads.isEmpty()) {
            String[] lines = new String[downloads.size()];
            for (int i = 0; i < downloads.size(); i++) {
                // Each request's data bytes are read as UTF-8 text to label the download, for
                // example data "Song A" and "Song B" give the text "Song A\nSong B".
                lines[i] = Util.fromUtf8Bytes(downloads.get(i).request.data);
            }

            contentText = TextUtils.join("\n", lines);
        }

        return notificationHelper.buildProgressNotification(this,
                android.R.drawable.stat_sys_download,
                null,
                contentText,
                downloads
        );
    }

    @Override
    public void onCreate() {
        // Must come before super.onCreate, because the base class asks for the download manager
        // while it is being created, and getDownloadManager passes this helper on to the notifier.
        notificationHelper = new DownloadNotificationHelper(this, "moozza-downloads");
        super.onCreate();
    }

    @Override
    protected Scheduler getScheduler() {
        // Job id 200 lets the platform resume downloads on Lollipop and later, while null on older
        // versions means no scheduled restarts.
        return Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new PlatformScheduler(this, 200) : null;
    }

    /**
     * Posts a separate notification when a download completes or fails.
     */
    private static final class DownloadNotifier implements DownloadManager.Listener {

        private final Context appContext;
        private final DownloadNotificationHelper notificationHelper;
        private int nextNotificationId;

        public DownloadNotifier(Context context, DownloadNotificationHelper notificationHelper,
                                int firstNotificationId) {
            // Keeps the application context, not the service, because the listener lives on the
            // shared download manager.
            this.appContext = context.getApplicationContext();
            this.notificationHelper = notificationHelper;
            this.nextNotificationId = firstNotificationId;
        }

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
            Notification notification;
            if (download.state == Download.STATE_COMPLETED) {
                notification = notificationHelper.buildDownloadCompletedNotification(appContext,
                        android.R.drawable.stat_sys_download_done, null,
                        Util.fromUtf8Bytes(download.request.data));
            } else if (download.state == Download.STATE_FAILED) {
                notification = notificationHelper.buildDownloadFailedNotification(appContext,
                        android.R.drawable.stat_sys_download_done, null,
                        Util.fromUtf8Bytes(download.request.data));
            } else {
                // Queued, running, paused and removed states post nothing.
                return;
            }
            // The id goes up after each post, so every completed or failed download keeps its own
            // notification instead of replacing the previous one.
            NotificationUtil.setNotification(appContext, nextNotificationId++, notification);
        }
    }
}
