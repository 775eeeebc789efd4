/*
 * Abstract base whose subclasses define start and stop, either of which may throw IOException.
 */
package com.apptimize;

import java.io.IOException;

public abstract class Worker2
{
   static final String empty = "";

   public abstract void start() throws IOException;

   public abstract void stop() throws IOException;
}
