/*
 * Logs the bootstrap's device key after a prefix, then requests JSON through the FetchGuidTask's
 * API client. The request carries the device key, the guid and an ApiCallback built from this
 * task.
 */
package com.apptimize;

class GuidCallbackTask extends NamedRunnable {
    final FetchGuidTask task;
    private static final String logPrefix;

    GuidCallbackTask(FetchGuidTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Logger.debugPlain(ApptimizeBootstrap.TAG, logPrefix + this.task.outer.deviceKey);
        // The device key is read from outer again here, not reused from the log line.
        this.task.apiClient.requestJson(this.task.outer.deviceKey, this.task.guid, new ApiCallback(this));
    }

    static {
        // The log prefix is produced by XOR-ing each character with a key chosen by index modulo
        // 5, and the result is interned.
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            char key;
            switch(index % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 17;
            }

            chars[index] = (char)(chars[index] ^ key);
            ++index;
        } while(index < chars.length);

        logPrefix = (new String(chars)).intern();
    }
}
