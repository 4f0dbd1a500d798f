/*
 * Shows the lyrics of the Audio passed as the "audio" argument, with its title and owner in the
 * toolbar. The lookup runs on a new thread: local lyrics first, then a remote fetch only when none
 * is found. The text is then posted to the UI thread, where the progress bar is hidden.
 */
package ru.torsalia.moozza;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.material.appbar.MaterialToolbar;
import com.yandex.metrica.YandexMetrica;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.api.model.Audio;
import ru.torsalia.moozza.lyrics.LocalLyrics;
import ru.torsalia.moozza.lyrics.RemoteLyrics;

public class LyricsFragment extends BaseFragment {
    private TextView lyricsView;
    private Audio audio;
    private ContentLoadingProgressBar progressBar;
    private MaterialToolbar toolbar;

    private void showLyrics(String lyrics) {
        progressBar.hide();
        lyricsView.setText(lyrics);
    }

    private void loadLyrics() {
        String lyrics = LocalLyrics.get(audio);
        // Null and empty both count as absent, so an empty local entry also goes to the network.
        if (TextUtils.isEmpty(lyrics))
            lyrics = RemoteLyrics.fetch(audio, true);

        // The result is copied to an effectively final local so the lambda can capture it.
        String text = lyrics;
        runOnUi(() -> showLyrics(text));
    }

    private void requestLyrics() {
        YandexMetrica.reportEvent("Показать текст песни");
        new Thread(() -> loadLyrics()).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_lyrics, viewGroup, false);
        // The "audio" argument is required, because the toolbar reads from it immediately.
        audio = getArguments().getParcelable("audio");
        lyricsView = view.findViewById(R.id.lyrics);
        progressBar = view.findViewById(R.id.progress);
        toolbar = view.findViewById(R.id.toolbar);

        toolbar.setTitle(audio.title());
        toolbar.setSubtitle(audio.owner());

        setSupportToolbar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar.show();
        requestLyrics();
        return view;
    }
}
