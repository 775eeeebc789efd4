/*
 * Activity callback that passes each activity it receives, together with the ScreenshotCapture
 * given at construction, to ScreenshotCapture.captureAndPost.
 */
package com.apptimize;

import android.app.Activity;

class ActivityListener2 
  extends NamedComponent
{
  final ScreenshotCapture owner;

  ActivityListener2( ScreenshotCapture capture )
  {
    this.owner = capture;
  }


  @Override
  public void onActivity( Activity activity )
  {
    ScreenshotCapture.captureAndPost( this.owner, activity );
  }
}
