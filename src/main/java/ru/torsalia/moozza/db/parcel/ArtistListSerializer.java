package ru.torsalia.moozza.db.parcel;

import android.os.Parcel;

import androidx.room.TypeConverter;

import java.util.ArrayList;

import ru.torsalia.moozza.api.model.Artist;
import ru.torsalia.moozza.util.AppUtils;

/**
 * Converts artist lists to and from the raw bytes of an Android Parcel so they can be stored as
 * one value.
 */
public class ArtistListSerializer {
    @TypeConverter
    public ArrayList<Artist> fromBytes(byte[] bytes) {
        // A null value yields an empty list, so callers never get null back.
        if (bytes == null) {
            return new ArrayList<>();
        }

        ArrayList<Artist> songs = new ArrayList<>();
        AppUtils.toParcel(bytes).readTypedList(songs, Artist.CREATOR);
        return songs;
    }

    @TypeConverter
    public byte[] toBytes(ArrayList<Artist> songs) {
        // The parcel comes from the shared pool and must be recycled; the finally block returns it
        // even if marshalling throws.
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(songs);
        try {
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }
}
