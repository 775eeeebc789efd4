/*
 * Asks the core's variant controller to refresh, but only when the API guard does not block the
 * call and the core exists. The guard is checked first, so a blocked call neither warns nor
 * refreshes, while a missing core logs a warning. The static block fills the two messages before
 * any instance can run.
 */
package com.apptimize;

class RefreshTask extends NamedRunnable {
    /**
     * Index 1 is the text given to the guard check and index 0 is the warning logged when the core
     * is missing.
     */
    private static final String[] messages;
    final ScheduleRefreshTask outer;

    RefreshTask(ScheduleRefreshTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // A null apiGuard never blocks, and when one is present the check is made at VERBOSE
        // level.
        if(null != Apptimize.apiGuard && Apptimize.apiGuard.shouldBlock(ApptimizeOptions.LogLevel.VERBOSE, Apptimize.tag, messages[1])) {
            ;
        } else if(null == Apptimize.core) {
            Logger.warning(Apptimize.tag, messages[0]);
        } else {
            Apptimize.core.getVariantController().refresh();
        }
    }

    static {
        // The loop runs twice: the first pass stores slot 0, sets first to 0 and continues, and
        // the second stores slot 1 and publishes the array.
        String[] decoded = new String[2];
        String encoded = "";
        byte first = -1;
        int slot = 0;

        while(true) {
                char[] chars = encoded.toCharArray();
                int index = 0;
                do {
                    char key;
                    switch(index % 5) {
                        case 0:
                            key = 59;
                            break;
                        case 1:
                            key = 118;
                            break;
                        case 2:
                            key = 75;
                            break;
                        case 3:
                            key = 40;
                            break;
                        default:
                            key = 20;
                    }

                    // Each character is XOR-ed with the key for its index modulo 5.
                    chars[index] = (char)(chars[index] ^ key);
                    ++index;
                } while(index < chars.length);

                String value = (new String(chars)).intern();
                if(first != 0) {
                    decoded[slot] = value;
                    first = 0;
                    ++slot;
                    encoded = "";
                    continue;
                }

                decoded[slot] = value;
                messages = decoded;
                break;
            }

    }
}
