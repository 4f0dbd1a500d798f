/*
 * Wires every view of a song row into SongAdapter.ViewHolder when ButterKnife.bind runs in the
 * holder's constructor. Each lookup is required, so the row layout must contain all eight ids with
 * the declared widget types, or binding fails and names the field. unbind is empty, so the holder
 * keeps its view references for as long as it lives.
 */
package ru.torsalia.moozza.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.blums.vkmus.R;

public class SongAdapter$ViewHolder_ViewBinding implements Unbinder {

  public SongAdapter$ViewHolder_ViewBinding(SongAdapter.ViewHolder target, View source) {
    target.titlesContainer = Utils.findRequiredViewAsType(source, R.id.audio_titles_container,
        "field \'titlesContainer\'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.audio_title, "field \'title\'", TextView.class);
    target.summary = Utils.findRequiredViewAsType(source, R.id.audio_summary, "field \'summary\'", TextView.class);
    target.album = Utils.findRequiredViewAsType(source, R.id.audio_album, "field \'album\'", ImageView.class);
    target.cached = Utils.findRequiredViewAsType(source, R.id.audio_cached, "field \'cached\'", ImageView.class);
    target.buffering = Utils.findRequiredViewAsType(source, R.id.audio_buffering, "field \'buffering\'",
        ProgressBar.class);
    target.hq = Utils.findRequiredViewAsType(source, R.id.audio_hq, "field \'hq\'", ImageView.class);
    // The overflow view must exist; the holder then attaches the same click listeners to it as to
    // the row.
    target.overflow = Utils.findRequiredViewAsType(source, R.id.overflow, "field \'overflow\'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
