package ru.torsalia.moozza.api.model;

import java.util.Objects;

/**
 * A playable track, from the API or from the device.
 */
public abstract class BaseSong {
    public abstract int id();

    /**
     * The address the track plays from; empty when the track has none.
     */
    public abstract String source();

    public abstract String owner();

    public abstract String title();

    /**
     * Length in seconds.
     */
    public abstract int duration();

    /**
     * The cover address, "no_img" when the track is known to have none, or empty when unknown.
     */
    public abstract String cover();

    /**
     * Whether the track can be kept in the audio cache.
     */
    public abstract boolean availableCache();

    @Override
    public String toString() {
        // Shown as "owner – title", with "null" standing in for a missing part.
        return owner() + " – " + title();
    }

    @Override
    public int hashCode() {
        // For LocalSong, duration() and cover() read the file and the media store on first call,
        // so the first hash can be slow.
        return Objects.hash(id(), owner(), title(), duration(), source(), cover());
    }
}
