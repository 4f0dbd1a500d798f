package ru.torsalia.moozza.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.squareup.picasso.Picasso;

import java.util.List;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.service.AudioPlayerService;

/**
 * The playback bar at the bottom of the main screen: the current track's cover, title and artist,
 * and a play/pause button. It stays hidden until a track is shown.
 */
public class MiniPlayer extends FrameLayout {
    private final ImageView cover;
    private final TextView title;
    private final TextView artist;
    private final ImageButton playPause;
    private Player player;
    private AudioPlayerService service;

    /**
     * Kept in one field so that removeListener gets the same object that addListener got.
     */
    private final Player.EventListener listener = new Player.EventListener() {
        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            showPlayState();
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            showPlayState();
        }

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {
            showCurrentTrack();
        }
    };

    public MiniPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_mini_player, this);
        cover = findViewById(R.id.mini_player_cover);
        title = findViewById(R.id.mini_player_title);
        artist = findViewById(R.id.mini_player_artist);
        playPause = findViewById(R.id.mini_player_play);
        playPause.setOnClickListener(view -> togglePlay());
        // Becomes visible only in setTrackInfo.
        setVisibility(GONE);
    }

    /**
     * The player the button drives; null detaches the bar from it.
     */
    public void setPlayer(Player player) {
        // Removes the listener from the old player first, so it can no longer change the bar.
        disconnect();
        this.player = player;
    }

    /**
     * The service whose playlist names the player's current track.
     */
    public void setService(AudioPlayerService service) {
        this.service = service;
    }

    /**
     * Starts following the player: the button and the shown track change with it.
     */
    public void connect() {
        if (player == null)
            return;
        // The listener is added before the refresh, so no change made after the refresh can be
        // missed.
        player.addListener(listener);
        // The bar is brought up to date at once rather than at the next player event.
        showPlayState();
        showCurrentTrack();
    }

    /**
     * Keeps the player, so connect can attach to it again later.
     */
    public void disconnect() {
        if (player != null)
            player.removeListener(listener);
    }

    public void setTrackInfo(BaseSong song) {
        title.setText(song.title());
        artist.setText(song.owner());
        String url = song.cover();
        // A null address only sets the placeholder and cancels the view's earlier request.
        Picasso.get().load(TextUtils.isEmpty(url) || "no_img".equals(url) ? null : url)
                .placeholder(R.drawable.audio_placeholder)
                .fit()
                .centerCrop()
                .into(cover);
        // The first track shown makes the bar visible, and it is never hidden here afterwards.
        setVisibility(VISIBLE);
    }

    /**
     * Pause is shown while the player means to play, as in ExoPlayer's own controls, so the icon
     * says what a tap will do even while the track is still loading.
     */
    private boolean playing() {
        // Once the track has ended, play is shown even if playWhenReady is still true.
        return player != null && player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_ENDED;
    }

    private void togglePlay() {
        if (player == null)
            return;
        if (playing()) {
            player.pause();
            return;
        }
        // Without the seek, play at the end would start and end again at once. The seek goes to
        // the start of the current item.
        if (player.getPlaybackState() == Player.STATE_ENDED)
            player.seekToDefaultPosition();
        player.play();
    }

    private void showPlayState() {
        playPause.setImageResource(playing() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void showCurrentTrack() {
        if (player == null || service == null)
            return;
        List<BaseSong> songs = service.getPlaylist();
        int index = player.getCurrentWindowIndex();
        // An index past the playlist leaves the earlier track shown.
        if (index < songs.size())
            setTrackInfo(songs.get(index));
    }
}
