/*
 * Three fixed int constants, inlined into readers, so changes require recompiling them.
 */
package app.resources.ids;

@SuppressWarnings("unused")
public final class ViewIds {

    public static final int viewId2 = 0x7F0A0002;

    public static final int viewId29 = 0x7F0A001D;

    public static final int viewId43 = 0x7F0A002B;
}
