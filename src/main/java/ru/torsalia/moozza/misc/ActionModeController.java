/*
 * Base class for a contextual action bar driven by item selection. select starts the mode on first
 * use, each update sets the title to the selected count, and reaching zero selected finishes the
 * mode. Subclasses supply the menu creation and item click handling that ActionMode.Callback
 * requires.
 */
package ru.torsalia.moozza.misc;

import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

public abstract class ActionModeController implements ActionMode.Callback {
     /**
      * Non-null only between startActionMode and onDestroyActionMode; isActive depends on this.
      */
     private ActionMode actionMode;
    private AppCompatActivity activity;

    public ActionModeController(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing the reference here, including when the user dismisses the bar, lets the next
        // select start a fresh mode.
        actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework that the menu was not changed.
        return false;
    }

    public void selectItem(int position) {
        if (isActive()) {
            updateSelection(position);
        }
    }

    public void finishActionMode() {
        if (isActive()) {
            actionMode.finish();
        }
    }

  public AppCompatActivity getActivity() {
        return activity;
    }

    public int getSelectedCount() {
        throw null;
    }

    public boolean isActive() {
        return actionMode != null;
    }

    public void select(int pos) {
        if (!isActive())
            startActionMode();
        updateSelection(pos);
    }

    public void updateSelection(int pos) {
        updateTitle();
        if (getSelectedCount() == 0) {
            actionMode.finish();
        }
    }

    public void startActionMode() {
        actionMode = activity.startSupportActionMode(this);
    }

   public void updateTitle() {
        actionMode.setTitle(String.valueOf(getSelectedCount()));
    }
}
