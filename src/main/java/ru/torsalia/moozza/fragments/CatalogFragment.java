/*
 * Catalog screen that installs its own toolbar as the activity's action bar and turns seven rows
 * in fragment_catalog into shortcuts to other destinations. Each row's listener calls a public
 * open method. Each open method asks this fragment's NavController to navigate to a fixed
 * destination id with an empty bundle. navigate throws IllegalArgumentException if that id cannot
 * be reached from the current destination.
 */
package ru.torsalia.moozza.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import ru.blums.vkmus.R;

public class CatalogFragment extends Fragment
{

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate (R.layout.fragment_catalog, container, false);


        // The cast needs an AppCompatActivity host, and any other host throws ClassCastException;
        // the toolbar then replaces whatever action bar the activity had.
        androidx.appcompat.widget.Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);


        final LinearLayout onHome = view.findViewById(R.id.onHome);
        final LinearLayout popular = view.findViewById(R.id.popular);
        final LinearLayout onSave = view.findViewById(R.id.onSave);
        // The row with id onSearch opens recommendations and the row with id onAbout opens radio,
        // so these variables are named after the target, not the id.
        final LinearLayout recommendations = view.findViewById(R.id.onSearch);
        final LinearLayout onFriends = view.findViewById(R.id.onFriends);
        final LinearLayout radio = view.findViewById(R.id.onAbout);
        final LinearLayout refresh = view.findViewById(R.id.refresh);

        // The anonymous listeners only forward to the public open methods, so all navigation logic
        // lives in those methods.
        onHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   openMyAudio();

            }
        });
        popular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopular();

            }
        });
        onSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSaved();

            }
        });
        recommendations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecommendations();

            }
        });
        onFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFriends();
            }
        });
        radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRadio();

            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRefresh();
            }
        });



        return view;
    }


    public void openMyAudio() {
        // The bundle is empty, so destinations opened from this screen receive no arguments from
        // it.
        Bundle args = new Bundle();
        NavHostFragment.findNavController(this)
                .navigate(R.id.fragment_myaudio, args);
    }

    public void openRecommendations() {
        Bundle args = new Bundle();
        NavHostFragment.findNavController(this)
                .navigate(R.id.fragment_rec, args);
    }

    public void openSaved() {
        Bundle args = new Bundle();
        NavHostFragment.findNavController(this)
                .navigate(R.id.fragment_myplaylost, args);
    }

    public void openPopular() {
        Bundle args = new Bundle();
        NavHostFragment.findNavController(this)
                .navigate(R.id.fragment_popular, args);
    }

    public void openRadio() {
        Bundle args = new Bundle();
        NavHostFragment.findNavController(this)
                .navigate(R.id.fragment_radio, args);
    }

    public void openFriends() {
        Bundle args = new Bundle();
        NavHostFragment.findNavController(this)
                .navigate(R.id.fragment_myfriends, args);
    }
    public void openRefresh() {
        Bundle args = new Bundle();
        NavHostFragment.findNavController(this)
                .navigate(R.id.fragment_refresh, args);
    }
}
