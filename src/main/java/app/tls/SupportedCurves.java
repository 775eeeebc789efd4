/*
 * Fixed list of two named curves, secp256r1 then secp384r1, built once when the class loads and
 * returned by getCurves.
 */
package app.tls;

import io.ktor.network.tls.extensions.NamedCurve;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SupportedCurves {
    private static final List<NamedCurve> curves;

    static {
        curves = CollectionsKt.listOf(new NamedCurve[]{NamedCurve.secp256r1, NamedCurve.secp384r1});
    }

    public static List<NamedCurve> getCurves() {
        return curves;
    }
}
