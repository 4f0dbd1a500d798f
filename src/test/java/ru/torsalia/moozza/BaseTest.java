package ru.torsalia.moozza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.appcompat.app.AlertDialog;
import androidx.arch.core.executor.TaskExecutor;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.navigation.Navigation;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.db.AppDatabase;
import ru.torsalia.moozza.misc.Prefs;
import ru.torsalia.moozza.service.AudioPlayerService;
import ru.torsalia.moozza.util.CacheDirs;
import ru.torsalia.moozza.util.NetworkRequests;
import server.ApiServer;

/**
 * Robolectric keeps static fields from one test to the next while each test gets a new app and new
 * folders, so the app's singletons are dropped after every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseTest {
    protected Context context;
    protected ApiServer server;
    protected ServiceController<AudioPlayerService> playerController;
    private ActivityController<MainActivity> main;

    @Before
    public void setUpApp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The player service as the screens bind to it. Robolectric connects every bind at once, while
     * Android connects a bind with flags 0 when the service starts, so the service is created up
     * front, with an idle player, and plays once a start reaches it.
     */
    protected AudioPlayerService playerService() {
        if (playerController == null) {
            // Created but not started, so its player stays idle until deliverPlayerStart.
            playerController = Robolectric.buildService(AudioPlayerService.class).create();
            shadowOf((Application) context).setComponentNameAndServiceForBindService(
                    new ComponentName(context, AudioPlayerService.class), playerController.get().onBind(null));
        }
        return playerController.get();
    }

    /**
     * Runs the start that AudioPlayerService.play sent (Robolectric lists the binds there too).
     */
    protected AudioPlayerService deliverPlayerStart() {
        Intent intent;
        do {
            intent = shadowOf((Application) context).getNextStartedService();
        } while (intent.getExtras() == null);
        playerService();
        // The same service instance gets the start, so screens already bound to it see the
        // playback.
        playerController.withIntent(intent).startCommand(0, 1);
        return playerController.get();
    }

    protected AudioPlayerService startPlayer(List<BaseSong> songs, int index) {
        AudioPlayerService.play(context, songs, index);
        return deliverPlayerStart();
    }

    /**
     * Signs in to the stand-in and opens the main screen, as a signed-in user starts the app, with
     * the update check off, since its dialog would cover the screen at a random moment.
     */
    protected MainActivity launchMain() throws Exception {
        // The server must be running first: signIn posts through the redirect that the "server"
        // setting sets up.
        startServer();
        signIn("demo", "demo123");
        AppContext.preferences.edit().putBoolean("check_updates", false).commit();
        // Set up before the activity, so the screens' binds connect to this service.
        playerService();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the work the activity posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /**
     * Navigates as the screens do and returns the destination's fragment once its view is up.
     */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F navigate(MainActivity activity, int destination, Bundle args)
            throws InterruptedException {
        Fragment before = shown(activity);
        Navigation.findNavController(activity, R.id.nav_host).navigate(destination, args);
        // Waits for a different fragment with its view up. Navigating to the destination already
        // shown would time out.
        waitFor(() -> shown(activity) != before && shown(activity).getView() != null);
        return (F) shown(activity);
    }

    protected static List<Integer> ids(List<? extends BaseSong> songs) {
        List<Integer> ids = new java.util.ArrayList<>();
        for (BaseSong song : songs) ids.add(song.id());
        return ids;
    }

    /**
     * The dialog on top, if it shows and has that title.
     */
    protected static AlertDialog dialogTitled(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) return null;
        TextView titleView = dialog.findViewById(R.id.alertTitle);
        return titleView != null && title.equals(titleView.getText().toString()) ? (AlertDialog) dialog : null;
    }

    protected static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host)
                .getChildFragmentManager().getPrimaryNavigationFragment();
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
        // At most 100 rounds: about 5 s of real time and 10 s of looper time.
        for (int i = 0; i < 100 && !started.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        player.removeListener(listener);
        return started.get();
    }

    /**
     * Runs the main looper and moves the clock on, with pauses for background work, until the
     * condition holds.
     */
    protected static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 s, before the test fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /**
     * Starts the stand-in server on a free port and points the app at it, as the "server" setting
     * does.
     */
    protected void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so baseUrl() carries the real one.
        server = ApiServer.start(0);
        AppContext.preferences.edit().putString("server", server.baseUrl()).commit();
    }

    /**
     * Signs in through the stand-in's token address, as LoginActivity does, and keeps the token.
     */
    protected void signIn(String login, String password) throws Exception {
        // The "server" setting sends this token request to the test server.
        JSONObject answer = new JSONObject(NetworkRequests.post("https://oauth.vk.com/token",
                new FormBody.Builder().add("username", login).add("password", password).build()));
        Prefs.setAuth(answer.getString("access_token"), answer.getInt("user_id"));
    }

    @After
    public void tearDown() throws Exception {
        // loads still running see their screens gone and drop their results
        if (main != null) main.pause().stop().destroy();
        // The player is destroyed before the server stops, so no load is left talking to a closed
        // server.
        if (playerController != null) playerController.destroy();
        if (server != null) server.stop();
        // Undoes runArchTasksInline so the inline executor does not carry into the next test.
        ArchTaskExecutor.getInstance().setDelegate(null);
        AppDatabase db = drop(AppDatabase.class, "instance");
        if (db != null) db.close();
        // ExoPlayer's DownloadService keeps each service's manager in a static map.
        Field helpers = DownloadService.class.getDeclaredField("downloadManagerHelpers");
        helpers.setAccessible(true);
        ((Map<?, ?>) helpers.get(null)).clear();
        // The download manager is released before the caches it writes to, and the caches before
        // the database provider they use.
        DownloadManager manager = drop(CacheDirs.class, "downloadManager");
        if (manager != null) manager.release();
        for (String name : new String[]{"internalCache", "externalCache"}) {
            SimpleCache cache = drop(CacheDirs.class, name);
            if (cache != null) cache.release();
        }
        ExoDatabaseProvider provider = drop(CacheDirs.class, "databaseProvider");
        if (provider != null) provider.close();
    }

    /**
     * A private field's value (a static one with a null target).
     */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Class<?> owner, Object target, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(target);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T drop(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        T value = (T) field.get(null);
        // The field is cleared, so the next test builds a new instance. The old value is returned
        // so it can be released.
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
        // The observer is never removed. Without inline tasks the value may still be null when
        // this returns.
        live.observeForever(value::set);
        return value.get();
    }
}
