/*
 * Chain builder that accepts every callback item and action spec unconditionally.
 */
package com.apptimize;

final class AllowAllFilter extends ChainBuilder {
  AllowAllFilter(TypeVisitor visitor) {
    super(visitor);
  }

  @Override
  public boolean accept(CallbackItem pk) {
    return true;
  }

  @Override
  public boolean accept(ActionSpec listener) {
    return true;
  }
}
