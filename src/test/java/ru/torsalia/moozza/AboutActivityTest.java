/*
 * Checks that each row of the about screen starts an activity with its link, and that Up finishes
 * the screen.
 */
package ru.torsalia.moozza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import ru.blums.vkmus.R;

public class AboutActivityTest extends BaseTest {

    @Test
    public void eachRowOpensItsLinkAndUpCloses() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Rows and expected links pair by index; the last two rows lead to the same address.
        int[] rows = {R.id.site, R.id.tg, R.id.vk, R.id.chat};
        String[] links = {"https://app-site.example/", "https://messenger.example/app-channel",
                "https://social.example/app-group", "https://social.example/app-group"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // getNextStartedActivity takes the oldest intent off the queue, so each click is
            // matched with its own intent.
            assertEquals(links[i], shadowOf(activity).getNextStartedActivity().getDataString());
        }
        activity.onSupportNavigateUp();
        assertEquals(true, activity.isFinishing());
    }
}
