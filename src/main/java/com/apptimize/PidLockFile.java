/*
 * Holds an exclusive lock on a file while recording the current Android process id in it. stop()
 * opens the file, truncating it, blocks until it gets a lock on the file's channel, and writes the
 * id. start() closes that stream, which also drops the lock, and logs an error when no stream is
 * open. So stop() has to run before start() for a lock to be released.
 */
package com.apptimize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Locks a file and writes the current process id into it
 */
public class PidLockFile extends Worker2 {
    private FileOutputStream stream;
    private File file;

    public PidLockFile(File where) {
        file = where;
    }

    @Override
    public void start() throws IOException {
        if (stream == null) {
            Logger.errorLogged(empty, pidLabel);
        } else {
            stream.close();
            stream = null;
        }
    }

    @Override
    public void stop() throws IOException {
        stream = new FileOutputStream(file);
        stream.getChannel().lock();

        // The writer is flushed but not closed, because closing it would close the stream and
        // release the lock.
        OutputStreamWriter out = new OutputStreamWriter(stream);
        out.write(String.valueOf(android.os.Process.myPid()));
        out.flush();
    }

    private static final String pidLabel;
    static {
        char[] chars = "".toCharArray();
        int mask = 55;
        int len = chars.length;

        int i = 0;
        if (len <= 1 || len > i) {
            do {
                char c = chars[i];
                if (i % 5 == 0) {
                    mask = 45;
                } else if (i % 5 == 1) {
                    mask = 116;
                } else if (i % 5 == 2) {
                    mask = 84;
                } else if (i % 5 == 3) {
                    mask = 100;
                } else {
                    mask = 58;
                }

                chars[i] = (char) (c ^ mask);

                i++;
                if (0 == len) {
                    i = len;
                }
            } while (len > i);
        }

        pidLabel = new String(chars).intern();
    }
}
