/*
 * Room type converter that stores an artist list as one byte array through an Android Parcel; a
 * null column reads back as an empty list.
 */
package ru.torsalia.moozza.db.parcel;

import android.os.Parcel;

import androidx.room.TypeConverter;

import java.util.ArrayList;

import ru.torsalia.moozza.api.model.Artist;
import ru.torsalia.moozza.util.AppUtils;

public class ArtistListSerializer {
    @TypeConverter
    public ArrayList<Artist> fromBytes(byte[] bytes) {
        if (bytes == null) {
            return new ArrayList<>();
        }

        ArrayList<Artist> artists = new ArrayList<>();
        AppUtils.toParcel(bytes).readTypedList(artists, Artist.CREATOR);
        return artists;
    }

    @TypeConverter
    public byte[] toBytes(ArrayList<Artist> artists) {
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(artists);
        try {
            // Marshalling finishes before recycle runs in finally, which returns the parcel to its
            // pool even when marshall throws.
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }
}
