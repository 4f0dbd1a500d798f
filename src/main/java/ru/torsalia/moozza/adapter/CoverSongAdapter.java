/*
 * Song list whose rows show artwork loaded from each song's cover URL and never show the overflow
 * button. It binds after SongAdapter has filled the titles, summary and state, then replaces only
 * the image, falling back to the placeholder when the song has no cover.
 */
package ru.torsalia.moozza.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.api.model.BaseSong;

public class CoverSongAdapter extends SongAdapter {

    public CoverSongAdapter(Context context, List<? extends BaseSong> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        super.onBindViewHolder(baseViewHolder, position);
        if (isHeader(position)) {
            return;
        }
        final ViewHolder holder = (ViewHolder) baseViewHolder;
        final BaseSong song = getItem(position);
        // Hidden on every bind, overriding whatever setOverflowVisible chose in SongAdapter.
        holder.overflow.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(song.cover())) {
            RequestCreator creator = Picasso.get().load(song.cover());
            // Keys Picasso's cache by the cover URL itself.
            creator.stableKey(song.cover());
            creator.config(Bitmap.Config.ARGB_8888);
            creator.placeholder(R.drawable.audio_placeholder);
            creator.into(holder.album);
        } else {
                holder.album.setImageResource(R.drawable.audio_placeholder);
        }
    }
}
