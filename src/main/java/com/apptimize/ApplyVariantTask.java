/*
 * Applies the variant named by the owning VariantRequestTask through the core's variant
 * controller, but only when the API guard does not block the call and the core exists. The guard
 * is checked first, so a blocked call neither warns nor applies anything, while a missing core
 * logs a warning instead. The static block fills the two messages that run uses, and it does so
 * before any instance can run.
 */
package com.apptimize;

class ApplyVariantTask extends NamedRunnable {
    /**
     * Index 1 is the text given to the guard check and index 0 is the warning logged when the core
     * is missing.
     */
    private static final String[] messages;
    final VariantRequestTask outer;

    ApplyVariantTask(VariantRequestTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // A null apiGuard never blocks, and when one is present shouldBlock is asked at VERBOSE
        // level.
        if(null != Apptimize.apiGuard && Apptimize.apiGuard.shouldBlock(ApptimizeOptions.LogLevel.VERBOSE, Apptimize.tag, messages[1])) {
            ;
        } else if(null == Apptimize.core) {
            Logger.warning(Apptimize.tag, messages[0]);
        } else {
            // variantId is read from the outer request when the task runs, not when it is
            // constructed.
            Apptimize.core.getVariantController().applyVariant(this.outer.variantId);
        }
    }

    static {
        // Two passes of the loop below fill the two slots: the first stores slot 0, sets first to
        // 0 and continues, and the second stores slot 1 and publishes the array to messages.
        String[] decoded = new String[2];
        String encoded = "";
        byte first = -1;
        int slot = 0;

        while(true) {
                char[] chars = encoded.toCharArray();
                int index = 0;
                do {
                    char key;
                    // The key repeats every five characters, so positions 0, 5 and 10 all use the
                    // first key.
                    switch(index % 5) {
                        case 0:
                            key = 99;
                            break;
                        case 1:
                            key = 24;
                            break;
                        case 2:
                            key = 10;
                            break;
                        case 3:
                            key = 34;
                            break;
                        default:
                            key = 45;
                    }

                    // XOR with the same key is its own inverse, so applying the key again gives
                    // the input back.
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
