/*
 * Holds three composable lambdas as static fields. Each is built once, when the class loads, by
 * passing a fixed key and the singleton of Lambda1Content, Lambda2Content or Lambda3Content to
 * k_2.c. Callers read them through the getters on INSTANCE.
 */
package com.pridetix.geocaching.intro.geocachefilter;

import androidx.compose.runtime.Composer;

import c1.k_2;

import gi.u_2;

import ri.p_2;

public final class FilterFragmentComposables {
  public static final FilterFragmentComposables INSTANCE = new FilterFragmentComposables();

  // Composable lambda instances, keyed by their group keys
  private static p_2<Composer, Integer, u_2> lambda1 = (p_2<Composer, Integer, u_2>) (p_2) k_2.c(-1882994257, false, Lambda1Content.instance);

  /**
   * Each key here is the same number its Lambda class passes to traceEventStart, so changing one
   * means changing the other.
   */
  private static p_2<Composer, Integer, u_2> lambda2 = (p_2<Composer, Integer, u_2>) (p_2) k_2.c(-264749848, false, Lambda2Content.instance);

  private static p_2<Composer, Integer, u_2> lambda3 = (p_2<Composer, Integer, u_2>) (p_2) k_2.c(1207528745, false, Lambda3Content.instance);

  public final p_2<Composer, Integer, u_2> getLambda1() {
    return lambda1;
  }

  public final p_2<Composer, Integer, u_2> getLambda2() {
    return lambda2;
  }

  public final p_2<Composer, Integer, u_2> getLambda3() {
    return lambda3;
  }
}
