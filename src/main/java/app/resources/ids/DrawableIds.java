/*
 * Four fixed int constants; Java inlines them into readers, so changes need those readers
 * recompiled.
 */
package app.resources.ids;

@SuppressWarnings("unused")
public final class DrawableIds {

    public static final int drawableId26 = 0x7F02001A;

    public static final int drawableId27 = 0x7F02001B;

    public static final int drawableId28 = 0x7F02001C;

    public static final int drawableId29 = 0x7F02001D;
}
