/*
 * Reports a checksum mismatch recorded in a ChecksumTask. It logs the task's name, the current
 * process name and both checksums, and then dispatches a CHECKSUM_MISMATCH event. The process name
 * is looked up once and shared by the log line and the event callback.
 */
package com.apptimize;

class ChecksumMismatchTask extends NamedRunnable {
    final ChecksumTask checksumTask;
    private static final String messageFormat;

    ChecksumMismatchTask(ChecksumTask checksumTask) {
        this.checksumTask = checksumTask;
    }

    @Override
    public void run() {
        String processName = ExternalDirs.getCurrentProcessName(this.checksumTask.owner.context);
        // The format receives four arguments in this order: name, process name, message checksum
        // and own checksum.
        Logger.warningQuiet(MessengerServiceClient.TAG, String.format(messageFormat, new Object[]{this.checksumTask.name, processName, this.checksumTask.msgChecksum, this.checksumTask.myChecksum}));
        this.checksumTask.owner.dispatcher.dispatch(EventType.CHECKSUM_MISMATCH, new ChecksumEventCallback(this, processName));
    }

    static {
        // The format text is produced by XOR-ing each character with a key picked by its position
        // modulo 5, and the result is interned.
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            char key;
            switch(index % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 44;
            }

            chars[index] = (char)(chars[index] ^ key);
            ++index;
        } while(index < chars.length);

        messageFormat = (new String(chars)).intern();
    }
}
