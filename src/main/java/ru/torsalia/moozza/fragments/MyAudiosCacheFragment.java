/*
 * Cache screen that sets its toolbar as the action bar and shows pages from CachePagerAdapter in a
 * pager, built like the music screen but without a tab strip.
 */
package ru.torsalia.moozza.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.adapter.CachePagerAdapter;

public class MyAudiosCacheFragment extends Fragment
{

    private CachePagerAdapter adapter;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate (R.layout.fragment_cache_view, container, false);


        androidx.appcompat.widget.Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);


        // Чем больше лимит, тем больше памяти будет уходить
        this.adapter = new CachePagerAdapter(getChildFragmentManager());
        // The child fragment manager ties the pages' lifecycle to this fragment.
        ViewPager pager = view.findViewById(R.id.pager);
        // Up to two pages on each side of the current one stay in memory.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(this.adapter);



        return view;
    }



}
