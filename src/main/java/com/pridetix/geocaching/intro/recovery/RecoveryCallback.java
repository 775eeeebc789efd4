/*
 * Single-method callback that receives a RecoveryState when recovery reports completion.
 */
package com.pridetix.geocaching.intro.recovery;

public interface RecoveryCallback {
  void onRecoveryComplete(RecoveryState state);
}
