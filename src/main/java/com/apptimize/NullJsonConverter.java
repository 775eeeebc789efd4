/*
 * Converter for an attribute with no data: any raw value deserializes to a new EmptyAttribute, and
 * Object as the raw type accepts any input.
 */
package com.apptimize;

import org.json.JSONObject;

public class NullJsonConverter implements JsonConverter<Object, EmptyAttribute> {

    @Override
    public EmptyAttribute deserialize(Object raw) {
        return new EmptyAttribute();
    }

    @Override
    public Class<Object> getRawType() {
        return Object.class;
    }

    @Override
    public Class<EmptyAttribute> getJavaType() {
        return EmptyAttribute.class;
    }

    @Override
    public Object serialize(EmptyAttribute x) {
        return JSONObject.NULL;
    }
}
