/*
 * View side of AsyncPresenter: showResult receives the presenter's output, and the rest switch
 * progress, enabled state, visibility and messages.
 */
package com.pridetix.geocaching.intro.contract;

public abstract interface PresenterView<PresenterOutput>
{
  public abstract void hideProgress();
  
  public abstract void setEnabled(boolean enabled);
  
  public abstract void setVisible(boolean visible);
  
  public abstract void showMessage(int message);
  
  public abstract void showProgress();
  
  public abstract void showResult(PresenterOutput result);
}
