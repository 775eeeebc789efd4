/*
 * Immutable value that holds five consent flags: an EEA flag plus analytics storage, ad storage,
 * ad user data and ad personalization. The constructor sets the fields once, and they are only
 * read afterwards. equals, hashCode and toString all use the same five fields in the same order,
 * so two instances with equal flags behave as one key in maps and sets.
 */
package mediation;

public final class MediationGranularConsent {

    private final boolean adPersonalization;

    private final boolean adStorage;

    private final boolean adUserData;

    private final boolean analyticsStorage;

    private final boolean eea;

    /**
     * The parameter order is eea, analyticsStorage, adStorage, adUserData, adPersonalization,
     * which differs from the field declaration order. Because all five are boolean, swapped
     * arguments still compile, so callers must match this order by position.
     */
    public MediationGranularConsent(boolean eea, boolean analyticsStorage, boolean adStorage, boolean adUserData, boolean adPersonalization) {
        this.eea = eea;
        this.analyticsStorage = analyticsStorage;
        this.adStorage = adStorage;
        this.adUserData = adUserData;
        this.adPersonalization = adPersonalization;
    }

    public final boolean getAdPersonalization() {
        return this.adPersonalization;
    }

    public final boolean getAdStorage() {
        return this.adStorage;
    }

    public final boolean getAdUserData() {
        return this.adUserData;
    }

    public final boolean getAnalyticsStorage() {
        return this.analyticsStorage;
    }

    public final boolean getEea() {
        return this.eea;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a separate check.
        // The class is final, so no subclass can break symmetry.
        if (!(obj instanceof MediationGranularConsent)) {
            return false;
        }
        MediationGranularConsent mediationGranularConsent = (MediationGranularConsent) obj;
        // Fields are compared one by one, and the first difference returns false.
        if (this.eea != mediationGranularConsent.eea) {
            return false;
        }
        if (this.analyticsStorage != mediationGranularConsent.analyticsStorage) {
            return false;
        }
        if (this.adStorage != mediationGranularConsent.adStorage) {
            return false;
        }
        if (this.adUserData != mediationGranularConsent.adUserData) {
            return false;
        }
        return this.adPersonalization == mediationGranularConsent.adPersonalization;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier fold that starts from eea; Boolean.hashCode gives 1231 for true and 1237
        // for false. With only eea true: 1231*31+1237=39398, then 1222575, 37901062, and finally
        // 1174934159. Other combinations can exceed int range and wrap, which still yields a
        // consistent hash.
        return (((((((Boolean.hashCode(this.eea) * 31) + Boolean.hashCode(this.analyticsStorage)) * 31) + Boolean.hashCode(this.adStorage)) * 31) + Boolean.hashCode(this.adUserData)) * 31) + Boolean.hashCode(this.adPersonalization);
    }

    @Override
    public String toString() {
        // Example output: MediationGranularConsent(eea=true, analyticsStorage=false,
        // adStorage=false, adUserData=false, adPersonalization=false).
        return "MediationGranularConsent(eea=" + this.eea + ", analyticsStorage=" + this.analyticsStorage + ", adStorage=" + this.adStorage + ", adUserData=" + this.adUserData + ", adPersonalization=" + this.adPersonalization + ')';
    }
}
