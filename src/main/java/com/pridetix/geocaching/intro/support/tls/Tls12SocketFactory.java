/*
 * Wraps another SSLSocketFactory and passes every socket it creates through one step that limits
 * TLS sockets to TLSv1.2. Cipher suite queries go straight to the wrapped factory, and each
 * createSocket overload hands its arguments on unchanged.
 */
package com.pridetix.geocaching.intro.support.tls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Enables TLS v1.2 when creating SSLSockets.
 */
public class Tls12SocketFactory extends SSLSocketFactory {

    private static final String[] TLS_PROTOCOLS = new String[] { "TLSv1.2" };

    final SSLSocketFactory delegate;

    public Tls12SocketFactory(SSLSocketFactory base) {
        this.delegate = base;
    }

    /**
     * setEnabledProtocols replaces the whole list, so any other protocol the base factory enabled,
     * older or newer, is switched off. Sockets that are not SSLSocket pass through untouched.
     */
    private Socket enableTls12Protocols(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(TLS_PROTOCOLS);
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over the existing socket s; autoClose is passed on, so closing
        // the layered socket can also close s.
        return enableTls12Protocols(delegate.createSocket(s, host, port, autoClose));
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
        return enableTls12Protocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls12Protocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12Protocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls12Protocols(delegate.createSocket(address, port, localAddress, localPort));
    }
}
