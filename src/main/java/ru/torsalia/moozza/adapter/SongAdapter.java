/*
 * Renders a song list as one summary header followed by song rows, tracking which song is playing
 * and how far its cache has filled. Row holders take the adapter's click listeners when they are
 * created. onBindViewHolder sends position 0 to bindHeader and every other position to the row
 * binding, which reads the song at position minus one. setActive stores the playing song and
 * redraws the whole list, while filtering and selection come from SelectableListAdapter.
 */
package ru.torsalia.moozza.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.MessageFormat;
import java.util.List;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.misc.Prefs;
import ru.torsalia.moozza.util.AppUtils;
import ru.torsalia.moozza.util.CacheDirs;
import ru.torsalia.moozza.util.ThemeUtils;
import ru.torsalia.moozza.util.TimeFormat;

public class SongAdapter extends SelectableListAdapter<
		SelectableListAdapter.BaseViewHolder, BaseSong> {

	/**
	 * Read on every bind, so a change takes effect only as rows are rebound.
	 */
	private boolean overflowVisible = true;
	/**
	 * Read once from preferences at construction, so toggling caching later needs a new adapter.
	 */
	private boolean cacheEnabled;
	/**
	 * Stays -1 until setActive is called; isActiveSong compares against it.
	 */
	private int activeSongId = -1;
	private int activePosition = -1;
	private int defaultBackground;

	public class HeaderViewHolder extends BaseViewHolder {
		@BindView(R.id.songs_header_count)
		public TextView headerCount;
		@BindView(R.id.songs_header_shuffle)
		LinearLayout headerShuffle;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setTag(this);
			bindClickListeners(headerShuffle);
		}

		/**
		 * Listeners are copied when the holder is built, so setClickListener and
		 * setLongClickListener must be called before the RecyclerView creates its holders; holders
		 * built earlier keep whatever was set then, possibly null. The tag lets a click handler
		 * recover the holder from the clicked view.
		 */
		private void bindClickListeners(View view) {
			if (view != null) {
				view.setTag(this);
				view.setOnClickListener(getClickListener());
				view.setOnLongClickListener(getLongClickListener());
			}
		}
	}

	public class ViewHolder extends BaseViewHolder {

		@BindView(R.id.audio_titles_container)
		LinearLayout titlesContainer;
		@BindView(R.id.audio_title)
		TextView title;
		@BindView(R.id.audio_summary)
		TextView summary;
		@BindView(R.id.audio_album)
		ImageView album;
		@BindView(R.id.audio_cached)
		ImageView cached;
		@BindView(R.id.audio_buffering)
		ProgressBar buffering;
		@BindView(R.id.audio_hq)
		ImageView hq;
		@BindView(R.id.overflow)
		ImageView overflow;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			bindClickListeners(itemView);
			// The overflow button shares the row's listeners; both views are tagged with this
			// holder, so a handler tells them apart by the view that was clicked.
			bindClickListeners(overflow);

			// Outline clipping exists only from API 21, so older devices show the unclipped image.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				album.setOutlineProvider(ThemeUtils.getOutlineProvider());
				album.setClipToOutline(true);
			}
		}

		private void bindClickListeners(View view) {
			if (view != null) {
				view.setTag(this);
				view.setOnClickListener(getClickListener());
				view.setOnLongClickListener(getLongClickListener());
			}
		}
	}

	public SongAdapter(Context context, List<? extends BaseSong> items) {
		super(context, items);
		cacheEnabled = Prefs.isCacheEnabled();
		defaultBackground = AppUtils.resolveResourceId(context, R.attr.selectableItemBackground);
	}

	@Override
	public int getHeaderCount() {
		return 1;
	}

	@Override
	public void bindHeader(BaseViewHolder holder, int position) {
		super.bindHeader(holder, position);
		// Counts the songs currently shown, so after filtering the header reports the filtered
		// number and their total duration.
		final int songsSize = getItems().size();
		final String duration = TimeFormat.formatTotalDuration(getTotalDuration());
		// The plural form is chosen from songsSize, which is also the number formatted into the
		// text.
		final String tracksText = getContext().getResources().getQuantityString(R.plurals.tracks,
				songsSize, songsSize);
		String header = getContext().getString(R.string.audios_subtitle, tracksText, duration);
		((HeaderViewHolder) holder).headerCount.setText(header);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
		super.onBindViewHolder(baseViewHolder, position);
		if (isHeader(position)) {
			bindHeader(baseViewHolder, position);
			return;
		}
		final ViewHolder holder = (ViewHolder) baseViewHolder;
		final BaseSong song = getItem(position);

		holder.title.setText(song.title());
		if (song.duration() > 0) {
			final String duration = TimeFormat.formatDuration(song.duration());
			// Joins the owner and the formatted duration with a bullet; songs with zero or
			// negative duration show only the owner.
			holder.summary.setText(MessageFormat.format("{0} \u2022 {1}", song.owner(), duration));
		} else {
			holder.summary.setText(song.owner());
		}

		holder.overflow.setVisibility(overflowVisible ? View.VISIBLE : View.GONE);
		// Both indicators are reset first because a recycled row may still show them from another
		// song.
		holder.cached.setVisibility(View.GONE);
		holder.buffering.setVisibility(View.GONE);

		// songs without a source are shown dimmed
		if (TextUtils.isEmpty(song.source())) {
			holder.titlesContainer.setAlpha(0.6f);
			// 153 is 60% of 255, matching the 0.6 alpha of the text.
			holder.album.setImageAlpha(153);
		} else {
			holder.titlesContainer.setAlpha(1.0f);
			holder.album.setImageAlpha(255);
		}

		if (cacheEnabled && song.availableCache()) {
			// The counters are looked up by the song id as text; a first value of -1 skips both
			// indicators.
			final Pair<Long, Long> counters
					= CacheDirs.getCacheCounters(String.valueOf(song.id()));
			if (counters.first != -1) {
				// both counters match once the song is fully cached
				if (counters.first.equals(counters.second)) {
					holder.cached.setVisibility(View.VISIBLE);
				} else if (isActiveSong(song)) {
					System.out.println("counters: " + counters);
					holder.buffering.setVisibility(View.VISIBLE);
					// Only the active song shows progress, with first as the maximum and second as
					// the progress: 4000000 and 1000000 draw a quarter-filled bar.
					holder.buffering.setMax(counters.first.intValue());
					holder.buffering.setProgress(counters.second.intValue());
				}
			}
		}

		// Selection wins over the active highlight, which in turn wins over the theme's default
		// selectable background.
		if (isSelected(position)) {
			holder.itemView.setBackgroundResource(R.color.color_accent_background);
		} else {
			if (isActiveSong(song)) {
				holder.itemView.setBackgroundResource(R.color.gray_200);
			} else {
				holder.itemView.setBackgroundResource(defaultBackground);
			}
		}
	}

	public int getActiveSongId() {
		return activeSongId;
	}

	public int getActivePosition() {
		return activePosition;
	}

	/**
	 * Sums the durations of the shown items as an int; an empty list gives 0.
	 */
	public int getTotalDuration() {
		if (getItems().isEmpty()) {
			return 0;
		}
		int total = 0;
		for (int i = 0; i < getItems().size(); i++) {
			total += getItems().get(i).duration();
		}
		return total;
	}

	/**
	 * Compares by id rather than position, so the highlight follows the song when filtering moves
	 * it.
	 */
	public boolean isActiveSong(BaseSong song) {
		return song.id() == activeSongId;
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// View types come from getItemViewType: 1 for song rows and 0 for the header; any other
		// value throws.
		if (viewType == 1) {
			final View view = getInflater()
					.inflate(R.layout.list_item_audio, parent, false);
			return new ViewHolder(view);
		} else if (viewType == 0) {
			final View view = LayoutInflater.from(getContext())
					.inflate(R.layout.list_item_audio_header, parent, false);
			return new HeaderViewHolder(view);
		}
		throw new NullPointerException("ViewHolder can't be null, wrong viewType?");
	}

	@Override
	public long getItemId(int position) {
		// Song ids drive selection and findById. The position must not be the header, since
		// getItem would then read index -1.
		return getItem(position).id();
	}

	@Override
	public boolean matches(String filter, int position, BaseSong model) {
		// Searches the owner and title joined by a space and lowercased; the filter arrives
		// already lowercased and trimmed from filter(). Owner "Ann" and title "Song One" give "ann
		// song one", which matches "ann so".
		final String toSearchIn = (model.owner() + " " + model.title()).toLowerCase();
		return toSearchIn.contains(filter);
	}

	/**
	 * Refreshes the whole list so the previously active row loses its highlight and progress bar
	 * while the new one gains them.
	 */
	public void setActive(int position, int id) {
		this.activePosition = position;
		this.activeSongId = id;
		notifyDataSetChanged();
	}

	/**
	 * Does not notify; rows pick up the change as they are rebound.
	 */
	public void setOverflowVisible(boolean overflowVisible) {
		this.overflowVisible = overflowVisible;
	}

	/**
	 * Shared comparator instances for sorting song lists.
	 */
	public static final SongTitleComparator TITLE_COMPARATOR = SongTitleComparator.INSTANCE;
	public static final SongDurationComparator DURATION_COMPARATOR = SongDurationComparator.INSTANCE;
}
