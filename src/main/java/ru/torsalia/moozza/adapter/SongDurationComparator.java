/*
 * Orders songs by duration, longest first, through one shared instance.
 */
package ru.torsalia.moozza.adapter;

import java.util.Comparator;

import ru.torsalia.moozza.api.model.BaseSong;

public final class SongDurationComparator implements Comparator<BaseSong> {

	public static final SongDurationComparator INSTANCE = new SongDurationComparator();

	private SongDurationComparator() {

	}

	// longest songs first
	@Override
	public final int compare(BaseSong first, BaseSong second) {
		// The arguments are swapped to reverse the order: songs of 300 and 120 seconds compare as
		// Integer.compare(120, 300), which is negative, so the 300-second song comes first.
		return Integer.compare(second.duration(), first.duration());
	}
}
