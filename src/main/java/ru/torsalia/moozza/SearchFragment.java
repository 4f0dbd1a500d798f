/*
 * Shows a search bar with voice input and a remembered list of past queries, and hands a confirmed
 * query on to the results screen. Saved queries are read from shared preferences when the view is
 * built and written back when the fragment detaches. A typed query goes through onSearchConfirmed.
 * A spoken one comes back in onActivityResult and is placed in the bar, where it still needs
 * confirming like a typed one.
 */
package ru.torsalia.moozza;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;

import com.mancj.materialsearchbar.MaterialSearchBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.util.AppUtils;

public class SearchFragment extends BaseFragment implements MaterialSearchBar.OnSearchActionListener {
    /**
     * Set in onCreateView. onDetach checks it for null because a fragment can detach without a
     * view ever having been built.
     */
    private MaterialSearchBar searchBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        searchBar = root.findViewById(R.id.searchBar);
        searchBar.setSpeechMode(true);
        searchBar.setOnSearchActionListener(this);
        // Seeds the bar with the queries that saveSuggestions stored on an earlier detach.
        searchBar.setLastSuggestions(loadSuggestions());
        searchBar.setCardViewElevation((int) AppUtils.dpToPx(getActivity(), 1));
        searchBar.setMaxSuggestionCount(10);
        // A simulated click opens the bar as soon as the screen appears.
        searchBar.performClick();
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (searchBar != null) {
            List<String> suggestions = searchBar.getLastSuggestions();
            // The bar's list is reversed in place before storing, so the saved order is the
            // opposite of the order the bar reports.
            Collections.reverse(suggestions);
            saveSuggestions(suggestions);
        }
    }

    private List<String> loadSuggestions() {
        // A missing key yields an empty list. The set is copied into an ArrayList because the bar
        // takes a List.
        Set<String> set = AppContext.preferences.getStringSet("search_suggestions", new LinkedHashSet<>());
        return new ArrayList<>(set);
    }


    @Override
    public void onSearchStateChanged(boolean enabled) {
    }

    @Override
    public void onButtonClicked(int buttonCode) {
        switch (buttonCode) {
            // Only the speech button is handled; other button codes are ignored.
            case MaterialSearchBar.BUTTON_SPEECH:
                startVoiceSearch();
                break;
        }
    }

    @Override
    public void onSearchConfirmed(CharSequence ch) {
        String query = ch.toString().trim();
        // Input of only spaces trims to empty, so it shows a toast and never navigates.
        if (TextUtils.isEmpty(query)) {
            AppUtils.showToast(getActivity(), "Поля пустое, алло, ты шо с ума сошел");
            return;
        }
        performSearch(query);
    }

    private void performSearch(String query) {
        Bundle args = new Bundle();
        // Key "q" is the one SearchResultsFragment reads in onCreate.
        args.putString("q", query);
        NavHostFragment.findNavController(this).navigate(R.id.fragment_search_results, args);
    }

    private void startVoiceSearch() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            // Request code 500 is the one onActivityResult matches. A device without a speech
            // recognizer throws ActivityNotFoundException, which becomes a toast instead of a
            // crash.
            startActivityForResult(intent, 500);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(getActivity(), R.string.speech_not_supported);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 500) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The bar is opened before its text is set. The first entry of EXTRA_RESULTS is the
            // recognizer's top match.
            searchBar.performClick();
            searchBar.setText(result.get(0));
        }
    }

    private void saveSuggestions(List<String> suggestions) {
        // A null or empty list is skipped, so an empty bar never erases queries stored earlier.
        // The LinkedHashSet drops duplicate queries and keeps the first of each.
        if (suggestions == null || suggestions.isEmpty()) return;
        AppContext.preferences.edit().putStringSet("search_suggestions", new LinkedHashSet<>(suggestions)).apply();
    }

}
