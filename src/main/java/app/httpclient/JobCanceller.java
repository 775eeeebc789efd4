/*
 * A callback that cancels the stored job only when it receives a non-null Throwable. invoke casts
 * its argument to Throwable and always returns Unit.
 */
package app.httpclient;

import gi.Unit;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.q_2;

import ri.Function1;

public final class JobCanceller implements Function1 {
   final q_2 job;

   public JobCanceller(q_2 job) {
      super();
      this.job = job;
   }

   public final void cancelWithCause(Throwable cause) {
      // Nothing to cancel when completed without a failure
      if (cause == null) {
         return;
      }
      // Only the cause's message goes into the new CancellationException. The cause itself is not
      // attached.
      job.i(new CancellationException(cause.getMessage()));
   }

   @Override
   public Object invoke (Object value){
      cancelWithCause((Throwable) value);
      return Unit.INSTANCE;
   }
}
