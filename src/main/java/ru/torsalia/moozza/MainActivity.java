/*
 * Main screen that sends a signed-out user to login and otherwise sets up bottom navigation, an
 * interstitial ad, an update check and the mini player. It binds to AudioPlayerService without
 * creating it. On connection, the mini player gets the service's player and shows the current
 * track. A lost connection disconnects the mini player until a song change binds again. The bound
 * flag is shared by the bind, unbind and connection callbacks, so unbinding happens only while a
 * bind is registered.
 */
package ru.torsalia.moozza;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import androidx.navigation.Navigation;

import butterknife.BindView;

import com.google.android.exoplayer2.C;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.yandex.metrica.YandexMetrica;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.InterstitialAd;
import com.yandex.mobile.ads.InterstitialEventListener;

import java.util.List;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.ads.AdsUtils;
import ru.torsalia.moozza.api.model.BaseSong;
import ru.torsalia.moozza.dialog.UpdateDialog;
import ru.torsalia.moozza.misc.Prefs;
import ru.torsalia.moozza.misc.StatusCodes;
import ru.torsalia.moozza.misc.UpdateChecker;
import ru.torsalia.moozza.service.AudioPlayerService;
import ru.torsalia.moozza.util.AppUtils;
import ru.torsalia.moozza.widget.MiniPlayer;

public class MainActivity extends ThemedActivity implements ServiceConnection {
    @BindView(R.id.nav)
    BottomNavigationView nav;

    private boolean bound;
    private AudioPlayerService playerService;

    private InterstitialAd interstitialAd;

    @BindView(R.id.mini_player)
    MiniPlayer miniPlayer;

    public void onSettings(View v) {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    public boolean onSupportNavigateUp() {
        return Navigation.findNavController(this, R.id.nav_host)
                .navigateUp();
    }

    public void onExit(View view) {
        finish();
    }

    public void onSongChanged(BaseSong song) {
        bindToService();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A user id of -1 marks no stored user; finishing before any other setup leaves the ad,
        // navigation and service untouched.
        if (Prefs.getUserId() == -1) {
            LoginActivity.start(this);
            finish();
            return;
        }

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setBlockId("YOUR_INTERSTITIAL_BLOCK_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        // The interstitial is shown as soon as it has loaded, with no further condition.
        interstitialAd.setInterstitialEventListener(new InterstitialEventListener.SimpleInterstitialEventListener() {
            @Override
            public void onInterstitialLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(adRequest);
        AdsUtils.init(this);
        androidx.navigation.NavController navController = Navigation.findNavController(this, R.id.nav_host);
        androidx.navigation.ui.NavigationUI.setupWithNavController(nav, navController);
        // Tapping the mini player's controls area opens the full player screen.
        findViewById(R.id.mini_player_controllers_root).setOnClickListener(view -> openPlayer(view));
        bindToService();
        checkUpdates();
    }

    /**
     * bindService's return value is stored, so a failed bind leaves bound false and a later call
     * tries again.
     */
    private void bindToService() {
        // bound is set once the bind is registered; with flag 0 it connects when the service
        // starts, so only a lost connection binds again.
        if (bound)
            return;
        // onSongChanged calls bindToService again, which binds anew after a lost connection.
        bound = bindService(new Intent(this, AudioPlayerService.class), this, 0);
    }

    private void checkUpdates() {
        if (!AppUtils.isUpdateCheckEnabled())
            return;
        UpdateChecker.checkForUpdate()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        updateInfo -> showUpdateDialog(updateInfo),
                        AppUtils.errorHandler(this)
                );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The mini player drops its player reference before the service binding is released.
        miniPlayer.setPlayer(null);
        unbindFromService();
        YandexMetrica.sendEventsBuffer();
    }

    private void unbindFromService() {
        // The guard keeps unbindService from being called without a registered bind, which Android
        // rejects with an exception.
        if (!bound)
            return;
        bound = false;
        StatusCodes.getErrorCode("MainActivity", "unbindService");
        unbindService(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        bound = true;
        StatusCodes.getErrorCode("MainActivity", "onServiceConnected");
        // The binder is cast to AudioPlayerService.LocalBinder to reach the service object
        // directly.
        playerService = ((AudioPlayerService.LocalBinder) service).getService();

        miniPlayer.setPlayer(playerService.getPlayer());
        miniPlayer.setService(playerService);
        miniPlayer.connect();
        updateMiniPlayer();
    }

    private void updateMiniPlayer() {
        int index = playerService.getPlayer().getCurrentWindowIndex();
        // INDEX_UNSET means the player has no current item, so the mini player keeps what it
        // already shows.
        if (index == C.INDEX_UNSET)
            return;

        List<BaseSong> songs = playerService.getPlaylist();
        // Guards against a window index past the playlist end; for example, index 5 with 3 songs
        // updates nothing.
        if (index < songs.size()) {
            BaseSong song = songs.get(index);
            miniPlayer.setTrackInfo(song);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing bound lets the next bindToService call, from onSongChanged, register a new
        // bind.
        bound = false;
        miniPlayer.disconnect();
    }

    // only builds newer than 43 are offered
    private void showUpdateDialog(UpdateChecker.UpdateInfo updateInfo) {
        if (updateInfo.build <= 43)
            return;
        // The dialog is built with this activity as its context and the received update info.
        new UpdateDialog(this, updateInfo)
                .show();
    }

    private void openPlayer(View v) {
        startActivity(new Intent(this, PlayerActivity.class));
    }
}
