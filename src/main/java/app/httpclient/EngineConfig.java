/*
 * Holds HTTP engine settings: a dispatcher, a pipelining flag and a proxy, each read through a
 * final getter. The dispatcher and proxy start as null, pipelining as false, and threadCount as 4.
 */
package app.httpclient;

import bj.e0_2;

import java.net.Proxy;

public class EngineConfig {
    private e0_2 dispatcher;
    private boolean pipelining;
    private Proxy proxy;
    private int threadCount = 4;


    public final e0_2 getDispatcher() {
        return dispatcher;
    }

    public final boolean isPipelining() {
        return pipelining;
    }

    public final Proxy getProxy() {
        return proxy;
    }
}
