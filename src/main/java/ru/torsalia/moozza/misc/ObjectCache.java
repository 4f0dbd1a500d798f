/*
 * Process-wide name-to-object store backed by a synchronized map; get casts unchecked to the
 * caller's type, and an unknown name yields null.
 */
package ru.torsalia.moozza.misc;

import java.util.HashMap;
import java.util.Map;

public class ObjectCache {
    private static Map<String, Object> cache = java.util.Collections.synchronizedMap(new HashMap<>());

    public static <E> E get(String name) {
        return (E) cache.get(name);
    }

    public static void put(String name, Object object) {
        cache.put(name, object);
    }
}
