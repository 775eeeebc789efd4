/*
 * Contract for a presenter that turns an Input into an Output, through load or loadAsync, and
 * reports to any PresenterView that accepts Output or a supertype of it.
 */
package com.pridetix.geocaching.intro.contract;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

import java.util.List;

public abstract class AsyncPresenter<Input, Output>
  extends BasePresenter<PresenterView<? super Output>>
{
  public abstract void cancel();
  
  public abstract int errorCode(Throwable t);
  
  public abstract void hideProgress();
  
  public abstract void load(Input input);
  
  public abstract q.e_2<Output> loadAsync(Input input);
  
  public abstract void showTags(List<String> tags);
}
