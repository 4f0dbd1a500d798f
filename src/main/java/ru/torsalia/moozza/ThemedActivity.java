/*
 * Base activity that applies the stored "theme" style and binds ButterKnife fields each time a
 * layout is set. It also handles the shared exit, about and settings menu items, and lets back
 * collapse an open search view before leaving.
 */
package ru.torsalia.moozza;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import butterknife.ButterKnife;

import ru.blums.vkmus.R;

public class ThemedActivity extends AppCompatActivity {

    /**
     * Set by subclasses. While it is expanded, back collapses it instead of leaving the screen.
     */
    protected SearchView searchView;

    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.edit();

        // apply the theme saved in the settings
        if (preferences.contains("theme")) {
            // The stored int is a style resource id written by the theme dialogs. contains is
            // checked first, so the 0 default never reaches setTheme.
            setTheme(preferences.getInt("theme", 0));
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.item_exit:
                finish();
                break;
            case R.id.item_about:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.item_settings:
                intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
        }
        // Handled items still fall through to the superclass, and its return value is the one
        // used.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);

        LayoutInflater.from(this);
        // Binding right after the layout is set means @BindView fields in subclasses, such as
        // SettingsActivity's toolbar, can be used as soon as setContentView returns.
        ButterKnife.bind(this);
    }

    @Override
    public void onBackPressed() {
        // An expanded search view is iconified and collapsed first. Only a back press made while
        // it is collapsed reaches the superclass.
        if (searchView != null && !searchView.isIconified()) {
            searchView.setIconified(true);
            searchView.onActionViewCollapsed();
            return;
        }
        super.onBackPressed();
    }
}
