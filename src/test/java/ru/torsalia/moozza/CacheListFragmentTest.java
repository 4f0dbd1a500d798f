/*
 * Checks that the cached-tracks page lists only tracks that are both in the download cache and in
 * the audios table, and that a refresh after the cache is emptied clears the list. The test writes
 * three tracks into the cache under their keys, stores a different three in the database, opens
 * the page, and waits for the child list fragment's adapter before it compares ids.
 */
package ru.torsalia.moozza;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.api.model.Audio;
import ru.torsalia.moozza.db.AppDatabase;
import ru.torsalia.moozza.fragments.MyAudiosCacheFragment;
import ru.torsalia.moozza.net.api.VKApi;
import ru.torsalia.moozza.util.CacheDirs;

public class CacheListFragmentTest extends BaseTest {

    /**
     * Fetches the whole resource at url over HTTP into the shared cache under the given key;
     * CacheWriter.cache() blocks until the write ends or throws.
     */
    private void cache(String key, String url) throws Exception {
        CacheDataSource source = new CacheDataSource.Factory().setCache(CacheDirs.getCache(true))
                .setUpstreamDataSourceFactory(new DefaultHttpDataSource.Factory()).createDataSource();
        new CacheWriter(source, new DataSpec.Builder().setUri(Uri.parse(url)).setKey(key).build(), null, null).cache();
    }

    @Test
    public void listsTheCachedTracksFoundInTheTable() throws Exception {
        MainActivity activity = launchMain();
        List<Audio> audios = VKApi.audio.get(1, 100).blockingFirst();
        // subList(1, 4) stores the items at positions 1, 2 and 3, and only positions 1 and 3 are
        // cached, so position 2 is a table row with no cached data and must not be listed.
        AppDatabase.database().audios().insert(audios.subList(1, 4));
        cache("1002", audios.get(1).url);
        cache("1004", audios.get(3).url);
        // cached, but no longer in the table
        cache("1001", audios.get(0).url);

        MyAudiosCacheFragment page = navigate(activity, R.id.fragment_mycache, new Bundle());
        // The cache page has a single tab, so the first child fragment is the list under test.
        assertEquals(1, ((ViewPager) page.getView().findViewById(R.id.pager)).getAdapter().getCount());
        CacheListFragment cached = (CacheListFragment) page.getChildFragmentManager().getFragments().get(0);
        waitFor(() -> cached.adapter != null);
        // the cache's keys come in no set order
        assertEquals(Set.of(1002, 1004), new HashSet<>(ids(cached.adapter.getItems())));

        // the cache is emptied: a refresh empties the list
        for (String key : CacheDirs.getCache(true).getKeys()) CacheDirs.getCache(true).removeResource(key);
        // The list is checked with no wait after onRefresh, so the reload has to take effect
        // within this call.
        cached.onRefresh();
        assertEquals(List.of(), cached.adapter.getItems());
    }
}
