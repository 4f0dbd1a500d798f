package ru.torsalia.moozza.api.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A user: a friend (is_friend, in the API's order kept as friend_rank) or a playlist owner.
 */
@Entity(tableName = "users")
public class User {
    @PrimaryKey
    public int id;
    public String first_name;
    public String last_name;
    public String photo_100;
    /**
     * Position in the API's friend list; it only means something when is_friend is set.
     */
    public int friend_rank;
    public boolean is_friend;

    @Override
    public String toString() {
        return first_name + " " + last_name;
    }
}
