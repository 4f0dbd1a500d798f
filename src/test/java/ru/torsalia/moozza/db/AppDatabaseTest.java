/*
 * Tests the app database through its audio, user and playlist access objects. Tracks are stored
 * per friend list in insert order, and a stored track with its artist list is found by id until it
 * is deleted or the tables are cleared. Friends are listed by rank, later non-friend rows do not
 * replace them, and a followed playlist keeps its nested original.
 */
package ru.torsalia.moozza.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import ru.torsalia.moozza.BaseTest;
import ru.torsalia.moozza.api.model.Artist;
import ru.torsalia.moozza.api.model.Audio;
import ru.torsalia.moozza.api.model.Playlist;
import ru.torsalia.moozza.api.model.User;

public class AppDatabaseTest extends BaseTest {
    private AppDatabase db;

    @Before
    public void open() {
        // Called before the database is taken, since the tests read query results through valueOf
        // right after writing.
        runArchTasksInline();
        db = AppDatabase.database();
    }

    /**
     * Every track here has owner 1, and friend_id says which friend's list it belongs to.
     */
    static Audio audio(int id, int friendId, String title) {
        Audio audio = new Audio();
        audio.id = id;
        audio.owner_id = 1;
        audio.friend_id = friendId;
        audio.artist = "Artist " + id;
        audio.title = title;
        audio.url = "";
        return audio;
    }

    @Test
    public void replacingOneFriendsListKeepsTheOthersAndTheNewOrder() {
        db.audios().insert(Arrays.asList(audio(1, 7, "a"), audio(2, 7, "b")));
        // Track 1 is stored for both friends, and friend 8 still lists it after friend 7's list is
        // cleared, so one friend's rows do not replace another's.
        db.audios().insert(Arrays.asList(audio(1, 8, "a"), audio(3, 8, "c")));

        // clear(7) removes only friend 7's tracks, and the reinserted track 2 then comes second,
        // so the list follows the new insert order 5, 2, 4 rather than id order.
        db.audios().clear(7);
        db.audios().insert(Arrays.asList(audio(5, 7, "e"), audio(2, 7, "b"), audio(4, 7, "d")));

        assertEquals(Arrays.asList(5, 2, 4), ids(valueOf(db.audios().byFriend(7))));
        assertEquals(Arrays.asList(1, 3), ids(valueOf(db.audios().byFriend(8))));
    }

    @Test
    public void byIdFindsAStoredTrackUntilTheTablesAreCleaned() {
        Audio stored = audio(3, 7, "c");
        // The artist list is nested, and the test checks below that it comes back from storage in
        // the same order.
        stored.main_artists = new ArrayList<>(Arrays.asList(new Artist("A"), new Artist("B")));
        db.audios().insert(stored);
        db.users().insert(Arrays.asList(user(2, true, 0)));

        Audio found = db.audios().byId(3);
        assertEquals("c", found.title);
        assertEquals("B", found.main_artists.get(1).name);

        // Three ways of removing a track are checked in turn: deleting the found row, clean on the
        // audio table, and clearAllTables, which also empties users.
        db.audios().delete(found);
        assertNull(db.audios().byId(3));
        db.audios().insert(stored);
        db.audios().clean();
        assertNull(db.audios().byId(3));

        db.audios().insert(stored);
        db.clearAllTables();
        assertNull(db.audios().byId(3));
        assertEquals(0, valueOf(db.users().all()).size());
    }

    /**
     * Sets first name User and the id as last name, so the expected list text below is built from
     * the two names.
     */
    static User user(int id, boolean friend, int rank) {
        User user = new User();
        user.id = id;
        user.first_name = "User";
        user.last_name = String.valueOf(id);
        user.is_friend = friend;
        user.friend_rank = rank;
        return user;
    }

    @Test
    public void friendsComeInRankOrderAndOwnersDoNotOverwriteThem() {
        // Users 3, 2 and 4 get ranks 0, 1 and 2, and they come back in that rank order, not by id.
        db.users().insert(Arrays.asList(user(3, true, 0), user(2, true, 1), user(4, true, 2)));
        // playlist owners arrive later without the friend flag
        db.users().insert(Arrays.asList(user(2, false, 0), user(5, false, 0)));

        List<User> friends = valueOf(db.users().all());
        // User 5 is absent and user 2 keeps its place, so non-friend rows neither join the list
        // nor overwrite a friend.
        assertEquals("[User 3, User 2, User 4]", friends.toString());
    }

    @Test
    public void aFollowedPlaylistKeepsItsOriginal() {
        Playlist own = new Playlist();
        own.id = 1;
        own.owner_id = 1;
        Playlist copy = new Playlist();
        copy.id = 3;
        copy.owner_id = 1;
        copy.original = new Playlist.Original();
        copy.original.owner_id = -10;
        copy.original.playlist_id = 7;
        // The copy is inserted before the own playlist and comes back first, and only the copy has
        // an original, with owner -10 and playlist 7.
        db.playlists().insert(Arrays.asList(copy, own));

        List<Playlist> playlists = valueOf(db.playlists().all());
        assertEquals(3, playlists.get(0).id);
        assertEquals(-10, (int) playlists.get(0).original.owner_id);
        assertNull(playlists.get(1).original);
    }
}
