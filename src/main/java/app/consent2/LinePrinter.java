/*
 * Contract for anything that accepts one line of text per call.
 */
package app.consent2;

public interface LinePrinter {
   void println(String line);
}
