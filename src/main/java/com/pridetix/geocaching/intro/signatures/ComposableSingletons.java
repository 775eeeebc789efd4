/*
 * Holds two Compose content lambdas, each built once in a static field and exposed through
 * getLambda1 and getLambda2. Each draws one fixed text, "Signature title" or "Signature". Both are
 * passed to c1.k_2.c with a numeric key and false. Their bodies follow the same steps: a skip
 * check, an optional trace start, a TextKt.j call and a trace end.
 */
package com.pridetix.geocaching.intro.signatures;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import gi.u_2;

import ri.p_2;

public final class ComposableSingletons {
  public static final ComposableSingletons INSTANCE = new ComposableSingletons();

  /**
   * Built once when the class loads; the key passed to c1.k_2.c is reused in traceEventStart
   * below.
   */
  private static p_2<Composer, Integer, u_2> lambda1 = (p_2<Composer, Integer, u_2>) (p_2) c1.k_2.c(-1989945695, false, new p_2() {
    public final void invoke(Composer $composer, int $changed) {
      // Drawing is skipped only when the low two bits of $changed equal 2 and the composer allows
      // skipping: a $changed of 2 skips, while 3 or 0 draws the text.
      if (($changed & 3) == 2 && $composer.getSkipping()) {
        $composer.skipToGroupEnd();
        return;
      }
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-1989945695, $changed, -1, "com.pridetix.geocaching.intro.signatures.ComposableSingletons$SignatureItemFragmentKt.lambda-1.<anonymous> (SignatureItemFragment.kt:150)");
      }
      TextKt.j("Signature title", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 262142);
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    }

    // Generic entry that unboxes the second argument from Number to int, calls the typed invoke
    // and returns u_2.a.
    @Override
    public Object invoke(Object arg0, Object arg1) {
      invoke((Composer) arg0, ((Number) arg1).intValue());
      return u_2.a;
    }
  });

  private static p_2<Composer, Integer, u_2> lambda2 = (p_2<Composer, Integer, u_2>) (p_2) c1.k_2.c(-475076136, false, new p_2() {
    public final void invoke(Composer $composer, int $changed) {
      if (($changed & 3) == 2 && $composer.getSkipping()) {
        $composer.skipToGroupEnd();
        return;
      }
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-475076136, $changed, -1, "com.pridetix.geocaching.intro.signatures.ComposableSingletons$SignatureItemFragmentKt.lambda-2.<anonymous> (SignatureItemFragment.kt:173)");
      }
      TextKt.j("Signature", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 262142);
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
      invoke((Composer) arg0, ((Number) arg1).intValue());
      return u_2.a;
    }
  });

  public ComposableSingletons() {
  }

  public final p_2<Composer, Integer, u_2> getLambda1() {
    return lambda1;
  }

  public final p_2<Composer, Integer, u_2> getLambda2() {
    return lambda2;
  }
}
