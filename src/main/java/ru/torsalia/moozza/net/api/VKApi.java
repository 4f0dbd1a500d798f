/*
 * Exposes API methods as Flowables, grouped in four static method sets. Each public method passes
 * a method name and alternating key/value pairs to call. call posts them as a form to BASE_URL
 * plus the name on the io scheduler, then returns the "response" value or fails on an "error"
 * answer. list turns a list answer into model objects through one of the parsers audio, user,
 * group or playlist. Nothing is sent until a subscriber arrives, and results come on an io thread,
 * so callers must observe on the main thread themselves.
 */
package ru.torsalia.moozza.net.api;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.torsalia.moozza.api.model.Artist;
import ru.torsalia.moozza.api.model.Audio;
import ru.torsalia.moozza.api.model.Group;
import ru.torsalia.moozza.api.model.Playlist;
import ru.torsalia.moozza.api.model.User;
import ru.torsalia.moozza.util.NetworkRequests;

/**
 * The API's methods the app calls. Each call is a form POST to the method's address, made off the
 * main thread; the access token, language and version are added by AuthInterceptor.
 */
public class VKApi {
    /**
     * The method name is appended with no separator, so the trailing slash is needed: "audio.get"
     * becomes ".../method/audio.get".
     */
    public static final String BASE_URL = "https://api.vk.com/method/";

    public static final AudioMethods audio = new AudioMethods();
    public static final FriendsMethods friends = new FriendsMethods();
    public static final UsersMethods users = new UsersMethods();
    public static final GroupsMethods groups = new GroupsMethods();

    public static class AudioMethods {
        public Flowable<ArrayList<Audio>> get(int ownerId, int count) {
            return list("audio.get", VKApi::audio, "owner_id", ownerId, "count", count);
        }

        /**
         * The tracks of one of the owner's playlists.
         */
        public Flowable<ArrayList<Audio>> get(int ownerId, int playlistId, int count) {
            // The playlist id is sent under the key "album_id".
            return list("audio.get", VKApi::audio, "owner_id", ownerId, "album_id", playlistId, "count", count);
        }

        public Flowable<ArrayList<Audio>> getRecommendations(int userId, int count) {
            return list("audio.getRecommendations", VKApi::audio, "user_id", userId, "count", count);
        }

        public Flowable<ArrayList<Audio>> getPopular(int count) {
            return list("audio.getPopular", VKApi::audio, "count", count);
        }

        public Flowable<ArrayList<Playlist>> getPlaylists(int ownerId, int offset, int count) {
            return list("audio.getPlaylists", VKApi::playlist,
                    "owner_id", ownerId, "offset", offset, "count", count);
        }

        public Flowable<ArrayList<Audio>> searchAudios(String q, int count, int performerOnly, int autoComplete) {
            return list("audio.search", VKApi::audio, "q", q, "count", count,
                    "performer_only", performerOnly, "auto_complete", autoComplete);
        }

        /**
         * Adds the track to the signed-in user's list; answers the new track id.
         */
        public Flowable<Integer> add(int audioId, int ownerId) {
            // If the response is not an Integer, the cast throws inside map and reaches the
            // subscriber as an error.
            return call("audio.add", "audio_id", audioId, "owner_id", ownerId).map(r -> (Integer) r);
        }

        /**
         * Removes the track from the signed-in user's list; answers 1 when done.
         */
        public Flowable<Integer> delete(int audioId, int ownerId) {
            return call("audio.delete", "audio_id", audioId, "owner_id", ownerId).map(r -> (Integer) r);
        }

        /**
         * The track's lyrics; empty when it has none.
         */
        public Flowable<String> getLyrics(int audioId) {
            // optString gives "" when the answer has no "text" key.
            return call("audio.getLyrics", "audio_id", audioId).map(r -> ((JSONObject) r).optString("text"));
        }
    }

    public static class FriendsMethods {
        public Flowable<ArrayList<User>> get(int userId, int offset, String order) {
            // "photo_100" is always requested, so the user parser can fill photo_100.
            return list("friends.get", VKApi::user, "user_id", userId, "offset", offset,
                    "order", order, "fields", "photo_100");
        }
    }

    public static class UsersMethods {
        public Flowable<ArrayList<User>> get(String userIds, String fields) {
            return list("users.get", VKApi::user, "user_ids", userIds, "fields", fields);
        }
    }

    public static class GroupsMethods {
        public Flowable<ArrayList<Group>> getById(String groupIds, String fields) {
            return list("groups.getById", VKApi::group, "group_ids", groupIds, "fields", fields);
        }
    }

    /**
     * A JSONException from any one item fails the whole list.
     */
    interface Parser<T> {
        T parse(JSONObject json) throws JSONException;
    }

    /**
     * The method's "response"; an "error" answer becomes an IOException with the API's message.
     */
    static Flowable<Object> call(String method, Object... params) {
        // fromCallable makes a fresh request for each subscription; subscribeOn keeps the network
        // call off the subscribing thread.
        return Flowable.fromCallable(() -> {
            FormBody.Builder form = new FormBody.Builder();
            // params must come in key/value pairs: ("owner_id", 5, "count", 100) gives owner_id=5
            // and count=100. An odd count throws out of bounds, and String.valueOf turns a null
            // value into "null".
            for (int i = 0; i < params.length; i += 2) {
                form.add(String.valueOf(params[i]), String.valueOf(params[i + 1]));
            }
            // A reply that is not a JSON object throws JSONException, which comes to the
            // subscriber as an error.
            JSONObject answer = new JSONObject(NetworkRequests.post(BASE_URL + method, form.build()));
            JSONObject error = answer.optJSONObject("error");
            if (error != null) {
                // An answer with error_msg "Access denied" and error_code 15 gives the message
                // "Access denied (15)".
                throw new IOException(error.optString("error_msg") + " (" + error.optInt("error_code") + ")");
            }
            // get throws when the answer has neither "error" nor "response".
            return answer.get("response");
        }).subscribeOn(Schedulers.io());
    }

    /**
     * A list answer: either a plain array or an object holding "items".
     */
    static <T> Flowable<ArrayList<T>> list(String method, Parser<T> parser, Object... params) {
        return call(method, params).map(response -> {
            // An object answer without "items", or a non-object answer, throws here.
            JSONArray items = response instanceof JSONArray
                    ? (JSONArray) response : ((JSONObject) response).getJSONArray("items");
            ArrayList<T> result = new ArrayList<>(items.length());
            for (int i = 0; i < items.length(); i++) {
                result.add(parser.parse(items.getJSONObject(i)));
            }
            return result;
        });
    }

    static Audio audio(JSONObject json) throws JSONException {
        Audio audio = new Audio();
        // Only "id" is required; each other field falls back to 0 or "" when absent.
        audio.id = json.getInt("id");
        audio.owner_id = json.optInt("owner_id");
        audio.artist = json.optString("artist");
        audio.title = json.optString("title");
        // With a null fallback, an absent subtitle stays null instead of "".
        audio.subtitle = json.optString("subtitle", null);
        audio.duration = json.optInt("duration");
        audio.url = json.optString("url");
        // The cover is album.thumb.photo_300 and stays unset when album or thumb is missing.
        JSONObject thumb = json.optJSONObject("album") == null ? null
                : json.getJSONObject("album").optJSONObject("thumb");
        if (thumb != null) {
            audio.cover = thumb.optString("photo_300", null);
        }
        JSONArray artists = json.optJSONArray("main_artists");
        if (artists != null) {
            // An absent "main_artists" leaves the list null, while an empty array gives an empty
            // list.
            audio.main_artists = new ArrayList<>();
            for (int i = 0; i < artists.length(); i++) {
                audio.main_artists.add(new Artist(artists.getJSONObject(i).optString("name")));
            }
        }
        return audio;
    }

    static User user(JSONObject json) throws JSONException {
        User user = new User();
        user.id = json.getInt("id");
        user.first_name = json.optString("first_name");
        user.last_name = json.optString("last_name");
        user.photo_100 = json.optString("photo_100", null);
        // is_friend is true only for the value 1.
        user.is_friend = json.optInt("is_friend") == 1;
        return user;
    }

    static Group group(JSONObject json) throws JSONException {
        Group group = new Group();
        group.id = json.getInt("id");
        group.name = json.optString("name");
        return group;
    }

    static Playlist playlist(JSONObject json) throws JSONException {
        Playlist playlist = new Playlist();
        playlist.id = json.getInt("id");
        // Unlike the audio parser, owner_id is required here.
        playlist.owner_id = json.getInt("owner_id");
        playlist.title = json.optString("title");
        playlist.plays = json.optInt("plays");
        playlist.followers = json.optInt("followers");
        JSONObject original = json.optJSONObject("original");
        // original is only made when the answer has it, and then both of its ids are required.
        if (original != null) {
            playlist.original = new Playlist.Original();
            playlist.original.owner_id = original.getInt("owner_id");
            playlist.original.playlist_id = original.getInt("playlist_id");
        }
        return playlist;
    }
}
