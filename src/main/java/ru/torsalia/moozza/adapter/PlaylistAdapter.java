/*
 * Lists playlists with a title line and a summary of owner and play count. The owner is looked up
 * in the stored users or communities by the sign of its id. When no stored row matches, the
 * summary shows only the plays. A followed copy credits the owner of the original playlist.
 */
package ru.torsalia.moozza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.api.model.Group;
import ru.torsalia.moozza.api.model.Playlist;
import ru.torsalia.moozza.api.model.User;
import ru.torsalia.moozza.db.AppDatabase;

/**
 * Playlists with their title, owner and plays. The owner (of the original, for a followed copy)
 * is a user for a positive id and a community for a negative one, read from the stored tables, so
 * it shows once those are loaded.
 */
public class PlaylistAdapter extends SimpleListAdapter<PlaylistAdapter.ViewHolder, Playlist> {

    public PlaylistAdapter(Context context, List<Playlist> playlists) {
        super(context, playlists);
    }

    /**
     * Public name for the inherited setter; the listener must be set before rows are created,
     * since onCreateViewHolder reads it then.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        setClickListener(listener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView summary;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.playlist_title);
            summary = itemView.findViewById(R.id.playlist_summary);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(getInflater().inflate(R.layout.list_item_playlist, parent, false));
        // Rows created before a listener is set keep the one they were given.
        holder.itemView.setOnClickListener(getClickListener());
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Playlist playlist = getItem(position);
        holder.title.setText(playlist.title);
        // A followed copy names the original's owner rather than the user who followed it.
        String owner = ownerName(playlist.original != null ? playlist.original.owner_id : playlist.owner_id);
        // The play count is formatted through the playlist_plays string resource.
        String plays = holder.itemView.getResources().getString(R.string.playlist_plays, playlist.plays);
        // For example, owner "Ann Lee" gives "Ann Lee • " followed by the formatted plays, and an
        // unknown owner gives the plays alone.
        holder.summary.setText(owner == null ? plays : owner + " • " + plays);
    }

    /**
     * Queries the database on the calling thread during each bind; AppDatabase allows main-thread
     * queries.
     */
    private static String ownerName(int ownerId) {
        if (ownerId > 0) {
            User user = AppDatabase.database().users().byId(ownerId);
            return user == null ? null : user.toString();
        }
        // A negative id is a community, e.g. -42 looks up community 42; an id of 0 also falls here
        // and looks up community 0.
        Group group = AppDatabase.database().groups().byId(-ownerId);
        return group == null ? null : group.name;
    }
}
