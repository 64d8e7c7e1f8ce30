/*
 * Converts schema-less GenericItem maps to and from JSON using the item type definitions in
 * client.typeClient.typeCache. The keys id, version, type, traits and _meta use fixed adapters.
 * Every other field's adapter comes from TypeUtils, based on the field type declared in the item's
 * type. Both directions throw IllegalStateException for an unknown type or for a field the type
 * does not declare.
 */
package com.gardevia.ozone.api.client.impl

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.internal.Streams
import com.google.gson.internal.bind.JsonTreeReader
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.gardevia.ozone.api.client.utils.TypeUtils
import com.gardevia.ozone.api.model.GenericItem
import com.gardevia.ozone.api.model.ItemMeta
import java.util.LinkedHashMap
import java.util.UUID

class GenericItemTypeAdapter(val client: OzoneClientImpl, val gson: Gson) : TypeAdapter<GenericItem>() {
    /**
     * Item fields that will always be handled by name through custom code
     */
    private val customKeys = setOf("id", "version", "type", "traits", "_meta")

    val uuidAdapter: TypeAdapter<UUID> = gson.getAdapter(UUID::class.java)
    val stringAdapter: TypeAdapter<String> = gson.getAdapter(String::class.java)
    val stringListAdapter: TypeAdapter<List<String>> = gson.getAdapter(object : TypeToken<List<String>>() {})
    val itemMetaAdapter: TypeAdapter<ItemMeta> = gson.getAdapter(ItemMeta::class.java)

    override fun read(originalReader: JsonReader): GenericItem {
        // The whole object is parsed first because "type" may appear after other fields, and its
        // value is needed to decode them. Input that is not a JSON object fails this cast.
        val itemElement = Streams.parse(originalReader) as JsonObject

        // A missing or non-primitive "type" field makes this cast throw.
        val typeIdentifier = (itemElement.get("type") as JsonPrimitive).asString

        val itemType = client.typeClient.typeCache[typeIdentifier]
                ?: throw IllegalStateException("Unknown type $typeIdentifier")

        val result = LinkedHashMap<String, Any?>()
        // The tree is replayed as a stream so the same streaming adapters decode each field,
        // including "type" a second time.
        val r = JsonTreeReader(itemElement)
        r.beginObject()
        while (r.peek() != JsonToken.END_OBJECT) {
            val fieldName = r.nextName()
            when (fieldName) {
                "id" -> result[fieldName] = uuidAdapter.read(r)
                "version" -> result[fieldName] = uuidAdapter.read(r)
                "type" -> result[fieldName] = stringAdapter.read(r)
                "traits" -> result[fieldName] = stringListAdapter.read(r)
                "_meta" -> result[fieldName] = itemMetaAdapter.read(r)
                else -> {
                    // Fields outside the schema are rejected rather than kept. For example, type
                    // Foo with a field bar fails as "Unknown field Foo.bar".
                    val fieldType = itemType[fieldName]?.fieldType ?: throw IllegalStateException("Unknown field $typeIdentifier.$fieldName")
                    val typeAdapter = TypeUtils.getTypeAdapter(gson, fieldType)
                    result[fieldName] = typeAdapter.read(r)
                }
            }
        }
        r.endObject()

        // LinkedHashMap keeps the fields in the order they appeared in the input.
        return GenericItem(result)
    }

    override fun write(out: JsonWriter, item: GenericItem) {

        val typeCache = client.typeClient.typeCache
        // An item with no type fails here with a NullPointerException before anything is written.
        val itemType = typeCache[item.type!!]
                ?: throw IllegalStateException("Unknown type ${item.type}")

        // The fixed header is written first, in this order, on every write. _meta is read but
        // never written, because it is both skipped below and absent from the header.
        out.beginObject()
        out.name("id")
        uuidAdapter.write(out, item.id)
        out.name("version")
        uuidAdapter.write(out, item.version)
        out.name("type")
        stringAdapter.write(out, item.type)
        out.name("traits")
        stringListAdapter.write(out, item.traits)
        // Keys from customKeys are skipped so each header key is emitted only once. The remaining
        // keys follow in the item's iteration order.
        item.filterNot { (fieldName, _) -> customKeys.contains(fieldName) }.forEach { (fieldName, fieldValue) ->
            out.name(fieldName)
            val field = itemType[fieldName] ?: throw IllegalStateException("Unknown field ${itemType.descriptor.identifier}.$fieldName")

            // The field's declared schema type picks the adapter, so the value is passed through
            // an unchecked Any? adapter.
            @Suppress("UNCHECKED_CAST")
            val typeAdapter: TypeAdapter<Any?> = TypeUtils.getTypeAdapter(gson, field.fieldType) as TypeAdapter<Any?>
            typeAdapter.write(out, fieldValue)
        }
        out.endObject()
    }
}
