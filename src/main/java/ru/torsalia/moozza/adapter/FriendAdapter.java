/*
 * Lists friends as rows with a photo and a "first last" name. Every row shares the adapter's
 * single click listener, which receives the tapped row's view. Photos load through Picasso, and a
 * placeholder covers a missing address.
 */
package ru.torsalia.moozza.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.api.model.User;

/**
 * Friends with their photo and name; a tap goes to the click listener with the row's view.
 */
public class FriendAdapter extends SimpleListAdapter<FriendAdapter.ViewHolder, User> {

    public FriendAdapter(Context context, List<User> users) {
        super(context, users);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.friend_photo);
            name = itemView.findViewById(R.id.friend_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(getInflater().inflate(R.layout.list_item_friend, parent, false));
        // One listener serves all rows; it has to work out which friend was tapped from the view
        // it gets.
        holder.itemView.setOnClickListener(getClickListener());
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        User user = getItem(position);
        holder.name.setText(user.toString());
        // With no photo address the placeholder is set directly and no Picasso request is made.
        if (TextUtils.isEmpty(user.photo_100)) {
            holder.photo.setImageResource(R.drawable.person_image_empty);
        } else {
            // The placeholder stays visible until the photo arrives, and it remains there if the
            // load fails.
            Picasso.get().load(user.photo_100).placeholder(R.drawable.person_image_empty).into(holder.photo);
        }
    }
}
