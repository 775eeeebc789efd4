package com.apptimize;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides a convenient way to construct Config objects.
 */
public class ConfigBuilder {
    private static final String ATTRIBUTE_KEY;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int position = 0;
        // XOR each character with a key that repeats every five characters
        do {
            int keyIndex = position % 5;
            chars[position] = (char) (chars[position] ^ (keyIndex == 0 ? 23 : keyIndex == 1 ? 51 : keyIndex == 2 ? 109 : keyIndex == 3 ? 122 : 10));
            position++;
        } while (position < length);
        ATTRIBUTE_KEY = new String(chars).intern();
    }

    private Long timeout;
    private Long userId;
    private Long sessionId;
    private Long region;
    private List<String> includes;
    private List<String> excludes;
    private List<String> tags;
    private List<String> flags;
    private Map<String, String> attributes;

    /**
     * Initializes a new ConfigBuilder object with values from an existing Config object
     *
     * @param pConfig An existing Config object from which to construct a ConfigBuilder object.
     */
    public ConfigBuilder(Config pConfig) {
        this.timeout = pConfig.timeout;
        this.userId = pConfig.userId;
        this.sessionId = pConfig.sessionId;
        this.region = pConfig.region;
        this.includes = pConfig.includes;
        this.excludes = pConfig.excludes;
        this.tags = pConfig.tags;
        this.flags = pConfig.flags;
        this.attributes = pConfig.attributes;
    }

    /**
     * Returns a new ConfigBuilder object initialized with the default configuration values.
     */
    public static ConfigBuilder fromDefaults() {
        return new ConfigBuilder(Config.DEFAULT);
    }

    /**
     * Sets the attribute stored under a fixed key.
     *
     * @param value the value of this attribute
     */
    public ConfigBuilder withAttribute(String value) {
        if (value != null) {
            Map<String, String> newAttributes = new HashMap<>(this.attributes);
            newAttributes.put(ATTRIBUTE_KEY, value);
            this.attributes = newAttributes;
        }
        return this;
    }

    /**
     * Imports a new Config object into this builder object. Config options present in the new Config object overwrite
     * any similar configurations set on the builder object.
     *
     * @param pConfig A new Config object to import into this ConfigBuilder object.
     */
    public ConfigBuilder merge(Config pConfig) {
        if (pConfig == null) {
            return this;
        }

        if (pConfig.timeout != null) {
            this.timeout = pConfig.timeout;
        }

        if (pConfig.userId != null) {
            this.userId = pConfig.userId;
        }

        if (pConfig.sessionId != null) {
            this.sessionId = pConfig.sessionId;
        }

        if (pConfig.region != null) {
            this.region = pConfig.region;
        }

        if (pConfig.includes != null) {
            this.includes = pConfig.includes;
        }

        if (pConfig.excludes != null) {
            this.excludes = pConfig.excludes;
        }

        if (pConfig.tags != null) {
            this.tags = pConfig.tags;
        }

        if (pConfig.flags != null) {
            this.flags = pConfig.flags;
        }

        if (pConfig.attributes != null) {
            this.attributes = pConfig.attributes;
        }

        return this;
    }

    /**
     * Returns the resulting Config object from this builder.
     *
     * @return A compiled Config object.
     */
    public Config build() {
        return new Config(this.timeout, this.userId, this.sessionId, this.region, this.includes, this.excludes, this.tags, this.flags, this.attributes);
    }

}
