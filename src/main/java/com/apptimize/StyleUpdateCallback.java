/*
 * Activity callback that ignores the activity, installs the styles carried by its StyleUpdateTask
 * into the session settings, and then reapplies those settings to the session manager's states.
 */
package com.apptimize;

import android.app.Activity;

import java.util.Iterator;

class StyleUpdateCallback 
  extends NamedComponent
{
  final StyleUpdateTask outer;

  StyleUpdateCallback( StyleUpdateTask task )
  {
    this.outer = task;
  }


  @Override
  public void onActivity( Activity ignored )
  {
    int flags = SessionManager.loopFlag;
    
    // If the settings' style version no longer equals the version the task was created for, the
    // update is stale and nothing changes.
    if( !NumberUtils.equalsNullSafe( this.outer.sessionManager.settings.getStyleVersion(), this.outer.styleVersion ) )
    {
      return;
    }


    this.outer.sessionManager.settings.setStyles( this.outer.styles );


    // Each state is cast to NodeListener and restyled from the updated settings.
    for( Iterator iterator = this.outer.sessionManager.getAllStates().iterator(); iterator.hasNext(); )
    {
      NodeListener nodeholder = (NodeListener) iterator.next();
      nodeholder.applyStyles( this.outer.sessionManager.settings );

      if( flags != 0 ) break;
    }
  }
}
