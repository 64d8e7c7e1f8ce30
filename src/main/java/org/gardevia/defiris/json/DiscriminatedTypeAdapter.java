package org.gardevia.defiris.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads and writes a value through the adapter that its discriminator names; the discriminator is
 * a property of the value's own JSON object. A value whose discriminator is missing or names no
 * adapter fails when strict, and is read or written as null otherwise.
 */
public abstract class DiscriminatedTypeAdapter extends TypeAdapter<Object> {
    private final boolean strict;

    protected DiscriminatedTypeAdapter(boolean strict) {
        this.strict = strict;
    }

    /**
     * Name of the JSON property holding the discriminator.
     */
    public abstract String getDiscriminator();

    /**
     * Adapter of the values carrying this discriminator, null when there is none.
     */
    public abstract TypeAdapter<?> getAdapter(String discriminator);

    /**
     * Discriminator of this value, null when it has none.
     */
    public abstract String getDiscriminatorValue(Object value);

    @Override
    @SuppressWarnings("unchecked")
    public void write(JsonWriter out, Object value) throws IOException {
        // A null value is never passed to getDiscriminatorValue.
        String discriminator = value == null ? null : getDiscriminatorValue(value);
        TypeAdapter<Object> adapter = discriminator == null ? null : (TypeAdapter<Object>) getAdapter(discriminator);
        if (adapter == null) {
            // A null value is written as JSON null even in strict mode.
            if (strict && value != null) {
                throw new JsonIOException("No " + getDiscriminator() + " known for " + value.getClass().getName());
            }
            out.nullValue();
            return;
        }
        // The value is built as a tree so the discriminator can be added. A value that is not an
        // object is written without one, and a strict read of it later throws.
        JsonElement json = adapter.toJsonTree(value);
        if (json.isJsonObject()) {
            // If the subtype has its own "@type" field, that field's value is overwritten.
            json.getAsJsonObject().addProperty(getDiscriminator(), discriminator);
        }
        Streams.write(json, out);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // The whole value is parsed first because the discriminator may appear anywhere in the
        // object, not only first.
        JsonElement json = Streams.parse(in);
        if (json.isJsonNull()) {
            return null;
        }
        JsonElement discriminator = json.isJsonObject() ? json.getAsJsonObject().get(getDiscriminator()) : null;
        // A discriminator that is an object, an array or JSON null counts as missing.
        TypeAdapter<?> adapter = discriminator != null && discriminator.isJsonPrimitive() ? getAdapter(discriminator.getAsString()) : null;
        if (adapter == null) {
            if (strict) {
                throw new JsonParseException("No adapter for " + getDiscriminator() + " " + discriminator);
            }
            return null;
        }
        return adapter.fromJsonTree(json);
    }
}
