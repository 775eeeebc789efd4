/*
 * Base for entities that yield a Drawable and write JSON through a shared InsetPadding handler.
 * resolveDrawable lets the subclass build the drawable and then passes it through the handler's
 * applyInset, while parseJson hands the JSON object to the handler. convertTo finds a Converter by
 * the subclass's type name in a ConverterRegistry, checks that this entity is an instance of the
 * converter's target class, and returns the converter's reverse of this object.
 */
package com.apptimize;

import android.graphics.drawable.Drawable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonEntity {
    /**
     * Public static counter; convertTo sets it to its entry value plus one, and only when
     * NamedRunnable.debugEnabled is set.
     */
    public static int callDepth;
    private static final String[] messages;
    /**
     * May be null, as EmptyAttribute passes, and setHandler can replace it at any time.
     */
    private InsetPadding styleHandler;

    public JsonEntity(final InsetPadding styleHandler) {
        this.styleHandler = styleHandler;
    }

    private Drawable processDrawable(final Drawable drawable) {
        return this.styleHandler.applyInset(drawable);
    }

    public abstract Drawable createDrawable(JsonEntity container);

    public abstract void bindResources(ResourceProvider resourceProvider);

    public abstract String getTypeName();

    /**
     * Delegates to the handler's toJson with the given object; a null handler throws
     * NullPointerException here.
     */
    protected void parseJson(final JSONObject json)
            throws JSONException {
        this.styleHandler.toJson(json);
    }

    protected void setHandler(final InsetPadding newStyleHandler) {
        this.styleHandler = newStyleHandler;
    }

    public final Drawable resolveDrawable(final JsonEntity container) {
        final Drawable drawable = this.createDrawable(container);
        // A null drawable skips the handler entirely, which lets subclasses with a null handler
        // still call this.
        if (drawable == null) {
            return null;
        }
        return this.processDrawable(drawable);
    }

    private <E extends JsonEntity> Object convertWith(final Converter<?, E> converter) throws ExperimentException, JSONException {
        // convertTo has already checked isInstance, so this cast to the target type E succeeds.
        return converter.reverse(converter.getTargetClass().cast(this));
    }

    public final Object convertTo(final ConverterRegistry converterRegistry) throws ExperimentException, JSONException {
        final int tc = callDepth;
        final Converter converter = converterRegistry.getConverter(this.getTypeName());
        // An unknown type name throws an ExperimentException whose message ends with that name.
        if (converter == null) {
            throw new ExperimentException(JsonEntity.messages[0] + this.getTypeName());
        }
        // The registry returns a raw Converter, so this check is what guards the cast in
        // convertWith.
        if (!converter.getTargetClass().isInstance(this)) {
            throw new ExperimentException(String.format(JsonEntity.messages[1], this, converter, this.getTypeName()));
        }
        final Object convertWith = this.convertWith(converter);
        if (NamedRunnable.debugEnabled) {
            JsonEntity.callDepth = tc + 1;
        }
        return convertWith;
    }

    // Reverses the XOR obfuscation applied to the string constants
    private static String decode(final String encoded) {
        final int[] key = { 50, 82, 110, 100, 122 };
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] ^= (char) key[index % 5];
        }
        return new String(chars).intern();
    }

    static {
        final String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        messages = decoded;
    }
}
