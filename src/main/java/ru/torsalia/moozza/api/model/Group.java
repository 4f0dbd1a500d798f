package ru.torsalia.moozza.api.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A community; playlists it owns carry its id negated as owner_id.
 */
@Entity(tableName = "communities")
public class Group {
    /**
     * The positive id; the owner ids of this community's playlists are this value negated.
     */
    @PrimaryKey
    public int id;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
