/*
 * Binds MainActivity's bottom navigation and mini player from the inflated view. Each lookup fails
 * if the id is missing or the view has another type.
 */
package ru.torsalia.moozza;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.widget.MiniPlayer;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity_ViewBinding(MainActivity activity, View view) {
        // Binds the bottom navigation and the mini player that onCreate sets up.
        activity.nav = Utils.findRequiredViewAsType(view, R.id.nav, "field 'nav'", BottomNavigationView.class);
        activity.miniPlayer = Utils.findRequiredViewAsType(view, R.id.mini_player, "field 'miniPlayer'", MiniPlayer.class);
    }

    /**
     * Unbinding releases nothing; the two fields stay set.
     */
    @Override
    public void unbind() {
    }
}
