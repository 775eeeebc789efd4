/*
 * Callbacks for an image load: start, success with a URI, error and finish.
 */
package app.resources;

public interface LoadListener {
    void onSuccess(String imageUri);
    void onError(Throwable error);
    void onStarted();
    void onFinished();
}
