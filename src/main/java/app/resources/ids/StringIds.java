/*
 * One fixed int constant, inlined into each class that reads it.
 */
package app.resources.ids;

@SuppressWarnings("unused")
public final class StringIds {

    public static final int stringId3 = 0x7F100003;
}
