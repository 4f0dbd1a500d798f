/*
 * Builds a screen of horizontal rows filled with hard-coded entries. onCreateView fills the main
 * recycler with six podcast entries, then setupRow1, setupRow2, setupRow4 and setupRow5 fill
 * recycler1, recycler2, recycler4 and recycler5 with artist entries. Each row writes its own
 * adapter and RecyclerView into the shared fields, so after onCreateView those fields refer to
 * recycler5. Every adapter reports clicks to onClick.
 */
package ru.torsalia.moozza.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.adapter.NoveltiesAdapter;

public class NoveltiesFragment extends Fragment implements View.OnClickListener {

    private NoveltiesAdapter adapter;
    private RecyclerView recyclerView;


    private NoveltiesAdapter buildPodcastAdapter() {
        // The 2 is only the starting capacity; the list grows as the six entries are added.
        ArrayList<NoveltiesAdapter.Novelty> novelties = new ArrayList<>(2);
        // Each entry takes display text, the same "russia" string and a drawable resource.
        novelties.add(new NoveltiesAdapter.Novelty("Музыка", "russia", R.drawable.one));
        novelties.add(new NoveltiesAdapter.Novelty("Русская Музыка", "russia", R.drawable.to));
        novelties.add(new NoveltiesAdapter.Novelty("Нулевые", "russia", R.drawable.free));
        novelties.add(new NoveltiesAdapter.Novelty("Всякая годная попса", "russia", R.drawable.fo));
        novelties.add(new NoveltiesAdapter.Novelty("Energy of Music", "russia", R.drawable.five));
        novelties.add(new NoveltiesAdapter.Novelty("FRUKTY", "russia", R.drawable.six));
        return new NoveltiesAdapter(getActivity(), novelties);
    }

    private NoveltiesAdapter buildArtistAdapter() {
        // Eight artist entries, all using the same placeholder drawable.
        ArrayList<NoveltiesAdapter.Novelty> novelties = new ArrayList<>(2);
        novelties.add(new NoveltiesAdapter.Novelty("Хлеб", "russia", R.drawable.person_image_empty));
        novelties.add(new NoveltiesAdapter.Novelty("Егор Крид", "russia", R.drawable.person_image_empty));
        novelties.add(new NoveltiesAdapter.Novelty("shadowraze", "russia", R.drawable.person_image_empty));
        novelties.add(new NoveltiesAdapter.Novelty("SLAVA MARLOW", "russia", R.drawable.person_image_empty));
        novelties.add(new NoveltiesAdapter.Novelty("Элджей", "russia", R.drawable.person_image_empty));
        novelties.add(new NoveltiesAdapter.Novelty("NILETTO", "russia", R.drawable.person_image_empty));
        novelties.add(new NoveltiesAdapter.Novelty("Ramil'", "russia", R.drawable.person_image_empty));
        novelties.add(new NoveltiesAdapter.Novelty("Wildways", "russia", R.drawable.person_image_empty));
        return new NoveltiesAdapter(getActivity(), novelties);
    }

    private NoveltiesAdapter buildArtistAdapter2() {
        // Gives the same eight entries in the same order as buildArtistAdapter.
        ArrayList<NoveltiesAdapter.Novelty> novelties = new ArrayList<>(2);
        novelties.add(new NoveltiesAdapter.Novelty("Хлеб", "russia", R.drawable.person_image_empty));
        novelties.add(new NoveltiesAdapter.Novelty("Егор Крид", "russia", R.drawable.person_image_empty));
        novelties.add(new NoveltiesAdapter.Novelty("shadowraze", "russia", R.drawable.person_image_empty));
        novelties.add(new NoveltiesAdapter.Novelty("SLAVA MARLOW", "russia", R.drawable.person_image_empty));
        novelties.add(new NoveltiesAdapter.Novelty("Элджей", "russia", R.drawable.person_image_empty));
        novelties.add(new NoveltiesAdapter.Novelty("NILETTO", "russia", R.drawable.person_image_empty));
        novelties.add(new NoveltiesAdapter.Novelty("Ramil'", "russia", R.drawable.person_image_empty));
        novelties.add(new NoveltiesAdapter.Novelty("Wildways", "russia", R.drawable.person_image_empty));
        return new NoveltiesAdapter(getActivity(), novelties);
    }

    /**
     * Each setup method builds a fresh adapter, registers this fragment for clicks and sets up a
     * left-to-right horizontal list.
     */
    private void setupRow2(View v) {
        adapter = buildArtistAdapter();
        adapter.setClickListener(this);
        recyclerView = v.findViewById(R.id.recycler2);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Row 4 reuses buildArtistAdapter, so it shows the same artists as rows 1 and 2.
     */
    private void setupRow4(View v) {
        adapter = buildArtistAdapter();
        adapter.setClickListener(this);
        recyclerView = v.findViewById(R.id.recycler4);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The only row built from buildArtistAdapter2; it runs last, so the fields end up pointing at
     * recycler5.
     */
    private void setupRow5(View v) {
        adapter = buildArtistAdapter2();
        adapter.setClickListener(this);
        recyclerView = v.findViewById(R.id.recycler5);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Row 1 gets its own adapter instance, even though it has the same entries as rows 2 and 4.
     */
    private void setupRow1(View v) {
        adapter = buildArtistAdapter();
        adapter.setClickListener(this);
        recyclerView = v.findViewById(R.id.recycler1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain recycler, recycler1, recycler2, recycler4 and recycler5;
        // findViewById returns null for any that are missing.
        View view = inflater.inflate(R.layout.fragment_collections, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // A fixed title string, not a string resource.
        toolbar.setTitle("Подкасты");
        adapter = buildPodcastAdapter();
        adapter.setClickListener(this);
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The order only affects which row the shared fields point at in the end.
        setupRow1(view);
        setupRow2(view);
        setupRow4(view);
        setupRow5(view);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return view;
    }

    /**
     * Clicks from every row arrive here and are ignored.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
