/*
 * Opens the home screen, moves its pager to the third page and checks that the recommendations and
 * popular child fragments each fill their adapters with the track ids the server returns, in that
 * order.
 */
package ru.torsalia.moozza;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import org.junit.Test;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.fragments.PopularFragment;

public class RecommendationsFragmentTest extends BaseTest {

    @Test
    public void theHomeTabsLoadRecommendationsAndPopularTracks() throws Exception {
        MainActivity activity = launchMain();
        HomeFragment home = navigate(activity, R.id.item_home, new Bundle());
        ((ViewPager) home.getView().findViewById(R.id.pager)).setCurrentItem(2);
        RecommendationsFragment recommended = (RecommendationsFragment) home.getChildFragmentManager().getFragments().get(1);
        PopularFragment popular = (PopularFragment) home.getChildFragmentManager().getFragments().get(2);
        waitFor(() -> recommended.adapter != null && popular.adapter != null);
        assertEquals(List.of(1002, 1004, 1007, 1008, 1013), ids(recommended.adapter.getItems()));
        assertEquals(List.of(1003, 1001, 1002, 1007, 1014, 1011), ids(popular.adapter.getItems()));
    }
}
