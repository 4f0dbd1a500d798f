package ru.torsalia.moozza.misc;

import android.view.Menu;

import androidx.appcompat.app.c_2;

/**
 * Tracks a single action mode for multi-selection; the mode reference doubles as the active flag.
 */
public class ActionModeController implements b.a.o.b_2.a_2 {
     private b.a.o.b_2 actionMode;
    private c_2 activity;

    public ActionModeController(c_2 activity) {
        this.activity = activity;
    }

    @Override
    public void a(b.a.o.b_2 actionmode) {
        // Clearing the reference here is what makes isActive false once the mode is dismissed.
        actionMode = null;
    }

    @Override
    public boolean c(b.a.o.b_2 actionmode, Menu menu) {
        return false;
    }

    /**
     * Only changes the selection while a mode is already running; unlike select, it never starts
     * one.
     */
    public void selectItem(int position) {
        if (isActive()) {
            updateSelection(position);
        }
    }

    public void finishActionMode() {
        if (isActive()) {
            actionMode.c();
        }
    }

  public c_2 getActivity() {
        return activity;
    }

    public int getSelectedCount() {
        throw null;
    }

    public boolean isActive() {
        return actionMode != null;
    }

    /**
     * The first selection starts the action mode, and later ones reuse it.
     */
    public void select(int pos) {
        if (!isActive())
            startActionMode();
        updateSelection(pos);
    }

    public void updateSelection(int pos) {
        updateTitle();
        // Once the selection becomes empty the mode is finished.
        if (getSelectedCount() == 0) {
            actionMode.c();
        }
    }

    public void startActionMode() {
        actionMode = activity.H(this);
    }

   public void updateTitle() {
        actionMode.r(String.valueOf(getSelectedCount()));
    }
}
