/*
 * No-argument callback whose invoke does nothing when called.
 */
package com.pridetix.geocaching.intro.profile

internal object IconTopBarDoNothing: Function0<Unit> {
  override fun invoke(){

  }

}
