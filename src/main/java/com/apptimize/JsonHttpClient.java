/*
 * Sends HTTP requests and hands results to callbacks. Each public entry point wraps its arguments
 * in a request object and passes it, with a callback, to execute. execute checks the network gate,
 * opens the connection, sets headers, writes an optional gzipped body, dispatches on the response
 * code, then disconnects and logs the elapsed time. Every entry point is synchronized on the
 * instance, so one client runs one request at a time.
 */
package com.apptimize;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHttpClient {

    /**
     * Read at the start of each execute; zero lets 304 and 200 responses return after their own
     * callback, while any other value also sends them through onResponse.
     */
    public static int requestCount = 0;

    static final String TAG = JsonHttpClient.class.getSimpleName();

    private static final String[] strings;

    // decode the string table
    static {
        String[] encoded = {
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", ""
        };
        String[] data = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int n = 0; n < chars.length; n++) {
                int mask;
                // Uses the same five-position XOR cycle as elsewhere, with its own mask values.
                switch (n % 5) {
                    case 0:
                        mask = 85;
                        break;
                    case 1:
                        mask = 7;
                        break;
                    case 2:
                        mask = 97;
                        break;
                    case 3:
                        mask = 92;
                        break;
                    default:
                        mask = 106;
                        break;
                }
                chars[n] = (char) (chars[n] ^ mask);
            }
            data[index] = new String(chars).intern();
        }
        strings = data;
    }

    final String sdkKey;
    private final Session2 environment;
    final SignatureVerifier store;
    private final NetworkGate connectivity;
    final Random random;
    private final KeyValue userAgentInfo;

    public JsonHttpClient(SignatureVerifier store,
                   Random random,
                   KeyValue userAgentInfo,
                   String sdkKey,
                   Session2 environment,
                   NetworkGate connectivity) {
        this.store = store;
        this.random = random;
        this.userAgentInfo = userAgentInfo;
        this.sdkKey = sdkKey;
        this.environment = environment;
        this.connectivity = connectivity;
    }

    public synchronized HttpURLConnection requestConnection(String path, String etag) {

        AtomicReference<HttpURLConnection> connection = new AtomicReference<>();
        // The capture holds the reference, so this returns null if it never stored a connection.
        execute(new ConnectionRequest(this, path, etag), new ConnectionCapture(this, connection));
        return connection.get();
    }

    public synchronized void requestJson(String path, String etag, ConnectionCallback<JSONObject> callback) {

        execute(new JsonRequest(this, path, etag), callback);
    }

    public synchronized void postJson(String url, String data, ConnectionCallback<JSONObject> callback) {

        execute(new JsonPostRequest(this, url, data), callback);
    }

    private synchronized <T> void execute(ResponseHandler<T> request, ConnectionCallback<T> callback) {
        // Snapshot taken once, so a change during the request does not alter how its response is
        // handled.
        final int mode = requestCount;
        // A true result sends nothing; only onFinish runs, and no timing line is logged.
        if (connectivity.checkConnectivity()) {
            callback.onFinish();
            return;
        }

        final long startNs = environment.getMonitor().now();
        Logger.debugPlain(TAG, strings[0] + request.name + strings[16] + request.url);

        HttpURLConnection c = null;
        // selects the timing message: 0 = failed, 1 = done, 2 = bad URL, 3 = I/O error
        int outcome = 0;
        try {
            final URL url = new URL(request.url);
            c = openUrlConnection(url);
            applyHeaders(c, request.etag);
            // Set for every request, then replaced on the next lines when a body is present.
            c.setRequestMethod(strings[17]);
            if (request.body != null) {
                c.setDoOutput(true);
                c.setRequestMethod(strings[1]);
                c.setRequestProperty(strings[18], strings[8]);
                DataOutputStream wr = new DataOutputStream(c.getOutputStream());
                byte[] bytes = CryptoUtil.gzip(request.body);
                // An empty gzip result is recorded but still written, so the request goes out with
                // no body bytes.
                if (bytes.length == 0) {
                    // something went wrong, record that
                    environment.getSettings().record(Analytics.EMPTY_REQUEST_BODY);
                }
                wr.write(bytes);
                wr.flush();
                // The stream is closed before getResponseCode, which completes the upload.
                wr.close();
            }

            final int responseCode = c.getResponseCode();

            // with a non-zero mode, handled responses also go through the fallback below
            if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                Logger.debugForced(TAG, strings[4] + request.name);
                // A 304 gets onStart only; with mode 0 the return still passes through finally,
                // which disconnects and logs "done".
                callback.onStart();
                if (mode == 0) {
                    outcome = 1;
                    return;
                }
            }
            if (responseCode == 200) {
                InputStream responseStream = new BufferedInputStream(c.getInputStream());
                // The body is parsed by the request object, and the result is passed together with
                // the still-open connection.
                callback.onSuccess(request.parseResponse(responseStream), c);
                if (mode == 0) {
                    outcome = 1;
                    return;
                }
            }
            // Reached for any other code, or after 304 or 200 when mode is non-zero; for example,
            // with mode 1 a 200 calls onSuccess and then onResponse.
            Logger.warning(TAG, strings[14] + request.name + strings[20] + responseCode);
            callback.onResponse(c);
            outcome = 1;
        } catch (MalformedURLException e) {
            // new URL throws before c is assigned, so onResponse receives null here.
            Logger.warningPlain(TAG, strings[23] + request.name + strings[7], e);
            callback.onResponse(c);
            outcome = 2;
        } catch (IOException e) {
            // c is null if opening the connection failed, and set if the failure came later.
            Logger.warningPlain(TAG, strings[21] + request.name + strings[12], e);
            callback.onResponse(c);
            outcome = 3;
        } finally {
            // Disconnects on every path that opened a connection, including early returns.
            if (c != null) {
                c.disconnect();
            }
            final long ms = environment.getMonitor().elapsedSince(startNs);
            switch (outcome) {
                case 1:
                    MethodTracer.logDebug(strings[15] + ms + strings[11] + request.name + strings[5] + request.url);
                    break;
                case 2:
                    MethodTracer.logDebug(strings[2] + ms + strings[24] + request.name + strings[22] + request.url);
                    break;
                case 3:
                    MethodTracer.logDebug(strings[13] + ms + strings[19] + request.name + strings[9] + request.url);
                    break;
                default:
                    MethodTracer.logDebug(strings[3] + ms + strings[10] + request.name + strings[6] + request.url);
                    break;
            }
        }
    }

    public synchronized void fetchKeys(String applicationKey, ConnectionCallback<Set<String>> callback) {
        execute(new KeysRequest(this, applicationKey), callback);
    }

    /**
     * Reads the whole stream and decodes it with the named charset; malformed JSON yields null
     * after a debug log, while read errors propagate.
     */
    private JSONObject parseJson(InputStream in) throws IOException {
        try {
            return new JSONObject(new String(CryptoUtil.readAll(in), strings[25]));
        } catch (JSONException e) {
            Logger.debugThrown(TAG, strings[26], e);
            return null;
        }
    }

    /**
     * Sends the user agent, the SDK key and two fixed headers on every request; the etag header is
     * added only when non-null, making the request conditional.
     */
    private void applyHeaders(HttpURLConnection conn, String etag) {
        final String requestUserAgent = strings[34] + userAgentInfo.value + strings[33] + MiscUtils.getLabel();
        conn.setRequestProperty(strings[28], requestUserAgent);
        conn.setRequestProperty(strings[29], sdkKey);
        conn.setRequestProperty(strings[27], strings[31]);
        conn.setRequestProperty(strings[30], strings[32]);
        if (etag != null) {
            conn.setRequestProperty(strings[35], etag);
        }
    }

    /**
     * Tags the thread for traffic stats before opening; the cast requires the URL's connection to
     * be an HttpURLConnection.
     */
    public HttpURLConnection openUrlConnection(URL url) throws IOException {
        AppUtils.tagThreadForStats();
        return (HttpURLConnection) url.openConnection();
    }
}
