/*
 * Reads audio data from the Android MediaStore: album art lookup by album id, and a full scan of
 * external audio into LocalSong objects. Both run a content-resolver query and close the cursor
 * with try-with-resources. getAlbumArt uses the process-wide AppContext.context, while
 * getLocalSongs takes the caller's context.
 */
package ru.torsalia.moozza.misc;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

import ru.torsalia.moozza.AppContext;
import ru.torsalia.moozza.api.model.LocalSong;

public class MediaStoreHelper {
    public static String getAlbumArt(long albumId) {
        try (Cursor cursor = AppContext.context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_ART
                }, MediaStore.Audio.Albums._ID + "=?",
                new String[]{String.valueOf(albumId)}, null)) {
            // An unmatched album yields an empty string; a matched album can still yield null when
            // its art column is null.
            if (!cursor.moveToFirst()) {
                return "";
            }

            return cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
        }
    }

    public static ArrayList<LocalSong> getLocalSongs(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[]{MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.DATA};
        ArrayList<LocalSong> arrayList = new ArrayList<>();
        // The query has no selection, so every external audio row comes back, in the provider's
        // default order.
        try (Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)) {

            // Column indexes are resolved once, before the loop; getColumnIndexOrThrow throws
            // IllegalArgumentException for a column absent from the projection.
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
            int artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA);
            int albumIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID);

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idColumn);
                String title = cursor.getString(titleColumn);
                String artist = cursor.getString(artistColumn);
                String data = cursor.getString(dataColumn);
                long albumId = cursor.getLong(albumIdColumn);

                // LocalSong takes artist before title, the reverse of the projection order.
                LocalSong song = new LocalSong(id, artist, title, albumId, data);
                arrayList.add(song);
            }
        }
        return arrayList;
    }
}
