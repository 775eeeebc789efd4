/*
 * Keeps one fixed-delay schedule of a ClockStampedRunnable that wraps the given task, with every
 * public method synchronized on the instance. The runner begins paused. start or startDelayed
 * begins scheduling, while setInterval and restart cancel and reschedule only while running. stop
 * is final and makes every later call a no-op. The first delay is derived from startTime and the
 * current elapsed time, and is kept between zero and one interval.
 */
package com.apptimize;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs a task repeatedly with a fixed delay on a {@code ScheduledExecutorService}.
 * The first delay is computed with {@link ServerClock} from {@code startTime}.
 */
public class PeriodicRunner
{
   private final ScheduledExecutorService executor;
   private final ServerClock clock;
   private final NamedRunnable task;
   long startTime;
   private ScheduledFuture<?> future;
   /**
    * Defaults to 0, and a ScheduledExecutorService rejects a non-positive delay, so setInterval
    * needs a positive value before start.
    */
   private long interval;
   private boolean paused = true;
   private boolean restartPending;
   private boolean stopped;

   /**
    * @param now time in {@link ServerClock#getElapsedRealtime()} terms; may be null
    */
   PeriodicRunner(ScheduledExecutorService executor,
                  NamedRunnable runner, Long now, ServerClock clock)
   {
      this.clock = clock;
      this.task = new ClockStampedRunnable(this, clock, runner);
      this.executor = executor;
      if (now != null) {
         this.startTime = clock.boundedElapsed(now);
      }
   }

   /**
    * Example: with interval 60000, startTime 10000 and current time 25000, the first delay is
    * 45000. A startTime more than one interval back gives 0.
    */
   private void scheduleNext(Long futureStart) {
      int count = DebugFlags.counter;
      long desiredStart;
      // A pending restart is consumed here, and with the counter at 0 the task is scheduled with
      // no delay.
      if (restartPending) {
         restartPending = false;
         if (count == 0) {
            desiredStart = 0;
            future = executor.scheduleWithFixedDelay(task, desiredStart, interval, TimeUnit.MILLISECONDS);
            return;
         }
      }
      if (futureStart != null) {
         if (count != 0) {
            desiredStart = interval - (clock.getElapsedRealtime() - startTime);
         } else {
            desiredStart = futureStart;
         }
      } else {
         desiredStart = interval - (clock.getElapsedRealtime() - startTime);
      }
      if (desiredStart < 0) {
         desiredStart = 0;
      }
      if (desiredStart > interval) {
         /* Never wait longer than one interval. */
         desiredStart = interval;
      }
      future = executor.scheduleWithFixedDelay(task, desiredStart, interval, TimeUnit.MILLISECONDS);
   }

   private void cancelFuture() {
      if (future != null) {
         /* Cancel a potential existing task. */
         future.cancel(false);
         future = null;
      }
   }

   public synchronized void restart()
   {
      if (stopped) return;
      /* The next scheduling starts the task without delay. */
      restartPending = true;
      // While paused, the flag stays set and is applied by the next scheduling.
      if (paused) {
         return;
      }
      cancelFuture();
      scheduleNext(null);
   }

   public synchronized void start() {
      if (stopped || !paused) {
         return;
      }
      cancelFuture();
      scheduleNext(null);
      paused = false;
   }

   public synchronized void stop()
   {
      if (stopped) {
         return;
      }
      cancelFuture();
      stopped = true;
   }

   public synchronized void setInterval(long newInterval)
   {
      if (stopped) {
         return;
      }
      interval = newInterval;
      if (paused) {
         return;
      }
      cancelFuture();
      scheduleNext(null);
   }

   public synchronized void startDelayed() {
      if (stopped || !paused) {
         return;
      }
      cancelFuture();
      scheduleNext(interval);
      paused = false;
   }
}
