/*
 * Activity callback that ignores the activity and runs the stored runnable, with Monitor tracing
 * around the run.
 */
package com.apptimize;

import android.app.Activity;

class RunnableActivityTask 
  extends NamedComponent
{
  final ActivityRunner outer;
  final NamedRunnable runnable;

  RunnableActivityTask( ActivityRunner runner, NamedRunnable task )
  {
    this.outer = runner;
    this.runnable = task;
  }


  @Override
  public void onActivity( Activity activity )
  {
    try
    {
      // traceMark is called only when a Monitor exists. The finally block reads Monitor.instance
      // again and pops the trace even if run throws.
      if( Monitor.instance != null ) Monitor.instance.traceMark( this.runnable );
      this.runnable.run();
    }
    finally
    {
      Monitor monitor = Monitor.instance;
      if( monitor != null ) monitor.popTrace();
    }
  }
}
