package ru.torsalia.moozza.util;

import java.io.File;

import ru.torsalia.moozza.api.model.BaseSong;

public class FileUtils {

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void delete(File file) {
        // listFiles gives null for a plain file, so the recursion stops there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because a folder must be empty before it can be deleted. A failed
        // delete is not reported.
        file.delete();
    }

    /**
     * The size in bytes of the file, or of everything in the folder.
     */
    public static long getSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            // For a path that does not exist, length() is 0.
            return file.length();
        }
        // An empty folder counts as 0, and a folder's own entry is never counted.
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }

    /**
     * "artist - title" with the characters that file systems refuse replaced by "_".
     */
    public static String fileName(BaseSong song) {
        // Uses owner(). Backslash, slash, colon, asterisk, question mark, quote, angle brackets,
        // pipe and control characters are replaced. For example, owner "AC/DC" and title "Go?"
        // give "AC_DC - Go_".
        return (song.owner() + " - " + song.title()).replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
    }
}
