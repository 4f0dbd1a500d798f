package ru.torsalia.moozza;

import io.reactivex.functions.Function;

import java.util.ArrayList;

/**
 * Sorts the loaded list in place and passes it on.
 */
public final class FriendsRefreshFunction implements Function {
    /**
     * The constructor is private, so this shared instance is the only one.
     */
    public static final FriendsRefreshFunction INSTANCE = new FriendsRefreshFunction();

    private FriendsRefreshFunction() {
    }


    @Override
    public final Object apply(Object obj) {
        ArrayList list = (ArrayList) obj;
        // Sorts the list in place and returns the same list object.
        FriendsFragment.sortByRank(list);
        return list;
    }
}
