/*
 * Holds a style version and style list and, when run, registers a StyleUpdateCallback built on
 * this task with the session's lifecycle hub; run itself applies nothing.
 */
package com.apptimize;

import java.util.List;

class StyleUpdateTask extends NamedRunnable {
    final com.apptimize.SessionManager sessionManager;
    final Integer styleVersion;
    final List styles;

    StyleUpdateTask(com.apptimize.SessionManager sessionManager, Integer styleVersion, List styles) {
        this.sessionManager = sessionManager;
        this.styleVersion = styleVersion;
        this.styles = styles;
    }

    @Override  // com.apptimize.NamedRunnable
    public void run() {
        this.sessionManager.lifecycleHub.register(new StyleUpdateCallback(this));
    }
}
