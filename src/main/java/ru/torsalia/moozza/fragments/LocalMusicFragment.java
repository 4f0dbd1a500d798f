/*
 * Local music screen that installs its toolbar as the activity's action bar and offers two rows.
 * One row navigates to fragment_mycache and the other to fragment_mylocal, each with an empty
 * bundle through this fragment's NavController.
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

public class LocalMusicFragment extends Fragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.fragment_local, container, false);


        // The cast requires an AppCompatActivity host, otherwise it throws ClassCastException, and
        // the toolbar id must exist in fragment_local.
        androidx.appcompat.widget.Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);


        // The row with id save opens the mycache destination, and the row with id local opens
        // mylocal.
        final LinearLayout cacheRow = view.findViewById(R.id.save);
        final LinearLayout localRow = view.findViewById(R.id.local);


        cacheRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   openCache();

            }
        });
        localRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocal();

            }
        });



        return view;
    }


    public void openCache() {
        Bundle args = new Bundle();
        NavHostFragment.findNavController(this)
                .navigate(R.id.fragment_mycache, args);
    }

    public void openLocal() {
        Bundle args = new Bundle();
        NavHostFragment.findNavController(this)
                .navigate(R.id.fragment_mylocal, args);
    }

}
