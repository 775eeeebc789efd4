/*
 * Wraps a JSON Converter and adds entity metadata: serialize delegates, then writes the entity's
 * metadata into the produced object; deserialize delegates, then sets metadata read from the same
 * JSON. The constructor is private, so wrap is the way to build one.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonSerializerAdapter<E extends JsonEntity> implements Converter<JSONObject,E> {

    private Converter<JSONObject,E> converter;

    private JsonSerializerAdapter(Converter<JSONObject,E> converter) {
        this.converter = converter;
    }

    @Override
    public Class<JSONObject> getJsonType() {
        return JSONObject.class;
    }

    @Override
    public JSONObject serialize(E entity) throws ExperimentException, JSONException {
        JSONObject serialized = converter.serialize(entity);
        entity.writeMetadata(serialized);
        return serialized;
    }

    @Override
    public Class<? extends E> getEntityType() {
        return converter.getEntityType();
    }

    public static <E extends JsonEntity> JsonSerializerAdapter wrap(Converter<JSONObject,E> converter) {
        return new JsonSerializerAdapter<>(converter);
    }

    @Override
    public E deserialize(JSONObject json) {
        // If the wrapped converter returns null, the next line throws a NullPointerException.
        E deserialized = converter.deserialize(json);
        deserialized.setMetadata(JsonUtil.fromJson(json));
        return deserialized;
    }

}
