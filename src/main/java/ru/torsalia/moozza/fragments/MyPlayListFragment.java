/*
 * Inflates the playlist view layout and, on each view creation, makes a new pager adapter over the
 * child fragment manager.
 */
package ru.torsalia.moozza.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.adapter.MyPlaylistsPagerAdapter;

/**
 * Holds a toolbar and a pager of MyPlaylistsPagerAdapter pages.
 */
public class MyPlayListFragment extends Fragment {

    private MyPlaylistsPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_playlistview, container, false);
        // The host activity is cast to AppCompatActivity for setSupportActionBar; another kind of
        // activity makes the cast throw ClassCastException.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        pagerAdapter = new MyPlaylistsPagerAdapter(getChildFragmentManager());
        ViewPager viewPager = view.findViewById(R.id.pager);
        // Keeps up to two pages on each side of the current one in memory.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        return view;
    }
}
