package ru.torsalia.moozza;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.b.c_2;

import ru.blums.vkmus.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    public SettingsActivity_ViewBinding(SettingsActivity activity, View view) {
        // Binds the toolbar view so that onCreate can use activity.toolbar as the action bar.
        activity.toolbar = c_2.c(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }
}
