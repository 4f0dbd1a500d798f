/*
 * Single-page pager over the user's own audios, titled from the music_playlist array; getItem
 * creates the page fragment when FragmentStatePagerAdapter asks for it.
 */
package ru.torsalia.moozza.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.AppContext;
import ru.torsalia.moozza.fragments.MyAudiosFragment;
import ru.torsalia.moozza.misc.Prefs;

public class PlaylistPagerAdapter extends FragmentStatePagerAdapter {

    private String[] tabTitles;

    public PlaylistPagerAdapter(FragmentManager fm) {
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
        // Only position 0 exists, so the title array must hold a single entry; any other position
        // throws.
        switch (position) {
            case 0:
                return MyAudiosFragment.newInstance(Prefs.getUserId());
        }
        throw new NullPointerException("Fragment not found for position "
                + position + " in adapter");
    }
}
