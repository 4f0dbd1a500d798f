/*
 * Binds the song list header's views by id. It finds the count label and the shuffle button in the
 * inflated header and stores them in the holder's fields, failing with a message that names the
 * field if either view is missing or of another type; unbind releases nothing.
 */
package ru.torsalia.moozza.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.blums.vkmus.R;

public class SongAdapter$HeaderViewHolder_ViewBinding implements Unbinder {

  public SongAdapter$HeaderViewHolder_ViewBinding(
      SongAdapter.HeaderViewHolder target, View source) {
    target.headerCount = Utils.findRequiredViewAsType(source, R.id.songs_header_count, "field \'headerCount\'",
        TextView.class);
    target.headerShuffle = Utils.findRequiredViewAsType(source, R.id.songs_header_shuffle, "field \'headerShuffle\'",
        LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
