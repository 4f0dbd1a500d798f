/*
 * Holds one artist name for a track and passes it between components as a Parcelable.
 */
package ru.torsalia.moozza.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of a track's main artists.
 */
public class Artist implements Parcelable {
    public String name;

    public Artist(String name) {
        this.name = name;
    }

    protected Artist(Parcel in) {
        // Reads the one string that writeToParcel writes; the two must stay in step.
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no content flags.
        return 0;
    }

    public static final Parcelable.Creator<Artist> CREATOR = new Parcelable.Creator<Artist>() {
        @Override
        public Artist createFromParcel(Parcel in) {
            return new Artist(in);
        }

        @Override
        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };
}
