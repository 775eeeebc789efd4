/*
 * Reacts to item changes by looking up the changed object in the SessionManager's object cache. It
 * acts only when the cache returns a NodeListener. In that case it posts a FragmentPositionTask
 * with the object, position and listener to the lifecycle hub, then triggers a report.
 */
package com.apptimize;

class ProbeListener implements ItemChangeListener
{
    final SessionManager manager;
    
    @Override
    public void onItemChanged(final Object o, final int n) {
        final NodeListener listener = this.manager.objectCache.lookup(o);
        if (listener != null) {
            this.manager.lifecycleHub.post(new FragmentPositionTask(this, o, n, listener));
            this.manager.reporter.report();
        }
    }
    
    private ProbeListener(final SessionManager manager) {
        super();
        this.manager = manager;
    }
}
