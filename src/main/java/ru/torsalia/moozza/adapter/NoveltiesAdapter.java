/*
 * Shows cards built from Novelty entries, each with a drawable, a title and a subtitle. Rows come
 * from list_item_novelty and share the adapter's single click listener.
 */
package ru.torsalia.moozza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.blums.vkmus.R;

/**
 * A horizontal row of picture cards with a title and a subtitle.
 */
public class NoveltiesAdapter extends SimpleListAdapter<NoveltiesAdapter.ViewHolder, NoveltiesAdapter.Novelty> {

    /**
     * The list is handed to SimpleListAdapter as given.
     */
    public NoveltiesAdapter(Context context, ArrayList<Novelty> novelties) {
        super(context, novelties);
    }

    /**
     * One card's content; the image is a drawable resource id, not an address, so nothing is
     * loaded over the network.
     */
    public static class Novelty {
        final String title;
        final String subtitle;
        /**
         * Must be a drawable id, because binding passes it straight to setImageResource.
         */
        @DrawableRes
        final int image;

        public Novelty(String title, String subtitle, @DrawableRes int image) {
            this.title = title;
            this.subtitle = subtitle;
            this.image = image;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView subtitle;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.novelty_image);
            title = itemView.findViewById(R.id.novelty_title);
            subtitle = itemView.findViewById(R.id.novelty_subtitle);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(getInflater().inflate(R.layout.list_item_novelty, parent, false));
        // Every card gets the same listener, which receives the tapped card's view.
        holder.itemView.setOnClickListener(getClickListener());
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Novelty novelty = getItem(position);
        // Set synchronously from resources, so a recycled card never shows the previous image.
        holder.image.setImageResource(novelty.image);
        holder.title.setText(novelty.title);
        holder.subtitle.setText(novelty.subtitle);
    }
}
