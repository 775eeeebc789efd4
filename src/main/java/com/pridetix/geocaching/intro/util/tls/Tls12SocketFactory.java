/*
 * Wraps another SSLSocketFactory so that each SSL socket it produces allows only TLS 1.2. Each
 * createSocket overload forwards its arguments to the delegate and passes the result through
 * enableTls12, which narrows the enabled protocols on SSL sockets. Cipher suite queries go
 * straight to the delegate.
 */
package com.pridetix.geocaching.intro.util.tls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * This factory forces the TLS version accepted by created connections.
 */
public class Tls12SocketFactory extends SSLSocketFactory {
    /**
     * This single-entry array is handed to setEnabledProtocols, so any other protocol the delegate
     * would enable, older or newer, is switched off.
     */
    private static final String[] TLS_PROTOCOLS = { "TLSv1.2" };

    final SSLSocketFactory delegate;

    public Tls12SocketFactory(SSLSocketFactory sslSocketFactory) {
        this.delegate = sslSocketFactory;
    }

    /**
     * Returns the same socket it was given, and a socket that is not an SSLSocket passes through
     * untouched.
     */
    private Socket enableTls12(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(TLS_PROTOCOLS);
        }

        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose)
        throws IOException {
        // Layers TLS over the already connected socket s, with autoClose forwarded to the delegate
        // unchanged.
        return enableTls12(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
        throws IOException {
        return enableTls12(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
        int localPort) throws IOException {
        return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
    }
}
