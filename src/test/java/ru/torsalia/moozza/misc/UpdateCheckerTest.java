/*
 * Tests update checking. checkForUpdate fetches the descriptor from the server and parses its
 * build, version, type and links; the server's descriptor parses to type 1 with an apk direct
 * link, and the type string page parses to 0. UpdateDialog shows the message, and its positive
 * button opens link for type 0 or direct_link for type 1.
 */
package ru.torsalia.moozza.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import ru.torsalia.moozza.BaseTest;
import ru.torsalia.moozza.dialog.UpdateDialog;

public class UpdateCheckerTest extends BaseTest {

    @Test
    public void theDescriptorIsFetchedAndParsed() throws Exception {
        startServer();
        UpdateChecker.UpdateInfo info = UpdateChecker.checkForUpdate().blockingGet();
        assertEquals(44, info.build);
        assertEquals("2.0", info.version);
        assertEquals(1, info.type);
        assertTrue(info.directLink.endsWith(".apk"));

        // A descriptor with only build, type and link still parses, and type page becomes 0.
        UpdateChecker.UpdateInfo page = UpdateChecker.UpdateInfo.parse(
                "{\"build\":45,\"type\":\"page\",\"link\":\"https://example.com/release\"}");
        assertEquals(0, page.type);
        assertEquals(45, page.build);
    }

    @Test
    public void theDialogShowsTheUpdateAndItsButtonOpensTheLinkOfItsType() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UpdateChecker.UpdateInfo info = UpdateChecker.UpdateInfo.parse("{\"title\":\"New\",\"message\":\"Better\","
                + "\"build\":44,\"type\":\"page\",\"link\":\"https://example.com/page\","
                + "\"direct_link\":\"https://example.com/app.apk\"}");

        AlertDialog dialog = new UpdateDialog(activity, info).show();
        // Idling the main looper runs posted work, so the dialog's views and any started activity
        // are in place before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Better", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // With type page, the button opens link and not direct_link.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.com/page", opened.getDataString());

        // Setting type 1 on the same info makes a new dialog open direct_link instead.
        info.type = 1;
        new UpdateDialog(activity, info).show().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/app.apk", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
