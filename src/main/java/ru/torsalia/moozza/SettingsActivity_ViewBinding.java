/*
 * Fills SettingsActivity's toolbar field from the view tree and throws if R.id.toolbar is missing
 * or is not a Toolbar. unbind leaves the field as it is.
 */
package ru.torsalia.moozza;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.blums.vkmus.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    public SettingsActivity_ViewBinding(SettingsActivity activity, View view) {
        activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
    }
}
