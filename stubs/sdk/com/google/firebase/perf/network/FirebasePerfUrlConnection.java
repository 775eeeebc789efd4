// Stand-in for com.google.firebase:firebase-perf's FirebasePerfUrlConnection (the registry does not serve
// firebase-perf). With no Performance Monitoring backend, instrument hands the connection back as it is,
// so requests run uninstrumented.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
