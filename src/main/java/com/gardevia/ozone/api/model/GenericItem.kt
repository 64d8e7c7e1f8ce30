/*
 * Presents a plain key-value map as an IItem. Every map operation is delegated to m, and each
 * typed property reads or writes one key of that same map, so the map view and the property view
 * always show the same data.
 */
package com.gardevia.ozone.api.model

import java.util.UUID

class GenericItem(m: MutableMap<String, Any?>) : IItem, MutableMap<String, Any?> by m {
    /**
     * MutableMap.withDefault returns a view backed by m, so setters write into the delegated map.
     * The [] reads call get, not getValue, so a missing key simply yields null.
     */
    val mWithDefault = m.withDefault { v -> null }

    /**
     * Each getter casts the stored value. For example, the string "abc" stored under "id" makes
     * the cast throw ClassCastException.
     */
    override var id: UUID?
        get() = mWithDefault["id"] as UUID?
        set(value) { mWithDefault["id"] = value }

    override var version: UUID?
        get() = mWithDefault["version"] as UUID?
        set(value) { mWithDefault["version"] = value }

    override var type: String?
        get() = mWithDefault["type"] as String?
        set(value) { mWithDefault["type"] = value }

    /**
     * Uses the key "_meta", the same JSON name that Item maps meta to.
     */
    override var meta: ItemMeta?
        get() = mWithDefault["_meta"] as ItemMeta?
        set(value) { mWithDefault["_meta"] = value }

    override var name: String?
        get() = mWithDefault["name"] as String?
        set(value) { mWithDefault["name"] = value }

    override var deleted: Boolean?
        get() = mWithDefault["deleted"] as Boolean?
        set(value) { mWithDefault["deleted"] = value }

    /**
     * The cast is unchecked, so list elements are not verified to be strings.
     */
    override var traits: MutableList<String>?
        get() = mWithDefault["traits"] as MutableList<String>?
        set(value) { mWithDefault["traits"] = value }

    override var tenant: UUID?
        get() = mWithDefault["tenant"] as UUID?
        set(value) { mWithDefault["tenant"] = value }

    override var creationUser: UUID?
        get() = mWithDefault["creationUser"] as UUID?
        set(value) { mWithDefault["creationUser"] = value }

    override var modificationUser: UUID?
        get() = mWithDefault["modificationUser"] as UUID?
        set(value) { mWithDefault["modificationUser"] = value }
}
