/*
 * Opens a WebSocket connection by writing an HTTP upgrade request over a plain or TLS socket and
 * then hands the input stream to a FrameReader. flush submits a ConnectionTask to the shared
 * worker pool, and handshake builds the socket, sends the request, requires status 101 and skips
 * the response headers. After that it calls listener.onComplete and starts the FrameReader. write
 * and close do not touch the socket directly: they post FrameWriteTask and SocketCloseTask to a
 * Handler on a dedicated HandlerThread, so those tasks run one at a time in posting order. The
 * socket field set by handshake is the state those tasks share with this class.
 */
package com.apptimize;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Pair;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.Future;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Minimal WebSocket client: performs the HTTP upgrade handshake over a plain or
 * TLS socket and hands the input stream to a frame reader.
 */
public class WebSocketClient implements Transport {

    private static final String[] strings;
    static final String TAG;
    public static int instanceCount;

    // Decodes the obfuscated string table.
    static {
        // Decoded text table with 23 slots holding the TLS protocol name, the thread name, URI
        // scheme names and the pieces of the upgrade request.
        strings = new String[23];
        int i = 0;

        String s = "";
        int j = -1;
        int k;
        int l;
    label_198:
        while (true) {
            char[] ach = s.toCharArray();
            k = ach.length;
            l = 0;
            boolean bt0 = (k <= 1);
            do {
                if (bt0) {
                    int i1 = l;
                    do {
                        char c = ach[l];
                        switch (i1 % 5) {
                            case 0:
                                c ^= 0x05;
                                break;

                            case 1:
                                c ^= 0x58;
                                break;

                            case 2:
                                c ^= 0x1a;
                                break;

                            case 3:
                                c ^= 0x30;
                                break;

                            default:
                                c ^= 0x27;
                                break;
                        }
                        ach[l] = c;
                        i1++;
                        if (k != 0) {
                            break;
                        }
                        l = k;
                    } while (true);
                    l = i1;
                    bt0 = false;
                    continue;
                }
                if (k <= l) {
                    String s1 = new String(ach).intern();

                    switch (j) {

                        default:
                            WebSocketClient.strings[i] = s1;
                            s = "";
                            j = 0;
                            i = 1;
                            break;

                        case 0:

                            WebSocketClient.strings[i] = s1;
                            s = "";
                            j = 1;
                            i = 2;
                            break;

                        case 1:
                            WebSocketClient.strings[i] = s1;
                            s = "";
                            j = 2;
                            i = 3;
                            break;

                        case 2:
                            WebSocketClient.strings[i] = s1;
                            s = "";
                            j = 3;
                            i = 4;
                            break;

                        case 3:
                            WebSocketClient.strings[i] = s1;
                            s = "";
                            j = 4;
                            i = 5;
                            break;

                        case 4:
                            WebSocketClient.strings[i] = s1;
                            s = "";
                            j = 5;
                            i = 6;
                            break;

                        case 5:
                            WebSocketClient.strings[i] = s1;
                            s = "";
                            j = 6;
                            i = 7;
                            break;

                        case 6:
                            WebSocketClient.strings[i] = s1;
                            s = "";
                            j = 7;
                            i = 8;
                            break;

                        case 7:
                            WebSocketClient.strings[i] = s1;
                            s = "";
                            j = 8;
                            i = 9;
                            break;

                        case 8:
                            WebSocketClient.strings[i] = s1;
                            s = "";
                            j = 9;
                            i = 10;
                            break;

                        case 9:
                            WebSocketClient.strings[i] = s1;
                            s = "";
                            j = 10;
                            i = 11;
                            break;

                        case 10:
                            WebSocketClient.strings[i] = s1;
                            s = "";
                            j = 11;
                            i = 12;
                            break;

                        case 11:
                            WebSocketClient.strings[i] = s1;
                            s = "";
                            j = 12;
                            i = 13;
                            break;

                        case 12:
                            WebSocketClient.strings[i] = s1;
                            s = "";
                            j = 13;
                            i = 14;
                            break;

                        case 13:
                            WebSocketClient.strings[i] = s1;
                            s = "";
                            j = 14;
                            i = 15;
                            break;

                        case 14:
                            WebSocketClient.strings[i] = s1;
                            s = "";
                            j = 15;
                            i = 16;
                            break;

                        case 15:
                            WebSocketClient.strings[i] = s1;
                            s = "";
                            j = 16;
                            i = 17;
                            break;

                        case 16:
                            WebSocketClient.strings[i] = s1;
                            s = "";
                            j = 17;
                            i = 18;
                            break;

                        case 17:
                            WebSocketClient.strings[i] = s1;
                            s = "";
                            j = 18;
                            i = 19;
                            break;

                        case 18:
                            WebSocketClient.strings[i] = s1;
                            s = "";
                            j = 19;
                            i = 20;
                            break;

                        case 19:
                            WebSocketClient.strings[i] = s1;
                            s = "";
                            j = 20;
                            i = 21;
                            break;

                        case 20:
                            WebSocketClient.strings[i] = s1;
                            s = "";
                            j = 21;
                            i = 22;
                            break;

                        case 21:
                            WebSocketClient.strings[i] = s1;
                            break label_198;

                    }
                    break;
                }
                bt0 = true;
            } while (true);
        }
        TAG = WebSocketClient.class.getSimpleName();
    }
    /**
     * Passed as-is to SSLContext.init; a null value there selects the platform's default trust
     * managers.
     */
    private static TrustManager[] trustManagers;
    /**
     * Parses incoming frames once handshake starts it and builds outgoing frames for read.
     */
    private final FrameReader frameReader;
    /**
     * Runs the Handler that executes queued write and close tasks, keeping them off the caller's
     * thread and in posting order.
     */
    private final HandlerThread handlerThread;
    private final Handler handler;
    private final URI uri;
    private final List<Pair<String, String>> headers;
    /**
     * Assigned by handshake and left null until then; close uses null to mean that no connection
     * attempt has opened a socket yet.
     */
    Socket socket;
    protected ResponseHandler2 listener;
    final Object lock = new Object();
    /**
     * Last ConnectionTask submitted by flush, used to avoid starting a second connection while one
     * is still running.
     */
    private Future<?> connectFuture;

    private SSLSocketFactory createSslSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        // A new SSLContext is built on each secure handshake, using the protocol name from slot 0
        // and the static trust managers.
        SSLContext sc = SSLContext.getInstance(WebSocketClient.strings[0]);
        sc.init(null, trustManagers, null);
        return sc.getSocketFactory();
    }

    public WebSocketClient(URI uri, ResponseHandler2 listener, List<Pair<String, String>> headers) {
        int count = instanceCount;
        this.uri = uri;
        this.listener = listener;
        this.headers = headers;
        frameReader = new FrameReader(this);
        // The handler thread is started here, so each client owns a live looper thread from
        // construction onward.
        handlerThread = new HandlerThread(WebSocketClient.strings[1]);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        if (NamedRunnable.flag) {
            instanceCount = count + 1;
        }
    }

    /**
     * Builds the handshake key from 16 random bytes in Base64, which is 24 characters with
     * padding.
     */
    private String createKey() {
        int count = instanceCount;
        byte[] nonce = new byte[16];
        int index = 0;
        while (index < 16) {
            // Math.random() * 256 lies in [0, 256), so the int is 0 to 255, and the byte cast
            // wraps the upper half: 0.9 gives 230, stored as -26.
            nonce[index] = (byte) (int) (Math.random() * 256.0);
            index++;
            if (count != 0) {
                break;
            }
        }
        return Base64Encoder.encode(nonce).trim();
    }

    @Override
    public void write(byte[] bytes) {
        // Only queues the frame and returns at once; the actual socket write happens later on the
        // handler thread.
        handler.post(new FrameWriteTask(this, bytes));
    }

    @Override
    public ResponseHandler2 stream() {
        return listener;
    }

    /**
     * Starts a connection attempt when none exists or the previous one has finished, so repeated
     * flush calls during a pending handshake submit nothing new.
     */
    @Override
    public void flush() {
        if (this.connectFuture == null || this.connectFuture.isDone()) {
            connectFuture = ThreadPools.workerPool.submit(new ConnectionTask(this));
        }
    }

    protected void handshake() throws IOException, URISyntaxException, KeyManagementException, NoSuchAlgorithmException {
        int count = instanceCount;
        ExactDataInputStream dataInputStream;

        String path;

        boolean wss = false;
        // Either of two scheme names, taken from slots 3 and 19, selects TLS.
        if (uri.getScheme().equals(WebSocketClient.strings[3]) || uri.getScheme().equals(WebSocketClient.strings[19])) {
            wss = true;
        }

        // An explicit port wins; otherwise the default is chosen by scheme, for example 443 for a
        // secure URI written without a port and 80 for a plain one.
        int port = (uri.getPort() != -1) ? uri.getPort() : wss ? 443 : 80;

        // A missing path becomes an empty string, and any query text is appended to it.
        path = TextUtils.isEmpty(uri.getPath()) ? "" : uri.getPath();
        if (!TextUtils.isEmpty(uri.getQuery())) {
            path += ("" + uri.getQuery());
        }

        String originScheme = wss ? WebSocketClient.strings[12] : WebSocketClient.strings[7];
        // The Origin value is built from a scheme chosen by wss and the slot 9 prefix followed by
        // the target host.
        URI origin = new URI(originScheme, WebSocketClient.strings[9] + uri.getHost(), null);

        AppUtils.tagThreadForStats();
        SocketFactory factory = wss ? createSslSocketFactory() : SocketFactory.getDefault();

        // The connection goes to the URI host on the resolved port, as TLS or plain TCP depending
        // on wss.
        this.socket = factory.createSocket(uri.getHost(), port);
        if (wss) {
            SSLSocket sslSocket = (SSLSocket) this.socket;
            HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            // Asking for the session runs the TLS handshake if it has not happened yet, so the
            // peer certificate is present for the host check below.
            SSLSession session = sslSocket.getSession();
            // A certificate that does not match the requested host aborts with the host and the
            // peer principal in the message before any request bytes are sent.
            if (!hostnameVerifier.verify(uri.getHost(), session)) {
                throw new SSLHandshakeException(WebSocketClient.strings[14] + uri.getHost() + WebSocketClient.strings[11] + session.getPeerPrincipal());
            }
        }
        // Request lines collect in the PrintWriter and go out together at the single flush after
        // the terminating line.
        PrintWriter out = new PrintWriter(socket.getOutputStream());
        out.print(WebSocketClient.strings[21] + path + WebSocketClient.strings[8]);
        out.print(WebSocketClient.strings[17]);
        out.print(WebSocketClient.strings[4]);
        out.print(WebSocketClient.strings[2] + uri.getHost() + WebSocketClient.strings[16]);
        out.print(WebSocketClient.strings[18] + origin.toString() + WebSocketClient.strings[13]);
        out.print(WebSocketClient.strings[10] + createKey() + WebSocketClient.strings[6]);
        out.print(WebSocketClient.strings[20]);
        // Extra headers are optional; a null list adds none, and each pair is formatted with the
        // slot 5 pattern as name then value.
        if (headers != null) {
            for (Pair<String, String> p : headers) {
                out.print(String.format(WebSocketClient.strings[5], p.first, p.second));
                if (count != 0) {
                    NamedRunnable.flag ^= true;
                    break;
                }
            }
        }
        out.print(WebSocketClient.strings[15]);
        out.flush();

        dataInputStream = new ExactDataInputStream(socket.getInputStream());
        // A null status line means the stream ended before a complete line or the line did not
        // parse; anything other than 101 Switching Protocols fails with its code and reason.
        HttpStatusLine statusLine = HttpStatusLine.parse(readLine(dataInputStream));
        if (statusLine == null) {
            throw new IOException(WebSocketClient.strings[22]);
        } else if (statusLine.statusCode != 101) {
            throw new IOException(statusLine.statusCode + " " + statusLine.reasonPhrase);
        }

        // Skip the remaining response headers up to the blank line.
        while (!TextUtils.isEmpty(readLine(dataInputStream)))
            ;

        // The listener is told the connection is up before the frame reader starts consuming the
        // same stream.
        listener.onComplete();
        frameReader.start(dataInputStream);
    }

    @Override
    public void close() {
        // Without a socket there is nothing to close; otherwise the close is queued behind any
        // pending writes on the handler thread.
        if (socket != null) {
            handler.post(new SocketCloseTask(this));
        }
    }

    @Override
    public void read(byte[] bytes) {
        // Outgoing payload bytes are wrapped into a frame by the FrameReader and then queued like
        // any other write.
        byte[] frame = frameReader.frame(bytes);
        write(frame);
    }

    /**
     * Reads one line byte by byte, ending at LF and dropping CR, so "101 OK\r\n" yields "101 OK";
     * each byte becomes one char with no charset decoding.
     */
    private String readLine(ExactDataInputStream dataInputStream) throws IOException {
        int ch = dataInputStream.read();
        if (ch == -1) return null;
        StringBuilder sb = new StringBuilder("");
        while (ch != 10) {
            if (ch != 13) sb.append((char) ch);
            ch = dataInputStream.read();
            // End of stream inside a line discards the partial text and returns null, the same as
            // end of stream before any byte.
            if (ch == -1) return null;
        }
        return sb.toString();
    }
}
