// Stand-in for io.ktor:ktor-client-android's `Android` engine (the registry serves no ktor-client-android):
// the factory hands requests to Ktor's OkHttp engine (ktor-client-okhttp, on the class path).
package io.ktor.client.engine.android

import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig

typealias AndroidEngineConfig = OkHttpConfig

object Android : HttpClientEngineFactory<AndroidEngineConfig> by OkHttp
