/*
 * ApiServer: a stand-in for the remote side of the Moozza Android app (ru.torsalia.moozza).
 * It serves the VK-style audio social-network API (/method/<name>), its sign-in (/token),
 * the update descriptor (/app/update.json), an iTunes-like cover search (/search), the
 * tracks' audio (/audio/<id>.wav, generated sine tones, Range requests supported) and
 * covers (/cover/<id>.png, /cover/u<id>.png). JDK only (Java 17), no dependencies.
 *
 * Run by hand from the repository root (reads stubs/server/data.txt, sign in as demo/demo123):
 *     java stubs/server/ApiServer.java 18765 [path/to/data.txt]
 * Use from tests (compiled into the test classpath):
 *     server.ApiServer server = server.ApiServer.start(0);   // any free port
 *     String base = server.baseUrl();          // e.g. http://127.0.0.1:54321
 *     server.stop();
 * Every instance keeps its own in-memory copy of the data; changes are never written back.
 */
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class ApiServer {
    static final class User { int id; String login, password, firstName, lastName; }

    static final class Track {
        int id, owner, duration, plays;
        String artist, title, subtitle, lyrics;
        boolean hasAudio, apiCover, findCover, popular;
        Set<Integer> recommendedFor = new HashSet<>();
        List<String> mainArtists = new ArrayList<>();
    }

    static final class Playlist {
        int id, owner, plays, followers;
        String title;
        Integer originalOwner, originalId;
        List<Integer> tracks;
    }

    /** An API error, answered as {"error":{"error_code":..,"error_msg":..}} with HTTP 200. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    private static final int SAMPLE_RATE = 8000;
    private static final int[] PALETTE = {0xE53935, 0x1E88E5, 0x43A047, 0xFDD835, 0x8E24AA, 0xFB8C00};

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, String> groups = new LinkedHashMap<>();
    private final Map<Integer, Track> tracks = new LinkedHashMap<>();
    private final Map<Integer, List<Integer>> ownerTracks = new HashMap<>();
    private final Map<Integer, List<Integer>> friends = new HashMap<>();
    private final Map<Integer, Playlist> playlists = new LinkedHashMap<>();
    private final Map<Integer, List<Integer>> ownerPlaylists = new HashMap<>();
    private final Map<String, String> update = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;

    private ApiServer() { }

    // ---------------------------------------------------------------- public API

    /** Starts on the given port (0 = any free port) with stubs/server/data.txt from the working directory. */
    public static ApiServer start(int port) throws IOException {
        Path data = Path.of("stubs/server/data.txt");
        // Also look in parent directories, e.g. when tests run from a module folder.
        for (Path dir = Path.of("").toAbsolutePath(); dir != null && !Files.exists(data); dir = dir.getParent()) {
            if (Files.exists(dir.resolve("stubs/server/data.txt"))) data = dir.resolve("stubs/server/data.txt");
        }
        return start(port, data);
    }

    public static ApiServer start(int port, Path dataFile) throws IOException {
        ApiServer s = new ApiServer();
        s.load(dataFile);
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AtomicInteger n = new AtomicInteger();
        s.executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "ApiServer-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        ApiServer s = args.length > 1 ? start(port, Path.of(args[1])) : start(port);
        System.out.println("ApiServer listening on " + s.baseUrl());
    }

    // ---------------------------------------------------------------- data file

    private void load(Path file) throws IOException {
        String section = "";
        int lineNo = 0;
        for (String raw : Files.readAllLines(file, UTF_8)) {
            lineNo++;
            String line = raw.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.substring(1, line.length() - 1).trim().toLowerCase(Locale.ROOT);
                continue;
            }
            String[] f = line.split("\\|", -1);
            for (int i = 0; i < f.length; i++) f[i] = f[i].strip();
            try {
                loadLine(section, f);
            } catch (RuntimeException e) {
                throw new IOException(file + " line " + lineNo + ": " + e, e);
            }
        }
    }

    private void loadLine(String section, String[] f) {
        switch (section) {
            case "users": {
                User u = new User();
                u.id = Integer.parseInt(f[0]);
                u.login = f[1];
                u.password = f[2];
                u.firstName = f[3];
                u.lastName = f[4];
                users.put(u.id, u);
                break;
            }
            case "friends": friends.put(Integer.parseInt(f[0]), ids(f[1])); break;
            case "groups": groups.put(Integer.parseInt(f[0]), f[1]); break;
            case "tracks": {
                Track t = new Track();
                t.id = Integer.parseInt(f[0]);
                t.owner = Integer.parseInt(f[1]);
                t.artist = f[2];
                t.title = f[3];
                t.subtitle = opt(f[4]);
                t.duration = Integer.parseInt(f[5]);
                for (String flag : f[6].split("\\s+")) {
                    if (flag.equals("src")) t.hasAudio = true;
                    else if (flag.equals("cover")) t.apiCover = true;
                    else if (flag.equals("find")) t.findCover = true;
                    else if (flag.startsWith("pop=")) { t.popular = true; t.plays = Integer.parseInt(flag.substring(4)); }
                    else if (flag.startsWith("rec=")) t.recommendedFor.addAll(ids(flag.substring(4)));
                    else if (!flag.isEmpty() && !flag.equals("-")) throw new IllegalArgumentException("unknown flag " + flag);
                }
                if (opt(f[7]) != null) for (String a : f[7].split(";")) if (!a.isBlank()) t.mainArtists.add(a.strip());
                t.lyrics = opt(f[8]) == null ? null : f[8].replace("\\n", "\n");
                tracks.put(t.id, t);
                break;
            }
            case "lists": ownerTracks.put(Integer.parseInt(f[0]), ids(f[1])); break;
            case "playlists": {
                Playlist p = new Playlist();
                p.id = Integer.parseInt(f[0]);
                p.owner = Integer.parseInt(f[1]);
                p.title = f[2];
                p.plays = Integer.parseInt(f[3]);
                p.followers = Integer.parseInt(f[4]);
                if (opt(f[5]) != null) {
                    int us = f[5].lastIndexOf('_');
                    p.originalOwner = Integer.parseInt(f[5].substring(0, us));
                    p.originalId = Integer.parseInt(f[5].substring(us + 1));
                }
                p.tracks = ids(f[6]);
                playlists.put(p.id, p);
                break;
            }
            case "listed": ownerPlaylists.put(Integer.parseInt(f[0]), ids(f[1])); break;
            case "update": update.put(f[0], f[1]); break;
            default: throw new IllegalArgumentException("line outside a known section: " + section);
        }
    }

    private static String opt(String s) { return s == null || s.isEmpty() || s.equals("-") ? null : s; }

    private static List<Integer> ids(String s) {
        List<Integer> out = new ArrayList<>();
        if (opt(s) == null) return out;
        for (String x : s.split(",")) if (!x.isBlank()) out.add(Integer.parseInt(x.strip()));
        return out;
    }

    // ---------------------------------------------------------------- HTTP dispatch

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host);
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if (ex.getRequestMethod().equalsIgnoreCase("POST")) parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);

            if (path.equals("/token")) signIn(ex, p);
            else if (path.startsWith("/method/")) method(ex, path.substring(8), p, base);
            else if (path.equals("/app/update.json")) sendJson(ex, 200, updateJson(base));
            else if (path.equals("/search")) sendJson(ex, 200, coverSearch(p.getOrDefault("term", ""), base));
            else if (path.startsWith("/audio/") && path.endsWith(".wav")) audio(ex, path.substring(7, path.length() - 4));
            else if (path.startsWith("/cover/") && path.endsWith(".png")) cover(ex, path.substring(7, path.length() - 4));
            else notFound(ex);
        } catch (IOException e) {
            // The client closed the connection early (e.g. a media player seeking): nothing to do.
        } catch (RuntimeException e) {
            try { sendJson(ex, 500, obj("error", String.valueOf(e))); } catch (IOException | RuntimeException ignored) { }
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8);
            if (!k.isEmpty()) into.put(k, v);
        }
    }

    private void notFound(HttpExchange ex) throws IOException {
        sendJson(ex, 404, obj("error", "not found", "path", ex.getRequestURI().getPath()));
    }

    private void signIn(HttpExchange ex, Map<String, String> p) throws IOException {
        // Only username and password are checked; grant_type, client_id and client_secret, which
        // VK's direct-auth token endpoint requires, are ignored, and there is no captcha or
        // two-factor step.
        String login = p.get("username"), password = p.get("password");
        User user = null;
        synchronized (this) {
            for (User u : users.values()) if (u.login.equalsIgnoreCase(login) && u.password.equals(password)) user = u;
        }
        if (user == null) {
            sendJson(ex, 401, obj("error", "invalid_client", "error_description", "Username or password is incorrect"));
            return;
        }
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        tokens.put(token.toString(), user.id);
        sendJson(ex, 200, obj("access_token", token.toString(), "expires_in", 0, "user_id", user.id));
    }

    private void method(HttpExchange ex, String name, Map<String, String> p, String base) throws IOException {
        // access_token is the only common parameter read; v and lang, which the VK API uses to
        // choose the response format and the language of texts, have no effect here.
        String token = p.get("access_token");
        Integer me = token == null ? null : tokens.get(token);
        Object result;
        try {
            if (me == null) throw new ApiError(5, "User authorization failed: invalid access_token");
            synchronized (this) { result = obj("response", call(name, p, me, base)); }
        } catch (ApiError e) {
            // Unlike VK's error object, this one has only error_code and error_msg, with no
            // request_params list.
            result = obj("error", obj("error_code", e.code, "error_msg", e.getMessage()));
        }
        sendJson(ex, 200, result);
    }

    // ---------------------------------------------------------------- API methods

    private Object call(String name, Map<String, String> p, int me, String base) {
        switch (name) {
            case "audio.get": {
                List<Integer> ids;
                if (has(p, "album_id")) {
                    Playlist pl = playlists.get(intParam(p, "album_id", 0));
                    if (pl == null) throw accessDenied();
                    ids = pl.tracks;
                } else {
                    ids = ownerTracks.getOrDefault(intParam(p, "owner_id", me), List.of());
                }
                List<Object> items = new ArrayList<>();
                for (int id : ids) if (tracks.containsKey(id)) items.add(audioJson(tracks.get(id), base));
                return page(items, p);
            }
            case "audio.search": {
                String q = required(p, "q").toLowerCase(Locale.ROOT);
                boolean performerOnly = p.getOrDefault("performer_only", "0").equals("1");
                List<Object> items = new ArrayList<>();
                for (Track t : tracks.values()) {
                    boolean hit = t.artist.toLowerCase(Locale.ROOT).contains(q)
                            || (!performerOnly && t.title.toLowerCase(Locale.ROOT).contains(q));
                    if (hit) items.add(audioJson(t, base));
                }
                return page(items, p);
            }
            case "audio.add": {
                int id = intParam(p, "audio_id", null);
                if (!tracks.containsKey(id)) throw accessDenied();
                List<Integer> list = ownerTracks.computeIfAbsent(me, k -> new ArrayList<>());
                list.remove(Integer.valueOf(id));
                list.add(0, id);
                return id;
            }
            case "audio.delete": {
                int id = intParam(p, "audio_id", null);
                List<Integer> list = ownerTracks.getOrDefault(me, new ArrayList<>());
                if (!list.remove(Integer.valueOf(id))) throw accessDenied();
                return 1;
            }
            case "audio.getPlaylists": {
                List<Object> items = new ArrayList<>();
                for (int id : ownerPlaylists.getOrDefault(intParam(p, "owner_id", me), List.of())) {
                    Playlist pl = playlists.get(id);
                    if (pl != null) items.add(playlistJson(pl));
                }
                return page(items, p);
            }
            case "audio.getRecommendations": {
                int user = intParam(p, "user_id", me);
                List<Object> items = new ArrayList<>();
                for (Track t : tracks.values()) if (t.recommendedFor.contains(user)) items.add(audioJson(t, base));
                return page(items, p);
            }
            case "audio.getPopular": {
                List<Track> popular = new ArrayList<>();
                for (Track t : tracks.values()) if (t.popular) popular.add(t);
                popular.sort(Comparator.comparingInt((Track t) -> t.plays).reversed());
                List<Object> items = new ArrayList<>();
                for (Track t : popular) items.add(audioJson(t, base));
                return page(items, p);
            }
            case "audio.getLyrics": {
                Track t = tracks.get(intParam(p, "audio_id", null));
                if (t == null) throw accessDenied();
                return obj("text", t.lyrics == null ? "" : t.lyrics);
            }
            // Full user objects are always returned here, while VK's friends.get returns bare ids
            // unless the fields parameter is given.
            case "friends.get": {
                List<Object> items = new ArrayList<>();
                for (int id : friends.getOrDefault(intParam(p, "user_id", me), List.of())) {
                    if (users.containsKey(id)) items.add(userJson(users.get(id), base));
                }
                return page(items, p);
            }
            case "users.get": {
                List<Object> out = new ArrayList<>();
                String ids = p.getOrDefault("user_ids", "").strip();
                if (ids.isEmpty()) ids = String.valueOf(me);
                for (String s : ids.split(",")) {
                    try {
                        User u = users.get(Integer.parseInt(s.strip()));
                        if (u == null) continue;
                        // photo_100 and is_friend are always included here, while VK's users.get
                        // adds such fields only when the fields parameter asks for them.
                        Map<String, Object> o = userJson(u, base);
                        o.put("is_friend", friends.getOrDefault(me, List.of()).contains(u.id) ? 1 : 0);
                        out.add(o);
                    } catch (NumberFormatException ignored) { /* screen names are not supported */ }
                }
                return out;
            }
            case "groups.getById": {
                List<Object> out = new ArrayList<>();
                for (String s : required(p, "group_ids").split(",")) {
                    try {
                        int id = Math.abs(Integer.parseInt(s.strip()));
                        if (groups.containsKey(id)) out.add(obj("id", id, "name", groups.get(id)));
                    } catch (NumberFormatException ignored) { }
                }
                return out;
            }
            default:
                throw new ApiError(3, "Unknown method passed");
        }
    }

    private static ApiError accessDenied() { return new ApiError(15, "Access denied"); }

    private static boolean has(Map<String, String> p, String name) {
        String v = p.get(name);
        return v != null && !v.isBlank();
    }

    private static String required(Map<String, String> p, String name) {
        if (!has(p, name)) throw missing(name);
        return p.get(name);
    }

    private static ApiError missing(String name) {
        return new ApiError(100, "One of the parameters specified was missing or invalid: " + name);
    }

    /** An int parameter; def == null means it is required. */
    private static int intParam(Map<String, String> p, String name, Integer def) {
        if (!has(p, name)) {
            if (def == null) throw missing(name);
            return def;
        }
        try {
            return Integer.parseInt(p.get(name).strip());
        } catch (NumberFormatException e) {
            throw missing(name);
        }
    }

    /** {"count": total, "items": items[offset .. offset+count)}. */
    private static Object page(List<Object> items, Map<String, String> p) {
        int offset = Math.max(0, intParam(p, "offset", 0));
        int count = Math.max(0, intParam(p, "count", 100));
        int from = Math.min(offset, items.size()), to = (int) Math.min((long) from + count, items.size());
        return obj("count", items.size(), "items", new ArrayList<>(items.subList(from, to)));
    }

    private static Object audioJson(Track t, String base) {
        Map<String, Object> a = obj("id", t.id, "owner_id", t.owner, "artist", t.artist, "title", t.title,
                "duration", t.duration, "url", t.hasAudio ? base + "/audio/" + t.id + ".wav" : "");
        if (t.subtitle != null) a.put("subtitle", t.subtitle);
        if (!t.mainArtists.isEmpty()) {
            List<Object> names = new ArrayList<>();
            for (String n : t.mainArtists) names.add(obj("name", n));
            a.put("main_artists", names);
        }
        if (t.apiCover) a.put("album", obj("thumb", obj("photo_300", base + "/cover/" + t.id + ".png")));
        return a;
    }

    private static Map<String, Object> userJson(User u, String base) {
        return obj("id", u.id, "first_name", u.firstName, "last_name", u.lastName,
                "photo_100", base + "/cover/u" + u.id + ".png");
    }

    private static Object playlistJson(Playlist pl) {
        Map<String, Object> o = obj("id", pl.id, "owner_id", pl.owner, "title", pl.title,
                "plays", pl.plays, "followers", pl.followers);
        if (pl.originalOwner != null) o.put("original", obj("owner_id", pl.originalOwner, "playlist_id", pl.originalId));
        return o;
    }

    // ---------------------------------------------------------------- update, cover search

    private synchronized Object updateJson(String base) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : List.of("title", "message", "version", "link", "direct_link")) {
            o.put(k, update.getOrDefault(k, "").replace("{base}", base));
        }
        o.put("build", Integer.parseInt(update.getOrDefault("build", "0")));
        o.put("type", update.getOrDefault("type", "page"));
        return o;
    }

    /**
     * The iTunes Search API matches the term across many fields and returns up to its limit of
     * results, 50 by default, each with many fields. Here media, entity, limit and other
     * parameters are ignored, and at most one result with only artworkUrl100 comes back: the first
     * track with the find flag whose artist and title contain the term or are contained in it.
     */
    private synchronized Object coverSearch(String term, String base) {
        String q = term.strip().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
        if (!q.isEmpty()) {
            for (Track t : tracks.values()) {
                String full = (t.artist + " " + t.title).toLowerCase(Locale.ROOT);
                if (t.findCover && (full.contains(q) || q.contains(full))) {
                    return obj("resultCount", 1, "results", List.of(obj("artworkUrl100", base + "/cover/" + t.id + ".png")));
                }
            }
        }
        return obj("resultCount", 0, "results", List.of());
    }

    // ---------------------------------------------------------------- audio (WAV) and covers (PNG)

    private void audio(HttpExchange ex, String idText) throws IOException {
        Track t;
        synchronized (this) { t = idText.matches("-?\\d{1,9}") ? tracks.get(Integer.parseInt(idText)) : null; }
        if (t == null || !t.hasAudio) { notFound(ex); return; }
        byte[] wav = wav(t.id, t.duration);
        int total = wav.length, from = 0, to = total - 1, code = 200;
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", "audio/wav");
        h.set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String spec = range.substring(6).strip();
            int dash = spec.indexOf('-');
            try {
                String a = spec.substring(0, dash).strip(), b = spec.substring(dash + 1).strip();
                if (a.isEmpty()) {
                    from = (int) Math.max(0, total - Long.parseLong(b));   // bytes=-N: the last N bytes
                } else {
                    from = (int) Math.min(Long.parseLong(a), total);
                    if (!b.isEmpty()) to = (int) Math.min(Long.parseLong(b), total - 1);
                }
                if (from >= total || from > to) {
                    h.set("Content-Range", "bytes */" + total);
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                code = 206;
                h.set("Content-Range", "bytes " + from + "-" + to + "/" + total);
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                from = 0;                                                 // malformed: send it all
                to = total - 1;
            }
        }
        sendBytes(ex, code, wav, from, to - from + 1);
    }

    /** RIFF/WAVE, PCM 16-bit mono 8000 Hz, a sine tone whose pitch depends on the id. */
    static byte[] wav(int id, int seconds) {
        int samples = SAMPLE_RATE * seconds, dataLen = samples * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + dataLen).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(US_ASCII)).putInt(36 + dataLen).put("WAVE".getBytes(US_ASCII));
        b.put("fmt ".getBytes(US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(US_ASCII)).putInt(dataLen);
        double freq = 220 + Math.floorMod(id, 12) * 40;
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * freq * i / SAMPLE_RATE) * 8000));
        return b.array();
    }

    private void cover(HttpExchange ex, String name) throws IOException {
        boolean user = name.startsWith("u");
        String digits = user ? name.substring(1) : name;
        if (!digits.matches("-?\\d{1,9}")) { notFound(ex); return; }
        int colour = PALETTE[Math.floorMod(Integer.parseInt(digits) + (user ? 3 : 0), PALETTE.length)];
        byte[] png = png(64, 64, colour);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        sendBytes(ex, 200, png, 0, png.length);
    }

    /** A w x h PNG of one solid colour (8-bit RGB), written by hand with java.util.zip. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            int row = y * (1 + w * 3);                                   // raw[row] = 0: filter "none"
            for (int x = 0; x < w; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) { z.write(raw); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- responses and JSON

    private static void sendJson(HttpExchange ex, int code, Object body) throws IOException {
        byte[] b = json(body).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        sendBytes(ex, code, b, 0, b.length);
    }

    /** Sends len bytes from off; HEAD gets the same headers (with Content-Length) and no body. */
    private static void sendBytes(HttpExchange ex, int code, byte[] b, int off, int len) throws IOException {
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, len == 0 ? -1 : len);
        try (OutputStream os = ex.getResponseBody()) { os.write(b, off, len); }
    }

    /** A LinkedHashMap from key, value, key, value, ... */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, o);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map<?, ?> m) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (!first) sb.append(',');
                first = false;
                writeJson(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof Collection<?> c) {
            sb.append('[');
            boolean first = true;
            for (Object x : c) {
                if (!first) sb.append(',');
                first = false;
                writeJson(sb, x);
            }
            sb.append(']');
        } else {
            String s = o.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char ch = s.charAt(i);
                switch (ch) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
                        else sb.append(ch);
                }
            }
            sb.append('"');
        }
    }
}
