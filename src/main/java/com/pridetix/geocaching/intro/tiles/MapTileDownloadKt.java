/*
 * Downloads one map tile image over HTTP with OkHttp and returns its bytes only when the response
 * succeeds and starts with the PNG signature. Every failure path, whether an unsuccessful status,
 * a non-PNG body or a thrown exception, logs and falls through to a null return.
 */
package com.pridetix.geocaching.intro.tiles;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pridetix.geocaching.intro.map.tiles.TileConfig;
import com.pridetix.geocaching.intro.types.MapTile;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;

import kotlin.collections.ArraysKt;

public final class MapTileDownloadKt {
    public static final byte[] download(MapTile receiver, OkHttpClient client, String urlTemplate, TileConfig config) {
        try {
            Request.Builder builder = new Request.Builder();
            // The template receives zoom, x, y and scale in that order, so a template of
            // "%d/%d/%d" with zoom 3, x 4, y 2 yields "3/4/2", the unused scale being ignored.
            String url = String.format(urlTemplate, Arrays.copyOf(new Object[]{Integer.valueOf(receiver.getZoom()), Integer.valueOf(receiver.getX()), Integer.valueOf(receiver.getY()), Integer.valueOf(config.getScale())}, 4));
            Response response = client.newCall(builder.url(new URL(url)).build()).execute();
            if (response.isSuccessful()) {
                byte[] bytes = response.body().bytes();
                if (isPng(bytes)) {
                    response.body().close();
                    return bytes;
                }
                Log.e("MapTileExtension", "Invalid PNG!");
            } else {
                Log.w("MapTileExtension", "Tile request was not successful: " + response.code());
                response.body().string();
                response.body().close();
            }
        } catch (Exception e) {
            Log.w("MapTileExtension", "Error getting tile", e);
            // IOExceptions, which include network failures and malformed URLs, are only logged;
            // any other exception is also recorded in Crashlytics.
            if (!(e instanceof IOException)) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        String message = String.format("Could not get tile at %d, %s (%d)", Arrays.copyOf(new Object[]{Integer.valueOf(receiver.getX()), Integer.valueOf(receiver.getY()), Integer.valueOf(receiver.getZoom())}, 3));
        Log.w("MapTileExtension", message);
        return null;
    }

    /**
     * Returns false instead of throwing when the body is shorter than the eight-byte signature,
     * because copyOfRange then throws and the catch absorbs it.
     */
    private static final boolean isPng(byte[] bytes) {
        // PNG file signature
        byte[] pngSignatureBytes = {(byte) -119, (byte) 80, (byte) 78, (byte) 71, (byte) 13, (byte) 10, (byte) 26, (byte) 10};
        try {
            byte[] header = ArraysKt.copyOfRange(bytes, 0, 8);
            if (Arrays.equals(header, pngSignatureBytes)) {
                return true;
            }
            String message = "Looking for " + Arrays.toString(pngSignatureBytes) + ", but got " + Arrays.toString(header);
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
