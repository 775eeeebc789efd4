/*
 * Implements LinePrinter by writing each message to standard output.
 */
package app.consent2;

public final class ConsolePrinter implements LinePrinter {
   @Override
   public void println(String message) {
      System.out.println(message);
   }
}
