package ru.torsalia.moozza.misc;

import f.u;

import java.nio.charset.Charset;
import java.text.MessageFormat;

public class FormParamWriter implements u
{


    /**
     * Appends an ampersand-prefixed key and value pair to the sink in the platform default
     * charset.
     */
    public void writeParam(g.d_2 sink, String key, String value) {
        sink.k0(MessageFormat.format("&{0}={1}", key, value), Charset.defaultCharset());
    }
}
