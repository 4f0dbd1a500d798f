/*
 * Lists the signed-in user's friends and opens a friend's audio page on tap. The visible list
 * comes from the local users table, observed for the view's lifetime. A load or swipe refresh
 * fetches friends from the VK API on the io scheduler, ranks them by response order, and replaces
 * the table's rows; the observer then redraws the list. The refresh spinner runs from the request
 * start until the request ends, whether it succeeds or fails.
 */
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

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.blums.vkmus.R;
import ru.torsalia.moozza.adapter.FriendAdapter;
import ru.torsalia.moozza.api.model.User;
import ru.torsalia.moozza.db.AppDatabase;
import ru.torsalia.moozza.misc.Prefs;
import ru.torsalia.moozza.net.api.VKApi;
import ru.torsalia.moozza.util.AppUtils;
import ru.torsalia.moozza.util.ThemeUtils;

public class FriendsFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private int userId;
    private FriendAdapter adapter;
    private AdView adView;

    /**
     * Maps the tapped row view back to its adapter position to find the user, which relies on
     * adapter being the one currently set on recyclerView.
     */
    private void onFriendClick(View v) {
        int pos = recyclerView.getChildAdapterPosition(v);
        User user = adapter.getItem(pos);
        openProfile(user);
    }

    /**
     * Used as a filter so that results arriving after the fragment is detached are dropped; the
     * list argument itself is not used.
     */
    private boolean isStillAdded(List friends) {
        return isAdded();
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * The cached table is shown first through the observer, and the network reload starts right
     * after.
     */
    private void loadFriends() {
        AppDatabase.database().users()
                .all()
                .observe(getViewLifecycleOwner(), friends -> showFriends(friends));
        refreshLayout.setRefreshing(true);
        loadFriendsFromApi(getContext(), userId, "hints")
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> stopRefreshing())
                .filter(friends -> isStillAdded(friends))
                .subscribe(friends -> {
                    // Rank is the position in the API response; for example, the third friend
                    // returned gets friend_rank 2. sortByRank orders by this value.
                    for (int i = 0; i < friends.size(); i++) {
                        User user = friends.get(i);
                        user.friend_rank = i;
                    }
                    // Old rows are removed before the fresh list is inserted, so the table holds
                    // only the latest response.
                    AppDatabase.database().users().clean();
                    AppDatabase.database()
                            .users()
                            .insert(friends);
                }, AppUtils.errorHandler(getActivity()));
    }

    /**
     * A fresh adapter is built for each list the table emits and replaces the previous one;
     * onFriendClick reads from whichever adapter is current.
     */
    private void showFriends(List<User> friends) {
        adapter = new FriendAdapter(getContext(), friends);
        adapter.setClickListener(v -> onFriendClick(v));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Flattens the API result into single users, marks each as a friend and collects them. The
     * Single succeeds with whatever was gathered once the stream terminates, and errors go to the
     * emitter. The work is subscribed on the io scheduler.
     */
    public Single<List<User>> loadFriendsFromApi(Context context, int userId, String fields) {
        return Single.<List<User>>create(emitter -> {
            ArrayList<User> users = new ArrayList<>();
            VKApi.friends.get(userId, 0, fields)
                    .flatMapIterable(friends -> friends)
                    .flatMap(user -> {
                        user.is_friend = true;
                        return io.reactivex.Flowable.just(user);
                    })
                    .doFinally(() -> emitter.onSuccess(users))
                    .subscribe(users::add, emitter::onError);
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Sorts the list in place by friend_rank, the order in which the API returned the friends.
     */
    static void sortByRank(ArrayList<User> list) {
        Collections.sort(list, (a, b) -> Integer.compare(a.friend_rank, b.friend_rank));
    }

    /**
     * The audios screen receives user_id, the username from user.toString(), and toolbar_counters
     * set to true.
     */
    private void openProfile(User user) {
        Bundle args = new Bundle();
        args.putInt("user_id", user.id);
        args.putBoolean("toolbar_counters", true);
        args.putString("username", user.toString());
        NavHostFragment.findNavController(this)
                .navigate(R.id.fragment_audios, args);
    }

    public static FriendsFragment newInstance() {
        Bundle args = new Bundle();
        FriendsFragment fragment = new FriendsFragment();
        fragment.setArguments(args);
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
        refreshLayout.setColorSchemeColors(ThemeUtils.getAccentColor(getContext()));
        refreshLayout.setOnRefreshListener(this);
        recyclerView = root.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // The adapter field outlives the view, so a recreated view reattaches the last list before
        // new data arrives.
        if (recyclerView.getAdapter() == null && adapter != null)
            recyclerView.setAdapter(adapter);

        adView = root.findViewById(R.id.ad_banner);
        adView.setBlockId("YOUR_BANNER_BLOCK_ID");
        adView.setAdSize(AdSize.BANNER_320x50);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setAdEventListener(new AdEventListener.SimpleAdEventListener() {
            @Override
            public void onAdLoaded() {

            }
        });
        adView.loadAd(adRequest);
        // Loading starts from view creation, so it repeats whenever the view is recreated, as well
        // as on every swipe refresh.
        loadFriends();
        return root;
    }

    @Override
    public void onRefresh() {
        loadFriends();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userId is read once per fragment instance, before the view exists, and is reused by
        // every refresh.
        userId = Prefs.getUserId();
    }
}
