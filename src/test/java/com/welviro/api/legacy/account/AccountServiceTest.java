/*
 * Builds the legacy account service through a Retrofit 1 RestAdapter over a client lambda that
 * records each request in sent and answers 200 with the given JSON, then wraps it in
 * ConsumerKeyAccountService over StatusVerificationAccountService. One test reads the login
 * request back from sent; the other feeds a non-zero statusCode and expects the call to fail with
 * the status kept in the exception.
 */
package com.welviro.api.legacy.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit.RestAdapter;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedString;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {
    /**
     * Overwritten by every request the fake client serves, so after one call it holds that call's
     * request.
     */
    private Request sent;

    // The legacy account service as the decorators join it, over a client that answers json.
    private AccountService service(String json) {
        AccountService api = new RestAdapter.Builder()
                .setEndpoint("https://legacy.test")
                .setClient(request -> {
                    sent = request;
                    return new Response(request.getUrl(), 200, "OK", Collections.emptyList(), new TypedString(json));
                })
                .build()
                .create(AccountService.class);
        // ConsumerKeyAccountService wraps StatusVerificationAccountService, which wraps the
        // Retrofit proxy; the login test finds the key in the body that went out.
        return new ConsumerKeyAccountService("KEY", new StatusVerificationAccountService(api));
    }

    @Test
    public void loginPostsTheCredentialsWithTheConsumerKeyAndReadsTheToken() throws Exception {
        AccountResponse.AuthenticationResponse response = service("{\"pridetixAccessToken\":\"tok\",\"status\":{\"statusCode\":0}}")
                .login(new AccountRequest.LoginRequest("ann", "pw")).toBlocking().first();

        assertEquals("tok", response.getPridetixAccessToken());
        assertEquals("POST", sent.getMethod());
        assertEquals("https://legacy.test/Login?format=json", sent.getUrl());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        sent.getBody().writeTo(body);
        String json = body.toString("UTF-8");
        // Only substrings are checked, so the order of fields in the serialised JSON does not
        // matter; the JSON itself is the failure message.
        assertTrue(json, json.contains("\"userName\":\"ann\"") && json.contains("\"consumerKey\":\"KEY\""));
    }

    @Test
    public void aFailedStatusBecomesAnAccountResponseException() {
        try {
            service("{\"status\":{\"statusCode\":3,\"statusMessage\":\"no such user\"}}")
                    .recoverPassword(new AccountRequest.RecoverPasswordRequest("1.2.3.4", "ann")).toBlocking().first();
            // fail() throws an AssertionError, which is no RuntimeException, so it passes the
            // catch below and fails the test when no exception came.
            fail();
        } catch (RuntimeException e) {
            // The blocking call throws a RuntimeException, and the test takes the
            // AccountResponseException as its cause; a cause of another type ends the test in a
            // ClassCastException.
            StatusVerificationAccountService.AccountResponseException cause =
                    (StatusVerificationAccountService.AccountResponseException) e.getCause();
            assertEquals("no such user", cause.getResponse().getStatus().getStatusMessage());
        }
    }
}
