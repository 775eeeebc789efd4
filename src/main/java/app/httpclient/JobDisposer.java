/*
 * A callback that disposes the stored handle each time it is invoked and then returns Unit.
 */
package app.httpclient;

import bj.u0_2;

import gi.Unit;

import ri.Function1;

public final class JobDisposer implements Function1 {
   final  u0_2 job;

   public JobDisposer(u0_2 job) {
      super();
      this.job = job;
   }

   /**
    * The Throwable is ignored, so disposal happens whether the argument is null or not.
    */
   public final void dispose(Throwable it) {
      job.dispose();
   }

   @Override
   public Object invoke (Object value){
      dispose((Throwable) value);
      return Unit.INSTANCE;
   }
}
