/*
 * Maps a field type name to a Gson TypeAdapter that reads and writes values of that type, building
 * each adapter once and caching it by name. Scalar names map to adapters for standard Java types,
 * and reference and item-like names all map to UUID adapters. Names of the form list<...>,
 * set<...> or enum<...> are parsed with regular expressions. For list and set, the adapter for the
 * inner name is fetched through the same cache and wrapped in the nested collection adapters,
 * which read and write JSON arrays and carry JSON null through as null.
 */
package com.gardevia.ozone.api.client.utils

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.Instant
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

object TypeUtils {
    /**
     * Keyed by the field type string alone, so the adapter built with the first Gson passed for a
     * type is returned for every later Gson too. The map is concurrent, as the upload threads read
     * items at once.
     */
    private val typeAdaptersCache = ConcurrentHashMap<String, TypeAdapter<*>>()

    /**
     * Kotlin's getOrPut on a concurrent map is a get followed by putIfAbsent, so two threads may
     * both compute an adapter for one name, but only the first stored is kept. It also lets
     * computeTypeAdapter call back in here for inner names without deadlocking.
     */
    fun getTypeAdapter(gson: Gson, fieldType: String): TypeAdapter<*> =
        typeAdaptersCache.getOrPut(fieldType) { computeTypeAdapter(gson, fieldType) }

    private fun computeTypeAdapter(gson: Gson, fieldType: String): TypeAdapter<*> =
        when (fieldType) {
            "string", "analyzed_string", "lowercase_string", "publication" -> gson.getAdapter(stringTypeToken)
            "localizedstring" -> gson.getAdapter(localizedStringTypeToken)
            "boolean" -> gson.getAdapter(booleanTypeToken)
            "uuid" -> gson.getAdapter(uuidTypeToken)
            "integer" -> gson.getAdapter(integerTypeToken)
            "long" -> gson.getAdapter(longTypeToken)
            "double" -> gson.getAdapter(doubleTypeToken)
            "float" -> gson.getAdapter(floatTypeToken)
            "date" -> gson.getAdapter(dateTypeToken)
            "item", "user", "file", "fulltext", "blob" -> gson.getAdapter(uuidTypeToken)
            "point2d", "point3d" -> throw UnsupportedOperationException()
            else -> {
                // Both matchers are lazy, so the composite matcher is built only when the
                // reference pattern fails. For "multiref<user>", group 1 is null and group 2 is
                // "multi", giving a set of UUIDs, while "cachedref<user>" gives one UUID.
                val compositeMatcher by lazy { compositePattern.matcher(fieldType) }
                val referenceMatcher by lazy { refPattern.matcher(fieldType) }
                if (referenceMatcher.matches()) {
                    // A "multi" reference holds a set of ids, a plain one a single id
                    if (referenceMatcher.group(2) != null) {
                        gson.getAdapter(uuidSetTypeToken)
                    } else {
                        gson.getAdapter(uuidTypeToken)
                    }
                } else if (compositeMatcher.matches()) {
                    // The greedy ".+" takes everything up to the final ">", so "list<set<uuid>>"
                    // yields "set<uuid>", which resolves recursively to a set adapter over UUIDs.
                    val innerFieldType = compositeMatcher.group(2)
                    when (compositeMatcher.group(1)) {
                        "list" -> ListAdapter(getTypeAdapter(gson, innerFieldType))
                        "set" -> SetAdapter(getTypeAdapter(gson, innerFieldType))
                        "enum" -> TypeAdapters.ENUM_FACTORY.create(gson, TypeToken.get(Class.forName(innerFieldType)))
                        else -> throw UnsupportedOperationException("Unsupported fieldType : $fieldType")
                    }
                } else {
                    throw UnsupportedOperationException("Unsupported fieldType : $fieldType")
                }
            }
        }

    /**
     * matches() needs the whole name to fit, so "list<string>x" is rejected.
     */
    private val compositePattern = Pattern.compile("(list|set|enum)<(.+)>")
    private val refPattern = Pattern.compile("(cached)?(multi)?ref<(.+)>")

    private val integerTypeToken = TypeToken.get(Int::class.javaObjectType)
    private val longTypeToken = TypeToken.get(Long::class.javaPrimitiveType)
    private val doubleTypeToken = TypeToken.get(Double::class.javaPrimitiveType)
    private val floatTypeToken = TypeToken.get(Float::class.javaPrimitiveType)
    private val booleanTypeToken = TypeToken.get(Boolean::class.javaPrimitiveType)
    private val localizedStringTypeToken = object : TypeToken<Map<String, String>>() {}
    private val dateTypeToken = TypeToken.get(Instant::class.java)
    private val uuidTypeToken = TypeToken.get(UUID::class.java)
    private val uuidSetTypeToken = object : TypeToken<Set<UUID>>() {}
    private val stringTypeToken = TypeToken.get(String::class.java)

    /**
     * Reads and writes a JSON array element by element through the inner adapter, keeping order
     * and duplicates.
     */
    private class ListAdapter<E> (private val elementTypeAdapter: TypeAdapter<E>) : TypeAdapter<List<E>?>() {

        override fun read(reader: JsonReader): List<E>? {
            // The null token must be consumed so the reader moves past it. Any other token that is
            // not an array start makes beginArray throw.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            val collection: MutableList<E> = ArrayList()
            reader.beginArray()
            while (reader.hasNext()) {
                collection.add(elementTypeAdapter.read(reader))
            }
            reader.endArray()
            return collection
        }

        override fun write(writer: JsonWriter, collection: List<E>?) {
            if (collection == null) {
                writer.nullValue()
                return
            }
            writer.beginArray()
            for (element in collection) {
                elementTypeAdapter.write(writer, element)
            }
            writer.endArray()
        }
    }

    /**
     * Reads into a LinkedHashSet, which keeps first-seen order and drops repeats by equals, so the
     * array [a, b, a] reads as {a, b}.
     */
    private class SetAdapter<E>(private val elementTypeAdapter: TypeAdapter<E>) : TypeAdapter<Set<E>?>() {

        override fun read(reader: JsonReader): Set<E>? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            val collection: MutableSet<E> = LinkedHashSet()
            reader.beginArray()
            while (reader.hasNext()) {
                collection.add(elementTypeAdapter.read(reader))
            }
            reader.endArray()
            return collection
        }

        override fun write(writer: JsonWriter, collection: Set<E>?) {
            // A null set is written as JSON null, which mirrors read, so the value round-trips.
            if (collection == null) {
                writer.nullValue()
                return
            }
            writer.beginArray()
            for (element in collection) {
                elementTypeAdapter.write(writer, element)
            }
            writer.endArray()
        }
    }
}
