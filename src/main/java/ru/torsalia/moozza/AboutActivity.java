/*
 * Shows the about screen: AboutFragment under a toolbar whose title is item_about and whose up
 * arrow closes the activity.
 */
package ru.torsalia.moozza;

import android.os.Bundle;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.fragments.AboutFragment;

/**
 * The about screen opened from the options menu: AboutFragment under a toolbar.
 */
public class AboutActivity extends ThemedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.item_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new AboutFragment()).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closing returns to whatever screen started this one.
        finish();
        return true;
    }
}
