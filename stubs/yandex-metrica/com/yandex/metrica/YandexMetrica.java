/*
 * Stand-in for the AppMetrica analytics SDK (com.yandex.metrica). The served library refuses every
 * call until it is activated with an API key, and the app has none: only the members the app
 * calls. It sends nothing; events go to the log.
 */

package com.yandex.metrica;

import android.util.Log;

public final class YandexMetrica {
    private YandexMetrica() {
    }

    /**
     * Needs no activation first, unlike the real SDK.
     */
    public static void reportEvent(String eventName) {
        Log.i("YandexMetrica", eventName);
    }

    /** Nothing is buffered, so there is nothing to send. */
    public static void sendEventsBuffer() {
    }
}
