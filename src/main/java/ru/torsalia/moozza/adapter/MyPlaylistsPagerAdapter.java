/*
 * Supplies the pager's tabs: titles come from the music_playlist array and page 0 is
 * MyPlaylistsFragment. The number of tabs follows the array's length, while only position 0 has a
 * fragment.
 */
package ru.torsalia.moozza.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.AppContext;
import ru.torsalia.moozza.fragments.MyPlaylistsFragment;

/**
 * The saved playlists as the single tab of the music_playlist titles.
 */
public class MyPlaylistsPagerAdapter extends FragmentStatePagerAdapter {

    private String[] tabTitles;

    public MyPlaylistsPagerAdapter(FragmentManager fm) {
        super(fm);
        // Titles are read once, from the application context, when the adapter is built.
        tabTitles = AppContext.context.getResources().getStringArray(R.array.music_playlist);
    }

    @Override
    public int getCount() {
        // With an array of more than one entry the pager would ask for position 1 and getItem
        // would throw.
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return MyPlaylistsFragment.newInstance();
        }
        // Any position except 0 ends in this exception.
        throw new NullPointerException("Fragment not found for position " + position + " in adapter");
    }
}
