package app.httpclient

import io.ktor.client.engine.ProxyType
import java.net.Proxy
import java.net.SocketAddress

/**
 * Returns [ProxyType] based on proxy `type`.
 */
public fun Proxy.toProxyType(): ProxyType = when (type()) {
    // DIRECT and any other unlisted proxy type fall through to UNKNOWN.
    Proxy.Type.SOCKS -> ProxyType.SOCKS
    Proxy.Type.HTTP -> ProxyType.HTTP
    else -> ProxyType.UNKNOWN
}

/**
 * [SocketAddress] instance that matches the proxy specification.
 *
 * @return [SocketAddress] for the current proxy
 */
internal fun Proxy.getSocketAddress(): SocketAddress = address()
