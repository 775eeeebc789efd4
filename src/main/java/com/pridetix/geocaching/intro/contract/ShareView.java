/*
 * Share screen contract: open the share dialog, show an error, or dismiss.
 */
package com.pridetix.geocaching.intro.contract;

public abstract interface ShareView
{
  public abstract void dismiss();
  
  public abstract void showError(int message);
  
  public abstract void showShareDialog();
}
