/*
 * Shows the current playlist above playback controls and attaches those controls to the player of
 * a running AudioPlayerService. The service link is made in onCreate and broken in onDestroy, and
 * the controls follow it: set on connect, cleared on disconnect and before unbinding.
 */
package ru.torsalia.moozza;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.exoplayer2.ui.PlayerControlView;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.service.AudioPlayerService;

/**
 * The player screen: the current playlist above the playback controls of the running player.
 */
public class PlayerActivity extends ThemedActivity implements ServiceConnection {
    private PlayerControlView controls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        controls = findViewById(R.id.player_controls);
        // Added only on first creation; after recreation the fragment manager restores the
        // playlist fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.player_playlist, CurrentPlaylistFragment.newInstance()).commit();
        }
        // Flags 0: the screen shows the player only while the service already runs.
        bindService(new Intent(this, AudioPlayerService.class), this, 0);
    }

    @Override
    protected void onDestroy() {
        // The controls let go of the player before the service link ends, so the view keeps no
        // reference to it.
        controls.setPlayer(null);
        unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only for the in-process LocalBinder the service returns.
        controls.setPlayer(((AudioPlayerService.LocalBinder) service).getService().getPlayer());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Called when the service stops unexpectedly; the controls then show no player until it
        // connects again.
        controls.setPlayer(null);
    }
}
