/*
 * Minimal RecyclerView adapter base holding a list of models, a layout inflater and one shared
 * click listener, which subclasses attach when they create and bind rows. Positions map directly
 * to list indices, with no header offset.
 */
package ru.torsalia.moozza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class SimpleListAdapter<H extends RecyclerView.ViewHolder, E>
		extends RecyclerView.Adapter<H> {

	private List<E> items;
	private LayoutInflater inflater;
	private View.OnClickListener clickListener;

	public SimpleListAdapter(Context context, List<E> items) {
		// Stored by reference, so changes to the caller's list show up here once the adapter is
		// notified.
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public E getItem(int position) {
		return items.get(position);
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
