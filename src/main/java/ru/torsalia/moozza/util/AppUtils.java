package ru.torsalia.moozza.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.functions.Consumer;

import java.util.List;

import ru.torsalia.moozza.AppContext;
import ru.torsalia.moozza.api.model.Audio;
import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.browser.CustomTabsOpener;
import ru.torsalia.moozza.db.AppDatabase;
import ru.torsalia.moozza.misc.StatusCodes;

/**
 * Small helpers shared by the screens: messages, permissions, theme values and links.
 */
public class AppUtils {

    public static <T> T checkNotNull(T object) {
        if (object == null) {
            // Throws without a message. Otherwise the same object is returned, so the call can be
            // used inline.
            throw new NullPointerException();
        }
        return object;
    }

    /**
     * Storage write permission, for downloads. Asks for it when missing; the answer comes to the
     * fragment's onRequestPermissionsResult with the given code.
     */
    public static boolean checkWritePermission(Fragment fragment, int requestCode) {
        return checkOrRequest(fragment, requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Read permission for the device's audio files, asked for the same way.
     */
    public static boolean checkAudioReadPermission(Fragment fragment, int requestCode) {
        // From Android 13 audio files need READ_MEDIA_AUDIO. Older versions use
        // READ_EXTERNAL_STORAGE.
        return checkOrRequest(fragment, requestCode, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static boolean checkOrRequest(Fragment fragment, int requestCode, String permission) {
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Asked through the fragment so the result comes back to the fragment.
        fragment.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text also serves as the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    public static float dpToPx(Context context, int dp) {
        // For example, 16 dp on a screen of density 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Shows the error's message to the user and logs it.
     */
    public static Consumer<Throwable> errorHandler(Context context) {
        // Only the application context is kept, so the handler holds no activity and can still
        // show its toast after the activity is gone.
        Context appContext = context.getApplicationContext();
        return error -> {
            StatusCodes.getErrorCode("AppUtils", String.valueOf(error));
            // String.valueOf turns a null message into "null" instead of throwing.
            showToast(appContext, String.valueOf(error.getMessage()));
        };
    }

    /**
     * The colour a theme attribute points at; for a colour list, its default colour.
     */
    public static int resolveColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            // Gives 0 when the attribute is not set in the theme.
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }

    public static int resolveResourceId(Context context, int attr) {
        TypedValue value = new TypedValue();
        // resourceId stays 0 when the attribute does not resolve to a resource.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The start-up check for a newer build, on unless the "check_updates" setting turns it off.
     */
    public static boolean isUpdateCheckEnabled() {
        return AppContext.preferences.getBoolean("check_updates", true);
    }

    /**
     * Opens the track's address in another app that plays audio.
     */
    public static void openAs(Context context, BaseSong song) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(song.source()), "audio/*");
        context.startActivity(Intent.createChooser(intent, song.toString()));
    }

    public static void openUrl(Context context, String url) {
        CustomTabsOpener.openInCustomTab(context, url);
    }

    /**
     * Gives tracks without a cover the one the cover search already found for them, so the list
     * shows it at once.
     */
    public static void prepareAudios(List<? extends BaseSong> songs) {
        for (BaseSong song : songs) {
            if (song instanceof Audio && TextUtils.isEmpty(song.cover())) {
                ((Audio) song).cover = AppDatabase.database().itunesAlbums().getCover(CoverLoader.query((Audio) song));
            }
        }
    }

    public static void showMessage(Context context, int resId) {
        showToast(context, resId);
    }

    /**
     * Shows a long snackbar at the bottom of the activity's content and returns it, so an action
     * can be added.
     */
    public static Snackbar showSnackbar(Activity activity, String text) {
        // android.R.id.content is the activity's content root, which gives the snackbar a parent
        // view.
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), text,
                Snackbar.LENGTH_LONG);
        snackbar.show();
        return snackbar;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * A parcel holding the given bytes, positioned at its start.
     */
    public static Parcel toParcel(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position after the data, so it is reset for reading from the first
        // byte.
        parcel.setDataPosition(0);
        return parcel;
    }
}
