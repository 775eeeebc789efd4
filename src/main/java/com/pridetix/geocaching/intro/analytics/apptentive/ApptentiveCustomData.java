/*
 * Names the custom data fields sent to Apptentive, each pairing the label used there with whether
 * the value is stored on the person or on the device; getLabel and getDataType return the two.
 */
package com.pridetix.geocaching.intro.analytics.apptentive;

public enum ApptentiveCustomData {
    USER("User Id", ApptentiveDataType.PERSON),
    MEMBER_LEVEL("Member Level", ApptentiveDataType.PERSON),
    HIDES("Hides Count", ApptentiveDataType.PERSON),
    HIDES_BUCKET("Hides Bucket", ApptentiveDataType.PERSON),
    FINDS("Finds Count", ApptentiveDataType.PERSON),
    FINDS_BUCKET("Finds Bucket", ApptentiveDataType.PERSON),
    LOCALE("Locale", ApptentiveDataType.PERSON),
    /**
     * This is the only DEVICE entry, and unlike the others its label is in snake_case.
     */
    PUSH_ENABLED("push_notifications_on", ApptentiveDataType.DEVICE),
    JOINED_DATE("Joined Date", ApptentiveDataType.PERSON);

    ApptentiveCustomData(String label, ApptentiveDataType dataType) {
        this.label = label;
        this.dataType = dataType;
    }

    private final String label;
    private final ApptentiveDataType dataType;


    public final String getLabel() {
        return this.label;
    }

    public final ApptentiveDataType getDataType() {
        return this.dataType;
    }
}
