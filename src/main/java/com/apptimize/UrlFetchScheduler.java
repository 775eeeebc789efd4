package com.apptimize;

class UrlFetchScheduler extends NamedRunnable {

    private static final String tag;

    static {
        // Decode the obfuscated tag: each char is XOR-ed with a five-entry rotating key.
        char[] chars = "".toCharArray ( );
        int length = chars.length;
        int index = 0;
        do {
            int key = index % 5;
            chars[index] ^= key == 0 ? 124 : key == 1 ? 52 : key == 2 ? 78 : key == 3 ? 52 : 32;
            index++;
        } while ( index < length );
        tag = new String ( chars ).intern ( );
    }

    final String url;
    final SyncTaskHandler owner;
    final NameSetListener callback;
    UrlFetchScheduler(SyncTaskHandler owner, String url, NameSetListener callback) {
        this.owner = owner;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {

        // Run the fetch through the safe runner under the given tags.
        SafeRunner.runSafely ( VariantStore.tag, new UrlFetchTask ( this ), tag );
    }

}
