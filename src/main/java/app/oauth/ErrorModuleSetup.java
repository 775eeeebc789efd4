/*
 * Singleton function object whose typed invoke registers the ErrorResponse class with its
 * companion serializer on the builder it receives; the generic invoke casts its argument to that
 * builder type and returns Unit.
 */
package app.oauth;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

// Builder lambda that registers the error serializer in the error module.
final class ErrorModuleSetup extends Lambda implements Function1 {
    public static final ErrorModuleSetup INSTANCE = new ErrorModuleSetup();

    public final void invoke(l.a.g0.h_2 builder) {
        Intrinsics.checkParameterIsNotNull(builder, "$receiver");
        builder.a(Reflection.getOrCreateKotlinClass(ErrorResponse.class), ErrorResponse.Companion.serializer());
    }

    ErrorModuleSetup() {
        // Arity 1 matches the single builder parameter that invoke takes.
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        invoke((l.a.g0.h_2) o);
        return Unit.INSTANCE;
    }
}
