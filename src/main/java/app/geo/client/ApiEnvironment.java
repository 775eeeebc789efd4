/*
 * Holds five non-null strings, four endpoints and an API key, fixed at construction, with
 * value-based equality, hashing and text form over all five; getters expose only the key and the
 * pridetix and payments endpoints.
 */
package app.geo.client;

import kotlin.jvm.internal.Intrinsics;

public final class ApiEnvironment {
    private final String legacyEndpoint;

    private final String paymentsEndpoint;

    private final String pridetixEndpoint;

    private final String bigQueryEndpoint;

    private final String apiKey;

    public final String getApiKey() {
        return this.apiKey;
    }

    public final String getPridetixEndpoint() {
        return this.pridetixEndpoint;
    }

    public final String getPaymentsEndpoint() {
        return this.paymentsEndpoint;
    }

    /**
     * Each argument is checked before any field is set, so a null throws naming that parameter and
     * no partly built object is left behind.
     */
    public ApiEnvironment(String legacyEndpoint, String paymentsEndpoint, String pridetixEndpoint, String bigQueryEndpoint, String apiKey) {
        Intrinsics.checkParameterIsNotNull(legacyEndpoint, "legacyEndpoint");
        Intrinsics.checkParameterIsNotNull(paymentsEndpoint, "paymentsEndpoint");
        Intrinsics.checkParameterIsNotNull(pridetixEndpoint, "pridetixEndpoint");
        Intrinsics.checkParameterIsNotNull(bigQueryEndpoint, "bigQueryEndpoint");
        Intrinsics.checkParameterIsNotNull(apiKey, "apiKey");
        this.legacyEndpoint = legacyEndpoint;
        this.paymentsEndpoint = paymentsEndpoint;
        this.pridetixEndpoint = pridetixEndpoint;
        this.bigQueryEndpoint = bigQueryEndpoint;
        this.apiKey = apiKey;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once; otherwise only another ApiEnvironment whose five
        // fields all match is equal, and null fails the instanceof test.
        if (this != other) {
            if (other instanceof ApiEnvironment) {
                ApiEnvironment apiEnvironment = (ApiEnvironment)other;
                if (Intrinsics.areEqual(this.legacyEndpoint, apiEnvironment.legacyEndpoint) && Intrinsics.areEqual(this.paymentsEndpoint, apiEnvironment.paymentsEndpoint) && Intrinsics.areEqual(this.pridetixEndpoint, apiEnvironment.pridetixEndpoint) && Intrinsics.areEqual(this.bigQueryEndpoint, apiEnvironment.bigQueryEndpoint) && Intrinsics.areEqual(this.apiKey, apiEnvironment.apiKey))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.legacyEndpoint;
        int apiKeyHash = 0;
        // Folds the first four field hashes as ((h1*31+h2)*31+h3)*31+h4, then multiplies by 31
        // once more so the apiKey hash is added last; int overflow just wraps. The fields hashed
        // are the same five that equals compares.
        int result = (((((str != null) ? str.hashCode() : 0) * 31 + ((this.paymentsEndpoint != null) ? this.paymentsEndpoint.hashCode() : 0)) * 31 + ((this.pridetixEndpoint != null) ? this.pridetixEndpoint.hashCode() : 0)) * 31 + ((this.bigQueryEndpoint != null) ? this.bigQueryEndpoint.hashCode() : 0)) * 31;
        str = this.apiKey;
        if (str != null)
            apiKeyHash = str.hashCode();
        return result + apiKeyHash;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, apiKey included.
        return "ApiEnvironment(legacyEndpoint=" + this.legacyEndpoint + ", paymentsEndpoint=" + this.paymentsEndpoint + ", pridetixEndpoint=" + this.pridetixEndpoint + ", bigQueryEndpoint=" + this.bigQueryEndpoint + ", apiKey=" + this.apiKey + ")";
    }
}
