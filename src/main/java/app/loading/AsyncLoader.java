package app.loading;

import android.content.Context;

import java.util.concurrent.Executor;

import callback.Listener;

import result.LoadResult;

/**
 * Interface for async loaders
 */
public interface AsyncLoader {
    /**
     * @param listener callback passed to {@link #load}
     */
    void loadDefault(Listener<LoadResult> listener);

    /**
     * @param ctx      - context
     * @param executor executor for the callback
     * @param listener callback for successful loads
     */
    void load(Context ctx, Executor executor, Listener<LoadResult> listener);
}
