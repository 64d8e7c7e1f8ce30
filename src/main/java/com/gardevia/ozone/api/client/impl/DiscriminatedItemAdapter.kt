/*
 * Reads items whose concrete class is chosen by their "type" field, using the
 * discriminator-to-class map held by the factory. Writing through this adapter is not supported,
 * since getDiscriminatorValue always throws.
 */
package com.gardevia.ozone.api.client.impl

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.gardevia.ozone.api.Ozone
import org.gardevia.defiris.json.DiscriminatedTypeAdapter

internal class DiscriminatedItemAdapter(private val factory: OzoneClientImpl.ItemTypeAdapterFactory, private val writeDelegate: TypeAdapter<*>, private val gson: Gson, strict: Boolean) : DiscriminatedTypeAdapter(strict) {
    override fun getDiscriminator(): String = "type"

    /**
     * When dynamic items are off, every item goes to writeDelegate. Otherwise the class for the
     * discriminator gets an adapter that is built once and cached in typeAdapter. Unknown
     * discriminators also fall back to writeDelegate. getDelegateAdapter skips the factory itself,
     * so building the adapter does not recurse back into it.
     */
    override fun getAdapter(discriminator: String): TypeAdapter<*> {
        if (!Ozone.dynamicItem())
            return writeDelegate
        val clazz = factory.discriminatorToType[discriminator]
        return clazz?.let { factory.typeToAdapter.computeIfAbsent(it) { gson.getDelegateAdapter(factory, TypeToken.get(it)) } } ?: writeDelegate
    }

    override fun getDiscriminatorValue(value: Any): String = throw UnsupportedOperationException()
}
