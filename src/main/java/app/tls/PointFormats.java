/*
 * Fixed list of the three Ktor TLS elliptic-curve point formats, uncompressed first, built once
 * when the class loads and shared by each getFormats call.
 */
package app.tls;

import io.ktor.network.tls.extensions.PointFormat;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PointFormats {
    private static final List<PointFormat> formats;

    static {
        formats = CollectionsKt.listOf(new PointFormat[]{PointFormat.UNCOMPRESSED, PointFormat.ANSIX962_COMPRESSED_PRIME, PointFormat.ANSIX962_COMPRESSED_CHAR2});
    }

    public static List<PointFormat> getFormats() {
        return formats;
    }
}
