/*
 * Base interceptor that gives subclasses a helper to append one &key=value pair to a sink in the
 * platform default charset.
 */
package ru.torsalia.moozza.misc;

import okhttp3.Interceptor;

import java.nio.charset.Charset;
import java.text.MessageFormat;

public abstract class FormParamWriter implements Interceptor
{


    public void writeParam(okio.BufferedSink sink, String key, String value) throws java.io.IOException {
        sink.writeString(MessageFormat.format("&{0}={1}", key, value), Charset.defaultCharset());
    }
}
