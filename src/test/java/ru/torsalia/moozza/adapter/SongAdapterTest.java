/*
 * Exercises SongAdapter on three in-memory tracks. Position 0 is a header row, and the songs
 * follow one position later; the header counts the tracks and their total minutes. filter narrows
 * the shown list by a trimmed, case-insensitive match on artist or title while keeping the
 * original list, and selection follows track ids, so it survives filtering.
 */
package ru.torsalia.moozza.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.BaseTest;
import ru.torsalia.moozza.api.model.Audio;
import ru.torsalia.moozza.api.model.BaseSong;

public class SongAdapterTest extends BaseTest {
    private List<Audio> songs;
    private SongAdapter adapter;

    /**
     * Builds a track with id, artist, title, a duration in seconds and an empty url.
     */
    static Audio audio(int id, String artist, String title, int duration) {
        Audio audio = new Audio();
        audio.id = id;
        audio.artist = artist;
        audio.title = title;
        audio.duration = duration;
        audio.url = "";
        return audio;
    }

    @Before
    public void createAdapter() {
        songs = new ArrayList<>(Arrays.asList(
                audio(11, "Северный Свет", "Белые ночи", 214),
                audio(12, "Glass Harbor", "Midnight Drive", 176),
                audio(13, "Velvet Echo", "Slow Motion", 232)));
        // songs is kept so assertSame below can check that the adapter hands back the very objects
        // it was given.
        adapter = new SongAdapter(new ContextThemeWrapper(context, R.style.AppTheme), songs);
    }

    @Test
    public void theHeaderComesFirstAndCountsTheShownTracks() {
        // Three songs plus one header give four items: view type 0 is the header, view type 1 is a
        // song, and position 1 holds songs[0].
        assertEquals(4, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        assertSame(songs.get(0), adapter.getItem(1));
        // getItemId at position 2 gives the second song's id, 12, not the position.
        assertEquals(12, adapter.getItemId(2));
        // 214 + 176 + 232 = 622 seconds.
        assertEquals(622, adapter.getTotalDuration());

        FrameLayout parent = new FrameLayout(adapter.getContext());
        SongAdapter.HeaderViewHolder header =
                (SongAdapter.HeaderViewHolder) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(header, 0);
        // 622 seconds is 10.37 minutes and shows as 10 min, so the minutes are whole and rounded
        // down.
        assertEquals("3 трека • 10 мин", header.headerCount.getText().toString());
    }

    @Test
    public void aFilterKeepsMatchesAndAnEmptyOneRestoresAll() {
        // Leading and trailing spaces and upper case still match Slow Motion, and the total
        // duration then follows the filtered list: 232.
        adapter.filter("  SLOW ");
        assertEquals(1, adapter.getItems().size());
        assertEquals(13, adapter.getItems().get(0).id());
        assertEquals(232, adapter.getTotalDuration());

        adapter.filter("ночи");
        assertEquals(11, adapter.getItems().get(0).id());
        // Filtering leaves the original list untouched, so it still holds all three tracks.
        assertEquals(3, adapter.getOriginalItems().size());

        adapter.filter("");
        List<Integer> ids = new ArrayList<>();
        for (BaseSong song : adapter.getItems()) ids.add(song.id());
        assertEquals(Arrays.asList(11, 12, 13), ids);
    }

    @Test
    public void selectionFollowsTrackIdsNotRows() {
        adapter.selectAll();
        assertEquals(Arrays.asList(11L, 12L, 13L), adapter.getSelectedIds());

        // toggleSelection takes an adapter position, and because of the header, position 2 is
        // track 12, so track 12 is deselected.
        adapter.toggleSelection(2);
        assertEquals(Arrays.asList(11L, 13L), adapter.getSelectedIds());

        adapter.filter("velvet");
        // With only Velvet Echo shown, position 1 is track 13, which is still selected, and
        // findById finds no track 12 among the shown items.
        assertTrue(adapter.isSelected(1));
        assertEquals(13, adapter.findById(13).id());
        assertNull(adapter.findById(12));
        adapter.filter("");
        // After the filter is cleared, position 2 is track 12 again, and it stays deselected.
        assertFalse(adapter.isSelected(2));
    }
}
