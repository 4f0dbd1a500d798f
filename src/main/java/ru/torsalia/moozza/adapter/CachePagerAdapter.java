/*
 * Pager adapter for the cache screen. The tab titles and the page count come from the
 * music_playlist string array, and getItem builds a page fragment on demand, which
 * FragmentStatePagerAdapter creates, saves and restores as the user swipes.
 */
package ru.torsalia.moozza.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.AppContext;
import ru.torsalia.moozza.CacheListFragment;
import ru.torsalia.moozza.misc.Prefs;

public class CachePagerAdapter extends FragmentStatePagerAdapter {

    private String[] tabTitles;

    public CachePagerAdapter(FragmentManager fm) {
        super(fm);
        tabTitles = AppContext.context.getResources().getStringArray(R.array.music_playlist);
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
        // Only position 0 has a page: the cached list for the stored user id. Any other position
        // throws, so the title array must not list more tabs than this switch handles.
        switch (position) {
            case 0:
                return CacheListFragment.newInstance(Prefs.getUserId());
        }
        throw new NullPointerException("Fragment not found for position "
                + position + " in adapter");
    }
}
