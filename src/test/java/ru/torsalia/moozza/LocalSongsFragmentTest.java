/*
 * Checks that the device-songs page requests the audio-reading permission, shows nothing until it
 * is granted, and then reads songs from the media store. A content provider registered under the
 * media store authority answers the queries with one album row that has art, for the albums URI,
 * and two song rows, for any other URI; Robolectric's metadata shadow supplies a duration for one
 * of the files. After the permission result is delivered, the test waits for the adapter and reads
 * a title, a duration and a cover from it.
 */
package ru.torsalia.moozza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.fragments.MyAudiosLocalFragment;

public class LocalSongsFragmentTest extends BaseTest {

    /** The device's media store, with two songs of one album that has art. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * Values are placed by position, so their order must follow the projection the fragment
         * passes; MatrixCursor.addRow throws IllegalArgumentException if a row's length differs
         * from the column count. Both song rows carry album id 7, which links them to the single
         * album row.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{7L, "/sdcard/Music/art7.jpg"});
            } else {
                cursor.addRow(new Object[]{21L, "Прогулка", "Местный", 7L, "/sdcard/Music/a.mp3", "/sdcard/Music/a.mp3"});
                cursor.addRow(new Object[]{22L, "Дождь", "Местный", 7L, "/sdcard/Music/b.mp3", "/sdcard/Music/b.mp3"});
            }
            return cursor;
        }

        /**
         * Returning true reports the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void deviceSongsLoadOnceReadingThemIsAllowed() throws Exception {
        // Routes every resolver query for the media store authority to MediaStoreRows.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreRows());
        // Only a.mp3 has a duration: 185000 milliseconds, which the list shows as 185.
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/Music/a.mp3", MediaMetadataRetriever.METADATA_KEY_DURATION, "185000");
        MainActivity activity = launchMain();
        MyAudiosLocalFragment page = navigate(activity, R.id.fragment_mylocal, new Bundle());
        ((ViewPager) page.getView().findViewById(R.id.pager)).setCurrentItem(1);
        LocalSongsFragment songs = (LocalSongsFragment) page.getChildFragmentManager().getFragments().get(1);
        // Opening the page is enough to trigger the permission request, and no adapter exists
        // before an answer.
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(songs.adapter);

        // The grant comes first so a permission check made while handling the result also passes;
        // Robolectric does not deliver the result by itself, so the test calls the handler
        // directly.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        songs.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_MEDIA_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> songs.adapter != null);
        assertEquals("Прогулка", songs.adapter.getItem(1).title());
        assertEquals(185, songs.adapter.getItem(1).duration());
        assertEquals("file:///sdcard/Music/art7.jpg", songs.adapter.getItem(2).cover());
    }
}
