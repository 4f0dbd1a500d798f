/*
 * Music screen with a tab strip over a pager: the pages come from MusicTabsPagerAdapter, and the
 * TabLayout mirrors them.
 */
package ru.torsalia.moozza.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.adapter.MusicTabsPagerAdapter;

public class MusicFragment extends Fragment
{
    private MusicTabsPagerAdapter adapter;
    private TabLayout tabLayout;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate (R.layout.fragment_music, container, false);


        androidx.appcompat.widget.Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);


        // Чем больше лимит, тем больше памяти будет уходить
        this.adapter = new MusicTabsPagerAdapter(getChildFragmentManager());
        // The adapter is built on the child fragment manager, so its page fragments belong to this
        // fragment and go away with it.
        ViewPager pager = view.findViewById(R.id.pager);
        // Keeps up to two pages on each side of the current one alive.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(this.adapter);

        tabLayout = view.findViewById(R.id.tabs);
        // Creates one tab per adapter page, titled by the adapter, and keeps tab and page
        // selection in sync.
        tabLayout.setupWithViewPager(pager);


        return view;
    }
}
