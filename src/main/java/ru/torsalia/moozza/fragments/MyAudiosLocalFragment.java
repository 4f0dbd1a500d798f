/*
 * Inflates a layout with a toolbar and a ViewPager, makes the toolbar the host activity's action
 * bar, and fills the pager with LocalMusicPagerAdapter pages.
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
import ru.torsalia.moozza.adapter.LocalMusicPagerAdapter;

public class MyAudiosLocalFragment extends Fragment {

    private LocalMusicPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_local_view, container, false);
        // The host must be an AppCompatActivity, otherwise the cast in the next step throws
        // ClassCastException.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // Pages are managed by the child fragment manager, so they are nested in this fragment's
        // lifecycle.
        pagerAdapter = new LocalMusicPagerAdapter(getChildFragmentManager());
        ViewPager viewPager = view.findViewById(R.id.pager);
        // Keeps two pages on each side of the current one instead of recreating them on every
        // swipe.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        return view;
    }
}
