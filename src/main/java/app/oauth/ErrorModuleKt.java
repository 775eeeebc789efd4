package app.oauth;

import kotlin.Metadata;

@Metadata(d1 = "\0\n\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\"\u0014\u0010\0\u001a\u00020\u0001X\u0080\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0004", d2 = {"errorModule",
        "Lkotlinx/serialization/modules/SerialModule;", "getErrorModule",
        "()Lkotlinx/serialization/modules/SerialModule;", "ktor"}, mv = {1, 1, 16})
public final class ErrorModuleKt {
    private static final l.a.g0.b errorModule = l.a.g0.c.a(ErrorModuleSetup.INSTANCE);

    public static final l.a.g0.b getErrorModule() {
        return errorModule;
    }
}
