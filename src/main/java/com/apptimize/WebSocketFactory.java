/*
 * Factory contract that opens a Transport to a URI, reporting through a ResponseHandler2 and
 * taking a list of string pairs.
 */
package com.apptimize;

import android.util.Pair;

import java.net.URI;
import java.util.List;

public interface WebSocketFactory {
    Transport connect(URI uri, ResponseHandler2 responseHandler2, List<Pair<String, String>> list);
}
