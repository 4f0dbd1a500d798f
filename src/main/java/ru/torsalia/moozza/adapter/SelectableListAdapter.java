/*
 * Base RecyclerView adapter that adds leading header rows, selection by item id and text filtering
 * to a list of models. Subclasses supply the header count, the ids returned by getItemId and the
 * matching rule in matches. Positions passed to getItem are shifted by the header count. filter
 * rebuilds the shown list from a snapshot of all items, and selection survives filtering because
 * it stores ids rather than positions.
 */
package ru.torsalia.moozza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableListAdapter<
		VH extends SelectableListAdapter.BaseViewHolder, E> extends RecyclerView.Adapter<VH> {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * This is the caller's own list, not a copy: filter clears and refills it, so whoever holds
	 * that list sees the filtered contents.
	 */
	private List<E> items;
	/**
	 * Snapshot of every item, taken once on the first call to getOriginalItems or filter. Later
	 * changes to items are not added to it, and each filter call rebuilds items from it.
	 */
	private List<E> originalItems;
	/**
	 * Holds ids from getItemId, so selected rows stay selected after filtering or reordering.
	 */
	private List<Long> selectedIds = new ArrayList<>();
	private String filterQuery;
	private View.OnClickListener clickListener;
	private View.OnLongClickListener longClickListener;

	public static class BaseViewHolder extends RecyclerView.ViewHolder {
		public BaseViewHolder(View itemView) {
			super(itemView);
		}
	}

	public SelectableListAdapter(Context context, List<? extends E> items) {
		this.context = context;
		this.items = (List<E>) items;
		this.inflater = LayoutInflater.from(context);
	}

	public void selectAll() {
		selectedIds.clear();
		int total = getItemCount();
		// Starts after the header rows so headers are never selected; clearing first keeps any id
		// from appearing twice.
		for (int i = getHeaderCount(); i < total; i++) {
			selectedIds.add(getItemId(i));
		}
		notifyDataSetChanged();
	}

	public E findById(int songId) {
		// Linear scan over the item rows, returning the first whose id equals songId, or null when
		// none does.
		for (int i = getHeaderCount(); i < getItemCount(); i++) {
			final long id = getItemId(i);
			if (id == songId) {
				return getItem(i);
			}
		}
		return null;
	}

	public List<Long> getSelectedIds() {
		return selectedIds;
	}

	public int getSelectedCount() {
		return selectedIds.size();
	}

	public List<E> getOriginalItems() {
		if (originalItems == null) {
			originalItems = new ArrayList<>(items);
		}
		return originalItems;
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public Context getContext() {
		return context;
	}

	public int getHeaderCount() {
		return 0;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public E getItem(int position) {
		// With one header, position 0 is the header and item 0 sits at position 1. A header
		// position gives a negative index, so callers must pass item rows only.
		return items.get(position - getHeaderCount());
	}

	public List<E> getItems() {
		return items;
	}

	public View.OnLongClickListener getLongClickListener() {
		return longClickListener;
	}

	public boolean isSelected(int position) {
		return selectedIds.contains(getItemId(position));
	}

	public boolean isHeader(int position) {
		return position < getHeaderCount();
	}

	/**
	 * No-op hook; subclasses fill header rows here.
	 */
	public void bindHeader(VH holder, int position) {
	}

	@Override
	public void onBindViewHolder(VH baseViewHolder, int position) {
	}

	/**
	 * The default rejects every item, so a subclass that does not override it gets an empty list
	 * for any non-blank filter. The position passed is the index in the snapshot, not an adapter
	 * position.
	 */
	public boolean matches(String filter, int position, E model) {
		return false;
	}

	public void filter(String newFilter) {
		// The query is lowercased and trimmed once here, so matches receives it normalized.
		filterQuery = newFilter.toLowerCase().trim();
		// keep a copy of all items so the filter can be reset
		if (originalItems == null) {
			originalItems = new ArrayList<>(items);
		}
		items.clear();
		// An empty or blank query restores the full snapshot.
		if (filterQuery.isEmpty()) {
			items.addAll(originalItems);
			notifyDataSetChanged();
			return;
		}
		for (int i = 0; i < originalItems.size(); i++) {
			final E model = originalItems.get(i);
			if (matches(filterQuery, i, model)) {
				items.add(model);
			}
		}
		notifyDataSetChanged();
	}

	public void setLongClickListener(View.OnLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Adds or removes the row's id and redraws only that row; the position must be an item row
	 * whenever getItemId reads the item, as SongAdapter's does.
	 */
	public void toggleSelection(int position) {
		final long id = getItemId(position);
		if (selectedIds.contains(id)) {
			selectedIds.remove(id);
		} else {
			selectedIds.add(id);
		}
		notifyItemChanged(position);
	}

	@Override
	public int getItemCount() {
		return items.size() + getHeaderCount();
	}

	@Override
	public int getItemViewType(int position) {
		// 0 marks header rows and 1 marks item rows; SongAdapter's onCreateViewHolder relies on
		// these two values.
		return isHeader(position) ? 0 : 1;
	}

}
