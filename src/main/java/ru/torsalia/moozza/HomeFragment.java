/*
 * Builds the home screen: a toolbar installed as the activity's action bar, and a tab strip bound
 * to a pager whose pages come from HomePagerAdapter. The pages are managed by the child fragment
 * manager, so they belong to this fragment.
 */
package ru.torsalia.moozza;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.adapter.HomePagerAdapter;

public class HomeFragment extends Fragment {
    private HomePagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup root, Bundle b) {
        View view = inf.inflate(R.layout.fragment_home, root, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        ViewPager pager = view.findViewById(R.id.pager);
        // Keeps two pages on each side of the current one alive, so switching between nearby tabs
        // does not recreate them.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(pagerAdapter);
        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(pager);
        return view;
    }
}
