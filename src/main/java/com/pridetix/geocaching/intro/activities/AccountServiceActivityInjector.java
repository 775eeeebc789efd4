/*
 * Writes a presenter into an AccountServiceActivity's field; the wildcard accepts presenters
 * taking any supertype of Input.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.mvp.InputOutputPresenter;

public final class AccountServiceActivityInjector {
  public static <Input, Output> void setPresenter(AccountServiceActivity<Input, Output> instance,
      InputOutputPresenter<? super Input, Output> presenter) {
    instance.presenter = presenter;
  }
}
