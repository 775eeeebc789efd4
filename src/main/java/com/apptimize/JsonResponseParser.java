/*
 * Sets up a ResponseHandler for a JSON request through a JsonHttpClient and parses the response
 * body with the client's store. The constructor builds the URL from the base URL, the client's
 * sdkKey, a fixed separator and a non-negative random number, then fixes the method and content
 * type. parseStream turns the response stream into a JSONObject.
 */
package com.apptimize;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

class JsonResponseParser extends ResponseHandler<JSONObject> {
    private static final String[] strings;

    static {
        String[] _as = new String[2];
        String _s = "";
        int _flip = -1;
        int _index = 0;
        decode:
        while (true){
            char[] _ca = _s.toCharArray();
            int _l = _ca.length;
            int _i = 0;
            int _fi = (_l <= 1) ? 1 : 0;
            while (true) {
                if (_fi != 0) {
                    _ca[_i] = (char)(_ca[_i] ^ ((_i%5==0)?0x37:(_i%5==1)?24:(_i%5==2)?0x22:(_i%5==3)?0x19:0x39));
                    ++_i;
                    _fi = 0;
                } else {
                    if (_l <= _i) break;
                    _fi = 1;
                }
            }
            String _ns = new String(_ca).intern();
            switch(_flip){
                case 0: _as[_index++] = _ns; strings = _as; break decode;
                default: _as[_index++] = _ns; _s = ""; _flip=0; break;
            }
        }
    }

    final JsonHttpClient client;

    public JsonResponseParser(JsonHttpClient client, String baseUrl, String method) {
        super(client, null);

        this.client = client;
        // Widening to long before Math.abs keeps Integer.MIN_VALUE from staying negative:
        // -2147483648 becomes 2147483648.
        url = baseUrl + client.sdkKey + strings[0] + Math.abs((long) client.random.nextInt());
        this.method = method;
        this.contentType = strings[1];
    }

    @Override
    public JSONObject parseStream(InputStream input) {
        try {
            // A parse failure is wrapped in IOException and thrown without being declared, so
            // callers handle it like a read error on the response.
            return client.store.parseJson(input);
        } catch (ParseException2 e) {
            // IOException is passed on without being declared
            throw sneakyThrow(new IOException(e));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
