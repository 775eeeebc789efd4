/*
 * Callback that reports only whether an operation succeeded or failed.
 */
package main;

public interface OnResultListener {
    void onResult(boolean success);
}
