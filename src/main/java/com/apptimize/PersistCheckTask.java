/*
 * When the provider is ready, tries the controller's tryPersist. If no attempt succeeds, it logs a
 * warning and expires old data, and in either case it then calls onPersistChecked. When the state
 * is not ready, none of these calls happen.
 */
package com.apptimize;

class PersistCheckTask extends NamedRunnable {
    final SdkController controller;
    final Provider env;
    private static final String logMessage;

    PersistCheckTask(SdkController controller, Provider env) {
        this.controller = controller;
        this.env = env;
    }

    @Override
    public void run() {
        // debugEnabled is read once, so a change to it during the loop has no effect.
        boolean debugEnabled = EventItem.debugEnabled;
        if(!this.env.state().isReady()) {
            return;
        }

        int attempt = 0;
        boolean succeeded = false;
        // up to two attempts, stopping at the first success
        while(attempt < 2) {
            if(this.controller.tryPersist()) {
                succeeded = true;
                if(!debugEnabled) {
                    break;
                }
            }

            ++attempt;
            // With debugEnabled set, the loop ends after one attempt whatever the result.
            // Otherwise a failure leads to a second try; for example, fail then succeed makes two
            // calls and leaves succeeded true.
            if(debugEnabled) {
                break;
            }
        }

        // Expiring old data happens only after every attempt failed, and it comes before
        // onPersistChecked.
        if(!succeeded) {
            Logger.warningQuiet(SdkController.tag, logMessage);
            this.controller.expireOldData();
        }

        this.controller.onPersistChecked();
    }

    static {
        // The warning text is produced by XOR-ing each character with a key chosen by index modulo
        // 5, and the result is interned.
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            char key;
            switch(index % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 29;
            }

            chars[index] = (char)(chars[index] ^ key);
            ++index;
        } while(index < chars.length);

        logMessage = (new String(chars)).intern();
    }
}
