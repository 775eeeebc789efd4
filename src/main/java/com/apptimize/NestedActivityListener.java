/*
 * Activity callback that passes each activity to ScreenshotCapture.captureAndPost, using the
 * screenshot field of the enclosing SchedulerStartTask read at call time.
 */
package com.apptimize;

import android.app.Activity;

class NestedActivityListener 
  extends NamedComponent
{
  final SchedulerStartTask outer;

  NestedActivityListener( SchedulerStartTask task )
  {
    this.outer = task;
  }


  @Override
  public void onActivity( Activity activity )
  {
    ScreenshotCapture.captureAndPost( this.outer.screenshot, activity );
  }
}
