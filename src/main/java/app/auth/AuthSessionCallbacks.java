/*
 * Declares what an authentication session needs: connecting, signing two strings, storing and
 * loading tokens, a listener, and clearing state.
 */
package app.auth;

import authentication.AuthenticationListener;

public interface AuthSessionCallbacks {
    void connect();
    void disconnect();
    String sign(String first, String second);
    void saveToken(String token);
    String loadToken(String key);
    void setListener(AuthenticationListener srpAuthenticationListener);
    void clearSession();
}
