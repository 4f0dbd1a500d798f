package ru.torsalia.moozza.dialog;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.misc.UpdateChecker;
import ru.torsalia.moozza.util.AppUtils;

/**
 * Offers a newer build: its title and message, and a button that opens the file itself for a
 * "direct" update or the release page otherwise.
 */
public class UpdateDialog extends MaterialAlertDialogBuilder {

    public UpdateDialog(Context context, UpdateChecker.UpdateInfo updateInfo) {
        super(context);
        setTitle(updateInfo.title);
        setMessage(updateInfo.message);
        // For type 1, the direct update, the file's own link opens; any other type opens the
        // release page.
        setPositiveButton(R.string.update, (dialog, which) ->
                AppUtils.openUrl(context, updateInfo.type == 1 ? updateInfo.directLink : updateInfo.link));
        // Later just closes the dialog.
        setNegativeButton(R.string.later, null);
    }
}
