package ru.torsalia.moozza.util;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.torsalia.moozza.api.model.Audio;
import ru.torsalia.moozza.api.model.ItunesAlbum;
import ru.torsalia.moozza.db.AppDatabase;
import ru.torsalia.moozza.db.ItunesAlbumDao;

/**
 * Finds covers for tracks the API gives none, through the iTunes search. Each answer, "no_img"
 * included, is kept in the database, so a track is searched for only once.
 */
public class CoverLoader {
    /**
     * Only the first match is asked for, so the search answer carries at most one result.
     */
    private static final String SEARCH_URL = "https://itunes.apple.com/search?entity=song&limit=1";
    /**
     * Stored as the cover when the search finds no artwork, so the same query is not sent again;
     * MiniPlayer treats this value as no cover.
     */
    private static final String NO_COVER = "no_img";

    /**
     * Sets the cover on the track and calls back on the main thread with whether one was found;
     * a network error calls back false and stores nothing.
     */
    public static void loadCover(Audio audio, Consumer<Boolean> callback) {
        // The same text is used for the stored-answer lookup, the search term and the stored key.
        String query = query(audio);
        ItunesAlbumDao albums = AppDatabase.database().itunesAlbums();
        // A null from getCover leaves the Maybe empty, and only then is the network asked. The
        // stored lookup and the request both run on the io scheduler.
        Maybe.fromCallable(() -> albums.getCover(query))
                .switchIfEmpty(NetworkRequests.get(HttpUrl.get(SEARCH_URL).newBuilder()
                        .addQueryParameter("term", query).build().toString())
                        .map(CoverLoader::artwork)
                        .doOnSuccess(cover -> albums.insert(album(query, cover))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(cover -> {
                    // Runs after observeOn, so the track is changed on the main thread.
                    audio.cover = cover;
                    // Without this, a stored "no_img" would count as a found cover.
                    return !NO_COVER.equals(cover);
                })
                .onErrorReturnItem(false)
                .subscribe(callback);
    }

    /**
     * The search text for a track, which also keys its stored answer.
     */
    public static String query(Audio audio) {
        // A null artist or title becomes the text "null" in the query.
        return audio.artist + " " + audio.title;
    }

    private static String artwork(String answer) throws Exception {
        // A body that is not JSON throws here, so the callback gets false and nothing is stored.
        JSONArray results = new JSONObject(answer).optJSONArray("results");
        // A missing or empty results array and a result without artworkUrl100 all end as NO_COVER.
        String cover = results == null || results.length() == 0 ? null
                : results.getJSONObject(0).optString("artworkUrl100", null);
        return cover == null ? NO_COVER : cover;
    }

    private static ItunesAlbum album(String query, String cover) {
        ItunesAlbum album = new ItunesAlbum();
        album.query = query;
        album.cover = cover;
        return album;
    }
}
