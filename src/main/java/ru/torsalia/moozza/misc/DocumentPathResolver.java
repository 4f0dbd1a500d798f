package ru.torsalia.moozza.misc;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * Turns a storage document address, as the folder picker returns it, into a file path.
 */
public class DocumentPathResolver {

    /**
     * "primary:Music/Rock" is a path under the main storage and "1A2B-3C4D:Music" one on that
     * storage volume; documents of other providers give null.
     */
    public static String resolve(Context context, Uri uri) {
        if (!"com.android.externalstorage.documents".equals(uri.getAuthority())) {
            return null;
        }
        // The id is split at the first colon only, so colons later in the path stay. An id without
        // a colon gives the volume's root.
        String[] parts = DocumentsContract.getDocumentId(uri).split(":", 2);
        String path = parts.length > 1 ? parts[1] : "";
        if ("primary".equalsIgnoreCase(parts[0])) {
            return new File(Environment.getExternalStorageDirectory(), path).getPath();
        }
        // Other volumes are taken to be mounted under /storage by their id.
        return new File(new File("/storage", parts[0]), path).getPath();
    }
}
