/*
 * Activity callback that applies the JSON given at construction to the activity through
 * SessionManager.applyWysiwygData, using the enclosing listener's session manager.
 */
package com.apptimize;

import android.app.Activity;

import org.json.JSONObject;

class SetWysiwygCallback 
  extends NamedComponent
{
  final SessionEventListener outer;
  final JSONObject setWysiwygData;

  SetWysiwygCallback( SessionEventListener listener, JSONObject json )
  {
    this.outer = listener;
    this.setWysiwygData = json;
  }


  @Override
  public void onActivity( Activity activity )
  {
    SessionManager.applyWysiwygData( this.outer.sessionManager, activity, this.setWysiwygData );
  }
}
