package com.apptimize;

/**
 * Runnable base whose name is set at construction by Monitor.callerName, applied to the new
 * instance.
 */
public abstract class NamedRunnable
  implements Runnable
{
  String name = Monitor.callerName( this );
  public static int instanceCount;
  public static boolean flagged;


  public String getName() {
    return this.name;
  }
}
