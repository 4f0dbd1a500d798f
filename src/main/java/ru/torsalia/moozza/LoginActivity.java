/*
 * Signs the user in with a login and password using the OAuth password grant. submit checks both
 * fields, then posts the form off the main thread and hands the JSON answer to onAnswer on the
 * main thread. A token in the answer is stored through Prefs together with the user id, and
 * MainActivity replaces this screen; an answer without a token leaves the user here with the
 * reason shown.
 */
package ru.torsalia.moozza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;

import org.json.JSONObject;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.misc.Prefs;
import ru.torsalia.moozza.util.AppUtils;
import ru.torsalia.moozza.util.NetworkRequests;

/**
 * Sign-in with login and password. The token and user id it gets are kept in Prefs, then the main
 * screen opens.
 */
public class LoginActivity extends ThemedActivity {
    private static final String TOKEN_URL = "https://oauth.vk.com/token";
    // The app's client credentials are placeholders.
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    EditText loginField;
    EditText passwordField;
    TextInputLayout loginLayout;
    TextInputLayout passwordLayout;

    /**
     * Starts with no extras; the screen needs nothing passed in.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    /**
     * An empty field gets an error and nothing is sent.
     */
    void submit(View view) {
        // Only the login is trimmed, so a password's spaces are sent as typed.
        String login = loginField.getText().toString().trim();
        String password = passwordField.getText().toString();
        // Both errors are set before the early return, so both fields are flagged or cleared in
        // one pass, e.g. an empty login with a filled password flags only the login.
        loginLayout.setError(login.isEmpty() ? getString(R.string.error_empty_field) : null);
        passwordLayout.setError(password.isEmpty() ? getString(R.string.error_empty_field) : null);
        if (login.isEmpty() || password.isEmpty()) {
            return;
        }
        // The post and the JSON parse both run on the io scheduler; a network or parse failure
        // goes to the shared error handler instead of onAnswer.
        Single.fromCallable(() -> new JSONObject(NetworkRequests.post(TOKEN_URL, new FormBody.Builder()
                .add("grant_type", "password")
                .add("client_id", CLIENT_ID)
                .add("client_secret", CLIENT_SECRET)
                .add("username", login)
                .add("password", password)
                .build())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAnswer, AppUtils.errorHandler(this));
    }

    /**
     * A refusal is shown under the password.
     */
    private void onAnswer(JSONObject answer) {
        // The presence of access_token decides success; error_description becomes an empty string
        // when the answer lacks it.
        if (!answer.has("access_token")) {
            passwordLayout.setError(answer.optString("error_description"));
            return;
        }
        // A missing user_id is stored as 0, since optInt falls back to 0.
        Prefs.setAuth(answer.optString("access_token"), answer.optInt("user_id"));
        startActivity(new Intent(this, MainActivity.class));
        // Finishing keeps the back button from returning to the sign-in form.
        finish();
    }
}
