/*
 * Stand-in for the MaterialSearchBar library (com.mancj.materialsearchbar), which no registry here
 * serves: only the members the app calls. A small working search bar built in code from framework
 * views and framework drawables; it has no layouts or resources of its own.
 */

package com.mancj.materialsearchbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row [search icon, query field, speech button, close button] above a list of past queries.
 * Clicking the bar (or the field) opens it; the close button clears the field and closes it.
 * Past queries are kept oldest first: a confirmed query goes to the end, and the list is shown
 * newest first.
 */
public class MaterialSearchBar extends LinearLayout {
    public static final int BUTTON_SPEECH = 1;

    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        void onButtonClicked(int buttonCode);
    }

    private final EditText searchEdit;
    private final ImageButton speechButton;
    private final LinearLayout suggestionsView;
    private final List<String> suggestions = new ArrayList<>();
    private int maxSuggestionCount = 5;
    private boolean searchEnabled;
    private boolean closing;
    private OnSearchActionListener listener;

    public MaterialSearchBar(Context context) {
        this(context, null);
    }

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(themeColor(android.R.attr.colorBackground, Color.WHITE));
        background.setCornerRadius(dp(2));
        setBackground(background);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(8), 0, dp(4), 0);

        ImageView searchIcon = new ImageView(context);
        searchIcon.setImageResource(android.R.drawable.ic_menu_search);
        row.addView(searchIcon, new LayoutParams(dp(40), dp(40)));

        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setBackground(null);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Keyboard search action: no event. Enter key: called for its down and its up event.
            if (event == null && actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) confirm(getText());
            return true;
        });
        searchEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !closing) enableSearch();
        });
        searchEdit.setOnClickListener(v -> enableSearch());
        row.addView(searchEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        speechButton = imageButton(android.R.drawable.ic_btn_speak_now);
        speechButton.setVisibility(GONE);
        speechButton.setOnClickListener(v -> {
            if (listener != null) listener.onButtonClicked(BUTTON_SPEECH);
        });
        row.addView(speechButton, new LayoutParams(dp(40), dp(40)));

        ImageButton closeButton = imageButton(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(v -> disableSearch());
        row.addView(closeButton, new LayoutParams(dp(40), dp(40)));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

        suggestionsView = new LinearLayout(context);
        suggestionsView.setOrientation(VERTICAL);
        suggestionsView.setVisibility(GONE);
        addView(suggestionsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // performClick() on the bar opens it.
        setOnClickListener(v -> enableSearch());
    }

    /** Keeps the past queries in the view's saved state, so a rebuilt bar gets them back. */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("superState", super.onSaveInstanceState());
        state.putStringArrayList("suggestions", new ArrayList<>(suggestions));
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("superState"));
        setLastSuggestions(bundle.getStringArrayList("suggestions"));
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        this.listener = listener;
    }

    /** Shows the speech button when true. */
    public void setSpeechMode(boolean speechMode) {
        speechButton.setVisibility(speechMode ? VISIBLE : GONE);
    }

    /** Replaces the past queries (oldest first) with a copy of the given ones. */
    public void setLastSuggestions(List<String> lastSuggestions) {
        suggestions.clear();
        if (lastSuggestions != null) suggestions.addAll(lastSuggestions);
        refreshSuggestions();
    }

    /** The bar's own list of past queries, oldest first; changes to it are the bar's changes. */
    public List<String> getLastSuggestions() {
        return suggestions;
    }

    public void setMaxSuggestionCount(int count) {
        maxSuggestionCount = Math.max(0, count);
        trimSuggestions();
        refreshSuggestions();
    }

    /** Sets the bar's elevation, in pixels. */
    public void setCardViewElevation(int elevation) {
        setElevation(elevation);
    }

    public void setText(String text) {
        searchEdit.setText(text);
        searchEdit.setSelection(searchEdit.length());
    }

    public String getText() {
        return searchEdit.getText().toString();
    }

    public boolean isSearchEnabled() {
        return searchEnabled;
    }

    private void enableSearch() {
        boolean changed = !searchEnabled;
        searchEnabled = true;
        searchEdit.requestFocus();
        InputMethodManager imm = inputMethodManager();
        if (imm != null) imm.showSoftInput(searchEdit, 0);
        refreshSuggestions();
        if (changed && listener != null) listener.onSearchStateChanged(true);
    }

    private void disableSearch() {
        boolean changed = searchEnabled;
        searchEnabled = false;
        closing = true;
        searchEdit.setText("");
        searchEdit.clearFocus(); // the window may hand focus straight back; 'closing' ignores that
        closing = false;
        InputMethodManager imm = inputMethodManager();
        if (imm != null) imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        refreshSuggestions();
        if (changed && listener != null) listener.onSearchStateChanged(false);
    }

    private void confirm(String text) {
        String query = text.trim();
        if (!query.isEmpty()) {
            suggestions.remove(query);
            suggestions.add(query);
            trimSuggestions();
            refreshSuggestions();
        }
        if (listener != null) listener.onSearchConfirmed(text);
    }

    /** Drops the oldest queries (at the start) beyond the maximum. */
    private void trimSuggestions() {
        while (suggestions.size() > maxSuggestionCount) suggestions.remove(0);
    }

    /** Rebuilds the rows, newest first, and shows them only while the bar is open. */
    private void refreshSuggestions() {
        suggestionsView.removeAllViews();
        int shown = 0;
        for (int i = suggestions.size() - 1; i >= 0 && shown < maxSuggestionCount; i--, shown++) {
            final String suggestion = suggestions.get(i);
            TextView item = new TextView(getContext());
            item.setText(suggestion);
            item.setSingleLine(true);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(dp(56), dp(12), dp(16), dp(12));
            item.setBackground(themeDrawable(android.R.attr.selectableItemBackground));
            item.setOnClickListener(v -> {
                setText(suggestion);
                confirm(suggestion);
            });
            suggestionsView.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        suggestionsView.setVisibility(searchEnabled && shown > 0 ? VISIBLE : GONE);
    }

    private ImageButton imageButton(int drawable) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(drawable);
        button.setBackground(themeDrawable(android.R.attr.selectableItemBackgroundBorderless));
        return button;
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private int themeColor(int attr, int fallback) {
        TypedArray a = getContext().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, fallback);
        } finally {
            a.recycle();
        }
    }

    private Drawable themeDrawable(int attr) {
        TypedArray a = getContext().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
