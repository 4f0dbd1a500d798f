/*
 * Hosts SettingsFragment under a toolbar with an up arrow. It inherits the saved theme and view
 * binding from ThemedActivity.
 */
package ru.torsalia.moozza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import ru.blums.vkmus.R;

public class SettingsActivity extends ThemedActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // toolbar is already bound at this point because ThemedActivity.setContentView calls
        // ButterKnife.bind right after inflating the layout.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.item_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0f);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Up starts MainActivity as a new launch instead of finishing this screen, and it
                // sets no flags that would clear the back stack.
                Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace puts the preference fragment into the content container.
        transaction.replace(R.id.content, new SettingsFragment());
        transaction.commit();
    }

}
