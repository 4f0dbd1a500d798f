package ru.torsalia.moozza;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;

import d.c.s;
import d.c.x.b.a_2;

import java.util.ArrayList;
import java.util.List;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.adapter.FriendAdapter;
import ru.torsalia.moozza.api.model.User;
import ru.torsalia.moozza.db.AppDatabase;
import ru.torsalia.moozza.misc.Prefs;
import ru.torsalia.moozza.net.FriendsApi;
import ru.torsalia.moozza.util.AppUtils;
import ru.torsalia.moozza.util.ThemeUtils;

public class FriendsFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private int userId;
    private FriendAdapter adapter;
    private AdView adView;

    private void onFriendClick(View v) {
        // The clicked view is mapped back to its adapter position to find the user.
        int pos = recyclerView.d0(v);
        User user = adapter.getItem(pos);
        openProfile(user);
    }

    private boolean canLoadMore(List friends) {
        return j0();
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void loadFriends() {
        // Cached users are shown first, while the network request below runs and replaces the
        // cache.
        AppDatabase.database().users()
                .all()
                .e(f0(), friends -> showFriends(friends));
        refreshLayout.setRefreshing(true);
        // Only "hints" is requested as fields, and results are observed on the main thread so the
        // refresh indicator and error handler touch views safely.
        loadFriendsFromApi(G(), userId, "hints")
                .m(a_2.a())
                .f(() -> stopRefreshing())
                .i(friends -> canLoadMore(friends))
                .t(friends -> {
                    // The API order is stored as friend_rank so the cached list can keep that
                    // order.
                    for (int i = 0; i < friends.size(); i++) {
                        User user = friends.get(i);
                        user.friend_rank = i;
                    }
                    // The table is cleared before inserting, so users missing from the new
                    // response do not remain cached.
                    AppDatabase.database().users().clean();
                    AppDatabase.database()
                            .users()
                            .insert(friends);
                }, AppUtils.errorHandler(z()));
    }

    private void showFriends(List<User> friends) {
        adapter = new FriendAdapter(G(), friends);
        adapter.setClickListener(v -> onFriendClick(v));
        recyclerView.setAdapter(adapter);
    }

    public s<List<User>> loadFriendsFromApi(Context context, int userId, String fields) {
        // Every friend from the API stream is collected and the whole list is emitted once the
        // stream completes; any stream error fails the single.
        return s.e(emitter -> {
            ArrayList<User> users = new ArrayList<>();
            FriendsApi.get(userId, 0, fields)
                    .r(friends -> friends)
                    .o(user -> {
                        // Users from the friends list are flagged before storing so they can be
                        // told apart from other cached users.
                        user.is_friend = true;
                        return d.c.f_2.x(user);
                    })
                    .h(() -> emitter.onSuccess(users))
                    .L(users::add, emitter::a);
        })
                .r(d.c.e0.a_2.b());
    }

    private void openProfile(User user) {
        Bundle args = new Bundle();
        // These arguments are read by the audios screen to show this user's songs with the toolbar
        // counters.
        args.putInt("user_id", user.id);
        args.putBoolean("toolbar_counters", true);
        args.putString("username", user.toString());
        NavHostFragment.findNavController(this)
                .l(R.id.fragment_audios, args);
    }

    public static FriendsFragment newInstance() {
        Bundle args = new Bundle();
        FriendsFragment fragment = new FriendsFragment();
        fragment.F1(args);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle b) {
        View root = layoutInflater.inflate(R.layout.fragment_friends, viewGroup, false);
        refreshLayout = root.findViewById(R.id.refresh);
        refreshLayout.setColorSchemeColors(ThemeUtils.getColorScheme(G()));
        refreshLayout.setOnRefreshListener(this);
        recyclerView = root.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(z()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // The adapter survives view recreation, so it is reattached when the view is rebuilt.
        if (recyclerView.getAdapter() == null && adapter != null)
            recyclerView.setAdapter(adapter);

        adView = root.findViewById(R.id.ad_banner);
        // The block id is a placeholder string and must be set to a real banner id for ads to
        // load.
        adView.setBlockId("YOUR_BANNER_BLOCK_ID");
        adView.setAdSize(AdSize.BANNER_320x50);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setAdEventListener(new AdEventListener.SimpleAdEventListener() {
            @Override
            public void onAdLoaded() {

            }
        });
        adView.loadAd(adRequest);
        // Friends are reloaded every time the view is created, not only on first open.
        loadFriends();
        return root;
    }

    @Override
    public void onRefresh() {
        loadFriends();
    }

    @Override
    public void y0(Bundle savedInstanceState) {
        super.y0(savedInstanceState);
        // The user id is read before the view is created, because loadFriends uses it.
        userId = Prefs.getUserId();
    }
}
