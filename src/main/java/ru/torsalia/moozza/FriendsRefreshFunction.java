package ru.torsalia.moozza;

import d.c.b0.e_2;

import java.util.ArrayList;

/**
 * Sorts the loaded list in place and passes it on.
 */
public final class FriendsRefreshFunction implements e_2 {
    /**
     * The constructor is private, so this shared instance is the only one.
     */
    public static final FriendsRefreshFunction INSTANCE = new FriendsRefreshFunction();

    private FriendsRefreshFunction() {
    }


    @Override
    public final Object a(Object obj) {
        ArrayList list = (ArrayList) obj;
        // Sorts the list in place and returns the same list object.
        FriendsFragment.access$sort(list);
        return list;
    }
}
