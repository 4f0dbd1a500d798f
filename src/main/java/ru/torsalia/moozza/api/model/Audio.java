/*
 * Represents a track from the API, stored in the audios table and passed between components as a
 * Parcelable. The key (id, friend_id) lets the same track sit in several users' lists, as one row
 * per list. The BaseSong accessors expose the fields to the player and lists; artist serves as the
 * owner and url as the source.
 */
package ru.torsalia.moozza.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.Ignore;

import java.util.ArrayList;

/**
 * A track from the API. Rows are kept per list: friend_id is the user whose list holds the track.
 */
@Entity(tableName = "audios", primaryKeys = {"id", "friend_id"})
public class Audio extends BaseSong implements Parcelable {
    // Track id; paired with friend_id to form the row's key.
    public int id;
    public int owner_id;
    public int friend_id;
    public String artist;
    public String title;
    public String subtitle;
    public String url;
    public int duration;
    public String cover;
    // Stored in a single column through ArtistListSerializer, the database's type converter.
    public ArrayList<Artist> main_artists;

    // The constructor Room uses to build rows.
    public Audio() {
    }

    // Ignored by Room, so row loading goes through the empty constructor.
    @Ignore
    protected Audio(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; reordering either side
        // shifts every later value.
        id = in.readInt();
        owner_id = in.readInt();
        friend_id = in.readInt();
        artist = in.readString();
        title = in.readString();
        subtitle = in.readString();
        url = in.readString();
        duration = in.readInt();
        cover = in.readString();
        // Pairs with writeTypedList; a null list is written and read back as null.
        main_artists = in.createTypedArrayList(Artist.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(owner_id);
        dest.writeInt(friend_id);
        dest.writeString(artist);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(url);
        dest.writeInt(duration);
        dest.writeString(cover);
        dest.writeTypedList(main_artists);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Audio> CREATOR = new Parcelable.Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel in) {
            return new Audio(in);
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };

    @Override
    public int id() {
        return id;
    }

    @Override
    public String source() {
        return url;
    }

    @Override
    public String owner() {
        // The artist text is reported as the owner, so toString gives "artist – title".
        return artist;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public int duration() {
        return duration;
    }

    @Override
    public String cover() {
        return cover;
    }

    @Override
    public boolean availableCache() {
        // Caching is allowed only when there is a url; a null or empty url rules it out.
        return !TextUtils.isEmpty(url);
    }
}
