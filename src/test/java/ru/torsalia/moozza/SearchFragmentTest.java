/*
 * Drives the search screen through its MaterialSearchBar. A submitted query opens a results screen
 * titled with the trimmed text, and past queries come back as suggestions both after navigating up
 * and after switching tabs; by the time another tab shows, they are also saved in the
 * search_suggestions preference set. A blank query only raises a toast, and the bar's speech
 * button starts a recognizer whose first result fills the bar.
 */
package ru.torsalia.moozza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mancj.materialsearchbar.MaterialSearchBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ru.blums.vkmus.R;

public class SearchFragmentTest extends BaseTest {

    /** Types the text in the bar and presses the keyboard's search key. */
    private static void search(MainActivity activity, String text) {
        MaterialSearchBar bar = activity.findViewById(R.id.searchBar);
        bar.setText(text);
        ((EditText) ((ViewGroup) bar.getChildAt(0)).getChildAt(1)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aQueryOpensItsResultsAndIsOfferedAgainNextTime() throws Exception {
        MainActivity activity = launchMain();
        navigate(activity, R.id.item_search, new Bundle());
        // The query has spaces on both sides, and the assertions below expect the title and the
        // search to use the trimmed text north.
        search(activity, " north ");
        waitFor(() -> shown(activity) instanceof SearchResultsFragment
                && ((SearchResultsFragment) shown(activity)).adapter != null);
        SearchResultsFragment results = (SearchResultsFragment) shown(activity);
        assertEquals("north", activity.getSupportActionBar().getTitle());
        assertEquals(1, results.adapter.getItems().size());
        assertEquals("Northern Road", results.adapter.getItems().get(0).title());

        // Navigating up returns to the search screen, and a second query is made so that two
        // suggestions exist, in the order they were searched.
        assertTrue(activity.onSupportNavigateUp());
        waitFor(() -> shown(activity) instanceof SearchFragment && shown(activity).getView() != null);
        search(activity, "неон");
        waitFor(() -> shown(activity) instanceof SearchResultsFragment && shown(activity).getView() != null);
        assertTrue(activity.onSupportNavigateUp());
        waitFor(() -> shown(activity) instanceof SearchFragment && shown(activity).getView() != null);
        assertEquals(List.of("north", "неон"),
                ((MaterialSearchBar) activity.findViewById(R.id.searchBar)).getLastSuggestions());

        // By the time the home tab shows, the suggestions must already be in preferences; they are
        // compared as a Set because a string set keeps no order.
        activity.nav.findViewById(R.id.item_home).performClick();
        waitFor(() -> shown(activity) instanceof HomeFragment);
        assertEquals(Set.of("north", "неон"), AppContext.preferences.getStringSet("search_suggestions", null));
        activity.nav.findViewById(R.id.item_search).performClick();
        waitFor(() -> shown(activity) instanceof SearchFragment && shown(activity).getView() != null);
        MaterialSearchBar bar = activity.findViewById(R.id.searchBar);
        // After coming back, order is again not fixed, so the suggestions are compared as a set,
        // and the bar must also be in search mode.
        assertEquals(Set.of("north", "неон"), new HashSet<>(bar.getLastSuggestions()));
        assertTrue(bar.isSearchEnabled());
    }

    @Test
    public void aBlankQuerySearchesNothingAndSpeechFillsTheBar() throws Exception {
        MainActivity activity = launchMain();
        SearchFragment fragment = navigate(activity, R.id.item_search, new Bundle());
        search(activity, "   ");
        // A whitespace-only query must not navigate: only the toast appears, and the same fragment
        // instance stays shown.
        assertEquals("Поля пустое, алло, ты шо с ума сошел", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) == fragment);

        MaterialSearchBar bar = activity.findViewById(R.id.searchBar);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(2).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        ArrayList<String> heard = new ArrayList<>(List.of("неон", "нейлон"));
        // Two recognition results are returned, and only the first is expected in the bar.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        assertEquals("неон", bar.getText());
    }
}
