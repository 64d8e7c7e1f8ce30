/*
 * Presents a string-keyed map as an IItem: each property reads and writes the entry named after
 * it, and map calls go to the same backing map.
 */
package com.gardevia.ozone.api.model

import java.util.UUID

class GenericItem(m: MutableMap<String, Any?>) : IItem, MutableMap<String, Any?> by m {
    // Missing keys read as null through the delegated properties
    private val mWithDefault = m.withDefault { null }

    override var id: UUID? by mWithDefault
    override var version: UUID? by mWithDefault
    override var type: String? by mWithDefault
    /**
     * Kept under key "_meta", not "meta"; a non-ItemMeta value there fails the cast on read.
     */
    override var meta: ItemMeta?
        get() = mWithDefault["_meta"] as ItemMeta?
        set(value) {
            mWithDefault["_meta"] = value
        }
    override var name: String? by mWithDefault
    override var deleted: Boolean? by mWithDefault
    override var traits: List<String>? by mWithDefault
    override var tenant: UUID? by mWithDefault
    override var creationUser: UUID? by mWithDefault
    override var modificationUser: UUID? by mWithDefault
}
