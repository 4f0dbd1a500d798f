/*
 * Provides the friends and playlists tabs. getCount and getPageTitle read the music_tabs array,
 * and getItem creates a new fragment for page 0 or 1 whenever FragmentStatePagerAdapter has no
 * saved instance for it.
 */
package ru.torsalia.moozza.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.AppContext;
import ru.torsalia.moozza.FriendsFragment;
import ru.torsalia.moozza.fragments.MyPlaylistsFragment;

public class MusicTabsPagerAdapter extends FragmentStatePagerAdapter {

    private String[] tabTitles;

    public MusicTabsPagerAdapter(FragmentManager fm) {
        super(fm);
        tabTitles = AppContext.context.getResources().getStringArray(R.array.music_tabs);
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
        // Every other position throws, so music_tabs must not list more than these two tabs.
        switch (position) {
            case 0:
                return FriendsFragment.newInstance();
            case 1:
                return MyPlaylistsFragment.newInstance();
        }
        throw new NullPointerException("Fragment not found for position "
                + position + " in adapter");
    }
}
