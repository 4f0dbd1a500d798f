package ru.torsalia.moozza;

import android.content.Context;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.LiveData;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.torsalia.moozza.db.AppDatabase;
import ru.torsalia.moozza.misc.Prefs;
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

    @Before
    public void setUpApp() {
        context = RuntimeEnvironment.getApplication();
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
