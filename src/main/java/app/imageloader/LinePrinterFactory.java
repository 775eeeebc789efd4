/*
 * Builds an ImageResponse from a hashcode string supplied by the caller.
 */
package app.imageloader;

public interface LinePrinterFactory {
    ImageResponse createPrinter(String hashcode);
}
