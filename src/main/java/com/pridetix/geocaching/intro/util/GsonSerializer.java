/*
 * Adapts a Gson instance and a target class to the two a methods. One decodes a whole byte array
 * as JSON into T, and the other writes T as JSON to a stream.
 */
package com.pridetix.geocaching.intro.util;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public class GsonSerializer<T> implements g.f.d.b.a<T> {
    private final Gson gson;
    private final Class<T> clazz;

    public GsonSerializer(Gson gson, Class<T> clazz) {
        this.gson = gson;
        this.clazz = clazz;
    }

    @Override
    public T a(byte[] bytes) {
        InputStream is = new ByteArrayInputStream(bytes);
        // No charset is given, so both directions use the platform default one.
        Reader r = new InputStreamReader(is);
        return gson.fromJson(r, clazz);
    }

    @Override
    public void a(T object, OutputStream outputStream) throws IOException {
        Writer w = new OutputStreamWriter(outputStream);
        gson.toJson(object, w);
        // Closing flushes the buffered JSON and also closes the caller's stream.
        w.close();
    }
}
