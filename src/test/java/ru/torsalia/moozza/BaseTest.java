package ru.torsalia.moozza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.LiveData;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;

import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.db.AppDatabase;
import ru.torsalia.moozza.misc.Prefs;
import ru.torsalia.moozza.service.AudioPlayerService;
import ru.torsalia.moozza.util.CacheDirs;
import ru.torsalia.moozza.util.NetworkRequests;
import server.ApiServer;

/**
 * Robolectric keeps static fields from one test to the next while each test gets a new app and new
 * folders, so the app's singletons are dropped after every test. Robolectric also connects any
 * bound service, with a null binder; the player service is bound (with flags 0) only while it
 * runs, so it is unbindable until startPlayer runs it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseTest {
    protected Context context;
    protected ApiServer server;
    protected ServiceController<AudioPlayerService> player;

    @Before
    public void setUpApp() {
        context = RuntimeEnvironment.getApplication();
        shadowOf((Application) context).declareComponentUnbindable(playerComponent());
    }

    private ComponentName playerComponent() {
        return new ComponentName(context, AudioPlayerService.class);
    }

    /**
     * Plays the list as the app does, runs the service with the start that play() sent, and lets
     * the app's screens bind to it.
     */
    protected AudioPlayerService startPlayer(List<BaseSong> songs, int index) throws Exception {
        AudioPlayerService.play(context, songs, index);
        Intent intent = shadowOf((Application) context).getNextStartedService();
        player = player == null ? Robolectric.buildService(AudioPlayerService.class, intent).create()
                : player.withIntent(intent);
        player.startCommand(0, 1);
        Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        Field unbindable = ShadowInstrumentation.class.getDeclaredField("unbindableComponents");
        unbindable.setAccessible(true);
        ((List<?>) unbindable.get(instrumentation)).remove(playerComponent());
        shadowOf((Application) context).setComponentNameAndServiceForBindService(playerComponent(),
                player.get().onBind(intent));
        return player.get();
    }

    /**
     * Advances the clocks until the player starts playing. A sampled state is not enough: with
     * Robolectric's audio track a fully loaded track may race on and buffer again.
     */
    protected static boolean startsPlaying(Player player) throws InterruptedException {
        AtomicBoolean started = new AtomicBoolean();
        Player.EventListener listener = new Player.EventListener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) started.set(true);
            }
        };
        player.addListener(listener);
        for (int i = 0; i < 100 && !started.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        player.removeListener(listener);
        return started.get();
    }

    /**
     * Runs the main looper, with pauses for background work, until the condition holds.
     */
    protected static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /**
     * Starts the stand-in server on a free port and points the app at it, as the "server" setting
     * does.
     */
    protected void startServer() throws Exception {
        server = ApiServer.start(0);
        AppContext.preferences.edit().putString("server", server.baseUrl()).commit();
    }

    /**
     * Signs in through the stand-in's token address, as LoginActivity does, and keeps the token.
     */
    protected void signIn(String login, String password) throws Exception {
        JSONObject answer = new JSONObject(NetworkRequests.post("https://oauth.vk.com/token",
                new FormBody.Builder().add("username", login).add("password", password).build()));
        Prefs.setAuth(answer.getString("access_token"), answer.getInt("user_id"));
    }

    @After
    public void dropSingletons() throws Exception {
        if (player != null) player.destroy();
        if (server != null) server.stop();
        ArchTaskExecutor.getInstance().setDelegate(null);
        AppDatabase db = drop(AppDatabase.class, "instance");
        if (db != null) db.close();
        // ExoPlayer's DownloadService keeps each service's manager in a static map.
        Field helpers = DownloadService.class.getDeclaredField("downloadManagerHelpers");
        helpers.setAccessible(true);
        ((Map<?, ?>) helpers.get(null)).clear();
        DownloadManager manager = drop(CacheDirs.class, "downloadManager");
        if (manager != null) manager.release();
        for (String name : new String[]{"internalCache", "externalCache"}) {
            SimpleCache cache = drop(CacheDirs.class, name);
            if (cache != null) cache.release();
        }
        ExoDatabaseProvider provider = drop(CacheDirs.class, "databaseProvider");
        if (provider != null) provider.close();
    }

    @SuppressWarnings("unchecked")
    protected static <T> T drop(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        T value = (T) field.get(null);
        field.set(null, null);
        return value;
    }

    /**
     * Runs Room's and LiveData's background work at once on the calling thread.
     */
    protected static void runArchTasksInline() {
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            @Override public void postToMainThread(Runnable runnable) { runnable.run(); }
            @Override public boolean isMainThread() { return true; }
        });
    }

    /**
     * The value a LiveData holds now (with runArchTasksInline, a Room query's current result).
     */
    protected static <T> T valueOf(LiveData<T> live) {
        AtomicReference<T> value = new AtomicReference<>();
        live.observeForever(value::set);
        return value.get();
    }
}
