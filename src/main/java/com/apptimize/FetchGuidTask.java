/*
 * Holds an API client and a guid for an ApptimizeBootstrap. When run, it hands a GuidCallbackTask
 * built from itself to SafeRunner.runSafely under the bootstrap tag and a task name.
 * GuidCallbackTask reads outer, apiClient and guid back from this object.
 */
package com.apptimize;

class FetchGuidTask extends NamedRunnable {
    final ApptimizeBootstrap outer;
    final JsonHttpClient apiClient;
    final String guid;
    private static final String taskName;

    FetchGuidTask(ApptimizeBootstrap outer, JsonHttpClient apiClient, String guid) {
        this.outer = outer;
        this.apiClient = apiClient;
        this.guid = guid;
    }

    @Override
    public void run() {
        SafeRunner.runSafely(ApptimizeBootstrap.TAG, new GuidCallbackTask(this), taskName);
    }

    static {
        // The task name is produced by XOR-ing each character with a key chosen by index modulo 5,
        // and the result is interned.
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            char key;
            switch(index % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 123;
            }

            chars[index] = (char)(chars[index] ^ key);
            ++index;
        } while(index < chars.length);

        taskName = (new String(chars)).intern();
    }
}
