/*
 * Orders songs by the natural String order of their toString() text, through one shared instance.
 */
package ru.torsalia.moozza.adapter;

import java.util.Comparator;

import ru.torsalia.moozza.api.model.BaseSong;

public final class SongTitleComparator implements Comparator<BaseSong> {

	public static final SongTitleComparator INSTANCE = new SongTitleComparator();

	private SongTitleComparator() {
	}

	@Override
	public final int compare(BaseSong first, BaseSong second) {
		// String.compareTo is case-sensitive, so uppercase initials sort before lowercase ones.
		return first.toString().compareTo(second.toString());
	}
}
