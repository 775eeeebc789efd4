/*
 * Lazily builds a Session2 from a new host, engine and host-backed registry, then publishes its
 * monitor and initializes PreferenceStore before returning it.
 */
package com.apptimize;

final class SdkFactory extends LazyValue<Session2> {

    @Override
    public Session2 compute() {
        ApptimizeHost host = new ApptimizeHost();
        Engine engine = new Engine();
        ServiceRegistry registry = new ServiceRegistry(host);
        Session2 session = new Session2(host, engine, registry);
        MonitorHolder.set(session.getMonitor());
        PreferenceStore.init(session);

        return session;
    }
}
