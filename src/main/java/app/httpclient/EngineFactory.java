/*
 * Builds a Ktor HttpClientEngine and hands the caller's configuration block a config of type T.
 */
package app.httpclient;

import gi.Unit;

import io.ktor.client.engine.HttpClientEngine;

import ri.Function1;

public interface EngineFactory<T extends EngineConfig> {
   HttpClientEngine create(Function1<? super T, Unit> block);
}
