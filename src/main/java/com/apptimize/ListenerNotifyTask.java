/*
 * Deferred broadcast that tells each listener registered on the dependency's owner that the
 * owner's context changed, passing that context read when the task runs.
 */
package com.apptimize;

import java.util.Iterator;

class ListenerNotifyTask extends NamedRunnable {
    final Dependency outer;

    ListenerNotifyTask(Dependency outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        int loopFlag = SessionManager.loopFlag;
        // The listener collection is fetched from the owner at run time, so listeners added after
        // scheduling are included.
        Iterator iterator = this.outer.owner.getListeners().iterator();

        while(iterator.hasNext()) {
            NodeListener listener = (NodeListener)iterator.next();
            listener.onContextChanged(this.outer.owner.context);
            if(loopFlag != 0) {
                break;
            }
        }

    }
}
