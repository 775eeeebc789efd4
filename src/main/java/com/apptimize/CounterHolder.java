/*
 * Mutable int counter that starts at zero and is read and written only through static accessors.
 * The marker-taking constructor ignores its argument.
 */
package com.apptimize;

class CounterHolder 
{
  private int count = 0;


  CounterHolder( AccessMarker marker )
  {
    this();
  }


  static int getCount( CounterHolder holder )
  {
    return holder.count;
  }


  static int setCount( CounterHolder holder, int count )
  {
    holder.count = count;
    return count;
  }


  private CounterHolder()
  {
  }
}
