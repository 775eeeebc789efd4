/*
 * Applies the session's queued actions to its settings once the resource provider accepts them,
 * then optionally posts a listener notification. run calls snapshot() twice, once to validate and
 * once to apply, so the list that is applied comes from the second call.
 */
package com.apptimize;

import java.util.List;

class ApplyStylesTask extends NamedRunnable {
    private static final String message = decode("");
    final boolean applyImmediately;
    final com.apptimize.SessionManager sessionManager;

    ApplyStylesTask(com.apptimize.SessionManager sessionManager, boolean applyImmediately) {
        this.sessionManager = sessionManager;
        this.applyImmediately = applyImmediately;
    }

    @Override  // com.apptimize.NamedRunnable
    public void run() {
        List actions = this.sessionManager.actionQueue.snapshot();
        // When validation fails, only an info message is logged under the session tag; nothing is
        // applied and no notification is posted.
        if(!this.sessionManager.resourceProvider.validate(actions)) {
            Logger.infoForced(com.apptimize.SessionManager.tag, ApplyStylesTask.message);
            return;
        }
        this.sessionManager.settings.apply(this.sessionManager.actionQueue.snapshot());
        // With applyImmediately false, the settings still change but no ListenerNotifyTask is
        // posted to the lifecycle hub.
        if(this.applyImmediately) {
            this.sessionManager.lifecycleHub.post(new ListenerNotifyTask(this));
        }
    }

    // XOR-decodes an obfuscated string with a five-value rolling key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int slot = index % 5;
            int key = slot == 0 ? 14 : slot == 1 ? 2 : slot == 2 ? 90 : slot == 3 ? 59 : 93;
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while(index < chars.length);
        return new String(chars).intern();
    }
}
