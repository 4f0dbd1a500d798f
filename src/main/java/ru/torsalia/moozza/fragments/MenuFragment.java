/*
 * Menu screen with seven rows in fragment_menu; each row forwards a click to a public open method,
 * which navigates this fragment's NavController to a fixed destination with an empty bundle.
 * Unlike the catalog and local screens, it installs no toolbar and leaves the activity's action
 * bar as it is. Four rows lead to item_ destinations and three to fragment_ destinations.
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

public class MenuFragment extends Fragment
{

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate (R.layout.fragment_menu, container, false);

        final LinearLayout onHome = view.findViewById(R.id.onHome);
        final LinearLayout onFriends = view.findViewById(R.id.onFriends);
        // The lookup uses the id onReccomend exactly as spelled, so renaming it here also needs
        // the resource id to change or the code will not compile.
        final LinearLayout onReccomend = view.findViewById(R.id.onReccomend);

        // The row with id onSave is bound to openMusic and opens item_music, so its variable is
        // named after the target rather than the id.
        final LinearLayout music = view.findViewById(R.id.onSave);

        final LinearLayout onSearch = view.findViewById(R.id.onSearch);
        final LinearLayout onAbout = view.findViewById(R.id.onAbout);
        final LinearLayout onPopular = view.findViewById(R.id.onPopular);

        // The listeners hold no state, so the fragment keeps no fields and rebuilds every binding
        // on each onCreateView.
        onHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   openHome();

            }
        });
        onFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   openFriends();

            }
        });
        onReccomend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecommendations();

            }
        });

        music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   openMusic();

            }
        });
        onSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   openSearch();

            }
        });
        onAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   openAbout();

            }
        });
        onPopular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopular();

            }
        });


        return view;
    }

    /**
     * Each open method builds a fresh empty bundle and navigates; navigate throws
     * IllegalArgumentException when the id is not reachable from the current destination.
     */
    public void openHome() {
        Bundle args = new Bundle();
        NavHostFragment.findNavController(this)
                .navigate(R.id.item_home, args);
    }
    public void openSearch() {
        Bundle args = new Bundle();
        NavHostFragment.findNavController(this)
                .navigate(R.id.item_search, args);
    }
    public void openFriends() {
        Bundle args = new Bundle();
        NavHostFragment.findNavController(this)
                .navigate(R.id.item_friends, args);
    }
    /**
     * openPopular and openRecommendations use the same destination ids as the catalog screen, so
     * both screens reach the same destinations.
     */
    public void openPopular() {
        Bundle args = new Bundle();
        NavHostFragment.findNavController(this)
                .navigate(R.id.fragment_popular, args);
    }
    public void openRecommendations() {
        Bundle args = new Bundle();
        NavHostFragment.findNavController(this)
                .navigate(R.id.fragment_rec, args);
    }

    public void openMusic() {
        Bundle args = new Bundle();
        NavHostFragment.findNavController(this)
                .navigate(R.id.item_music, args);
    }

    public void openAbout() {
        Bundle args = new Bundle();
        NavHostFragment.findNavController(this)
                .navigate(R.id.fragment_about, args);
    }
}
