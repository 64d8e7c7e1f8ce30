/*
 * Wraps item serialization so that configured fields are dropped from the output when they are
 * null, while reading goes straight to the discriminated adapter. Writing builds a full JSON tree
 * first, edits it, then streams the result.
 */
package com.gardevia.ozone.api.client.impl

import com.google.gson.JsonNull
import com.google.gson.TypeAdapter
import com.google.gson.internal.Streams
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

internal class FieldPruningTypeAdapter(private val client: OzoneClientImpl, private val writeDelegate: TypeAdapter<Any?>, private val type: TypeToken<*>, private val readDelegate: DiscriminatedItemAdapter) : TypeAdapter<Any>() {
    override fun write(out: JsonWriter, value: Any) {
        // The value is serialized to a tree so fields can be removed before output. Any value that
        // does not serialize to a JSON object makes asJsonObject throw.
        val jsonObject = writeDelegate.toJsonTree(value).asJsonObject
        // Drop the configured fields of matching classes when they are serialized as null
        client.fieldsToRemoveIfNulls.keySet().forEach {
            // Rules apply by supertype: a rule registered for an interface covers every class
            // assignable to it.
            if(it.isAssignableFrom(type.rawType)) {
                client.fieldsToRemoveIfNulls[it]?.forEach {
                    // Absent fields return Kotlin null here rather than JsonNull, so only fields
                    // that were written as explicit nulls are removed.
                    if (jsonObject[it] == JsonNull.INSTANCE) {
                        jsonObject.remove(it)
                    }
                }
            }
        }
        Streams.write(jsonObject, out)
    }
    override fun read(inn: JsonReader): Any {
        return readDelegate.read(inn)
    }
}
