/*
 * Pager adapter for locally available music. It pairs titles from the music_local array with
 * fragments that getItem builds on demand: the cached songs of the stored user and the songs found
 * on the device.
 */
package ru.torsalia.moozza.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.AppContext;
import ru.torsalia.moozza.CacheListFragment;
import ru.torsalia.moozza.LocalSongsFragment;
import ru.torsalia.moozza.misc.Prefs;

public class LocalMusicPagerAdapter extends FragmentStatePagerAdapter {

    private String[] tabTitles;

    public LocalMusicPagerAdapter(FragmentManager fm) {
        super(fm);
        tabTitles = AppContext.context.getResources().getStringArray(R.array.music_local);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Handles positions 0 and 1 only; a title array longer than two entries makes getItem
        // throw when that page is reached.
        switch (position) {
            case 0:
                return CacheListFragment.newInstance(Prefs.getUserId());
            case 1:
                return LocalSongsFragment.newInstance();
        }
        throw new NullPointerException("Fragment not found for position "
                + position + " in adapter");
    }
}
