/*
 * Accessors for one settings entry's id, name, description, version and required flag.
 */
package com.usercentrics.sdk.v2.settings.data;

public interface SettingsDetails {
    Boolean E();

    String getDescription();

    String getId();

    String getName();

    boolean getRequired();

    String getVersion();
}
