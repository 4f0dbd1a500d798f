/*
 * Extends the song list so each row's title shows a colored subtitle and its album art comes from
 * a cover URL. onBindViewHolder first lets SongAdapter fill the row, then replaces the title and
 * the image. When an audio has no cover yet, it asks CoverLoader once per audio id. onCoverLoaded
 * then clears that id and, on success, posts a refresh of the row to the main thread so that the
 * rebind reads audio.cover() again.
 */
package ru.torsalia.moozza.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashSet;
import java.util.List;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.api.model.Audio;
import ru.torsalia.moozza.util.AppUtils;
import ru.torsalia.moozza.util.CoverLoader;

public class AudioSongAdapter extends SongAdapter {

	/**
	 * Audio ids with a cover request in flight, so that rebinding the same row before the callback
	 * arrives does not start a second request.
	 */
	private HashSet<Integer> pendingCoverIds = new HashSet<>();
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private int subtitleColor;

	public AudioSongAdapter(Context context, List<Audio> audios) {
		super(context, audios);
		AppUtils.resolveColor(context, android.R.attr.textColorPrimary);
		subtitleColor = AppUtils.resolveColor(context, android.R.attr.textColorSecondary);
	}

	private void refreshItem(int position) {
		notifyItemChanged(position);
	}

	/**
	 * Runs as the CoverLoader callback. The id is removed whether or not the load succeeded, so a
	 * failed cover is requested again on the next bind. Posting to the main looper runs
	 * notifyItemChanged on the UI thread, whatever thread calls back.
	 */
	private void onCoverLoaded(int audioId, int position, Boolean success) {
		pendingCoverIds.remove(audioId);
		if (success) {
			mainHandler.post(()-> refreshItem(position));
		}
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, final int position) {
		super.onBindViewHolder(holder, position);
		if (isHeader(position)) {
			return;
		}
		final ViewHolder iholder = (ViewHolder) holder;
		final Audio audio = (Audio) getItem(position);
		// Only rows with a subtitle are rewritten; otherwise the plain title set by SongAdapter
		// stays.
		if(!TextUtils.isEmpty(audio.subtitle)) {
			final String title = String.format("%s %s", audio.title, audio.subtitle);
			final Spannable builder = new SpannableString(title);
			// lastIndexOf finds the appended copy even if the title itself contains the subtitle
			// text: title "Intro" with subtitle "(live)" gives "Intro (live)", and characters 6 to
			// 12 are colored.
			builder.setSpan(new ForegroundColorSpan(subtitleColor),
					title.lastIndexOf(audio.subtitle), title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			iholder.title.setText(builder);
		}
		final String cover = audio.cover();
		// The "no_img" value shows the placeholder without making any request.
		if("no_img".equals(cover)) {
			iholder.album.setImageResource(R.drawable.audio_placeholder);
		} else if(!TextUtils.isEmpty(cover)) {
			RequestCreator creator = Picasso.get().load(cover);
			creator.fit();
			creator.centerCrop();
			creator.config(Bitmap.Config.ARGB_8888);
			creator.placeholder(R.drawable.audio_placeholder);
			creator.into(iholder.album);
		} else {
			iholder.album.setImageResource(R.drawable.audio_placeholder);
			// the cover is not known yet: request it once per audio id
			final int id = audio.id;
			if(pendingCoverIds.contains(id)) return;
			pendingCoverIds.add(id);
			CoverLoader.loadCover(audio, success-> onCoverLoaded(id, position, success));
		}
	}
}
