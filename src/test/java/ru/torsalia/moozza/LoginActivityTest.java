/*
 * Drives the sign-in form against the test server: a blank login is rejected before any request is
 * made, a wrong password shows the server's message and stores no user, and the right password
 * stores user 1 with a 32-character token, then starts the main screen and closes the form.
 */
package ru.torsalia.moozza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.misc.Prefs;

public class LoginActivityTest extends BaseTest {

    /**
     * Fills both fields and presses the sign-in button; the error checks after each call show that
     * a new submission clears the previous errors.
     */
    private void submit(LoginActivity activity, String login, String password) {
        activity.loginField.setText(login);
        activity.passwordField.setText(password);
        activity.findViewById(R.id.button_sign).performClick();
    }

    @Test
    public void signsInWithTheRightPasswordOnly() throws Exception {
        startServer();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // A login made only of a space counts as empty; the pause and looper idle give any request
        // time to return, so a null password error means the server was not asked.
        submit(activity, " ", "demo123");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.error_empty_field), activity.loginLayout.getError());
        assertNull(activity.passwordLayout.getError());

        submit(activity, "demo", "wrong");
        waitFor(() -> activity.passwordLayout.getError() != null);
        assertNull(activity.loginLayout.getError());
        assertEquals("Username or password is incorrect", activity.passwordLayout.getError().toString());
        // A failed sign-in leaves the stored user id at -1.
        assertEquals(-1, Prefs.getUserId());

        submit(activity, "demo", "demo123");
        waitFor(activity::isFinishing);
        assertEquals(1, Prefs.getUserId());
        // The stored token must be exactly 32 characters long.
        assertEquals(32, Prefs.getAccessToken().length());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
