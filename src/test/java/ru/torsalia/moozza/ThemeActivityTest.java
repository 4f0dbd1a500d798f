/*
 * Picks the orange option in ThemeActivity's theme dialog and submits it, then checks that the
 * AppTheme_Dark style id is stored under the theme key and is still the activity's theme after the
 * controller recreates it.
 */
package ru.torsalia.moozza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ru.blums.vkmus.R;

public class ThemeActivityTest extends BaseTest {

    @Test
    public void theChosenThemeIsKeptAndAppliedOnSubmit() {
        ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class).setup();
        controller.get().findViewById(R.id.choose_theme).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.radioGroup)).check(R.id.themeOrange);
        dialog.findViewById(R.id.submit).performClick();
        assertEquals(R.style.AppTheme_Dark, AppContext.preferences.getInt("theme", 0));
        // Recreating runs a new onCreate, so the assertion shows the stored theme is applied at
        // creation and not only on the running instance.
        controller.recreate();
        assertEquals(R.style.AppTheme_Dark, (int) shadowOf(controller.get()).callGetThemeResId());
    }
}
