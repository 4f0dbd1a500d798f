/*
 * Supplies the home tabs to a ViewPager. The titles and count come from the home_tabs array, and
 * getItem creates the fragment for a page when FragmentStatePagerAdapter needs it; that adapter
 * then discards the fragment and restores it from saved state as pages move off screen.
 */
package ru.torsalia.moozza.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.AppContext;
import ru.torsalia.moozza.fragments.MyAudiosFragment;
import ru.torsalia.moozza.RecommendationsFragment;
import ru.torsalia.moozza.fragments.PopularFragment;
import ru.torsalia.moozza.misc.Prefs;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private String[] tabTitles;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
        tabTitles = AppContext.context.getResources().getStringArray(R.array.home_tabs);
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
        // Positions 0 to 2 map to the user's own audios, recommendations and popular lists.
        // home_tabs must therefore hold no more than three entries, since any higher position
        // throws.
        switch (position) {
            case 0:
                return MyAudiosFragment.newInstance(Prefs.getUserId());
            case 1:
                return RecommendationsFragment.newInstance();
            case 2:
                return PopularFragment.newInstance();
            default:
                throw new NullPointerException("Fragment not found for position "
                        + position + " in adapter");
        }
    }
}
